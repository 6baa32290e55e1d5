/*
 * Action for an ad's phone number: it first updates the tracker, including a date 30 seconds
 * ahead, then hands a tel: URI to ACTION_VIEW through the app-wide context.
 */
package com.lanrivex.adscast.view;

import android.content.Intent;
import android.net.Uri;

import com.lanrivex.adscast.utils.AppHolder;

import java.util.Date;

public final class CallAction extends AdsAction {
    private String phoneNumber;

    public CallAction(ActionContext context, String phoneNumber) {
        super(context);
        this.phoneNumber = phoneNumber;
    }

    @Override
	public final void execute() {
        tracker.setDayStart();
        // 30 * 1000 milliseconds, so the stored date lies 30 seconds after the current time.
        tracker.setLastSkipped(new Date(System.currentTimeMillis() + 30 * 1000));
        tracker.saveIfUnderLimit();
        
        String strUri = "tel:" + this.phoneNumber;
        Uri uri = Uri.parse(strUri);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        AppHolder.getInstance().getContext().startActivity(it);
    }
}
