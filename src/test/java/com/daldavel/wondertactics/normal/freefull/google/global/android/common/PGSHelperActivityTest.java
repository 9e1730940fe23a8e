/*
 * Drives PGSHelperActivity from a fresh MainActivity under Robolectric and checks what it sends to
 * the game object named PGS. Each test first resets the shared static helper and the Games and
 * GoogleApiAvailability switches, then takes the helper from MainActivity's private static field.
 * Tests connect through init, then read messages back through unity and started screens through
 * screen, each of which consumes what it returns.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.quest.Milestone;
import com.google.android.gms.games.quest.Quest;
import com.google.android.gms.games.quest.Quests;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PGSHelperActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private PGSHelperActivity pgs;

	@Before
	public void launch() throws Exception {
		// The helper is static and outlives a test: each test starts without one.
		if (PGSHelperActivity.mHelper != null)
			PGSHelperActivity.mHelper.disconnect();
		PGSHelperActivity.mHelper = null;
		// These static switches make sign-in and data loads fail when set, so a test that sets one
		// would leak it into the next without this reset.
		Games.failSignIn = false;
		Games.failLoads = false;
		GoogleApiAvailability.deviceStatus = ConnectionResult.SUCCESS;
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		// mPGSHelper is private and static, hence reflection and get(null); it is read after
		// setup, once the activity has filled it.
		Field field = MainActivity.class.getDeclaredField("mPGSHelper");
		field.setAccessible(true);
		pgs = (PGSHelperActivity) field.get(null);
		// Setup may already have logged, so clearing here makes the first unity call see only what
		// the test caused.
		ShadowLog.clear();
	}

	private int init() {
		return pgs.InitGooglePlayGameService("PGS", "OnLogin", "OnQuest", false);
	}

	/** What the PGS object received since the last call, as "method message". */
	private List<String> unity() {
		List<String> sent = new ArrayList<>();
		// Keeps only entries starting "PGS\t", drops those four characters and turns the remaining
		// tab into a space, so "PGS\tOnLogin\t10" becomes "OnLogin 10".
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
			if (item.msg.startsWith("PGS\t"))
				sent.add(item.msg.substring(4).replace('\t', ' '));
		// Clearing makes each call return only messages since the previous one, so tests call
		// unity() alone to discard earlier ones.
		ShadowLog.clear();
		return sent;
	}

	private IntentForResult screen() {
		// Consumes the next activity started for a result, or gives null when none was started,
		// which callsNeedingSignIn relies on.
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	@Test
	public void initSignsInAndSendsTen() {
		assertEquals(0, init());
		assertTrue(pgs.IsSign());
		assertEquals(List.of("OnLogin 10"), unity());
	}

	@Test
	public void failedSignInSendsElevenAndTheSignInScreenMendsIt() {
		Games.failSignIn = true;
		init();
		// With sign-in failing, init starts the SHOW_SIGN_IN screen for a result instead of
		// connecting; cancelling it leaves the player out and sends 11.
		IntentForResult signIn = screen();
		assertEquals("com.google.android.gms.games.SHOW_SIGN_IN", signIn.intent.getAction());
		activity.onActivityResult(signIn.requestCode, Activity.RESULT_CANCELED, null);
		assertFalse(pgs.IsSign());
		assertEquals(List.of("OnLogin 11"), unity());

		pgs.OnSignIn();
		Games.failSignIn = false; // the player signs in on the screen
		activity.onActivityResult(screen().requestCode, Activity.RESULT_OK, null);
		assertTrue(pgs.IsSign());
		assertEquals(List.of("OnLogin 10"), unity());
	}

	@Test
	public void signOutStaysThroughRestartUntilSignInAndResult10001Disconnects() {
		init();
		pgs.OnSignOut();
		assertFalse(pgs.IsSign());
		// A sign-out survives stop and restart: the activity does not reconnect until OnSignIn is
		// called.
		controller.pause().stop().restart();
		assertFalse(pgs.IsSign());
		pgs.OnSignIn();
		assertTrue(pgs.IsSign());
		// A result of 10001, here with request code 0, disconnects and sends nothing, so only the
		// two connects appear below.
		activity.onActivityResult(0, 10001, null);
		assertFalse(pgs.IsSign());
		assertEquals(List.of("OnLogin 10", "OnLogin 10"), unity());
	}

	@Test
	public void startAndStopReachTheHelperOnceItExists() {
		controller.pause().stop().restart();
		assertFalse(pgs.IsSign());
		init();
		// Once the helper exists, stop disconnects and restart reconnects, sending a second
		// OnLogin 10.
		controller.pause().stop();
		assertFalse(pgs.IsSign());
		controller.restart();
		assertTrue(pgs.IsSign());
		assertEquals(List.of("OnLogin 10", "OnLogin 10"), unity());
	}

	@Test
	public void servicesNeedingAnUpdateReturnTwo() {
		GoogleApiAvailability.deviceStatus = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
		// 2 equals ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED; init then neither connects
		// nor sends anything.
		assertEquals(2, init());
		assertFalse(pgs.IsSign());
		assertEquals(List.of(), unity());
	}

	@Test
	public void screensStartWithTheirCodesAndScoresAreKept() {
		init();
		pgs.ReportToLeaderBoard("lb", 500);
		pgs.ShowLeaderBoard("lb");
		IntentForResult board = screen();
		// Each screen has its own request code: 7100 leaderboards, 7200 achievements, 7300 quests.
		assertEquals(7100, board.requestCode);
		assertEquals(500, board.intent.getLongExtra("score", 0));
		pgs.ShowAchievement();
		assertEquals(7200, screen().requestCode);
		pgs.ShowQuests();
		assertEquals(7300, screen().requestCode);
		unity();
		// A RESULT_OK from the quest screen sends 40; the unity() call above discards the connect
		// message first.
		activity.onActivityResult(7300, Activity.RESULT_OK, null);
		assertEquals(List.of("OnLogin 40"), unity());
	}

	@Test
	public void achievementsChangeAndLoad() {
		// inc is incremental with 5 total steps, so setting 5 steps unlocks it just as
		// UnlockAchievement unlocks std.
		Achievements.define("std", Achievement.TYPE_STANDARD, 0);
		Achievements.define("inc", Achievement.TYPE_INCREMENTAL, 5);
		init();
		pgs.UnlockAchievement("std");
		pgs.SetStepAchievement("inc", 5);
		unity();
		pgs.onLoadPGSData();
		// contains rather than equals, because onLoadPGSData also loads quests and may send more.
		assertTrue(unity().contains("OnLogin 30"));
		assertEquals(Achievement.STATE_UNLOCKED, pgs.GetAchievementState("std"));
		assertEquals(Achievement.STATE_UNLOCKED, pgs.GetAchievementState("inc"));
		assertEquals(Achievement.TYPE_STANDARD, pgs.GetAchievementType("std"));
		assertEquals(Achievement.TYPE_INCREMENTAL, pgs.GetAchievementType("inc"));
		assertEquals(0, pgs.GetAchievementTotalStep("std"));
		assertEquals(5, pgs.GetAchievementTotalStep("inc"));
		assertEquals(32, pgs.GetAchievementState("none"));
		assertEquals(32, pgs.GetAchievementType("none"));
		assertEquals(32, pgs.GetAchievementTotalStep("none"));
	}

	@Test
	public void failedLoadsSendThirtyOneAndFortyOne() {
		init();
		Games.failLoads = true;
		unity();
		pgs.onLoadPGSData();
		assertEquals(List.of("OnLogin 31", "OnLogin 41"), unity());
	}

	@Test
	public void questReachingItsMilestoneIsSentClaimedAndReloaded() {
		Quests.define("q1", "ev1", 2);
		init();
		pgs.onLoadPGSData();
		assertEquals(Quest.STATE_OPEN, pgs.GetQuestState("q1"));
		assertEquals(Milestone.STATE_NOT_COMPLETED, pgs.GetQuestMilestoneState("q1"));
		pgs.IncrementQuest("q1", 1);
		unity();
		// The second increment reaches the milestone's 2: the quest id goes to OnQuest, the
		// milestone is claimed at once and 40 follows.
		pgs.IncrementQuest("q1", 1);
		assertEquals(List.of("OnQuest q1", "OnLogin 40"), unity());
		assertEquals(Quest.STATE_COMPLETED, pgs.GetQuestState("q1"));
		assertEquals(Milestone.STATE_CLAIMED, pgs.GetQuestMilestoneState("q1"));
		pgs.LoadEvent(false);
		boolean loaded = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GooglePlayServices"))
			loaded |= item.msg.equals("Evt ID : ev1");
		assertTrue(loaded);
	}

	@Test
	public void requestClaimedClaimsAndUnknownQuestsGiveFortyTwo() {
		Quests.define("q2", "ev2", 1);
		init();
		pgs.LoadQuests(false); // this sign-in registered no quest listener
		// The increment completes q2's milestone but nothing claims it; the second LoadQuests
		// picks up the new state, COMPLETED_NOT_CLAIMED.
		pgs.IncrementQuest("q2", 1);
		pgs.LoadQuests(false);
		assertEquals(Milestone.STATE_COMPLETED_NOT_CLAIMED, pgs.GetQuestMilestoneState("q2"));
		unity();
		pgs.RequestClaimed("q2");
		assertEquals(List.of("OnLogin 40"), unity());
		assertEquals(Milestone.STATE_CLAIMED, pgs.GetQuestMilestoneState("q2"));
		assertEquals(42, pgs.GetQuestState("none"));
		assertEquals(42, pgs.GetQuestMilestoneState("none"));
	}

	@Test
	public void nothingIsSentWithoutInitOrWhenSignedOut() {
		Quests.define("q3", "ev3", 1);
		callsNeedingSignIn();
		init();
		pgs.LoadQuests(false);
		pgs.OnSignOut();
		unity();
		// Signed out, onLoadPGSData must send nothing too, since the final unity check in
		// callsNeedingSignIn covers it.
		pgs.onLoadPGSData();
		callsNeedingSignIn();
	}

	/**
	 * Calls every entry point that needs a connection, then checks none connected, started a
	 * screen or sent a message.
	 */
	private void callsNeedingSignIn() {
		pgs.OnSignOut();
		pgs.ShowLeaderBoard("lb");
		pgs.ReportToLeaderBoard("lb", 1);
		pgs.ShowAchievement();
		pgs.UnlockAchievement("std");
		pgs.SetStepAchievement("inc", 1);
		pgs.ShowQuests();
		pgs.IncrementQuest("q3", 1);
		pgs.RequestClaimed("q3");
		pgs.LoadEvent(true);
		activity.onActivityResult(7300, Activity.RESULT_OK, null);
		activity.onActivityResult(0, 10001, null);
		assertFalse(pgs.IsSign());
		assertNull(screen());
		assertEquals(List.of(), unity());
	}
}
