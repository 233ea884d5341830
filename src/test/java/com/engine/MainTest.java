/*
 * Launches the real Main activity under Robolectric and checks, through the same static bridges
 * the game calls, that each one reaches the device, the ads, the dialogs or the game. The Game
 * shadow replaces EngineActive's native callbacks so that each call only records a label in calls,
 * which the calls helper compares in order. setUp clears that record and launches a fresh
 * activity. dialog, click and started read back the latest dialog or started intent from
 * Robolectric's shadows. Static state outlives a test, so launch clears uuid, and the
 * paid-purchase test puts Billing.paid back.
 */
package com.engine;

import static android.content.DialogInterface.*;
import static com.engine.EngineActive.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.Intent;
import android.os.*;
import android.provider.Settings;
import android.view.*;
import android.widget.RelativeLayout;
import com.garvivik.PoolBallSaga.Main;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainTest.Game.class)
public class MainTest {
	@Implements(EngineActive.class)
	public static class Game extends ShadowActivity {
		/**
		 * Static, so setUp must clear it, or labels from earlier tests would leak into calls.
		 */
		static final List<String> calls = new ArrayList<>();
		@Implementation protected static void nativeQQShareFinish() { calls.add("qqShare"); }
		@Implementation protected static void nativeQQLoginFinish() { calls.add("qqLogin"); }
		@Implementation protected static void nativeFBFetchSuccess() { calls.add("fbFetch"); }
		@Implementation protected static void nativeOnVideoAdCompleted(boolean all) { calls.add("video " + all); }
		@Implementation protected static void nativeOnMMStore(String p, boolean paid, String c) { calls.add(p + paid + c); }
		@Implementation protected static int nativeBuyItem(String id, String p, String order) { calls.add("buy"); return 0; }
	}

	ActivityController<Main> controller;
	Main main;

	void launch(String androidId) {
		// ANDROID_ID is set before the activity is built, and the static uuid is cleared, so
		// GetUUID is worked out again as on a cold start.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		uuid = null;
		// setup runs create, start and resume, so WDKernel.create has run and the ads are
		// attached.
		main = (controller = Robolectric.buildActivity(Main.class).setup()).get();
	}

	@Before
	public void setUp() {
		Game.calls.clear();
		launch("a1b2");
	}

