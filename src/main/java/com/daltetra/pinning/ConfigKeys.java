/*
 * Holds the names of the Android resources that configure pinning and the HTTP client, the value
 * used when each resource is missing, the exception message texts and the date pattern.
 * ResourceConfig looks resources up by these exact names, so renaming a key here requires renaming
 * the matching resource in the app. The fields are public, static and not final, so code anywhere
 * can reassign them and change what every later reader sees.
 */
package com.daltetra.pinning;

/**
 * Configuration keys, default values and messages.
 */
final public class ConfigKeys {

	// -------------------------------------------------------------
	// Algorithm, certificate type, schemes and resource names of the
	// configurable values.
	// -------------------------------------------------------------
	public static String keyAlgorithm = "RSA";
	/**
	 * PinningTrustManager passes this to TrustManagerFactory.getInstance, so it must name a
	 * factory algorithm the platform provides.
	 */
	public static String certificateType = "X509";
	public static String schemeHttp = "http";
	public static String schemeHttps = "https";

	/**
	 * certificatePubKeyKey and certificateDateExpirationKey are looked up as string resources, the
	 * timeout and port keys as integer resources, and both debug keys as bool resources.
	 */
	public static String certificatePubKeyKey = "certificatePubKey";
	public static String certificateDateExpirationKey = "certificateDateExpiration";
	public static String connectionTimeoutKey = "connectionTimeout";
	public static String socketTimeoutKey = "socketTimeout";
	public static String portHttpKey = "portHttp";
	public static String portHttpsKey = "portHttps";
	public static String debugModeKey = "debugMode";
	public static String debugPinnedModeKey = "debugPinnedMode";

	// -------------------------------------------------------------
	// Default values.
	// -------------------------------------------------------------

	/*
	 * Public key of the pinned server certificate.
	 */
	public static String defaultPublicKey =
	 "30820122300D06092A864886F70D01010105000382010F003082010A0282010100CE5E0A15B1FD4490F063C0288AB12B72AF8B38FB24325E94D43451F8D3D9592C845E539698D37E905FA1E62F70ED9D2F636732D8AFC20B0CCF67B8B96C66E8DD3BEF87620CB01BC607BAB560981B3B3C677BD81F259BA86B63087010AED7BC2AD5E65465B8A36552DECC5751DE7394F19BAF3C40DE377D708A6D6FE99CC3BF4EBD84F8B536D99F036F9CCD28A96BC8D2D902BD1AF945099EF06F2444DE810E41F5921C427FCFACF5AC8789FC7F65ADEC048A55932A757CFBB4B8ADAEF3D1E7F89CB1349B68B07160A2ECFB70B8AC6255882CF52706E06CCF9A8B5E225C22E76EF0E5FF9E3A99767B76D71821764BF2D2475527DB657B73711E6DF1CA349B0B7F0203010001";

	/**
	 * Parsed with dateFormatPattern, so it must keep day/month/year order with slashes.
	 */
	public static String defaultExpirationDate = "10/06/2014";
	/**
	 * Both timeouts are in milliseconds, so 6000 is six seconds.
	 */
	public static int defaultConnectionTimeout = 6000;
	public static int defaultSocketTimeout = 6000;
	public static int defaultPortHttp = 80;
	public static int defaultPortHttps = 443;
	public static boolean defaultDebugMode = false;
	public static boolean defaultDebugPinnedMode = false;

	// -------------------------------------------------------------
	// Error messages.
	// -------------------------------------------------------------
	public static String msgNullCertificateArray = "Array de certificado null ";
	/**
	 * These texts start exception messages; msgExpectedPublicKey is followed by the configured key
	 * and then the key the server sent.
	 */
	public static String msgEmptyCertificate = "Certificado vacio ";
	public static String msgNotRsa = "El tipo de autenticaci\u00f3n no es RSA ";
	public static String msgExpectedPublicKey = "Clave p\u00fablica esperada: ";

	/**
	 * SimpleDateFormat pattern: two-digit day, two-digit month, four-digit year.
	 */
	public static String dateFormatPattern = "dd/MM/yyyy";
}
