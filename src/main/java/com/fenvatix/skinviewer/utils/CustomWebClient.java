/*
 * Keeps link navigation inside the WebView by loading each requested URL itself and returning
 * true.
 */
package com.fenvatix.skinviewer.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
