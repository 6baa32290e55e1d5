package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.service.ByteStream;
import com.lanrivex.adscast.service.xspagent.AgentContext;

public final class XspStackSend extends XspStackStep {
	private DataSender sender;
	
	public XspStackSend(DataSender aSender) {
		this.sender = aSender;
	}
	
	@Override
	public final void execute() throws SendException {
		ByteStream cacheMan = AgentContext.getInstance().getService();
		if (cacheMan == null) {
			throw new SendException("[MyXspStackSend] executeL,cacheMan NullPoint");
		}
		if (cacheMan.size() > 0) {
			byte[] data = new byte[cacheMan.size()];
			cacheMan.buffer.read(data, cacheMan.size());

			try {
				sender.send(data);
			} catch (Exception e) {
				throw new SendException("[MyXspStackSend] executeL,httpClient send data error." + e.getMessage());
			} finally {
				cacheMan.reset();
			}
		}
	}

}
