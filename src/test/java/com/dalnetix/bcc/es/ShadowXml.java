package com.dalnetix.bcc.es;

import android.util.Xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * The host's part for android.util.Xml.parse: Android parses with its native Expat library, which
 * Robolectric does not have; the JDK's SAX parser does the same work here.
 */
@Implements(Xml.class)
public class ShadowXml {

	/**
	 * Every call of Xml.parse(String, ContentHandler) under this shadow comes here.
	 */
	@Implementation
	protected static void parse(String xml, ContentHandler contentHandler) throws org.xml.sax.SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// With namespaces on, handlers get localName and uri filled in; with them off, the JDK
			// leaves localName empty.
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(contentHandler);
			reader.parse(new InputSource(new StringReader(xml)));
		} catch (javax.xml.parsers.ParserConfigurationException | java.io.IOException e) {
			// Setup and read errors are wrapped in the one checked exception that the Android
			// signature declares.
			throw new org.xml.sax.SAXException(e);
		}
	}
}
