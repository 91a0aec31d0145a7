/*
 * Fetches an XML document through the tracker's request 4 and reads the text of the transcoder
 * element under the app root, using Android's SAX helpers. parse() must run before
 * getTranscoder(), which otherwise returns null.
 */
package com.daltetra.mcmsdk.parsers;

import android.content.Context;
import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.util.Xml;

import com.daltetra.mcmsdk.controllers.Tracker;

public class TranscoderSAXParser {
	public static final String TAG = TranscoderSAXParser.class.getSimpleName();
	private Context mContext;
	String mTranscoder;

	public TranscoderSAXParser(Context context){
		mContext = context;
	}

	public void parse() throws Exception{
		RootElement root = new RootElement(RAIZ);

		/* INICIO ADV */
		Element daily = root.getChild(CAMPOS_ADV_RAIZ.TRANSCODER);
		daily.setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				// If the element appears more than once, the last body wins. Without the element,
				// the field stays null.
				mTranscoder = body;
			}
		});

		// Request 4 returns the transcoder XML
		String data = Tracker.getInstance(mContext).getmRequestTraffic().sendRequest(	4,
																					null);

		Xml.parse(data, root.getContentHandler());
	}

	public String getTranscoder() {
		return mTranscoder;
	}

	/* CONSTANTES */
	private static final String RAIZ = "app";
	private interface CAMPOS_ADV_RAIZ{
		final static String TRANSCODER = "transcoder";
	}
}
