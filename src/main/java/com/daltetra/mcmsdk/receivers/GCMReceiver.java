/*
 * Routes GCM broadcasts to the SDK's own GCMIntentService by returning that class's fully
 * qualified name.
 */
package com.daltetra.mcmsdk.receivers;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver{
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        return "com.daltetra.mcmsdk.services.GCMIntentService";
    }
}
