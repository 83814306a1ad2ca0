/*
 * Holds a title, text, person, person reference and drawable resource id, and turns them into a
 * view. The constructor sets all five values. toView inflates the item_depoimento_new layout and
 * copies each value into its matching text or image view.
 */
package br.com.ixnorio.davi.Models;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.ixnorio.davi.R;

public class ItemDepoimento {

    String titulo;
    String texto;
    String pessoa;
    String referenciaPessoa;
    /**
     * Drawable resource id, passed unchanged to setImageResource in toView.
     */
    int fotoRes;


    public ItemDepoimento(String titulo, String texto, String pessoa, String referenciaPessoa, int fotoRes) {
        this.titulo = titulo;
        this.texto = texto;
        this.pessoa = pessoa;
        this.referenciaPessoa = referenciaPessoa;
        this.fotoRes = fotoRes;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTexto() {
        return texto;
    }

    public String getPessoa() {
        return pessoa;
    }

    public String getReferenciaPessoa() {
        return referenciaPessoa;
    }

    public int getFotoRes() {
        return fotoRes;
    }


    /**
     * Inflating with a null parent drops the layout's root layout params, so the caller must
     * attach the view itself. Each cast assumes the id exists in the layout; a missing id throws
     * NullPointerException.
     */
    public View toView(Context c){
        View v = LayoutInflater.from(c).inflate(R.layout.item_depoimento_new, null);

        ((TextView) v.findViewById(R.id.depo_title)).setText(titulo);
        ((TextView) v.findViewById(R.id.depo_text)).setText(texto);
        ((TextView) v.findViewById(R.id.depo_name)).setText(pessoa);
        ((TextView) v.findViewById(R.id.depo_ref)).setText(referenciaPessoa);
        ((ImageView) v.findViewById(R.id.depo_img)).setImageResource(fotoRes);
        return v;
    }

}
