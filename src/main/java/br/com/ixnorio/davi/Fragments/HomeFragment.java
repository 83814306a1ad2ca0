/*
 * Home page with a single button that either opens the contact form or drives the first-run tour.
 * On the first run it shows a tour on that button. The first tap then clears that tour and plays
 * MainActivity's tour on the tab strip, and it raises MainActivity's flag so the next touch on the
 * strip dismisses it. Taps after that open FormularioActivity_.
 */
package br.com.ixnorio.davi.Fragments;

import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;

import br.com.ixnorio.davi.Activities.FormularioActivity_;
import br.com.ixnorio.davi.Activities.MainActivity;
import br.com.ixnorio.davi.R;
import br.com.ixnorio.davi.Utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends Fragment {

    /**
     * Per fragment, so it doesn't keep a finished activity alive; the flag below is static.
     */
    TourGuide tourGuide;
    /**
     * True only while the tour on the button is showing; reset by the first button tap.
     */
    static boolean firsTime = false;

    @ViewById
    ImageView backgroundImg;

    @ViewById
    ImageButton btnFale;

    public HomeFragment() {
    }

    @AfterViews
    public void init() {
        // Built on every init so btnFaleClicked has a guide to clean up, even when the tour is not
        // played.
        tourGuide = TourGuide.init(getActivity()).with(TourGuide.Technique.Click);
        if(Utils.isFirstTime(getActivity())) iniciarTourGuide();
    }

    @Click
    public void btnFaleClicked() {
        if (firsTime) {
            tourGuide.cleanUp();
            firsTime = false;
            // Raising MainActivity's flag lets its strip touch listener clear the next tour.
            MainActivity.setFirsTime(true);
            MainActivity.getTourGuide().playOn(MainActivity.getViewPagerTab());
        }
        else {
            FormularioActivity_.intent(getActivity()).start();
        }
    }

    public void iniciarTourGuide() {
        Log.d("APP_LUCAS_MOREIRA", "Primeira vez");
        firsTime = true;
        ToolTip toolTip = new ToolTip();
        toolTip.setGravity(Gravity.TOP);
        toolTip.setBackgroundColor(getResources().getColor(R.color.basecolor_darker));
        toolTip.setDescription(getResources().getString(R.string.showcase_fale_text));
        toolTip.setTitle(getResources().getString(R.string.showcase_fale_title));

        Overlay overlay = new Overlay();

        // playOn returns the guide, so the stored field is the one btnFaleClicked later cleans up.
        tourGuide = tourGuide.setPointer(new Pointer()).setOverlay(overlay).setToolTip(toolTip).playOn(btnFale);
    }
}
