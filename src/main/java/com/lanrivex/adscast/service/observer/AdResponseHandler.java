/*
 * Routes asynchronous loading events to a banner view: onMessage turns numeric codes into loader
 * and listener calls, and onResult forwards drop and download results as messages to the view's
 * handler. Owner state is read through static view accessors.
 */
package com.lanrivex.adscast.service.observer;

import android.os.Message;

import com.lanrivex.adscast.banner.AdContentView;
import com.lanrivex.adscast.banner.BannerState;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.ProcessResult;
import com.lanrivex.adscast.service.ServiceType;

public class AdResponseHandler {
	
	/* save an owner property */
	public final AdContentView owner;
	
    /**
     * 所有者需要显示异步列队回应
     */
	public void onMessage(int what, Object obj) {
        // Code 1000 loads an ad key, 1001 loads content then reports the ad received, 1002 reports
        // failure; other codes do nothing.
        switch (what)//判断消息对应的处理动作
        {
            case 1000://接收AdKey广告内容
            	if(AdContentView.getContentLoader(owner)!=null) {
            		// obj must be an AdKey for this code.
            		AdContentView.getContentLoader(owner).loadAdKey((AdKey)obj);
               }
               break;
            case 1001://接收广告内容
            	if(AdContentView.getContentLoader(owner) != null) {
            		AdContentView.getContentLoader(owner).loadContent();
            	}
            	if(AdContentView.getAdListener(owner) != null)
            		AdContentView.getAdListener(owner).onReceiveAd(AdContentView.getAdView(owner));
            	break;
            case 1002:
            	if(AdContentView.getAdListener(owner)!= null)
            		AdContentView.getAdListener(owner).onFailedAd(AdContentView.getAdView(owner));
            	break;
        }	

	}
	
	/**
	 * 汇报服务任务的处理状态。
	 */
	public void onResult(final AdEvent event, ProcessResult result)
	{
		// Results arriving in any other banner state are dropped.
		if(AdContentView.getState(owner)==BannerState._ADKPHRASE_FULLSIZE_LOADING)
		{
            // A drop with no event posts message 100008 carrying the current ad's item, if there
            // is one.
            if(event == null && result == ProcessResult.XSP_PROC_DROP) {
            	if(AdContentView.getCurrentAd(owner)!=null)
            	{
            		Message msg = new Message();
                    msg.what =100008;
            		msg.obj= AdContentView.getCurrentAd(owner).getItem();
            		AdContentView.getMessageHandler(owner).sendMessage(msg);
            	}
            }
            else if(event.type == ServiceType._XSP_DOWNLOAD)
            {
            	// Only the download whose tag equals the owner's download tag is reported.
            	if(AdContentView.getDownloadTag(owner) == event.tag){
	            	Message msg = new Message();
	                msg.what =100010;
					msg.obj = result;
					// arg1 is 0 for payload codes 000000 or 000001 and -1 otherwise; non-drop
					// results keep Message's default arg1 of 0.
					if(result == ProcessResult.XSP_PROC_DROP) {
	            		if(event.payload.code != null && 
	            				(event.payload.code.equals("000000") ||
	            				 event.payload.code.equals("000001"))) 
	            			msg.arg1 = 0;
	            		else
	            			msg.arg1 = -1;
	            	}
					AdContentView.getMessageHandler(owner).sendMessage(msg);
            	}
            }
		}
	}
	
	public AdResponseHandler(AdContentView owner) {
		
		this(owner, (byte) 0);
	}
	
	public AdResponseHandler(AdContentView owner, byte flag) {
        this.owner = owner;
 
	}
}
