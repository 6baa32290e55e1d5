package com.lanrivex.adscast.view.gif;

/**
 * How GifImageView shows frames while the decoder is still running.
 */
public enum DecodeMode {
	// show each frame as soon as it is decoded
	SYNC_DECODER,
	// start playback only once every frame is decoded
	WAIT_FINISH,
	// show each new frame, then play the whole list when decoding ends
	COVER
}
