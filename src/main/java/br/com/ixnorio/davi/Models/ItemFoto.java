/*
 * Builds serializable photo items from two sources, Parse records and FotoFace objects, so both
 * are read through the same getters. Each static parse method maps its list in order, one item per
 * element. The Parse path reads a localized title column and the image file's URL. The FotoFace
 * path uses the name for both title and description.
 */
package br.com.ixnorio.davi.Models;

import android.content.Context;

import br.com.ixnorio.davi.Utils.Utils;

import com.parse.ParseFile;
import com.parse.ParseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemFoto implements Serializable {
    String titulo;
    String imagem;
    String descricao;

    public ItemFoto() {
    }

    /**
     * The title column name comes from Utils.getInternationalizedColumnName for the context.
     * descricao is never set here, so Parse items return null from getDescricao. A record without
     * an image file gets an empty URL.
     */
    private ItemFoto(Context ctx, ParseObject object) {
        titulo = object.getString(Utils.getInternationalizedColumnName(ctx, "titulo"));

        ParseFile file = object.getParseFile("imagem");
        imagem = file == null ? "" : file.getUrl();
    }

    public ItemFoto(Context ctx, FotoFace object) {
        titulo = object.getName();
        imagem = object.getImage() == null ? "" : object.getImage();
        // A non-null name gets a trailing newline, so "Show" becomes "Show\n". A null name gives
        // an empty description while titulo stays null.
        descricao = object.getName() == null ? "" : object.getName()+"\n";

    }

    public static ArrayList<ItemFoto> parseFotosFromParse(Context ctx, List<ParseObject> fotosList) {
        ArrayList<ItemFoto> list = new ArrayList<>();
        for (ParseObject object : fotosList) {
            ItemFoto foto = new ItemFoto(ctx, object);
            list.add(foto);
        }
        return list;

    }

    public static ArrayList<ItemFoto> parseFotosFromFacebook(Context ctx, List<FotoFace> fotosFace) {
        ArrayList<ItemFoto> list = new ArrayList<>();
        for (FotoFace object : fotosFace) {
            ItemFoto foto = new ItemFoto(ctx, object);
            list.add(foto);
        }
        return list;

    }

    public String getTitulo() {
        return titulo;
    }

    public String getImagemUrl() {
        // Turns a null image into an empty string, so callers never see null here.
        return imagem == null ? "" : imagem;
    }

    public String getDescricao() {
        return descricao;
    }
}
