/*
 * Registered for the "dataDeliveries" element but acts on nothing: attributes are ignored, and the
 * text callback only tests the tag, with an empty branch.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import java.util.Map;

final class DataDeliveryObserver implements XmlListener {

	DataDeliveryObserver(final RequestContext context) {
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		return;
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (elementTag.equals("dataDeliveries")) {
		}
	}
	
}
