/*
 * Shows a batch of web-based promotion views, described by a JSON object, one at a time inside a
 * fullscreen dialog. show(JSONObject, ...) first calls initialize() to build the listener the
 * views report to. It then turns each "webview" entry into a MercuryView subclass, picked by the
 * first entry's appearance type or by the entry's "board". The first view goes onto mMainLayout
 * and the rest wait in queueMercuryView; the listener moves the next queued view onto the layout
 * whenever one closes. When the layout empties, the caller's needDialogClosed() is called, and
 * window focus and system UI callbacks keep the window in immersive fullscreen.
 */
package com.daldavel.module.mercury;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.daldavel.module.analytics.C2SAnalyticsManager;
import com.daldavel.module.util.Logger;
import com.daldavel.module.util.LoggerGroup;
import com.galvivo.v1.impl.AnalyticsImpl;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MercuryDialog extends Dialog {
	/**
	 * Created by initialize(), so it is null until show(JSONObject, ...) has run; every view built
	 * in show receives it at construction.
	 */
	private MercuryView.MercuryViewRequirementListener mercuryViewRequirementListener;
	private Mercury mercury = null;

	private ProgressDialog spinner = null;
	private MercuryBridge mercuryBridge = null;
	public static Activity activity;
	private MercuryWebviewHistoryListener mWebviewHistoryListener = null;
	/**
	 * -99999 marks that no flags were saved; destroy() restores the decor flags only when the
	 * value differs from it.
	 */
	private int originViewAttribution = -99999;
	private Context parentContext = null;

	public FrameLayout mMainLayout;

	public static final int HIVE_NET_ERR_TIMEOUT = 199999;

	/**
	 * Static, so every dialog instance shares it and each constructor replaces it.
	 */
	public static Logger logger;
	/**
	 * Set from "count" in show; if that read throws it keeps its previous value (0 on a new
	 * instance), and with 0 the build loop does not run.
	 */
	public int countWebView = 0;
	/**
	 * Views waiting behind the one on screen: show() appends here once the layout has a child, and
	 * shouldViewClosed() takes them from the head in insertion order.
	 */
	public LinkedList<MercuryView> queueMercuryView = new LinkedList<MercuryView>();

	/**
	 * Read once at construction and passed to every show(timeout) call except the preload in
	 * shouldViewLoadNext, which passes 0.
	 */
	private long timeout = 0l;

	public interface MercuryWebviewHistoryListener {
		public void checkHistoryAndUpdateButtons();
	}

	public interface MercuryDialogListener {
		public void needDialogClosed();

		public void onPlaybackStart();

		public void onPlaybackFinish();

		public void onDialogShow();
	}

	/**
	 * The context must be an Activity, because setSystemUiVisibility() casts it; the layout and
	 * its root FrameLayout are both looked up by the resource name "promotion_dialog".
	 */
	public MercuryDialog(Mercury mercury, Context context, int theme) {
		super(context, theme);
		parentContext = context;

		this.mercury = mercury;

		logger = LoggerGroup.createLogger("Mercury", activity);
		// With the dialog not cancelable, super.onBackPressed() does not cancel it, so Back only
		// pops views and closing goes through the listener.
		this.setCancelable(false);

		setContentView(parentContext.getResources().getIdentifier(
				"promotion_dialog", "layout", parentContext.getPackageName()));

		mMainLayout = (FrameLayout) findViewById(parentContext.getResources().getIdentifier(
				"promotion_dialog", "id", parentContext.getPackageName()));

		setSystemUiVisibility();
		timeout = MercuryConfiguration.getHttpReadTimeout();
	}

	public MercuryView.MercuryViewRequirementListener getMercuryViewRequirementListener() {
		return mercuryViewRequirementListener;
	}

	@Override
	public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public Context getParentContext() {
		return parentContext;
	}

	@Override
	public void onBackPressed() {
		// Every child is cast to MercuryView, so only MercuryView instances may be added to
		// mMainLayout. A WebView that can go back goes back and its view stays; otherwise the top
		// child is removed.
		if (mMainLayout != null && mMainLayout.getChildCount() > 0) {
			View view = mMainLayout.getChildAt(mMainLayout.getChildCount() - 1);
			if (view != null) {
				WebView webView = ((MercuryView) view).getWebView();
				if (webView != null) {
					if (webView.canGoBack()) {
						logger.d("Mercury", "webview can go back");
						webView.goBack();
					} else {
						logger.d("Mercury", "webview can not go back");
						mMainLayout.removeViewAt(mMainLayout.getChildCount() - 1);
					}
				} else {
					mMainLayout.removeViewAt(mMainLayout.getChildCount() - 1);
				}
			}
			// shouldViewClosed(null) skips the removeView step, shows the next queued view if
			// there is one, and asks the caller to close only if the layout is still empty.
			if (mMainLayout.getChildCount() == 0) {
				if (mercuryViewRequirementListener != null) {
					mercuryViewRequirementListener.shouldViewClosed(null);
				}
			}
		}
		super.onBackPressed();
	}

	/**
	 * Each call builds a new listener around the given MercuryDialogListener; views created before
	 * that call keep the listener object they were given.
	 */
	public void initialize(final Context context, final MercuryDialogListener listener) {
		mercuryViewRequirementListener = new MercuryView.MercuryViewRequirementListener() {

			@Override
			public void shouldViewClosed(MercuryView mercuryView) {
				// instanceof is also false for null, which is how onBackPressed() passes "no view
				// to remove".
				if (mercuryView instanceof MercuryView) {
					mMainLayout.removeView(mercuryView);
				}

				// Example: three valid entries put view A on screen and queue B and C; closing A
				// removes it, shows B with the timeout and adds it, and C still waits.
				if (queueMercuryView != null && !queueMercuryView.isEmpty()) {
					MercuryView poll = queueMercuryView.poll();
					logger.d("MercuryView.MercuryViewRequirementListener() shouldViewClosed");
					poll.show(timeout);
					mMainLayout.addView(poll);
				}

				if (mMainLayout.getChildCount() == 0) {
					listener.needDialogClosed();
				}
			}

			@Override
			public void needToShowNewFullScreen(MercuryView mercuryView, String openType) {
				if (mercuryView instanceof MercuryView) {
					mMainLayout.removeView(mercuryView);
				}
				MercuryView mercuryViewFullscreen = new MercuryViewFullscreen(mercury, Mercury.getMercuryActivity(), openType, this);
				mercuryViewFullscreen.show(timeout);
				mMainLayout.addView(mercuryViewFullscreen);
			}

			@Override
			public void shouldViewLoadNext(final MercuryView mercuryView) {
				if (queueMercuryView != null && !queueMercuryView.isEmpty()) {
					Iterator<MercuryView> iterator = queueMercuryView.iterator();
					while (iterator.hasNext()) {
						MercuryView pollView = iterator.next();
						if (!pollView.isRequset) {
							pollView.show(0);
							break;
						}
					}
				}
			}

			@Override
			public void shouldAllViewClosed() {
				mMainLayout.removeAllViews();
				if (mMainLayout.getChildCount() == 0) {
					listener.needDialogClosed();
				}
			}

			@Override
			public void onPlaybackStart() {
				listener.onPlaybackStart();
			}

			@Override
			public void onPlaybackFinish() {
				listener.onPlaybackFinish();
			}

		};
	}

	@Deprecated
	public void resizeLayout() {
		int count = mMainLayout.getChildCount();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				mMainLayout.getChildAt(i);
			}
		}
	}

	public void show(final JSONObject jsonObject, final boolean isOnAuto, final MercuryDialogListener listener) {
		logger.d("MercuryDialog show");
		// Must run before the loop, because each view is constructed with the
		// mercuryViewRequirementListener that this call creates.
		initialize(parentContext, listener);

		JSONObject webViewInfoJsonData = null;
		JSONArray webViewInfoJsonArrayData = null;
		int processWebviewEntryFlag = 0;
		int reloadFlag = 0;

		String customviewType = null;
		// Only the day of the month, e.g. "7", which checkNeedToShow compares with stored values;
		// 7 March and 7 April therefore give the same string.
		String day = Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		try {
			// The loop runs to "count", not to the array length. Indexes beyond the array throw
			// below and are logged; that entry keeps an empty JSONObject, which closes the batch.
			countWebView = jsonObject.getInt("count");
			logger.d("[Mercury::show] WebView count : " + countWebView);

			if(jsonObject.has("use_cutout")) {
				boolean useCutout = jsonObject.getBoolean("use_cutout");
				mercury.setUseCutout(useCutout);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// customviewType is read from entry 0 only and then decides the view class for every
			// entry; missing "show" or "type" leave both flags at 0.
			webViewInfoJsonArrayData = jsonObject.has("webview") ? jsonObject.getJSONArray("webview") : null;
			webViewInfoJsonData = webViewInfoJsonArrayData != null ? webViewInfoJsonArrayData.getJSONObject(0) : null;
			processWebviewEntryFlag = jsonObject.has("show") ? jsonObject.getInt("show") : 0;
			reloadFlag = jsonObject.has("type") ? jsonObject.getInt("type") : 0;
			logger.d("[Mercury::show] webViewInfoJsonData : " + (webViewInfoJsonData != null ? webViewInfoJsonData.toString() : "webViewInfoJsonData is null"));
			if (webViewInfoJsonData != null) {
				if (webViewInfoJsonData.has("appearance")) {
					JSONObject appearanceJsonData = webViewInfoJsonData.getJSONObject("appearance");
					customviewType = appearanceJsonData.getString("type");
					logger.d("[Mercury::show] customviewType : " + customviewType);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		boolean checkFirstEntryOnAuto = false;
		for (int i=0; i<countWebView; i++) {
			logger.d("[Mercury::show] WebView Counting : " + (i+1) + "/" + countWebView);
			JSONObject webviewJsonData = new JSONObject();
			String webviewType = "";
			String webviewLayout = "";
			boolean isTVCM = false;

			if(webViewInfoJsonArrayData != null) {
				try {
					// If webview_type or board is missing, getString throws: webviewJsonData keeps
					// the fetched entry, but isTVCM is false and the strings not yet read stay
					// empty.
					webviewJsonData = webViewInfoJsonArrayData.getJSONObject(i);
					webviewType = webviewJsonData.getString("webview_type");
					webviewLayout = webviewJsonData.getString("board");
					if(webviewJsonData.has("banner_detail") && (!webviewJsonData.isNull("banner_detail"))) {
						isTVCM = true;
						logger.d("[Mercury::show] banner_detail data : " + webviewJsonData.get("banner_detail").toString());
					}
				} catch(Exception e) {
					e.printStackTrace();
					isTVCM = false;
				}
			}

			try {
				// A missing or empty url or webview_type, or an entry past the array's end, stops
				// the whole batch and requests closing, and views already added stay in the
				// layout.
				if(TextUtils.isEmpty(webviewJsonData.optString("url")) || TextUtils.isEmpty(webviewJsonData.optString("webview_type"))) {
					logger.d("Mercury", "[Mercury::show] webviewJson error : " + webviewJsonData.toString());
					listener.needDialogClosed();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The daily check applies only when type is 0 and show is 1; for example, type 0 with
			// show 2 sets it false, and checkNeedToShow then tests only a "main" entry with the
			// ignore-forced flag.
			if (reloadFlag == 0 && 1 == processWebviewEntryFlag) {
				checkFirstEntryOnAuto = true;
			} else {
				checkFirstEntryOnAuto = false;
			}

			try {
				// When isOnAuto is true, entries are never skipped here; if "pid" is missing, the
				// exception is logged and the entry is still built.
				if(!checkNeedToShow(webviewJsonData.getString("pid"), day, checkFirstEntryOnAuto, webviewType)
						&& !isOnAuto) {
					continue;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			MercuryView mercuryView = null;
			// A non-empty appearance type takes precedence over board, and an unknown value skips
			// the entry.
			if(webviewJsonData != null && !TextUtils.isEmpty(customviewType)) {
				if ("classic".equals(customviewType)) {
					logger.d("[Mercury::show] customview classic");
					mercuryView = new MercuryViewFullscreen(mercury, Mercury.getMercuryActivity(), webviewJsonData, isOnAuto ? "on" : "off", mercuryViewRequirementListener);
				} else if ("fullscreen".equals(customviewType)) {
					logger.d("[Mercury::show] customview fullscreen");
					mercuryView = new MercuryCustomViewFullscreen(mercury, Mercury.getMercuryActivity(), webviewJsonData, isOnAuto ? "on" : "off", mercuryViewRequirementListener);
				} else if ("frame".equals(customviewType)) {
					logger.d("[Mercury::show] customview frame");
					mercuryView = new MercuryCustomViewBanner(mercury, Mercury.getMercuryActivity(), webviewJsonData, isOnAuto ? "on" : "off", mercuryViewRequirementListener);
				} else {
					continue;
				}
			} else if("full".equals(webviewLayout)) {
				logger.d("[Mercury::show] normal fullscreen");
				mercuryView = new MercuryViewFullscreen(mercury, Mercury.getMercuryActivity(), webviewJsonData, isOnAuto ? "on" : "off", mercuryViewRequirementListener);
			} else if("custom".equals(webviewLayout)) {
				// An entry with a non-null banner_detail becomes an image banner; otherwise the
				// custom board gets a web banner.
				if(isTVCM) {
					logger.d("[Mercury::show] banner image");
					mercuryView = new MercuryViewImageBanner(mercury, Mercury.getMercuryActivity(), webviewJsonData, isOnAuto ? "on" : "off", mercuryViewRequirementListener);
				} else {
					logger.d("[Mercury::show] banner webview");
					mercuryView = new MercuryViewBanner(mercury, Mercury.getMercuryActivity(), webviewJsonData, isOnAuto ? "on" : "off", mercuryViewRequirementListener);
				}
			} else {
				continue;
			}

			int childCount = mMainLayout.getChildCount();
			// Once the first view has been added the count is above zero, so show() leaves one
			// view on screen and queues all the others.
			if (childCount > 0) {
				logger.d("[Mercury::show] has child, add layout");
				queueMercuryView.add(mercuryView);
			} else {
				logger.d("[Mercury::show] no child, show layout");
				if("fullbanner".equals(webviewType)) {
					C2SAnalyticsManager.getInstance().sendUserEntryFunnelsLogs(AnalyticsImpl.FunnelsTrack.PROMOTION_BANNER);
				}

				// An image banner is shown only after it is added and has attached itself with
				// addViewSelf(); the layout is set to GONE before that show call. Other views are
				// shown before they are added.
				if(!isTVCM) {
					logger.d("[Mercury::show] show layout");
					mercuryView.show(timeout);
				}
				mMainLayout.addView(mercuryView);
				if(isTVCM && (mercuryView instanceof MercuryViewImageBanner)) {
					logger.d("[Mercury::show] show layout(image banner)");
					((MercuryViewImageBanner) mercuryView).addViewSelf(mMainLayout);
					mMainLayout.setVisibility(View.GONE);
					mercuryView.show(timeout);
				}
			}
		}

		// If every entry was skipped, the dialog is never shown and the caller is told to close
		// instead.
		if (mMainLayout.getChildCount() == 0) {
			logger.d("[Mercury::show] child count 0");
			listener.needDialogClosed();
			return;
		}
		// Calls Dialog.show() directly, bypassing this class's show() override.
		super.show();
		listener.onDialogShow();
	}

	/**
	 * With checkFirstEntryOnAuto, cpi and fullbanner compare the day stored under pid, main compares
	 * a shared key, and every other type is suppressed. Without it, only main is checked, and only
	 * when getBIgnoreForcedFlag is set.
	 */
	private boolean checkNeedToShow(String pid, String day, boolean checkFirstEntryOnAuto, String webviewType) {
		logger.d("checkNeedToShow");

		// Example: stored value for the pid is "7" and today is the 7th, so it returns false and
		// the entry is skipped unless isOnAuto; with nothing stored it returns true.
		if (checkFirstEntryOnAuto && webviewType.equals("cpi")) {
			logger.d("checkNeedToShow, case WEBVIEW_TYPE_CPI");
			String oldDay = MercuryProperties.getProperty(pid);
			if (oldDay != null && oldDay.equals(day)) {
				return false;
			}
		} else if (checkFirstEntryOnAuto && webviewType.equals("fullbanner")) {
			logger.d("checkNeedToShow, case WEBVIEW_TYPE_FULLBANNER");
			String oldDay = MercuryProperties.getProperty(pid);
			if (oldDay != null && oldDay.equals(day)) {
				return false;
			}
		} else if (checkFirstEntryOnAuto && webviewType.equals("main")) {
			logger.d("checkNeedToShow, case WEBVIEW_TYPE_MAIN");
			String preDay = MercuryProperties.getProperty("Mercury_Main_OffAuto_Date");
			if (preDay != null && preDay.equals(day)) {
				return false;
			}
		} else if(checkFirstEntryOnAuto) {
			logger.d("checkNeedToShow, case only checkAboutType");
			return false;
		} else if(mercury.getBIgnoreForcedFlag() && webviewType.equals("main")) {
			logger.d("checkNeedToShow, case WEBVIEW_TYPE_MAIN with bignoreForcedFlag");
			String preDay = MercuryProperties.getProperty("Mercury_Main_OffAuto_Date");
			if (preDay != null && preDay.equals(day)) {
				return false;
			}
		}
		logger.d("checkNeedToShow, not included case");
		return true;
	}

	public void dismissMercury() {
		super.dismiss();
	}

	/**
	 * Dismisses exactly as dismissMercury() does.
	 */
	public void dismissOfferwall() {
		super.dismiss();
	}

	/**
	 * The activity's flags are captured once; whenever the fullscreen bit is cleared, the listener
	 * reapplies that captured value rather than the activity's current flags.
	 */
	public void setSystemUiVisibility() {

		Activity activity = (Activity) getParentContext();
		int uiOptions = activity.getWindow().getDecorView().getSystemUiVisibility();
		final View decorView = getWindow().getDecorView();
		decorView.setSystemUiVisibility(uiOptions);

		decorView.setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
							Log.i("PromotionImpl", "Pd visibility : " + visibility);
							decorView.setSystemUiVisibility(uiOptions);
						} else {
							Log.i("PromotionImpl", "Pd visibility : " + visibility);
						}
					}
				});
	}

	public int getSystemUiVisibility() {
		// Reads the activity's flags at call time, unlike the value captured in
		// setSystemUiVisibility().
		Activity activity = (Activity) getParentContext();
		return activity.getWindow().getDecorView().getSystemUiVisibility();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returns after other windows or system bars take it; reapplying then restores
		// immersive mode.
		if (hasFocus)
		{
			hideSystemUI();
		}
	}

	/**
	 * Builds the flags by API level: on KitKat and later all five flags are set, and the result
	 * replaces the flags copied from the activity rather than adding to them.
	 */
	private void hideSystemUI() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			final View decorView = getWindow().getDecorView();
			int uiOptions = 0;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			}

			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		hideSystemUI();
	}

	/**
	 * Each step checks its own condition first, so calling this after the dialog is gone dismisses
	 * nothing.
	 */
	public void destroy() {
		logger.d("Mercurydialog destory");
		if (spinner != null && spinner.isShowing()) {
			spinner.dismiss();
		}

		if (originViewAttribution != -99999) {
			logger.d("Mercurydialog destory set viewAttribution");
			getWindow().getDecorView().setSystemUiVisibility(originViewAttribution);
		}
		if (isShowing()) {
			dismiss();
		}
	}

	@Override
	public void show() {
		logger.d("Mercury", "show mercury dialog");
		super.show();
	}

	/**
	 * Relies on initialize() having run, since it calls the listener without a null check; queued
	 * views are not discarded.
	 */
	public void closeAllDialog() {
		logger.d("Mercury", "MercuryDialog closeAllDialog");
		mercuryViewRequirementListener.shouldAllViewClosed();
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
