package com.lanrivex.adscast.strategy;

import android.os.Handler;
import android.os.Looper;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.service.SessionObserver;
import com.lanrivex.adscast.utils.AppHolder;

import java.util.ArrayList;

/**
 * Shows the product's best stored ad on the registered banners, or tells them there is none and,
 * when the product has no stored form at all, asks the server for forms.
 */
public final class ShowStrategy implements DisplayStrategy, Runnable {
	private final long productId;

	public ShowStrategy(long productId, int sequence) {
		this.productId = productId;
	}

	/**
	 * Runs on the main thread once the caller is done, so a banner built right after it is
	 * registered by then.
	 */
	@Override
	public final void execute() {
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public final void run() {
		if (AdDatabase.findActiveSchedule(productId) != null) {
			ViewNotifier.getInstance().dispatchMessage(1001, null);
			return;
		}
		ViewNotifier.getInstance().dispatchMessage(1002, null);
		ArrayList stored = new ArrayList();
		AdDatabase.loadStops(productId, stored);
		if (stored.isEmpty() && AppHolder.getInstance().getSession() != null) {
			AppHolder.getInstance().getSession().sendRequest(productId, SessionObserver.getMaxLimit(), new PriceChangeObserver(this));
		}
	}
}
