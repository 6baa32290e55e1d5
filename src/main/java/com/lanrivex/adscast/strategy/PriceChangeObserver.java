package com.lanrivex.adscast.strategy;

import com.lanrivex.adscast.db.AdCacheDao;
import com.lanrivex.adscast.db.AdRegistry;
import com.lanrivex.adscast.db.StatCounter;
import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.GetFormEntry;
import com.lanrivex.adscast.service.observer.AdCallback;

final class PriceChangeObserver implements AdCallback {
	PriceChangeObserver(AdStrategy owner) {
	}

	@Override
	public void onNotify(AdEvent ev) {
		GetFormEntry formEv;

		formEv = (GetFormEntry)ev; 
		if (formEv.info.billingType != null && formEv.info.billingType.equals("100005")) {
			final AdCacheDao adCacheDao = new AdCacheDao();
			AdRegistry adReg = null;
			if (AdCacheDao.exists(formEv.adId)) {
				adReg = adCacheDao.load(formEv.adId);
				if (adReg != null) {
					int remainAdCount = StatCounter.getDailyUsage(formEv.adId);
					StatCounter.addUsage(formEv.adId, adReg.dailyLimit - remainAdCount);
				}
			}
		}

	}
}
