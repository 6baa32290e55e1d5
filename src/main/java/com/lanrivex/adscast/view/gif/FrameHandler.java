package com.lanrivex.adscast.view.gif;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Redraws the view on the main thread. The decoder and the playback thread post one message per
 * frame.
 */
final class FrameHandler extends Handler {
	private final GifImageView view;

	FrameHandler(GifImageView view) {
		super(Looper.getMainLooper());
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		view.invalidate();
	}
}
