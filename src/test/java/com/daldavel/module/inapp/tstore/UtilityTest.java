/*
 * Checks that a created nonce stays known until that exact value is removed; removing another
 * value leaves it known, and removing it twice does not throw.
 */
package com.daldavel.module.inapp.tstore;

import static org.junit.Assert.*;

import org.junit.Test;

public class UtilityTest {
	@Test
	public void nonceIsKnownUntilRemoved() {
		long n = Utility.createNonce();
		assertTrue(Utility.isNonceKnown(n));
		Utility.removeNonce(n + 1);
		assertTrue(Utility.isNonceKnown(n));
		Utility.removeNonce(n);
		assertFalse(Utility.isNonceKnown(n));
		Utility.removeNonce(n);
	}
}
