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
		String text = new String(tag);
		text = text.trim();
		String[] tokens = text.split(" ");
		for( int i = 0; i < tokens.length; i++) {
			if( i == 0 && tokens[0].startsWith("<") ) {
				String val = tokens[0];
				val = new String(val);
				val = val.trim();
				if( val.startsWith("<") ) {
					tagName = val.substring(1, val.length());
				}
			} else {
				// The trailing "/>" is cut from the last token, and a bare "/>" adds nothing.
				if( i == tokens.length -1 && tokens[i].endsWith("/>") ) {
					if( tokens[i].length() > 2 ) {
						String lastToken = tokens[i].substring(0, tokens[i].length() - 2);
						parseAttribute(lastToken);
					}
				} else {
					parseAttribute(tokens[i]);
				}
			}
		}
	}

	private void parseAttribute(String pair) {
		String trimmed = new String(pair);
		trimmed = trimmed.trim();
		String[] itemPair;
		if( (itemPair = trimmed.split("=", 2)) != null && itemPair.length == 2 ) {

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
