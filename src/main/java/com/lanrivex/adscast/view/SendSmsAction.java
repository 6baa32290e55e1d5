/*
 * Records the event on the inherited tracker, then opens a messaging app addressed to the stored
 * recipient.
 */
package com.lanrivex.adscast.view;

import android.content.Intent;
import android.net.Uri;

import com.lanrivex.adscast.utils.AppHolder;

/**
 * Opens the messaging app with the given recipient.
 */
public final class SendSmsAction extends AdsAction {

	private String address;

	public SendSmsAction(ActionContext context, String address) {
		super(context);
		this.address = address;
	}

	@Override
	public final void execute() {
		tracker.setLastSeen();
		tracker.saveIfUnderLimit();
		// An smsto: URI with ACTION_VIEW opens a compose screen; the address extra repeats the
		// recipient for apps that read it instead.
		Uri smsUri = Uri.parse("smsto:" + address);
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsUri);
		sendIntent.putExtra("address", address);
		AppHolder.getInstance().getContext().startActivity(sendIntent);
	}

}
