package com.parse;

/**
 * Robolectric keeps Parse's static state from one test to the next; this drops it, as a new
 * process would, so the app's Application can initialize Parse again.
 */
public class ParseTestReset {
    public static void destroy() {
        Parse.destroy();
    }
}
