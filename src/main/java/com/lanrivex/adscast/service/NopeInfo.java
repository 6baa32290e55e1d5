/*
 * Holds an entry's code, label and value strings; the argument is discarded.
 */
package com.lanrivex.adscast.service;

public final class NopeInfo {
	 public NopeInfo(NopeEntry nopeEntry) {}
	 public String code;
	 public String label;
	 public String value;
}
