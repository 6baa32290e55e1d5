/*
 * Copies contact and display details from child elements into the board record of the current
 * schedule. Each branch writes only when the schedule's boardOption is 0, which FormObserver sets
 * for ads, coupon, poll and rate forms. The AdRecord is created on first use, so fields may arrive
 * in any order. Resource, attributes and any unlisted tag are accepted but ignored.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import com.lanrivex.adscast.utils.AdRecord;
import com.lanrivex.adscast.utils.AdSchedule;
import java.util.Map;

final class ContactInfoObserver implements XmlListener {

	ContactInfoObserver(final RequestContext context) {
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		// Every value here comes from element text, so attributes are not needed.
		return;
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (elementTag.equals("phone")) {
			final AdSchedule schedule = context.getSchedule();
			// With any other boardOption the phone text is dropped; the same guard applies to
			// every branch below.
			if (schedule.boardOption == 0) {
				if (schedule.board == null) {
					schedule.board = new AdRecord();
				}
				schedule.board.phone = new String(xmlSegment);
			}
		} else if (elementTag.equals("sms")) {
			final AdSchedule schedule = context.getSchedule();
			if (schedule.boardOption == 0) {
				if (schedule.board == null) {
					schedule.board = new AdRecord();
				}
				schedule.board.sms = new String(xmlSegment);				
			}
		} else if (elementTag.equals("fax")) {
			final AdSchedule schedule = context.getSchedule();
			if (schedule.boardOption == 0) {
				if (schedule.board == null) {
					schedule.board = new AdRecord();
				}
				schedule.board.fax = new String(xmlSegment);				
			}
		} else if (elementTag.equals("webUrl")) {
			final AdSchedule schedule = context.getSchedule();
			if (schedule.boardOption == 0) {
				if (schedule.board == null) {
					schedule.board = new AdRecord();
				}
				schedule.board.url = new String(xmlSegment);				
			}
		} else if (elementTag.equals("email")) {
			final AdSchedule schedule = context.getSchedule();
			if (schedule.boardOption == 0) {
				if (schedule.board == null) {
					schedule.board = new AdRecord();
				}
				schedule.board.email = new String(xmlSegment);				
			}
		} else if (elementTag.equals("resource")) {
		} else if (elementTag.equals("download")) {
			final AdSchedule schedule = context.getSchedule();
			if (schedule.boardOption == 0) {
				if (schedule.board == null) {
					schedule.board = new AdRecord();
				}
				schedule.board.download = new String(xmlSegment);				
			}
		} else if (elementTag.equals("background")) {
			final AdSchedule schedule = context.getSchedule();
			// The text is parsed before the boardOption check, so it is converted even when the
			// result is then discarded.
			final boolean background = ParseUtils.parseBoolean(xmlSegment);
			if (schedule.boardOption == 0) {
				if (schedule.board == null) {
					schedule.board = new AdRecord();
				}
				schedule.board.background = background;				
			}
		} else if (elementTag.equals("latitude")) {
			// A value that is not a float, such as "north", is swallowed by the catch and leaves
			// any earlier latitude in place.
			try {
				final AdSchedule schedule = context.getSchedule();
				if (schedule.boardOption == 0) {
					if (schedule.board == null) {
						schedule.board = new AdRecord();
					}
					schedule.board.latitude = Float.parseFloat(xmlSegment);				
				}
			} catch(Exception e) {
			}
		} else if (elementTag.equals("longitude")) {
			// As with latitude, a parse failure is swallowed and the previous longitude is kept.
			try {
				final AdSchedule schedule = context.getSchedule();
				if (schedule.boardOption == 0) {
					if (schedule.board == null) {
						schedule.board = new AdRecord();
					}
					schedule.board.longitude = Float.parseFloat(xmlSegment);				
				}
			} catch(Exception e) {
			}
		} else if (elementTag.equals("feedback")) {
			final AdSchedule schedule = context.getSchedule();
			if (schedule.boardOption == 0) {
				if (schedule.board == null) {
					schedule.board = new AdRecord();
				}
				// Unlike the fields above, feedback and purchase store the segment reference
				// itself rather than a new String instance.
				schedule.board.feedback = xmlSegment;				
			}
		} else if (elementTag.equals("purchase")) {
			final AdSchedule schedule = context.getSchedule();
			if (schedule.boardOption == 0) {
				if (schedule.board == null) {
					schedule.board = new AdRecord();
				}
				schedule.board.purchase = xmlSegment;				
			}
		} else if (elementTag.equals("attributes")) {
		}
	}
	
}
