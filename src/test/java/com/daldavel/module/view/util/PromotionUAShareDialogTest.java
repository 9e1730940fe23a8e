/*
 * Robolectric tests that show PromotionUAShareDialog with a message and a link, read its three
 * button rows back as one string, and click buttons to check the clipboard, toasts and started
 * intents. setUp builds a fresh MainActivity and stores it in HiveActivity.recentActivity before
 * any dialog exists. install() registers fake launcher activities so that chosen share-target
 * packages count as installed. The results list gathers every ResultAPI the dialog reports. Layout
 * tests under the land and sw600dp qualifiers differ only in where the rows break.
 */
package com.daldavel.module.view.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daldavel.wondertactics.normal.freefull.google.global.android.common.MainActivity;
import com.galvivo.HiveActivity;
import com.galvivo.v1.ResultAPI;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PromotionUAShareDialogTest {
    private static final String[] ALL = {"com.tencent.mm", "com.whatsapp", "com.kakao.talk",
            "jp.naver.line.android", "com.facebook.orca", "com.facebook.katana"};
    private MainActivity activity;
    private final List<ResultAPI> results = new ArrayList<>();
    private PromotionUAShareDialog dialog;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dialog's constructor takes no context, so this static is set before any dialog is
        // built.
        HiveActivity.recentActivity = activity;
    }

    private void install(String... packages) {
        for (String p : packages) {
            // Each package gets the component "<package>.Main" with a MAIN/LAUNCHER filter, so
            // package-manager queries for that package's launcher activity find it.
            ComponentName c = new ComponentName(p, p + ".Main");
            shadowOf(activity.getPackageManager()).addActivityIfNotPresent(c);
            IntentFilter f = new IntentFilter(Intent.ACTION_MAIN);
            f.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(activity.getPackageManager()).addIntentFilterForActivity(c, f);
        }
    }

    private void show(String message, String link) {
        // Each call replaces the dialog field, so row() and button() always read the most recently
        // shown dialog.
        dialog = new PromotionUAShareDialog(message, link, results::add);
        dialog.show();
    }

    private LinearLayout row(int i) {
        // The rows are found by resource name at runtime, with the suffix 1 to 3.
        return dialog.findViewById(activity.getResources().getIdentifier(
                "promotion_ua_share_bottom_body_row" + i, "id", activity.getPackageName()));
    }

    /** The buttons' words by row, e.g. "Kakao Link|SMS|". */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        // For each of the three rows, the button texts are joined by spaces and followed by "|" if
        // the row is visible or "-" if it is hidden. For example, a hidden third row makes the
        // string end in "|-".
        for (int i = 1; i <= 3; i++) {
            LinearLayout r = row(i);
            for (int j = 0; j < r.getChildCount(); j++) {
                sb.append(j > 0 ? " " : "").append(button(i, j).getText());
            }
            sb.append(r.getVisibility() == View.VISIBLE ? "|" : "-");
        }
        return sb.toString();
    }

    private PromotionUAShareButton button(int row, int index) {
        // Each row child is a wrapper ViewGroup whose first child is the button, so a change to
        // this nesting makes the cast fail.
        return (PromotionUAShareButton) ((ViewGroup) row(row).getChildAt(index)).getChildAt(0);
    }

    private CharSequence clip() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText();
    }

    private Intent next() {
        // Each call pops the next started intent that has not been read yet, so the calls match
        // the clicks in the order they happened.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sharesThroughEachButtonAndReportsDismiss() {
        // Five of the six packages are installed, and the phone portrait layout puts three buttons
        // per row. The Link and SMS buttons appear even when no app is installed.
        install("com.facebook.katana", "com.kakao.talk", "jp.naver.line.android", "com.facebook.orca", "com.tencent.mm");
        show("Join me", "https://example.com/i?a=1");
        assertEquals("Kakao LINE Facebook|Messenger WeChat Link|SMS|", rows());

        button(2, 2).performClick();
        // The dialog appends an "st" parameter to the link, with a value that depends on the
        // button: 14 for copy, 13 for SMS, 20 for the first app and 23 for the third in this test.
        // Because the link already has a query, the parameter is joined with "&", and the message
        // comes before it with a newline.
        assertEquals("Join me\nhttps://example.com/i?a=1&st=14", clip());
        assertEquals("Link copied to the clipboard", ShadowToast.getTextOfLatestToast());

        button(3, 0).performClick();
        Intent sms = next();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms:", sms.getDataString());
        assertEquals("Join me\nhttps://example.com/i?a=1&st=13", sms.getStringExtra("sms_body"));

        button(1, 0).performClick();
        // The first app button starts a chooser that wraps a SEND intent aimed at that app's
        // package, and the test reads the SEND intent back from EXTRA_INTENT.
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.kakao.talk", send.getPackage());
        assertEquals("Join me\nhttps://example.com/i?a=1&st=20", send.getStringExtra(Intent.EXTRA_TEXT));

        button(1, 2).performClick();
        Intent fb = next();
        assertEquals("com.facebook.katana", fb.getPackage());
        assertTrue(fb.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://example.com/i?a=1&st=23"));

        // Clicks report nothing. Dismissing reports Success only after the main looper runs, so
        // the looper must be idled before results is read.
        assertTrue(results.isEmpty());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals(ResultAPI.Code.Success, results.get(0).code);
    }

    @Test
    public void emptyShareFailsAndOneSidedTextStandsAlone() {
        // An empty message with a null link reports PromotionShareFailed from the constructor
        // alone, without show().
        new PromotionUAShareDialog("", null, results::add);
        assertEquals(ResultAPI.Code.PromotionShareFailed, results.get(0).code);
        show("Hi", null);
        // With no apps installed, row 1 starts with Link and then SMS. A message without a link is
        // copied alone, with no newline.
        button(1, 0).performClick();
        assertEquals("Hi", clip());
        show(null, "https://example.com/i");
        button(1, 1).performClick();
        // A link without a query gets "?st=13", and since there is no message there is no leading
        // newline.
        assertEquals("https://example.com/i?st=13", next().getStringExtra("sms_body"));
    }

    @Test
    @Config(qualifiers = "land")
    public void phoneLandscapeRowsHoldFive() {
        install(ALL);
        show("m", "https://example.com");
        // In phone landscape each row holds five buttons, so the eight buttons fill two rows and
        // the third row is hidden.
        assertEquals("Kakao LINE Facebook WhatsApp Messenger|WeChat Link SMS|-", rows());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletRowsHoldFour() {
        install(ALL);
        show("m", "https://example.com");
        // The sw600dp rows hold four buttons each, so two rows are used and the third stays
        // hidden.
        assertEquals("Kakao LINE Facebook WhatsApp|Messenger WeChat Link SMS|-", rows());
    }
}
