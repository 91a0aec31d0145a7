/*
 * Adds nothing to BaseResponseHandler beyond passing the context to it.
 */
package com.dalnetix.bcc.es.handlers;

import android.content.Context;

public class ResultResponseHandler extends BaseResponseHandler {

    // CONSTRUCTOR
    public ResultResponseHandler(Context c) {

        super(c);
    }
}
