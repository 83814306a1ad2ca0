package br.com.ixnorio.davi.Models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * A post as the blog's WordPress REST API (v1) returns it. The date is the blog's local time,
 * without a zone, so it is read in the device's zone.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PostBlog {
    private String title;
    private String content;
    private Date date;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(String date) throws ParseException {
        this.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(date);
    }

    public String getImage() {
        return image;
    }

    /**
     * The API nests the image as an attachment object; only its source URL is kept.
     */
    @JsonProperty("featured_image")
    public void setFeaturedImage(Map<String, Object> featuredImage) {
        image = featuredImage == null ? null : (String) featuredImage.get("source");
    }
}
