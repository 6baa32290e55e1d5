package com.lanrivex.adscast.service.xspstack;

import com.lanrivex.adscast.service.AdEvent;
import com.lanrivex.adscast.service.GetFormEntry;
import com.lanrivex.adscast.service.observer.ParserCallback;
import com.lanrivex.adscast.service.observer.XmlTagParser;
import com.lanrivex.adscast.service.xspagent.AgentContext;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses an XML answer through XmlTagParser and its observers, takes the result code from the
 * result element, then calls the agent back.
 */
public final class AgentDisposalMethod extends DataDisposal {
	private final ParserCallback agent;

	public AgentDisposalMethod(ParserCallback agent) {
		this.agent = agent;
	}

	@Override
	public final void dispose(byte[] aData) throws DisposalException {
		final AdEvent event = AgentContext.getInstance().getCurrentSession();
		final XmlTagParser parser = new XmlTagParser(agent);
		parser.reset();
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.newSAXParser().parse(new ByteArrayInputStream(aData), new DefaultHandler() {
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes) {
					if (localName.equals("result")) {
						event.payload.code = attributes.getValue("code");
						if (event instanceof GetFormEntry)
							((GetFormEntry) event).info.billingType = attributes.getValue("billingType");
					}
					parser.startElement(uri, localName, attributes);
				}

				@Override
				public void endElement(String uri, String localName, String qName) {
					parser.endElement(uri, localName);
				}

				@Override
				public void characters(char[] ch, int start, int length) {
					parser.appendText(new String(ch, start, length));
				}
			});
		} catch (Exception e) {
			throw new DisposalException("[MyAgentDisposalMethod] parse:" + e.getMessage());
		} finally {
			parser.finishDocument();
		}
		agent.onStart();
		agent.sendReport();
	}
}
