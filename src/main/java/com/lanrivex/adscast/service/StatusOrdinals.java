/*
 * Lazily builds and caches a table mapping each service type's ordinal to a fixed code, e.g. the
 * download type to 5.
 */
package com.lanrivex.adscast.service;

public class StatusOrdinals {
		public static int[] ordinals;
		
		public static int[] getOrdinals()
		{
			if (ordinals != null)
				return ordinals;
			else {
				// Sized by the enum, so each ordinal is in range and unlisted types read 0; a
				// constant absent at run time leaves its slot 0.
				int[] codes = new int[ServiceType.values().length];
				try {
					codes[ServiceType._XSP_ACTIVATION.ordinal()] = 2;
				} catch (NoSuchFieldError ignored) {
				}
				try {
					codes[ServiceType._XSP_DOWNLOAD.ordinal()] = 5;
				} catch (NoSuchFieldError ignored) {
				}
				try {
					codes[ServiceType._XSP_GET_FORM.ordinal()] = 3;
				} catch (NoSuchFieldError ignored) {
				}
				try {
					codes[ServiceType._XSP_NOPE.ordinal()] = 4;
				} catch (NoSuchFieldError ignored) {
				}
				try {
					codes[ServiceType._XSP_SMS.ordinal()] = 6;
				} catch (NoSuchFieldError ignored) {
				}
				try {
					codes[ServiceType._XSP_UNKNOWN.ordinal()] = 1;
				} catch (NoSuchFieldError ignored) {
				}
				ordinals = codes;
				return codes;				
			}
		}
}
