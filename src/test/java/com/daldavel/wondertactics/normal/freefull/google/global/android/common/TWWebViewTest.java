/*
 * Exercises TWWebView's static API, which shows a dialog holding a WebView above a five-button
 * toolbar. setUp finds the WebView and toolbar inside the dialog's content view, and PostShadow,
 * installed for every WebView through @Config, counts posts so reload and close can be checked
 * against them.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TWWebViewTest.PostShadow.class)
public class TWWebViewTest {
	static final String A = "http://localhost/a", B = "http://localhost/b";

	/** Records postUrl, which ShadowWebView leaves to a no-op provider. */
	@Implements(WebView.class)
	public static class PostShadow extends ShadowWebView {
		/**
		 * The last posted request as url?body, and how many posts there have been.
		 */
		String post;
		int posts;

		@Implementation
		protected void postUrl(String url, byte[] data) {
			post = url + "?" + new String(data);
			posts++;
		}
	}

	private WebView web;
	private ViewGroup bar;
	private PostShadow shadow;
	private DisplayMetrics m;

	@Before
	public void setUp() {
		TWWebView.isOnPopup = false; // static, outlives each test's activity
		// Only the activity's display metrics are kept, for the expected WebView heights.
		m = Robolectric.buildActivity(MainActivity.class).setup().get().getResources().getDisplayMetrics();
		ShadowLooper.idleMainLooper();
		ViewGroup col = TWWebView.instance.findViewById(android.R.id.content);
		// The WebView and toolbar sit at indexes 0 and 1 of a column two levels below the content
		// view.
		col = (ViewGroup) ((ViewGroup) col.getChildAt(0)).getChildAt(0);
		web = (WebView) col.getChildAt(0);
		bar = (ViewGroup) col.getChildAt(1);
		shadow = Shadow.extract(web);
	}

	/** Toolbar buttons: back, forward, reload, stop, close. */
	private void click(int i) {
		bar.getChildAt(i).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Opens A; the page history then holds A and B, at B. */
	private void openAB() {
		TWWebView.OpenWithURLString(A);
		shadow.pushEntryToHistory(A);
		shadow.pushEntryToHistory(B);
	}

	private void key(int action) {
		TWWebView.instance.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
		ShadowLooper.idleMainLooper();
	}

	private void assertClosed() {
		assertFalse(TWWebView.IsOpen());
		assertFalse(TWWebView.instance.isShowing());
		assertEquals("about:blank", shadow.getLastLoadedUrl());
	}

	@Test
	public void openShowsDialogAndLoadsUrl() {
		TWWebView.OpenWithURLString(A);
		assertTrue(TWWebView.instance.isShowing());
		assertTrue(TWWebView.IsOpen());
		assertEquals(A, shadow.getLastLoadedUrl());
		// Plain open: 95% of the screen height, truncated, minus 40 dp; heightPixels 800 at
		// density 1 gives 760 - 40 = 720.
		assertEquals((int) ((int) (m.heightPixels * 0.95f) - 40 * m.density), web.getLayoutParams().height);
	}

	@Test
	public void sizedOpenPostsParamAndReloadRepostsIt() {
		TWWebView.OpenWithURLStringAndSizeAndParam(A, 320, 480, "a=1");
		assertEquals(A + "?a=1", shadow.post);
		// Sized open scales the screen width by 480/320, adds 20 and subtracts 40 dp: width 320 at
		// density 1 gives 480 + 20 - 40 = 460.
		assertEquals((int) (m.widthPixels * 480 / 320 + 20 - 40 * m.density), web.getLayoutParams().height);
		click(2);
		// Reload repeats the post with its parameter rather than doing a plain reload.
		assertEquals(2, shadow.posts);
	}

	@Test
	public void backAndForwardFollowHistory() {
		openAB();
		click(0);
		assertEquals(A, web.getOriginalUrl());
		click(1);
		assertEquals(B, web.getOriginalUrl());
	}

	@Test
	public void closeButtonClosesAndLoadsBlank() {
		TWWebView.OpenWithURLString(A);
		click(4);
		assertClosed();
	}

	@Test
	public void toolbarShowsItsFiveImages() {
		int[] ids = {R.drawable.go_back, R.drawable.go_forward, R.drawable.reload, R.drawable.stop_loading, R.drawable.close};
		for (int i = 0; i < 5; i++) {
			Drawable d = ((ImageButton) bar.getChildAt(i)).getDrawable();
			assertEquals(ids[i], shadowOf(d).getCreatedFromResId());
			assertTrue(d.getIntrinsicWidth() > 0);
		}
	}

	@Test
	public void backKeyOnUpGoesBackThenClosesAtFirstPage() {
		openAB();
		// Only ACTION_UP acts: DOWN leaves the page at B, UP goes back to A, and UP at the first
		// page closes.
		key(KeyEvent.ACTION_DOWN);
		assertEquals(B, web.getOriginalUrl());
		key(KeyEvent.ACTION_UP);
		assertEquals(A, web.getOriginalUrl());
		assertTrue(TWWebView.IsOpen());
		key(KeyEvent.ACTION_UP);
		assertClosed();
	}

	@Test
	public void pageLoadTintsToolbarBlankPageClearsHistory() {
		// Makes the shadow run the page-load client callbacks on the next load, which is what sets
		// the toolbar tints.
		shadow.performSuccessfulPageLoadClientCallbacks();
		openAB();
		ShadowLooper.idleMainLooper();
		// At B with A behind: back, reload and close white; forward and stop dark gray.
		int[] tints = {Color.WHITE, Color.DKGRAY, Color.WHITE, Color.DKGRAY, Color.WHITE};
		for (int i = 0; i < 5; i++)
			assertEquals(tints[i], ((PorterDuffColorFilter) ((ImageButton) bar.getChildAt(i)).getColorFilter()).getColor());
		assertFalse(shadow.wasClearHistoryCalled());
		click(4);
		assertTrue(shadow.wasClearHistoryCalled());
	}

	@Test
	public void closeDropsPostAndClosedIgnoresButtons() {
		TWWebView.OpenWithURLStringAndSizeAndParam(A, 320, 480, "a=1");
		// Closed, reload does nothing; after a plain reopen it reloads instead of posting, so
		// close dropped the post.
		click(4);
		click(2);
		TWWebView.OpenWithURLString(A);
		click(2);
		assertEquals(1, shadow.posts);
		assertEquals(1, shadow.getReloadInvocations());
	}
}
