// Stand-in for AdColony's video ad.
package com.engine;

import android.app.Activity;

public class AdColonyVideo extends PlaceholderAd {
	public AdColonyVideo(String appId, String zoneId, AdManager admgr, Activity activity) {
		super(admgr, activity, appId, zoneId);
	}
}
