package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.service.ByteStream;
import com.lanrivex.adscast.service.xspagent.AgentContext;

public final class XspStackDisposal extends XspStackStep {
	private DataDisposal disposal = null;
	
	public XspStackDisposal(DataDisposal aDisposal) {
		this.disposal = aDisposal;
	}
	
	@Override
	public final void execute() throws DisposalException {
		ByteStream cacheMan = AgentContext.getInstance().getService();
		if (cacheMan == null) {
			throw new DisposalException("[MyXspStackDisposal] cacheMan NullPoint"); 
		}

		if (cacheMan.size() == 0) {
			throw new DisposalException("[MyXspStackDisposal] cache data is null, not receive any data");
		}
		try {
			int count = cacheMan.size();
			byte[] data;
			if (count == 0) {
				data = null;
			} else {
				data = new byte[count];
				cacheMan.buffer.read(data, count);
			}
			disposal.dispose(data);
		} catch (Exception e) {
			throw new DisposalException("MyXspStackDisposal Disposal:" + e.getMessage());
		} finally {
			cacheMan.reset();
		}
	}

}
