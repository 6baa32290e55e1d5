package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.utils.TagParser;

import java.io.UnsupportedEncodingException;

/**
 * Caches the text of the current SMS event, taken from its tag's text attribute.
 */
public final class SmsInitStep extends XspStackHeader {

	@Override
	public final void execute() {
		super.execute();
		String text = new TagParser(AgentContext.getInstance().getCurrentSession().message).getAttribute("text");
		try {
			if (text != null)
				AgentContext.getInstance().getService().write(text.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
