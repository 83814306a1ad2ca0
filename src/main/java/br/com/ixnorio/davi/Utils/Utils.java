package br.com.ixnorio.davi.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.CalendarContract;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Utils {

    private static final String PREFS = "davi_prefs";
    private static final String FIRST_TIME = "first_time";

    /**
     * Parse columns hold Portuguese text under their plain name and each other language under the
     * name followed by "_" and the language code, e.g. "titulo_en".
     */
    public static String getInternationalizedColumnName(Context ctx, String column) {
        String language = ctx.getResources().getConfiguration().locale.getLanguage();
        return language.equals("pt") ? column : column + "_" + language;
    }

    public static void webIntent(Context ctx, String url) {
        ctx.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Offers the text to every app that shares plain text, except Facebook's, which drop text
     * that is handed to them.
     */
    public static void shareTextExcludingFacebook(Context ctx, String title, String body) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, title);
        share.putExtra(Intent.EXTRA_TEXT, body);

        List<Intent> targets = new ArrayList<>();
        for (ResolveInfo info : ctx.getPackageManager().queryIntentActivities(share, 0)) {
            String packageName = info.activityInfo.packageName;
            if (!packageName.toLowerCase().contains("facebook")) {
                targets.add(new Intent(share).setPackage(packageName));
            }
        }

        Intent chooser = Intent.createChooser(targets.isEmpty() ? share : targets.remove(0), title);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targets.toArray(new Parcelable[targets.size()]));
        ctx.startActivity(chooser);
    }

    public static void calendarIntent(Context ctx, String title, String location, Date begin, Date end) {
        Intent intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI);
        intent.putExtra(CalendarContract.Events.TITLE, title);
        intent.putExtra(CalendarContract.Events.EVENT_LOCATION, location);
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin.getTime());
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end.getTime());
        ctx.startActivity(intent);
    }

    /**
     * The start of the given date's day in the device's time zone.
     */
    public static Date getDateAtMidnight(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * True only on the app's first run: the first call records that the app has run.
     */
    public static boolean isFirstTime(Context ctx) {
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean firstTime = prefs.getBoolean(FIRST_TIME, true);
        if (firstTime) {
            prefs.edit().putBoolean(FIRST_TIME, false).apply();
        }
        return firstTime;
    }

    /**
     * The file path behind a media-store content URI, or null when the store does not know it.
     */
    public static String getRealPathFromURI(Context ctx, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
