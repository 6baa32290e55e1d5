package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import com.lanrivex.adscast.service.observer.XmlTagParser;
import com.lanrivex.adscast.utils.AdSchedule;
import com.lanrivex.adscast.utils.ResourceGroup;
import com.lanrivex.adscast.utils.ResourceItem;

import java.util.HashMap;

/**
 * State of one parsed answer: the form, data package and data item being read, the forms found so
 * far, and the listener registered for each element name.
 */
public final class RequestContext {
	ItemList itemList = null;
	private final AdSchedule schedule = new AdSchedule();
	private final ResourceGroup group = new ResourceGroup();
	private final ResourceItem item = new ResourceItem(group);
	private final HashMap entries = new HashMap();

	public RequestContext(XmlTagParser parser) {
		register(new ActionObserver(this), "action");
		register(new BodyFormObserver(this), "body");
		register(new ContactInfoObserver(this), "phone", "sms", "fax", "webUrl", "email", "resource",
				"download", "background", "latitude", "longitude", "feedback", "purchase", "attributes");
		register(new DataDeliveryObserver(this), "dataDeliveries");
		register(new DataPackageObserver(this), "dataPackage");
		register(new DownloadObserver(this), "data");
		register(new FormDeliveryObserver(this), "formDeliveries");
		register(new FormObserver(this), "form");
		register(new PriorityObserver(this), "priority");
		register(new DayPatternObserver(this), "momentStrategy");
		register(new ProductObserver(this), "productConfig", "dailyLimit", "profileURL");
		register(new StopObserver(this), "stop", "logAccepted");
		register(new UpgradeObserver(this), "clientUpgradeDetails", "version", "description", "downloadURL", "strategy");
		register(new NoOpObserver(this), "result");
	}

	private void register(XmlListener observer, String... names) {
		for (int i = 0; i < names.length; i++)
			entries.put(names[i], new ObserverEntry(observer));
	}

	/**
	 * Only registered element names are followed; the namespace is ignored.
	 */
	public final boolean accepts(String namespace, String name) {
		return entries.containsKey(name);
	}

	public final ObserverEntry getEntry(String name) {
		return (ObserverEntry) entries.get(name);
	}

	public static boolean isEmpty(ObserverEntry entry) {
		return entry == null || entry.observer == null;
	}

	public final AdSchedule getSchedule() {
		return schedule;
	}

	public final ResourceGroup getGroup() {
		return group;
	}

	public final ResourceItem getItem() {
		return item;
	}
}
