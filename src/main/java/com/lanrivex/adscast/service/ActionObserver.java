/*
 * Applies "action" elements to the local ad store. The attributes callback records the element's
 * productId. The text callback then clears and/or resets that product when its text contains
 * "clear" or "reset". The id is held in a field between the two callbacks, so the attributes
 * callback must come first for each element.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.service.observer.XmlListener;
import java.util.Iterator;
import java.util.Map;

final class ActionObserver implements XmlListener {
	private long productId = -1;

	ActionObserver(final RequestContext context) {
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		if (!elementTag.equals("action")) {
			return;
		}
		// Reset first, so an action without a productId attribute does not reuse the id from the
		// previous action.
		productId = -1;
		if (attributes != null) {
			for (Iterator itor = attributes.keySet().iterator(); itor.hasNext();) {
				final String name = (String) itor.next();
				final String value = (String) attributes.get(name);
				if (name.equals("productId")) {
					if (value != null && value.length() > 0) {
						productId = Long.parseLong(value);
					}
				}
			}
		}
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (!elementTag.equals("action")) {
			return;
		}

		// Both checks are plain substring tests and run independently, so text containing both
		// words clears the product and then resets it.
		int pos = xmlSegment.indexOf("clear");
		if (pos >= 0) {
			AdDatabase.clearProduct(productId);
		}
		pos = xmlSegment.indexOf("reset");
		if (pos >= 0) {
			AdDatabase.resetProduct(productId);
		}
	}
	
}
