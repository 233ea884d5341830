/*
 * Adds Facebook login, which reports success to the game through nativeFBFetchSuccess, and logout
 * to EngineActive. initGooglePlay builds the kernel's Billing from IabPublicKey and sku_list, so a
 * subclass must set both before calling it; ShowPayStore reads the list.
 */
package com.engine;

import java.util.ArrayList;

/**
 * EngineActive with Facebook sign-in and the in-game store.
 */
public class FacebookActivity extends EngineActive {
	protected String mFBAppID, mFBAppName, mFBAppDes, mFBAppLink, mFBInviteMessage;

	protected ArrayList<String> sku_list;
	protected String IabPublicKey;

	protected final SignIn facebook = new SignIn();

	@Override
	protected void FacebookLogin() {
		facebook.login(mFBAppID, EngineActive::nativeFBFetchSuccess);
	}

	@Override
	protected void FacebookLogout() {
		facebook.logout();
	}

	protected void initGooglePlay() {
		mWDKernel.billing = new Billing(IabPublicKey, sku_list);
	}
}
