/*
 * Maps event records fetched through Parse into serializable value objects. parseEventosFromParse
 * walks the list in order and builds one ItemEvento per ParseObject through the private
 * constructor. That constructor copies the name, start and end dates, address and two link
 * columns. The public no-argument constructor leaves every field null.
 */
package br.com.ixnorio.davi.Models;

import com.parse.ParseObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ItemEvento implements Serializable{
    String titulo;
    Date dataInicio;
    Date dataFim;
    String endereco;
    String linkEvento;
    String linkVideo;

    public String getTitulo() {
        return titulo;
    }

    public String getEndereco() {
        return endereco;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public Date getDataFim() {
        return dataFim;
    }

    public String getLinkVideo() {
        return linkVideo;
    }

    public String getLinkEvento() {
        return linkEvento;
    }

    public ItemEvento() {
    }

    /**
     * Column names differ from the field names: nome feeds titulo and link_transmissao feeds
     * linkVideo. A column absent from the record leaves its field null.
     */
    private ItemEvento(ParseObject object) {

        titulo = object.getString("nome");
        dataInicio = object.getDate("dataInicio");
        dataFim = object.getDate("dataFim");
        endereco = object.getString("endereco");
        linkEvento = object.getString("link_evento");
        linkVideo = object.getString("link_transmissao");

    }

    /**
     * An empty list gives an empty result, and the order of the input is kept.
     */
    public static ArrayList<ItemEvento> parseEventosFromParse(List<ParseObject> eventosList) {
        ArrayList<ItemEvento> list = new ArrayList<>();
        for (ParseObject object : eventosList) {
            ItemEvento evento = new ItemEvento(object);
            list.add(evento);
        }
        return list;

    }
}
