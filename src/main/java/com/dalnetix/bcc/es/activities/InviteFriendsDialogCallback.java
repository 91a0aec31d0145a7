/*
 * Receives the result of a FacebookDialog opened from the invite-friends screen and only logs it:
 * errors at error level with the exception text, and completion as an info message. Neither
 * callback changes the activity.
 */
package com.dalnetix.bcc.es.activities;

import android.os.Bundle;
import android.util.Log;
import com.facebook.widget.FacebookDialog;

final class InviteFriendsDialogCallback
    implements FacebookDialog.Callback
{
    final InviteFriendsActivity activity;

    InviteFriendsDialogCallback(InviteFriendsActivity inviteFriendsActivity)
    {
        activity = inviteFriendsActivity;
    }

    @Override
    public final void onError(FacebookDialog.PendingCall pendingCall, Exception exception, Bundle bundle)
    {
        Log.e("Activity", String.format("Error: %s", new Object[] {
            exception.toString()
        }));
    }

    @Override
    public final void onComplete(FacebookDialog.PendingCall pendingCall, Bundle bundle)
    {
        Log.i("Activity", "Success!");
    }
}
