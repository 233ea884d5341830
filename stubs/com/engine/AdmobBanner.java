// Stand-in for AdMob's banner ad.
package com.engine;

import android.app.Activity;

public class AdmobBanner extends PlaceholderAd {
	public AdmobBanner(String unitId, AdManager admgr, Activity activity) {
		super(admgr, activity, unitId);
	}
}
