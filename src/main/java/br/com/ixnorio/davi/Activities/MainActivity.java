/*
 * Builds the main screen as a set of swipeable tabs and prepares a guided tour over the tab strip.
 * initTab reads one boolean resource per tab and fills three parallel lists. MyPagerAdapter
 * answers page count, titles, icons and fragments from those lists. The tour is built in
 * iniciarTourGuide but played elsewhere: HomeFragment reaches it through the static getters and
 * raises the static firsTime flag through setFirsTime. The touch listener on the tab strip then
 * clears the tour on the next touch.
 */
package br.com.ixnorio.davi.Activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import br.com.ixnorio.davi.Fragments.AgendaFragment_;
import br.com.ixnorio.davi.Fragments.GaleriaFragment_;
import br.com.ixnorio.davi.Fragments.HomeFragment_;
import br.com.ixnorio.davi.Fragments.NoticiasFragment_;
import br.com.ixnorio.davi.Fragments.PerfilFragment_;
import br.com.ixnorio.davi.Fragments.TrabalhosFragment_;
import br.com.ixnorio.davi.R;

import java.util.ArrayList;

import me.amiee.nicetab.NiceTabLayout;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

@EActivity(R.layout.activity_main)
public class MainActivity extends ActionBarActivity {

    private MyPagerAdapter adapter;
    /**
     * Static so HomeFragment can raise it without holding the activity; it is true only from
     * setFirsTime(true) until the tab strip is next touched.
     */
    private static boolean firsTime = false;
    private static TourGuide tourGuide;
    /**
     * Parallel lists: index i of each describes the same tab, in the order initTab adds them, and
     * adapter positions index straight into them.
     */
    ArrayList<String> tabTitles;
    ArrayList<Integer> tabIds, tabIcons;

    @ViewById
    Toolbar toolbar;

    @ViewById
    ViewPager pager;

    /**
     * Static so getViewPagerTab can hand the strip to HomeFragment as the target of the tour;
     * onDestroy clears it.
     */
    @ViewById
    static NiceTabLayout viewPagerTab;

    @ViewById
    Button btnShowcase;

    @ViewById
    ImageView appBackgroundImg;

    @ViewById
    static FrameLayout showcaseFragment, showcaseEspaco;

    @AfterViews
    public void init() {
        // Must run before the adapter is created, because getCount and getPageTitle read
        // tabTitles.
        initTab();
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        adapter = new MyPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // The strip is linked only after the pager has its adapter, which also supplies icons
        // through IconTabProvider.
        viewPagerTab.setViewPager(pager);


        viewPagerTab.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tour is only cleared when HomeFragment has started it through
                // setFirsTime(true); otherwise touches pass through untouched.
                if (firsTime) {
                    tourGuide.cleanUp();
                    firsTime = false;
                }
                // Returning false lets the touch reach the tabs, so the touch that dismisses the
                // tour also selects a tab.
                return false;
            }
        });

        // Cleared again on every init so a new activity doesn't inherit the flag from a destroyed
        // one before its tour exists.
        firsTime = false;
        iniciarTourGuide();
    }

    @SuppressWarnings("ResourceType")
    void initTab(){
        tabTitles = new ArrayList<>();
        tabIds = new ArrayList<>();
        tabIcons = new ArrayList<>();

        // Each flag switches one tab on, and the order of these blocks fixes tab order. If every
        // flag is false the lists stay empty and the pager has zero pages.
        if (getResources().getBoolean(R.bool.tag_home)) {
            tabTitles.add(getString(R.string.tab_home));
            tabIds.add(R.string.tab_home);
            tabIcons.add(R.drawable.tab_inicio);
        }
        if (getResources().getBoolean(R.bool.tag_perfil)) {
            tabTitles.add(getString(R.string.tab_perfil));
            tabIds.add(R.string.tab_perfil);
            tabIcons.add(R.drawable.tab_perfil);
        }
        if (getResources().getBoolean(R.bool.tag_noticias)) {
            tabTitles.add(getString(R.string.tab_noticias));
            tabIds.add(R.string.tab_noticias);
            tabIcons.add(R.drawable.tab_noticias);
        }
        if (getResources().getBoolean(R.bool.tag_agenda)) {
            tabTitles.add(getString(R.string.tab_agenda));
            tabIds.add(R.string.tab_agenda);
            tabIcons.add(R.drawable.tab_agenda);
        }
        if (getResources().getBoolean(R.bool.tag_midia)) {
            tabTitles.add(getString(R.string.tab_midia));
            tabIds.add(R.string.tab_midia);
            tabIcons.add(R.drawable.tab_midia);
        }
        if (getResources().getBoolean(R.bool.tag_trabalhos)) {
            tabTitles.add(getString(R.string.tab_trabalhos));
            tabIds.add(R.string.tab_trabalhos);
            tabIcons.add(R.drawable.tab_trabalhos);
        }
    }

    public void iniciarTourGuide() {
        // Only configured here; nothing is played until HomeFragment calls playOn with the tab
        // strip.
        tourGuide = TourGuide.init(this).with(TourGuide.Technique.Click);
        ToolTip toolTip = new ToolTip();
        toolTip.setGravity(Gravity.BOTTOM);
        toolTip.setBackgroundColor(getResources().getColor(R.color.basecolor_darker));
        toolTip.setDescription(getResources().getString(R.string.showcase_toolbar_text));
        toolTip.setTitle(getResources().getString(R.string.showcase_fale_title));
        Overlay overlay = new Overlay();
        overlay.setStyle(Overlay.Style.Rectangle);
        // The setters return the guide, so the chained result is stored back into the static field
        // that getTourGuide returns.
        tourGuide = tourGuide.setPointer(new Pointer()).setOverlay(overlay).setToolTip(toolTip);
    }

    public static TourGuide getTourGuide() {
        return tourGuide;
    }

    public static NiceTabLayout getViewPagerTab() {
        return viewPagerTab;
    }
    public static void setFirsTime(boolean ft) {firsTime = ft;}

    /**
     * The static tour and views would otherwise keep this activity alive once it is gone; a new
     * activity sets them again in init.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        tourGuide = null;
        viewPagerTab = null;
        showcaseFragment = showcaseEspaco = null;
    }

    /**
     * Inner class so it reads the activity's tab lists directly; those lists must be filled before
     * the pager asks for pages.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter implements NiceTabLayout.IconTabProvider {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            @SuppressWarnings("UnnecessaryLocalVariable")
            Fragment fragment;

            // Switches on the stored string id, not the position, so hidden tabs shift positions
            // without changing which fragment a tab gets; for example, with home and perfil off,
            // position 0 holds tab_noticias and yields NoticiasFragment_.
            switch (tabIds.get(position)) {
                case R.string.tab_home:
                    fragment = HomeFragment_.builder().build();
                    break;
                case R.string.tab_perfil:
                    fragment = PerfilFragment_.builder().build();
                    break;
                case R.string.tab_noticias:
                    fragment = NoticiasFragment_.builder().build();
                    break;
                case R.string.tab_midia:
                    fragment = GaleriaFragment_.builder().build();
                    break;
                case R.string.tab_agenda:
                    fragment = AgendaFragment_.builder().build();
                    break;
                case R.string.tab_trabalhos:
                    fragment = TrabalhosFragment_.builder().build();
                    break;
                // initTab adds only the six ids above, so this fallback to the home page is not
                // reached from those lists.
                default:
                    fragment = HomeFragment_.builder().build();
                    break;
            }
            return fragment;
        }

        @Override
        public int getPageIconResId(int position) {
            return tabIcons.get(position);
        }
    }
}
