package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.ProcessResult;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.transport.HttpClient2;

public final class XspStackConnect extends XspStackStep {
	private final int timeoutMillis;
	public XspStackConnect(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}
	
	@Override
	public final void execute() throws ConnectException {
		try {
			AdEvent currentApi = AgentContext.getInstance().getCurrentSession();
			AgentContext.getInstance().setTransport(new HttpClient2());
			
			if (AgentContext.getInstance().getService().size() == 0) {
				AgentContext.getInstance().getTransport()
					.open(currentApi.url);
			} else {
				AgentContext.getInstance().getTransport()
					.open(currentApi.url, "text/xml", AgentContext.getInstance().getService().size());
			}
			AgentContext.getInstance().getTransport().request(timeoutMillis);
		} catch (Exception e) {
			throw new ConnectException("[MyXspStackConnect] executeL" + e.getMessage());
		} finally {
			ViewNotifier.getInstance().dispatchEvent(AgentContext.getInstance().getCurrentSession(), ProcessResult.XSP_PROC_CONNECTED);
		}

	}

}
