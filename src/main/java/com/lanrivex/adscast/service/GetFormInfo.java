/*
 * Holds a form request's status, message and billing type; no logic.
 */
package com.lanrivex.adscast.service;

public final class GetFormInfo {
	 public GetFormInfo(GetFormEntry parent) {} 
	 public int status;
	 public String message;
	 public String billingType;
}
