// Stand-in for the ad networks' SDKs, which the five ad classes share: an ad has loaded at once and
// shows a solid placeholder with the word "Ad" where the network's ad would be.
package com.engine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class PlaceholderAd extends AdBase {
	public final String[] ids;
	private View banner;
	private Dialog dialog;

	protected PlaceholderAd(AdManager admgr, Activity activity, String... ids) {
		super(admgr, activity);
		this.ids = ids;
	}

	private View placeholder() {
		TextView view = new TextView(activity);
		view.setText("Ad");
		view.setGravity(Gravity.CENTER);
		view.setMinHeight(120);
		view.setTextColor(Color.BLACK);
		view.setBackgroundColor(Color.YELLOW);
		return view;
	}

	@Override
	public boolean isReady() {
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
