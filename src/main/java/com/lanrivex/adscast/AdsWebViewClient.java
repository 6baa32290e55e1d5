package com.lanrivex.adscast;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the links of the page in this web view instead of handing them to a browser.
 */
final class AdsWebViewClient extends WebViewClient {
	AdsWebViewClient(AdsWebViewActivity activity) {
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
