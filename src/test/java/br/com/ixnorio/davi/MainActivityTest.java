/*
 * Drives the main screen end to end: the tab strip and its pager, the first-run tour that goes
 * from the contact button to the tab strip, and the profile page's testimonials. Each test starts
 * a fresh activity through the shared base and then reads back the views it expects.
 */
package br.com.ixnorio.davi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.ixnorio.davi.Activities.MainActivity_;
import br.com.ixnorio.davi.Fragments.PerfilFragment_;

import me.amiee.nicetab.NiceTabLayout;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

    @Test
    public void startShowsOneTabPerEnabledTagAndTappingATabShowsItsFragment() {
        MainActivity_ activity = start();
        NiceTabLayout strip = (NiceTabLayout) activity.findViewById(R.id.viewPagerTab);
        // Expected tab order, where each index is also the pager page that the tab selects.
        int[] titles = {R.string.tab_home, R.string.tab_perfil, R.string.tab_noticias,
                R.string.tab_agenda, R.string.tab_midia, R.string.tab_trabalhos};
        assertEquals(titles.length, strip.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]), ((TextView) strip.getChildAt(i)).getText().toString());
        }

        // Tab 1 is the profile page, and idle lets the pager move and its fragment attach before
        // the checks run.
        strip.getChildAt(1).performClick();
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        // Page fragments are tagged android:switcher:<pager id>:<position>, so this finds the
        // fragment shown on page 1.
        assertTrue(activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":1") instanceof PerfilFragment_);
        assertTrue(strip.getChildAt(1).isSelected());
    }

    /**
     * Searches the whole window for a tour step's text, because the tooltip is added to the decor
     * view and not to the activity's layout.
     */
    static View tourStep(MainActivity_ activity, int textRes) {
        return find(activity.getWindow().getDecorView(), activity.getString(textRes));
    }

    @Test
    public void firstRunTourGoesFromTheContactButtonToTheTabStripAndEnds() {
        MainActivity_ activity = start();
        assertNotNull(tourStep(activity, R.string.showcase_fale_text));

        activity.findViewById(R.id.btnFale).performClick();
        assertNull(tourStep(activity, R.string.showcase_fale_text));
        assertNotNull(tourStep(activity, R.string.showcase_toolbar_text));

        // A touch on the strip ends the tour's last step.
        touch(activity.findViewById(R.id.viewPagerTab));
        assertNull(tourStep(activity, R.string.showcase_toolbar_text));

        // A second start shows neither step, so the finished tour must stay recorded beyond the
        // first activity.
        MainActivity_ later = start();
        assertNull(tourStep(later, R.string.showcase_fale_text));
        assertNull(tourStep(later, R.string.showcase_toolbar_text));
    }

    @Test
    public void profileShowsTheTestimonials() {
        MainActivity_ activity = startOnTab(1);
        LinearLayout profile = (LinearLayout) activity.findViewById(R.id.llPerfil);
        String[] texts = activity.getResources().getStringArray(R.array.depoTexts);
        String[] names = activity.getResources().getStringArray(R.array.depoNames);
        // The layout has one child per testimonial, and the texts and names arrays are paired by
        // index.
        assertEquals(texts.length, profile.getChildCount());
        for (int i = 0; i < texts.length; i++) {
            assertNotNull(find(profile.getChildAt(i), texts[i]));
            assertNotNull(find(profile.getChildAt(i), names[i]));
        }
    }
}
