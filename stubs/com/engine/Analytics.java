// Stand-in for the analytics service: each hit is written to the log with the tracking key.
package com.engine;

import android.util.Log;

public class Analytics {
	public final String key;

	public Analytics(String key) {
		this.key = key;
	}

	/**
	 * Only writes to the log; no hit leaves the device.
	 */
	public void send(String hit) {
		Log.i("Analytics", key + ": " + hit);
	}
}
