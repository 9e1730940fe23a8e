package com.daldavel.module.mercury;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * The JavaScript interface of a view's page, named "mercury" (window.mercury.close() and so on).
 * The page calls it on the WebView's own thread; each request reaches the view's listener on the
 * main thread.
 */
public class MercuryBridge {
	static final String NAME = "mercury";

	private final MercuryView mercuryView;
	private final MercuryView.MercuryViewRequirementListener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());

	MercuryBridge(MercuryView mercuryView, MercuryView.MercuryViewRequirementListener listener) {
		this.mercuryView = mercuryView;
		this.listener = listener;
	}

	@JavascriptInterface
	public void close() {
		handler.post(() -> listener.shouldViewClosed(mercuryView));
	}

	@JavascriptInterface
	public void loadNext() {
		handler.post(() -> listener.shouldViewLoadNext(mercuryView));
	}

	/**
	 * Opens the page at url full screen in place of this view.
	 */
	@JavascriptInterface
	public void openFullscreen(String url) {
		handler.post(() -> listener.needToShowNewFullScreen(mercuryView, url));
	}

	@JavascriptInterface
	public void closeAll() {
		handler.post(() -> listener.shouldAllViewClosed());
	}

	@JavascriptInterface
	public void playbackStart() {
		handler.post(() -> listener.onPlaybackStart());
	}

	@JavascriptInterface
	public void playbackFinish() {
		handler.post(() -> listener.onPlaybackFinish());
	}
}
