/*
 * Handles button actions from the ad view, chosen by the string in msg.obj: saving the image,
 * setting it as wallpaper, or opening a dialer, SMS app, map, or AdsWebViewActivity for web, buy,
 * feedback and download links. Each handled action records its own event code with the activity's
 * AdRecordManager. Actions that open another screen first clear finishOnStop, so PopAdsActivity
 * isn't finished when it stops. The email action does nothing.
 */
package com.lanrivex.adscast;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.util.Date;

final class PopAdsHandler extends Handler {
	private PopAdsActivity activity;

	PopAdsHandler(PopAdsActivity activity) {
		super();
		this.activity = activity;
	}

	public final void handleMessage(Message msg) {
		// msg.obj is compared by reference with these string literals, so a match needs the sender
		// to post the same literal constants.
		if (msg.obj == "SAVE") {// 保存图片。
			if (this.activity.adsItem == null) {
				return;
			}
			this.activity.recorder.recordEvent(257);
			// The dialog is shown and dismissed within this same call, around the save; a return
			// code of 0 means the image was saved.
			this.activity.showDialog(0);
			int code = this.activity.recorder
					.saveAdImage(this.activity.adsItem);
			if (code == 0) {
				Toast.makeText(this.activity, "保存广告图片成功！", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(this.activity, "抱歉！保存广告图片失败", Toast.LENGTH_SHORT)
						.show();
			}
			this.activity.dismissDialog(0);
			return;
		} else if (msg.obj == "WALL") {// 设为墙纸。
			// Decodes the ad's local image file; the dismissDialog in finally closes the dialog
			// whether setWallpaper succeeds or throws.
			if (this.activity.adsItem.filePath == null) {
				return;
			}
			this.activity.recorder.recordEvent(258);
			Bitmap bitmap = BitmapFactory
					.decodeFile(this.activity.adsItem.filePath);
			try {
				this.activity.showDialog(1);
				this.activity.setWallpaper(bitmap);
				Toast
						.makeText(this.activity, "已经设为墙纸",
								Toast.LENGTH_SHORT).show();

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this.activity, "抱歉！设为墙纸失败", Toast.LENGTH_SHORT)
						.show();
			} finally
			{this.activity.dismissDialog(1);
			}
			return;
		} else if (msg.obj == "PHONE") {// 电话。
			if (this.activity.adsItem.phone == null) {
				return;
			}
			this.activity.finishOnStop = false;
			this.activity.recorder.recordEvent(288);
			// Also records a time 30 seconds ahead (30 × 1000 ms added to now).
			this.activity.recorder.recordDate(new Date(System
					.currentTimeMillis()
					+ 30L * 1000L));
			// ACTION_VIEW with a tel: URI opens the dialer with the number filled in.
			Uri uri = Uri.parse("tel:" + this.activity.adsItem.phone);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			this.activity.startActivity(it);
			return;
		} else if (msg.obj == "SMS") {// 短信。
			if (this.activity.adsItem.sms != null) {
				this.activity.recorder.recordEvent(260);
				this.activity.finishOnStop = false;
				// The smsto: URI and the "address" extra both hand the recipient to the messaging
				// app.
				Uri uri = Uri.parse("smsto:" + this.activity.adsItem.sms);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.putExtra("address", this.activity.adsItem.sms);
				activity.startActivity(it);
			}
			return;
		} else if (msg.obj == "WEB") {// 网页。
			if (this.activity.adsItem.web == null) {
				return;
			}
			this.activity.recorder.recordEvent(261);
			this.activity.finishOnStop = false;
			String url = this.activity.adsItem.web;
			if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
				url = "http://" + url;
			}
			Intent it = new Intent(activity, AdsWebViewActivity.class);
			it.putExtra("web_url", url);
			activity.startActivity(it);
			return;
		} else if (msg.obj == "MAP") {// 地图。
			activity.recorder.recordEvent(262);
			activity.finishOnStop = false;
			// Builds a map URI at zoom 15; e.g. latitude 39.9 and longitude 116.4 give
			// "geo:39.9,116.4?z=15".
			Uri uri = Uri.parse("geo:" + this.activity.adsItem.latitude + ","
					+ this.activity.adsItem.longitude + "?z=15");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			activity.startActivity(it);

			return;
		} else if (msg.obj == "EMAIL") {// 邮件，不做处理。

		} else if (msg.obj == "BUY") {// 购买。
			if (this.activity.adsItem.buy == null) {
				return;
			}

			// Buy, feedback and download follow the web pattern, with event codes 264, 265 and
			// 272.
			this.activity.recorder.recordEvent(264);
			this.activity.finishOnStop = false;
			String url = this.activity.adsItem.buy;
			if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
				url = "http://" + url;
			}
			Intent it = new Intent(activity, AdsWebViewActivity.class);
			it.putExtra("web_url", url);
			activity.startActivity(it);
			return;
		} else if (msg.obj == "FEEDBACK") {// 反馈。
			if (this.activity.adsItem.feedback == null) {
				return;
			}
			this.activity.recorder.recordEvent(265);
			this.activity.finishOnStop = false;
			String url = this.activity.adsItem.feedback;
			if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
				url = "http://" + url;
			}
			Intent it = new Intent(activity, AdsWebViewActivity.class);
			it.putExtra("web_url", url);
			activity.startActivity(it);

			return;
		} else if (msg.obj == "DOWNLOAD") {// 下载
			if (this.activity.adsItem.download == null) {
				return;
			}
			this.activity.recorder.recordEvent(272);
			this.activity.finishOnStop = false;
			String url = this.activity.adsItem.download;
			if (url.indexOf("http://") != 0 && url.indexOf("https://") != 0) {
				url = "http://" + url;
			}
			// A download link ending in ".apk" makes AdsWebViewActivity download and install the
			// file instead of showing it.
			Intent it = new Intent(activity, AdsWebViewActivity.class);
			it.putExtra("web_url", url);
			activity.startActivity(it);
			return;
		}
	}
}
