/*
 * Pairs a numeric priority value with a text label; the schedule argument is not kept.
 */
package com.lanrivex.adscast.utils;

public final class PriorityLevel {
	
	public long value;
	public String label;

	public PriorityLevel(final AdSchedule outer, int newValue, String newLabel) {
		
		value = newValue;
		label = newLabel;
	}

}
