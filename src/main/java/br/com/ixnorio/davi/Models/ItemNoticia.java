/*
 * Turns news records from Parse and blog posts into one serializable item with title, text, date
 * and image URL. parseNoticiasFromParse and parseNoticiasFromBlog each map their list in order,
 * one item per element, through a private constructor for that source. Consumers then read either
 * kind through the same getters, and getImagemUrl gives an empty string instead of null.
 */
package br.com.ixnorio.davi.Models;

import android.content.Context;

import br.com.ixnorio.davi.Utils.Utils;

import com.parse.ParseFile;
import com.parse.ParseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemNoticia implements Serializable {
    String titulo;
    String texto;
    Date date;
    String imagem;

    public ItemNoticia() {
    }

    /**
     * Title and text come from localized column names. The date is the record's creation time, not
     * a column. The file column read here is "image", while ItemFoto reads "imagem".
     */
    private ItemNoticia(Context ctx, ParseObject object) {
        titulo = object.getString(Utils.getInternationalizedColumnName(ctx, "titulo"));
        texto = object.getString(Utils.getInternationalizedColumnName(ctx, "texto"));

        date = object.getCreatedAt();

        ParseFile file = object.getParseFile("image");
        imagem = file == null ? "" : file.getUrl();
    }
    /**
     * Copies the post's fields as they are. Only a null image is replaced, by an empty string;
     * other nulls stay null.
     */
    private ItemNoticia(PostBlog object) {

        titulo = object.getTitle();
        texto = object.getContent();
        date = object.getDate();
        imagem = object.getImage() == null ? "" : object.getImage();

    }
    public static ArrayList<ItemNoticia> parseNoticiasFromParse(Context ctx, List<ParseObject> noticiasList) {
        ArrayList<ItemNoticia> list = new ArrayList<>();
        for (ParseObject object : noticiasList) {
            ItemNoticia noticia = new ItemNoticia(ctx, object);
            list.add(noticia);
        }
        return list;

    }
    public static ArrayList<ItemNoticia> parseNoticiasFromBlog(Context ctx, List<PostBlog> posts) {
        ArrayList<ItemNoticia> list = new ArrayList<>();
        for (PostBlog object : posts) {
            ItemNoticia noticia = new ItemNoticia(object);
            list.add(noticia);
        }
        return list;

    }

    public String getTitulo() {
        return titulo;
    }

    public Date getData() {
        return date;
    }

    public String getTexto() {
        return texto;
    }

    public String getImagemUrl() {
        return imagem == null ? "" : imagem;
    }
}
