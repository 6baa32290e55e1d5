package com.lanrivex.adscast.service;

/**
 * Progress of one event through its agent, in the order the steps report it; XSP_PROC_DROP comes
 * last, when the session is done with the event.
 */
public enum ProcessResult {
	XSP_PROC_PREPARED,
	XSP_PROC_CONNECTED,
	XSP_PROC_RECEIVED,
	XSP_PROC_DISCONNECTED,
	XSP_PROC_DISPOSALED,
	XSP_PROC_DROP
}
