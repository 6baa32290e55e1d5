package com.lanrivex.adscast.utils;

import android.content.Context;

import com.lanrivex.adscast.notify.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.Date;

public class AppSettings implements Serializable {
	private String gender;
	private Date birthday;
	private String region;
	private String city;
	private String occupation;
	private String userId;
	private String sessionKey;
	private int flags;
	private int pageMode;
	private int level;
	private int timeout;
	private int refreshInterval, cacheLimit;
	private long lastSyncTime, lastReportTime;
	/** The stored subscriber id; the field keeps its name for saved profiles. */
	private String serverUrl;
	private String portalUrl;

	private transient boolean dirty;
	private transient long fileStamp = 0;
	private transient static volatile AppSettings instance = null;
	public static AppSettings getInstance() {
		if (instance == null){
			synchronized (AppSettings.class) {			
				if (instance == null)
					instance = new AppSettings();
			}				
		}

		FileInputStream input = null;
		ObjectInputStream objs = null;
		String profileName = AppConfig.getProfileName();
		Context ac = AppHolder.getInstance().getContext();
		String filePath = ac.getFilesDir() + File.separator + profileName;
		long lastMod = FileHelper.getLastModified(filePath);
		AppSettings settings = null;
		try {
			if (instance.fileStamp != lastMod) {
				input = ac.openFileInput(profileName);
				try {
					objs = new ObjectInputStream(input);
					settings = (AppSettings) objs.readObject();
					instance.lastSyncTime = settings.lastSyncTime;
					instance.lastReportTime = settings.lastReportTime;
					instance.userId = settings.userId;
					instance.sessionKey = settings.sessionKey;
					instance.flags = settings.flags;
					instance.pageMode = settings.pageMode;
					instance.level = settings.level;
					instance.timeout = settings.timeout;
					instance.refreshInterval = settings.refreshInterval;
					instance.cacheLimit = settings.cacheLimit;
					instance.serverUrl = settings.serverUrl;
					instance.portalUrl = settings.portalUrl;
					if (settings.birthday != null) {
						instance.birthday = new Date(settings.birthday.getTime());
					}
					instance.region = settings.region;
					instance.city = settings.city;
					instance.occupation = settings.occupation;
					instance.gender = settings.gender;
					objs.close();
				} finally {
					input.close();
				}
				instance.fileStamp = FileHelper.getLastModified(filePath);
				instance.dirty = false;
			} 
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} 
		return instance;
	}

	public final void setUserId(String uid) {
		userId = new String(uid);
		dirty = true;
	}

	public final void setLastSyncTime(long s) {
		if (lastSyncTime != s) {
			this.lastSyncTime = s;
			dirty = true;
		}
	}
	
	public final long getLastSyncTime() {
		return this.lastSyncTime;
	}
	
	public final void setMemberType(String val) {
		if (val.equals("VIP")) {
			applyFlag(ENABLE_VIP, true);
			applyFlag(ENABLE_NORMAL, false);
		} else {
			applyFlag(ENABLE_NORMAL, true);
			applyFlag(ENABLE_VIP, false);
		}
		dirty = true;
	}

	private void applyFlag(int mask, boolean v) {
		flags = combineFlags(flags, mask, v);
		dirty = true;
	}	
	
	public final void setFlag(int mask, boolean v) {
		flags = combineFlags(flags, mask, v);
		dirty = true;
	}

	public final int getFlags() {
		return (flags & 0xff);
	}
	
	public final void setSubscriberId(String subscriberId) {
		this.serverUrl = new String(subscriberId);
		dirty = true;
	}
	
	public final String getSubscriberId() {
		return this.serverUrl;
	}

	public final void setPortalUrl(String portalurl) {
		this.portalUrl = new String(portalurl);
		dirty = true;
	}

	public final void setGender(String val) {
		this.gender = new String(val);
		dirty = true;
	}

	public final String getGender() {
		return this.gender;
	}

	public final void setBirthday(String val) {
		this.birthday = new Date(val.replace('-', '/'));
		dirty = true;
	}

	public final Date getBirthday() {
		return this.birthday;
	}

	public final void setRegion(String val) {
		this.region = new String(val);
		dirty = true;
	}

	public final void setCity(String val) {
		this.city = new String(val);
		dirty = true;
	}

	public final void setOccupation(String val) {
		this.occupation = new String(val);
		dirty = true;
	}

	public final void setSessionKey(String key) {
		if (this.sessionKey == null || !this.sessionKey.equals(key)) {
			this.sessionKey = key;
			dirty = true;
		}
	}
		
	public final String getSessionKey() {
		return this.sessionKey;
	}
	
	public final void setTimeout(int val) {
		if (val < 10) {
			val = 10;
		} else if (val > 6000) {
			val = 6000;
		}
		if (val != timeout) {
			this.timeout = val;
			dirty = true;
		}
	}
	
	public final int getTimeout() {
		return this.timeout;
	}
	
	public final void setRefreshInterval(int val) {
		if (this.refreshInterval != val) {
			this.refreshInterval = val;
			dirty = true;
		}
	}
	
	public final int getRefreshInterval() {
		return this.refreshInterval;
	}
	
	public final void setLevel(int val) {
		if (this.level != val) {
			this.level = val;
			dirty = true;
		}
	}
	
	public final int getLevel() {
		return this.level;
	}

	public final int getPageMode() {
		return this.pageMode;
	}

	public final void setCacheLimit(int limit) {
		if (cacheLimit != limit) {
			this.cacheLimit = limit;
			dirty = true;
		}
	}
	
	public final void save() {
		if (this.dirty) {
			String profileName = AppConfig.getProfileName();
			FileOutputStream output;
			try {
				Context context= AppHolder.getInstance().getContext();
				output = context.openFileOutput(profileName, Context.MODE_PRIVATE);
				try {
					ObjectOutputStream objs = new ObjectOutputStream(output);
					objs.writeObject(this);
					objs.flush();
					objs.close();
				} finally {
					output.close();
				}
				this.fileStamp = FileHelper.getLastModified(context.getFilesDir() + File.separator + profileName);
				this.dirty = false;
			} catch (IOException e) {
				e.printStackTrace();
			} 
		}
	}
	
	public final void reset() {
		lastSyncTime = 0;
		lastReportTime = 0;
		userId = null;
		flags = 0;
		pageMode = 0;
		level = 0;
		timeout = 60;
		serverUrl = "";
		portalUrl = "";
		gender = new String("male");
		birthday = new Date(0, 0, 1);
		region = "";
		city = "";
		occupation = "";
		sessionKey = "";
		dirty = false;
		fileStamp = 0;
		refreshInterval = 30;
		cacheLimit = 500;
	}
	
	private final static int ENABLE_VIP= 0x00002000;
	private final static int ENABLE_NORMAL = 0x00001000;
	private static final long serialVersionUID = 1L;
	
	private static int combineFlags(int flags, int mask, boolean v) {
		return (flags & ~mask) | (v ? mask : 0);
	}
	
	private AppSettings() {
		reset();
	}
}
