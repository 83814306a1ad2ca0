/*
 * Checks the agenda tab, pager position 3, against seeded server events: the list order, the place
 * and date shown in a row, and the bottom sheet's visit, share and add-to-calendar actions.
 * agenda() waits for rows, text() renders one row to read a field, and choose() taps a row, then a
 * sheet item by menu id, and returns the activity that tap started.
 */
package br.com.ixnorio.davi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs against the Parse Server that stubs/start-servers.sh starts and seeds.
 */
public class AgendaTest extends AppTestBase {

    static ListView agenda(Activity activity) {
        final ListView list = (ListView) activity.findViewById(R.id.listviewAgenda);
        // The adapter fills in the background, so the list is polled until it has at least one
        // row.
        waitUntil(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    static String text(ListView list, int position, int id) {
        // Passing null as the recycled view makes the adapter build a fresh row for that position
        // on each call.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void agendaListsTheEventsNotYetEndedByStartThenEnd() {
        ListView list = agenda(startOnTab(3));
        String[] titles = {"Noite de louvor", "Show acústico", "Festival de verão", "Encontro com fãs"};
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(list, i, R.id.title));
        }
        // The second event is expected five days from today: if today is 28 January, the row shows
        // day 2 and the month as the upper-cased short name of February in the default locale.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 5);
        assertEquals("Teatro Municipal, São Paulo", text(list, 1, R.id.local));
        assertEquals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)), text(list, 1, R.id.date_day));
        assertEquals(new SimpleDateFormat("MMM").format(day.getTime()).toUpperCase(), text(list, 1, R.id.date_month));
    }

    static Intent choose(Activity activity, ListView list, int position, int action) {
        list.performItemClick(null, position, position);
        idle();
        // The sheet's entries are the first AdapterView found, depth first, in the latest dialog.
        AdapterView<?> sheet = (AdapterView<?>) first(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                v -> v instanceof AdapterView);
        Adapter items = sheet.getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            // Entries that are not MenuItems are skipped; the matching one is clicked with its
            // position and item id.
            if (items.getItem(i) instanceof MenuItem && ((MenuItem) items.getItem(i)).getItemId() == action) {
                sheet.performItemClick(null, i, items.getItemId(i));
            }
        }
        idle();
        // Null when the action started nothing, as for a row without a link.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eventSheetVisitsSharesWithoutFacebookAndAddsToCalendar() {
        Activity activity = startOnTab(3);
        // Registers two text/plain share targets; the share helper drops the one whose package
        // contains "facebook", makes the other the chooser's target, and so leaves no initial
        // intents, as checked below.
        for (String app : new String[]{"com.facebook.katana", "com.whatsapp"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
        }
        ListView list = agenda(activity);

        Intent site = choose(activity, list, 1, R.id.bottom_sheet_visit_site);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals(Uri.parse("http://artist-blog.example/agenda/acustico"), site.getData());

        // The fourth event has no URL, so visiting starts nothing and shows a toast instead.
        assertNull(choose(activity, list, 3, R.id.bottom_sheet_visit_site));
        assertEquals(activity.getString(R.string.url_not_available), ShadowToast.getTextOfLatestToast());

        Intent chooser = choose(activity, list, 1, R.id.bottom_sheet_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
        assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
        String body = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("Show acústico\nLocal: Teatro Municipal, São Paulo\nData: "));
        assertTrue(body, body.endsWith("\nLink: http://artist-blog.example/agenda/acustico"));
        Intent noLink = choose(activity, list, 3, R.id.bottom_sheet_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertFalse(noLink.getStringExtra(Intent.EXTRA_TEXT).contains("Link:"));

        Intent calendar = choose(activity, list, 1, R.id.bottom_sheet_add_to_calendar);
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Show acústico", calendar.getStringExtra(CalendarContract.Events.TITLE));
        assertEquals("Teatro Municipal, São Paulo", calendar.getStringExtra(CalendarContract.Events.EVENT_LOCATION));
        long begin = calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // The calendar entry must last three hours: 3 × 3,600,000 ms = 10,800,000 ms between begin
        // and end.
        assertEquals(3 * 3600000L, calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, 0) - begin);
    }
}
