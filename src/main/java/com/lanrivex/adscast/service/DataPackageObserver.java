/*
 * Saves form-linked data packages. An id attribute names the context's current group and looks up
 * the matching form item in the shared item list. The "dataPackage" text callback then persists
 * the collected group under that item's groupId for the session's product, and resets the group in
 * either case.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.service.observer.XmlListener;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import java.util.Iterator;
import java.util.Map;

final class DataPackageObserver implements XmlListener {
	private RequestContext context = null;
	private Item formDelivery = null;

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		for (Iterator itor = attributes.keySet().iterator(); itor.hasNext();) {
			final String name = (String) itor.next();
			final String value = (String) attributes.get(name);
			if (name.equals("id")) {
				context.getGroup().groupName = new String(value);
				// The list exists only during a form-get body, so outside one no item is found and
				// the package is later discarded unsaved.
				if (this.context.itemList != null) {
					formDelivery = this.context.itemList.findItem(value);
				}
			}
		}
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (elementTag.equals("dataPackage")) {
			if (formDelivery != null) {
				final AdEvent session = AgentContext.getInstance().getCurrentSession();
				AdDatabase.saveDataPackage(session.productId, formDelivery.groupId, context.getGroup());
			}
			context.getGroup().reset();
			formDelivery = null;
		}
	}
	DataPackageObserver(final RequestContext context) {
		this.context = context;
		formDelivery = null;
	}
}
