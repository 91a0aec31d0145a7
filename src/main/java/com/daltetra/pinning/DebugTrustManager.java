/*
 * Trust manager used instead of PinningTrustManager when pinned debug mode is on. A server chain
 * is accepted whenever the platform's default X509 trust managers accept it, with no comparison
 * against the configured public key, and client chains are accepted without any check. The factory
 * passed in is only stored.
 */
package com.daltetra.pinning;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager for testing purposes only; skips the certificate pinning check.
 */
final class DebugTrustManager implements X509TrustManager {

	// -------------------------------------------------------------
	// Attributes.
	// -------------------------------------------------------------
	final PinnedSSLSocketFactory factory;

	// -------------------------------------------------------------
	// Constructor.
	// -------------------------------------------------------------

	DebugTrustManager(PinnedSSLSocketFactory pinnedSSLSocketFactory) {

		this.factory = pinnedSSLSocketFactory;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		// Skip certificate check
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {

		// Verify the chain with the platform's default trust managers, without pinning
		TrustManagerFactory tmf;
		try {
			// Initialising with a null KeyStore makes the factory use the platform's default
			// trusted CA store.
			tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
		} catch (NoSuchAlgorithmException e) {
			// Both setup failures become CertificateException, so the handshake is rejected
			// instead of going ahead unchecked.
			throw new CertificateException(e);
		} catch (KeyStoreException e) {
			throw new CertificateException(e);
		}

		// Each X509 manager rejects by throwing CertificateException, so the chain passes only
		// when none throws; managers of other types are skipped.
		for (TrustManager trustManager : tmf.getTrustManagers()) {
			if (trustManager instanceof X509TrustManager)
				((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
		}
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {

		// No accepted issuers are reported
		return null;
	}
}
