// Stand-in for Google Play's in-app billing: it asks with startActivityForResult, reads the answer
// that the kernel hands on and answers unpaid; only a test sets paid.
package com.engine;

import android.app.Activity;
import android.content.Intent;

import java.util.List;
import java.util.UUID;

public class Billing {
	public static final int REQUEST = 10001;
	public static boolean paid;

	public final String key;
	public final List<String> skus;
	public final String currency = "USD";
	public String product;

	public Billing(String key, List<String> skus) {
		// The key is only stored; no purchase signature is ever checked against it.
		this.key = key;
		this.skus = skus;
	}

	public void purchase(Activity activity, String product) {
		this.product = product;
		activity.startActivityForResult(new Intent("com.engine.PURCHASE"), REQUEST);
	}

	/** The order id of a paid purchase, or null. */
	public String orderId(int resultCode) {
		return paid && resultCode == Activity.RESULT_OK ? UUID.randomUUID().toString() : null;
	}
}
