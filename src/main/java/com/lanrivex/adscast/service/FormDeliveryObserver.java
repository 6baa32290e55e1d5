package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import java.util.Map;

/**
 * Neither callback changes any state; both formDeliveries checks have no body.
 */
final class FormDeliveryObserver implements XmlListener {

	FormDeliveryObserver(final RequestContext context) {
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		if (elementTag.equals("formDeliveries")) {
		}
		return;
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (elementTag.equals("formDeliveries")) {
		}
	}
	
}
