/*
 * Reads the names once, when constructed, from the AccountManager accounts of type "com.google";
 * the list is never refreshed afterwards.
 */
package com.engine;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The names of the device's Google accounts.
 */
public class AccInfo {
	public final List<String> names = new ArrayList<>();

	public AccInfo(Context context) {
		for (Account account : AccountManager.get(context).getAccountsByType("com.google")) {
			names.add(account.name);
		}
	}
}
