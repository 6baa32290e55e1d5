package com.lanrivex.adscast.service;

public class StatusOrdinals {
		public static int[] ordinals;
		
		/**
		 * Builds the table once and caches it. The index is a ServiceType ordinal and the value is
		 * a fixed code from 1 to 6. Types without an entry stay 0. Catching NoSuchFieldError
		 * leaves a missing constant's slot at 0.
		 */
		public static int[] getOrdinals()
		{
			if (ordinals != null)
				return ordinals;
			else {
				int[] arrayOfInt = new int[ServiceType.values().length];
				try {
					arrayOfInt[ServiceType._XSP_ACTIVATION.ordinal()] = 2;
				} catch (NoSuchFieldError localNoSuchFieldError6) {
				}
				try {
					arrayOfInt[ServiceType._XSP_DOWNLOAD.ordinal()] = 5;
				} catch (NoSuchFieldError localNoSuchFieldError5) {
				}
				try {
					arrayOfInt[ServiceType._XSP_GET_FORM.ordinal()] = 3;
				} catch (NoSuchFieldError localNoSuchFieldError4) {
				}
				try {
					arrayOfInt[ServiceType._XSP_NOPE.ordinal()] = 4;
				} catch (NoSuchFieldError localNoSuchFieldError3) {
				}
				try {
					arrayOfInt[ServiceType._XSP_SMS.ordinal()] = 6;
				} catch (NoSuchFieldError localNoSuchFieldError2) {
				}
				try {
					arrayOfInt[ServiceType._XSP_UNKNOWN.ordinal()] = 1;
				} catch (NoSuchFieldError localNoSuchFieldError1) {
				}
				ordinals = arrayOfInt;
				return arrayOfInt;				
			}
		}
}
