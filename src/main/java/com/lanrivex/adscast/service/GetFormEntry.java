/*
 * Form-request event whose matching adds one status rule to the base check; message and billing
 * type are never compared.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.AdCallback;

public final class GetFormEntry extends AdEvent {
	public GetFormInfo info;
	private GetFormExtra extra;

	GetFormEntry(AdCallback callback) 
	{
		this.type = ServiceType._XSP_GET_FORM;
		this.callback = callback;
		this.info = new GetFormInfo(this);
		this.info.status = 0;
		this.info.message = null;
		
		
		this.extra = new GetFormExtra(this);
	}
	
	@Override
	public final boolean matches(AdEvent other)
	{
		// Beyond that, a status-0 entry never matches one with positive status; any other pair
		// matches.
		if(!super.matches(other))
			return false;
		
		// check info
		if((this.info.status == 0) && (((GetFormEntry)other).info.status > 0))
			return false;
		
		return true;
	}
}
