/*
 * Registers ads of three kinds, and every one also goes into ads so that pause and resume reach
 * them all. The banner is one view that attach adds to the activity's layout, hidden and at the
 * bottom, until WDKernel's bridges show or move it. Full-screen and video ads show by picking the
 * first registered ad of that kind whose isReady is true. Counted full-screen shows are spaced by
 * fullAdIntervalSec on the elapsed-realtime clock, and a closed video ad is reported back to the
 * game through onAdClosed.
 */
package com.engine;

import android.os.SystemClock;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the game's ads; of each kind, the first ready one shows.
 */
public class AdManager {
	/** The least number of seconds between two counted full-screen ads. */
	public int fullAdIntervalSec = 60;

	final List<AdBase> ads = new ArrayList<>();
	private final List<AdBase> fullAds = new ArrayList<>();
	final List<AdBase> videoAds = new ArrayList<>();
	/**
	 * Only the ad from the last AddBannerAd is kept here; attach, showBanner and placeBanner all
	 * call getView on it, so one must be added before attach.
	 */
	private AdBase bannerAd, fullAdShowing;
	private long lastFullAdTime;
	/**
	 * Counts only counted shows; uncounted ones (the quit ad) change neither this nor
	 * lastFullAdTime.
	 */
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

	void attach(RelativeLayout layout) {
		layout.addView(bannerAd.getView());
		showBanner(false);
		placeBanner(false);
	}

	void showBanner(boolean show) {
		bannerAd.getView().setVisibility(show ? View.VISIBLE : View.GONE);
	}

	void placeBanner(boolean top) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
		bannerAd.getView().setLayoutParams(params);
	}

	void showFullAd(boolean counted) {
		long now = SystemClock.elapsedRealtime();
		// The first counted show always passes because the count is 0; after that, with the
		// default 60, a show at 100000 ms elapsed blocks counted shows until 160000 ms, and
		// exactly 160000 passes since the test is strict.
		if (counted && fullAdShowTimes > 0 && now - lastFullAdTime < fullAdIntervalSec * 1000L) {
			return;
		}
		AdBase ad = firstReady(fullAds);
		// With no ready ad nothing shows and neither the count nor the time moves, so the next
		// call may try again at once.
		if (ad != null) {
			fullAdShowing = ad;
			ad.show();
			if (counted) {
				fullAdShowTimes++;
				lastFullAdTime = now;
			}
		}
	}

	void hideFullAd() {
		// Hides only the ad that showFullAd started last; before any show this does nothing.
		if (fullAdShowing != null) {
			fullAdShowing.hide();
		}
	}

	void showVideoAd() {
		AdBase ad = firstReady(videoAds);
		if (ad != null) {
			ad.show();
		}
	}

	public void onAdClosed(AdBase ad) {
		// A closing full-screen ad is ignored; a closing video ad always reports true, however
		// much of it was watched.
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

	static AdBase firstReady(List<AdBase> list) {
		for (AdBase ad : list) {
			if (ad.isReady()) {
				return ad;
			}
		}
		return null;
	}
}
