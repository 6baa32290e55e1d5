/*
 * Calls the owning activity's downloadApk on a separate thread, so the HTTP request runs off the
 * main thread.
 */
package com.lanrivex.adscast;

final class DownloadThread extends Thread {
	private AdsWebViewHandler owner;

	DownloadThread(final AdsWebViewHandler owner) {
		this.owner = owner;
	}

	public final void run() {
		this.owner.activity.downloadApk();
	}
}
