package br.com.ixnorio.davi.Activities;

import android.app.FragmentTransaction;
import android.support.v7.app.ActionBarActivity;

import br.com.ixnorio.davi.Fragments.PhotoFragment;
import br.com.ixnorio.davi.Fragments.PhotoFragment_;
import br.com.ixnorio.davi.Models.ItemFoto;
import br.com.ixnorio.davi.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_dialog)
public class DialogActivity extends ActionBarActivity {

    @Extra
    ArrayList<ItemFoto> fotoList;
    @Extra
    Integer position;

    /**
     * Runs after the layout is inflated, so the R.id.main container exists. A recreated activity
     * already holds the restored fragment, so none is added then.
     */
    @AfterViews
    public void showPhoto() {
        if (getFragmentManager().findFragmentById(R.id.main) != null)
            return;
        PhotoFragment photoFragment = PhotoFragment_.builder()
                .fotoList(fotoList)
                .position(position)
                .build();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.main, photoFragment);
        // With the fragment on the back stack, the first Back removes the photo and leaves the
        // activity empty; a second Back closes it.
        ft.addToBackStack(null);
        ft.commit();
    }
}
