/*
 * Declares a REST interface for a photo listing, returned either as raw text or mapped to
 * DataFacebook. The annotation sets no root URL, so callers must supply one through setRootUrl
 * before requesting.
 */
package br.com.ixnorio.davi.Utils;

import br.com.ixnorio.davi.Models.DataFacebook;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@Rest(converters = {StringHttpMessageConverter.class, MappingJackson2HttpMessageConverter.class})
public interface FaceRestClient extends RestClientErrorHandling {
    // getPhotos and getAllPhotos hit the same path and differ only in the result type.
    @Get("/photos?type=uploaded&access_token=YOUR_APP_ID%7CYOUR_APP_SECRET")
    String getPhotos();
    @Get("/photos?type=uploaded&access_token=YOUR_APP_ID%7CYOUR_APP_SECRET")
    DataFacebook getAllPhotos();

    void setRootUrl(String rootUrl);

}
