// Stand-in for Google Play services' ConnectionResult: a result code.
package com.google.android.gms.common;

public final class ConnectionResult {

	public static final int SUCCESS = 0;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/** Whether the user can solve the problem; nothing here can be solved that way. */
	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(android.app.Activity activity, int requestCode)
			throws android.content.IntentSender.SendIntentException {
		// Always throws, unlike the real one.
		throw new android.content.IntentSender.SendIntentException("No resolution");
	}
}
