package com.engine;

import java.util.ArrayList;

/**
 * EngineActive with Facebook sign-in and the in-game store. A subclass sets the Facebook fields
 * before super.onCreate, and sku_list and IabPublicKey before it calls initGooglePlay.
 */
public class FacebookActivity extends EngineActive {
	protected String mFBAppID, mFBAppName, mFBAppDes, mFBAppLink, mFBInviteMessage;

	protected ArrayList<String> sku_list;
	protected String IabPublicKey;

	protected SignIn facebook;

	@Override
	protected void FacebookLogin() {
		if (facebook == null) {
			facebook = new SignIn(mFBAppID);
		}
		facebook.login(EngineActive::nativeFBFetchSuccess);
	}

	@Override
	protected void FacebookLogout() {
		if (facebook != null) {
			facebook.logout();
		}
	}

	protected void initGooglePlay() {
		mWDKernel.billing = new Billing(IabPublicKey, sku_list);
	}
}
