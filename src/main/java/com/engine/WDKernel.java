/*
 * Holds the game's Android services (ads, sign-ins, games, analytics, billing) and exposes static
 * calls that reach them through the one instance that create stores in self. Any static call made
 * before create throws NullPointerException, and a later create replaces self. Calls that touch
 * views, dialogs or activities go through ui, which posts them to the UI thread unless the caller
 * is already on it. The rest run on the caller's thread. The lifecycle methods forward to
 * AdManager, Analytics and the game, and onActivityResult turns a billing answer into the store
 * and purchase callbacks.
 */
package com.engine;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The kernel behind EngineActive's bridges, which the game calls from its own thread.
 */
public class WDKernel {
	/** Settings: the time server, the publisher's store page. */
	public static String TimeUrl = "https://www.google.com";
	/**
	 * Opened with ACTION_VIEW by ShowMoreGames; if no installed app handles the URI, startActivity
	 * throws ActivityNotFoundException on the UI thread.
	 */
	public static String MoreGamesUrl = "market://search?q=pub:garvivik";
	/**
	 * Serves as the installed-app check, the share target package and QQ sign-in's app id.
	 */
	static final String QQ_PACKAGE = "com.tencent.mobileqq";

	/**
	 * Written only by create; every static bridge reads it.
	 */
	static WDKernel self;

	public final AdManager admgr = new AdManager();
	final SignIn google = new SignIn(), qq = new SignIn();
	final Games games = new Games();
	Activity activity;
	Analytics analytics;
	Billing billing;
	/**
	 * The dialog from the latest ShowLoading; HideLoading dismisses only this one.
	 */
	private ProgressDialog loading;

	/**
	 * Must run before any static bridge. The banner ad must already be added to admgr, because
	 * attach adds its view to layout.
	 */
	public void create(Activity activity, RelativeLayout layout, GLSurfaceView view, String analyKey) {
		self = this;
		this.activity = activity;
		analytics = new Analytics(analyKey);
		admgr.attach(layout);
	}

	public void onPause() {
		admgr.onPause();
	}

	public void onResume() {
		admgr.onResume();
	}

	public void onStart() {
		analytics.send("session start");
	}

	public void onStop() {
		analytics.send("session end");
	}

	public void onDestroy() {
		EngineActive.nativeOnDestoryCallback();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes, or any result before initGooglePlay has created billing, are
		// ignored. A paid answer reports the product as bought and then sends nativeBuyItem with
		// the device id and order id. Any other answer reports it unpaid and sends no buy call.
		if (billing != null && requestCode == Billing.REQUEST) {
			String orderId = billing.orderId(resultCode);
			EngineActive.nativeOnMMStore(billing.product, orderId != null, billing.currency);
			if (orderId != null) {
				EngineActive.nativeBuyItem(EngineActive.GetUUID(), billing.product, orderId);
			}
		}
	}

	public void onKeyDown(int keyCode, KeyEvent event) {
		// Asks on every call, whatever key or event is passed; only Quit finishes the activity.
		new AlertDialog.Builder(activity).setMessage("Quit the game?")
				.setPositiveButton("Quit", (dialog, which) -> activity.finish())
				.setNegativeButton("Keep playing", null).show();
	}

	static void ui(Runnable job) {
		// Runs job at once when called on the UI thread, otherwise posts it, so callers on the
		// game thread return before it runs.
		self.activity.runOnUiThread(job);
	}

