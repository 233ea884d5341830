/*
 * Cocos2d-x activity that relays its lifecycle, activity-result and back-key events to one shared
 * WDKernel, and gives the native side a set of static entry points. Most of those entry points
 * call WDKernel statics directly. The rest go through the static engineActive reference, so they
 * work only after onCreate has run, and subclasses can change them by overriding the protected
 * hooks. onCreate also derives a device UUID that persists across launches and caches it in the
 * static uuid field. The native methods at the end are declared here and implemented in native
 * code.
 */
package com.engine;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class EngineActive extends Cocos2dxActivity
{
	// ===========================================================
	// Constants
	// ===========================================================
	protected static final String PREFS_FILE = "wd_device_id.xml";
	protected static final String PREFS_DEVICE_ID = "wd_device_id";

	// ===========================================================
	// Fields
	// ===========================================================
	protected static UUID uuid;

	/**
	 * Set to the most recently created instance in onCreate; every static bridge that calls an
	 * instance method goes through it.
	 */
	protected static EngineActive engineActive = null ;
	/**
	 * Static, so a subclass can assign its own configured kernel before calling super.onCreate and
	 * this class will keep it.
	 */
	protected static WDKernel mWDKernel = null ;
	
	// ===========================================================	
	protected String selfAnalyKey = null;
	
	// ===========================================================	
	@Override  
	protected void onCreate(final Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  

		engineActive = this;

		// Builds a default kernel only when none was assigned earlier, so a subclass's kernel and
		// its registered ads are kept.
		if(null==mWDKernel){
			mWDKernel = new WDKernel();
		}

		// The layout and GL view are inherited fields, passed after super.onCreate has run;
		// selfAnalyKey stays null unless a subclass sets it before calling super.onCreate.
		mWDKernel.create(this, relativelayout, mGLSurfaceView, selfAnalyKey);

		// Any failure is only printed so that creation still completes; uuid then stays null.
		try {  
			InitializeDeviceUuid(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override       
	protected void onPause() {       
		super.onPause(); 
		if(null!=mWDKernel){
			mWDKernel.onPause();
		}
	}   

	@Override       
	protected void onResume() {     
		super.onResume();
		if(null!=mWDKernel){
			mWDKernel.onResume();
		}
	}

	@Override
	public void onDestroy() {
		// The kernel is torn down before the activity's own destroy.
		if(null!=mWDKernel){
			mWDKernel.onDestroy();
		}
		
		super.onDestroy();

		// Waits half a second, then ends the whole process, so static state such as uuid and
		// mWDKernel starts fresh on the next launch.
		try {
			Thread.sleep(500);
		} catch (InterruptedException ie) {
		}
		System.exit(0);
	}

	@Override       
	protected void onStart() {
		super.onStart();

		if(null!=mWDKernel){
			mWDKernel.onStart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if(null!=mWDKernel){
			mWDKernel.onStop();
		}
	}

	/**
	 * Uses double-checked locking, so the preferences are read at most once per process. The order
	 * of sources is a stored string, then a UUID derived from the Android ID, then a random one.
	 * Whichever is produced is written back, so later launches take the first branch.
	 */
	public void InitializeDeviceUuid(Context context) {

		if (uuid == null) {
			synchronized (EngineActive.class) {
				if (uuid == null) {
					final SharedPreferences prefs = context.getSharedPreferences( PREFS_FILE, Context.MODE_PRIVATE);
					final String id = prefs.getString(PREFS_DEVICE_ID, null );

					// A stored value is parsed with UUID.fromString and used as is; nothing is
					// recomputed.
					if (id != null) {
						// Use the ids previously computed and stored in the prefs file
						uuid = UUID.fromString(id);

					} else {

						final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

						// Use the Android ID unless it's the known broken value, in which case
						// fall back on a random number which we store to a prefs file
						try {
							if (!"9774d56d682e549c".equals(androidId)) {
								// A name-based UUID built from the ID's bytes, so the same Android
								// ID always gives the same UUID.
								uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
							} else {
								uuid = UUID.randomUUID();
							}
						} catch (UnsupportedEncodingException e) {
							// UTF-8 support is required on every Java platform, so the checked
							// exception is only rethrown unchecked.
							throw new RuntimeException(e);
						}

						// Write the value out to the prefs file
						prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString() ).commit();
					}
				}
			}
		}
	}

	/**
	 * Returns the 36-character hyphenated form of the cached UUID.
	 */
	public String getDeviceUuid() {
		return uuid.toString();
	}

	/**
	 * Returns a new random value on each call; it is neither stored nor related to the device
	 * UUID.
	 */
	public String RandomUUID()
	{
		return UUID.randomUUID().toString();
	}
	
	//////////////////////////////////////////////////////////////////////
		// 回调函数
		//////////////////////////////////////////////////////////////////////		
		// 处理回调
		@Override
		protected void onActivityResult(
				final int requestCode,
				final int resultCode,
				final Intent data)	{
			// Lets the superclass handle the result first, then passes it on unchanged to the
			// kernel.
			super.onActivityResult(requestCode, resultCode, data);
			if(null!=mWDKernel){
				mWDKernel.onActivityResult(requestCode, resultCode, data);
			} 
		}
		
		@Override
		public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent)
		{
			// Back is handed to the kernel and always consumed, so the default back handling,
			// which finishes the activity, does not run from here.
			if (KeyEvent.KEYCODE_BACK == pKeyCode) {    	
				// 按下返回键 				
				if(null != mWDKernel) {
					mWDKernel.onKeyDown(pKeyCode, pKeyEvent);
				}  				
				return true;
			}
			else if (KeyEvent.KEYCODE_MENU  == pKeyCode) {
				//点击菜单 
				return true ;
			}
			else {
				// Every key other than Back and Menu keeps the default behaviour.
				return super.onKeyDown(pKeyCode, pKeyEvent);
			}
		}
		
		/**
		 * A static bridge that calls an instance method, so a subclass override of
		 * GetPublishPlatformStr decides the result.
		 */
		public static String GetPublishPlatform(){
			return engineActive.GetPublishPlatformStr();
		}
		
		protected String GetPublishPlatformStr(){
			return "googleplay" ;
		}
		/**
		 * False here; subclasses return true to report Facebook support to the native side.
		 */
		public static boolean C2JIsSupportFacebook(){
			return engineActive.IsSupportFacebook();
		}
		
		public static void C2JFBLogout(){
			engineActive.FacebookLogout();
		}
		public static void C2JFBLogin(){
			engineActive.FacebookLogin();
		}
		
		/**
		 * Empty hooks; a subclass supplies the actual Facebook login and logout.
		 */
		protected void FacebookLogout(){
	        
		}
		protected void FacebookLogin(){
	        
		}
		
		protected boolean IsSupportFacebook(){
			return false;
		}

		/**
		 * Reads the Wi-Fi network state from ConnectivityManager and reports whether it is
		 * connected.
		 */
		protected boolean IsWifiConnectNow(){
			ConnectivityManager connectMgr = (ConnectivityManager) getSystemService( Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiNetworkInfo = connectMgr.getNetworkInfo( ConnectivityManager.TYPE_WIFI);
			return wifiNetworkInfo.isConnected();
		}
		
		public static boolean IsWifiConnect(){
			return engineActive.IsWifiConnectNow();
		}
		
		/**
		 * Vibrates the device for 500 milliseconds.
		 */
		public static void C2JShake(){
			Vibrator vibrator =(Vibrator) engineActive.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(500L);
		}
		
		/**
		 * From here on, most bridges pass their arguments straight to the matching WDKernel static
		 * method and return its result.
		 */
		public static boolean GooglePlayServicesIsEnable(){
			return WDKernel.GooglePlayServicesIsEnable();
		}
		
		public static String getCurrentNetworkTime(){
			return WDKernel.getCurrentNetworkTime();
		}
		public static String getElapsedRealtime(){
			return WDKernel.getElapsedRealtime();
		}
		public static void ShowMoreGames(){
			WDKernel.ShowMoreGames();
		}
		public static void showMessageBox(String title,String message){
			WDKernel.showMessageBox(title,message);
		}
		public static void ShowLink(String url){
			WDKernel.ShowLink(url);
		}
		public static void ShowRateDlg(String title,String message,String strUrl){
			WDKernel.ShowRateDlg(title,message,strUrl);
		}
		public static void ShowAd(){
			WDKernel.ShowAd();
		}
		public static void HideAd(){
			WDKernel.HideAd();
		}
		public static void TopAd(){
			WDKernel.TopAd();
		}
		public static void BottomAd(){
			WDKernel.BottomAd();
		}
		public static long GetMoreGamesVersion(){
			return WDKernel.GetMoreGamesVersion();
		}
		public static void ShowQuitAd(){
			WDKernel.ShowQuitAd();
		}
		
		public static boolean IsVideoADReady(){
			return WDKernel.IsVideoADReady();
		}
		public static void ShowVideoAD(){
			WDKernel.ShowVideoAD();
		}
		
		public static void ShowLoading(){
			WDKernel.ShowLoading();
		}
		public static void HideLoading(){
			WDKernel.HideLoading();
		}
		public static void ShowPayStore(){
			WDKernel.ShowPayStore();
		}
		public static long GetDeviceMemory(){
			return WDKernel.GetDeviceMemory();
		}
		public static void ShareAppFixTool(String toolname){
			WDKernel.ShareAppFixTool(toolname);
		}
		public static void ShareAppFixToolUrl(String toolname,String strurl){
			WDKernel.ShareAppFixToolUrl(toolname,strurl);
		}
		public static void SetAlarmTime(int index,int seconds){
			WDKernel.SetAlarmTime(index,seconds);
		}
		
		public static boolean C2JIsSupportQQ(){
			return WDKernel.C2JIsSupportQQ();
		}

		public static void C2JLoginQQ(){
			WDKernel.C2JLoginQQ();
		}
		
		public static void C2JShareQQ(){
			WDKernel.C2JShareQQ();
		}
		
		public static void ShareApp(String lpFile ,String lpText,String lpUrl){
			WDKernel.ShareApp(lpFile,lpText,lpUrl);
		}
		
		public static void ShowShareFromScore(String msgStr)
		{
			WDKernel.ShowShareFromScore(msgStr);
		}
		
		public static boolean hasShareTool(String appname)
		{
			return WDKernel.hasShareTool(appname);
		}
		
		public static void ShowTips(String msgStr)
		{
			WDKernel.ShowTips(msgStr);
		}
		
		
		public static void ShowFullSceneAd()
		{
			WDKernel.ShowFullSceneAd();
		}

		public static void HideFullSceneAd()
		{
			WDKernel.HideFullSceneAd();
		}
		
		public static int FullSceneAdShowTimes()
		{
			return WDKernel.FullSceneAdShowTimes();
		}
		
		
		public static void ShowLeaderboard(String leaderboardId)
		{
			WDKernel.ShowLeaderboard(leaderboardId);
		}
		
		public static void ShowAchievement()
		{
			WDKernel.ShowAchievement();
		}
		
		public static void SubmitScore(String leaderboardId, int score)
		{
			WDKernel.SubmitScore(leaderboardId,score);
		}
		
		public static void UnLockAchievement(String achievementId)
		{
			WDKernel.UnLockAchievement(achievementId);
		}
		
		public static void IncrementAchievement(String achievementId, int numSteps)
		{
			WDKernel.IncrementAchievement(achievementId,numSteps);
		}
		
		/**
		 * Always returns an empty string.
		 */
		public static String GetPlayerName()
		{
			return "";
		}
		
		/**
		 * Returns the UUID set up during onCreate.
		 */
		public static String GetUUID()
		{
			return engineActive.getDeviceUuid();
		}
		
		public static String GetRandomUUID()
		{
			return engineActive.RandomUUID();
		}
		
		
		public static void LoginGoogle()
		{
			WDKernel.LoginGoogle();
		}
		
		public static void SendGoogleAnyMsg(String ScreenName)
		{
			WDKernel.SendGoogleAnyMsg(ScreenName);
		}
		
		public static boolean IsLoginGoogle()
		{
			return WDKernel.IsLoginGoogle();
		}
		
		public static int getFullAdIntervalSec()
		{
			return WDKernel.getFullAdIntervalSec();
		}
		
		/**
		 * Calls from Java back into the native game code, reporting share, login, video-ad and
		 * purchase results.
		 */
		public static native void nativeQQShareFinish();
		public static native void nativeQQLoginFinish();
		public static native void nativeFBShareSuccess();
		public static native void nativeFBInviteSuccess(int count);
		public static native void nativeFBFetchSuccess();
		public static native void nativeOnVideoAdCompleted(boolean completedAllVideo);
		public static native void nativeOnMMStore(String paycode , boolean succ,String currency);

		public static native int nativeBuyItem(String deviceid,String paycode,String txnid);
		public static native void nativeOnDestoryCallback();

		/**
		 * Encodes the order information in native code and returns the result.
		 */
		public static native String EnCodeOrderInfo(String orderinfo);
}
