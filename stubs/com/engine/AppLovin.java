// Stand-in for AppLovin's interstitial ad.
package com.engine;

import android.app.Activity;

public class AppLovin extends PlaceholderAd {
	public AppLovin(AdManager admgr, Activity activity) {
		super(admgr, activity);
	}
}
