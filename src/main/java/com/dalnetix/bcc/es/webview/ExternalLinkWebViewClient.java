/*
 * Hands every link clicked in a WebView to whichever app handles ACTION_VIEW, and never loads the
 * page itself.
 */
package com.dalnetix.bcc.es.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalnetix.bcc.es.R;
import com.dalnetix.bcc.es.activities.SimpleWebViewActivity;

/**
 * Implementation for WebViewClient which allows redirection to external apps
 * 
 */
public final class ExternalLinkWebViewClient extends WebViewClient {

    private Context context = null;

    public ExternalLinkWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Without a context the link is neither opened nor loaded.
        if (context != null) {
            // The context must be a SimpleWebViewActivity, since it is cast for the slide
            // transition.
            context.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url)));
            ((SimpleWebViewActivity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        // Returning true stops the WebView from loading the url itself.
        return true;
    }
}
