/*
 * Declares the REST interface that fetches blog posts as a list of PostBlog from a fixed root URL.
 * It registers a JSON converter and a plain text converter. Error handling comes from
 * RestClientErrorHandling.
 */
package br.com.ixnorio.davi.Utils;

import br.com.ixnorio.davi.Models.PostBlog;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@Rest(converters = {MappingJackson2HttpMessageConverter.class, StringHttpMessageConverter.class},
        rootUrl = "http://artist-blog.example")
public interface BlogRestClient extends RestClientErrorHandling {
    // quantidade fills the posts_per_page filter, so getPosts(5) asks for five posts per page.
    @Get("/wp-json/posts?filter[posts_per_page]={quantidade}")
    List<PostBlog> getPosts(int quantidade);

}
