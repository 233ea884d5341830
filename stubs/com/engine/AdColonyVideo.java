// Stand-in for AdColony's video ad.
package com.engine;

public class AdColonyVideo extends PlaceholderAd {
	/**
	 * The ids are only stored; no AdColony ad is loaded.
	 */
	public AdColonyVideo(String appId, String zoneId, AdManager admgr, android.app.Activity activity) {
		super(admgr, activity, appId, zoneId);
	}
}
