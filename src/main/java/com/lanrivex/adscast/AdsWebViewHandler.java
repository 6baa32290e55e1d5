/*
 * Runs on the activity's main looper and acts on codes from AdsWebViewActivity: 1000 starts
 * DownloadThread, 1010 sets the status text from msg.obj, and 1020 hides the progress bar.
 */
package com.lanrivex.adscast;

import android.os.Handler;
import android.os.Message;
import android.view.View;

 final class AdsWebViewHandler extends Handler {
	  	AdsWebViewActivity activity = null;
		AdsWebViewHandler(AdsWebViewActivity activity) {
			super();
			this.activity = activity;
		}

		public final void handleMessage(Message msg) {
			String status = null;
			switch (msg.what) {
			case 1000: //开始下载。
				(new DownloadThread(this)).start();
				break;
			case 1010: //显示状态提示
				if ((status = (String) msg.obj) != null) {
					activity.tipView.setText(status);
				}
				break;
			case 1020://隐藏进度条。
				activity.progressBar.setVisibility(View.GONE);
				break;
			default:
				break;
			}

		}	  
		
	}
