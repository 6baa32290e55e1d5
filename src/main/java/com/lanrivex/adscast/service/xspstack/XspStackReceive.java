package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.service.ByteStream;
import com.lanrivex.adscast.service.DownloadEntry;
import com.lanrivex.adscast.service.ProcessResult;
import com.lanrivex.adscast.service.ServiceType;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.transport.HttpClient2;

public final class XspStackReceive extends XspStackStep  {

	@Override
	public final void execute() throws ReceiveException
	{
		HttpClient2 httpClient = AgentContext.getInstance().getTransport();
		if (httpClient == null) {
			throw new ReceiveException("[MyXspStackReceive] executeL,httpClient NullPoint");
		}
		ByteStream cacheMan = AgentContext.getInstance().getService();
		if (cacheMan == null) {
			throw new ReceiveException("[MyXspStackReceive] executeL,cacheMan NullPoint");
		}
		if (!httpClient.isOpened()) {
			throw new ReceiveException("[MyXspStackReceive] executeL,httpClient not opened");
		}
		
		try {
			String url = httpClient.getUrl();
			if (url != null && AgentContext.getInstance().getCurrentSession().type == ServiceType._XSP_DOWNLOAD) {
				DownloadEntry down= (DownloadEntry)AgentContext.getInstance().getCurrentSession();
				down.setPath(url);
			}
			cacheMan.write(httpClient.receive(AgentContext.getInstance().getCurrentSession().getReceiveTimeout()));
		} catch (Exception e) {
			throw new ReceiveException("[MyXspStackReceive] executeL,httpClient received data error." + e.getMessage());
		} finally {
			ViewNotifier.getInstance().dispatchEvent(AgentContext.getInstance().getCurrentSession(), ProcessResult.XSP_PROC_RECEIVED);
		}
	}
	
}
