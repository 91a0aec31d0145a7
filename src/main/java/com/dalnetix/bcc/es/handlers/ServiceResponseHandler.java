/*
 * Adds nothing to BaseResponseHandler beyond passing the context to it.
 */
package com.dalnetix.bcc.es.handlers;

import android.content.Context;

public class ServiceResponseHandler extends BaseResponseHandler {

    // CONSTRUCTOR
    public ServiceResponseHandler(Context c) {

        super(c);
    }
}
