/*
 * Download event whose progress and file path are created lazily by their setters; matching adds
 * only a progress comparison to the base check, ignoring name and path.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.AdCallback;

public final class DownloadEntry extends AdEvent {
	public DownloadInfo info;
	public DownloadFile file;

	DownloadEntry(AdCallback callback) 
	{
		this.info= null;
		this.file= null;
		
		this.type = ServiceType._XSP_DOWNLOAD;
		this.callback = callback;
		
		this.info = new DownloadInfo(this);
	}
	
	/**
	 * Progress stays null until the first call creates it.
	 */
	public final void setProgress(int per)
	{
		if(this.info.progress == null)
			this.info.progress = new DownloadProgress(this.info);
		this.info.progress.percent = per;
	}
	
	public final void setPath(String path)
	{
		if(this.file == null)
			this.file = new DownloadFile(this);
		this.file.path = path;
	}
	
	@Override
	public final boolean matches(AdEvent other)
	{
		if(!super.matches(other))
			return false;
		
		// check info
		if(this.info.progress != null && ((DownloadEntry)other).info.progress != null)
		{
			// Reached with progress on both sides; progress on just one side means no match, and
			// on neither side progress is ignored.
			if(this.info.progress.percent != ((DownloadEntry)other).info.progress.percent)
				return false;
		}
		else if(this.info.progress != null || ((DownloadEntry)other).info.progress != null) 
			return false;
		
		return true;
	}

}
