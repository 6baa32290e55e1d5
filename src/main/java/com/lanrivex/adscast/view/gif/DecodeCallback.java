package com.lanrivex.adscast.view.gif;

/**
 * Receives the decoder's progress. It is called on the decoding thread.
 */
public interface DecodeCallback {
	/**
	 * @param success  false only when decoding failed
	 * @param frameState 1 after each decoded frame, -1 when decoding has ended
	 */
	void onDecodeResult(boolean success, int frameState);
}
