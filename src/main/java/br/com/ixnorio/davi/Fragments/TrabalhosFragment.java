/*
 * Lists portfolio works fetched from the "Trabalhos" Parse class and opens a detail activity when
 * one is tapped. init either starts the query or rebuilds the adapter from a list restored in
 * onCreate. Query results reach setTrabalhosListview on the UI thread, which replaces
 * listTrabalhos and attaches a new adapter that reads that field directly. On API 21 and higher, a
 * tap starts the detail screen with shared-element transitions for the row's image and title; on
 * older versions, it starts the detail screen plainly.
 */
package br.com.ixnorio.davi.Fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import br.com.ixnorio.davi.Activities.DetalhesTrabalhoActivity_;
import br.com.ixnorio.davi.Models.ItemTrabalho;
import br.com.ixnorio.davi.R;

import com.bumptech.glide.Glide;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_trabalhos)
public class TrabalhosFragment extends Fragment {

	private static final String list_key = "trabalhos_list";

	/**
	 * The adapter reads this field on every call, so it must be set before an adapter is attached.
	 */
	ArrayList<ItemTrabalho> listTrabalhos = null;

	TrabalhosAdapter adapter = null;

	@ViewById
	ListView listviewTrabalhos;

	@ViewById
	ImageView img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			if (savedInstanceState.getSerializable(list_key) != null) {
				listTrabalhos = (ArrayList<ItemTrabalho>) savedInstanceState.getSerializable(list_key);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putSerializable(list_key, listTrabalhos);
	}

	@AfterViews
	void init() {
		// Zero divider height removes the gaps between rows.
		listviewTrabalhos.setDividerHeight(0);

		if (listTrabalhos == null) {
			getListTrabalhos();
		} else {
			populateAdapterWithList();
		}
	}

	@ItemClick
	void listviewTrabalhosItemClicked(int position) {

		if (Build.VERSION.SDK_INT >= 21) {
			Intent intent = new Intent(getActivity(), DetalhesTrabalhoActivity_.class);
			intent.putExtra("trabalho", listTrabalhos.get(position));

			// getChildAt counts only visible rows. For example, position 7 with the first visible
			// row at 5 gives child 2, the tapped row's view.
			View item = listviewTrabalhos.getChildAt(position - listviewTrabalhos.getFirstVisiblePosition());
			// The transition names must match the views in the detail layout for the
			// shared-element animation to connect them.
			Pair<View, String> transitionImage = Pair.create(item.findViewById(R.id.img), getString(R.string.trabalhos_image_transition_name));
			Pair<View, String> transitionTitle = Pair.create(item.findViewById(R.id.nome), getString(R.string.trabalhos_title_transition_name));
			ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
																																	transitionImage,
																																	transitionTitle);
			getActivity().startActivity(intent, options.toBundle());
		} else {
			// Without transitions, the generated builder passes the item as the trabalho extra.
			DetalhesTrabalhoActivity_.intent(this).trabalho(listTrabalhos.get(position)).start();
		}
	}

	@Background
	public void getListTrabalhos() {
		ParseQuery<ParseObject> query = ParseQuery.getQuery("Trabalhos");
		// With cache-then-network, Parse can call done twice: first with cached results, then with
		// network results. Each call rebuilds the list.
		query.setCachePolicy(ParseQuery.CachePolicy.CACHE_THEN_NETWORK);

		query.findInBackground(new FindCallback<ParseObject>() {
			public void done(List<ParseObject> trabalhosList, ParseException e) {
				// On error, the list keeps its previous value and the screen is left unchanged.
				if (e == null) {
					Log.d("trabalho", "Achou " + trabalhosList.size() + " trabalhos");

					setTrabalhosListview(trabalhosList);
				} else {
					e.printStackTrace();
					Log.d("trabalho", "Error: " + e.getMessage());
				}
			}
		});
	}

	@UiThread
	public void setTrabalhosListview(List<ParseObject> objects) {
		// Replaces the whole list with the newly parsed one, then attaches a fresh adapter to it.
		listTrabalhos = ItemTrabalho.parseTrabalhosFromParse(objects);
		populateAdapterWithList();
	}

	private void populateAdapterWithList() {
		// Set the adapter
		adapter = new TrabalhosAdapter();
		listviewTrabalhos.setAdapter(adapter);
	}


	// ########
	// ListView
	// ########

	public class TrabalhosAdapter extends BaseAdapter {

		public TrabalhosAdapter() {
		}

		@Override
		public int getCount() {
			return listTrabalhos.size();
		}

		@Override
		public Object getItem(int position) {
			return listTrabalhos.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Uses the row position as the id, since items carry no separate key here.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Infla o layout, na qual exibiremos o conteúdo do item
			FrameLayout layout;
			LinearLayout llayout;
			ItemTrabalho item;
			TextView nome;
			TextView descricao;
			ImageView imagem;

			// Inflates a new row on every call and does not reuse convertView.
			layout = (FrameLayout) getActivity().getLayoutInflater().inflate(R.layout.item_trabalho, null);

			llayout = (LinearLayout) layout.findViewById(R.id.layout);
			item = listTrabalhos.get(position);

			nome = (TextView) llayout.findViewById(R.id.nome);
			descricao = (TextView) llayout.findViewById(R.id.descricao);
			imagem = (ImageView) llayout.findViewById(R.id.img);

			nome.setText(item.getNome());
			descricao.setText(item.getResumo());
			// Loads the image as a bitmap into the row, with a placeholder until it arrives; the
			// request is tied to the Activity, not the fragment.
			Glide.with(TrabalhosFragment.this.getActivity()).load(item.getUrlImg()).asBitmap()
					.placeholder(R.drawable.ph_midia).into(imagem);

			// Retorna o layout como sendo a view do item
			return layout;
		}
	}

}
