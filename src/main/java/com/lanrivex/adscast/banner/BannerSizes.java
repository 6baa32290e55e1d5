/*
 * Maps a screen size to a banner height, judged only by the longer side of the screen.
 */
package com.lanrivex.adscast.banner;

import com.lanrivex.adscast.utils.SizeEntry;

public final class BannerSizes {
	private static final SizeEntry[] popularSizes = {
		new SizeEntry(240, 36), // BANNER
		new SizeEntry(320, 36), // BANNER
		new SizeEntry(360, 36), // BANNER
		new SizeEntry(480, 36), // BANNER
		new SizeEntry(800, 36),	// BANNER
	};
	
	public static int getAdHeight(int width, int height) {
		// Using the longer side keeps the result the same in both orientations: 320x480 gives 36,
		// and 480x854 gives 72.
		int side = Math.max(width, height);
		if (side <= 480) {
			return 36;
		} else {
			return 72;
		}
	}
}
