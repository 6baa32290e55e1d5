/*
 * Tracks open XML elements on a stack: each start tag the registry accepts is pushed with its
 * attributes and its name's registered listener, text is collected, and at the matching end tag
 * the listener gets that text before the pop. reset seeds the xsp-protocol root; finishDocument
 * empties the stack.
 */
package com.lanrivex.adscast.service.observer;

import java.util.ArrayList;

import org.xml.sax.Attributes;

import com.lanrivex.adscast.service.ObserverEntry;
import com.lanrivex.adscast.service.RequestContext;
import com.lanrivex.adscast.service.XmlElement;

public class XmlTagParser
{
	public ParserCallback handler = null;
	public RequestContext registry = null;
	public ArrayList stack = null;
	public String text = null;
	
	public void reset() {
		this.stack.clear();
		this.text = null;
        this.pushElement("xsp", "xsp-protocol");
	}
  
	public void finishDocument() {
		this.resetStack();
	}
	
	/**
	 * Elements the registry rejects are never pushed. Their end tags then fail isCurrentElement,
	 * reach no listener and leave the stack unchanged.
	 */
	public void startElement(String namespace, String name, Attributes a) {
		// Clearing here means an element's text covers only what follows its last child, since
		// endElement clears it too; for <a>x<b/>y</a>, a receives y.
		this.text = null;
    	// 忽略注册表不接受的元素
		if(registry.accepts(namespace, name)) {
			// currentElement now returns the element just pushed, because push appends to the top.
			pushElementWithAttributes(namespace, name, a);
			XmlElement element= this.currentElement();
    		if(element.listener != null)
    			element.listener.onElementAttributes(registry, name, element.attributes);
		}
	}
	
	public void endElement(String namespace, String name) {
		//先调用侦听方法然后再处理堆栈
		XmlElement element= this.currentElement();
		if(element != null && this.isCurrentElement(name)) {
			if(element.listener != null)
				element.listener.onElementText(registry, name, text);
		}
		if(this.isCurrentElement(name)) {
			this.popElement();
		}
		this.text = null;
	}
	
	/**
	 * Text may arrive in several pieces; they are concatenated until the next start or end tag
	 * clears them.
	 */
	public void appendText(String newValue) {
		if(this.text == null)
			text = newValue;
		else
			text =this.text+newValue;
	}
	
    public XmlTagParser(ParserCallback _handler) {
        super();
        handler = _handler;
        registry = new RequestContext(this);
        
        // stack，用于维护所有的元素
        stack = new ArrayList();
        text = null;
    }

	public ParserCallback getHandler() {
		return handler;
	}
	
	public void resetStack()
	{
		stack.clear();
		text = null;
	}
	public void popElement()
	{
		int sz = this.stack.size();
		if(sz > 0)
		{
			stack.remove(sz-1);
		}
	}
	
	public XmlElement currentElement()
	{
		if(!stack.isEmpty())
			return (XmlElement)stack.get(stack.size() - 1);
		else
			return null;
	}
	
	public boolean isCurrentElement(String name)
	{
		if(stack.isEmpty())
			return false;

		XmlElement element = this.currentElement();
		// Exact, case-sensitive name comparison; namespaces play no part.
		return element.name.equals(name);
	}
	
	public void pushElement(String namespace, String name)
	{
		XmlElement element = new XmlElement(this);
		element.name = name;
		
		// Listener lookup uses the name alone; namespace is ignored.
		ObserverEntry entry = registry.getEntry(name);
		if(!(RequestContext.isEmpty(entry)))
			element.listener = entry.observer;
		else
			element.listener = null;
		
		stack.add(element);
	}
	
	public void pushElementWithAttributes(String namespace, String name, Attributes a)
	{
		pushElement(namespace, name);
		
		XmlElement element = this.currentElement();
		// new attributes for the element
        for (int i = 0; i < a.getLength(); i++) {
			// Attributes are keyed by local name, so two differing only in namespace keep the last
			// value.
			String localName = a.getLocalName(i);
			String value = a.getValue(i);
			element.attributes.put(localName, value);
        }	
	}
}
