package br.com.ixnorio.davi.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * A page of the Graph API's photo edge: the photos in "data"; paging is not followed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataFacebook {
    private List<FotoFace> data;

    public List<FotoFace> getData() {
        return data;
    }

    public void setData(List<FotoFace> data) {
        this.data = data;
    }
}
