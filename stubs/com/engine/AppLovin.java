// Stand-in for AppLovin's interstitial ad.
package com.engine;

public class AppLovin extends PlaceholderAd {
	/**
	 * No AppLovin SDK call is made; the ad is never loaded.
	 */
	public AppLovin(AdManager admgr, android.app.Activity activity) {
		super(admgr, activity);
	}
}
