/*
 * Adds nothing to BaseResponseHandler beyond passing the context to it.
 */
package com.dalnetix.bcc.es.handlers;

import android.content.Context;

public final class ErrorResponseHandler extends BaseResponseHandler {

    // CONSTRUCTOR
    public ErrorResponseHandler(Context c) {

        super(c);
    }
}
