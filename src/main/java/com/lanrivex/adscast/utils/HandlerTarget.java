/*
 * Carries an Android Handler together with an integer message code in public fields for the code
 * that posts to it.
 */
package com.lanrivex.adscast.utils;

import android.os.Handler;

public final class HandlerTarget {

	public int messageCode;
	public Handler handler;

	public HandlerTarget(final AppHolder outer, Handler newHandler, int newMessage, int newMessageCode ) {
		handler = newHandler;
		messageCode = 100004;
	}
}
