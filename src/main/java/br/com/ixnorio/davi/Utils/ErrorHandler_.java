/*
 * Extends ErrorHandler with a factory and a rebind method, both of which store a Context and run
 * an empty init step. getInstance_ builds a new object on every call rather than sharing one.
 */
package br.com.ixnorio.davi.Utils;

import android.content.Context;

public final class ErrorHandler_
        extends ErrorHandler {

    private Context context_;

    private ErrorHandler_(Context context) {
        context_ = context;
        init_();
    }

    public static ErrorHandler_ getInstance_(Context context) {
        return new ErrorHandler_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
