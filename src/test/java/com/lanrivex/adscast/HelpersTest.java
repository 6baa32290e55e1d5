package com.lanrivex.adscast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrivex.LanrivexCertSign.CertSigner;
import com.lanrivex.adscast.banner.BannerSizes;
import com.lanrivex.adscast.service.ParseUtils;
import com.lanrivex.adscast.utils.SizeEntry;
import com.lanrivex.adscast.utils.TagParser;

import java.util.Date;
import java.util.List;

import org.junit.Test;

/**
 * The helpers a caller may use, on the plain JVM.
 */
public class HelpersTest {

	@Test
	public void signaturesAreMd5OfTheirParts() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", CertSigner.md5Hex("abc"));
		CertSigner signer = new CertSigner();
		assertEquals(CertSigner.md5Hex("YOUR_SIGN_SECRETappsrvdev3YOUR_DEFAULT_KEY11"), signer.buildSignature(1, "2.0", "app", "srv", "dev", 3, 0));
		assertEquals(CertSigner.md5Hex("YOUR_SIGN_SECRETappsrvdev32.071"), signer.buildSignature(7, "2.0", "app", "srv", "dev", 3, 0));
	}

	@Test
	public void parseUtilsReadFeedStrings() {
		assertEquals("b.png", ParseUtils.getFileName("http://x/a/b.png?size=2"));
		assertNull(ParseUtils.getFileName("http://x/a/"));
		assertTrue(ParseUtils.parseBoolean("YES"));
		assertFalse(ParseUtils.parseBoolean("1"));
		assertEquals(5415, (int) ParseUtils.parseDuration("1:30:15"));
		assertEquals(9000, (int) ParseUtils.parseDuration("2:30"));
		List<?> sizes = ParseUtils.parseSizes("800*480,bad,1024*768");
		assertEquals(2, sizes.size());
		assertEquals(768, ((SizeEntry) sizes.get(1)).height);
		Date date = new Date(1234567890000L);
		assertEquals("2009-02-13T23:31:30.000Z", ParseUtils.formatGmt(date));
		assertEquals(date, ParseUtils.parseGmtDate(ParseUtils.formatGmt(date)));
		assertNull(ParseUtils.parseGmtDate("13/02/2009"));
		assertTrue(ParseUtils.isSameDay(new Date()));
	}

	@Test
	public void tagParserSplitsATagIntoNameAndAttributes() {
		TagParser tag = new TagParser("<DOWNLOAD prodId=\"5\" url=\"http://h/a.png\" x=\"\" q=\"a=b\" locId=\"12\"/>");
		assertEquals("DOWNLOAD", tag.tagName);
		assertEquals("5", tag.getAttribute("prodId"));
		assertEquals("http://h/a.png", tag.getAttribute("url"));
		assertEquals("12", tag.getAttribute("locId"));
		assertNull(tag.getAttribute("x"));
		assertEquals("a=b", tag.getAttribute("q"));
	}

	@Test
	public void bannerHeightFollowsTheLongerSide() {
		assertEquals(36, BannerSizes.getAdHeight(480, 320));
		assertEquals(72, BannerSizes.getAdHeight(480, 800));
	}
}
