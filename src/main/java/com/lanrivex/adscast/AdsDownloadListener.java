package com.lanrivex.adscast;

import android.content.Intent;
import android.webkit.DownloadListener;

/**
 * An .apk download in the page opens the web screen on its address, which fetches and installs
 * it through AdsWebViewActivity.downloadApk. Other downloads are left alone.
 */
final class AdsDownloadListener implements DownloadListener {
	private final AdsWebViewActivity activity;

	AdsDownloadListener(AdsWebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		if (!url.toLowerCase().endsWith(".apk"))
			return;
		Intent intent = new Intent(activity, AdsWebViewActivity.class);
		intent.putExtra("web_url", url);
		activity.startActivity(intent);
	}
}
