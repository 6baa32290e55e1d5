package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.service.ProcessResult;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.transport.HttpClient2;

public final class XspStackDisconnect extends XspStackStep {

	@Override
	public final void execute() throws DisconnectException{
		HttpClient2 httpClient = AgentContext.getInstance().getTransport();
		if (httpClient == null) {
			throw new DisconnectException("[MyXspStackDisconnect] executeL,httpClient NullPoint");
		}
			
		try {
			httpClient.close();
		} catch (Exception e) {
			throw new DisconnectException("[MyXspStackDisconnect] httpClient closeL:" + e.getMessage());
		} finally {
			AgentContext.getInstance().setTransport(null);
			ViewNotifier.getInstance().dispatchEvent(AgentContext.getInstance().getCurrentSession(), ProcessResult.XSP_PROC_DISCONNECTED);
		}
	}
}
