/*
 * Holds a download's file path; the parent argument is not kept.
 */
package com.lanrivex.adscast.service;

public final class DownloadFile {
	 public DownloadFile(DownloadEntry parent) {}
	 public String path;
}
