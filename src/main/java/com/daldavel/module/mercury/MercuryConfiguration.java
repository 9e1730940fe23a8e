package com.daldavel.module.mercury;

/**
 * Settings of the Mercury module.
 */
public class MercuryConfiguration {
	/**
	 * Milliseconds a page has to load before its view closes.
	 */
	private static final long HTTP_READ_TIMEOUT = 30 * 1000;

	public static long getHttpReadTimeout() {
		return HTTP_READ_TIMEOUT;
	}
}
