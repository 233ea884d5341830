// Stand-in for Vungle's video ad.
package com.engine;

import android.app.Activity;

public class VungleVideo extends PlaceholderAd {
	public VungleVideo(String appId, AdManager admgr, Activity activity) {
		super(admgr, activity, appId);
	}
}
