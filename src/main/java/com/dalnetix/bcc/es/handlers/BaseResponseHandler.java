package com.dalnetix.bcc.es.handlers;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.dalnetix.bcc.es.activities.ErrorActivity;
import com.dalnetix.bcc.es.activities.MainActivity;
import com.dalnetix.bcc.es.activities.RegistrationOkActivity;
import com.dalnetix.bcc.es.model.User;
import com.dalnetix.bcc.es.util.AppUtils;
import com.dalnetix.bcc.es.util.InstallationId;
import com.dalnetix.bcc.es.util.PreferencesHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class holds some basics methods for handling the servers responses
 * and for navigating to the common screens.
 * 
 */
public class BaseResponseHandler {

    // ACTIVITY
    Context context;

    // CONSTRUCTOR
    public BaseResponseHandler(Context c) {
        context = c;
    }

    /**
     * Get the JSONObject with the "function_args" data from the structure in
     * which is contained in the services responses
     * 
     * @param json
     *            JSONObject service response with its wrapper structure
     * @throws JSONException
     */
    protected JSONObject getServiceResponse(JSONObject json) throws JSONException {

        // Throws JSONException when "function_args" is missing or is not an object; callers handle
        // it.
        return json.getJSONObject("function_args");
    }

    /**
     * Return TRUE if a service response has an error, that is, if its "error"
     * value is not false.
     * 
     * @param json
     */
    protected boolean serviceHasError(JSONObject json) {

        // Only a boolean false counts as success; a string "false" or a 0 is treated as an error.
        return !json.opt("error").equals(false);
    }

    /**
     * Get the JSONObject with the "result" data from the structure in which is
     * contained in services responses
     * 
     * @param json
     *            JSONObject service response with its wrapper structure
     */
    protected JSONObject getResult(JSONObject json) {

        JSONObject result = null;

        try {
            // On a missing or non-object "result" the exception is only printed and null is
            // returned, so callers must check for null.
            result = json.getJSONObject("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected void showToast(String message) {

        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    private void showSimpleDialog(String message, String title) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }

    /**
     * show inside a dialog the message, If message is like
     * "Title|Description", it extracts the title and description in the
     * structure like {Title,Description}
     * 
     * @param message
     */
    protected void showSimpleErrorDialog(String message) {

        String[] strings = null;

        // Only the first two parts are used: "Title|Text|More" shows title "Title" and message
        // "Text".
        if (message.contains("|")) {
            strings = message.split("\\|");
            showSimpleDialog(strings[1], strings[0]);
        } else {
            showSimpleDialog(message, "ERROR");
        }
    }

    /**
     * Build a query string from the given name/value pairs followed by the
     * common parameters, eg. param1=value1&param2=value2&...
     * 
     * @param svcRequestListDataObject
     */
    public String prepareQueryParameters(List<? extends NameValuePair> svcRequestListDataObject) {

        // Each pair ends with "&", so the common parameters can follow directly; with an empty
        // list the string starts with "date=".
        StringBuffer svcReqParams = new StringBuffer();

        Iterator<? extends NameValuePair> listIter = svcRequestListDataObject.iterator();

        while (listIter.hasNext()) {
            NameValuePair ff = listIter.next();
            // The value is encoded, so that a space, '&', '=' or an accent stays within it.
            svcReqParams.append(ff.getName() + "=" + Uri.encode(String.valueOf(ff.getValue())) + "&");
        }

        svcReqParams.append(prepareCommonQueryParameters());

        return svcReqParams.toString();
    }

    private String prepareCommonQueryParameters() {

        // Milliseconds since the epoch, read once so the date parameter and the md5 input carry
        // the same value.
        String date = String.valueOf(new Date().getTime());
        String device_id = InstallationId.getInstallationId(context);

        StringBuffer sbParams = new StringBuffer();

        // params for request
        sbParams.append("date=" + date + "&");
        sbParams.append("device_type=android&");
        sbParams.append("device_id=" + device_id + "&");
        // The hash covers date, then device id, then a fixed suffix, in that order, and must use
        // the same values sent in date and device_id.
        sbParams.append("md5=" + AppUtils.md5(date + device_id + "YOUR_SIGNING_SALT") + "&");
        try {
            // If the package lookup fails, "version" is left out and the string still ends with
            // "&".
            sbParams.append("version=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName.toString() + "&");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // user_id is the only parameter without a trailing "&"; when no user is logged in the
        // query ends with "&".
        if (User.isLoggedIn(context)) {
            sbParams.append("user_id=" + String.valueOf(PreferencesHelper.getInt(context, "axa_bcc_user_id")));
        }

        return sbParams.toString();
    }

    /**
     * Go to MainActivity and close the other opened activities
     */
    protected void goToIndex() {

        // Receivers registered for "CLOSE_ALL" are notified before MainActivity is started.
        Intent i = new Intent("CLOSE_ALL");
        context.sendBroadcast(i);

        // NEW_TASK lets this start an activity even when the context is not an Activity.
        Intent newActivity = new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newActivity);
    }

    /**
     * Go to ErrorActivity
     * 
     * @param args
     */
    protected void goToError(Bundle args) {

        Intent newActivity = new Intent(context, ErrorActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newActivity.putExtras(args);
        context.startActivity(newActivity);

    }

    /**
     * Go to RegistrationOkActivity
     * 
     * @param args
     */
    protected void goToRegistrationOk(Bundle args) {

        Intent newActivity = new Intent(context, RegistrationOkActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        newActivity.putExtras(args);
        context.startActivity(newActivity);

    }

}
