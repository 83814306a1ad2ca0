/*
 * Holds a work entry's name, description, summary and image URL, read from Parse records and
 * editable through setters afterwards. The only constructor is private, so instances come only
 * from parseTrabalhosFromParse. That method maps each ParseObject in order, one item per element.
 */
package br.com.ixnorio.davi.Models;

import com.parse.ParseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemTrabalho implements Serializable {

    private String nome;
    private String descricao;
    private String resumo;
    private String urlImg;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getResumo() {
        return resumo;
    }

    public void setResumo(String resumo) {
        this.resumo = resumo;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg =urlImg;
    }


    /**
     * urlImg is set only when an imagem file exists. Records without one leave it null, not an
     * empty string as in ItemFoto.
     */
    private ItemTrabalho(ParseObject parseObject) {
        nome = parseObject.getString("nome");
        descricao = parseObject.getString("descricao");
        resumo = parseObject.getString("resumo");
        if(parseObject.getParseFile("imagem") != null){
            urlImg = parseObject.getParseFile("imagem").getUrl();
        }
    }




    /**
     * Empty input gives an empty list; output order matches input order.
     */
    public static ArrayList<ItemTrabalho> parseTrabalhosFromParse(List<ParseObject> objects) {
        ArrayList<ItemTrabalho> trabalhos = new ArrayList<>();
        for (ParseObject object : objects) {
            ItemTrabalho trabalho = new ItemTrabalho(object);
            trabalhos.add(trabalho);
        }
        return trabalhos;

    }


}
