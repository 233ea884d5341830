// Stand-in for Vungle's video ad.
package com.engine;

public class VungleVideo extends PlaceholderAd {
	public VungleVideo(String appId, AdManager admgr, android.app.Activity activity) {
		// The app id is only stored; no Vungle ad is loaded.
		super(admgr, activity, appId);
	}
}
