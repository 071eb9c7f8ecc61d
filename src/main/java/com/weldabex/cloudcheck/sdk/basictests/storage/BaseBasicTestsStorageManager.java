/*
 * Stores and reads the basic-test values as strings in the BaseStoreManager preferences, one key
 * each. Plain strings are kept as given, the test server and content site arrays as Gson JSON, and
 * the derived coordinates as decimal text. Each call fetches the store anew from the context, so
 * nothing is cached here.
 */
package com.weldabex.cloudcheck.sdk.basictests.storage;

import android.content.Context;

import com.google.gson.Gson;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.ContentSites;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.sdk.common.BaseStoreManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps what the connection and checkup requests return (connection id, ISP name, test id, test
 * servers, content sites, derived location) in the preferences, where the later requests and the
 * testers read it.
 */
public class BaseBasicTestsStorageManager {

	/**
	 * Preference keys; renaming one leaves values already saved under the old key unread.
	 */
	private static final String KEY_CONNECTION_ID = "basictests_connection_id";
	private static final String KEY_ISP_NAME = "basictests_isp_name";
	private static final String KEY_TEST_ID = "basictests_test_id";
	private static final String KEY_TEST_SERVERS = "basictests_test_servers";
	private static final String KEY_CONTENT_SITES = "basictests_content_sites";
	private static final String KEY_DERIVED_LATITUDE = "basictests_derived_latitude";
	private static final String KEY_DERIVED_LONGITUDE = "basictests_derived_longitude";

	/**
	 * Private, since the class is only a set of static calls.
	 */
	private BaseBasicTestsStorageManager() {
	}

	private static BaseStoreManager store(Context context) {
		return BaseStoreManager.getStoreManager(context);
	}

	public static void saveConnectionId(Context context, String connectionId) {
		store(context).saveStringInPreferences(KEY_CONNECTION_ID, connectionId);
	}

	public static String getConnectionId(Context context) {
		return store(context).getStringFromPreferences(KEY_CONNECTION_ID);
	}

	public static void saveIspName(Context context, String ispName) {
		store(context).saveStringInPreferences(KEY_ISP_NAME, ispName);
	}

	public static String getIspName(Context context) {
		return store(context).getStringFromPreferences(KEY_ISP_NAME);
	}

	public static void saveTestId(Context context, String testId) {
		store(context).saveStringInPreferences(KEY_TEST_ID, testId);
	}

	public static String getTestId(Context context) {
		return store(context).getStringFromPreferences(KEY_TEST_ID);
	}

	/**
	 * Saved as a JSON array, which getTestServerInfoList turns back into TestNode objects; a null
	 * array is saved as the text null.
	 */
	public static void saveCloudcheckTestServers(Context context, TestNode[] testServers) {
		store(context).saveStringInPreferences(KEY_TEST_SERVERS, new Gson().toJson(testServers));
	}

	/**
	 * The test servers of the last checkup, in the order the server gave them; empty if none.
	 */
	public static List<TestNode> getTestServerInfoList(Context context) {
		// When nothing was saved, or the saved JSON is the text null, Gson yields no array and the
		// result is an empty list. A new ArrayList is returned either way, so the caller may add
		// or remove nodes.
		String json = store(context).getStringFromPreferences(KEY_TEST_SERVERS);
		TestNode[] nodes = json == null ? null : new Gson().fromJson(json, TestNode[].class);
		return nodes == null ? new ArrayList<TestNode>() : new ArrayList<>(Arrays.asList(nodes));
	}

	/**
	 * Stored as JSON like the test servers, so a null array is saved as the text null.
	 */
	public static void saveContentSites(Context context, ContentSites[] contentSites) {
		store(context).saveStringInPreferences(KEY_CONTENT_SITES, new Gson().toJson(contentSites));
	}

	/**
	 * Saved as decimal text, e.g. 51.5 is stored as the string 51.5.
	 */
	public static void saveDerivedLatitude(Context context, double latitude) {
		store(context).saveStringInPreferences(KEY_DERIVED_LATITUDE, String.valueOf(latitude));
	}

	public static void saveDerivedLongitude(Context context, double longitude) {
		store(context).saveStringInPreferences(KEY_DERIVED_LONGITUDE, String.valueOf(longitude));
	}
}
