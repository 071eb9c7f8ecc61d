/*
 * Base for testers that tracks the device's connection type and state through a single
 * ConnectivityAwareReciever. It caches the latest report in fields that getConnectionType and
 * getConnectionState return, and both are null before the first report.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.core;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.ui.fragment.ConnectivityAwareReciever;

/**
 * Base class for tester implementations.
 * 
 */
public abstract class BaseAbstractTester {

	ConnectivityAwareReciever mConnectivityAwareReceiver;
	ConnectionType mConnectionType;
	ConnectivityAwareReciever.ConnectionState mConnectionState;

	private ConnectivityAwareReciever.ConnectivityChangeListener mConnectivityChangeListener = new ConnectivityAwareReciever.ConnectivityChangeListener() {

		@Override
		public void onConnectionChanged(
				ConnectionType connectionType,
				ConnectivityAwareReciever.ConnectionState connectionState) {
			// The fields are updated before the hook runs, so an override of onConnectionChanged
			// can already read the new values through the getters.
			mConnectionType = connectionType;
			mConnectionState = connectionState;
			BaseAbstractTester.this.onConnectionChanged(connectionType,
					connectionState);
		}

	};

	protected void cleanup() {
		// Calling cleanup twice, or before registering, does nothing.
		if (mConnectivityAwareReceiver == null) {
			return;
		}
		mConnectivityAwareReceiver.cleanup();
		mConnectivityAwareReceiver = null;
	}

	protected void onConnectionChanged(ConnectionType connectionType,
			ConnectivityAwareReciever.ConnectionState connectionState) {

	}

	protected void registerForConnectivityChanges(Context context) {
		// Returns early, so repeated calls keep one receiver.
		if (mConnectivityAwareReceiver != null) {
			return;
		}
		mConnectivityAwareReceiver = new ConnectivityAwareReciever(context,
				mConnectivityChangeListener);
	}

	public ConnectivityAwareReciever.ConnectionState getConnectionState() {
		return mConnectionState;
	}

	public ConnectionType getConnectionType() {
		return mConnectionType;
	}

}
