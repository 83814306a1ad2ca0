/*
 * Builds the profile screen's testimonials from parallel string-array resources plus a fixed set
 * of avatar images, then adds one view per testimonial to llPerfil. The views are added only when
 * the temDepoimentos boolean resource is true.
 */
package br.com.ixnorio.davi.Fragments;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import br.com.ixnorio.davi.Models.ItemDepoimento;
import br.com.ixnorio.davi.R;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringArrayRes;

@EFragment(R.layout.fragment_perfil)
public class PerfilFragment extends Fragment {

	ArrayList<ItemDepoimento> listDepoimentos = null;

	@ViewById
	ImageView backgroundImg;

	@StringArrayRes
	String[] depoTitles;

	@StringArrayRes
	String[] depoTexts;

	@StringArrayRes
	String[] depoNames;

	@StringArrayRes
	String[] depoRefs;

	/**
	 * Entry i is the avatar for testimonial i, matched by position to the string arrays.
	 */
	int[] depoImgs = { R.drawable.avatar_joao_brito,
											R.drawable.avatar_reverendo_hernandes,
											R.drawable.avatar_marcus,
											R.drawable.avatar_romerito };

	@ViewById
	LinearLayout llPerfil;

	@AfterViews
	public void init() {
		// Builds the list only once per fragment instance, so recreating the view reuses the
		// existing items.
		if (listDepoimentos == null) {
			getList();
		}

		// A resource flag decides whether any testimonials are shown; when it is false, the list
		// is still built but never displayed.
		boolean temDepoimentosCadastrados = getResources().getBoolean(R.bool.temDepoimentos);

		if (temDepoimentosCadastrados) {
			showAllDepos();
		}
	}

	public void getList() {
		listDepoimentos = new ArrayList<>();

		// depoTitles sets the count. The other three string arrays and depoImgs are read at the
		// same index, so they need at least as many entries.
		for (int i = 0; i < depoTitles.length; i++) {
			ItemDepoimento depo = new ItemDepoimento(depoTitles[i],
																							depoTexts[i],
																							depoNames[i],
																							depoRefs[i],
																							depoImgs[i]);
			listDepoimentos.add(depo);
		}
	}

	private void showAllDepos() {
		for (ItemDepoimento depoimento : listDepoimentos) {
			// Each item inflates its own view, which is added to the linear layout in list order.
			View v = depoimento.toView(getActivity().getBaseContext());

			llPerfil.addView(v);
		}
	}
}
