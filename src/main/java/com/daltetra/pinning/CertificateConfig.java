/*
 * Reads the pinned server public key and its expiration date from Android resources when
 * constructed, using the defaults in ConfigKeys when a resource of that name is absent. The key is
 * kept as hex text for PinningTrustManager to compare against the server's key, and the date is
 * parsed into a Calendar.
 */
package com.daltetra.pinning;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Certificate's attributes
 */
@SuppressLint("SimpleDateFormat")
public final class CertificateConfig {

	// -------------------------------------------------------------
	// Attributes.
	// -------------------------------------------------------------

	private Context context;
	private String  pubKey;
	private Calendar dateExpiration;

	// -------------------------------------------------------------
	// Constructor.
	// -------------------------------------------------------------

	public CertificateConfig(Context _context) throws Resources.NotFoundException,
			ParseException {

		this.context = _context;

		/*
		 * Get certificate's pubKey from the resources.
		 */
		this.pubKey = ResourceConfig.getString(context,
				ConfigKeys.certificatePubKeyKey,
				ConfigKeys.defaultPublicKey);

		/*
		 * Get certificate's dateExpiration from the resources.
		 */
		DateFormat dateFormat = new SimpleDateFormat(ConfigKeys.dateFormatPattern);
		// Calendar.getInstance() starts at the current time in the default time zone; setTime
		// below replaces that with the start of the parsed day.
		Calendar cal = Calendar.getInstance();

		String expDate = ResourceConfig.getString(context,
				ConfigKeys.certificateDateExpirationKey,
				ConfigKeys.defaultExpirationDate);
		// parse throws ParseException when the text does not fit dateFormatPattern, and the
		// constructor passes it on, so no instance exists with a malformed date.
		cal.setTime(dateFormat.parse(expDate));
		this.dateExpiration = cal;
	}

	// -------------------------------------------------------------
	// Getters.
	// -------------------------------------------------------------

	public final String getPublicKey() {
		// Hex text of the encoded key, compared case-insensitively by PinningTrustManager.
		return pubKey;
	}
}
