package com.dalnetix.bcc.es.services.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResponseHelper {

    Context context;

    /**
     * Any value other than Boolean false counts as an error, so the string "false", 0, an object
     * under "error" or no "error" at all return true.
     */
    protected static boolean hasError(final JSONObject json) {
        final Object opt = json.opt("error");
        return !Boolean.FALSE.equals(opt);
    }

    /**
     * Returns null when "result" is absent or not a JSON object. The stack trace is printed and
     * the exception is not rethrown.
     */
    protected static JSONObject getResultObject(final JSONObject json) {
        JSONObject result = null;

        try {
            result = json.getJSONObject("result");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when "result" is absent or not a JSON array. The stack trace is printed and
     * nothing is thrown.
     */
    protected static JSONArray getResultArray(final JSONObject json) {
        JSONArray result = null;

        try {
            result = json.getJSONArray("result");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Returns null when "pagination" is absent or not an object.
     */
    protected static JSONObject getPagination(final JSONObject json) {
        JSONObject result = null;

        try {
            result = json.getJSONObject("pagination");
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    protected static void showMessage(final String tag, final JSONObject jsonResult, final Context context) {
        try {
            final String description = jsonResult.getString("description");

            // A description of the form "title|message" is shown as a dialog, anything else as a toast
            if (description.contains("|")) {
                // For example, "Title|Body" gives the title "Title" and the message "Body", and
                // "Title|" an empty message. With "a|b|c", the "c" part is dropped.
                final String[] parts = description.split("\\|", -1);
                final String title = parts[0];
                final String message = parts[1];

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // Not cancelable, so the user must press the positive button to dismiss the
                // dialog.
                builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(android.R.string.yes, null);
                final AlertDialog alert = builder.create();
                alert.show();
            } else {
                Toast.makeText(context, jsonResult.getString("description"), Toast.LENGTH_SHORT).show();
            }

            // This runs after the UI is shown. A missing "message" key only skips the log, because
            // the catch below absorbs it.
            Log.d(tag, jsonResult.getString("message"));
        } catch (final JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the body of a successful request; the listeners call it from onRequestSuccess.
     */
    public void onResponse(final String response) {
    }
}
