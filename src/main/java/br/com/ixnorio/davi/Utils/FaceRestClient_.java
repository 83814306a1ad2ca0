/*
 * Implements FaceRestClient with a Spring RestTemplate. Both request methods append the same
 * photos path to rootUrl and issue a GET. They differ only in the body type: getAllPhotos maps
 * JSON into DataFacebook, and getPhotos returns text. A NestedRuntimeException goes to the handler
 * set through setRestErrorHandler, and the method returns null; with no handler it propagates.
 */
package br.com.ixnorio.davi.Utils;

import android.content.Context;

import br.com.ixnorio.davi.Models.DataFacebook;

import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class FaceRestClient_
        implements FaceRestClient {

    private String rootUrl;
    private RestTemplate restTemplate;

    private RestErrorHandler restErrorHandler;

    /**
     * rootUrl starts empty, so until setRootUrl is called, requests use only the path. The String
     * converter is registered before the JSON converter, so getPhotos gets the body as text.
     */
    public FaceRestClient_(Context context) {
        rootUrl = "";
        restTemplate = new RestTemplate();

        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
    }

    /**
     * Must be called before any request, since the empty default leaves the URL as a bare path
     * with no host.
     */
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public void setRestErrorHandler(RestErrorHandler restErrorHandler) {
        this.restErrorHandler = restErrorHandler;
    }

    /**
     * JSON is mapped into DataFacebook. A handled failure returns null, so callers must check the
     * result.
     */
    public DataFacebook getAllPhotos() {
        DataFacebook body;
        try {

            // No URL variables are passed, so the path and its query string are used exactly as
            // written after rootUrl.
            body = restTemplate.exchange(rootUrl.concat("/photos?type=uploaded&access_token=YOUR_APP_ID%7CYOUR_APP_SECRET"), HttpMethod.GET, null, DataFacebook.class).getBody();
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

    /**
     * Returns the raw response body as text, or null after a handled failure.
     */
    public String getPhotos() {
        String body;
        try {

            body = restTemplate.exchange(rootUrl.concat("/photos?type=uploaded&access_token=YOUR_APP_ID%7CYOUR_APP_SECRET"), HttpMethod.GET, null, String.class).getBody();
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
