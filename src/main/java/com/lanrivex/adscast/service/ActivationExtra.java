/*
 * Empty companion of an activation entry; the parent argument is not kept.
 */
package com.lanrivex.adscast.service;

public final class ActivationExtra {
	 public ActivationExtra(ActivationEntry parent) {}
}
