/*
 * Activation event matching another when the base check passes, enabled flags agree and, if this
 * entry is named, names agree ignoring case.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.AdCallback;

public final class ActivationEntry extends AdEvent {
	public ActivationInfo info;
	public ActivationExtra extra;

	@Override
	public final boolean matches(AdEvent other)
	{
		if(!super.matches(other))
			return false;
		
		// check info
		if(this.info.enabled != ((ActivationEntry)other).info.enabled)
			return false;
		// A null name on this side skips the name check, so it matches any name.
		if(this.info.name != null && !this.info.name.equalsIgnoreCase(((ActivationEntry)other).info.name)) 
			return false;
		return true;
	}
	
	ActivationEntry(AdCallback callback) 
	{
		this.type = ServiceType._XSP_ACTIVATION;
		this.callback = callback;
		
		info= new ActivationInfo(this);
		info.name = null;
		info.enabled = false;
		
		extra = new ActivationExtra(this);
	}
}
