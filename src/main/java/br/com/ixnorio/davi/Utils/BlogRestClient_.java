/*
 * Implements BlogRestClient with a Spring RestTemplate that uses the root URL and converters named
 * in the interface's annotation. getPosts expands the quantidade placeholder, issues a GET and
 * returns the deserialized list. A NestedRuntimeException goes to the handler given through
 * setRestErrorHandler, and the method then returns null. With no handler set, the exception
 * propagates to the caller.
 */
package br.com.ixnorio.davi.Utils;

import android.content.Context;

import br.com.ixnorio.davi.Models.PostBlog;
import br.com.ixnorio.davi.Utils.java.util.List_PostBlog;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class BlogRestClient_
        implements BlogRestClient {

    private String rootUrl;
    private RestTemplate restTemplate;

    private RestErrorHandler restErrorHandler;

    public BlogRestClient_(Context context) {
        rootUrl = "http://artist-blog.example";
        restTemplate = new RestTemplate();

        // These converters are appended after the template's default ones.
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
    }


    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * Callers must accept a null result whenever an error handler is set and the request fails.
     */
    public List<PostBlog> getPosts(int quantidade) {
        List body;
        try {
            HashMap<String, Object> urlVariables = new HashMap<String, Object>();
            urlVariables.put("quantidade", quantidade);

            // List_PostBlog.class keeps the element type, which List.class alone would lose at
            // runtime. The map fills {quantidade}, so 10 gives posts_per_page=10.
            body = restTemplate.exchange(rootUrl.concat("/wp-json/posts?filter[posts_per_page]={quantidade}"), HttpMethod.GET, null, List_PostBlog.class, urlVariables).getBody();
        } catch (NestedRuntimeException e) {
            if (restErrorHandler!= null) {
                restErrorHandler.onRestClientExceptionThrown(e);
                body = null;
            } else {
                throw e;
            }
        }
        return body;
    }

}
