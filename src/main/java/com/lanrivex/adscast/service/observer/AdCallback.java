package com.lanrivex.adscast.service.observer;

import com.lanrivex.adscast.service.AdEvent;

/**
 * Told by the session when it is done with an event, whatever the outcome.
 */
public interface AdCallback {
	void handleEvent(AdEvent event);
}
