/*
 * Runs on the handler's thread and dispatches banner messages to the owning AdContentView: 100001
 * redraws or loads an ad, 100004 requests an ad, and 100010 passes the message on. Message 100008
 * carries an AdSchedule and may open a full-screen PopAdsActivity for it. That popup is armed with
 * a HandlerTarget that later posts 100004 back to the owner's handler.
 */
package com.lanrivex.adscast.banner;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanrivex.adscast.PopAdsActivity;
import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.model.AdRecordManager;
import com.lanrivex.adscast.notify.NotifyRecord;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.AppSettings;
import com.lanrivex.adscast.utils.HandlerTarget;

final class BannerHandler extends Handler {
	private AdContentView owner = null;
	
	BannerHandler(AdContentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage( Message msg) {
		switch (msg.what) {
		case 100001:
			// With no state yet there is nothing to load, so the view is only redrawn.
			if(AdContentView.getState(owner) == null) {
				owner.invalidate();
			} else { 
				AdContentView.loadAd(owner);
			}
			break;
		case 100004:
			AdContentView.requestAd(owner); 
            break;
		case 100008:
			AdSchedule schedule = (AdSchedule)msg.obj;
					if(schedule != null) {	
						// Callback that later sends message 100004 to this owner's handler, which
						// triggers requestAd.
						HandlerTarget target = new HandlerTarget(AppHolder.getInstance(), AdContentView.getMessageHandler(owner), 100004, 0);
						NotifyRecord reminder = new NotifyRecord();
						
						// 仅在未设置0x20标志且当前没有弹出广告时弹出
						HandlerTarget popTarget = null;
						// A popup opens only when flag 0x20 is clear, no schedule is already
						// showing, and the ad's key is present in AdDatabase.
						if(((AppSettings.getInstance().getFlags() & 0x20) == 0) &&
									(AppHolder.getInstance().getCurrentSchedule() == null)) {
							if (AdDatabase.exists(new AdKey(schedule.productId, schedule.groupId, schedule.formId)))
							{	
								popTarget = target;
								// The schedule is set as current before the activity starts, so a
								// later 100008 sees it and opens no second popup.
								AppHolder.getInstance().setCurrentSchedule(schedule);
								Intent intent = new Intent(AppHolder.getInstance().getContext(), PopAdsActivity.class);
								// 将AdSchedule对象转换成AdRecord
								intent.putExtra("vo", AdRecordManager.getInstance(AppHolder.getInstance().getContext()).createRecord(schedule));
	    						if(popTarget != null) AppHolder.getInstance().setHandlerTarget(popTarget);
	    						// FLAG_ACTIVITY_NEW_TASK is needed because the stored context may
	    						// not be an Activity.
	    						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    						AppHolder.getInstance().getContext().startActivity(intent);
	    					}
						}
						
						// When no popup opened, any earlier target is cleared, so no stale
						// callback posts 100004.
						if(popTarget == null) AppHolder.getInstance().setHandlerTarget(null);	
						owner.animationState = BannerState._ADKPHRASE_ANIMATE;
					}
			break;
		case 100010:
			AdContentView.handleAdMessage(owner, msg);
			break;
		default:
			break;
		}

		// The base handler is still called for every message, whether or not it was handled above.
		super.handleMessage(msg);
	}
}
