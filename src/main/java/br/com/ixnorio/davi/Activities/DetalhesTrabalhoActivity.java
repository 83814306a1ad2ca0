/*
 * Shows one work item received as an intent extra: its name, its description and its image. init
 * sets up the toolbar first, with an empty title and an up button that closes the screen. It then
 * fills the text views and has Glide load the image as a bitmap, showing the ph_midia placeholder
 * until it arrives.
 */
package br.com.ixnorio.davi.Activities;

import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixnorio.davi.Models.ItemTrabalho;
import br.com.ixnorio.davi.R;

import com.bumptech.glide.Glide;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_detalhes_trabalho)
public class DetalhesTrabalhoActivity extends ActionBarActivity {

    @ViewById
    ImageView imagem;
    @ViewById
    TextView descricao;
    @ViewById
    Toolbar toolbar;
    @Extra
    ItemTrabalho trabalho;
    @ViewById
    TextView nome;

    @AfterViews
    void init() {
        initToolbar();

        nome.setText(trabalho.getNome());
        descricao.setText(trabalho.getDescricao());

        Glide.with(this)
                .load(trabalho.getUrlImg())
                .asBitmap()
                .placeholder(R.drawable.ph_midia)
                .into(imagem)
        ;
    }

    void initToolbar() {
        // The title is left empty, so the item's name appears only in the nome view.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays a shared-element return transition, if the screen was opened with one,
                // before closing.
                supportFinishAfterTransition();
            }
        });
    }
}
