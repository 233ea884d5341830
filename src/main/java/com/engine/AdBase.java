package com.engine;

import android.app.Activity;
import android.view.View;

/**
 * One ad of an ad network. Ads are made before the activity's layout exists.
 */
public abstract class AdBase {
	protected final AdManager admgr;
	protected final Activity activity;

	protected AdBase(AdManager admgr, Activity activity) {
		this.admgr = admgr;
		this.activity = activity;
	}

	public abstract boolean isReady();

	/** A banner's view, which the manager places in the layout. */
	public abstract View getView();

	/** Shows a full-screen or video ad, which calls admgr.onAdClosed(this) when it closes. */
	public abstract void show();

	public abstract void hide();

	public void onPause() {
	}

	public void onResume() {
	}
}
