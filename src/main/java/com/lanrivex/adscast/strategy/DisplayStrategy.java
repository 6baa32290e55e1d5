package com.lanrivex.adscast.strategy;

/**
 * Decides what the banners show; run through ViewEntry.runStrategy.
 */
public interface DisplayStrategy {
	void execute();
}
