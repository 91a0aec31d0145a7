/*
 * Registers the device with GCM on an AsyncTask background thread. On success it stores the
 * registration ID and the app's version code in preferences and sends the ID to the backend
 * through PushTokenSender.
 */
package com.dalnetix.bcc.es.push;

import android.content.Context;
import android.os.AsyncTask;

import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.PreferencesHelper;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class RegisterGcmTask extends AsyncTask<Void, Void, String[]> {

    Context context;

    /**
     * Created lazily on the first register call and reused afterwards.
     */
    GoogleCloudMessaging gcm;

    public RegisterGcmTask(Context context) {

        this.context = context;
    }

    public final void startRegistration() {

        // An AsyncTask instance runs once, so each registration needs a new RegisterGcmTask.
        execute(null, null, null);
    }

    private String[] register() {

        String registrationId = "";
        String msg = "";
        try {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(context);
            }
            // A blocking network call; if it throws, registrationId stays "" and nothing is saved
            // or sent.
            registrationId = gcm.register("YOUR_GCM_SENDER_ID");
            msg = "Device registered, registration ID=" + registrationId;

            // Persist the regID - no need to register again.
            int appVersion = AppUtils.getVersionCode(context);
            PreferencesHelper.putValue(context, "com.dalnetix.bcc.es.gcm.registrationId", registrationId, 2);
            // Stored beside the ID so the registration can be tied to the app version that
            // obtained it.
            PreferencesHelper.putInt(context, "com.dalnetix.bcc.es.gcm.LAST_REGISTERED_VERSION", appVersion);

            new PushTokenSender(context).sendPushToken(registrationId);
        } catch (IOException ex) {
            msg = "GCM Error :" + ex.getMessage();
        }
        // Element 0 is the registration ID and element 1 a status or error message.
        return new String[] { registrationId, msg };
    }

    @Override
    protected String[] doInBackground(Void... params) {

        return register();
    }
}
