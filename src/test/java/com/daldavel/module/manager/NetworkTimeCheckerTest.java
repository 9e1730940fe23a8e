/*
 * Checks that each error adds 5000 ms to the wait, up to 15000, and that the third error throws
 * and stops further retries.
 */
package com.daldavel.module.manager;

import static org.junit.Assert.*;

import org.junit.Test;

public class NetworkTimeCheckerTest {
	@Test
	public void errorsStepTheIntervalThenThrow() throws Exception {
		NetworkTimeChecker c = new NetworkTimeChecker();
		assertEquals(5000, c.getTimeToWait());
		c.errorOccured();
		assertEquals(10000, c.getTimeToWait());
		c.errorOccured();
		assertEquals(15000, c.getTimeToWait());
		try {
			c.errorOccured();
			// The AssertionError from fail() is not an Exception, so it escapes the catch below
			// and fails the test.
			fail();
		} catch (Exception e) {
			assertFalse(c.shouldRetry());
		}
	}
}
