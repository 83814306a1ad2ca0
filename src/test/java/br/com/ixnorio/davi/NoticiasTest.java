/*
 * Checks the news and media grids against servers reached through the HTTP proxy. It covers the
 * newest posts and their dates, the empty-state texts when requests fail, the post detail screen
 * and its fading toolbar, and loaded lists that survive an activity recreate without fetching
 * again. Failures are forced by changing the http.proxyPort system property, which is restored in
 * a finally block so later tests reach the servers again.
 */
package br.com.ixnorio.davi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import br.com.ixnorio.davi.Activities.DetalhesNoticiaActivity_;
import br.com.ixnorio.davi.Activities.MainActivity_;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs against the blog and Graph stand-in (stubs/server.js), reached as the HTTP proxy.
 */
public class NoticiasTest extends AppTestBase {

    /**
     * Waits for the asynchronous load to give the grid an adapter holding exactly count items,
     * then returns the grid.
     */
    static GridView loaded(Activity activity, int id, final int count) {
        final GridView grid = (GridView) activity.findViewById(id);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    @Test
    public void newsGridShowsTheTenNewestPostsWithTheirDates() {
        MainActivity_ activity = startOnTab(2);
        GridView grid = loaded(activity, R.id.gridviewNoticias, 10);
        // Month name, day and year, the form the grid items are expected to show.
        SimpleDateFormat format = new SimpleDateFormat("MMMM dd, yyyy");
        String[] titles = {"Mensagem de fim de ano", "Prêmio de melhor álbum"};
        for (int i = 0; i < titles.length; i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            assertNotNull(find(item, titles[i]));
            // Item i is expected i months and i days before the newest post, so the first two
            // items are one month and one day apart, newest first.
            assertNotNull(find(item, format.format(new GregorianCalendar(2026, Calendar.DECEMBER - i, 21 - i).getTime())));
        }
        // The empty-state text stays INVISIBLE once posts have arrived.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.textSemNoticias).getVisibility());
    }

    @Test
    public void newsAndMediaSayThereIsNothingWhenTheirServersFail() {
        // Points the HTTP proxy at another port so the news and photo requests fail. Page 3 lies
        // between the news page (2) and the media page (4), so both empty-state texts are expected
        // from it.
        System.setProperty("http.proxyPort", "9");
        try {
            final MainActivity_ activity = startOnTab(3);
            waitUntil(() -> activity.findViewById(R.id.textSemNoticias).getVisibility() == View.VISIBLE
                    && activity.findViewById(R.id.textSemFotos).getVisibility() == View.VISIBLE);
        } finally {
            // Restores the proxy port even when the wait throws, so the next test reaches the
            // servers.
            System.setProperty("http.proxyPort", "8099");
        }
    }

    @Test
    public void postDetailShowsTheTextWithoutImagesAndTheToolbarFadesInOnScroll() {
        MainActivity_ activity = startOnTab(2);
        loaded(activity, R.id.gridviewNoticias, 10).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Robolectric only records the started intent, so the detail screen is built from that
        // intent here.
        Activity detail = Robolectric.buildActivity(DetalhesNoticiaActivity_.class, intent).setup().get();
        idle();

        assertEquals("Mensagem de fim de ano", ((TextView) detail.findViewById(R.id.noticiaTitle)).getText().toString());
        // The text view holds only the post's text, compared after trimming surrounding
        // whitespace.
        assertEquals("Mensagem de fim de ano: confira todos os detalhes no blog.",
                ((TextView) detail.findViewById(R.id.noticiaText)).getText().toString().trim());

        View toolbar = detail.findViewById(R.id.toolbar);
        // The toolbar background starts fully transparent and is fully opaque, at 255, after a
        // scroll of 2000 pixels.
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getAlpha());
        detail.findViewById(R.id.scrollview).scrollTo(0, 2000);
        assertEquals(255, ((ColorDrawable) toolbar.getBackground()).getAlpha());

        clickUp(detail);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void loadedNewsAndPhotosSurviveRecreationWithoutAnotherRequest() throws InterruptedException {
        // Built through a controller so that the same activity can be recreated below.
        ActivityController<MainActivity_> controller = Robolectric.buildActivity(MainActivity_.class).setup();
        ((ViewPager) controller.get().findViewById(R.id.pager)).setCurrentItem(3);
        loaded(controller.get(), R.id.gridviewNoticias, 10);
        loaded(controller.get(), R.id.gridviewFotos, 6);

        System.setProperty("http.proxyPort", "9");
        try {
            // Requests now fail, so only state kept across the recreate can refill both grids.
            controller.recreate();
            idle();
            loaded(controller.get(), R.id.gridviewNoticias, 10);
            loaded(controller.get(), R.id.gridviewFotos, 6);
            // Gives any new request time to fail and show an empty-state text, which the asserts
            // below would then catch.
            Thread.sleep(500);
            idle();
            assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.textSemNoticias).getVisibility());
            assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.textSemFotos).getVisibility());
        } finally {
            System.setProperty("http.proxyPort", "8099");
        }
    }
}
