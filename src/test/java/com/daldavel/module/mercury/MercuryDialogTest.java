/*
 * Drives the promotion dialog with batches built from short entry strings. It checks which views
 * the dialog shows and queues, and how back, page requests and load timeouts move through them. It
 * also checks which view class each board and appearance picks, and which entries the daily marks
 * in the Mercury preferences hold back. Views are read from the main layout, whose last child is
 * on top, and then from the queue; listener calls are recorded as text in events.
 */
package com.daldavel.module.mercury;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MercuryDialogTest {
	/**
	 * Each test gets a fresh instance, so events holds only that test's listener calls, across
	 * every dialog it shows.
	 */
	private final StringBuilder events = new StringBuilder();

	private MercuryDialog dialog(boolean forced) {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		return new MercuryDialog(new Mercury(activity, forced), activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
	}

	// Batch head, then entries "webview_type board url pid [extra]".
	private MercuryDialog show(boolean forced, boolean isOnAuto, String head, String... entries) throws Exception {
		List<String> list = new ArrayList<>();
		for (String e : entries) {
			String[] f = e.split(" ");
			// org.json's lenient parser reads these unquoted names and values; an extra part is
			// appended as a further field, such as appearance:{type:frame}.
			list.add("{webview_type:" + f[0] + ",board:" + f[1] + ",url:" + f[2] + ",pid:" + f[3] + (f.length > 4 ? "," + f[4] : "") + "}");
		}
		String json = "{count:" + entries.length + "," + head + "webview:[" + String.join(",", list) + "]}";
		MercuryDialog d = dialog(forced);
		d.show(new JSONObject(json), isOnAuto, new MercuryDialog.MercuryDialogListener() {
			public void needDialogClosed() { events.append("closed;"); }
			public void onPlaybackStart() { events.append("start;"); }
			public void onPlaybackFinish() { events.append("finish;"); }
			public void onDialogShow() { events.append("show;"); }
		});
		return d;
	}

	private static MercuryView top(MercuryDialog d) {
		return (MercuryView) d.mMainLayout.getChildAt(d.mMainLayout.getChildCount() - 1);
	}

	private static String loaded(MercuryView v) {
		return shadowOf(v.getWebView()).getLastLoadedUrl();
	}

	// Shown views, then queued ones: class and url each.
	private static String views(MercuryDialog d) {
		List<MercuryView> all = new ArrayList<>();
		for (int i = 0; i < d.mMainLayout.getChildCount(); i++) all.add((MercuryView) d.mMainLayout.getChildAt(i));
		all.addAll(d.queueMercuryView);
		StringBuilder s = new StringBuilder();
		for (MercuryView v : all) s.append(v.getClass().getSimpleName()).append(':').append(v.url).append(' ');
		return s.toString().trim();
	}

	private static void page(MercuryView v, String call) throws Exception {
		MercuryBridge bridge = (MercuryBridge) shadowOf(v.getWebView()).getJavascriptInterface("mercury");
		if (call.startsWith("open ")) bridge.openFullscreen(call.substring(5));
		else MercuryBridge.class.getMethod(call).invoke(bridge);
		// The bridge posts to the main looper, which must run before the listener sees the call.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsFirstQueuesSecondAndBackWalksTheQueue() throws Exception {
		MercuryDialog d = show(false, false, "", "main full u1 p1", "main full u2 p2");
		assertTrue(d.isShowing());
		assertEquals("show;", events.toString());
		assertEquals("u1", loaded(top(d)));
		assertEquals("MercuryViewFullscreen:u1 MercuryViewFullscreen:u2", views(d));
		// A queued view has not requested its page yet.
		assertNull(loaded(d.queueMercuryView.peek()));
		// When the page has nothing to go back to, back closes the top view and shows and loads
		// the next queued one; with an empty queue, back closes the dialog.
		d.onBackPressed();
		assertEquals("MercuryViewFullscreen:u2", views(d));
		assertEquals("u2", loaded(top(d)));
		d.onBackPressed();
		assertEquals("show;closed;", events.toString());
	}

	@Test
	public void backOnPageThatCanGoBackGoesBackAndKeepsTheView() throws Exception {
		MercuryDialog d = show(false, false, "", "main full u1 p1");
		WebView web = top(d).getWebView();
		shadowOf(web).setCanGoBack(true);
		d.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals("MercuryViewFullscreen:u1", views(d));
		assertEquals("show;", events.toString());
	}

	@Test
	public void pageRequestsReachTheListener() throws Exception {
		MercuryDialog d = show(false, false, "", "main full u1 p1", "main full u2 p2", "main full u3 p3");
		page(top(d), "loadNext");
		// loadNext preloads only the first queued view.
		assertEquals("u2", loaded(d.queueMercuryView.get(0)));
		assertNull(loaded(d.queueMercuryView.get(1)));
		page(top(d), "close");
		assertEquals("MercuryViewFullscreen:u2 MercuryViewFullscreen:u3", views(d));
		// open replaces the top view with a fullscreen view of the given url and keeps the queue.
		page(top(d), "open u9");
		assertEquals("MercuryViewFullscreen:u9 MercuryViewFullscreen:u3", views(d));
		assertEquals("u9", loaded(top(d)));
		page(top(d), "playbackStart");
		page(top(d), "playbackFinish");
		page(top(d), "closeAll");
		assertEquals("show;start;finish;closed;", events.toString());
		assertEquals(0, d.mMainLayout.getChildCount());
		// closeAllDialog still reports a close after closeAll has emptied the layout.
		d.closeAllDialog();
		assertEquals("show;start;finish;closed;closed;", events.toString());
		d.destroy();
		assertFalse(d.isShowing());
	}

	@Test
	public void fullbannerShownFirstSendsTheFunnel() throws Exception {
		show(false, false, "", "fullbanner full u1 p1");
		assertEquals(1, ShadowLog.getLogsForTag("C2SAnalytics").size());
		assertTrue(ShadowLog.getLogsForTag("C2SAnalytics").get(0).msg.contains("PROMOTION_BANNER"));
		ShadowLog.clear();
		show(false, false, "", "main full u1 p1", "fullbanner full u2 p2");
		// The funnel is sent only when a fullbanner is the first entry shown, not while one waits
		// in the queue.
		assertTrue(ShadowLog.getLogsForTag("C2SAnalytics").isEmpty());
	}

	@Test
	public void pageNotLoadedInTimeClosesItsView() throws Exception {
		MercuryDialog d = show(false, false, "", "main full u1 p1", "main full u2 p2");
		Duration timeout = Duration.ofMillis(MercuryConfiguration.getHttpReadTimeout());
		// u1 never finishes loading, so after the read timeout its view closes and u2 takes its
		// place.
		shadowOf(Looper.getMainLooper()).idleFor(timeout);
		assertEquals("MercuryViewFullscreen:u2", views(d));
		WebView web = top(d).getWebView();
		// Once its page has finished, a view outlives the timeout.
		shadowOf(web).getWebViewClient().onPageFinished(web, "u2");
		shadowOf(Looper.getMainLooper()).idleFor(timeout);
		assertEquals("MercuryViewFullscreen:u2", views(d));
	}

	@Test
	public void appearanceTypesPickTheView() throws Exception {
		String[][] cases = {
				{"classic", "MercuryViewFullscreen:u1 MercuryViewFullscreen:u2"},
				{"fullscreen", "MercuryCustomViewFullscreen:u1 MercuryCustomViewFullscreen:u2"},
				{"frame", "MercuryCustomViewBanner:u1 MercuryCustomViewBanner:u2"},
				{"other", ""}};
		for (String[] c : cases) {
			// The first entry's appearance type picks the class of every view in the batch,
			// including the second one on the full board; an unknown type shows nothing and
			// closes, hence three shows but one close.
			MercuryDialog d = show(false, false, "", "main custom u1 p1 appearance:{type:" + c[0] + "}", "main full u2 p2");
			assertEquals(c[0], c[1], views(d));
		}
		assertEquals("show;show;show;closed;", events.toString());

		MercuryDialog d = show(false, false, "", "main custom u1 p1 banner_detail:{}", "main custom u2 p2");
		assertEquals("MercuryViewImageBanner:u1 MercuryViewBanner:u2", views(d));
		// A banner_detail entry makes an image banner, which keeps the main layout hidden until
		// its page finishes.
		assertEquals(View.GONE, d.mMainLayout.getVisibility());
		WebView web = top(d).getWebView();
		shadowOf(web).getWebViewClient().onPageFinished(web, "u1");
		assertEquals(View.VISIBLE, d.mMainLayout.getVisibility());
	}

	@Test
	public void errorEntriesAndEmptyBatchesClose() throws Exception {
		// One entry with an empty url closes the whole batch before anything shows; board none
		// shows nothing either.
		MercuryDialog d = show(false, false, "", "main full u1 p1", "main full '' p2", "main full u3 p3");
		assertEquals("closed;", events.toString());
		assertFalse(d.isShowing());
		d = show(false, false, "", "main none u1 p1");
		assertEquals("closed;closed;", events.toString());
		assertFalse(d.isShowing());
	}

	@Test
	public void dailyRules() throws Exception {
		// Marks hold the day of the month as text, and a mark equal to today holds its entry back.
		String day = Integer.toString(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		String[] batch = {"cpi full c1 p1", "fullbanner full f1 p1", "fullbanner full f2 p2", "main full m1 p3", "notice full n1 p4"};
		String all = "MercuryViewFullscreen:c1 MercuryViewFullscreen:f1 MercuryViewFullscreen:f2"
				+ " MercuryViewFullscreen:m1 MercuryViewFullscreen:n1";
		// With the daily rules on and not on auto, the p1 entries, the main entry marked off auto
		// today and the notice all drop; on auto or with type 1, every entry shows; with the
		// forced flag, only the main entry keeps its daily check.
		String[][] cases = {
				// {forced flag, isOnAuto, batch head, views shown}
				{"false", "false", "type:0,show:1,", "MercuryViewFullscreen:f2"},
				{"false", "true", "type:0,show:1,", all},
				{"false", "false", "type:1,show:1,", all},
				{"true", "false", "type:0,show:0,", all.replace(" MercuryViewFullscreen:m1", "")}};
		// Marks are written again before each case, so every case starts from the same saved
		// state.
		for (String[] c : cases) {
			RuntimeEnvironment.getApplication().getSharedPreferences("Mercury", 0).edit().putString("p1", day).putString("p2", "0")
					.putString("Mercury_Main_OffAuto_Date", day).commit();
			MercuryDialog d = show(Boolean.parseBoolean(c[0]), Boolean.parseBoolean(c[1]), c[2], batch);
			assertEquals(c[2] + c[1], c[3], views(d));
		}
	}
}
