/*
 * Ignores every element: both callbacks return immediately, and the constructor keeps nothing from
 * the context.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import java.util.Map;

final class NoOpObserver implements XmlListener {

	NoOpObserver(final RequestContext context) {
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		return;
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		return;
	}
	
}
