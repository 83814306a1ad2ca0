/*
 * Shows up to ten blog posts as a grid of news cards, each opening a detail screen when tapped.
 * The REST client gets its error handler in afterInject, which runs before init. init then fills
 * the grid from the list restored in onCreate, or starts a background fetch. The fetch hands its
 * result to UI-thread methods that convert the posts into listNoticias and load it into the
 * adapter. listNoticias is written to the saved state, so a recreated fragment skips the network
 * call.
 */
package br.com.ixnorio.davi.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixnorio.davi.Activities.DetalhesNoticiaActivity_;
import br.com.ixnorio.davi.Models.ItemNoticia;
import br.com.ixnorio.davi.Models.PostBlog;
import br.com.ixnorio.davi.R;
import br.com.ixnorio.davi.Utils.BlogRestClient;
import br.com.ixnorio.davi.Utils.ErrorHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

@EFragment(R.layout.fragment_noticias)
public class NoticiasFragment extends Fragment {

	private static final String list_key = "noticias_list";

	/**
	 * Stays null until a fetch succeeds or a saved list is restored; init uses null to decide
	 * whether to fetch.
	 */
	ArrayList<ItemNoticia> listNoticias = null;

	/**
	 * Built once and reused when only the view is recreated; populateAdapterWithList clears it
	 * before each load.
	 */
	protected QuickAdapter adapterNoticia = null;

	@ViewById
	ImageView backgroundImg;

	@RestService
	BlogRestClient blogRestClient;

	@Bean
	ErrorHandler errorHandler;

	@ViewById
	GridView gridviewNoticias;

	@ViewById
	TextView textSemNoticias;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Restores only a non-null saved list, so a save made before any fetch finished still
		// leads to a fresh fetch.
		if (savedInstanceState != null) {
			if (savedInstanceState.getSerializable(list_key) != null) {
				listNoticias = (ArrayList<ItemNoticia>) savedInstanceState.getSerializable(list_key);
			}
		}
	}

	@AfterViews
	public void init() {
		// Build the adapter before attaching it, because populateAdapterWithList calls methods on
		// it without a null check.
		if (adapterNoticia == null) {
			setAdapter();
		}

		gridviewNoticias.setAdapter(adapterNoticia);

		if (listNoticias == null) {
			getList();
		} else {
			populateAdapterWithList();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable(list_key, listNoticias);
	}

	public void setAdapter() {
		adapterNoticia = new QuickAdapter<ItemNoticia>(getActivity(), R.layout.item_noticia) {
			@Override
			protected void convert(BaseAdapterHelper helper, ItemNoticia noticia) {
				// The pattern spells out the full month name in the default locale, followed by
				// day and year.
				String dateFormat = "MMMM dd, yyyy";
				SimpleDateFormat df = new SimpleDateFormat(dateFormat);

				helper.setText(R.id.content_title, noticia.getTitulo())
						.setText(R.id.content_subtitle, df.format(noticia.getData()));

				// Binding Glide to the fragment ties these loads to its lifecycle; the placeholder
				// shows until the image arrives.
				Glide.with(NoticiasFragment.this)
						.load(noticia.getImagemUrl())
						.diskCacheStrategy(DiskCacheStrategy.ALL)
						.placeholder(R.drawable.ph_noticia)
						.centerCrop()
						.into((ImageView) helper.getView(R.id.content_image));
			}
		};
	}

	@ItemClick
	public void gridviewNoticiasItemClicked(ItemNoticia noticia) {
		// The generated activity builder passes the whole tapped item to the detail screen.
		DetalhesNoticiaActivity_.intent(getActivity()).noticia(noticia).start();
	}

	@AfterInject
	void afterInject() {
		// Set here so that REST errors from getPosts go to errorHandler instead of being thrown
		// from the background thread.
		blogRestClient.setRestErrorHandler(errorHandler);
	}

	@Background
	public void getList() {
		// Runs off the main thread; 10 is the number of posts requested.
		List<PostBlog> posts = blogRestClient.getPosts(10);

		if (posts != null && !posts.isEmpty()) {
			// true means posts were found, which hides the empty-list message.
			setVisibilitySemNoticias(true);
			Log.d("noticia", "Achou " + posts.size() + " notícias");

			setNoticiasGridViewPosts(posts);
		} else {
			setVisibilitySemNoticias(false);
			Log.d("noticia", "Sem noticias para exibir...");
		}
	}

	@UiThread
	public void setNoticiasGridViewPosts(List<PostBlog> posts) {
		// Parsing uses the Activity, so this runs on the UI thread while the fragment is attached.
		listNoticias = ItemNoticia.parseNoticiasFromBlog(getActivity(), posts);
		populateAdapterWithList();
	}

	@UiThread
	public void setVisibilitySemNoticias(boolean temNoticia) {
		if (temNoticia) {
			textSemNoticias.setVisibility(View.INVISIBLE);
		} else {
			textSemNoticias.setVisibility(View.VISIBLE);
		}
	}

	private void populateAdapterWithList() {
		adapterNoticia.clear();

		if (listNoticias != null) {
			adapterNoticia.addAll(listNoticias);
		}
	}
}
