package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.service.xspagent.AgentContext;

/**
 * Caches the request of the current event, whose tag message is its body.
 */
public final class GetFormInitStep extends XspStackHeader {

	@Override
	public final void execute() {
		super.execute();
		writeRequest(AgentContext.getInstance().getCurrentSession().message);
	}
}
