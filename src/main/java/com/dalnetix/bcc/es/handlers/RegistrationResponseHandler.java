/*
 * Adds nothing to BaseResponseHandler beyond passing the context to it.
 */
package com.dalnetix.bcc.es.handlers;

import android.content.Context;

public final class RegistrationResponseHandler extends BaseResponseHandler {

    // CONSTRUCTOR
    public RegistrationResponseHandler(Context c) {

        super(c);

    }
}
