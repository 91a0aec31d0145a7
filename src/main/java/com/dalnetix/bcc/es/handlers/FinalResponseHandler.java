/*
 * Adds nothing to BaseResponseHandler beyond passing the context to it.
 */
package com.dalnetix.bcc.es.handlers;

import android.content.Context;

public final class FinalResponseHandler extends BaseResponseHandler {

    // CONSTRUCTOR
    public FinalResponseHandler(Context c) {

        super(c);

    }
}
