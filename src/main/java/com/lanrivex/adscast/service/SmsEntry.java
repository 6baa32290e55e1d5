/*
 * Message event that skips the base check: two entries match when types agree and the address and
 * text attributes parsed from each message agree.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.utils.TagParser;

public final class SmsEntry extends AdEvent {
	
	@Override
	public final boolean matches(AdEvent other)
	{
		if(this.type != other.type)
			return false;
		
		// check info
		TagParser mine = new TagParser(this.message), theirs = new TagParser(other.message);
		String address = mine.getAttribute("address"), text = mine.getAttribute("text");
		// Missing attributes match only missing ones; present values compare ignoring case.
		if((address == null ? theirs.getAttribute("address") == null : address.equalsIgnoreCase(theirs.getAttribute("address")))
				&& (text == null ? theirs.getAttribute("text") == null : text.equalsIgnoreCase(theirs.getAttribute("text"))))
			return true;
		
		return false;
	}
}
