// Stand-in for AdMob's interstitial ad.
package com.engine;

public class Admob extends PlaceholderAd {
	/**
	 * Stores the unit id; nothing is requested from AdMob.
	 */
	public Admob(String unitId, AdManager admgr, android.app.Activity activity) {
		super(admgr, activity, unitId);
	}
}
