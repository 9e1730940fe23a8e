package com.daldavel.module.mercury;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * One promotion page: a WebView that loads the entry's url and talks back through MercuryBridge.
 * Subclasses differ only in how the page is laid out.
 */
public class MercuryView extends FrameLayout {
	public interface MercuryViewRequirementListener {
		public void shouldViewClosed(MercuryView mercuryView);

		public void needToShowNewFullScreen(MercuryView mercuryView, String openType);

		public void shouldViewLoadNext(MercuryView mercuryView);

		public void shouldAllViewClosed();

		public void onPlaybackStart();

		public void onPlaybackFinish();
	}

	/**
	 * Set once the page has been requested, so that a preloaded view is not loaded again.
	 */
	public boolean isRequset = false;

	protected final String url;
	private final WebView webView;
	private final MercuryViewRequirementListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean loaded = false;

	private final Runnable closeIfNotLoaded = new Runnable() {
		@Override
		public void run() {
			if (!loaded) {
				listener.shouldViewClosed(MercuryView.this);
			}
		}
	};

	/**
	 * insetPercent is the margin around the page, in percent of the shorter screen side; with a
	 * margin the game behind is dimmed.
	 */
	protected MercuryView(Mercury mercury, Activity activity, String url,
			MercuryViewRequirementListener listener, int insetPercent) {
		super(activity);
		this.url = url;
		this.listener = listener;
		setFitsSystemWindows(!mercury.useCutout);

		webView = new WebView(activity);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loaded = true;
				onPageLoaded();
			}
		});
		webView.addJavascriptInterface(new MercuryBridge(this, listener), MercuryBridge.NAME);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		if (insetPercent > 0) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			int inset = Math.min(metrics.widthPixels, metrics.heightPixels) * insetPercent / 100;
			params.setMargins(inset, inset, inset, inset);
			setBackgroundColor(0x99000000);
		}
		addView(webView, params);
	}

	public WebView getWebView() {
		return webView;
	}

	/**
	 * Loads the page unless it was already requested. With a timeout > 0, a page that has not
	 * loaded by then closes its view.
	 */
	public void show(long timeout) {
		if (!isRequset) {
			isRequset = true;
			webView.loadUrl(url);
		}
		if (timeout > 0 && !loaded) {
			handler.postDelayed(closeIfNotLoaded, timeout);
		}
	}

	protected void onPageLoaded() {
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(closeIfNotLoaded);
		super.onDetachedFromWindow();
	}
}
