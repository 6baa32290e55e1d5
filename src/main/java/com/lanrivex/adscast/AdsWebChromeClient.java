package com.lanrivex.adscast;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading progress in the window's progress bar (Window.FEATURE_PROGRESS).
 */
final class AdsWebChromeClient extends WebChromeClient {
	private final Activity activity;

	AdsWebChromeClient(Activity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// The window's scale runs to 10000.
		activity.setProgress(newProgress * 100);
	}
}
