package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.service.xspagent.AgentContext;

/**
 * Caches a report: its tag message, followed by the stored traces for the server to take.
 */
public final class NopeInitStep extends XspStackHeader {

	@Override
	public final void execute() {
		super.execute();
		writeRequest(AgentContext.getInstance().getCurrentSession().message + "<traces>" + AdDatabase.listTraces() + "</traces>");
	}
}
