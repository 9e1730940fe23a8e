/*
 * Tests the bridge from store results to the Unity object, observed as log lines tagged Unity that
 * join the object, method and value with tabs. A plugin is built on a fresh activity and becomes
 * the shared instance. Each purchase result sends the pid, quantity, uid, receipt and flattened
 * result in that order, then the event name. The licence and target checks send one line each.
 */
package com.daldavel.module.inapp.unityplugin;

import static org.junit.Assert.*;

import android.content.Intent;
import com.daldavel.module.inapp.InApp;
import com.daldavel.module.inapp.InAppCallback.ErrorStateValue;
import com.daldavel.module.inapp.InAppCallback.ItemList;
import com.daldavel.wondertactics.normal.freefull.google.global.android.common.MainActivity;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class InAppUnityPluginTest {
	private MainActivity activity;

	/**
	 * Clears the log after setup so that only the lines from the call under test are compared.
	 */
	private InAppUnityPlugin plugin() {
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		InAppUnityPlugin p = new InAppUnityPlugin(activity, "InAppObject");
		assertSame(p, InAppUnityPlugin.getInstance());
		ShadowLog.clear();
		return p;
	}

	private static List<String> sent() {
		List<String> l = new ArrayList<>();
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("Unity")) l.add(i.msg);
		return l;
	}

	/**
	 * Compares the whole ordered list, then clears it so the next expect sees only new lines.
	 */
	private static void expect(String... msgs) {
		assertEquals(Arrays.asList(msgs), sent());
		ShadowLog.clear();
	}

	@Test
	public void licenceIsRefused() {
		plugin().iapAuthorizeLicense();
		expect("InAppObject\tsetAUTHORIZE_LICENSE_FAILED\tno licence server");
	}

	@Test
	public void targetCheckFailsWithStandInCode() {
		plugin().iapSelectTarget();
		expect("InAppObject\tsetTARGETING_FAILED\t" + InApp.TARGET_NO_STORE);
	}

	@Test
	public void activityResultReachesPluginWithoutError() {
		plugin();
		Intent request = new Intent("pay");
		activity.startActivityForResult(request, 9);
		org.robolectric.Shadows.shadowOf(activity).receiveResult(request, -1, new Intent());
		// Only asserts that no line goes to the Unity object; -1 is Activity.RESULT_OK, here on
		// request code 9.
		for (String m : sent()) assertFalse(m, m.startsWith("InAppObject"));
	}

	private static void expectResult(String name, String state) {
		expect("InAppObject\tsetPid\tp", "InAppObject\tsetQuantity\t2", "InAppObject\tsetUid\tu",
				"InAppObject\tsetAdditionalInfo\tr", "InAppObject\tsetStateValue\t" + state,
				"InAppObject\tsendCallback\t" + name);
	}

	@Test
	public void eachPurchaseResultSendsFieldsThenItsName() {
		// Sets the static object name directly, so callbacks can be sent without building a
		// plugin.
		InAppUnityPlugin.unityObjectName = "InAppObject";
		ShadowLog.clear();
		UnityInAppCallback cb = new UnityInAppCallback();
		ItemList a = new ItemList(), b = new ItemList();
		a.productID = "g1"; a.formattedString = "$1"; a.localizedTitle = "Gem"; a.localizedDescription = "d";
		a.currencyCode = "USD"; a.amountMicros = 1000000;
		b.productID = "g2";
		cb.GET_ITEM_LIST("p", 2, "u", "r", new ItemList[] {a, b});
		// An item array becomes six fields per item in declared order; the unset fields of g2 show
		// as null and its amount as 0.
		expectResult("GET_ITEM_LIST", "g1\t$1\tGem\td\tUSD\t1000000\tg2\tnull\tnull\tnull\tnull\t0");
		cb.BUY_SUCCESS("p", 2, "u", "r", new String[] {"a", "b"});
		expectResult("BUY_SUCCESS", "a\tb");
		ErrorStateValue e = new ErrorStateValue();
		e.errorCode = 3; e.errorValue = 7; e.errorMsg = "declined";
		cb.BUY_FAILED("p", 2, "u", "r", e);
		expectResult("BUY_FAILED", "3\t7\tdeclined");
		cb.BUY_CANCELED("p", 2, "u", "r", "x");
		expectResult("BUY_CANCELED", "x");
		cb.RESTORE_SUCCESS("p", 2, "u", "r", new String[0]);
		// An empty array sends an empty state value.
		expectResult("RESTORE_SUCCESS", "");
		cb.RESTORE_FAILED("p", 2, "u", "r", e);
		expectResult("RESTORE_FAILED", "3\t7\tdeclined");
		cb.PURCHASE_UPDATED("p", 2, "u", "r", "y");
		expectResult("PURCHASE_UPDATED", "y");
		cb.AUTHORIZE_LICENSE_SUCCESS("ok");
		cb.TARGETING_SUCCESS(2);
		expect("InAppObject\tsetAUTHORIZE_LICENSE_SUCCESS\tok", "InAppObject\tsetTARGETING_SUCCESS\t2");
	}
}
