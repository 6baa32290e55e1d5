package com.lanrivex.adscast.view;

import android.util.DisplayMetrics;

/**
 * Cell and spacing sizes of the action grid for a display: 60 by 60 dp cells, 8 dp apart.
 */
final class GridMetrics {
	int columnWidth;
	int itemHeight;
	int verticalSpacing;
	int horizontalSpacing;

	static GridMetrics fromDisplayMetrics(DisplayMetrics display) {
		GridMetrics metrics = new GridMetrics();
		metrics.columnWidth = Math.round(60 * display.density);
		metrics.itemHeight = metrics.columnWidth;
		metrics.verticalSpacing = Math.round(8 * display.density);
		metrics.horizontalSpacing = metrics.verticalSpacing;
		return metrics;
	}
}
