/*
 * Holds one ad's display record: identifiers plus a set of Date time points that stay null until a
 * setter or a direct field write fills them. Setters that take a Date use the given value, or the
 * current time when it is null; setters without an argument always stamp the current time. reset
 * returns the object to the blank state the constructor also produces, and saveIfUnderLimit passes
 * the object to AdDatabase for storage.
 */
package com.lanrivex.adscast.utils;

import com.lanrivex.adscast.db.AdDatabase;

import java.util.Date;

public final class AdDisplayState {
	public long productId;
	public int groupId;
	public Date startTime, endTime, dayStart;
	public Date lastOpened, lastClosed, lastClicked, lastDisplayed, lastSkipped, lastReady, lastPlayed, lastCompleted, lastRendered;
	public boolean closed;
	public long checkpoint;
	public Date lastSeen, lastLoaded, lastRefreshed;
	public long formId;
	public Date lastRequested, lastError;	//Time points

	public AdDisplayState(){
		checkpoint = -1;
		reset();
	}

	/**
	 * Inserts only while AdDatabase reports fewer than 50 stored display states for the argument
	 * -1; at 50 or more the call returns without storing anything.
	 */
	public final void saveIfUnderLimit() {
		if( AdDatabase.getDisplayStateCount(-1) < 50)
			AdDatabase.insertDisplayState(this);
	}

	/**
	 * A null argument means now, so callers can pass null to stamp the current time; setEndTime
	 * and setLastSkipped follow the same rule.
	 */
	public final void setStartTime(Date startTime) {
		if( startTime != null )
			this.startTime = startTime;
		else
			this.startTime = new Date( System.currentTimeMillis() );
	}
	public final void setEndTime(Date endTime) {
		if( endTime != null)
			this.endTime = endTime;
		else
			this.endTime = new Date( System.currentTimeMillis() );
	}
	public final void setDayStart() {
		dayStart = new Date( System.currentTimeMillis() );
	}
	public final void setLastSkipped(Date time) {
		if( time == null )
			lastSkipped = new Date( System.currentTimeMillis() );
		else
			lastSkipped = time;
	}
	public final void setLastSeen() {
		lastSeen = new Date( System.currentTimeMillis() );
	}
	public final void setLastRequested() {
		lastRequested = new Date( System.currentTimeMillis() );
	}
	public final void setLastReady() {
		lastReady = new Date( System.currentTimeMillis() );
	}
	public final void setLastLoaded() {
		lastLoaded = new Date( System.currentTimeMillis() );
	}
	public final void setLastRendered() {
		lastRendered = new Date( System.currentTimeMillis() );
	}
	public final void setLastRefreshed() {
		lastRefreshed = new Date( System.currentTimeMillis() );
	}

	/**
	 * groupId starts at 1, not 0. checkpoint returns to -1.
	 */
	public void reset() {
		productId = 0;
		groupId = 1;
		formId = 0;
		lastOpened = null;
		lastClosed = null;
		startTime = null;
		endTime = null;
		dayStart = null;
		lastClicked = null;
		lastDisplayed = null;
		lastSkipped = null;
		lastPlayed = null;
		lastRequested = null;
		lastCompleted = null;
		lastError = null;
		lastReady = null;
		lastLoaded = null;
		lastRendered = null;
		lastRefreshed = null;
		closed = false;
		checkpoint = -1;
	}

}
