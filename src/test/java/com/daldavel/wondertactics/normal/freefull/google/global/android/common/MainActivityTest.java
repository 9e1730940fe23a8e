/*
 * Tests the helpers MainActivity exposes: the statics created at launch, the immersive flags, the
 * multi-window pause, coupons taken from VIEW links, storage and memory figures, app size and
 * hashes, locale codes, time zones, network state, vibration, the clipboard, the safety area, app
 * launching and SMS invites. Private statics are reached by reflection. Statics outlive each
 * activity, so tests reset the ones they depend on, such as m_strCoupon and the default Locale.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Debug;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;

import com.daldavel.module.manager.ModuleManager;

import java.io.File;
import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The app's own package, used to edit its PackageInfo and as a target for openApp.
	 */
	static final String PKG = "com.daldavel.wondertactics.normal.freefull.google.global.android.common";

	static Object staticField(String name) throws Exception {
		// getDeclaredField also reaches private fields, and get(null) works only because these
		// fields are static.
		Field f = MainActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	static String sha1(byte[] data) throws Exception {
		// BigInteger drops leading zeros, so a digest that starts with 0x0f would print only 39
		// hex digits. "%40s" pads it with spaces, and those spaces are then turned into zeros to
		// give 40 digits.
		return String.format("%40s", new BigInteger(1, MessageDigest.getInstance("SHA1").digest(data)).toString(16)).replace(' ', '0');
	}

	@Test
	public void launchPreparesHelpersAdsFocusAndMultiWindow() throws Exception {
		ModuleManager.getInstance().setLogged(true);
		ShadowLog.clear();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity a = c.get();
		assertTrue(staticField("mPGSHelper") instanceof PGSHelperActivity);
		assertTrue(staticField("mHubUnityController") instanceof HubUnityController);
		assertNotNull(TWWebView.instance);
		assertFalse(ModuleManager.getInstance().isLogged());
		assertEquals("a MainActivity", ShadowLog.getLogsForTag("THAdsManager").get(0).msg);
		assertEquals("b reward", ShadowLog.getLogsForTag("THAdsManager").get(1).msg);

		c.windowFocusChanged(true);
		int flags = a.getWindow().getDecorView().getSystemUiVisibility();
		// The six immersive flags. The masked comparison allows extra flags to be set as well.
		int want = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
				| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		assertEquals(want, flags & want);
		// After recreate and a new focus, the new window carries the same flags.
		c.recreate().windowFocusChanged(true);
		assertEquals(want, c.get().getWindow().getDecorView().getSystemUiVisibility() & want);
		a = c.get();

		assertFalse(a.IsMultiWindow());
		c.pause();
		// A pause outside multi-window logs nothing under UnityPlayer, while a pause in
		// multi-window mode logs exactly one line.
		assertTrue(ShadowLog.getLogsForTag("UnityPlayer").isEmpty());
		c.resume();
		shadowOf(a).setInMultiWindowMode(true);
		assertTrue(a.IsMultiWindow());
		c.pause();
		assertEquals(1, ShadowLog.getLogsForTag("UnityPlayer").size());
	}

	@Test
	public void couponComesFromViewLinks() {
		// The coupon is a static, so it is cleared first in case another test has set it.
		MainActivity.m_strCoupon = null;
		MainActivity plain = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(plain.GetCouponString());

		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/c?code=AB12&x=1"));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, link).setup();
		// The coupon is the link's whole query string, not the code value. A later VIEW intent
		// replaces it, and a MAIN intent leaves it unchanged.
		assertEquals("code=AB12&x=1", c.get().GetCouponString());
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/c?code=CD34")));
		assertEquals("code=CD34", c.get().GetCouponString());
		c.newIntent(new Intent(Intent.ACTION_MAIN));
		assertEquals("code=CD34", c.get().GetCouponString());
	}

	@Implements(ActivityManager.class)
	public static class ShadowMemory extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			info.dalvikPss = 150000;
			return new Debug.MemoryInfo[] { info };
		}
	}

	@Test
	@Config(shadows = ShadowMemory.class)
	public void storageAndMemory() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		File dir = a.getFilesDir();
		assertEquals(dir.getPath(), a.GetInternalMemoryPath());
		assertTrue(a.IsExistDir(dir.getPath()));
		assertFalse(a.IsExistDir(dir.getPath() + "/missing"));
		// The stats register 100 total, 20 free and 10 available blocks. GetMemoryCapacity gives
		// 10 × BLOCK_SIZE, which matches the available count, and a missing path gives 0.
		ShadowStatFs.registerStats(dir, 100, 20, 10);
		assertEquals(10L * ShadowStatFs.BLOCK_SIZE, a.GetMemoryCapacity(dir.getPath()));
		assertEquals(0, a.GetMemoryCapacity(dir.getPath() + "/missing"));

		// getFreeSize reads the data directory, where 7 blocks are registered as available.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 20, 7);
		assertEquals(7L * ShadowStatFs.BLOCK_SIZE, a.getFreeSize());
		assertEquals(a.getExternalFilesDir(null).getPath(), a.GetExternalMemoryPath());
		assertEquals(153600000L, a.getMemoryUsage());
	}

	@Test
	public void appIdentity() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("1.0.0", a.getAppVersion());

		// The mutable PackageInfo lets sourceDir point at a small test file, which GetAppSize and
		// GetAppHash then read. A missing file gives an empty hash.
		PackageInfo pi = shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(PKG);
		File apk = new File(a.getCacheDir(), "base.apk");
		byte[] bytes = "apk-bytes".getBytes();
		Files.write(apk.toPath(), bytes);
		pi.applicationInfo.sourceDir = apk.getPath();
		assertEquals(bytes.length, a.GetAppSize());
		assertEquals(sha1(bytes), a.GetAppHash());
		assertTrue(a.GetAppHash().matches("[0-9a-f]{40}"));
		pi.applicationInfo.sourceDir = apk.getPath() + ".missing";
		assertEquals("", a.GetAppHash());

		// The expected signature hash is the SHA-1 of the bytes of the signature set through
		// SigningInfo.
		Signature sig = new Signature("0a0b0c0d");
		SigningInfo si = Shadow.newInstanceOf(SigningInfo.class);
		shadowOf(si).setSignatures(new Signature[] { sig });
		pi.signingInfo = si;
		assertEquals(sha1(sig.toByteArray()), a.GetAppSigHash());
	}

	@Test
	public void deviceLanguageAndCountry() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		String name = a.getDeviceName();
		assertTrue(name.endsWith(android.os.Build.MODEL));
		// Each case lists language, country and the expected three-letter code. Chinese is split
		// by country, and the unlisted "nl" falls back to "ENG". The default locale is restored in
		// finally so that later tests are not affected.
		String[][] cases = { { "ja", "JP", "JPN" }, { "zh", "CN", "CHI" }, { "zh", "TW", "ZHO" }, { "nl", "NL", "ENG" } };
		Locale saved = Locale.getDefault();
		try {
			for (String[] c : cases) {
				Locale.setDefault(new Locale(c[0], c[1]));
				assertEquals(c[2], a.GetISO639_2LanguageCode());
				assertEquals(c[1], a.GetCountryCode());
			}
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void timeZones() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Seoul is UTC+9, so the offset is 32400 seconds. Before any zones are set, both
		// conversions return the input unchanged.
		assertEquals(32400, a.getTimeZoneTime("UTC", "Asia/Seoul"));
		assertEquals(1700000000, a.getTimeUtcToServer(1700000000L));
		assertEquals(1700000000, a.getTimeUtcToLocalServer(1700000000L));
		a.setUtcTimeZone("UTC");
		a.setServerTimeZone("Asia/Seoul");
		a.setLocalServerTimeZone("Asia/Tokyo");
		// With the server zone set to Seoul and the local server zone set to Tokyo, both also
		// UTC+9, each call returns 32400.
		assertEquals(32400, a.getTimeUtcToServer(1700000000L));
		assertEquals(32400, a.getTimeUtcToLocalServer(1700000000L));
	}

	@Test
	public void networkVibrateClipboardSafetyArea() throws Exception {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Each case pairs a validated transport with the code expected for it: 2 for Wi-Fi and 1
		// for cellular. With no capabilities the code is 0.
		int[][] cases = { { NetworkCapabilities.TRANSPORT_WIFI, 2 }, { NetworkCapabilities.TRANSPORT_CELLULAR, 1 } };
		for (int[] c : cases) {
			NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
			shadowOf(caps).addTransportType(c[0]);
			shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
			shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
			assertEquals(c[1], a.checkNetworkState());
		}
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), null);
		assertEquals(0, a.checkNetworkState());

		assertTrue(a.DeviceVibrate());
		// A successful vibration reports true and runs for 350 ms.
		assertEquals(350, shadowOf((Vibrator) a.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

		a.SetClipboard("copy me");
		assertEquals("copy me", a.GetClipboard());

		assertEquals("{\"top\":0,\"bottom\":0,\"left\":0,\"right\":0}", a.GetSafetyArea());
		Field left = MainActivity.class.getDeclaredField("left");
		left.setAccessible(true);
		// Writing 80 into the static left makes both left and right read 80, and an Arabic default
		// locale gives the same JSON.
		left.setInt(null, 80);
		assertEquals("{\"top\":0,\"bottom\":0,\"left\":80,\"right\":80}", a.GetSafetyArea());
		Locale saved = Locale.getDefault();
		try {
			Locale.setDefault(new Locale("ar"));
			assertEquals("{\"top\":0,\"bottom\":0,\"left\":80,\"right\":80}", a.GetSafetyArea());
		} finally {
			Locale.setDefault(saved);
		}
	}

	@Test
	public void openAppAndInviteBySms() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// openApp on the app's own package starts its launch intent, while an unknown package
		// returns false.
		assertTrue(a.openApp("", PKG));
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(PKG, started.getComponent().getPackageName());
		assertFalse(a.openApp("", "com.example.none"));

		// The invite is started as ACTION_VIEW, with the text in the sms_body extra.
		a.inviteBySMS("join me");
		Intent sms = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sms.getAction());
		assertEquals("join me", sms.getStringExtra("sms_body"));
	}
}
