package com.daltetra.pinning;

import android.content.Context;
import android.content.res.Resources;

import java.math.BigInteger;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.interfaces.RSAPublicKey;
import java.text.ParseException;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * {@link X509TrustManager} that implements certificate pinning. It compares
 * the server's public key instead of the whole certificate.
 */
public class PinningTrustManager implements X509TrustManager {

	// -------------------------------------------------------------
	// Attributes.
	// -------------------------------------------------------------

	private CertificateConfig certificateConfig;
	private Context           context;

	// -------------------------------------------------------------
	// Constructor.
	// -------------------------------------------------------------

	public PinningTrustManager(Context _context) throws Resources.NotFoundException,
			ParseException {

		this.context = _context;
		// The config is read once here, so later resource changes are not seen by this instance.
		this.certificateConfig = new CertificateConfig(context);
	}

	// -------------------------------------------------------------
	// X509TrustManager methods.
	// -------------------------------------------------------------

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) {

		/*
		 * Skip client certificate verification, but you must override the
		 * method.
		 */
	}

	/**
	 * The order is chain sanity, then auth type, then CA validation, then the key comparison. The
	 * pin is therefore checked only on a chain the platform already accepts.
	 */
	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		/******************************************************************************
		 * Check that the certificate array is not null and that it is not
		 * empty.
		 *****************************************************************************/
		assert (chain != null);

		// Assertions are normally disabled at run time, so these explicit checks are the ones that
		// act. A null or empty chain raises IllegalArgumentException, not CertificateException.
		if (chain == null)
			throw new IllegalArgumentException(ConfigKeys.msgNullCertificateArray);

		assert (chain.length > 0);

		if (chain.length <= 0)
			throw new IllegalArgumentException(ConfigKeys.msgEmptyCertificate);

		/******************************************************************************
		 * Check that the authtype is RSA: the RSA key exchange, or an ephemeral one
		 * signed with RSA (DHE_RSA, ECDHE_RSA).
		 *****************************************************************************/
		boolean rsa = authType != null && (authType.equalsIgnoreCase(ConfigKeys.keyAlgorithm)
				|| authType.toUpperCase().endsWith("_" + ConfigKeys.keyAlgorithm));
		assert (rsa);

		// "RSA", "DHE_RSA" and "ECDHE_RSA" pass, while "ECDHE_ECDSA" or a null auth type fail.
		if (!rsa)
			throw new CertificateException(ConfigKeys.msgNotRsa);

		/*
		 * Use the default java X509TrustManager to verify the certificate up
		 * the chain.
		 */
		try {

			// Create an instance of TrustManagerFactory to get an instance of these
			// certificates
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(ConfigKeys.certificateType);

			/******************************************************************************
			* Here parameter is null because we are not getting a keyStore and providing
			* it to TrustManagerFactory. So TrustManagerFactory will create a default
			* keyStore.
			*******************************************************************************/
			tmf.init((KeyStore) null);

			// Each manager is cast to X509TrustManager. Any failure from the cast, the factory or
			// a check is wrapped into CertificateException.
			for (TrustManager trustManager : tmf.getTrustManagers())
				((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
		}
		catch (Exception e) {
			throw new CertificateException(e);
		}

		/******************************************************************************
		 * We compare server public key with the configured public key, if the keys
		 * are different then the check fails.
		 *****************************************************************************/
		RSAPublicKey pubkey = (RSAPublicKey) chain[0].getPublicKey();
		// This is the hex of the whole SubjectPublicKeyInfo DER, not just the modulus, so the
		// configured key must be in the same form. toString(16) gives lowercase and drops leading
		// zero digits, which is harmless because DER starts with 0x30. The cast above throws
		// ClassCastException for a non-RSA leaf key.
		String encoded = new BigInteger(1 /* positive */, pubkey.getEncoded())
				.toString(16);
		assert (certificateConfig.getPublicKey().equalsIgnoreCase(encoded));

		// Only chain[0], the server's own certificate, is pinned; intermediate and root keys are
		// not compared.
		if (!certificateConfig.getPublicKey().equalsIgnoreCase(encoded))
			throw new CertificateException(ConfigKeys.msgExpectedPublicKey
					+ certificateConfig.getPublicKey() + ", got public key:"
					+ encoded);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {

		// This method is not needed and it returns null.
		return null;
	}
}
