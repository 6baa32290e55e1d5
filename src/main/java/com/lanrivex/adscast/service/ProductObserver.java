/*
 * Updates the cached registry of one product from a product configuration. An id attribute selects
 * the product. Later text callbacks for dailyLimit and profileURL write and save the registry
 * until the "productConfig" text callback clears the selection.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdCacheDao;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.service.observer.XmlListener;
import java.util.Iterator;
import java.util.Map;

final class ProductObserver implements XmlListener {
	private long productId = -1;

	ProductObserver(final RequestContext context) {
	}

	/**
	 * Any element carrying an id attribute selects the product the following elements apply to.
	 */
	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		for (Iterator itor = attributes.keySet().iterator(); itor.hasNext();) {
			final String name = (String) itor.next();
			final String value = (String) attributes.get(name);
			if (name.equals("id")) {
				productId = Long.parseLong(value);
			}
		}
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		// With no selection, or an id of 0 or below, every text callback is skipped, including
		// productConfig.
		if (productId <= 0) {
			return;
		}
		final AdCacheDao dao = new AdCacheDao();
		// Products absent from the cache are skipped, so their configuration is dropped.
		if (!AdCacheDao.exists(productId)) {
			return;
		}
		final AdRegistry registry = dao.getRegistry(productId);
		if (elementTag.equals("dailyLimit")) {
			// Non-numeric text makes Integer.valueOf throw before the registry is saved.
			registry.dailyLimit = Integer.valueOf(xmlSegment);
			registry.save();
		} else if (elementTag.equals("profileURL")) {
			registry.profileUrl = xmlSegment;
			registry.save();
		} else if (elementTag.equals("productConfig")) {
			productId = -1;
		}
	}
	
}
