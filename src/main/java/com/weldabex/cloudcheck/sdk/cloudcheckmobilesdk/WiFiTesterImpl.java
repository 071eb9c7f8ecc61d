/*
 * Runs a WiFi download speed test through WifiSpeedProvider and relays its readings to a
 * WiFiResultListener and an ExceptionHandler. initialize must run first: it stores account,
 * language, token and location settings statically, and builds the provider and a main-looper
 * Handler. start tracks connectivity via the base class and starts the provider only on connected
 * WiFi, and stop undoes both. Speed values and disconnect errors are re-posted through the Handler
 * onto the main thread.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import android.content.Context;
import android.location.Location;
import android.os.Handler;

import com.tallaren.gateway.R;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.ConnectionType;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.connectivity.WifiSpeedProvider;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.ui.fragment.ConnectivityAwareReciever;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.core.BaseAbstractTester;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.NetworkDisconnectedException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.WifiNotConnectedException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests.BaseAbstractRequest;
import com.weldabex.cloudcheck.sdk.common.utils.BaseUtils;

import java.util.List;

/**
 * WiFi tester implementation, based on speedtest library.
 * 
 */
public class WiFiTesterImpl extends BaseAbstractTester implements
		WiFiTester {

	private boolean mIsInitializationReady;
	private Handler mainHandler;
	private Context mContext;
	private WiFiResultListener mOnResultListener;
	private ExceptionHandler mExceptionHandler;
	private WifiSpeedProvider wifiSpeedProvider;
	private WifiSpeedProvider.OnWifiSpeedListener onWifiSpeedListener = new WifiSpeedProvider.OnWifiSpeedListener() {

		@Override
		public void onSpeedValue(final float downloadSpeed) {

			if (mOnResultListener != null) {
				Runnable updateUI = new Runnable() {
					@Override
					public void run() {
						// SSID, BSSID, RSSI and signal level are read when this runnable runs on
						// the main thread, not when the speed arrived, so they reflect the
						// provider's state at that later moment.
						mOnResultListener.onSpeed(downloadSpeed,
								wifiSpeedProvider.getSsid(),
								wifiSpeedProvider.getBssid(),
								wifiSpeedProvider.getRssi(),
								wifiSpeedProvider.getSignalLevel());
					}
				};

				mainHandler.post(updateUI);
			}

		}

		@Override
		public void onPingValue(float pingValue) {

		}

		/**
		 * Called when the provider's sender ends at setup, before the test runs. Like the speed
		 * values, the error is posted to the main looper.
		 */
		@Override
		public void onDisconnectedFromEndpoint(final Exception exception) {
			if (mExceptionHandler != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						mExceptionHandler.handle(new NetworkDisconnectedException(exception));
					}
				});
			}
		}

	};

	@Override
	public void initialize(Context context, String accountId,
			Location location, String deviceNotificationToken,
			List<String> languages) {
		// These setters store values statically, so they apply process-wide to later requests, not
		// only to this tester.
		BaseAbstractRequest.setCCLabels(languages);
		BaseAbstractRequest.setDeviceNotificationToken(deviceNotificationToken);
		BaseAbstractRequest.setApplicationId(accountId);
		BaseUtils.setLocation(location);
		wifiSpeedProvider = new WifiSpeedProvider(context, R.raw.beep,
				onWifiSpeedListener);
		mContext = context;
		mainHandler = new Handler(mContext.getMainLooper());
		// Set last, so isReady reports true only after the provider and handler exist.
		mIsInitializationReady = true;
	}

	@Override
	public boolean isReady() {
		return mIsInitializationReady;
	}

	@Override
	public void setExceptionHandler(ExceptionHandler handler) {
		mExceptionHandler = handler;
	}

	@Override
	public void setResultListener(WiFiResultListener listener) {
		mOnResultListener = listener;

	}

	@Override
	public void setSoundEnabled(boolean isSoundEnabled) {
		wifiSpeedProvider.setSound(isSoundEnabled);
	}

	@Override
	public void start() throws WifiNotConnectedException {
		// Registration comes first so the base class starts tracking connection type and state,
		// and it does nothing if already registered. If the check below fails, the receiver stays
		// registered until stop.
		super.registerForConnectivityChanges(mContext);
		
		if (isConnectedToWifiNetwork()) {
			wifiSpeedProvider.start();

			if (mOnResultListener != null) {
				// onStart runs synchronously on the caller's thread, unlike onSpeed, which is
				// posted to the main thread.
				mOnResultListener.onStart();
			}

		} else {
			throw new WifiNotConnectedException(null);
		}
	}

	private boolean isConnectedToWifiNetwork() {
		// Both are needed: a WIFI type and a CONNECTED state.
		return ((getConnectionType() == ConnectionType.WIFI && (getConnectionState() == ConnectivityAwareReciever.ConnectionState.CONNECTED)));

	}

	private boolean isRunning() {
		boolean result = false;
		// Before initialize the provider is null, so this reports false.
		if (wifiSpeedProvider != null) {
			result = wifiSpeedProvider.isRunning();
		}
		return result;
	}

	@Override
	public void stop() {
		// cleanup unregisters and drops the receiver, so the next start registers a fresh one.
		super.cleanup();
		wifiSpeedProvider.stop();

		if (mOnResultListener != null) {
			mOnResultListener.onStop();
		}
	}

}
