package com.daldavel.module.inapp;

/**
 * Receives the result of the store's target country check, with its code.
 */
public interface SelectTargetCallback {
	void TARGETING_SUCCESS(int c);

	void TARGETING_FAILED(int c);
}
