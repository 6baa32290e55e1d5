/*
 * Holds an activation entry's name and enabled flag; the parent argument is discarded.
 */
package com.lanrivex.adscast.service;

public final class ActivationInfo {
	 public ActivationInfo(ActivationEntry parent) {}
	 public String name;
	 public boolean enabled;
}
