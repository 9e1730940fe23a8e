package com.daldavel.module.inapp;

/**
 * Receives the results of purchases. Each method gets the product id, quantity, user id, receipt
 * and a result whose type depends on the event.
 */
public interface InAppCallback {
	/** One product of an item list (the result of GET_ITEM_LIST is an ItemList[]). */
	public static class ItemList {
		public String productID;
		public String formattedString;
		public String localizedTitle;
		public String localizedDescription;
		public String currencyCode;
		public long amountMicros;
	}

	/** The result of BUY_FAILED and RESTORE_FAILED. */
	public static class ErrorStateValue {
		public int errorCode;
		public int errorValue;
		public String errorMsg;
	}

	void GET_ITEM_LIST(String pid, int quantity, String uid, String receipt, Object result);

	void BUY_SUCCESS(String pid, int quantity, String uid, String receipt, Object result);

	void BUY_FAILED(String pid, int quantity, String uid, String receipt, Object result);

	void BUY_CANCELED(String pid, int quantity, String uid, String receipt, Object result);

	void RESTORE_SUCCESS(String pid, int quantity, String uid, String receipt, Object result);

	void RESTORE_FAILED(String pid, int quantity, String uid, String receipt, Object result);

	void PURCHASE_UPDATED(String pid, int quantity, String uid, String receipt, Object result);
}
