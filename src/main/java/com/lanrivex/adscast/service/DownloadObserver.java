/*
 * Builds a resource item for each "data" element and asks the host session to download it.
 * Attributes fill the context's current item, and an "ico" attribute triggers an immediate
 * download. The text callback handles the item by file type, then adds it to the current group and
 * resets it. Each download gets a new locator id from Numerator, and its file path comes from the
 * product id and that locator id.
 */
package com.lanrivex.adscast.service;

import com.lanrivex.adscast.service.observer.XmlListener;
import com.lanrivex.adscast.service.xspagent.AgentContext;
import com.lanrivex.adscast.utils.AppHolder;
import com.lanrivex.adscast.utils.IdSequence;
import com.lanrivex.adscast.utils.Numerator;
import com.lanrivex.adscast.utils.PolicyMode;
import com.lanrivex.adscast.utils.ResourceGroup;
import java.util.Iterator;
import java.util.Map;

final class DownloadObserver implements XmlListener {
	private RequestContext context;

	DownloadObserver(final RequestContext context) {
		this.context = context;
	}

	@Override
	public final void onElementAttributes(final RequestContext context, final String elementTag, final Map attributes) {
		if (!elementTag.equals("data")) {
			return;
		}

		// Width and height are applied only when both are positive, so a lone or zero dimension
		// keeps the item's earlier size.
		int width = 0;
		int height = 0;
		for (Iterator itor = attributes.keySet().iterator(); itor.hasNext();) {
			final String name = (String) itor.next();
			final String value = (String) attributes.get(name);
			if (name.equals("name")) {
				context.getItem().sizeMode = value;
			} else if (name.equals("mimetype")) {
				context.getItem().mimeType = new String(value);
			} else if (name.equals("width")) {
				width = Integer.parseInt(value);
			} else if (name.equals("height")) {
				height = Integer.parseInt(value);
			} else if (name.equals("ico")) {
				// The icon gets its own locator id and download as soon as the attribute is seen,
				// apart from the text callback.
				context.getItem().locatorId = Numerator.incrementAndSave();
				context.getItem().resourceUrl = value;
				requestDownload(context);
			}
		}
		if (width > 0 && height > 0) {
			context.getItem().width = width;
			context.getItem().height = height;
		}
	}

	@Override
	public final void onElementText(final RequestContext context, final String elementTag, final String xmlSegment){
		if (!elementTag.equals("data")) {
			return;
		}

		if (context.getItem().getFileType() == 1) {
			final AdEvent session = AgentContext.getInstance().getCurrentSession();

			context.getItem().locatorId = Numerator.incrementAndSave();
			context.getItem().resourceUrl = xmlSegment;
			// Type 1 is downloaded only in full-size policy mode or for size category 1; otherwise
			// only its URL is stored before the item is added.
			if (SessionObserver.getPolicyMode(session.productId) == PolicyMode._POLICYMODE_FULLSIZE || context.getItem().getSizeCategory() == 1) {
				requestDownload(context);
			}
		} else if (context.getItem().getFileType() == 6) {
			context.getItem().setLocalPath(xmlSegment);
		} else if (context.getItem().getFileType() == 7) {
			context.getItem().setLocalPath(xmlSegment);
		} else {
			// Other file types are neither added to the group nor reset, so the item's fields
			// carry over into the next data element.
			return;
		}
		context.getGroup().addItem(context.getItem());
		context.getItem().reset();
	}
	
	private void requestDownload(final RequestContext context) {
		final AdEvent session = AgentContext.getInstance().getCurrentSession();
		final String filename = ResourceGroup.buildFilePath(session.productId, context.getItem().locatorId);
		// With product 5 and location 12 this sends <DOWNLOAD prodId="5" url="..." filename="..."
		// locId="12" reqId="..." prg="off"/>. Quotes and angle brackets in the URL are
		// percent-encoded, so they cannot end the attribute or the tag.
		final String url = context.getItem().resourceUrl.replace("\"", "%22").replace("<", "%3C").replace(">", "%3E");
		final String request = String.format("<DOWNLOAD prodId=\"%d\" url=\"%s\" filename=\"%s\" locId=\"%d\" reqId=\"%d\" prg=\"%s\"/>", session.productId, url, filename, context.getItem().locatorId, IdSequence.nextSequence(), "off");
		// The result handler is built from the context kept at construction, not from the
		// callback's argument.
		AppHolder.getInstance().getSession().sendRequest(request, new ResultHandler(this.context));
	}
	
}
