package com.lanrivex.adscast.service;

/**
 * A form of the answer being parsed: its group and the data package it uses.
 */
final class Item {
	int groupId;
	String packageId;

	Item(ItemList parent) {
	}
}
