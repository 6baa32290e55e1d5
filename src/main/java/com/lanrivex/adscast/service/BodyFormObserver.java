/*
 * Manages the shared item list on the request context around the "body" element. Opening the body
 * in a form-get session installs an empty ItemList for later observers to fill, and the body's
 * text callback drops it again.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import java.util.Map;

final class BodyFormObserver implements XmlListener {
	private RequestContext context;

	BodyFormObserver(final RequestContext context) {
		this.context = context;
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		if (!elementTag.equals("body")) {
			return;
		}

		final AdEvent session = AgentContext.getInstance().getCurrentSession();
		// Other session types leave whatever list is already set on the context.
		if (session.type == ServiceType._XSP_GET_FORM) {
			this.context.itemList = new ItemList();
		}
		return;
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (!elementTag.equals("body")) {
			return;
		}
		
		this.context.itemList = null;
	}
	
}
