package br.com.ixnorio.davi.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One photo of the Graph API: its caption ("name", absent when there is none) and the URL of
 * the full image ("source").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FotoFace {
    private String name;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    @JsonProperty("source")
    public void setImage(String image) {
        this.image = image;
    }
}
