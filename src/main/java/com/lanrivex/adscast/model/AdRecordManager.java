package com.lanrivex.adscast.model;

import android.content.Context;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.model.vo.AdStatisticsVo;
import com.lanrivex.adscast.service.SessionObserver;
import com.lanrivex.adscast.utils.AdDisplayState;
import com.lanrivex.adscast.utils.AdRecord;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.utils.PriorityLevel;
import com.lanrivex.adscast.utils.ResourceGroup;
import com.lanrivex.adscast.utils.ResourceItem;

import java.util.Date;

/**
 * A singleton model class for data management 
 */
public final class AdRecordManager {
	
	// Display state of the record currently being shown
	private AdDisplayState statisticsRecord = null;
	
	// Instance of the manager
	private static AdRecordManager instance = null;

	/**
	 * The context argument is not stored; only the call that creates the instance passes it here.
	 */
	private AdRecordManager(Context context) {

	}
	/**
	 * Returns an instance of the manager.
	 * @return An instance of AdRecordManager
	 */
    public static AdRecordManager getInstance(Context context) {
        // Created on the first call. Later calls return the same object and ignore the context
        // they pass.
        if (instance == null) {
          instance = new AdRecordManager(context);
        }
        return instance;
    }
    
    // Factory method for the statistics object of a schedule
    public static AdStatisticsVo createRecord(AdSchedule rs) {
        // Stays null when rs or its board is null, or when something throws before the object is
        // created below.
        AdStatisticsVo statistics = null;
    	try {
    		if (rs == null) return statistics;
    		AdRecord ar = rs.board;
    		// The group is looked up even when board is null, in which case it goes unused.
    		ResourceGroup rg = AdDatabase.getResourceGroup(rs.productId, rs.groupId, rs.resourceId);
    		if (ar != null) {
    			// From here on, an exception still returns this partly filled object, because the
    			// catch does not reset it.
    			statistics = new AdStatisticsVo();
        		statistics.productId = rs.productId;
        		statistics.formId = rs.formId;
        		statistics.groupId = rs.groupId;
        		int pr = rs.priority;
        		PriorityLevel[] prls = rs.getPriorityLevels();
        		// Use the label of the matching level, or of the last level if none matches
        		for (int i = 0; ; i++) {
        			// No level value matched, so the last level's label is used. Example: level
        			// values 1, 2, 3 and priority 5 give the label of level 3. An empty array
        			// throws here and leaves priorityLabel unset.
        			if (i >= prls.length) {
        				statistics.priorityLabel = prls[prls.length-1].label;
        				break;
        			}
        			if (prls[i].value == pr) {
        				statistics.priorityLabel = prls[i].label;
        				break;
        			}//if
        		}//for
        		statistics.triggerType = rs.triggerType;
        		// rs.status is treated as milliseconds since the epoch.
        		statistics.statusDate = new Date(rs.status);
        		statistics.downloadDate = rs.downloadDate;
        		statistics.startDate = rs.startDate;
        		statistics.endDate = rs.endDate;
        		statistics.timesLimit = rs.timesLimit;
        		statistics.dailyLimit = rs.dailyLimit;
        		statistics.imageUrl = ar.imageUrl;
        		statistics.clickUrl = ar.clickUrl;
        		statistics.minDistance = ar.minDistance;
        		statistics.maxDistance = ar.maxDistance;
        		statistics.adName = ar.adName;
        		// Only filePath is set below; localPath is always left null.
        		statistics.localPath = null;
        		statistics.remark = ar.remark;
        		statistics.extra = ar.extra;
        		statistics.adType = ar.adType;
        		// Get the counted number of times that the resource group has been exposed to the user
        		statistics.totalTimesExperienced = rs.totalTimesExperienced;
        		statistics.todayTimesExperienced = rs.todayTimesExperienced;
        		// Find the full-size resource and build its local path:
        		ResourceItem ri = rg.findFirstFullSizeItem();
        		statistics.filePath = ResourceGroup.buildFilePath(rs.productId, ri.locatorId);
        		statistics.fileType = ri.getFileType();
        		statistics.saveEnabled = ri.downloadState != 0;
        		// The board: every action the ad offers.
        		statistics.phone = ar.phone;
        		statistics.sms = ar.sms;
        		statistics.web = ar.url;
        		statistics.buy = ar.purchase;
        		statistics.feedback = ar.feedback;
        		statistics.download = ar.download;
        		statistics.latitude = ar.latitude;
        		statistics.longitude = ar.longitude;
        		// Now make a simple judgement of whether the queried record is full-size or not:
        		PolicyMode pm = SessionObserver.getPolicyMode(rs.productId);
        		// A null mode throws in the enum switch. Modes other than these two leave fullSize
        		// at its default.
        		switch (pm) {
        		case _POLICYMODE_FULLSIZE:
        			statistics.fullSize = true;
        			break;
        		case _POLICYMODE_BANNER:
        			statistics.fullSize = false;
        			break;
        		default:
        			break;
        		}//switch
        	}//if
    	} catch (Exception e) {
    		e.printStackTrace();
    	}//catch
    	
        return statistics;
    }// createRecord
    
