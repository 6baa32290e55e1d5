package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.transport.HttpClient2;

public final class HttpSendMethod extends DataSender {

	@Override
	public final void send(byte[] aData) throws SendException {
		if (aData == null || aData.length == 0) {
			throw new SendException("[MyHttpSendMethod] no data");
		} 
		HttpClient2 httpClient = AgentContext.getInstance().getTransport();
		if (httpClient == null) {
			throw new SendException("[MyHttpSendMethod] Send,httpClient NullPoint");
		}
		
		if (!httpClient.isOpened()) {
			throw new SendException("[MyHttpSendMethod] Send,httpClient not opened");
		}
		
		try {
			httpClient.send(aData);
		} catch (Exception e) {
			throw new SendException("[MyHttpSendMethod] Send,httpClient send data error." + e.getMessage());
		}
	}

}
