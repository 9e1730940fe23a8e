/*
 * Tests the static HubUnityController that MainActivity keeps in mHubUnityController, which the
 * test reads by reflection. Its calls return int codes: -16 before Initialize, 0 on success, and
 * 1201 when the request params are not a JSON object. Answers arrive as messages logged under the
 * Unity tag in the form object, method and JSON, separated by tabs, while Peppermint lifecycle
 * steps are logged under "Peppermint". Initialize creates a single Peppermint, and Uninitialize
 * releases it so that Initialize can run again. setUp clears the logs after launch, so each test
 * sees only its own lines.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import static org.junit.Assert.*;

import android.content.Intent;

import com.daldavel.peppermint.Peppermint;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HubUnityControllerTest {
    /**
     * The expected Peppermint log line from the first Initialize. Its second field doubles as the
     * package argument.
     */
    private static final String INIT = "initialize\tcom.daldavel.wondertactics.normal.freefull.google.global.android.common\t2613\tfalse";
    private MainActivity activity;
    private HubUnityController hub;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Field f = MainActivity.class.getDeclaredField("mHubUnityController");
        f.setAccessible(true);
        // The field is static, so it is read with a null target.
        hub = (HubUnityController) f.get(null);
        ShadowLog.clear();
    }

    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /** Checks that exactly one message went to object "o", method m, and returns its JSON. */
    private static JSONObject sent(String m) throws Exception {
        List<String> msgs = logs("Unity");
        assertEquals(1, msgs.size());
        // The limit of 3 keeps any tabs inside the JSON payload in the third part.
        String[] p = msgs.get(0).split("\t", 3);
        assertEquals("o", p[0]);
        assertEquals(m, p[1]);
        // Clearing the log lets the next sent() call again expect exactly one message.
        ShadowLog.clear();
        return new JSONObject(p[2]);
    }

    private void init() {
        assertEquals(0, hub.Initialize(INIT.split("\t")[1], "2613", false));
        ShadowLog.clear();
    }

    @Test
    public void initializeMakesOneInstance() {
        assertEquals(0, hub.Initialize(INIT.split("\t")[1], "2613", false));
        Peppermint p = hub.getPeppermint();
        assertNotNull(p);
        // Later Initialize and InitializeEx calls return 0 but neither replace the instance nor
        // log again, which leaves a single INIT line.
        assertEquals(0, hub.Initialize("x", "1", true));
        assertEquals(0, hub.InitializeEx("x", 1));
        assertSame(p, hub.getPeppermint());
        assertEquals(List.of(INIT), logs("Peppermint"));
    }

    @Test
    public void callsBeforeInitializeReturnMinus16() {
        // Running pgsLoginProc on a separate Peppermint changes nothing in the hub: every call
        // still returns -16, GetIsPGS stays 0, and no messages are sent.
        new Peppermint(activity).pgsLoginProc(r -> { });
        int[] codes = { hub.Auth("o", "m"), hub.Logout("o", "m"), hub.GuestAcquireUid("o", "m"),
                hub.GuestBind("g", "r", "o", "m"), hub.ShowDialog("d", "o", "m"),
                hub.ShowDialogForChatbot("d", "o", "m"), hub.AsyncRequest("m", "{}", "o", "m"),
                hub.SocialRequest("t", "m", "{}", "o", "m"), hub.setOption("k", "v"),
                hub.PgsLoginProc("o", "m") };
        for (int code : codes) {
            assertEquals(-16, code);
        }
        assertEquals(0, hub.GetIsPGS());
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void callsAnswerTheirUnityMethod() throws Exception {
        init();
        // Each call answers at once through the given object and method, and the JSON "type" names
        // the call.
        assertEquals(0, hub.Auth("o", "auth"));
        assertEquals("auth", sent("auth").getString("type"));
        assertEquals(0, hub.Logout("o", "logout"));
        assertEquals("logout", sent("logout").getString("type"));
        assertEquals(0, hub.GuestAcquireUid("o", "guestAcquireUid"));
        assertEquals("guestAcquireUid", sent("guestAcquireUid").getString("type"));
        assertEquals(0, hub.GuestBind("g", "r", "o", "guestBind"));
        assertEquals("guestBind", sent("guestBind").getString("type"));
        assertEquals(0, hub.ShowDialog("d", "o", "showDialog"));
        assertEquals("showDialog", sent("showDialog").getString("type"));
        assertEquals(0, hub.ShowDialogForChatbot("d", "o", "showDialogForChatbot"));
        assertEquals("showDialogForChatbot", sent("showDialogForChatbot").getString("type"));
    }

    @Test
    public void requestsHandOnTheirParams() throws Exception {
        init();
        // The request JSON carries the method and the parsed params object.
        assertEquals(0, hub.AsyncRequest("get", "{\"a\":1}", "o", "m"));
        JSONObject j = sent("m");
        assertEquals("get", j.getString("method"));
        assertEquals(1, j.getJSONObject("params").getInt("a"));
        assertEquals(0, hub.SocialRequest("t", "post", "{\"a\":1}", "o", "s"));
        assertEquals(1, sent("s").getJSONObject("params").getInt("a"));
        // Null or empty params become an empty object.
        assertEquals(0, hub.AsyncRequest("get", null, "o", "m"));
        assertEquals(0, sent("m").getJSONObject("params").length());
        assertEquals(0, hub.SocialRequest("t", "post", "", "o", "s"));
        assertEquals(0, sent("s").getJSONObject("params").length());
        // An array or a non-JSON string returns 1201 and sends no message.
        assertEquals(1201, hub.AsyncRequest("get", "[1]", "o", "m"));
        assertEquals(1201, hub.SocialRequest("t", "post", "x", "o", "s"));
        assertTrue(logs("Unity").isEmpty());
    }

    @Test
    public void pgsLoginSetsIsPGS() throws Exception {
        init();
        assertEquals(0, hub.setOption("k", "v"));
        // A successful PgsLoginProc switches GetIsPGS from 0 to 1.
        assertEquals(0, hub.PgsLoginProc("o", "p"));
        assertEquals("pgsLoginProc", sent("p").getString("type"));
        assertEquals(1, hub.GetIsPGS());
    }

    @Test
    public void activityResultInitializesHubAndHandsOn() {
        // Before any Initialize, an activity result first initialises the hub, which logs INIT,
        // and then forwards the request and result codes.
        activity.onActivityResult(5, 7, new Intent());
        assertNotNull(hub.getPeppermint());
        assertEquals(List.of(INIT, "onActivityResult\t5\t7"), logs("Peppermint"));
    }

    @Test
    public void permissionsDroppedWithoutDialog() {
        init();
        // Permission results reach nothing logged under Peppermint.
        activity.onRequestPermissionsResult(1, new String[] { "p" }, new int[] { 0 });
        assertTrue(logs("Peppermint").isEmpty());
    }

    @Test
    public void uninitializeLetsInitializeRunAgain() {
        init();
        Peppermint p = hub.getPeppermint();
        // After Uninitialize, calls return -16 again. The next Initialize builds a different
        // instance, logged after "uninitialize".
        assertEquals(0, hub.Uninitialize());
        assertEquals(-16, hub.Auth("o", "m"));
        assertEquals(0, hub.Initialize(INIT.split("\t")[1], "2613", false));
        assertNotSame(p, hub.getPeppermint());
        assertEquals(List.of("uninitialize", INIT), logs("Peppermint"));
    }
}
