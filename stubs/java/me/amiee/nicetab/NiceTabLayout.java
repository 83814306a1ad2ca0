/*
 * Stand-in for the NiceTabLayout library, which no registry reached here serves: a strip of tabs,
 * one per pager page with its title and icon, that switches the pager when tapped and follows it
 * when it is swiped.
 */
package me.amiee.nicetab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NiceTabLayout extends LinearLayout {

    /**
     * A pager adapter that also gives each page an icon.
     */
    public interface IconTabProvider {
        int getPageIconResId(int position);
    }

    private OnTouchListener touchListener;

    public NiceTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setViewPager(final ViewPager pager) {
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(0xFFFFFFFF);
            tab.setTextSize(11);
            tab.setPadding(0, 12, 0, 12);
            if (adapter instanceof IconTabProvider) {
                tab.setCompoundDrawablesWithIntrinsicBounds(0, ((IconTabProvider) adapter).getPageIconResId(i), 0, 0);
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
    }

    /**
     * The strip's own listener sees every touch, also one that lands on a tab.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null && touchListener.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }
}
