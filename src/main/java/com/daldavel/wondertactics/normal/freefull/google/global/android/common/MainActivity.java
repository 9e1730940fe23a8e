/*
 * Hosts the Unity player and adds public device, storage, time-zone, clipboard, network and
 * package queries. onCreate runs onCreateTH and then hands the activity to the ads manager.
 * onCreateTH builds the static PGS helper and hub controller before super.onCreate, stores any
 * deep-link query as the coupon, and re-measures the static safe-area insets. onStart follows the
 * same order through onStartTH. Lifecycle and activity-result callbacks forward to the helper, the
 * controller and the in-app plugin, so those two statics must already be set. Each setter must run
 * before getTimeUtcToServer or getTimeUtcToLocalServer can return an offset.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;
import android.os.StatFs;
import android.os.Vibrator;
import android.util.Base64;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.daldavel.module.inapp.unityplugin.InAppUnityPlugin;
import com.daldavel.module.manager.ModuleManager;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.thdl.THAdsManager;

@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity {
	/**
	 * Query string of the last ACTION_VIEW deep link, for example "c=XYZ" for a link ending in
	 * "?c=XYZ". It stays null until a link arrives, and GetCouponString returns it. Being static,
	 * it is shared by every instance.
	 */
	public static String m_strCoupon = null;
	
	/**
	 * Static and assigned in onCreateTH. onActivityResult, onStop and onStartTH use these two
	 * without null checks, so they depend on onCreate having run first.
	 */
	private static HubUnityController mHubUnityController;
	private static PGSHelperActivity mPGSHelper;
	/**
	 * These three zones stay null until the matching set...TimeZone call. While they are null,
	 * getTimeUtcToServer and getTimeUtcToLocalServer return their input unchanged.
	 */
	private TimeZone utcZone = null;
	private TimeZone serverZone = null;
	private TimeZone localserverZone = null;
	/**
	 * Cached decor view, shared by HideNavigationBar and GetSafetyArea. Being static, it and the
	 * insets below outlive a single activity instance until onCreateTH resets them.
	 */
	private static View decorView = null;
	/**
	 * Safe-area insets in pixels taken from the display cutout. GetSafetyArea fills them and
	 * widens them.
	 */
	private static int right = 0;
	private static int left = 0;
	private static int bottom = 0;
	private static int top = 0;
	/**
	 * Upper-case three-letter codes that GetISO639_2LanguageCode will return as they are. Any
	 * other code becomes "ENG".
	 */
	String[] LangugePack = { "KOR", "ENG", "JPN", "ZHO","CHI", "SPA", "FRA", "DEU", "RUS", "POR", "THA", "IND" };


	/**
	 * The helpers are created before super.onCreate, so they already exist while the Unity player
	 * is being set up. onCreate calls this method.
	 */
	public void onCreateTH(Bundle savedInstanceState) {

		mPGSHelper = new PGSHelperActivity(this);
		mHubUnityController = new HubUnityController(this);

		super.onCreate(savedInstanceState);
		
		// IsDebug returns false here, so module logging is switched off.
		ModuleManager.getInstance().setLogged(IsDebug());
		
		try {
			// Class.forName loads and initialises AsyncTask on this thread. Any failure is
			// ignored.
			Class.forName("android.os.AsyncTask");
		} catch (Throwable ignore) {
		}

		Intent intent = getIntent();
		String action = intent.getAction();
		String data = intent.getDataString();
		// The whole query is stored, not one parameter. A link without a query stores null.
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			Uri theurl = Uri.parse(data);
			final String coupon = theurl.getQuery();
			Log.d("DeepLink", "Coupon : " + coupon);
			m_strCoupon = coupon;
		}
		
		TWWebView.InitializeWebView();
		
		
		// The insets and the cached decor view are static, so they are reset on each creation, and
		// a recreated activity uses its own window. On API < 28, or with no cutout or no root
		// insets yet, the insets stay 0.
		decorView = null;
		right = 0;
		left = 0;
		bottom = 0;
		top = 0;
		
		// The returned JSON is discarded. The call only fills the static insets.
		GetSafetyArea();
		
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
		// Permission results reach the Peppermint object only when the controller, the object and
		// its dialog all exist. Otherwise the result is dropped.
		if (mHubUnityController != null) {
			if (mHubUnityController.getPeppermint() != null) {
				if (mHubUnityController.getPeppermint().getDialog() != null) {
					mHubUnityController.getPeppermint()
							.onRequestPermissionsResult(requestCode, permissions, grantResults);
				}
			}
		}
	}

	/**
	 * Runs super.onStart and then the PGS helper. onStart calls this method before the ads
	 * manager.
	 */
	public void onStartTH() {
		super.onStart();

		mPGSHelper.OnStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		mPGSHelper.OnStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Keep the player running while in multi-window mode.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
			mUnityPlayer.resume();
		} else if (IsDebug() == false) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
				mUnityPlayer.resume();
			}
		}

	}
	
	/**
	 * ORs the immersive flags onto the current visibility bits, so bits already set are kept.
	 * onWindowFocusChanged calls it on each focus gain, which reapplies the flags after the window
	 * regains focus.
	 */
	private void HideNavigationBar() { 
		if (decorView == null) {
			decorView = getWindow().getDecorView();
		}
		int uiOptions = decorView.getSystemUiVisibility(); 
		int newUiOptions = uiOptions;

		// Navigation bar hiding: Backwards compatible to ICS.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}

		// Status bar hiding: Backwards compatible to Jellybean
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
		}

		// Immersive mode: Backward compatible to KitKat.
		// Note that this flag doesn't do anything by itself, it only augments
		// the behavior of HIDE_NAVIGATION and FLAG_FULLSCREEN.
		// Sticky immersive mode makes the navigation and status bars
		// semi-transparent, and the UI flag does not get cleared when the user
		// interacts with the screen.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		}

		// Lay the content out behind the system bars.
		newUiOptions |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

		decorView.setSystemUiVisibility(newUiOptions);
	}


	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (hasFocus) {
			HideNavigationBar();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		String action = intent.getAction();
		String data = intent.getDataString();
		// Uses the same parsing as onCreateTH. A new ACTION_VIEW link always replaces the stored
		// coupon, with null if the link has no query.
		if (Intent.ACTION_VIEW.equals(action) && data != null) {
			Uri theurl = Uri.parse(data);
			final String coupon = theurl.getQuery();
			Log.d("DeepLink", "Coupon : " + coupon);
			m_strCoupon = coupon;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}



	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Initialises the controller lazily with this app's package name when Peppermint does not
		// exist yet. The next line assumes that initialisation produced it.
		if (mHubUnityController.getPeppermint() == null) {
			mHubUnityController.Initialize("com.daldavel.wondertactics.normal.freefull.google.global.android.common", "2613", false);
		}
		mHubUnityController.getPeppermint().onActivityResult(requestCode, resultCode, data);
		mPGSHelper.onActivityResult(requestCode, resultCode, data);
		// Exceptions from the plugin are caught and printed so they do not propagate out of the
		// callback.
		try {
			InAppUnityPlugin.getInstance().onActivityResult(requestCode, resultCode, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	

	boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * Measures external storage when it is mounted and the data directory otherwise. On the
	 * pre-JB-MR2 path, 1000 available blocks of 4096 bytes give 4,096,000 bytes. A failure or a
	 * non-positive size returns 0.
	 */
	public long getFreeSize() {
		File path = null;
		if (externalMemoryAvailable()) {
			path = Environment.getExternalStorageDirectory();
		} else {
			path = Environment.getDataDirectory();
		}
		StatFs stat = new StatFs(path.getPath());
		long freeSize = 0L;
		long blockSize = 0L;
		long availableBlocks = 0L;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getAvailableBlocks();
				freeSize = availableBlocks * blockSize;
			} else {
				freeSize = stat.getAvailableBytes();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		if (freeSize <= 0) {
			return 0;
		}
		return freeSize;
	}

	public long getMemoryUsage() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		Debug.MemoryInfo[] memoryInfoArray = am.getProcessMemoryInfo(new int[] { Process.myPid() });
		// getTotalPss is in kilobytes, so multiplying by 1024 gives bytes: 51200 KB becomes
		// 52,428,800. The long cast comes before the multiply so that large values do not overflow
		// int.
		return (long) (memoryInfoArray[0].getTotalPss()) * 1024L;

	}

	public String getAppVersion() {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return pi.versionName;
	}

	/**
	 * Manufacturer "Acme" with model "X1" gives "Acme X1". Model "Acme X1" already starts with the
	 * manufacturer, so it is returned alone. The check is case-sensitive.
	 */
	public String getDeviceName() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model;
		} else {
			return manufacturer + " " + model;
		}
	}

	/**
	 * url is matched against installed package names. A match returns true even if the package has
	 * no launch intent and nothing is started.
	 */
	public boolean openApp(String string, String url) {
		PackageManager manager = this.getPackageManager();

		List<PackageInfo> apps = manager.getInstalledPackages(
				PackageManager.GET_ACTIVITIES);

		for (int i = 0; i < apps.size(); i++) {
			PackageInfo packageinfo = apps.get(i);
			boolean result = url.equals(packageinfo.packageName);
			if (result == true) {

				Intent i2 = manager.getLaunchIntentForPackage(
						packageinfo.packageName);
				if (i2 != null) {
					this.startActivity(i2);
				}
				return true;
			}

		}
		return false;
	}

	public int getTimeZoneTime(String first, String second) {
		TimeZone Tfirst = TimeZone.getTimeZone(first); 
		TimeZone Tsecond = TimeZone.getTimeZone(second);

		if (Tfirst != null && Tsecond != null) {
			// Returns second's raw offset minus first's, in seconds, ignoring daylight saving. For
			// "UTC" and "Asia/Seoul" that is 32400. Unknown IDs resolve to GMT, which has offset
			// 0.
			return (int) ((double) Tsecond.getRawOffset() * 0.001 - Tfirst.getRawOffset() * 0.001);
		} else {
			return 0;
		}
	}

	public void setServerTimeZone(String servertimezone) {
		serverZone = TimeZone.getTimeZone(servertimezone);
	}

	public void setLocalServerTimeZone(String localservertimezone) {
		localserverZone = TimeZone.getTimeZone(localservertimezone);
	}
	
	public void setUtcTimeZone(String utctimezone) {
		utcZone = TimeZone.getTimeZone(utctimezone);
	}

	public int getTimeUtcToLocalServer(long currenttime) {

		if (localserverZone != null && utcZone != null) {
			// currenttime is in seconds and is converted to milliseconds for getOffset, so
			// daylight saving at that instant counts. A server zone at +9h against GMT returns
			// 32400.
			long unixtime = currenttime * 1000;
			return (int) (((double) localserverZone.getOffset(unixtime)) * 0.001
					- (double) utcZone.getOffset(unixtime) * 0.001);
		} else {
			return (int) currenttime;
		}
	}

	public int getTimeUtcToServer(long currenttime) {

		if (serverZone != null && utcZone != null) {
			long unixtime = currenttime * 1000;
			return (int) (((double) serverZone.getOffset(unixtime)) * 0.001
					- (double) utcZone.getOffset(unixtime) * 0.001);
		} else {
			return (int) currenttime;
		}
	}

	public void inviteBySMS(String strMessage) {
		Intent sendmsg = new Intent(Intent.ACTION_VIEW);
		sendmsg.putExtra("sms_body", strMessage);
		sendmsg.setType("vnd.android-dir/mms-sms");
		startActivity(sendmsg);
	}

	/**
	 * With locale zh_CN, "zho" plus country CN gives "CHI". zh_TW gives "ZHO", fr_FR gives "FRA",
	 * and an unlisted code such as "ita" falls back to "ENG".
	 */
	public String GetISO639_2LanguageCode() {
		String language = "ENG";
		if (Locale.getDefault() != null) {
			language = Locale.getDefault().getISO3Language();
		}

		boolean boolLangCode = false;
		if (language.equals("zho") || language.equals("ZHO")) {
			if (Locale.getDefault() != null) {
				String country = Locale.getDefault().getCountry();
				if (country.equals("CN") || country.equals("cn")) {
					language = "CHI";
					boolLangCode = true;
				}
			}
		}

		if (boolLangCode == false && LangugePack != null) {

			Boolean boolNation = false;
			language = language.toUpperCase();

			for (int i = 0; i < LangugePack.length; i++) {
				if (language.equals(LangugePack[i])) {
					boolNation = true;
				}
			}
			if (boolNation == false) {
				language = "ENG";
			}
		}
		return language;
	}

	public String GetCountryCode() {
		String country = "US";

		if (Locale.getDefault() != null) {
			country = Locale.getDefault().getCountry();
		}

		return country;
	}

	public String GetCouponString() {
		return m_strCoupon;
	}

	/**
	 * Returns 2 for Wi-Fi, 1 for mobile or Bluetooth, and 0 otherwise. Below M each network type
	 * is checked separately. From M to O the active network counts while it is still connecting.
	 * From P on, the network must be validated, and VPN also counts as 2.
	 */
	public int checkNetworkState() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			NetworkInfo mobile = cm
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifi = cm
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo bluetooth = cm
					.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);

			if (wifi != null && wifi.isConnected()) {
				return 2;
			}
			if ((mobile != null && mobile.isConnected())
					|| (bluetooth != null && bluetooth.isConnected())) {
				return 1;
			}
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)  {
			NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
			if (activeNetwork != null) {
				if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
						&& activeNetwork.isConnectedOrConnecting()) {
					return 2;
				} else if ((activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE && activeNetwork.isConnectedOrConnecting())
						|| (activeNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH && activeNetwork.isConnectedOrConnecting())) {
					return 1;
				}
			}
		} else {

			NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());

			if (networkCapabilities != null) {
				if (networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
					if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
						|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
						return 2;
					} else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
						|| networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)) {
						return 1;
					}
				}
			}
		}

		return 0;
	}

	public boolean DeviceVibrate() {
		boolean isSupport = false;
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (v != null) {
			isSupport = true;
			// Vibrates for 350 ms. A non-null service counts as support.
			v.vibrate(350);
		}

		return isSupport;
	}

	public String GetInternalMemoryPath() {
		File f = getFilesDir();
		if (f != null) {
			return f.getPath();
		}
		return "";
	}

	/**
	 * Returns the free bytes on the filesystem holding strPath. A missing path, a failed
	 * measurement or a non-positive size gives 0.
	 */
	public long GetMemoryCapacity(String strPath) {
		File path = null;
		if (IsExistDir(strPath) == false) {
			return 0;
		}
		path = new File(strPath);

		StatFs stat = new StatFs(path.getPath());
		long freeSize = 0L;
		long blockSize = 0L;
		long availableBlocks = 0L;
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
				blockSize = stat.getBlockSize();
				availableBlocks = stat.getAvailableBlocks();
				freeSize = availableBlocks * blockSize;
			} else {
				freeSize = stat.getAvailableBytes();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}

		if (freeSize <= 0) {
			return 0;
		}
		return freeSize;
	}

	public String GetExternalMemoryPath() {

		File f = getExternalFilesDir(null);
		// Returns "" when the app's external directory is unavailable or not writable.
		if (f != null && f.canWrite() == true) {
			return f.getPath();
		}
		return "";
	}

	public boolean IsExistDir(String path) {
		File dir = new File(path);
		boolean exist = dir.exists();

		if (exist == true) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns the byte length of the installed APK at sourceDir. A failed package lookup returns
	 * 0.
	 */
	public long GetAppSize() {
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
		ApplicationInfo ai = pi.applicationInfo;
		
		long size = 0;
		try{
			File file = new File(ai.sourceDir);
			size = file.length();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		return size;
		
	}
	
	public String GetAppHash() {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		PackageInfo pi = null;
		try {
			pi = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		ApplicationInfo ai = pi.applicationInfo;
		InputStream source = null;
		try{
			File file = new File(ai.sourceDir);
			source = new FileInputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
		
		// Streams the APK into SHA-1 in 8 KB chunks. The stream is closed in finally, even after a
		// read error.
		byte[] buff = new byte[8192];
		int len = 0;
		try {
			while ((len = source.read(buff)) > 0) {
				md.update(buff, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			try {
				source.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		byte[] sha1hash = md.digest();
		BigInteger bi = new BigInteger(1, sha1hash);
		String apphash = bi.toString(16); 
		// BigInteger drops leading zero nibbles, so a digest starting 0x0a gives 39 hex digits.
		// The %40s padding then turns the spaces into zeros, restoring 40.
		String hash = String.format("%40s", apphash).replace(' ', '0');
		return hash;
	}
	
	/**
	 * Hashes the first signer certificate into the same 40-digit format on every API level. On API
	 * 28+, each signer's SHA digest is also logged in Base64; digest() resets sha, so each line
	 * covers one signer.
	 */
	public String GetAppSigHash() {
		int buildVersionSdkInt = android.os.Build.VERSION.SDK_INT;
		
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("SHA1");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return "";
		}
		PackageInfo pi = null;
		try {
			// Below P the legacy signatures field is read. From P on, signingInfo is read, and
			// each path needs its own flag.
			if (buildVersionSdkInt < android.os.Build.VERSION_CODES.P) {
				pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			} else {
				pi = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
		if (buildVersionSdkInt < android.os.Build.VERSION_CODES.P) {
			// Only the first signer feeds the returned hash.
			md.update(pi.signatures[0].toByteArray());
		} else {
			Signature[] signatures = pi.signingInfo.getApkContentsSigners();
			md.update(signatures[0].toByteArray());
			MessageDigest sha = null;
			try {
				sha = MessageDigest.getInstance("SHA");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			for (Signature signature: signatures) {
				sha.update(signature.toByteArray());
				Log.d("Signature Base64", new String(Base64.encode(sha.digest(), Base64.DEFAULT)));
			}
		}
		
		byte[] sha1hash = md.digest();
		BigInteger bi = new BigInteger(1, sha1hash);
		String apphash = bi.toString(16); 
		String hash = String.format("%40s", apphash).replace(' ', '0');
		return hash;
	}
	
	public String GetClipboard() {
		String strClipboard = "";
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		
		// Reads only a plain-text primary clip and only its first item. Otherwise it returns "".
		if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription().hasMimeType(android.content.ClipDescription.MIMETYPE_TEXT_PLAIN)) {
			ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
			strClipboard = item.getText().toString();
		}
		
		return strClipboard;
	}
	
	public void SetClipboard(String str_clipboard_data) {
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData datalabel = ClipData.newPlainText("WonderTacticsClipboard", str_clipboard_data);
		clipboard.setPrimaryClip(datalabel);
		return;
	}
	
	public String GetSafetyArea() {
		// DisplayCutout exists from API P.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if (decorView == null) {
				decorView = getWindow().getDecorView();
			}
			WindowInsets w = decorView.getRootWindowInsets();
			if (w != null) {
				DisplayCutout d = w.getDisplayCutout();
				if (d != null) {
					top = d.getSafeInsetTop();
					bottom = d.getSafeInsetBottom();
					left = d.getSafeInsetLeft();
					right = d.getSafeInsetRight();
				}
			}
		}
		// Use the larger horizontal inset on both sides.
		if (left > right) {
			right = left;
		} else if (right > left) {
			left = right;
		}
		// Locale.US keeps the digits ASCII. A typical result is
		// {"top":80,"bottom":0,"left":88,"right":88}.
		return String.format(Locale.US, "{\"top\":%d,\"bottom\":%d,\"left\":%d,\"right\":%d}", top, bottom, left, right);
	}
	
    /**
     * Below API 24 this is always false.
     */
    public boolean IsMultiWindow() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode();
	}
	
	boolean IsDebug() {
		return false;
	}
	
	public void OnLog(String strLog) {
		return;
	}
	
	public int SendPacket(byte[] abLog) {
		return 0;
	}
	
	/**
	 * onCreateTH must finish before the ads manager receives the activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateTH(savedInstanceState);
		THAdsManager.a(this);
	}

	@Override
	public void onStart() {
		onStartTH();
		THAdsManager.b("reward");
	}
	

}
