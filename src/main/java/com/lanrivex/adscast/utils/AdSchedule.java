/*
 * Represents one ad schedule row and decides whether it may play and which of two schedules plays
 * first. Fields round-trip through a Cursor and ContentValues under matching column names, while
 * status, timeRanges and board live only in memory. isActiveNow combines day bit patterns,
 * time-of-day ranges, play counts, the end date and resource readiness. hasHigherPriorityThan
 * builds on it in full-size policy mode, then compares priority and tie-breakers, and may reset a
 * stale today and todayInlineSequence on either schedule.
 */
package com.lanrivex.adscast.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.service.ParseUtils;
import com.lanrivex.adscast.service.SessionObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class AdSchedule
{
	public int status;
	public long productId;
	public int groupId;
	public long formId;
	public long triggerType;
	public int priority;
	public Date today;
	public int todayTimesExperienced;
	public Date startDate;
	public Date endDate;
	public Date downloadDate;
	public int dailyLimit;
	public int timesLimit;
	public int totalTimesExperienced;
	public ArrayList timeRanges;
	public long weekDayPattern;
	public long monthDayPattern;
	public int todayInlineSequence;
	public String resourceId;
	public int boardOption;
	public AdRecord board;

	public AdSchedule()
	{
		reset();
	}

	/**
	 * Ready only when AdDatabase has a resource group for this product, group and resource id and
	 * that group holds an item with a non-zero download state; a missing group counts as not
	 * ready.
	 */
	public boolean isResourceReady()
	{
		boolean ready = false;
		ResourceGroup resGroup = null;
		if( (resGroup = AdDatabase.getResourceGroup(productId, groupId, resourceId)) != null)
			ready = resGroup.hasReadyItem();
		return ready;
	}

	private boolean isExhausted()
	{
		if( isDisabled() )
			return false;
		// The total-count rule applies only in full-size policy mode; with the reset value
		// timesLimit 0, any schedule in that mode counts as exhausted, since 0 >= 0.
		if( SessionObserver.getPolicyMode(productId) == PolicyMode._POLICYMODE_FULLSIZE )
		{
			// rule#1: the total available time
			if (totalTimesExperienced >= timesLimit) 
				return true;
		}
		Date now = new Date( System.currentTimeMillis() );
		// if the schedule has ended
		if( now.getTime() > endDate.getTime() )
			return true;
		return false;
	}

	public boolean isDisabled()
	{
		if( groupId == 4 )	//group4: for disabling ADs
			return true;
		return false;
	}
	
	public boolean isActiveNow()
	{
		// A disabled schedule skips every calendar, time and count check and is active exactly
		// when its resource is ready.
		if( isDisabled() )
		{ 
			if( isResourceReady() == false )
				return false;
			return true;
		}
		Date now = new Date();
		long dayOfMonth = now.getDate();
		Calendar calendar = Calendar.getInstance();
		long dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;	// Sunday=0 .. Saturday=6
		if( dayOfWeek == 0) 	// Sunday is indexed as 7, so Monday=1 .. Sunday=7
			dayOfWeek = 7;
		// match #1: the day-of-month (a pattern of 0 matches every day; bit 31 is tested after the shift)
		boolean foundDayOfMonth = monthDayPattern == 0 ? true : (dayOfMonth >= 1 && dayOfMonth <= 31) ?
									( ((monthDayPattern << (dayOfMonth - 1)) & (1L << 31)) != 0 ? true : false) : false;
		// Day d of the month is tested at bit 32 - d of monthDayPattern: day 1 shifts by 0 and
		// reads bit 31, day 5 shifts by 4 and reads bit 27, day 31 reads bit 1.
		if( foundDayOfMonth == false )
			return false;
		// match #2: the day-of-week
		boolean foundDayOfWeek = weekDayPattern == 0 ? true : (dayOfWeek >= 1 && dayOfWeek <= 7) ?
									( ((weekDayPattern << (dayOfWeek - 1)) & (1L << 31)) != 0 ? true : false) : false;
				
		// Weekday w, with Monday as 1, is tested at bit 32 - w of weekDayPattern, so Monday reads
		// bit 31 and Sunday reads bit 25.
		if( foundDayOfWeek == false )
			return false;
		// match #3: the time-of-day (time-range)		
		if( !isInTimeRange( now ) )
			return false;
		// Today's count is checked against both timesLimit and dailyLimit, so a zero in either, as
		// reset leaves them, keeps the schedule inactive.
		if( todayTimesExperienced >= timesLimit ) 
			return false;
		if( todayTimesExperienced >= dailyLimit ) 
			return false;
		if( now.getTime() > endDate.getTime() ) 
			return false;
		if( isResourceReady() == false )
			return false;
		return true;
	}

	//Returns true if this schedule should be shown before the other one.
	public boolean hasHigherPriorityThan(AdSchedule other, PolicyMode policyMode)
	{
		// In full-size mode availability decides before priority: the other schedule is tested
		// first, so if it is exhausted or inactive this one wins even when it is unavailable too.
		if( policyMode == PolicyMode._POLICYMODE_FULLSIZE )
		{
			// rule#0: available event first
			if( other.isExhausted() || other.isActiveNow() == false )
				return true;
			if( isExhausted() || isActiveNow() == false )
				return false;
		}
		// rule#1: the priority of this PU
		if( priority > other.priority )
			return true;
		if( priority < other.priority)
			return false;
		else
		{
			Date now = new Date(System.currentTimeMillis());
			
			// Before inline sequences are compared, a today stamp from an earlier day is moved to
			// now and its sequence set to -1 on each schedule; this changes the other object as
			// well, and the change persists only if the caller stores it.
			if( !ParseUtils.isSameDay(today) )
			{
				this.today = now;
				todayInlineSequence = -1;
			}
			if( !ParseUtils.isSameDay(other.today) )
			{
				other.today = now; 
				other.todayInlineSequence = -1;
			}
			// rule#2: the ad pushed first in inline method today
			if( todayInlineSequence > other.todayInlineSequence )
				return false;
			// The lower sequence wins; for example, 2 against -1 favors the other schedule.
			if( todayInlineSequence < other.todayInlineSequence )
				return true;
			// rule#3: earlier end date
			if( endDate.getTime() > other.endDate.getTime() )
				return false;
			if( endDate.getTime() < other.endDate.getTime() )
				return true;
			// rule#4: experienced less
			if( totalTimesExperienced > other.totalTimesExperienced )
				return false;
			if( totalTimesExperienced < other.totalTimesExperienced )
				return true;
			// rule#5: experienced less today
			if( todayTimesExperienced > other.todayTimesExperienced )
				return false;
			if( todayTimesExperienced < other.todayTimesExperienced )
				return true;
			// When every tie-breaker is equal, this schedule is placed first.
			return true;
		}
	}

	/**
	 * Dates are read as epoch milliseconds. status, timeRanges and board are neither loaded nor
	 * stored.
	 */
	public final void loadFromCursor(Cursor cursor)
	{
		// Column names match the keys toContentValues writes, so a stored row reloads into the
		// same fields.
		productId = cursor.getLong(cursor.getColumnIndex("productid"));
		groupId = cursor.getInt(cursor.getColumnIndex("groupid"));
		formId = cursor.getLong(cursor.getColumnIndex("formid"));
		priority = cursor.getInt(cursor.getColumnIndex("priority"));
		triggerType = cursor.getLong(cursor.getColumnIndex("trigger"));
		downloadDate = new Date(cursor.getLong(cursor.getColumnIndex("datedownload")));
		startDate = new Date(cursor.getLong(cursor.getColumnIndex("datestart")));
		endDate = new Date(cursor.getLong(cursor.getColumnIndex("dateend")));
		today = new Date(cursor.getLong(cursor.getColumnIndex("today")));
		timesLimit = cursor.getInt(cursor.getColumnIndex("timeslimit"));
		dailyLimit = cursor.getInt(cursor.getColumnIndex("dailylimit"));
		monthDayPattern = cursor.getLong(cursor.getColumnIndex("monthdaypattern"));
		weekDayPattern = cursor.getLong(cursor.getColumnIndex("weekdaypattern"));
		totalTimesExperienced = cursor.getInt(cursor.getColumnIndex("totaltimesexperienced"));
		todayTimesExperienced = cursor.getInt(cursor.getColumnIndex("todaytimesexperienced"));
		todayInlineSequence = cursor.getInt(cursor.getColumnIndex("todayinlinesequence"));
		resourceId = cursor.getString(cursor.getColumnIndex("resourceid"));
		boardOption = cursor.getInt(cursor.getColumnIndex("boardoption"));
	}

	/**
	 * All four Date fields are dereferenced, so each must be non-null; reset and loadFromCursor
	 * both leave them set.
	 */
	public final ContentValues toContentValues()
	{
		ContentValues values = new ContentValues();

		values.put("productid", productId);
		values.put("groupid", groupId);
		values.put("formid", formId);
		values.put("priority", priority);
		values.put("trigger", triggerType);
		values.put("datedownload", downloadDate.getTime());
		values.put("datestart", startDate.getTime());
		values.put("dateend", endDate.getTime());
		values.put("today", today.getTime());
		values.put("timeslimit", timesLimit);
		values.put("dailylimit", dailyLimit);
		values.put("monthdaypattern", monthDayPattern);
		values.put("weekdaypattern", weekDayPattern);
		values.put("totaltimesexperienced", totalTimesExperienced);
		values.put("todaytimesexperienced", todayTimesExperienced);
		values.put("todayinlinesequence", todayInlineSequence);
		values.put("resourceid", resourceId);
		values.put("boardoption", boardOption);
		return values;
	}

	public void reset()
	{
		// Identifiers and priority start at -1, limits at 0 and every date at now, so a fresh
		// schedule stays inactive until real limits are loaded.
		status	= -1;
		productId  = -1;
		groupId  = 1;
		formId	= -1;
		triggerType  = 0;
		priority  = -1;
		today = new Date( System.currentTimeMillis() );
		todayTimesExperienced = 0;
		startDate = new Date( System.currentTimeMillis() );
		endDate = new Date( System.currentTimeMillis() );
		downloadDate = new Date( System.currentTimeMillis() );
		dailyLimit = 0;
		timesLimit = 0;
		totalTimesExperienced = 0;
		timeRanges = null;
		weekDayPattern = 0;
		monthDayPattern = 0;
		todayInlineSequence = -1;
		resourceId = null;
		boardOption = -1;
		board = null;
	}

	/**
	 * Sets the mask bits when flag is true and clears them otherwise, leaving other bits alone:
	 * input 5 with mask 2 and true gives 7; input 5 with mask 4 and false gives 1.
	 */
	public static long applyBitMask(long input, long bitMask, boolean flag)
	{
		long tmp = input;

		if( flag )
		{
			tmp |= bitMask;
		}
		else
		{
			tmp &= ~bitMask;
		}
		return tmp;
	}

	/**
	 * Builds a new four-entry array on each call, ordered from 500 down to 200.
	 */
	public PriorityLevel[] getPriorityLevels()
	{
		PriorityLevel[] levelList = new PriorityLevel[]
			{
			new PriorityLevel(this, 500,"urgent"),
			new PriorityLevel(this, 400,"high"),
			new PriorityLevel(this, 300,"normal"),
			new PriorityLevel(this, 200,"default")
			};
		return levelList;
	}

	private boolean isInTimeRange(Date target)
	{
		if( timeRanges == null || timeRanges.size() == 0 )
			return true;
		// The clock time is formatted as HH:MM:SS and parsed with ParseUtils.parseDuration for
		// comparison with each TimeRange; both bounds are inclusive and the first matching range
		// returns true.
		String timeText = String.format("%02d:%02d:%02d", target.getHours(), target.getMinutes(), target.getSeconds() );
		int targetTime = ParseUtils.parseDuration( timeText );
		for( int i = 0 ; i < timeRanges.size() ; i++ )
		{
			TimeRange timeRange = (TimeRange)timeRanges.get(i);
			if( targetTime >= timeRange.start && targetTime <= timeRange.end  )
				return true;
		}
		return false;
	}
}