    public final int saveAdImage(AdStatisticsVo record) {
    
    	AdKey ak = null;
    	if (record != null)
    		ak = new AdKey(record.productId, record.groupId, record.formId);
    	// A null record still reaches the database call, with a null key.
    	return AdDatabase.saveAdImage(ak);
    }
    
	
    /**
     * Replaces any open record without saving it. A null record throws.
     */
    public final void startRecord(AdStatisticsVo record) {
    	PolicyMode pm = SessionObserver.getPolicyMode(record.productId);
    	statisticsRecord = new AdDisplayState();
    	statisticsRecord.productId = record.productId;
    	statisticsRecord.formId = record.formId;
    	statisticsRecord.groupId = record.groupId;
    	switch (pm) {
    	case _POLICYMODE_BANNER:
    		// A banner start stamps lastClicked, a full-size start stamps lastOpened, and other
    		// modes stamp neither.
    		statisticsRecord.lastClicked = new Date();
    		break;
    	case _POLICYMODE_FULLSIZE:
    		statisticsRecord.lastOpened = new Date();
    		break;
    	default:
    		break;
    	}//switch
    }//startRecord
    
	
    public final void endRecord(AdStatisticsVo record) {
    	PolicyMode pm = SessionObserver.getPolicyMode(record.productId);
    	// Without a prior startRecord, nothing is stamped or saved.
    	if (statisticsRecord == null) return;
    	statisticsRecord.productId = record.productId;
    	statisticsRecord.formId = record.formId;
    	statisticsRecord.groupId = record.groupId;
    	switch (pm) {
    	case _POLICYMODE_BANNER:
    		// A banner end stamps lastDisplayed and a full-size end stamps lastClosed, pairing
    		// with the fields set in startRecord.
    		statisticsRecord.lastDisplayed = new Date();
    		break;
    	case _POLICYMODE_FULLSIZE:
    		statisticsRecord.lastClosed = new Date();
    		break;
    	default:
    		break;
    	}//switch
    	// save the statistics of the session
    	statisticsRecord.saveIfUnderLimit();
    	// Clear the record for the next one.
    	statisticsRecord = null;
   }//endRecord
	
	
	public final void recordEvent(int type) {
		// Events arriving while no record is open are dropped.
		if (statisticsRecord == null) return;
		switch(type) {
		case 257:
			statisticsRecord.lastError = new Date(System.currentTimeMillis());break;
		case 258:
			statisticsRecord.lastCompleted = new Date(System.currentTimeMillis());break;
		case 260:
			statisticsRecord.setLastSeen();break;
		case 261:
			statisticsRecord.setLastRequested();break;
		case 262:
			statisticsRecord.setLastRendered();break;
		case 263:
			statisticsRecord.lastPlayed = new Date(System.currentTimeMillis());break;
		case 264:
			statisticsRecord.setLastReady();break;
		case 265:
			statisticsRecord.setDayStart();break;
		case 272:
			this.statisticsRecord.setLastLoaded();break;
		case 288:
			this.statisticsRecord.setLastRefreshed();break;
		case 289:
			statisticsRecord.setLastSkipped(null);break;
		// Codes not listed above are ignored.
		default:
			break;
		}//switch

	}// recordEvent
	
	/**
	 * Needs an open record. Unlike recordEvent there is no null check, so calling this outside
	 * start/end throws.
	 */
	public final void recordDate(Date date) {
		this.statisticsRecord.setLastSkipped(date);
	}

}// AdRecordManager
