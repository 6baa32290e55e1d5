package com.lanrivex.adscast.notify;

/**
 * Marks that a banner asked for a popup; it carries no data.
 */
public final class NotifyRecord {
}
