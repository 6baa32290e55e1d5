/*
 * Loads ad icon bitmaps from classpath resources under an "images" folder beside this class and
 * caches them. Each getter loads its image on its first call and returns the cached bitmap after
 * that. One shared instance is kept through getInstance, though the public constructor also allows
 * separate instances, each with its own cache.
 */
package com.lanrivex.adscast;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class MyAdkResourceManager {
	private Bitmap saveIcon = null;
	private Bitmap smsIcon = null;
	private Bitmap phoneIcon = null;
	private Bitmap webIcon = null;
	private Bitmap emailIcon = null;
	private Bitmap backgroundIcon = null;
	private Bitmap downloadIcon = null;
	private Bitmap feedbackIcon = null;
	private Bitmap buyIcon = null;
	private Bitmap lbsIcon = null;
	private static MyAdkResourceManager instance = null;

	public MyAdkResourceManager() {

	}

	/**
	 * Returns the shared instance, creating it on the first call.
	 */
	public static MyAdkResourceManager getInstance() {
		if (instance == null) {
			synchronized (MyAdkResourceManager.class) {
				instance = new MyAdkResourceManager();
			}
		}
		return instance;
	}

	public final Bitmap getSaveIcon() {
		// A failed load leaves the field null, so the next call tries to load the image again; the
		// other getters follow the same pattern.
		if (saveIcon == null) {
			saveIcon = loadImage("icon_save.png");
		}
		return saveIcon;
	}

	public final Bitmap getSmsIcon() {
		if (smsIcon == null) {
			smsIcon = loadImage("icon_sms.png");
		}
		return smsIcon;
	}

	public final Bitmap getPhoneIcon() {
		if (phoneIcon == null) {
			phoneIcon = loadImage("icon_phone.png");
		}
		return phoneIcon;
	}

	public final Bitmap getWebIcon() {
		if (webIcon == null) {
			webIcon = loadImage("icon_webport.png");
		}
		return webIcon;
	}

	public final Bitmap getBackgroundIcon() {
		if (backgroundIcon == null) {
			backgroundIcon = loadImage("icon_background.png");
		}
		return backgroundIcon;
	}

	public final Bitmap getDownloadIcon() {
		if (downloadIcon == null) {
			downloadIcon = loadImage("icon_download.png");
		}
		return downloadIcon;
	}

	public final Bitmap getFeedbackIcon() {
		if (feedbackIcon == null) {
			feedbackIcon = loadImage("icon_feedback.png");
		}
		return feedbackIcon;
	}

	public final Bitmap getBuyIcon() {
		if (buyIcon == null) {
			buyIcon = loadImage("icon_buy.png");
		}
		return buyIcon;
	}

	public final Bitmap getLbsIcon() {
		if (lbsIcon == null) {
			lbsIcon = loadImage("icon_lbs.png");
		}
		return lbsIcon;
	}

	public final Bitmap getEmailIcon() {
		if (emailIcon == null) {
			emailIcon = loadImage("icon_email.png");
		}
		return emailIcon;
	}

	/**
	 * The relative path is resolved against this class's package. Any failure, including a missing
	 * resource or an unreadable stream, is printed and gives null; decodeStream also gives null
	 * for data it can't decode.
	 */
	public static Bitmap loadImage(String fname) {
		Bitmap bitmap = null;
		try {
			String path = "images/" + fname;
			InputStream in = MyAdkResourceManager.class.getResource(path).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bitmap;
	}

}
