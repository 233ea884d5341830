// Stand-in for AdMob's banner ad.
package com.engine;

public class AdmobBanner extends PlaceholderAd {
	/**
	 * Stores the unit id; no AdMob banner is requested.
	 */
	public AdmobBanner(String unitId, AdManager admgr, android.app.Activity activity) {
		super(admgr, activity, unitId);
	}
}
