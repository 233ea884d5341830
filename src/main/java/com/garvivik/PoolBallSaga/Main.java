/*
 * Game activity that configures the Facebook and analytics fields, builds a WDKernel and registers
 * its banner, full-screen and video ad providers. All of this happens before super.onCreate, so
 * the base activity reuses this kernel and passes it this analytics key. After that it schedules
 * the local reminder alarms and sets up the in-app purchase SKU list and key.
 */
package com.garvivik.PoolBallSaga;

import android.os.Bundle;

import com.engine.AccInfo;
import com.engine.AdColonyVideo;
import com.engine.Admob;
import com.engine.AdmobBanner;
import com.engine.AppLovin;
import com.engine.FacebookActivity;
import com.engine.TimeAlarm;
import com.engine.VungleVideo;
import com.engine.WDKernel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class Main extends FacebookActivity {

	AccInfo accinfo ;

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		mFBAppID = "YOUR_FACEBOOK_APP_ID";
		mFBAppName = "Pool Ball King";
		mFBAppDes = "The 'Pool Ball King' is the best pool game!";
		mFBAppLink = "https://play.google.com/store/apps/details?id=com.garvivik.PoolBallSaga";
		mFBInviteMessage = "I found a good game!you maybe like it!";

		selfAnalyKey = "YOUR_ANALYTICS_TRACKING_ID";

		accinfo = new AccInfo(this);

		// Must be assigned before super.onCreate; otherwise the base class would create a bare
		// kernel with no ads registered.
		mWDKernel = new WDKernel();
		mWDKernel.admgr.AddBannerAd(new AdmobBanner("YOUR_ADMOB_BANNER_UNIT_ID",mWDKernel.admgr,this));
		mWDKernel.admgr.AddFullAd(new Admob("YOUR_ADMOB_INTERSTITIAL_UNIT_ID",mWDKernel.admgr,this));
		mWDKernel.admgr.AddFullAd(new AppLovin(mWDKernel.admgr,this));
		mWDKernel.admgr.AddVideoAd(new VungleVideo("com.garvivik.PoolBallSaga",mWDKernel.admgr,this));
		mWDKernel.admgr.AddVideoAd(new AdColonyVideo("YOUR_ADCOLONY_APP_ID","YOUR_ADCOLONY_ZONE_ID",mWDKernel.admgr,this));

		super.onCreate(savedInstanceState);
		initializeAlarm();
		InitGoogleIAP();
	}

	protected void initializeAlarm(){
		int index;
		// Sets all twelve alarm slots to zero before the real schedule is applied.
		for(index = 0; index < 12; index++) {
			TimeAlarm.SetAlarm(this,index,0);
		}

		// one daily reminder in a random slot among the first ten
		TimeAlarm.SetAlarm(this,(int)(Math.random()*10),24*3600);

		// Slot 10 is set one week ahead.
		TimeAlarm.SetAlarm(this,10,24*3600*7);

		Date date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so w ranges over 0 to 6.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if(w<0) w = 0;
		// Slot 11 always lands on a Saturday. On Wednesday w is 3, giving 6-3=3 days; on Saturday
		// w is 6, giving 13-6=7 days, the following Saturday.
		if(w == 6) {
			TimeAlarm.SetAlarm(this,11,24*3600*(13-w));
		}else {
			TimeAlarm.SetAlarm(this,11,24*3600*(6-w));
		}
	}

	/**
	 * Fills the inherited sku_list and IabPublicKey, which must be set before initGooglePlay runs.
	 */
	protected void InitGoogleIAP(){
		sku_list = new ArrayList<String>();  
		sku_list.add("googleipa_poolball_worldpoker_item001");
		sku_list.add("googleipa_poolball_worldpoker_item002");
		sku_list.add("googleipa_poolball_worldpoker_item003");
		sku_list.add("googleipa_poolball_worldpoker_item004");
		sku_list.add("googleipa_poolball_worldpoker_item005");
		sku_list.add("googleipa_poolball_worldpoker_item006");
		sku_list.add("googleipa_poolball_worldpoker_item007");
		sku_list.add("googleipa_poolball_worldpoker_item008");
		sku_list.add("googleipa_poolball_worldpoker_item009");
		sku_list.add("googleipa_poolball_worldpoker_item010");
		sku_list.add("googleipa_pollball8_vip");

		IabPublicKey = "YOUR_GOOGLE_PLAY_LICENSE_KEY" ;
         
		initGooglePlay();
	}

	protected String GetPublishPlatformStr(){
		return "googleplay" ;
	}

	/**
	 * Makes C2JIsSupportFacebook return true for this game.
	 */
	protected boolean IsSupportFacebook(){
		return true;
	}
}
