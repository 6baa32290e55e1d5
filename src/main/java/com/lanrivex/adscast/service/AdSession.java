package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.StatCounter;
import com.lanrivex.adscast.notify.ViewNotifier;
import com.lanrivex.adscast.service.observer.AdCallback;
import com.lanrivex.adscast.service.xspagent.ActivationAgent;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.service.xspagent.DownloadAgent;
import com.lanrivex.adscast.service.xspagent.GetFormAgent;
import com.lanrivex.adscast.service.xspagent.NopeAgent;
import com.lanrivex.adscast.service.xspagent.SmsAgent;
import com.lanrivex.adscast.utils.AppConfig;
import com.lanrivex.adscast.utils.TagParser;

/**
 * Talks to the ad server: each request becomes an event on the EntryQueue, and one worker thread
 * runs the queued events in turn through the agent of their type.
 */
public final class AdSession implements Runnable {
	private final EntryQueue queue = new EntryQueue();
	private Thread worker = null;

	public final boolean sendRegister(String message) {
		return sendRequest(message, null);
	}

	public final boolean sendLogViewed(String message) {
		return sendRequest(message, null);
	}

	public final boolean sendRequest(String message) {
		return sendRequest(message, null);
	}

	/**
	 * Queues the event a tag message asks for: DOWNLOAD, ACTIVATE and SMS have their own events,
	 * any other tag (REGISTER, LOGVIEWED, REQUEST) is a report sent to the nope address. False when
	 * an equal event is already waiting or running.
	 */
	public final boolean sendRequest(String message, AdCallback callback) {
		TagParser tag = new TagParser(message);
		AdEvent event;
		if ("DOWNLOAD".equals(tag.tagName)) {
			DownloadEntry download = new DownloadEntry(callback);
			download.info.name = tag.getAttribute("filename");
			download.url = tag.getAttribute("url");
			download.tag = Integer.parseInt(tag.getAttribute("locId"));
			event = download;
		} else if ("ACTIVATE".equals(tag.tagName)) {
			event = new ActivationEntry(callback);
			event.url = AppConfig.getServerPortal() + AppConfig.getServerUrlActive();
		} else if ("SMS".equals(tag.tagName)) {
			event = new SmsEntry();
			event.type = ServiceType._XSP_SMS;
			event.callback = callback;
		} else {
			NopeEntry nope = new NopeEntry(callback);
			nope.info.code = tag.tagName;
			nope.info.label = String.valueOf(tag.getAttribute("prodId"));
			nope.info.value = message;
			nope.url = AppConfig.getServerPortal() + AppConfig.getServerUrlNope();
			event = nope;
		}
		if (tag.getAttribute("prodId") != null)
			event.productId = Long.parseLong(tag.getAttribute("prodId"));
		event.message = message;
		return post(event);
	}

	/**
	 * Asks the server for up to limit forms of the product.
	 */
	public final boolean sendRequest(long productId, int limit, AdCallback callback) {
		GetFormEntry form = new GetFormEntry(callback);
		form.productId = productId;
		form.url = AppConfig.getServerPortal() + AppConfig.getServerUrlGetform();
		form.message = String.format("<getform prodId=\"%d\" limit=\"%d\"/>", productId, limit);
		return post(form);
	}

	/**
	 * Asks for the product's forms again after its full-size ad was shown.
	 */
	public final void reloadAd(long productId) {
		sendRequest(productId, SessionObserver.getMaxLimit(), null);
	}

	/**
	 * Counts a shown full-size ad against the product's daily usage.
	 */
	public static void releaseFullsize(long productId) {
		releaseAd(productId, 1);
	}

	/**
	 * Counts count shown ads against the product's daily usage.
	 */
	public static void releaseAd(long productId, int count) {
		StatCounter.addUsage(productId, count);
	}

	private boolean post(AdEvent event) {
		if (!queue.add(event))
			return false;
		synchronized (queue.entries) {
			if (worker == null) {
				worker = new Thread(this, "AdSession");
				worker.start();
			}
		}
		return true;
	}

	@Override
	public final void run() {
		while (true) {
			AdEvent event;
			synchronized (queue.entries) {
				if (queue.entries.isEmpty()) {
					worker = null;
					return;
				}
				event = (AdEvent) queue.entries.remove(0);
				AgentContext.getInstance().setCurrentSession(event);
			}
			process(event);
		}
	}

	/**
	 * Runs the event's agent, then its callback, then tells the views the event is done.
	 */
	private void process(AdEvent event) {
		try {
			switch (StatusOrdinals.getOrdinals()[event.type.ordinal()]) {
			case 2:
				new ActivationAgent(event).observe();
				break;
			case 3:
				new GetFormAgent(event).observe();
				break;
			case 4:
				new NopeAgent(event).observe();
				break;
			case 5:
				new DownloadAgent(event).observe();
				break;
			case 6:
				new SmsAgent(event).observe();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (event.callback != null)
				event.callback.handleEvent(event);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ViewNotifier.getInstance().dispatchEvent(event, ProcessResult.XSP_PROC_DROP);
		AgentContext.getInstance().setCurrentSession(null);
	}
}
