package com.galvivo.v1.impl;

/**
 * Analytics entry points of the SDK.
 */
public class AnalyticsImpl {
	/**
	 * The user entry funnels sent to the analytics server.
	 */
	public enum FunnelsTrack {
		PROMOTION_BANNER
	}
}
