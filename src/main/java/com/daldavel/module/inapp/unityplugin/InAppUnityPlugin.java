package com.daldavel.module.inapp.unityplugin;

import android.app.Activity;

import com.daldavel.module.inapp.InApp;

public class InAppUnityPlugin extends InApp {
	static String unityObjectName;
	private static InAppUnityPlugin inappPlugin = null;
	public final String PluginVersion = "2020.12.08";

	/**
	 * @param activity
	 * @param objectName
	 * <pre>
	 * parameters
	 * - Activity
	 * - Game Object Name
	 * 첫번째 인자는 InApp기능 사용을 위해 해당 게임의 {@link Activity}를 전달한다.
	 * 두번째 인자는 InApp Callback 수신을 위해 UnityEngine.MonoBehaviour.SendMessage() 메소드로 전달될 게임 오브젝트 이름을 전달한다.
	 * 
	 * </pre>
	 */
	public InAppUnityPlugin(Activity activity, String objectName) {
		// Callback results are routed by the static unityObjectName, so every instance reports to
		// the most recently named game object.
		super(activity, new UnityInAppCallback());

		unityObjectName = objectName;
		// The last constructed instance replaces any earlier one. getInstance returns null until a
		// constructor has run.
		InAppUnityPlugin.inappPlugin = this;
	}

	public static InAppUnityPlugin getInstance() {
		return inappPlugin;
	}

	/**
	 * authorize license
	 */
	public void iapAuthorizeLicense() {
		// A new callback per call is enough because the callback holds no state.
		iapAuthorizeLicense(new UnityInAppCallback());
	}

	/**
	 * 대상국가 체크 (TStore)
	 */
	public void iapSelectTarget() {
		iapSelectTarget(new UnityInAppCallback());
	}
}
