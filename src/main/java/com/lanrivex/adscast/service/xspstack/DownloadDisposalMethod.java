package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.DownloadEntry;
import com.lanrivex.adscast.service.ProcessResult;
import com.lanrivex.adscast.service.xspagent.AgentContext;

import java.io.FileOutputStream;
import java.io.OutputStream;

public final class DownloadDisposalMethod extends DataDisposal {
	
	@Override
	public final void dispose(byte[] aData) throws DisposalException {
		OutputStream outstream;
		try {
			if (aData == null || aData.length == 0) {
				throw new DisposalException("[MyDownloadDisposalMethod] aBody NullPointer"); 
			}
			AdEvent ev = AgentContext.getInstance().getCurrentSession();
			if (ev == null)
				throw new DisposalException("[MyDownloadDisposalMethod] currentApi NullPointer");
			
			DownloadEntry down;
			down = (DownloadEntry)ev;
			try {
				outstream = new FileOutputStream(down.info.name);
				try {
					outstream.write(aData, 0, aData.length);
					outstream.flush();
				} finally {
					outstream.close();
				}
				down.payload.code = "000000";
			} catch (Exception ex) {
				ex.printStackTrace();
				throw ex;
			}
				
		} catch (Exception e) {
			e.printStackTrace();
			throw new DisposalException("[MyDownloadDisposalMethod] download:" + e.getMessage());
		} finally {
			ViewNotifier.getInstance().dispatchEvent(AgentContext.getInstance().getCurrentSession(), ProcessResult.XSP_PROC_DISPOSALED);
		}
	}

}
