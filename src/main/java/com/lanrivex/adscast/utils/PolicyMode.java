package com.lanrivex.adscast.utils;

/**
 * Banner policy: only banner-size files are fetched ahead, the full-size one on a tap. Full-size
 * policy: every size is fetched ahead and the total-times limit applies.
 */
public enum PolicyMode {
	_POLICYMODE_BANNER,
	_POLICYMODE_FULLSIZE
}
