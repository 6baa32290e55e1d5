package com.lanrivex.adscast.utils;

public final class SizeEntry {
	public final int width;
	public final int height;

	public SizeEntry(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
