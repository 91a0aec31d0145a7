package com.dalnetix.bcc.es.services.requests;

import android.content.Context;

import com.dalnetix.bcc.es.handlers.BaseResponseHandler;
import com.octo.android.robospice.request.SpiceRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * A request to the app's server: a form POST of the given parameters and the common ones (date,
 * device, signature, version, user), whose answer is the body as text.
 */
public class OptionalParamsRequest extends SpiceRequest<String> {

	private final Context context;
	private final String url;
	private final List<NameValuePair> params = new ArrayList<NameValuePair>();

	public OptionalParamsRequest(Context context, String url) {
		this(context, url, new ArrayList<NameValuePair>());
	}

	public OptionalParamsRequest(Context context, String url, List<? extends NameValuePair> params) {
		super(String.class);
		this.context = context;
		this.url = url;
		// The given list is copied, so later changes to it don't reach this request.
		this.params.addAll(params);
	}

	/** The given parameters followed by the common ones. */
	public List<NameValuePair> getParams() {
		// Built anew on every call, so the common parameters are fresh for each send.
		List<NameValuePair> all = new ArrayList<NameValuePair>(params);
		// The common parameters come back as one query string and are split back into pairs.
		String common = new BaseResponseHandler(context).prepareQueryParameters(new ArrayList<NameValuePair>());
		for (String pair : common.split("&")) {
			int eq = pair.indexOf('=');
			// Pieces with no name, meaning no '=' or one at the start, are dropped; values are
			// kept as they appear in that string.
			if (eq > 0) {
				// Split at the first '=', so a value that holds '=' stays whole.
				all.add(new BasicNameValuePair(pair.substring(0, eq), pair.substring(eq + 1)));
			}
		}
		return all;
	}

	@Override
	public String loadDataFromNetwork() throws Exception {
		return HttpUtil.post(url, getParams());
	}
}
