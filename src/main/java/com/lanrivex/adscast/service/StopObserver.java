/*
 * Handles stop and log-acknowledgement messages. "stop" text lists product ids, and each stop key
 * stored for each of those products is sent to the view notifier as message 1000. "logAccepted"
 * passes a positive accepted count to the database.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.service.observer.XmlListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class StopObserver implements XmlListener {

	StopObserver(final RequestContext context) {
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		return;
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (elementTag.equals("stop")) {
			if (xmlSegment != null && xmlSegment.length() > 0) {
				String[] elements = xmlSegment.split(",");
				for (int i = 0; i < elements.length; i++) {
					// Each element must be a plain number; "3, 4", with a space, makes parseLong
					// throw.
					long productId = Long.parseLong(elements[i]);
					ArrayList stops = new ArrayList();
					AdDatabase.loadStops(productId, stops);
					for (Iterator itor = stops.iterator(); itor.hasNext();) {
						final AdKey key = (AdKey) itor.next();
						ViewNotifier.getInstance().dispatchMessage(1000, key);
					}
				}
			}
		} else if (elementTag.equals("logAccepted")) {
			final int accepted = Integer.parseInt(xmlSegment);
			// Zero or negative counts are ignored.
			if (accepted > 0) {
				AdDatabase.logAccepted(accepted);
			}
		}
	}
	
}
