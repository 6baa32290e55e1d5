/*
 * Shows one ad full screen in an AdsMaxView2, built from an AdStatisticsVo passed in the "vo"
 * extra, and sends the view's button events to PopAdsHandler. Recording starts on create. On
 * destroy the activity ends the record, clears AppHolder's current schedule, sends any registered
 * handler target its message code, and releases the product's ad slot according to its policy
 * mode. The finishOnStop flag closes the ad when it leaves the screen, unless a handler action
 * cleared it before opening another screen.
 */
package com.lanrivex.adscast;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.lanrivex.adscast.model.AdRecordManager;
import com.lanrivex.adscast.model.vo.AdStatisticsVo;
import com.lanrivex.adscast.service.AdSession;
import com.lanrivex.adscast.service.SessionObserver;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.view.AdsMaxView2;
import com.lanrivex.adscast.view.AdsView;

public class PopAdsActivity extends Activity {
	/**
	 * PopAdsHandler sets this to false before opening the dialer, SMS, map or web pages, so the ad
	 * stays alive while stopped; onResume sets it back to true.
	 */
	boolean finishOnStop = true;
	AdRecordManager recorder;
	AdStatisticsVo adsItem;
	private AdsView adsView;

	private Handler handler = new PopAdsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The full-screen flag and no-title feature have to be in place before setContentView.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		recorder = AdRecordManager.getInstance(this);
		adsItem = (AdStatisticsVo) this.getIntent().getSerializableExtra("vo");
		this.adsView = new AdsMaxView2(this);
		((View) this.adsView).setBackgroundColor(Color.BLACK);

		// When the activity is recreated, the button visibility saved in onSaveInstanceState is
		// restored; a fresh launch starts with the buttons hidden.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("btnVisible")) {
			this.adsView.setBtnVisible(savedInstanceState.getInt("btnVisible"));
		} else {
			this.adsView.setBtnVisible(View.INVISIBLE);

		}
		// Landscape lays the view out horizontally and portrait vertically; any other value leaves
		// the view's default.
		int orientation = this.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			this.adsView.setOrientation(LinearLayout.HORIZONTAL);
		else if (orientation == Configuration.ORIENTATION_PORTRAIT)
			this.adsView.setOrientation(LinearLayout.VERTICAL);

		this.adsView.setAdsItemVo(adsItem);
		this.adsView.setCurrentIndex(0);
		// The view posts its button actions to PopAdsHandler through this handler.
		this.adsView.setEventHandler(this.handler);
		this.adsView.refreshLayout();

		setContentView((View) this.adsView);

		recorder.startRecord(this.adsItem);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("btnVisible", this.adsView.getBtnVisible());
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
		// Reads the new orientation from resources and lays the view out again; other orientations
		// are ignored.
		switch (this.getResources().getConfiguration().orientation) {
		case Configuration.ORIENTATION_LANDSCAPE:
			this.adsView.setOrientation(LinearLayout.HORIZONTAL);
			this.adsView.refreshLayout();
			break;
		case Configuration.ORIENTATION_PORTRAIT:
			this.adsView.setOrientation(LinearLayout.VERTICAL);
			this.adsView.refreshLayout();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The schedule is cleared before the handler target gets its message code.
		recorder.endRecord(adsItem);
		AppHolder.getInstance().setCurrentSchedule(null);

		if (AppHolder.getInstance().getHandlerTarget() != null) {
			Message message = new Message();
			message.what = AppHolder.getInstance().getHandlerTarget().messageCode;
			AppHolder.getInstance().getHandlerTarget().handler.sendMessage(message);
		}
		// Under the full-size policy the full-size slot is released and the session reloads an ad
		// for the product; any other mode releases the ad slot with 1.
		if (SessionObserver.getPolicyMode(adsItem.productId) == PolicyMode._POLICYMODE_FULLSIZE) {
			AdSession.releaseFullsize(adsItem.productId);
			AppHolder.getInstance().getSession().reloadAd(adsItem.productId);
		} else {
			AdSession.releaseAd(adsItem.productId, 1);
		}
	}

	/**
	 * Dialog 0 shows progress while saving the ad and dialog 1 while setting the wallpaper; both
	 * are indeterminate and cancelable, and PopAdsHandler shows and dismisses them. Any other id
	 * returns null.
	 */
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 0: {
			ProgressDialog progressDialog = new ProgressDialog(this);

			progressDialog.setTitle("保存广告");
			progressDialog.setMessage("正在保存，请等待...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			return progressDialog;
		}
		case 1: {
			ProgressDialog progressDialog = new ProgressDialog(this);

			progressDialog.setTitle("设为墙纸");
			progressDialog.setMessage("正在保存，请等待...");
			progressDialog.setIndeterminate(true);
			progressDialog.setCancelable(true);
			return progressDialog;
		}
		default:
			break;
		}

		return null;
	}

	protected void onStop() {
		super.onStop();
		// Leaving the screen finishes the ad unless a handler action cleared finishOnStop.
		if (this.finishOnStop)
			finish();
	}

	protected void onResume() {
		super.onResume();
		this.finishOnStop = true;
	}
}
