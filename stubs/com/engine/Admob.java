// Stand-in for AdMob's interstitial ad.
package com.engine;

import android.app.Activity;

public class Admob extends PlaceholderAd {
	public Admob(String unitId, AdManager admgr, Activity activity) {
		super(admgr, activity, unitId);
	}
}
