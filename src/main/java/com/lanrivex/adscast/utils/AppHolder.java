/*
 * Process-wide holder for the application Context, the ad session, a handler target and the
 * schedule currently in use, reached through getInstance. The Context is kept from the first
 * setContext call made while it is unset, and later calls leave it unchanged. The session stays
 * null until initSession creates it once. The handler target and current schedule are replaced on
 * each set.
 */
package com.lanrivex.adscast.utils;

import android.content.Context;

import com.lanrivex.adscast.service.AdSession;

public class AppHolder {

	private Context context = null;

	private AdSession session = null;

	private HandlerTarget handlerTarget = null;

	private AdSchedule currentSchedule = null;

	private static AppHolder instance = null;

	public static AppHolder getInstance() {
		if( instance == null ) {
			synchronized( AppHolder.class )
			{
				instance = new AppHolder();
			}
		}
		return instance;
	}

	public final void setContext(Context newContext) {
		if( context == null  ) {
			context = newContext;
		}
	}

	public final void initSession() {
		if( session == null ) {
			session = new AdSession();
		}
	}

	public final Context getContext() {
		return context;
	}

	public final AdSession getSession() {
		return session;
	}

	public final void setHandlerTarget( HandlerTarget newHandlerTarget ) {
		handlerTarget = newHandlerTarget;
	}

	public final HandlerTarget getHandlerTarget() {
		return handlerTarget;
	}

	public final void setCurrentSchedule( AdSchedule newSchedule ) {
		currentSchedule = newSchedule;
	}

	public final AdSchedule getCurrentSchedule()
	{
		return currentSchedule;
	}

	private AppHolder() {
		context = null;
	}
}
