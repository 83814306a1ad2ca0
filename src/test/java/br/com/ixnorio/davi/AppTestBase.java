/*
 * Shared Robolectric helpers: start() and startOnTab() build the main activity through resume and
 * select a pager tab, idle() and waitUntil() let posted and background work finish, and touch(),
 * clickUp(), find() and first() drive and search the view tree. Every subclass test also gets the
 * Parse teardown.
 */
package br.com.ixnorio.davi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.ixnorio.davi.Activities.MainActivity_;

import com.parse.ParseTestReset;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher would and waits for what it loads in the background.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void destroyParse() {
        // Runs after each test; each test's application calls Parse.initialize again in onCreate.
        ParseTestReset.destroy();
    }

    static MainActivity_ start() {
        MainActivity_ activity = Robolectric.buildActivity(MainActivity_.class).setup().get();
        idle();
        return activity;
    }

    static MainActivity_ startOnTab(int position) {
        MainActivity_ activity = start();
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position);
        idle();
        return activity;
    }

    static void idle() {
        // Advances the main looper 20 ms, running the tasks due by then; it does not wait for
        // other threads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /**
     * Polls for up to 30 s of wall time; the 20 ms sleep lets background threads finish and post,
     * and the last idle runs what they posted as the condition turned true.
     */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    static void touch(View view) {
        long now = SystemClock.uptimeMillis();
        // Only a down event at (5, 5) in the view's coordinates is sent, with no matching up.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
    }

    /**
     * Taps the toolbar's up button.
     */
    static void clickUp(Activity activity) {
        ViewGroup toolbar = (ViewGroup) activity.findViewById(R.id.toolbar);
        // Clicks each direct ImageButton child of the toolbar, the form the navigation button
        // takes.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
    }

    /**
     * The first TextView in the tree showing exactly this text, or null.
     */
    static TextView find(View view, final String text) {
        // The text must match exactly, trailing newlines included.
        return (TextView) first(view, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(text));
    }

    /**
     * The first view in the tree, depth first, that matches, or null.
     */
    static View first(View view, Predicate<View> matches) {
        // The view is tested before its children, so a matching ancestor wins over a matching
        // descendant.
        if (matches.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = first(((ViewGroup) view).getChildAt(i), matches);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
