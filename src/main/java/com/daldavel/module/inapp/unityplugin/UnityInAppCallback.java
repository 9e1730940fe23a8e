/*
 * Forwards in-app billing, license and target-check results to a Unity game object through
 * UnityPlayer.UnitySendMessage. The object name comes from the static
 * InAppUnityPlugin.unityObjectName, which the plugin constructor sets. Each purchase-style
 * callback sends five setters (setPid, setQuantity, setUid, setAdditionalInfo with the receipt,
 * setStateValue) and then sendCallback with the event name. The Unity side therefore stores the
 * values first and acts on the last message. The state value is one tab-separated string whose
 * layout depends on the event, while license and targeting results each go out as a single
 * message.
 */
package com.daldavel.module.inapp.unityplugin;

import com.daldavel.module.inapp.InAppCallback;
import com.daldavel.module.inapp.LicenseCallback;
import com.daldavel.module.inapp.SelectTargetCallback;
import com.unity3d.player.UnityPlayer;

/**
 * Class that handles result of InApp
 * Unity 환경에서는 {@link UnityPlayer#UnitySendMessage} 메소드를 이용하여 해당 오브젝트의 메소드에서
 * 해당 데이터를 수신한다.
 * 
 */
class UnityInAppCallback implements InAppCallback, LicenseCallback, SelectTargetCallback {
	/**
	 * 아이템 리스트 정보를 호출자에게 전달한다
	 * <pre>
	 * {@link Object} 를 ItemList 배열로 받도록 하여 결과 리스트 추출함
	 * </pre>
	 */
	@Override
	public void GET_ITEM_LIST(String pid, int quantity, String uid,
			String receipt, Object result) {

		// Each item becomes six tab-separated fields (productID, formattedString, localizedTitle,
		// localizedDescription, currencyCode, amountMicros), and items are joined by tabs too. The
		// receiver splits the whole string and reads it in groups of six, so two items give 12
		// fields and 11 tabs.
		StringBuffer sb = new StringBuffer();

		// result must be an ItemList array here; any other type makes the cast throw
		// ClassCastException before anything is sent.
		ItemList[] itemsArr = (ItemList[]) result;

		for (int i = 0; i < itemsArr.length; i++) {
			// The separator goes before every item but the first, so the string has no leading or
			// trailing tab, and an empty array gives an empty string.
			if (i != 0) {
				sb.append("\t");
			}
			
			sb.append(itemsArr[i].productID);
			sb.append("\t");
			sb.append(itemsArr[i].formattedString);
			sb.append("\t");
			sb.append(itemsArr[i].localizedTitle);
			sb.append("\t");
			sb.append(itemsArr[i].localizedDescription);
			sb.append("\t");
			sb.append(itemsArr[i].currencyCode);
			sb.append("\t");
			sb.append(String.valueOf(itemsArr[i].amountMicros));
		}
				
		// Unity messages carry only strings, so the int quantity is converted here; for example, 3
		// becomes "3".
		String strQuantity = "0";
		try {
			strQuantity = String.valueOf(quantity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// sendCallback is sent last, so the five values above are already set when the event name
		// arrives.
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setPid", pid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setQuantity", strQuantity);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setUid",uid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setAdditionalInfo",receipt);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setStateValue", sb.toString());
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "sendCallback", "GET_ITEM_LIST");
	}

	/**
	 * Buying process is normally
	 * <pre>
	 * {@link Object} 를 String 배열로 받아 탭으로 연결하여 전달
	 * </pre>
	 */
	@Override
	public void BUY_SUCCESS(String pid, int quantity, String uid,
			String receipt, Object result) {

		StringBuffer sb = new StringBuffer();

		// result must be a String array, joined with one tab between elements; three elements give
		// two tabs, and an empty array sends an empty state value.
		String[] strArr = (String[]) result;

		for (int i = 0; i < strArr.length; i++) {
			if (i != 0) {
				sb.append("\t");
			}

			sb.append(strArr[i]);
		}

		String strQuantity = "0";
		try {
			strQuantity = String.valueOf(quantity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Set Unity Params
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setPid", pid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setQuantity", strQuantity);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setUid", uid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setAdditionalInfo", receipt);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setStateValue", sb.toString());
		// The event name in this last message tells the Unity side which handler the stored values
		// belong to.
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "sendCallback", "BUY_SUCCESS");

	}

	/**
	 * Buying process is abnormally
	 * <pre>
	 * {@link Object} 를 
	 * {@link InAppCallback.ErrorStateValue} 로 받도록 하여 결과 리스트 추출함
	 * </pre>
	 */
	@Override
	public void BUY_FAILED(String pid, int quantity, String uid,
			String receipt, Object result) {

		StringBuffer sb = new StringBuffer();

		// Failures carry an ErrorStateValue whose errorCode, errorValue and errorMsg are sent in
		// that order as three tab-separated fields.
		ErrorStateValue esv = (ErrorStateValue) result;

		sb.append(esv.errorCode).append("\t").append(esv.errorValue).append("\t").append(esv.errorMsg);

		String strQuantity = "0";
		try {
			strQuantity = String.valueOf(quantity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setPid", pid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setQuantity", strQuantity);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setUid", uid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setAdditionalInfo", receipt);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setStateValue", sb.toString());
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "sendCallback", "BUY_FAILED");
	}

	/**
	 * Buying process is canceled
	 * <pre>
	 * {@link Object} 에 {@link String} 을 그대로 전달
	 * </pre>
	 */
	@Override
	public void BUY_CANCELED(String pid, int quantity, String uid,
			String receipt, Object result) {

		// Here result is expected to be a String and is sent unchanged as the state value, with no
		// tab joining.
		String strQuantity = "0";
		try {
			strQuantity = String.valueOf(quantity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setPid", pid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setQuantity", strQuantity);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setUid", uid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setAdditionalInfo",receipt);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setStateValue", (String)result);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "sendCallback", "BUY_CANCELED");
	}

	/**
	 * process of restoring completed normally
	 * <pre>
	 * {@link Object} 를 String 배열로 받도록 하여 결과 리스트 추출함
	 * </pre>
	 */
	@Override
	public void RESTORE_SUCCESS(String pid, int quantity, String uid,
			String receipt, Object result) {
		
		StringBuffer sb = new StringBuffer();

		// Same layout as BUY_SUCCESS: the String array elements are joined with single tabs.
		String[] strArr = (String[]) result;

		for (int i = 0; i < strArr.length; i++) {
			if (i != 0) {
				sb.append("\t");
			}

			sb.append(strArr[i]);
		}
		
		String strQuantity = "0";
		try {
			strQuantity = String.valueOf(quantity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setPid", pid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setQuantity", strQuantity);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setUid", uid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setAdditionalInfo",receipt);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setStateValue", sb.toString());
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "sendCallback", "RESTORE_SUCCESS");
	}

	/**
	 * Restoring process is abnormally
	 * <pre>
	 * {@link Object} 를  {@link InAppCallback.ErrorStateValue} 로 받도록 하여 결과 리스트 추출함
	 * </pre>
	 */
	@Override
	public void RESTORE_FAILED(String pid, int quantity, String uid,
			String receipt, Object result) {

		StringBuffer sb = new StringBuffer();

		// Same three-field layout as BUY_FAILED, so the Unity side can parse both failures the
		// same way.
		ErrorStateValue esv = (ErrorStateValue) result;

		sb.append(esv.errorCode).append("\t").append(esv.errorValue).append("\t").append(esv.errorMsg);
		
		String strQuantity = "0";
		try {
			strQuantity = String.valueOf(quantity);
		} catch (Exception e) {
			e.printStackTrace();
		}

		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setPid", pid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setQuantity", strQuantity);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setUid", uid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setAdditionalInfo",receipt);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setStateValue", sb.toString());
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "sendCallback", "RESTORE_FAILED");
	}

	/**
	 * 구매 정보 갱신을 전달한다
	 * <pre>
	 * {@link Object} 에 {@link String} 을 그대로 전달
	 * </pre>
	 */
	@Override
	public void PURCHASE_UPDATED(String pid, int quantity, String uid,
			String receipt, Object result) {
		
		String strQuantity = "0";
		try {
			strQuantity = String.valueOf(quantity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setPid", pid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setQuantity", strQuantity);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setUid", uid);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setAdditionalInfo", receipt);
		// The cast requires result to be a String; another type throws ClassCastException after
		// the first four setters have already been sent.
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setStateValue", (String)result);
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "sendCallback", "PURCHASE_UPDATED");
	}
	
	/**
	 * license authorize successful
	 */
	@Override
	public void AUTHORIZE_LICENSE_SUCCESS(Object result) {
		// License results skip the setter sequence: one message whose method name carries the
		// outcome and whose argument is result cast to String.
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setAUTHORIZE_LICENSE_SUCCESS", (String)result);
	}
	
	/**
	 * license authorize failed
	 */
	@Override
	public void AUTHORIZE_LICENSE_FAILED(Object result) {
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setAUTHORIZE_LICENSE_FAILED", (String)result);
	}

	/**
	 * TStore 대상 국가 검사 함수 성공 시
	 */
	@Override
	public void TARGETING_SUCCESS(int c)
	{
		// The int code is sent as its decimal text, so 82 becomes "82".
		String strCode = "0";
		try
		{
			strCode = String.valueOf(c);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setTARGETING_SUCCESS", strCode);
	}
	
	/**
	 * TStore 대상 국가 검사 함수 실패 시
	 */
	@Override
	public void TARGETING_FAILED(int c)
	{
		String strCode = "0";
		try
		{
			strCode = String.valueOf(c);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Failure uses its own method name rather than a flag, so the Unity object needs both
		// setTARGETING_SUCCESS and setTARGETING_FAILED.
		UnityPlayer.UnitySendMessage(InAppUnityPlugin.unityObjectName, "setTARGETING_FAILED", strCode);
	}
}
