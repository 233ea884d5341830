// Stand-in for the five ad networks' ads: loaded at once, each shows a solid shape with "Ad" on it.
package com.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public class PlaceholderAd implements AdBase {
	final AdManager admgr;
	final Activity activity;
	public final String[] ids;
	private View banner;
	private Dialog dialog;

	protected PlaceholderAd(AdManager admgr, Activity activity, String... ids) {
		this.admgr = admgr;
		this.activity = activity;
		this.ids = ids;
	}

	private View placeholder() {
		TextView view = new TextView(activity);
		view.setText("Ad");
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.YELLOW);
		return view;
	}

	@Override
	public boolean isReady() {
		// Always ready, unlike a network ad, which is ready only after it has loaded.
		return true;
	}

	@Override
	public View getView() {
		if (banner == null) {
			banner = placeholder();
		}
		return banner;
	}

	@Override
	public void show() {
		dialog = new AlertDialog.Builder(activity).setView(placeholder()).setPositiveButton("Close", null)
				.setOnDismissListener(d -> admgr.onAdClosed(this)).show();
	}

	@Override
	public void hide() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
