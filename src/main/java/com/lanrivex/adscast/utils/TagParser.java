package com.lanrivex.adscast.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Splits on single spaces, so quoted values cannot contain spaces. For example, <img src="a.png"/>
 * gives tagName "img" and src mapped to a.png.
 */
public final class TagParser {

	public String tagName = null;

	private Map attributes = null;

	public TagParser(String tag) {
		attributes = new HashMap();
		parseTag(tag);
	}

	public final String getAttribute(String key) {
		return(String) attributes.get(key);
	}

	private void parseTag(String tag) {
		String winTag = new String(tag);
		winTag = winTag.trim();
		String[] winTagArray = winTag.split(" ");
		for( int i = 0; i < winTagArray.length; i++) {
			if( i == 0 && winTagArray[0].startsWith("<") ) {
				String val = winTagArray[0];
				val = new String(val);
				val = val.trim();
				if( val.startsWith("<") ) {
					tagName = val.substring(1, val.length());
				}
			} else {
				// The trailing "/>" is cut from the last token, and a bare "/>" adds nothing.
				if( i == winTagArray.length -1 && winTagArray[i].endsWith("/>") ) {
					if( winTagArray[i].length() > 2 ) {
						String valTmp = winTagArray[i].substring(0, winTagArray[i].length() - 2);
						parseAttribute(valTmp);
					}
				} else {
					parseAttribute(winTagArray[i]);
				}
			}
		}
	}

	private void parseAttribute(String pair) {
		String cTagPair = new String(pair);
		cTagPair = cTagPair.trim();
		String[] itemPair;
		if( (itemPair = cTagPair.split("=", 2)) != null && itemPair.length == 2 ) {

			String key = itemPair[0];
			// Values under three characters are skipped. One character is removed from each end
			// without checking that it is a quote. Only the first '=' splits, so a value may hold
			// more, as a URL's query does.
			if( itemPair[1].length() < 3 ) {
				return;
			}
			String val = itemPair[1].substring(1, itemPair[1].length() - 1);
			attributes.put(key, val);
		}
	}
}
