/*
 * Runs under Robolectric and tests a trust manager built from the application context. setUp loads
 * the JVM's configured trust store into a JKS KeyStore, and chain wraps the certificate stored
 * under an alias as a one-certificate chain. The tests check that the "backend" certificate passes
 * for the RSA and ECDHE_RSA auth types and that an empty chain, an ECDSA exchange and the "other"
 * certificate are refused. One test also checks that the client HttpClientFactory builds can fetch
 * from a local plain-HTTP server.
 */
package com.daltetra.pinning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;


import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PinningTrustManagerTest {

	private PinningTrustManager trustManager;
	private KeyStore keyStore;

	@Before
	public void setUp() throws Exception {
		trustManager = new PinningTrustManager(RuntimeEnvironment.getApplication());
		keyStore = KeyStore.getInstance("JKS");
		// Both trust-store system properties must be set when the tests run; if either is missing,
		// the null value makes this line or the next throw NullPointerException before any test
		// starts.
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
			keyStore.load(in, System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
		}
	}

	private X509Certificate[] chain(String alias) throws Exception {
		// KeyStore.getCertificate gives null for an alias the store lacks, so a misspelt alias
		// yields a chain holding one null entry rather than an error here.
		return new X509Certificate[] { (X509Certificate) keyStore.getCertificate(alias) };
	}

	@Test
	public void acceptsTheConfiguredKey() throws Exception {
		trustManager.checkServerTrusted(chain("backend"), "RSA");
		// An ordinary server's ephemeral key exchange, signed with the same RSA key.
		trustManager.checkServerTrusted(chain("backend"), "ECDHE_RSA");
	}

	@Test
	public void thePinnedClientSpeaksPlainHttpToAnHttpServer() throws Exception {
		// Port 0 lets the system pick a free port, which getAddress reads back below so the
		// request URL matches.
		com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer.create(
				new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// The length 2 must equal the byte count of "ok"; a mismatch would cut the body or
			// break the exchange.
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("ok".getBytes());
			exchange.close();
		});
		server.start();
		try {
			org.apache.http.HttpResponse response = new HttpClientFactory().createClient(RuntimeEnvironment.getApplication())
					.execute(new org.apache.http.client.methods.HttpGet("http://127.0.0.1:" + server.getAddress().getPort() + "/"));
			assertEquals("ok", org.apache.http.util.EntityUtils.toString(response.getEntity()));
		} finally {
			// stop(0) shuts down at once, so the port is freed even when the request or the
			// assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void refusesEmptyChainNonRsaAndAnotherKey() throws Exception {
		// An empty chain must raise IllegalArgumentException, not CertificateException, so the two
		// refusals are told apart by exception type.
		assertThrows(IllegalArgumentException.class,
				() -> trustManager.checkServerTrusted(new X509Certificate[0], "RSA"));
		assertThrows(CertificateException.class,
				() -> trustManager.checkServerTrusted(chain("backend"), "ECDHE_ECDSA"));
		// Trusted by the trust store, but its key is not the pinned one.
		assertThrows(CertificateException.class,
				() -> trustManager.checkServerTrusted(chain("other"), "RSA"));
	}
}
