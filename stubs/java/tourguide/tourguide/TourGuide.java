/*
 * Stand-in for the TourGuide library, which no registry reached here serves: playOn shows the
 * tooltip's title and description beside the target view, cleanUp removes them.
 */
package tourguide.tourguide;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique {
        Click
    }

    private final Activity activity;
    private ToolTip toolTip = new ToolTip();
    private View shown;

    private TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    public TourGuide with(Technique technique) {
        return this;
    }

    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide playOn(final View target) {
        cleanUp();
        final LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(toolTip.backgroundColor);
        box.setPadding(24, 16, 24, 16);
        box.addView(text(toolTip.title));
        box.addView(text(toolTip.description));
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Follows the target on every layout: above it for Gravity.TOP, else below it, kept
        // inside the window (the box is no wider than the window, so long text wraps).
        box.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int[] at = new int[2];
                target.getLocationInWindow(at);
                box.setTranslationX(Math.max(0, Math.min(at[0], decor.getWidth() - box.getWidth())));
                box.setTranslationY(toolTip.gravity == Gravity.TOP ? at[1] - box.getHeight() : at[1] + target.getHeight());
            }
        });
        shown = box;
        return this;
    }

    public void cleanUp() {
        if (shown != null && shown.getParent() != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }

    private TextView text(String value) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextColor(0xFFFFFFFF);
        return view;
    }
}
