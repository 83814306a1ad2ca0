/*
 * Shows a grid of Facebook photos and a row of social-network link buttons. afterInject attaches
 * the error handler to the REST client before any view work. init sets the client's root URL,
 * hides disabled buttons, builds the adapter once, and then either fetches photos or reuses a
 * restored list. getList calls the client synchronously on a background thread and hands results
 * to UI-thread methods. Tapping a photo opens DialogActivity_ with the whole list and the tapped
 * position.
 */
package br.com.ixnorio.davi.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixnorio.davi.Activities.DialogActivity_;
import br.com.ixnorio.davi.Models.DataFacebook;
import br.com.ixnorio.davi.Models.FotoFace;
import br.com.ixnorio.davi.Models.ItemFoto;
import br.com.ixnorio.davi.R;
import br.com.ixnorio.davi.Utils.ErrorHandler;
import br.com.ixnorio.davi.Utils.FaceRestClient;
import br.com.ixnorio.davi.Utils.Utils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.fragment_galeria)
public class GaleriaFragment extends Fragment {

    @ViewById
    ImageButton facebook, twitter, instagram, youtube;

    @ViewById
    ImageView backgroundImg;

    @ViewById
    GridView gridviewFotos;

    @ViewById
    TextView textSemFotos;

    @Bean
    ErrorHandler errorHandler;

    protected QuickAdapter adapterPhotos;
    private static final String list_key = "fotos_list";
    /**
     * Saved and restored through the Bundle like the agenda list; null means not yet loaded.
     */
    ArrayList<ItemFoto> listFotos = null;

    @RestService
    FaceRestClient faceRestClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.getSerializable(list_key) != null) {
                listFotos = (ArrayList) savedInstanceState.getSerializable(list_key);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(list_key, listFotos);
    }

    @AfterViews
    public void init() {
        // Set on every init, before getList can use the client.
        faceRestClient.setRootUrl(getString(R.string.root_url_facebook));
        ativarMidias();
        if (adapterPhotos == null) setupAdapter();
        gridviewFotos.setAdapter(adapterPhotos);
        if (listFotos == null) getList();
        else populateAdapterWithList();
    }

    public void setupAdapter() {
        adapterPhotos = new QuickAdapter<ItemFoto>(getActivity(), R.layout.item_foto) {
            @Override
            protected void convert(BaseAdapterHelper helper, ItemFoto foto) {
                // Loading through the fragment ties each request to the fragment's lifecycle; the
                // placeholder shows until the image arrives, and ALL caches both the source and
                // the resized image on disk.
                Glide.with(GaleriaFragment.this)
                        .load(foto.getImagemUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.ph_midia)
                            .centerCrop()
                        .into((ImageView) helper.getView(R.id.content_image));
            }
        };
    }

    void ativarMidias() {
        // Buttons start visible; each false flag hides its button with GONE, so the remaining
        // buttons close the gap.
        if (!getResources().getBoolean(R.bool.midias_facebook))
            facebook.setVisibility(View.GONE);
        if (!getResources().getBoolean(R.bool.midias_twitter))
            twitter.setVisibility(View.GONE);
        if (!getResources().getBoolean(R.bool.midias_instagram))
            instagram.setVisibility(View.GONE);
        if (!getResources().getBoolean(R.bool.midias_youtube))
            youtube.setVisibility(View.GONE);
    }

    @AfterInject
    void afterInject() {
        faceRestClient.setRestErrorHandler(errorHandler);
    }

    @Background
    public void getList() {
        // Blocking network call, allowed here because the method runs on a background thread.
        DataFacebook fotosFacebook = faceRestClient.getAllPhotos();
        if (fotosFacebook != null && fotosFacebook.getData() != null && !fotosFacebook.getData().isEmpty()) {
            // The argument means "has photos": true hides the empty-gallery text, false shows it.
            setVisibilitySemFotos(true);
            Log.d("galeria", "Achou " + fotosFacebook.getData().size() + " fotos");
            setFotosGridview(fotosFacebook.getData());
        } else {
            setVisibilitySemFotos(false);
            Log.d("galeria", "Sem fotos para exibir...");
        }
    }

    @Click(R.id.twitter)
    public void btnTwitterClicked() {
        Utils.webIntent(getActivity(), getString(R.string.url_twitter));
    }

    @Click(R.id.facebook)
    public void btnFacebookClicked() {
        Utils.webIntent(getActivity(), getString(R.string.url_facebook));
    }

    @Click(R.id.instagram)
    public void btnInstagramClicked() {
        Utils.webIntent(getActivity(), getString(R.string.url_instagram));
    }

    @Click(R.id.youtube)
    public void btnYoutubeClicked() {
        Utils.webIntent(getActivity(), getString(R.string.url_youtube));
    }

    @UiThread
    void setVisibilitySemFotos(boolean temFotos) {
        // INVISIBLE keeps the text's layout space, so the grid doesn't move when it appears or
        // disappears.
        if (temFotos) textSemFotos.setVisibility(View.INVISIBLE);
        else textSemFotos.setVisibility(View.VISIBLE);
    }

    @ItemClick
    public void gridviewFotosItemClicked(int position) {
        // Positions match the grid because the adapter is filled from this same list.
        DialogActivity_.intent(getActivity())
                .fotoList(listFotos)
                .position(position)
                .start();
    }

    @UiThread
    public void setFotosGridview(List<FotoFace> list) {
        // An empty result leaves any current list in place; the empty-gallery text was already
        // shown by getList.
        if (list != null && !list.isEmpty()) {
            listFotos = ItemFoto.parseFotosFromFacebook(getActivity(), list);
            populateAdapterWithList();
        }
    }

    private void populateAdapterWithList() {
        // Clearing before adding makes a refresh replace the grid rather than extend it.
        adapterPhotos.clear();
        if (listFotos != null) adapterPhotos.addAll(listFotos);
    }
}
