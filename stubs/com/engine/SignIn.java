// Stand-in for the sign-in services (Facebook, QQ, Google Play games): signing in succeeds at once.
package com.engine;

import android.util.Log;

public class SignIn {
	public final String appId;
	private boolean signedIn;

	public SignIn(String appId) {
		this.appId = appId;
	}

	/** Signs in, then runs onSignedIn when one is given. */
	public void login(Runnable onSignedIn) {
		signedIn = true;
		Log.i("SignIn", "signed in to " + appId);
		if (onSignedIn != null) {
			onSignedIn.run();
		}
	}

	public void logout() {
		signedIn = false;
	}

	public boolean isSignedIn() {
		return signedIn;
	}
}
