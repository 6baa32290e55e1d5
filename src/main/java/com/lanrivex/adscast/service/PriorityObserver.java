/*
 * Maps the text of a "priority" element to a numeric schedule priority by matching it against the
 * labels of the schedule's priority levels; "momentStrategy" is recognised but ignored.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.PriorityLevel;
import java.util.Map;

final class PriorityObserver implements XmlListener {

	PriorityObserver(final RequestContext context) {
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		return;
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (elementTag.equals("priority")) {
			final AdSchedule schedule = context.getSchedule();
			final PriorityLevel[] levels = schedule.getPriorityLevels();
			for (int i = 0; i < levels.length; i++) {
				// The match is exact and case-sensitive, and the first matching label wins.
				if (levels[i].label.equals(xmlSegment)) {
					schedule.priority = (int) levels[i].value;
					return;
				}
			}
			// Unknown text falls back to the last level, so "urgent" with labels low and high
			// takes the value of high.
			schedule.priority = (int) levels[levels.length - 1].value;
		} else if (elementTag.equals("momentStrategy")) {
		}
	}
	
}
