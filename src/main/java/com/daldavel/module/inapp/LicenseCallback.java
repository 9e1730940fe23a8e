package com.daldavel.module.inapp;

/**
 * Receives the result of the licence check.
 */
public interface LicenseCallback {
	void AUTHORIZE_LICENSE_SUCCESS(Object result);

	void AUTHORIZE_LICENSE_FAILED(Object result);
}
