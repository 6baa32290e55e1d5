package com.lanrivex.adscast.view;

import android.content.Intent;

import com.lanrivex.adscast.AdsWebViewActivity;
import com.lanrivex.adscast.utils.AppHolder;

/**
 * Opens the ad's web site in the built-in web view.
 */
public final class OpenWebAction extends AdsAction {

	private String url;
	
	public OpenWebAction(ActionContext context, String url) {
		super(context);
		this.url = url;
	}

	@Override
	public final void execute() {
		// Both tracker events fire before the activity starts, so the visit is counted even if
		// starting it throws.
		tracker.setLastRequested();
		tracker.saveIfUnderLimit();
		String url = this.url;
		// add a scheme when the address has none
		if(url.indexOf("http://") != 0 && url.indexOf("https://") != 0){
			url = "http://" + this.url;
		}
		Intent intent = new Intent(AppHolder.getInstance().getContext(), AdsWebViewActivity.class);
		intent.putExtra("web_url", url);
		AppHolder.getInstance().getContext().startActivity(intent);
	}
}
