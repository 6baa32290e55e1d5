/*
 * Produces a lowercase hex MD5 digest of a string, and signs a request by hashing a fixed secret,
 * the app key, server key, device id, client code, a version value and cVid joined in a fixed
 * order.
 */
package com.lanrivex.LanrivexCertSign;

import java.security.MessageDigest;

public final class CertSigner {
	/**
	 * Returns null if the MD5 digest or UTF-8 encoding is unavailable.
	 */
	public static String md5Hex(String input) {
		char[] hexChar = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		MessageDigest MD5 = null;
		try {
			MD5 = MessageDigest.getInstance("MD5");
			MD5.reset();
			byte[] bytes = MD5.digest(input.getBytes("utf-8"));
			StringBuffer stringbuffer = new StringBuffer();
			for (int i = 0; i < bytes.length; i++) {
				// Each digest byte becomes two hex characters, high nibble first; e.g. byte 0xA3
				// yields "a3". The mask is needed because a negative byte is sign-extended to int
				// before shifting.
				stringbuffer.append(hexChar[(bytes[i] >>> 4) & 0x0f]);
				stringbuffer.append(hexChar[bytes[i] & 0x0f]);
			}
			return stringbuffer.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public final String buildSignature(long cVid, String ver, String cAppKey,
			String cServerKey, String cDevId, int cClient, int cNetType) {
		new CertSignContext();
		StringBuilder sc = new StringBuilder();
		sc.append("YOUR_SIGN_SECRET");
		sc.append(cAppKey);
		sc.append(cServerKey);
		sc.append(cDevId);
		sc.append(cClient);
		// When cVid is 1, a fixed key takes the place of ver; both branches then append cVid and
		// the digit 1.
		if (cVid == 1) {
			sc.append("YOUR_DEFAULT_KEY");
			sc.append(cVid);
			sc.append(1);
		} else {
			sc.append(ver);
			sc.append(cVid);
			sc.append(1);
		}

		return md5Hex(sc.toString());
	}

}
