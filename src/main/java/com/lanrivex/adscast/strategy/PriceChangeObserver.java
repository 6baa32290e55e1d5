package com.lanrivex.adscast.strategy;

import com.lanrivex.adscast.db.AdCacheDao;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.db.StatCounter;
import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.GetFormEntry;
import com.lanrivex.adscast.service.observer.AdCallback;

final class PriceChangeObserver implements AdCallback {
	PriceChangeObserver(DisplayStrategy owner) {
	}

	@Override
	public void handleEvent(AdEvent ev) {
		GetFormEntry formEv;

		formEv = (GetFormEntry)ev; 
		if (formEv.info.billingType != null && formEv.info.billingType.equals("100005")) {
			final AdCacheDao adCacheDao = new AdCacheDao();
			AdRegistry adReg = null;
			if (AdCacheDao.exists(formEv.productId)) {
				adReg = adCacheDao.getRegistry(formEv.productId);
				if (adReg != null) {
					int usedToday = StatCounter.getDailyUsage(formEv.productId);
					StatCounter.addUsage(formEv.productId, adReg.dailyLimit - usedToday);
				}
			}
		}

	}
}
