/*
 * Adds nothing to BaseResponseHandler beyond passing the context to it.
 */
package com.dalnetix.bcc.es.handlers;

import android.content.Context;

public class SimpleResponseHandler extends BaseResponseHandler {

    // CONSTRUCTOR
    public SimpleResponseHandler(Context c) {

        super(c);
    }
}
