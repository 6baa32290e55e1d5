package com.lanrivex.adscast.service;

/**
 * Kinds of queued events; StatusOrdinals maps each to the agent that runs it.
 */
public enum ServiceType {
	_XSP_UNKNOWN,
	_XSP_ACTIVATION,
	_XSP_GET_FORM,
	_XSP_NOPE,
	_XSP_DOWNLOAD,
	_XSP_SMS
}