	static void share(String text, String file, String pkg) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		if (file != null && file.length() > 0) {
			intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
		}
		self.activity.startActivity(pkg == null ? Intent.createChooser(intent, "Share") : intent.setPackage(pkg));
	}

	static PackageInfo packageInfo(String pkg) {
		try {
			return self.activity.getPackageManager().getPackageInfo(pkg, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// Null means the package is not installed; hasShareTool depends on this.
			return null;
		}
	}

	public static boolean GooglePlayServicesIsEnable() {
		// Counts the services as enabled whenever their package is installed, without checking
		// version or state.
		return hasShareTool("com.google.android.gms");
	}

	public static String getCurrentNetworkTime() {
		try {
			// Nothing connects until getDate, which makes the request, so both 5 s timeouts apply
			// there and can block the caller's thread.
			URLConnection connection = new URL(TimeUrl).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// Whole seconds since the epoch, from the server's Date header; a reply without the
			// header also gives "0", since getDate returns 0 then.
			return String.valueOf(connection.getDate() / 1000);
		} catch (IOException e) {
			return "0";
		}
	}

	public static String getElapsedRealtime() {
		// Milliseconds since boot, including deep sleep, so changes to the wall clock do not
		// affect it.
		return String.valueOf(SystemClock.elapsedRealtime());
	}

	public static void ShowMoreGames() {
		ShowLink(MoreGamesUrl);
	}

	public static void showMessageBox(String title, String message) {
		ui(() -> new AlertDialog.Builder(self.activity).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show());
	}

	public static void ShowLink(String url) {
		ui(() -> self.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
	}

	public static void ShowRateDlg(String title, String message, String strUrl) {
		ui(() -> new AlertDialog.Builder(self.activity).setTitle(title).setMessage(message)
				.setPositiveButton("Rate", (dialog, which) -> ShowLink(strUrl))
				.setNegativeButton("Later", null).show());
	}

	public static void ShowAd() {
		ui(() -> self.admgr.showBanner(true));
	}

	public static void HideAd() {
		ui(() -> self.admgr.showBanner(false));
	}

	public static void TopAd() {
		ui(() -> self.admgr.placeBanner(true));
	}

	public static void BottomAd() {
		ui(() -> self.admgr.placeBanner(false));
	}

	public static long GetMoreGamesVersion() {
		// Reads this app's own package, which is always installed, so packageInfo never gives null
		// here; the int versionCode widens to long.
		return packageInfo(self.activity.getPackageName()).versionCode;
	}

	public static void ShowQuitAd() {
		// Uncounted: skips the interval check and leaves FullSceneAdShowTimes alone.
		ui(() -> self.admgr.showFullAd(false));
	}

	public static boolean IsVideoADReady() {
		// Runs on the caller's thread rather than through ui, asking each video ad's isReady
		// directly.
		return AdManager.firstReady(self.admgr.videoAds) != null;
	}

	public static void ShowVideoAD() {
		ui(self.admgr::showVideoAd);
	}

	public static void ShowLoading() {
		ui(() -> self.loading = ProgressDialog.show(self.activity, null, "Loading..."));
	}

	public static void HideLoading() {
		ui(() -> {
			// Null before the first ShowLoading, so hiding first does nothing.
			if (self.loading != null) {
				self.loading.dismiss();
			}
		});
	}

	public static void ShowPayStore() {
		// Lists the SKUs in billing's order, and tapping row which buys skus.get(which); the
		// answer comes back through onActivityResult. billing must exist, so initGooglePlay has to
		// run first.
		ui(() -> new AlertDialog.Builder(self.activity).setTitle("Store")
				.setItems(self.billing.skus.toArray(new String[0]),
						(dialog, which) -> self.billing.purchase(self.activity, self.billing.skus.get(which)))
				.show());
	}

	public static long GetDeviceMemory() {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		((ActivityManager) self.activity.getSystemService(Activity.ACTIVITY_SERVICE)).getMemoryInfo(info);
		// Total RAM in bytes, as ActivityManager reports it.
		return info.totalMem;
	}

	public static void ShareAppFixTool(String toolname) {
		// Shares this app's Play Store page link straight into the app whose package is toolname.
		ShareAppFixToolUrl(toolname, "https://play.google.com/store/apps/details?id=" + self.activity.getPackageName());
	}

	public static void ShareAppFixToolUrl(String toolname, String strurl) {
		ui(() -> share(strurl, null, toolname));
	}

	public static void SetAlarmTime(int index, int seconds) {
		// A seconds value of 0 cancels slot index; any other value replaces that slot's alarm.
		TimeAlarm.SetAlarm(self.activity, index, seconds);
	}

	public static boolean C2JIsSupportQQ() {
		return hasShareTool(QQ_PACKAGE);
	}

	public static void C2JLoginQQ() {
		// The QQ package name doubles as the sign-in app id, and the game hears
		// nativeQQLoginFinish on success.
		self.qq.login(QQ_PACKAGE, EngineActive::nativeQQLoginFinish);
	}

	public static void C2JShareQQ() {
		ui(() -> {
			// This lambda already runs on the UI thread, so the nested ui call inside starts the
			// share at once, before the game is told. The game hears nativeQQShareFinish when the
			// share screen opens, not when the user has shared.
			ShareAppFixTool(QQ_PACKAGE);
			EngineActive.nativeQQShareFinish();
		});
	}

	public static void ShareApp(String lpFile, String lpText, String lpUrl) {
		ui(() -> share(lpText + " " + lpUrl, lpFile, null));
	}

	public static void ShowShareFromScore(String msgStr) {
		ui(() -> share(msgStr, null, null));
	}

	public static boolean hasShareTool(String appname) {
		return packageInfo(appname) != null;
	}

	public static void ShowTips(String msgStr) {
		ui(() -> Toast.makeText(self.activity, msgStr, Toast.LENGTH_SHORT).show());
	}

	public static void ShowFullSceneAd() {
		// Counted: subject to fullAdIntervalSec, and a successful show raises
		// FullSceneAdShowTimes.
		ui(() -> self.admgr.showFullAd(true));
	}

	public static void HideFullSceneAd() {
		ui(self.admgr::hideFullAd);
	}

	public static int FullSceneAdShowTimes() {
		return self.admgr.fullAdShowTimes;
	}

	public static void ShowLeaderboard(String leaderboardId) {
		// Concatenating a missing board's null gives "Best score: null".
		showMessageBox(leaderboardId, "Best score: " + self.games.bestScores.get(leaderboardId));
	}

	public static void ShowAchievement() {
		// Uses the collections' toString, for example "Unlocked: [a]" and "Steps: {s=5}".
		showMessageBox("Achievements", "Unlocked: " + self.games.unlocked + "\nSteps: " + self.games.steps);
	}

	public static void SubmitScore(String leaderboardId, int score) {
		self.games.submitScore(leaderboardId, score);
	}

	public static void UnLockAchievement(String achievementId) {
		self.games.unlock(achievementId);
	}

	public static void IncrementAchievement(String achievementId, int numSteps) {
		self.games.increment(achievementId, numSteps);
	}

	public static void LoginGoogle() {
		// Signs in with the package name and no callback, so the game learns the result only
		// through IsLoginGoogle.
		self.google.login(self.activity.getPackageName(), null);
	}

	public static void SendGoogleAnyMsg(String ScreenName) {
		// Each screen becomes the hit "view " plus its name, for example "view menu".
		self.analytics.send("view " + ScreenName);
	}

	public static boolean IsLoginGoogle() {
		return self.google.isSignedIn();
	}

	public static int getFullAdIntervalSec() {
		return self.admgr.fullAdIntervalSec;
	}
}
