/*
 * Receives a registered element's attributes when it opens and its collected text when it closes.
 */
package com.lanrivex.adscast.service.observer;

import com.lanrivex.adscast.service.RequestContext;

import java.util.Map;

public interface XmlListener {
	public void onElementAttributes(RequestContext context, String name, Map attributes);
	public void onElementText(RequestContext context, String name, String text);
}
