/*
 * Static helpers that send and listen for three in-app broadcasts through LocalBroadcastManager:
 * language preferences updated, server reachable and server unreachable. Each notify method sends
 * an Intent carrying only the action string, and each register method listens for exactly that
 * action, so the action is the whole message.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class BaseLocalBroadcastNotify {

	public static String CLOUDCHECK_SERVER_UNREACHABLE = "cloudcheck_server_unreachable";
	public static String CLOUDCHECK_SERVER_REACHABLE = "cloudcheck_server_reachable";
	public static String UPDATED = "updated";

	
	/**
	 * The receiver gets broadcasts sent by notifyLanguagePreferencesUpdated or by any other local
	 * broadcast with the action UPDATED.
	 */
	public static void registerLangPrefUpdatedReceiver(BroadcastReceiver receiver, Context context) {
		IntentFilter intentFilter = new IntentFilter(UPDATED);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				intentFilter);
	}

	public static void unregisterLangPrefUpdatedReceiver(BroadcastReceiver receiver, Context context) {
		// unregisterReceiver removes the receiver from every filter it was registered with, so
		// this also stops any other actions it listened for.
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	public static void notifyLanguagePreferencesUpdated(Context context) {
		Intent intent = new Intent(UPDATED);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	public static void registerCloudcheckServerUnreachable(BroadcastReceiver receiver, Context context) {
		IntentFilter intentFilter = new IntentFilter(CLOUDCHECK_SERVER_UNREACHABLE);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				intentFilter);
	}

	public static void registerCloudcheckServerReachable(BroadcastReceiver receiver, Context context) {
		IntentFilter intentFilter = new IntentFilter(CLOUDCHECK_SERVER_REACHABLE);
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				intentFilter);
	}

	public static void notifyCloudcheckServerUnreachable(Context context) {
		Intent intent = new Intent(CLOUDCHECK_SERVER_UNREACHABLE);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}
	
	public static void notifyCloudcheckServerReachable(Context context) {
		Intent intent = new Intent(CLOUDCHECK_SERVER_REACHABLE);
		LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
	}

	/**
	 * This is the same call as the other unregister methods: a receiver registered for both
	 * reachable and unreachable is removed from both by this one call.
	 */
	public static void unregisterCloudcheckServerUnreachable(BroadcastReceiver receiver, Context context) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}

	public static void unregisterCloudcheckServerReachable(BroadcastReceiver receiver, Context context) {
		LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
	}
}
