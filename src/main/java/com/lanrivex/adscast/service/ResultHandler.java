package com.lanrivex.adscast.service;

import com.lanrivex.adscast.notify.FileHelper;

/**
 * Callback of the downloads that an answer asks for: marks the file complete as FileHelper does.
 */
final class ResultHandler extends FileHelper {
	ResultHandler(RequestContext context) {
	}
}
