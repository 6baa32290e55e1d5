package com.lanrivex.adscast.view;

/**
 * What an AdsAction is started from; the actions keep nothing of it.
 */
public class ActionContext {
}
