/*
 * Posts a push registration ID to the backend's user pushtoken service through
 * OptionalParamsRequest and HttpUtil.postJson; nothing is returned to the caller.
 */
package com.dalnetix.bcc.es.push;

import android.content.Context;

import com.dalnetix.bcc.es.services.requests.OptionalParamsRequest;
import com.dalnetix.bcc.es.services.requests.HttpUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public final class PushTokenSender {

    Context context;

    public PushTokenSender(Context context) {
        this.context = context;
    }

    /**
     * Sends the push registration ID to the backend.
     * 
     * @param regId
     *            registration ID
     */
    public final void sendPushToken(String regId) {

        // The service gets the ID as "pushtoken" and a fixed "sendpush" value of 1.
        ArrayList<BasicNameValuePair> svcReqListDataObject = new ArrayList<BasicNameValuePair>();
        svcReqListDataObject.add(new BasicNameValuePair("pushtoken", regId));
        svcReqListDataObject.add(new BasicNameValuePair("sendpush", "1"));
        OptionalParamsRequest svcReqUrlDataObject = new OptionalParamsRequest(context, "", svcReqListDataObject);
        String urlParams = "https://secure.pedalpoint.example/" + "services/user/pushtoken";

        // A blocking network call, so it must run off the main thread, as RegisterGcmTask does.
        JSONObject json = HttpUtil.postJson(urlParams, svcReqUrlDataObject.getParams(), false);
        try {
            json.get("error").equals(false);
        } catch (Exception e) {

        }
    }

}
