package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.AdCallback;
import com.lanrivex.adscast.utils.AppSettings;

/**
 * One request queued on the session. The code calls an event a "session": the agents and steps
 * read the one being processed from AgentContext.
 */
public class AdEvent {
	public ServiceType type = ServiceType._XSP_UNKNOWN;
	public AdCallback callback;
	public long productId;
	/** Address the request goes to. */
	public String url;
	/** The tag message that asked for this event, e.g. <REGISTER prodId="12" .../>. */
	public String message;
	/** Download location id, matched by the banner that waits for its full-size file. */
	public int tag;
	/** Result of the exchange; code is null until the answer is read. */
	public final Payload payload = new Payload();

	public static final class Payload {
		public String code;
	}

	/**
	 * Same type, product and address.
	 */
	public boolean matches(AdEvent other) {
		if (other == null || this.type != other.type || this.productId != other.productId)
			return false;
		return this.url == null ? other.url == null : this.url.equals(other.url);
	}

	/**
	 * Positive when this event should run before the other one: the lower StatusOrdinals code
	 * goes first, so activation comes before forms, reports, downloads and SMS.
	 */
	public int compareTo(AdEvent other) {
		return order(other) - order(this);
	}

	private static int order(AdEvent event) {
		return StatusOrdinals.getOrdinals()[event.type.ordinal()];
	}

	/**
	 * AppSettings' timeout, in seconds, as milliseconds.
	 */
	public int getReceiveTimeout() {
		return AppSettings.getInstance().getTimeout() * 1000;
	}
}
