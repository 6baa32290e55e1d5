/*
 * Event type whose matching, after the base check, requires code, label and value to agree
 * ignoring case.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.AdCallback;

public final class NopeEntry extends AdEvent {
	public NopeInfo info;
	public NopeExtra extra;

	@Override
	public final boolean matches(AdEvent other)
	{
		if(!super.matches(other))
			return false;
		
		// check info
		if(this.info.code.equalsIgnoreCase(((NopeEntry)other).info.code) &&
		   this.info.label.equalsIgnoreCase(((NopeEntry)other).info.label) &&
		   this.info.value.equalsIgnoreCase(((NopeEntry)other).info.value))
		{
		}
		else {
			// Reached when any of the three differs; the empty branch above falls through to true.
			return false;
		}
		return true;
	}
	
	
	NopeEntry(AdCallback callback) 
	{
		this.type = ServiceType._XSP_NOPE;
		this.callback = callback;
		
		info = new NopeInfo(this);
		info.code = null;
		info.label = null;
		
		extra = new NopeExtra(this);	
	}

}
