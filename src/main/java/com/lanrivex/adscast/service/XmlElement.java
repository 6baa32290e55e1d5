package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import com.lanrivex.adscast.service.observer.XmlTagParser;

import java.util.HashMap;
import java.util.Map;

/**
 * An open element on XmlTagParser's stack.
 */
public final class XmlElement {
	public String name;
	public XmlListener listener;
	public final Map attributes = new HashMap();

	public XmlElement(XmlTagParser parser) {
	}
}
