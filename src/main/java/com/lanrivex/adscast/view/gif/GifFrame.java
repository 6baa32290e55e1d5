/*
 * One decoded frame with its display time in milliseconds, linked to the next frame.
 */
package com.lanrivex.adscast.view.gif;

import android.graphics.Bitmap;

/*
 * Gif图片帧
 */
public final class GifFrame {
	public Bitmap bitmap;
	public int    duration;
	public GifFrame next = null;
	
	public GifFrame(Bitmap b, int d){
		bitmap   = b;
		duration = d;
	}
}
