/*
 * AdManager shows an ad only while its isReady is true; pause and resume do nothing unless
 * overridden.
 */
package com.engine;

import android.view.View;

/**
 * An ad network's ad. A full-screen or video ad calls AdManager.onAdClosed when it closes.
 */
public interface AdBase {
	boolean isReady();

	View getView();

	void show();

	void hide();

	default void onPause() {
	}

	default void onResume() {
	}
}
