/*
 * Lists upcoming events stored in the Parse class "Evento" and offers actions for each one.
 * onCreate restores a list saved by onSaveInstanceState, and init either reuses it or starts
 * getList. The query callback passes results to setAgendaListview, which converts them to
 * ItemEvento on the UI thread and refills the adapter. Tapping an event opens a bottom sheet to
 * visit its link, share it, or add it to the calendar.
 */
package br.com.ixnorio.davi.Fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import br.com.ixnorio.davi.Models.ItemEvento;
import br.com.ixnorio.davi.R;
import br.com.ixnorio.davi.Utils.Utils;

import com.cocosw.bottomsheet.BottomSheet;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EFragment(R.layout.fragment_agenda)
public class AgendaFragment extends Fragment {

    /**
     * Kept across view recreation; init builds it only when it is still null and reattaches it to
     * each new ListView.
     */
    protected QuickAdapter adapterAgenda;
    private static final String list_key = "agenda_list";

    @ViewById
    ListView listviewAgenda;

    @StringRes
    String agendaAddEventoTitle, agendaAddEventoText;

    ArrayList<ItemEvento> listEventos = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(list_key) != null) {
                // The list comes back as a raw Serializable and is cast without checking its
                // element type.
                listEventos = (ArrayList) savedInstanceState.getSerializable(list_key);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null; onCreate checks for null before reading it back.
        outState.putSerializable(list_key, listEventos);
    }

    @AfterViews
    public void init() {
        if (adapterAgenda == null) setAdapter();
        listviewAgenda.setAdapter(adapterAgenda);
        // A null list means nothing was loaded or restored, so the query runs; an empty query
        // result also leaves it null, so the next init asks again.
        if (listEventos == null) getList();
        else populateAdapterWithList();
    }

    public void setAdapter() {
        adapterAgenda = new QuickAdapter<ItemEvento>(getActivity(), R.layout.item_evento) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ItemEvento evento) {
                // Day and upper-cased short month come from the start date in the default locale,
                // e.g. in English a start on the 5th of March shows "5" and "MAR".
                SimpleDateFormat month_date = new SimpleDateFormat("MMM");
                Calendar cal = Calendar.getInstance();

                // Setting the event dates in the layout
                cal.setTime(evento.getDataInicio());
                helper.setText(R.id.title, evento.getTitulo())
                        .setText(R.id.local, evento.getEndereco())
                        .setText(R.id.date_day, cal.get(Calendar.DAY_OF_MONTH) + "")
                        .setText(R.id.date_month, month_date.format(cal.getTime()).toUpperCase());
            }
        };
    }

    @ItemClick
    public void listviewAgendaItemClicked(final ItemEvento evento) {
        int sheetResId = R.menu.sheet_novideo;

        new BottomSheet.Builder(getActivity()).title(getString(R.string.bottom_sheet_title))
                .sheet(sheetResId).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.bottom_sheet_visit_site:
                        // A null or empty link shows a toast instead of opening the browser.
                        if (evento.getLinkEvento() == null || evento.getLinkEvento().isEmpty()) {
                            Toast.makeText(getActivity(), R.string.url_not_available, Toast.LENGTH_SHORT).show();
                        }
                        else {
                            Utils.webIntent(getActivity(), evento.getLinkEvento());
                        }
                        break;
                    case R.id.bottom_sheet_share:
                        // Full month name, two-digit day and four-digit year, formatted in the
                        // default locale.
                        String dateFormat = "MMMM dd, yyyy";
                        SimpleDateFormat df = new SimpleDateFormat(dateFormat);
                        String title = getString(R.string.agenda_share_title);
                        String body = String.format(getString(R.string.agenda_share_body), evento.getTitulo(), evento.getEndereco(), df.format(evento.getDataInicio()));
                        // The link sentence is appended only when the event has a non-empty link.
                        if (evento.getLinkEvento() != null && !evento.getLinkEvento().isEmpty())
                            body += String.format(getString(R.string.agenda_share_body_if_has_link), evento.getLinkEvento());
                        Utils.shareTextExcludingFacebook(getActivity(), title, body);
                        break;
                    case R.id.bottom_sheet_add_to_calendar:
                        Utils.calendarIntent(getActivity(), evento.getTitulo(), evento.getEndereco(), evento.getDataInicio(), evento.getDataFim());
                        break;
                }
            }
        }).show();
    }

    @Background
    public void getList() {
        ParseQuery<ParseObject> query = ParseQuery.getQuery("Evento");
        // Compares the end date to today's midnight, so events ending earlier today and ongoing
        // multi-day events are still listed.
        query.whereGreaterThanOrEqualTo("dataFim", Utils.getDateAtMidnight(new Date()));
        // Sorted by start date, with the end date breaking ties.
        query.addAscendingOrder("dataInicio");
        query.addAscendingOrder("dataFim");
        // With this policy Parse can call done twice, once from cache and once from the network;
        // each call replaces the list rather than appending.
        query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);
        query.findInBackground(new FindCallback<ParseObject>() {
            public void done(List<ParseObject> eventosList, ParseException e) {
                if (e == null) {
                    Log.d("evento", "Achou " + eventosList.size() + " eventos");
                    setAgendaListview(eventosList);
                } else {
                    // Failures are only logged; the list keeps whatever it showed before.
                    Log.d("evento", "Error: " + e.getMessage());
                }
            }
        });
    }

    @UiThread
    public void setAgendaListview(List<ParseObject> list) {
        // Null or empty results are ignored, so a fetch that finds nothing doesn't wipe a list
        // already shown.
        if (list != null && !list.isEmpty()) {
            listEventos = ItemEvento.parseEventosFromParse(list);
            populateAdapterWithList();
        }
    }

    private void populateAdapterWithList() {
        // Cleared first so a second callback or a restore replaces the rows instead of duplicating
        // them.
        adapterAgenda.clear();
        if (listEventos != null) adapterAgenda.addAll(listEventos);
    }
}
