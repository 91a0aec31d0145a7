// Stand-in for Google Play services' GoogleAuthUtil (a sign-in service that can't be had here):
// without a signed-in account there is no token; with one, an opaque token for it and the scope.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public final class GoogleAuthUtil {

	public static String getToken(Context context, String accountName, String scope)
			throws IOException, UserRecoverableAuthException, GoogleAuthException {
		if (accountName == null) {
			throw new GoogleAuthException("BadUsername");
		}
		return "ya29." + UUID.nameUUIDFromBytes((accountName + " " + scope).getBytes("UTF-8"));
	}
}
