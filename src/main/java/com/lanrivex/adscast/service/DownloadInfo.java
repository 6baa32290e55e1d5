/*
 * Holds a download's name and optional progress; the parent argument is discarded.
 */
package com.lanrivex.adscast.service;

public final class DownloadInfo {
	public DownloadInfo(DownloadEntry parent) {}
	
	public String name;
	public DownloadProgress progress;
}
