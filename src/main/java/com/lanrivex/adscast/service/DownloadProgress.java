/*
 * Holds a download's completion percent; the info argument is not kept.
 */
package com.lanrivex.adscast.service;

public final class DownloadProgress {
	public DownloadProgress(DownloadInfo downloadInfo) {
	}
	
	public int percent;
}
