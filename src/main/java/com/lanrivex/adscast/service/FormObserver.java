/*
 * Turns each "form" element into a stored schedule. Attributes fill the context's AdSchedule. The
 * "form" text callback stamps it with the session's product and the current time, replaces any
 * stored copy under the same key and saves it. It then appends an Item holding the form's group
 * and resource package to the item list that BodyFormObserver creates.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.db.AdDatabase;
import com.lanrivex.adscast.db.utils.AdKey;
import com.lanrivex.adscast.service.observer.XmlListener;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.utils.AdRecord;
import com.lanrivex.adscast.utils.AdSchedule;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;

final class FormObserver implements XmlListener {
	private RequestContext context;

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		final AdSchedule schedule = context.getSchedule();

		// The schedule is reset on every attributes callback, whatever the tag, so values from the
		// previous form do not carry into this one.
		schedule.reset();
		for (Iterator itor = attributes.keySet().iterator(); itor.hasNext();) {
			final String name = (String) itor.next();
			final String value = (String) attributes.get(name);
			if (name.equals("id")) {
				if (value != null && value.length() > 0) {
					context.getSchedule().formId = Long.valueOf(value);
				}
			} else if (name.equals("type")) {
				if (value.equals("ads") || value.equals("coupon") || value.equals("poll") || value.equals("rate")) {
					// Only these four types select board option 0, which ContactInfoObserver needs
					// before it writes board fields; ads maps to 1, coupon to 2, poll to 3 and
					// rate to 4.
					context.getSchedule().boardOption = 0;
					if (context.getSchedule().board == null) {
						context.getSchedule().board = new AdRecord();
					}
					if (value.equals("ads")) {
						context.getSchedule().board.adType = 1;
					} else if (value.equals("coupon")) {
						context.getSchedule().board.adType = 2;
					} else if (value.equals("poll")) {
						context.getSchedule().board.adType = 3;
					} else if (value.equals("rate")) {
						context.getSchedule().board.adType = 4;
					} else {
						context.getSchedule().board.adType = 0;
					}
				}
			} else if (name.equals("resourceId")) {
				// names the data package that holds the form's images
				context.getSchedule().resourceId = value;
			} else if (name.equals("default")) {
				// Any other value, including "TRUE", leaves groupId as the reset left it.
				if (value.equals("true")) {
					context.getSchedule().groupId = 4;
				}
			}
		}
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (elementTag.equals("form")) {
			final AdEvent session = AgentContext.getInstance().getCurrentSession();
			context.getSchedule().productId = session.productId;
			context.getSchedule().downloadDate = new Date();
			// A disabled form removes every stored form of its product and group; the count check
			// skips the removal when there are none.
			if (context.getSchedule().isDisabled()) {
				final int count = AdDatabase.countForm(context.getSchedule().productId, context.getSchedule().groupId);
				if (count > 0) {
					AdDatabase.removeForm(context.getSchedule().productId, context.getSchedule().groupId);
				}
			}

			final AdSchedule schedule = context.getSchedule();
			// Deleting the existing key first makes the save below replace the form stored under
			// the same product, group and form id.
			if (AdDatabase.exists(new AdKey(schedule.productId, schedule.groupId, schedule.formId))) {
				AdDatabase.removeKey(new AdKey(schedule.productId, schedule.groupId, schedule.formId));
			}
			AdDatabase.saveSchedule(schedule);
			final ItemList itemList = this.context.itemList;
			final Item item = new Item(itemList);
			item.groupId = context.getSchedule().groupId;
			item.packageId = context.getSchedule().resourceId;
			itemList.items.add(item);
			// The reset comes after the item is built, because the item reads groupId and
			// resourceId from the schedule.
			context.getSchedule().reset();
		}
	}

	FormObserver(final RequestContext context) {
		this.context = context;
	}
}
