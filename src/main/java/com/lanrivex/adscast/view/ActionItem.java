package com.lanrivex.adscast.view;

import android.graphics.Bitmap;

/**
 * A cell of the action grid: the action key and its icon.
 */
final class ActionItem {
	String key;
	Bitmap icon;
}
