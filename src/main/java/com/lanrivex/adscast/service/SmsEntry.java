package com.lanrivex.adscast.service;

public final class SmsEntry extends AdEvent {
	
	@Override
	public final boolean matches(AdEvent other)
	{
		// Events of a different type never match.
		if(this.type != other.type)
			return false;
		
		// check info
		if(((String)null).equalsIgnoreCase(null) && ((String)null).equalsIgnoreCase(null))
			return true;
		
		return false;
	}
}
