/*
 * Background loop that steps through the decoder's linked frames, publishes each bitmap to the
 * view, pings its frameHandler and sleeps for that frame's duration. It stops when running turns
 * false or no handler exists.
 */
package com.lanrivex.adscast.view.gif;

import android.os.Message;
import android.os.SystemClock;

final class FrameDecodeThread extends Thread {
	private GifImageView view;
	FrameDecodeThread(GifImageView view){
		this.view = view;
	}
	
	
	@Override
	public void run() {
		if (view.decoder == null) return;
		while(view.running){
			// While the view is busy the loop polls every 10 ms without advancing.
			if (view.busy) {
				SystemClock.sleep(10);
				continue;
			}
			// advance to the next frame; without looping stay on the last one
			GifDecoder decoder = view.decoder;
			GifFrame frame;
			if (!decoder.started) {
				decoder.started = true;
				frame = decoder.firstFrame;
			}
			else {
				// With loopMode 0 the last frame is re-sent each cycle; otherwise, for frames A
				// then B, playback runs A, B, A, B.
				if (decoder.loopMode == 0) {
					if (decoder.currentFrame.next != null) {
						decoder.currentFrame = decoder.currentFrame.next;
					}
				}
				else {
					decoder.currentFrame = decoder.currentFrame.next;
					if (decoder.currentFrame == null) {
						decoder.currentFrame = decoder.firstFrame;
					}
				}
				frame = decoder.currentFrame;
			}

			view.frame = frame.bitmap;
			long t = frame.duration;
			
			if (view.frameHandler == null) break;
			Message msg = view.frameHandler.obtainMessage();
			view.frameHandler.sendMessage(msg);
			
			SystemClock.sleep(t);
		}
	}
}
