/*
 * Apache SSLSocketFactory whose sockets come from its own TLS SSLContext, initialised once in the
 * constructor with a single trust manager. With debugPinned false that is PinningTrustManager,
 * which checks the chain against default CAs and then requires the server key to equal the
 * configured one; otherwise DebugTrustManager, which does only the chain check. Both overridden
 * createSocket methods hand off to that context's socket factory.
 */
package com.daltetra.pinning;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.text.ParseException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class PinnedSSLSocketFactory extends SSLSocketFactory {
	private Context      context;
	/**
	 * Starts as true; HttpClientFactory assigns it from the debugPinnedMode resource before each
	 * construction.
	 */
	public static boolean debugPinned    = true;
	/**
	 * This initializer runs after super(truststore) and before the constructor body; its
	 * NoSuchAlgorithmException is covered by the constructor's throws clause.
	 */
	private SSLContext   sslContext      = SSLContext.getInstance("TLS");

	// -------------------------------------------------------------
	// Constructor.
	// -------------------------------------------------------------

	public PinnedSSLSocketFactory(KeyStore truststore, Context context)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException,
			Resources.NotFoundException, ParseException {
		// The trust store goes to the Apache super class, while the sockets from the two overrides
		// below come from sslContext.
		super(truststore);
		
		this.context = context;
		if (!debugPinned) {

			/******************************************************************************
			 * Debug pinned mode is deactivated, so we proceed with the real 
			 * PinningTrustManager check.
			 *****************************************************************************/
			DebugLog.log("DEBUG", "Debug pinned desactivado...");
			
			// The nested array expression yields one PinningTrustManager, whose constructor reads
			// the key and date resources and can throw ParseException.
			TrustManager[] trustManagerArray = { (new TrustManager[] { 
					new PinningTrustManager(this.context) })[0] };
			
			// Null key managers mean no client certificate is offered; a null SecureRandom means
			// the default source of randomness.
			sslContext.init(null, trustManagerArray, null);
		} else {
			
			/******************************************************************************
			 * Debug pinned mode is activated, so we skip certificate pinning 
			 * check, meaning that any server with a valid certificate will be trusted!
			 *****************************************************************************/
			DebugLog.log("DEBUG", "Debug pinned activado...");
			
			TrustManager[] trustManagerArray = { (TrustManager) 
					new DebugTrustManager(this) };
			
			sslContext.init(null, trustManagerArray, null);
		}
	}

	// -------------------------------------------------------------
	// Socket creation.
	// -------------------------------------------------------------

	@Override
	public final Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// Wraps an already connected socket in TLS to host and port; autoClose decides whether
		// closing the TLS socket also closes the one underneath.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}

	@Override
	public final Socket createSocket() throws IOException {
		// Returns an unconnected socket; connecting it is done later by the caller.
		return sslContext.getSocketFactory().createSocket();
	}
}
