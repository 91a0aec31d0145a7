/*
 * Builds an Apache DefaultHttpClient whose https connections go through PinnedSSLSocketFactory and
 * whose http connections use plain sockets, with timeouts, ports and debug switches read from
 * resources through ResourceConfig. createClient sets the static DebugLog.enabled and
 * PinnedSSLSocketFactory.debugPinned flags before constructing the socket factory, and that order
 * decides which trust manager is installed. Because both flags are static, each call changes them
 * for every other user of those classes. Any failure while building is rethrown as
 * IllegalStateException.
 */
package com.daltetra.pinning;

import android.content.Context;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public final class HttpClientFactory {
    /**
     * Holds the context of the latest createClient call; nothing here reads it back.
     */
    private Context context;

	public final HttpClient createClient(Context context) {
        DefaultHttpClient ret;

        try {
            this.context = context;
            // load(null, null) makes an empty store of the default type; it only goes to the
            // PinnedSSLSocketFactory super constructor, while the sockets that factory creates use
            // its own SSLContext.
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

        	/******************************************************************************
			 * Debug logging.
			 *****************************************************************************/
        	DebugLog.enabled = ResourceConfig.getBoolean(context, 
        			ConfigKeys.debugModeKey, ConfigKeys.defaultDebugMode);
        	
    		// HTTP 1.1 and the UTF-8 content charset become defaults for every request sent
    		// through this client.
    		BasicHttpParams params = new BasicHttpParams();
    		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
    		HttpProtocolParams.setContentCharset(params, "UTF-8");
    		
    		/******************************************************************************
			 * Get configurable connection timeout and socket timeout, PORT HTTP and 
    		 * HTTPS from the resources.
			 *****************************************************************************/
			/* Set the timeout in milliseconds until a connection is established. */
			int timeoutConnection = ResourceConfig
					.getInt(context, ConfigKeys.connectionTimeoutKey,
							ConfigKeys.defaultConnectionTimeout);
			// Without an integer resource named connectionTimeout, the 6000 ms default applies.
			HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
			
			/* Set the default socket timeout (SO_TIMEOUT) in milliseconds 
			 * which is the timeout for waiting for data. */
			int timeoutSocket = ResourceConfig
					.getInt(context, ConfigKeys.socketTimeoutKey,
							ConfigKeys.defaultSocketTimeout);
			// SO_TIMEOUT limits each wait for incoming data, not the whole response.
			HttpConnectionParams.setSoTimeout(params, timeoutSocket);
			
			/* Set the PORT HTTP*/
			int HTTP_PORT = ResourceConfig
					.getInt(context, ConfigKeys.portHttpKey,
							ConfigKeys.defaultPortHttp);
			
			/* Set the PORT HTTPS*/
			int HTTPS_PORT = ResourceConfig
					.getInt(context, ConfigKeys.portHttpsKey,
							ConfigKeys.defaultPortHttps);
			
			// Log text is built before logWithCaller checks its flag, so the resource lookups in
			// these messages run even when logging is off.
			DebugLog.logWithCaller("[timeoutConnection] = " + timeoutConnection);
			DebugLog.logWithCaller("[timeoutSocket] = " + timeoutSocket);
			DebugLog.logWithCaller("[portHTTP] = " + HTTP_PORT);
			DebugLog.logWithCaller("[portHTTPS] = " + HTTPS_PORT);
			
			DebugLog.logWithCaller("[pubKeyServer] = " 
					+ ResourceConfig.getString(context, 
							ConfigKeys.certificatePubKeyKey,
							ConfigKeys.defaultPublicKey));
			
			DebugLog.logWithCaller("[dateExpiration] = " 
					+ ResourceConfig.getString(context, 
							ConfigKeys.certificateDateExpirationKey,
							ConfigKeys.defaultExpirationDate));
			
			DebugLog.logWithCaller("[pinnedDebugMode] = " 
					+ ResourceConfig.getBoolean(context, 
							ConfigKeys.debugPinnedModeKey, ConfigKeys.defaultDebugPinnedMode));
			
			// Must happen before the constructor below, which reads this flag once to choose
			// PinningTrustManager or DebugTrustManager; changing it afterwards does not affect
			// that factory.
			PinnedSSLSocketFactory.debugPinned = ResourceConfig.getBoolean(context, 
					ConfigKeys.debugPinnedModeKey, ConfigKeys.defaultDebugPinnedMode);
			
            SSLSocketFactory sf = new PinnedSSLSocketFactory(trustStore, context);
            // The trust manager checks the chain and key but not the host name; this verifier adds
            // the host name check.
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
 
            /******************************************************************************
			 * Register the https scheme with the pinned socket factory, and http with the
			 * plain one.
			 *****************************************************************************/
            SchemeRegistry registry = new SchemeRegistry();
            // Each scheme carries its default port, so a URL without an explicit port uses the
            // configured one; with no portHttps resource, https connects to 443.
            registry.register(new Scheme(ConfigKeys.schemeHttps, sf, HTTPS_PORT));
            registry.register(new Scheme(ConfigKeys.schemeHttp, PlainSocketFactory.getSocketFactory(), HTTP_PORT));
 
            // The thread-safe manager pools connections, so the returned client can be shared
            // between threads.
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
 
            ret = new DefaultHttpClient(ccm, params);
        } catch(Exception e) {
            // No client without its pinning: the request fails instead of going out unpinned.
            throw new IllegalStateException(e);
        }
 
        return ret;
    }
}
