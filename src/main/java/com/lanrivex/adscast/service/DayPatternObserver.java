/*
 * Reads a "pattern" attribute listing days of the month and ORs them into the schedule's
 * monthDayPattern bit mask; the text callback does nothing. Bits are only added here, never
 * cleared.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import com.lanrivex.adscast.utils.AdSchedule;
import java.util.Iterator;
import java.util.Map;

final class DayPatternObserver implements XmlListener {

	DayPatternObserver(final RequestContext context) {
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		for (Iterator itor = attributes.keySet().iterator(); itor.hasNext();) {
			final String name = (String) itor.next();
			final String value = (String) attributes.get(name);
			if (name.equals("pattern")) {
				final AdSchedule schedule = context.getSchedule();
				parseMonthDays(value, schedule);
			}
		}
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		return;
	}
	
	// Pattern is a comma separated list of days or day ranges (e.g. "1-5,10"); each day 1..31 is marked in the schedule's day mask
	private void parseMonthDays(final String pattern, final AdSchedule schedule) {
		if (pattern == null || pattern.length() == 0) {
			return;
		}
		String[] tokens = pattern.split(",");
		if (tokens.length <= 0) {
			return;
		}
		for (int i = 0; i < tokens.length; i++) {
			// A fresh pair for each token. The empty middle token of "3,,4" makes parsePeriod
			// return early, leaving 0..0, which the range check skips.
			int period[] = new int[2];
			parsePeriod(tokens[i], period);
			for (int j = period[0]; j <= period[1]; j++) {
				if (j >= 1 && j <= 31) {
					// Day 1 maps to the highest of 32 bits: day 1 gives 0x80000000, day 2 gives
					// 0x40000000 and day 31 gives 0x2, so "1-3" sets 0xE0000000.
					schedule.monthDayPattern |= (2147483648L>>(j-1));
				}
			}
		}
	}
	
	private void parsePeriod(final String period, int[] from_to) {
		if (period == null || period.length() == 0) {
			return;
		}
		if (from_to.length < 2) {
			return;
		}
		from_to[0] = 0;
		from_to[1] = 0;
		// "7" yields 7..7 and "3-5" yields 3..5. A reversed range like "5-3" leaves the caller's
		// loop empty, and a non-numeric token makes parseInt throw.
		String[] tokens = period.split("-");
		from_to[0] = Integer.parseInt(tokens[0]);
		if (tokens.length == 1) {
			from_to[1] = from_to[0];
		} else {
			from_to[1] = Integer.parseInt(tokens[1]);
		}
	}
}
