package com.lanrivex.adscast.service.xspstack;

import android.telephony.SmsManager;

import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.utils.TagParser;

/**
 * Sends the text SmsInitStep cached as one SMS to the address of the current SMS event.
 */
public final class SmsDataSender extends DataSender {

	@Override
	public final void send(byte[] aData) throws SendException {
		String address = new TagParser(AgentContext.getInstance().getCurrentSession().message).getAttribute("address");
		if (address == null || aData == null || aData.length == 0) {
			throw new SendException("[MySmsDataSender] no address or text");
		}
		try {
			SmsManager.getDefault().sendTextMessage(address, null, new String(aData, "UTF-8"), null, null);
		} catch (Exception e) {
			throw new SendException("[MySmsDataSender] send:" + e.getMessage());
		}
	}
}
