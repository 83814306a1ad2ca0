/*
 * Provides a RestErrorHandler that only prints the exception's stack trace. With it, the REST
 * clients shown return null instead of throwing.
 */
package br.com.ixnorio.davi.Utils;

import org.androidannotations.annotations.EBean;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.core.NestedRuntimeException;

@EBean
public class ErrorHandler implements RestErrorHandler {
    @Override
    public void onRestClientExceptionThrown(NestedRuntimeException e) {
              e.printStackTrace();
    }
}
