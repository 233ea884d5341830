package com.engine;

import static android.content.DialogInterface.*;
import static com.engine.EngineActive.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.*;
import android.content.*;
import android.content.pm.PackageInfo;
import android.net.*;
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
	/** Records what the Java side sends to the native game. */
	@Implements(EngineActive.class)
	public static class Game extends ShadowActivity {
		static final List<String> calls = new ArrayList<>();
		@Implementation protected static void nativeQQShareFinish() { calls.add("qqShare"); }
		@Implementation protected static void nativeQQLoginFinish() { calls.add("qqLogin"); }
		@Implementation protected static void nativeFBFetchSuccess() { calls.add("fbFetch"); }
		@Implementation protected static void nativeOnVideoAdCompleted(boolean all) { calls.add("video " + all); }
		@Implementation protected static void nativeOnMMStore(String p, boolean paid, String c) { calls.add(p + " " + paid + " " + c); }
		@Implementation protected static int nativeBuyItem(String id, String p, String order) { calls.add("buy " + p); return 0; }
		@Implementation protected static void nativeOnDestoryCallback() { calls.add("destroy"); }
	}

	ActivityController<Main> controller;
	Main main;

	void launch(String androidId) {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
		uuid = null;
		main = (controller = Robolectric.buildActivity(Main.class).setup()).get();
	}

	@Before
	public void setUp() {
		Game.calls.clear();
		Billing.paid = false;
		launch("a1b2");
	}

	<T> T service(String name) {
		return (T) main.getSystemService(name);
	}

	void install(String pkg) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		shadowOf(main.getPackageManager()).installPackage(info);
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void click(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	Intent started() {
		return shadowOf(main).getNextStartedActivity();
	}

	void calls(String... expected) {
		assertEquals(Arrays.asList(expected), Game.calls);
	}

	@Test
	public void launchUsesMainsKernel() {
		assertSame(main, mWDKernel.activity);
		assertSame(mWDKernel, WDKernel.self);
		assertEquals(5, mWDKernel.admgr.ads.size());
		assertEquals("YOUR_ANALYTICS_TRACKING_ID", mWDKernel.analytics.key);
		assertEquals("YOUR_GOOGLE_PLAY_LICENSE_KEY", mWDKernel.billing.key);
	}

	@Test
	public void deviceIdIsStoredAcrossLaunches() {
		String id = GetUUID();
		assertEquals(UUID.nameUUIDFromBytes("a1b2".getBytes()).toString(), id);
		launch("c3d4");
		assertEquals(id, GetUUID());
		assertNotEquals(GetRandomUUID(), GetRandomUUID());
	}

	@Test
	public void brokenAndroidIdGivesRandomId() {
		for (int i = 0; i < 2; i++) {
			main.getSharedPreferences(PREFS_FILE, 0).edit().clear().commit();
			launch("9774d56d682e549c");
			Game.calls.add(GetUUID());
		}
		assertNotEquals(Game.calls.get(0), Game.calls.get(1));
	}

	long[] reminderDays() {
		long[] days = new long[12];
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) service(Context.ALARM_SERVICE)).getScheduledAlarms()) {
			days[shadowOf(alarm.operation).getRequestCode()] = Math.round((alarm.getTriggerAtMs() - ShadowSystem.currentTimeMillis()) / 864e5);
		}
		return days;
	}

	@Test
	public void remindersAreScheduledReplacedCancelledAndNotify() throws Exception {
		long[] days = reminderDays();
		assertEquals(1, Arrays.stream(days, 0, 10).sum());
		assertEquals(7, days[10]);
		Calendar saturday = Calendar.getInstance();
		saturday.add(Calendar.DATE, (int) days[11]);
		assertEquals(Calendar.SATURDAY, saturday.get(Calendar.DAY_OF_WEEK));
		SetAlarmTime(10, 2 * 86400);
		SetAlarmTime(11, 0);
		days = reminderDays();
		assertEquals(2, days[10]);
		assertEquals(0, days[11]);
		shadowOf((AlarmManager) service(Context.ALARM_SERVICE)).getScheduledAlarms().get(0).operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification note = shadowOf((NotificationManager) service(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
		assertEquals(main.getComponentName(), shadowOf(note.contentIntent).getSavedIntent().getComponent());
	}

	@Test
	public void deviceFacts() {
		assertEquals("googleplay", GetPublishPlatform());
		for (boolean on : new boolean[] {true, false}) {
			shadowOf((ConnectivityManager) service(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(1, ShadowNetworkInfo.newInstance(
					null, 1, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
			assertEquals(on, IsWifiConnect());
		}
		C2JShake();
		assertEquals(500, shadowOf((Vibrator) service(Context.VIBRATOR_SERVICE)).getMilliseconds());
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 3L << 30;
		shadowOf((ActivityManager) service(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		assertEquals(3L << 30, GetDeviceMemory());
		assertEquals(String.valueOf(SystemClock.elapsedRealtime()), getElapsedRealtime());
		assertFalse(GooglePlayServicesIsEnable());
		install("com.google.android.gms");
		assertTrue(GooglePlayServicesIsEnable());
	}

	@Test
	public void networkTimeIsTheServersDateOrZero() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> exchange.sendResponseHeaders(204, -1));
		server.start();
		WDKernel.TimeUrl = "http://127.0.0.1:" + server.getAddress().getPort();
		assertEquals(System.currentTimeMillis() / 1000, Long.parseLong(getCurrentNetworkTime()), 5);
		server.stop(0);
		assertEquals("0", getCurrentNetworkTime());
	}

	@Test
	public void backAsksToQuitMenuDoesNothingDestroyTellsTheGame() {
		assertTrue(main.onKeyDown(KeyEvent.KEYCODE_MENU, null));
		assertNull(dialog());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		click(BUTTON_NEGATIVE);
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		click(BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		mWDKernel.onDestroy();
		calls("destroy");
	}

	@Test
	public void bannerShowsHidesAndMoves() {
		View banner = mWDKernel.admgr.ads.get(0).getView();
		assertSame(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0), banner.getParent());
		assertEquals(View.GONE, banner.getVisibility());
		ShowAd();
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));
		TopAd();
		assertNotEquals(0, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRule(RelativeLayout.ALIGN_PARENT_TOP));
		HideAd();
		assertEquals(View.GONE, banner.getVisibility());
	}

	@Test
	public void fullScreenAdsKeepTheIntervalButTheQuitAdDoesNot() {
		ShowFullSceneAd();
		AlertDialog first = dialog();
		HideFullSceneAd();
		assertFalse(first.isShowing());
		ShowFullSceneAd();
		assertSame(first, dialog());
		ShowQuitAd();
		assertTrue(dialog().isShowing());
		assertEquals(1, FullSceneAdShowTimes());
		ShadowSystemClock.advanceBy(Duration.ofSeconds(getFullAdIntervalSec()));
		ShowFullSceneAd();
		assertEquals(2, FullSceneAdShowTimes());
	}

	@Test
	public void closedVideoAdTellsTheGame() {
		assertTrue(IsVideoADReady());
		ShowVideoAD();
		calls();
		click(BUTTON_POSITIVE);
		calls("video true");
	}

	@Test
	public void pauseAndResumeReachTheAds() {
		class RecordingAd extends PlaceholderAd {
			RecordingAd() { super(null, main); }
			@Override public void onPause() { Game.calls.add("pause"); }
			@Override public void onResume() { Game.calls.add("resume"); }
		}
		mWDKernel.admgr.AddFullAd(new RecordingAd());
		controller.pause().resume();
		calls("pause", "resume");
	}

	@Test
	public void messageBoxAndRateDialog() {
		showMessageBox("Title", "");
		assertEquals("Title", shadowOf(dialog()).getTitle());
		ShowRateDlg("Rate us", "Like it?", "market://details?id=x");
		assertEquals("Like it?", shadowOf(dialog()).getMessage());
		click(BUTTON_POSITIVE);
		assertEquals("market://details?id=x", started().getDataString());
	}

	@Test
	public void tipsAndLoading() {
		ShowTips("Well done");
		assertEquals("Well done", ShadowToast.getTextOfLatestToast());
		ShowLoading();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		HideLoading();
		assertFalse(loading.isShowing());
	}

	@Test
	public void linksAndMoreGames() {
		ShowLink("https://example.org/a");
		assertEquals(Intent.ACTION_VIEW, started().getAction());
		ShowMoreGames();
		assertEquals(WDKernel.MoreGamesUrl, started().getDataString());
		assertEquals(1, GetMoreGamesVersion());
	}

	Intent shared() {
		return started().getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void sharing() {
		ShareApp("", "Play", "http://x");
		Intent text = shared();
		assertEquals("Play http://x", text.getStringExtra(Intent.EXTRA_TEXT));
		assertNull(text.getParcelableExtra(Intent.EXTRA_STREAM));
		ShareApp("/sdcard/shot.png", "Play", "http://x");
		assertEquals("file:///sdcard/shot.png", shared().getParcelableExtra(Intent.EXTRA_STREAM).toString());
		ShowShareFromScore("Score 9");
		assertEquals("Score 9", shared().getStringExtra(Intent.EXTRA_TEXT));
		ShareAppFixTool("com.whatsapp");
		Intent direct = started();
		assertEquals("com.whatsapp", direct.getPackage());
		assertTrue(direct.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.garvivik.PoolBallSaga"));
		assertFalse(hasShareTool("com.whatsapp"));
		install("com.whatsapp");
		assertTrue(hasShareTool("com.whatsapp"));
	}

	@Test
	public void qq() {
		assertFalse(C2JIsSupportQQ());
		install(WDKernel.QQ_PACKAGE);
		assertTrue(C2JIsSupportQQ());
		C2JShareQQ();
		assertEquals(WDKernel.QQ_PACKAGE, started().getPackage());
		C2JLoginQQ();
		calls("qqShare", "qqLogin");
	}

	@Test
	public void facebookSignsInAndOut() {
		assertTrue(C2JIsSupportFacebook());
		C2JFBLogin();
		assertEquals("YOUR_FACEBOOK_APP_ID", main.facebook.appId);
		calls("fbFetch");
		C2JFBLogout();
		assertFalse(main.facebook.isSignedIn());
	}

	@Test
	public void googlePlayGamesKeepsScoresAndAchievements() {
		assertFalse(IsLoginGoogle());
		LoginGoogle();
		assertTrue(IsLoginGoogle());
		SubmitScore("board", 50);
		SubmitScore("board", 30);
		ShowLeaderboard("board");
		assertEquals("Best score: 50", shadowOf(dialog()).getMessage());
		UnLockAchievement("first");
		IncrementAchievement("steps", 2);
		IncrementAchievement("steps", 3);
		ShowAchievement();
		assertEquals("Unlocked: [first]\nSteps: {steps=5}", shadowOf(dialog()).getMessage());
	}

	@Test
	public void analyticsLogsSessionAndViews() {
		SendGoogleAnyMsg("menu");
		controller.pause().stop();
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			log += item.msg.replace("YOUR_ANALYTICS_TRACKING_ID: ", ";");
		}
		assertEquals(";session start;view menu;session end", log);
	}

	void buy(int item, int resultCode) {
		ShowPayStore();
		shadowOf(dialog()).clickOnItem(item);
		shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, resultCode, null);
	}

	@Test
	public void storeAnswersUnpaid() {
		buy(0, Activity.RESULT_CANCELED);
		buy(1, Activity.RESULT_OK);
		calls("googleipa_poolball_worldpoker_item001 false USD", "googleipa_poolball_worldpoker_item002 false USD");
	}

	@Test
	public void paidPurchaseReachesTheGame() {
		Billing.paid = true;
		buy(10, Activity.RESULT_OK);
		calls("googleipa_pollball8_vip true USD", "buy googleipa_pollball8_vip");
	}

	@Test
	public void accInfoReadsGoogleAccounts() throws Exception {
		shadowOf(AccountManager.get(main)).addAccount(new Account("player@gmail.com", "com.google"));
		shadowOf(AccountManager.get(main)).addAccount(new Account("player", "com.other"));
		launch("a1b2");
		java.lang.reflect.Field field = Main.class.getDeclaredField("accinfo");
		field.setAccessible(true);
		assertEquals(Arrays.asList("player@gmail.com"), ((AccInfo) field.get(main)).names);
	}
}