	void calls(String... expected) {
		assertEquals(Arrays.asList(expected), Game.calls);
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void click(int button) {
		dialog().getButton(button).performClick();
		// Idling the main looper runs whatever the click handler posted, such as a started
		// activity or the dismiss listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent started() {
		// Pops the intent, so each call returns the next activity started after the previous read.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void launchUsesMainsKernelAndStoresTheDeviceId() {
		// Main registers five ads. The first id is the name-based UUID of "a1b2", and a relaunch
		// with another ANDROID_ID must keep that stored id.
		assertEquals(5, mWDKernel.admgr.ads.size());
		String id = GetUUID();
		assertEquals(UUID.nameUUIDFromBytes("a1b2".getBytes()).toString(), id);
		launch("c3d4");
		assertEquals(id, GetUUID());
	}

	@Test
	public void brokenAndroidIdGivesRandomId() {
		// Clearing preferences removes the stored id, so the id must be derived from this
		// ANDROID_ID, which must not give its name-based UUID.
		main.getSharedPreferences(PREFS_FILE, 0).edit().clear().commit();
		launch("9774d56d682e549c");
		assertNotEquals(UUID.nameUUIDFromBytes("9774d56d682e549c".getBytes()).toString(), GetUUID());
	}

	@Test
	public void remindersAreScheduledReplacedCancelledAndNotify() throws Exception {
		var alarms = shadowOf((AlarmManager) main.getSystemService(ALARM_SERVICE));
		// Main schedules three alarms at launch. Setting slot 10 keeps the count at 3, so slot 10
		// is one of them and is replaced rather than added; cancelling it leaves 2.
		assertEquals(3, alarms.getScheduledAlarms().size());
		SetAlarmTime(10, 60);
		assertEquals(3, alarms.getScheduledAlarms().size());
		assertEquals(ShadowSystem.currentTimeMillis() + 60000, alarms.peekNextScheduledAlarm().getTriggerAtMs());
		SetAlarmTime(10, 0);
		assertEquals(2, alarms.getScheduledAlarms().size());
		// Fires the earliest remaining alarm; idling delivers the broadcast to TimeAlarm, whose
		// notification must open Main.
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		var note = shadowOf((NotificationManager) main.getSystemService(NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(main.getComponentName(), shadowOf(note.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void deviceFacts() {
		assertEquals("googleplay", GetPublishPlatform());
		assertFalse(IsWifiConnect());
		C2JShake();
		// C2JShake must vibrate for 500 ms, and the faked memory size of 7 must come back
		// unchanged.
		assertEquals(500, shadowOf((Vibrator) main.getSystemService(VIBRATOR_SERVICE)).getMilliseconds());
		var memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 7;
		shadowOf((ActivityManager) main.getSystemService(ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(7, GetDeviceMemory());
		assertEquals(String.valueOf(SystemClock.elapsedRealtime()), getElapsedRealtime());
	}

	@Test
	public void networkTimeIsTheServersDateOrZero() throws Exception {
		// Port 0 lets the system pick a free port, and the 204 reply carries the Date header that
		// HttpServer adds.
		var server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> exchange.sendResponseHeaders(204, -1));
		server.start();
		WDKernel.TimeUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		// Allows 5 s between the server's date and local time; after stop the connection fails,
		// and the bridge must answer "0".
		assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(getCurrentNetworkTime()), 5);
		server.stop(0);
		assertEquals("0", getCurrentNetworkTime());
	}

	@Test
	public void activityEventsReachTheKernel() {
		// Passes a null AdManager and is never shown, only paused, to prove pausing the activity
		// reaches every registered ad.
		class RecordingAd extends PlaceholderAd {
			RecordingAd() { super(null, main); }
			@Override public void onPause() { Game.calls.add("pause"); }
		}
		mWDKernel.admgr.AddFullAd(new RecordingAd());
		SendGoogleAnyMsg("menu");
		controller.pause().stop();
		calls("pause");
		// Log index 2 must be session end: launch logged session start, then the view hit
		// followed.
		assertEquals("YOUR_ANALYTICS_TRACKING_ID: session end", ShadowLog.getLogsForTag("Analytics").get(2).msg);
		// The menu key must not finish the game. Then one back press is declined with the negative
		// button and the next accepted with the positive one, which finishes Main.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, null);
		for (int button : new int[] {BUTTON_NEGATIVE, BUTTON_POSITIVE}) {
			assertFalse(main.isFinishing());
			main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
			click(button);
		}
		assertTrue(main.isFinishing());
	}

	@Test
	public void bannerShowsHidesAndMoves() {
		// Index 0 is the banner, so Main must add it first; attach leaves it hidden.
		View banner = mWDKernel.admgr.ads.get(0).getView();
		assertEquals(View.GONE, banner.getVisibility());
		ShowAd();
		assertEquals(View.VISIBLE, banner.getVisibility());
		TopAd();
		// A rule set on a RelativeLayout child reads as non-zero, so non-zero means the banner is
		// at the top.
		assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
		HideAd();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void fullScreenAdsKeepTheIntervalVideoAdsTellTheGame() {
		// Trace: the first counted show makes the count 1 and is then hidden. The second, at the
		// same time, is blocked by the interval, yet the uncounted quit ad still shows and the
		// count stays 1.
		ShowFullSceneAd();
		HideFullSceneAd();
		assertFalse(dialog().isShowing());
		ShowFullSceneAd();
		ShowQuitAd();
		assertTrue(dialog().isShowing());
		assertEquals(1, FullSceneAdShowTimes());
		// Advancing by exactly the interval passes, because the check is strict, so the count
		// reaches 2.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(getFullAdIntervalSec()));
		ShowFullSceneAd();
		assertEquals(2, FullSceneAdShowTimes());
		assertTrue(IsVideoADReady());
		ShowVideoAD();
		// Close dismisses the video ad's dialog, whose dismiss listener reports completion as
		// "video true".
		click(BUTTON_POSITIVE);
		calls("video true");
	}

	@Test
	public void dialogsTipsLoadingAndMoreGames() {
		showMessageBox("Title", "");
		assertEquals("Title", shadowOf(dialog()).getTitle());
		ShowRateDlg("Rate", "Like?", "market://x");
		assertEquals("Like?", shadowOf(dialog()).getMessage());
		// The rate dialog's positive button must open the given URL.
		click(BUTTON_POSITIVE);
		assertEquals("market://x", started().getDataString());
		ShowTips("Well done");
		assertEquals("Well done", ShadowToast.getTextOfLatestToast());
		ShowLoading();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		HideLoading();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShowMoreGames();
		assertEquals(WDKernel.MoreGamesUrl, started().getDataString());
		// The test app's versionCode is 1.
		assertEquals(1, GetMoreGamesVersion());
	}

	@Test
	public void sharingAndQQ() {
		ShareApp("", "Play", "http://x");
		// With no package, the share intent arrives wrapped in the chooser's EXTRA_INTENT, and the
		// empty path attaches no stream.
		Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		ShareApp("/a.png", "Play", "http://x");
		share = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Play http://x", share.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
		ShareAppFixTool("com.app");
		assertEquals("com.app", started().getPackage());
		// QQ counts as installed only after the package is added to the shadow package manager.
		shadowOf(main.getPackageManager()).addPackage(WDKernel.QQ_PACKAGE);
		assertTrue(C2JIsSupportQQ());
		C2JShareQQ();
		assertEquals(WDKernel.QQ_PACKAGE, started().getPackage());
		C2JLoginQQ();
		// The share is reported before the login, with no other callbacks between them.
		calls("qqShare", "qqLogin");
	}

	@Test
	public void facebookAndGooglePlayGames() {
		assertTrue(C2JIsSupportFacebook());
		C2JFBLogin();
		// Facebook login keeps Main's Facebook app id and reports success at once.
		assertEquals("YOUR_FACEBOOK_APP_ID", main.facebook.appId);
		calls("fbFetch");
		C2JFBLogout();
		assertFalse(main.facebook.isSignedIn());
		LoginGoogle();
		assertTrue(IsLoginGoogle());
		// Scores 50 then 30 keep the best, 50; steps 2 then 3 add up to 5.
		SubmitScore("board", 50);
		SubmitScore("board", 30);
		ShowLeaderboard("board");
		assertEquals("Best score: 50", shadowOf(dialog()).getMessage());
		UnLockAchievement("a");
		IncrementAchievement("s", 2);
		IncrementAchievement("s", 3);
		ShowAchievement();
		assertEquals("Unlocked: [a]\nSteps: {s=5}", shadowOf(dialog()).getMessage());
	}

	void buy(int item, int resultCode) {
		ShowPayStore();
		shadowOf(dialog()).clickOnItem(item);
		// Hands the pending billing request back with resultCode, as Android does after a purchase
		// screen closes.
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, resultCode, null);
	}

	@Test
	public void storeAnswersUnpaid() {
		// 0 is RESULT_CANCELED and -1 RESULT_OK. With Billing.paid false, both SKUs, the first two
		// of Main's list, are only reported unpaid, with no buy call.
		buy(0, 0);
		buy(1, -1);
		calls("googleipa_poolball_worldpoker_item001falseUSD", "googleipa_poolball_worldpoker_item002falseUSD");
	}

	@Test
	public void paidPurchaseReachesTheGame() {
		Billing.paid = true;
		buy(10, -1);
		// paid is static, so it is reset before the assertion, which then cannot leave it set for
		// later tests.
		Billing.paid = false;
		// Item 10, the eleventh SKU, is reported paid and then bought once.
		calls("googleipa_pollball8_viptrueUSD", "buy");
	}

	@Test
	public void accInfoReadsGoogleAccounts() {
		shadowOf(AccountManager.get(main)).addAccount(new Account("a@gmail.com", "com.google"));
		// Only accounts of type com.google are listed, by name.
		assertEquals(Arrays.asList("a@gmail.com"), new AccInfo(main).names);
	}
}
