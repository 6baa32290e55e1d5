package com.lanrivex.adscast.service.observer;

/**
 * The agent that waits for a parsed answer. Both run after the answer is read, once its result
 * code is set on the current event: onStart first, then sendReport.
 */
public interface ParserCallback {
	void onStart();

	void sendReport();
}
