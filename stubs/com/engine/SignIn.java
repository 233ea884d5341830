// Stand-in for the sign-in services (Facebook, QQ, Google Play games): signing in succeeds at once.
package com.engine;

public class SignIn {
	public String appId;
	private boolean signedIn;

	/**
	 * Stores appId without contacting any service or opening a sign-in screen.
	 */
	public void login(String appId, Runnable onSignedIn) {
		this.appId = appId;
		signedIn = true;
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
