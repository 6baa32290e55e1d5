/*
 * Collects a client upgrade offer across child elements, keeping the version, download URL and
 * strategy in fields. The "clientUpgradeDetails" text callback saves the offer only for the
 * strategies "demanded" or "depend", then clears every field. The child elements must therefore
 * arrive before it, and each upgrade block starts empty.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.service.observer.XmlListener;
import java.util.Map;

final class UpgradeObserver implements XmlListener {
	private String strategy = null;
	private String version = null;
	private String description = null;
	private String downloadUrl = null;

	UpgradeObserver(final RequestContext context) {
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		return;
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (elementTag.equals("version")) {
			version = new String(xmlSegment);
		} else if (elementTag.equals("description")) {
		} else if (elementTag.equals("downloadURL")) {
			downloadUrl = new String(xmlSegment);
		} else if (elementTag.equals("strategy")) {
			strategy = new String(xmlSegment);
		} else if (elementTag.equals("clientUpgradeDetails")) {
			// Putting the constant first keeps this false, rather than throwing, when no strategy
			// element arrived and strategy is still null.
			if ("demanded".equals(strategy) || "depend".equals(strategy)) {
				AdDatabase.saveUpgrade(version, downloadUrl, null, strategy);
			}
			version = null;
			downloadUrl = null;
			description = null;
			strategy = null;
		}
	}
	
}
