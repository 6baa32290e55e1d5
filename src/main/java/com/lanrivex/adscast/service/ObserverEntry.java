package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;

/**
 * The listener registered for one element name.
 */
public final class ObserverEntry {
	public final XmlListener observer;

	ObserverEntry(XmlListener observer) {
		this.observer = observer;
	}
}
