/*
 * Holds the settings of a version alert and shows it as a dialog. showAlert reads the running
 * app's version from the Tracker singleton and compares it with mAppVersion through
 * compareVersions. It builds a dialog that can't be cancelled, but only when the alert is active,
 * its version is higher and at least one button is on. The update button calls actualizarApp,
 * which opens mURLUpdate in another activity, and then finishes the given activity. The setters
 * must be called before showAlert, since every field starts false or null.
 */
package com.daltetra.mcmsdk.datamodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.daltetra.mcmsdk.controllers.Tracker;
import com.daltetra.mcmsdk.utils.Log;

/**
 *
 * Encapsula la información de las alertas de versiones
 *
 */
public class AlertVersionData {
    public static final String TAG = AlertVersionData.class.getSimpleName();

    private boolean mActive;
    private boolean mActiveButtonContinue;
    private boolean mActiveButtonUpdate;
    private String mAppVersion;
    private String mMessageAlert;
    private String mURLUpdate;

    public boolean ismActive() {
        return mActive;
    }

    public void setmActive(boolean mActive) {
        this.mActive = mActive;
    }

    public String getmAppVersion() {
        return mAppVersion;
    }

    public void setmAppVersion(String mAppVersion) {
        this.mAppVersion = mAppVersion;
    }

    public String getmMessageAlert() {
        return mMessageAlert;
    }

    public void setmMessageAlert(String mMessageAlert) {
        this.mMessageAlert = mMessageAlert;
    }

    public boolean ismActiveButtonContinue() {
        return mActiveButtonContinue;
    }

    public void setmActiveButtonContinue(boolean mActiveButtonContinue) {
        this.mActiveButtonContinue = mActiveButtonContinue;
    }

    public boolean ismActiveButtonUpdate() {
        return mActiveButtonUpdate;
    }

    public void setmActiveButtonUpdate(boolean mActiveButtonUpdate) {
        this.mActiveButtonUpdate = mActiveButtonUpdate;
    }

    public String getmURLUpdate() {
        return mURLUpdate;
    }

    public void setmURLUpdate(String mURLUpdate) {
        this.mURLUpdate = mURLUpdate;
    }



    /**
     *
     * Método utilizado para mostrar la alerta de actualización
     *
     * @param activity Actividad que esta en primer plano
     * @param context Contexto de arranque del SDK, del que se extrae la versión actual de la aplicación
     *
     */

    public void showAlert(final Activity activity,final Context context ) throws Exception {


        // The app version is fetched here only for the log; the same value is read again just
        // below.
        Log.d(TAG, "Version de la App: " +
                Tracker.getInstance(context).getmApplication().getmAppVersion() + " versión de la alerta "+mAppVersion);

        // The versions are compared part by part, so "2.0" is above "1.10".
        String versionCurrent = Tracker.getInstance(context).getmApplication().getmAppVersion();
        String versionCheck = mAppVersion;

        // All three must hold; with both buttons off, a dialog that can't be cancelled would have
        // no way to close, so nothing is shown. Example: alert "1.3" against app "1.2.9" gives 3 >
        // 2 at the second part, a positive result, so the dialog appears.
        if(this.mActive && (compareVersions(versionCheck, versionCurrent) > 0) && (this.mActiveButtonContinue || this.mActiveButtonUpdate)){


                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Alerta Versión");
                builder.setMessage(mMessageAlert);
                // The back key and taps outside don't close the dialog, so one of the buttons must
                // be pressed.
                builder.setCancelable(false);

                if(this.mActiveButtonContinue && this.mActiveButtonUpdate){
                    // The listener is empty, so the click only dismisses the dialog and the app
                    // goes on as before.
                    builder.setPositiveButton("Continuar",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });

                    // Opens mURLUpdate and then finishes the activity that showed the alert.
                    builder.setNegativeButton("Actualizar",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            actualizarApp(context);
                            activity.finish();
                        }
                    });

                }else if (this.mActiveButtonContinue && !this.mActiveButtonUpdate){
                    builder.setPositiveButton("Continuar",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {

                        }
                    });


                }else if(!this.mActiveButtonContinue && this.mActiveButtonUpdate){
                    builder.setNegativeButton("Actualizar",new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            actualizarApp(context);
                            activity.finish();
                        }
                    });
                }
                builder.show();
        }
    }


    final void actualizarApp(Context context){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK is required because context may not be an Activity, and starting
        // an activity from a non-Activity context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(mURLUpdate));
        context.startActivity(intent);
    }

    /**
     * Compares two dotted versions part by part; a missing part counts as 0, and what isn't a digit
     * in a part ("2b") is left out.
     */
    private static int compareVersions(String first, String second) {
        // split takes a regex, so the dot is escaped; "1.2" gives ["1","2"]. A null version on
        // either side makes split throw, and the exception leaves through showAlert's throws
        // clause.
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            // Beyond the end of the shorter array a part is "", which is read below as 0. So "1.2"
            // against "1.2.0" compares 0 with 0 at the third step and returns 0, and equal
            // versions show no alert.
            String a = i < firstParts.length ? firstParts[i].replaceAll("\\D", "") : "";
            String b = i < secondParts.length ? secondParts[i].replaceAll("\\D", "") : "";
            // Long.compare gives a negative, zero or positive result. A part with more digits than
            // a long can hold makes parseLong throw NumberFormatException.
            int order = Long.compare(a.isEmpty() ? 0 : Long.parseLong(a), b.isEmpty() ? 0 : Long.parseLong(b));
            if (order != 0) {
                return order;
            }
        }
        // Every part matched, counting missing parts as 0.
        return 0;
    }
}
