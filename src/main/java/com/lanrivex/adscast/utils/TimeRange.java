package com.lanrivex.adscast.utils;

/**
 * Seconds of the day, both ends included.
 */
final class TimeRange {
	int start;
	int end;
}
