package com.engine;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's ads. Full-screen and video ads show the first ready one in the order added.
 */
public class AdManager {
	/** The least number of seconds between two counted full-screen ads. */
	public int fullAdIntervalSec = 60;

	final List<AdBase> ads = new ArrayList<AdBase>();
	private final List<AdBase> fullAds = new ArrayList<AdBase>();
	private final List<AdBase> videoAds = new ArrayList<AdBase>();
	private AdBase bannerAd;
	private AdBase fullAdShowing;
	private long lastFullAdTime;
	int fullAdShowTimes;

	public void AddBannerAd(AdBase ad) {
		bannerAd = ad;
		ads.add(ad);
	}

	public void AddFullAd(AdBase ad) {
		fullAds.add(ad);
		ads.add(ad);
	}

	public void AddVideoAd(AdBase ad) {
		videoAds.add(ad);
		ads.add(ad);
	}

	/** Puts the banner, hidden, at the bottom of the layout, over the game view. */
	void attach(RelativeLayout layout) {
		if (bannerAd != null) {
			bannerAd.getView().setVisibility(View.GONE);
			layout.addView(bannerAd.getView());
			placeBanner(false);
		}
	}

	void showBanner(boolean show) {
		if (bannerAd != null) {
			bannerAd.getView().setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	void placeBanner(boolean top) {
		if (bannerAd != null) {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
			bannerAd.getView().setLayoutParams(params);
		}
	}

	/** A counted ad keeps the interval and is counted; the quit ad is neither. */
	void showFullAd(boolean counted) {
		long now = SystemClock.elapsedRealtime();
		if (counted && fullAdShowTimes > 0 && now - lastFullAdTime < fullAdIntervalSec * 1000L) {
			return;
		}
		fullAdShowing = firstReady(fullAds);
		if (fullAdShowing != null) {
			fullAdShowing.show();
			if (counted) {
				fullAdShowTimes++;
				lastFullAdTime = now;
			}
		}
	}

	void hideFullAd() {
		if (fullAdShowing != null) {
			fullAdShowing.hide();
		}
	}

	boolean isVideoReady() {
		return firstReady(videoAds) != null;
	}

	void showVideoAd() {
		AdBase ad = firstReady(videoAds);
		if (ad != null) {
			ad.show();
		}
	}

	/** A closed video ad tells the game. */
	public void onAdClosed(AdBase ad) {
		if (videoAds.contains(ad)) {
			EngineActive.nativeOnVideoAdCompleted(true);
		}
	}

	void onPause() {
		for (AdBase ad : ads) {
			ad.onPause();
		}
	}

	void onResume() {
		for (AdBase ad : ads) {
			ad.onResume();
		}
	}

	private static AdBase firstReady(List<AdBase> list) {
		for (AdBase ad : list) {
			if (ad.isReady()) {
				return ad;
			}
		}
		return null;
	}
}
