/*
 * Runs speed tests and agent queries against a discovered agent, and sends finished speed-test
 * results to BaseCloudcheckSyncServices as intents that carry one shared DetachableResultReceiver.
 * discoverAgent must run first: most requests are refused by checkStatusAndSendError until the
 * wrapper listener records AGENT_PRESENT. initialize then gets the device id and creates mReceiver
 * and mSmartifiTester, which every submission uses. The flags isTestRunning, isTestCanceled and
 * isUpdatingDisplayedSpeed are shared by all callbacks and keep combined tests and displayed-speed
 * updates from overlapping. onReceiveResult clears the update flag and drops receiver
 * registrations as the service reports back.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.URLUtil;

import com.tallaren.gateway.R;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.InternetReachabilityChecker;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.BaseCloudcheckSyncServices;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.CloudcheckServicesRequest;
import com.weldabex.cloudcheck.sdk.basictests.storage.BaseBasicTestsStorageManager;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncStatus;
import com.weldabex.cloudcheck.sdk.basictests.sync.receiver.AsyncReceiver;
import com.weldabex.cloudcheck.sdk.basictests.sync.receiver.DetachableResultReceiver;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.ExceptionHandler;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.SmartifiInitializationListener;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.SmartifiTester;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.TesterFactory;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.CloudcheckException;
import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.exception.AgentNotDiscoveredYetException;
import com.weldabex.cloudcheck.sdk.smartifi.exception.AgentNotPresentException;
import com.weldabex.cloudcheck.sdk.smartifi.exception.NoInternetAccessException;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.weldabex.cloudcheck.sdk.smartifi.exception.TestAlreadyRunningException;
import com.weldabex.cloudcheck.sdk.smartifi.internal.DiscoverAgent;
import com.weldabex.cloudcheck.sdk.smartifi.internal.GetAPInfo;
import com.weldabex.cloudcheck.sdk.smartifi.internal.GetAgentVersion;
import com.weldabex.cloudcheck.sdk.smartifi.internal.GetDeviceId;
import com.weldabex.cloudcheck.sdk.smartifi.internal.GetLastSpeedTestResult;
import com.weldabex.cloudcheck.sdk.smartifi.internal.GetStationDevices;
import com.weldabex.cloudcheck.sdk.smartifi.internal.RunDownloadSpeedTest;
import com.weldabex.cloudcheck.sdk.smartifi.internal.RunUploadSpeedTest;
import com.weldabex.cloudcheck.sdk.smartifi.internal.TriggerLatencyTest;
import com.weldabex.cloudcheck.sdk.smartifi.listeners.GetAPInfoListener;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpManager;

import java.net.MalformedURLException;

public class SmartifiImpl implements Smartifi, AsyncReceiver {

	/**
	 * Calls execute() in its own constructor, so creating an instance starts the check. The
	 * Boolean reaches the consumer in onPostExecute, which AsyncTask runs on the main thread.
	 */
	static class InternetCheck extends AsyncTask<Void, Void, Boolean> {
		private Consumer mConsumer;

		public InternetCheck(Consumer consumer) {
			mConsumer = consumer;
			execute();
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			// The first probe uses the checker's defaults. Only on failure does it wait 500 ms and
			// try once more with a checker built from fixed arguments.
			boolean ret = new InternetReachabilityChecker().isInternetAvailable();

			if(!ret) {
				BaseCloudcheckLogger.debug("InternetCheck", "Rechecking internet access");
				try {
					// An interrupt is only printed, and the second probe still runs.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ret = new InternetReachabilityChecker("http://www.gov.cn", 3500).isInternetAvailable();
			}

			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			mConsumer.accept(result);
		}
	}

	/**
	 * DISCOVER_AGENT_NOT_EXECUTED is both the starting state and the state restored when discovery
	 * reports an error.
	 */
	private enum AgentStatus {
		DISCOVER_AGENT_NOT_EXECUTED, AGENT_PRESENT, AGENT_NOT_PRESENT
	}

	public interface Consumer {
		void accept(Boolean result);
	}

	/**
	 * Sends tester exceptions to the listener given to initialize, keeping only the message.
	 * initialize sets that listener before it creates the tester that holds this handler.
	 */
	private class ExampleExceptionHandler implements ExceptionHandler {
		@Override
		public void handle(CloudcheckException exception) {
			mSmartifiInitializeListener.onError(new SmartifiException(exception.getMessage()));
		}
	}

	/**
	 * Passes the tester's readiness on to the application's initialize listener.
	 */
	private class ExampleSmartifiInitializationListener implements SmartifiInitializationListener {
		@Override
		public void onReady() {
			mSmartifiInitializeListener.onReady();
		}
	}

	private static final boolean DEBUG_MODE = false;

	/**
	 * Passed as testDuration by the one-argument runSpeedTest.
	 */
	private static final int DEFAULT_TEST_DURATION = 5;

	/**
	 * Set by each discoverAgent call, and called by the wrapper below.
	 */
	private AgentDiscoveryListener mAgentDiscoveryListener;

	/**
	 * Records the new status before it calls the caller's listener, so guarded calls made from
	 * inside that callback already see the new state. An error resets the status, so later calls
	 * get AgentNotDiscoveredYetException rather than an outdated present or absent state.
	 */
	private AgentDiscoveryListener mAgentDiscoveryListenerWrapper = new AgentDiscoveryListener() {

		@Override
		public void onAgentNotPresent() {
			mAgentStatus = AgentStatus.AGENT_NOT_PRESENT;
			mAgentDiscoveryListener.onAgentNotPresent();
		}

		@Override
		public void onAgentPresent() {
			mAgentStatus = AgentStatus.AGENT_PRESENT;
			mAgentDiscoveryListener.onAgentPresent();
		}

		@Override
		public void onError(SmartifiException exception) {
			mAgentStatus = AgentStatus.DISCOVER_AGENT_NOT_EXECUTED;
			mAgentDiscoveryListener.onError(exception);
		}
	};

	private AgentStatus mAgentStatus = AgentStatus.DISCOVER_AGENT_NOT_EXECUTED;

	private Context mContext;

	private String mDeviceId;

	/**
	 * Holds the last download outcome, whether complete or partial (from onErrorWithResult).
	 * getResultOnError reads it, and every download start clears it.
	 */
	DownloadSpeedTestResult mDownloadResultOnError;

	/**
	 * Holds only a successful download. The submission intents send it, and
	 * processSubmitSpeedTestDisplayed stamps the displayed speed onto it.
	 */
	DownloadSpeedTestResult mDownloadSpeedTestResult;

	private ExceptionHandler mExceptionHandler;

	private ExampleSmartifiInitializationListener mExampleInitializationListener;

	/**
	 * Created in initialize and put into every submission intent. Before initialize it is null, so
	 * register and unregister only adjust the count or skip.
	 */
	private DetachableResultReceiver mReceiver;

	/**
	 * Counts the registrations still waiting for a service reply. The receiver is detached only
	 * when this count falls back to zero.
	 */
	private int mRegisterAsResultReceiverCount;

	private SmartifiInitializeListener mSmartifiInitializeListener;

	private SmartifiTester mSmartifiTester;

	UploadSpeedTestResult mUploadResultOnError;

	UploadSpeedTestResult mUploadSpeedTestResult;

	private UpdateSpeedTestForDisplayListener mUpdateSpeedTestForDisplayListener;

	/**
	 * Package-private run flags. getStatus maps them to 0, 1 or 2, and isTestCanceled stays set
	 * until testFinished clears it.
	 */
	boolean isTestRunning = false;

	boolean isTestCanceled = false;

	private boolean isUpdatingDisplayedSpeed = false;

	/**
	 * Stored so the setters can pass the values to an existing tester.
	 */
	private int mConnectivityVerificationTimeOut = 0;

	private String mConnectivityVerificationURL;

	/**
	 * Null until the first combined submission sets it. updateSpeedTestForDisplay refuses to run
	 * while it is null. After that it holds the test id of the last displayed-speed submission,
	 * which stops a second update for the same test.
	 */
	private String mLastTestIdUpdated = null;

	public SmartifiImpl(Context context) {

		mContext = context;

		mExceptionHandler = new ExampleExceptionHandler();

		mExampleInitializationListener = new ExampleSmartifiInitializationListener();
	}

	/**
	 * Returns true after reporting an error to the listener when discovery has not succeeded, and
	 * callers then return at once. For example, getAPInfo called before discoverAgent gets
	 * AgentNotDiscoveredYetException, and GetAPInfo is never called.
	 */
	private boolean checkStatusAndSendError(SmartifiListener listener) {

		SmartifiException exception = null;

		switch(mAgentStatus) {
			case DISCOVER_AGENT_NOT_EXECUTED:
				exception = new AgentNotDiscoveredYetException();
				break;
			case AGENT_NOT_PRESENT:
				exception = new AgentNotPresentException();
				break;
			default:
				break;

		}

		if(exception != null) {
			listener.onError(exception);
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * Builds the tester only once. Later calls keep the first customer, password and environment.
	 */
	private void createSmartifiTesterIfNeeded(String customer, String password, Boolean isProduction) {

		if (mSmartifiTester == null) {
			mSmartifiTester = TesterFactory.createSmartifiTester(mContext, customer, password, isProduction);
			mSmartifiTester.setProgressListener(null);
			mSmartifiTester.setExceptionHandler(mExceptionHandler);
		}
	}

	/**
	 * A cancelled run still counts as running until testFinished clears the cancel flag, so a new
	 * test cannot start in between.
	 */
	private boolean isTestAlreadyRunning() {
		return isTestCanceled || isTestRunning;
	}

	/**
	 * Copies each phase that is not null. A null phase leaves its fields at SpeedTestResult's
	 * defaults: getResultOnError after a download failure with no upload fills only the download
	 * fields. The submission reads the fields mDownloadSpeedTestResult and mUploadSpeedTestResult,
	 * not these parameters; the combined-test callers set those fields to the same objects just
	 * before calling.
	 */
	final SpeedTestResult processResponses(DownloadSpeedTestResult downloadSpeedTestResult, UploadSpeedTestResult uploadSpeedTestResult, boolean trySendResults) {

		SpeedTestResult speedTestResult = new SpeedTestResult();

		if (downloadSpeedTestResult != null) {
			if(downloadSpeedTestResult.getRequest() != null) {
				speedTestResult.setDownloadURL(downloadSpeedTestResult.getRequest().getUrl());
			}
			speedTestResult.setDownloadSpeed(downloadSpeedTestResult.getDownloadTputKbps());
			speedTestResult.setDownloadWanTputKbps(downloadSpeedTestResult.getWanTputKbps());
			speedTestResult.setDownloadWanTputKbpsSamples(downloadSpeedTestResult.getWanTputKbpsSamples());
			speedTestResult.setNormalizedDownloadSpeed(downloadSpeedTestResult.getNormalizedDownloadSpeed());
			speedTestResult.setDownloadLatency(downloadSpeedTestResult.getConnectTimeMs());
			speedTestResult.setDownloadCpuUsage(downloadSpeedTestResult.getCpuUsage());
		}

		if(uploadSpeedTestResult != null) {
			if(uploadSpeedTestResult.getRequest() != null) {
				speedTestResult.setUploadURL(uploadSpeedTestResult.getRequest().getUrl());
			}
			speedTestResult.setUploadSpeed(uploadSpeedTestResult.getUploadTputKbps());
			speedTestResult.setUploadWanTputKbps(uploadSpeedTestResult.getWanTputKbps());
			speedTestResult.setUploadWanTputKbpsSamples(uploadSpeedTestResult.getWanTputKbpsSamples());
			speedTestResult.setUploadServerTputKbps(uploadSpeedTestResult.getServerTputKbps());
			speedTestResult.setUploadServerTputKbpsSamples(uploadSpeedTestResult.getServerTputKbpsSamples());
			speedTestResult.setNormalizedUploadSpeed(uploadSpeedTestResult.getNormalizedUploadSpeed());
			speedTestResult.setUploadLatency(uploadSpeedTestResult.getConnectTimeMs());
			speedTestResult.setUploadCpuUsage(uploadSpeedTestResult.getCpuUsage());
		}

		if(trySendResults) {
			// Results are sent only once the tester reports ready. Otherwise the result is still
			// returned, but nothing is submitted.
			if (mSmartifiTester != null && mSmartifiTester.isReady()) {
				processSubmitTestResponse();
			}
		}

		return speedTestResult;
	}

	/**
	 * Sends the download result alone, tagged with the stored test id, then calls startCheckup.
	 * The service replies through mReceiver to onReceiveResult.
	 */
	private void processSubmitDownloadTestResponse() {

		String testId = BaseBasicTestsStorageManager.getTestId(mContext);
		Intent i = new Intent("android.intent.action.SYNC", null, mContext, BaseCloudcheckSyncServices.class);
		i.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.SUBMIT_DOWNLOAD_SPEED_TEST);
		i.putExtra("SPEED_RESULT", mDownloadSpeedTestResult);
		i.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
		i.putExtra("TEST_ID", testId);
		startService(i);

		mSmartifiTester.startCheckup();
	}

	/**
	 * A test id that matches the last updated one fails at once and starts no service. Otherwise
	 * the displayed speeds are written onto both stored results, both are sent, and
	 * isUpdatingDisplayedSpeed is set. That flag blocks new tests and updates until
	 * onReceiveResult gets a displayed-speed status.
	 */
	private void processSubmitSpeedTestDisplayed(int downloadSpeed, int uploadSpeed) {
		registerAsResultReceiver();
		String testId = BaseBasicTestsStorageManager.getTestId(mContext);

		if (testId.equals(mLastTestIdUpdated)) {
			mUpdateSpeedTestForDisplayListener.onError(new SmartifiException("Speed Test Values Have Already Been Updated."));
			return;
		}

		mLastTestIdUpdated = testId;
		mDownloadSpeedTestResult.setDisplayedDownloadSpeed(downloadSpeed);
		mUploadSpeedTestResult.setDisplayedUploadSpeed(uploadSpeed);
		Intent i = new Intent("android.intent.action.SYNC", null, mContext, BaseCloudcheckSyncServices.class);
		i.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.SUBMIT_DISPLAYED_SPEED);
		i.putExtra("DOWNLOAD_SPEED_RESULT", mDownloadSpeedTestResult);
		i.putExtra("UPLOAD_SPEED_RESULT", mUploadSpeedTestResult);
		i.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
		i.putExtra("TEST_ID", testId);
		startService(i);

		mSmartifiTester.startCheckup();
		BaseCloudcheckLogger.debug("TEST_ID", testId);
		isUpdatingDisplayedSpeed = true;
	}

	private void processSubmitTestResponse() {

		// Replaces the previous test id, so the duplicate check no longer matches it. It also
		// makes the field non-null, which updateSpeedTestForDisplay requires.
		mLastTestIdUpdated = "";
		String testId = BaseBasicTestsStorageManager.getTestId(mContext);
		Intent i = new Intent("android.intent.action.SYNC", null, mContext, BaseCloudcheckSyncServices.class);
		i.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.SUBMIT_AGENT_SPEED_TEST);
		i.putExtra("DOWNLOAD_SPEED_RESULT", mDownloadSpeedTestResult);
		i.putExtra("UPLOAD_SPEED_RESULT", mUploadSpeedTestResult);
		i.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
		i.putExtra("TEST_ID", testId);
		startService(i);

		mSmartifiTester.startCheckup();
		BaseCloudcheckLogger.debug("TEST_ID", testId);
	}

	private void processSubmitUploadTestResponse() {

		String testId = BaseBasicTestsStorageManager.getTestId(mContext);
		Intent i = new Intent("android.intent.action.SYNC", null, mContext, BaseCloudcheckSyncServices.class);
		i.putExtra("SyncConstants.SERVICE_REQUEST_ID", CloudcheckServicesRequest.SUBMIT_UPLOAD_SPEED_TEST);
		i.putExtra("SPEED_RESULT", mUploadSpeedTestResult);
		i.putExtra("SyncConstants.STATUS_RECEIVER", mReceiver);
		i.putExtra("TEST_ID", testId);
		startService(i);

		mSmartifiTester.startCheckup();
	}

	private void registerAsResultReceiver() {

		// Each call adds one to the count, and the result is at least 1: a count of 0 becomes 1,
		// and 2 becomes 3.
		mRegisterAsResultReceiverCount = Math.max(1, ++mRegisterAsResultReceiverCount);

		if(mReceiver != null) {
			mReceiver.setReceiver(this);
		}
	}

	/**
	 * Checks the agent status and any pending displayed-speed update, then clears both download
	 * fields so that no earlier result can be reported or submitted. The receiver is registered
	 * even when trySendResults is false.
	 */
	final void runDownloadTest(final DownloadSpeedTestListener downloadSpeedTestListener, String url, int testDuration, boolean multiStream, final boolean trySendResults) {

		if(checkStatusAndSendError(downloadSpeedTestListener)) {
			return;
		}

		if(isUpdatingDisplayedSpeed) {
			downloadSpeedTestListener.onError(new SmartifiException(mContext.getString(R.string.speed_values_are_being_updated)));
			return;
		}

		registerAsResultReceiver();

		mDownloadResultOnError = null;
		mDownloadSpeedTestResult = null;
		RunDownloadSpeedTest.runDownloadSpeedTest(mContext, new InternalDownloadSpeedTestListener() {

			@Override
			public void onDownloadSpeedResult(DownloadSpeedTestResult downloadSpeedTestResult) {

				// The caller's callback runs before the fields are set. In runSpeedTest that
				// callback starts the upload phase, and the fields are assigned only after it
				// returns.
				downloadSpeedTestListener.onDownloadSpeedResult(downloadSpeedTestResult);
				mDownloadResultOnError = downloadSpeedTestResult;
				mDownloadSpeedTestResult = downloadSpeedTestResult;

				// Single-phase public methods pass true and submit the phase alone. Combined runs
				// pass false and submit the pair later through processResponses.
				if(trySendResults && mSmartifiTester != null) {
					processSubmitDownloadTestResponse();
				}
			}

			@Override
			public void onError(SmartifiException exception) {
				downloadSpeedTestListener.onError(exception);
			}

			@Override
			public void onErrorWithResult(final SmartifiException exception, DownloadSpeedTestResult result) {
				// The partial result is kept for getResultOnError. mDownloadSpeedTestResult stays
				// null, so a display update is refused afterwards.
				mDownloadResultOnError = result;
				downloadSpeedTestListener.onError(exception);
			}
		}, url, testDuration, multiStream, false);
	}

	final void runUploadTest(final UploadSpeedTestListener uploadSpeedTestListener, String url, int testDuration, boolean multiStream, final boolean trySendResults) {

		if(checkStatusAndSendError(uploadSpeedTestListener)) {
			return;
		}

		if(isUpdatingDisplayedSpeed) {
			uploadSpeedTestListener.onError(new SmartifiException(mContext.getString(R.string.speed_values_are_being_updated)));
			return;
		}

		registerAsResultReceiver();

		mUploadResultOnError = null;
		mUploadSpeedTestResult = null;
		RunUploadSpeedTest.runUploadSpeedTest(mContext, new InternalUploadSpeedTestListener() {

			@Override
			public void onError(SmartifiException exception) {
				uploadSpeedTestListener.onError(exception);
			}

			@Override
			public void onErrorWithResult(final SmartifiException exception, UploadSpeedTestResult result) {
				mUploadResultOnError = result;
				uploadSpeedTestListener.onError(exception);
			}

			@Override
			public void onUploadSpeedResult(UploadSpeedTestResult uploadSpeedTestResult) {

				uploadSpeedTestListener.onUploadSpeedResult(uploadSpeedTestResult);
				mUploadResultOnError = uploadSpeedTestResult;
				mUploadSpeedTestResult = uploadSpeedTestResult;

				if(trySendResults && mSmartifiTester != null) {
					processSubmitUploadTestResponse();
				}
			}
		}, url, testDuration, multiStream, false);
	}

	private void startService(Intent i) {
		mContext.startService(i);
	}

	/**
	 * Clears the running flag. If the run was cancelled, it cleans the tester and reports
	 * onSpeedTestCancelled, and only then clears the cancel flag, so getStatus reports 2 until
	 * this point.
	 */
	final void testFinished(SpeedTestListener speedTestListener) {

		isTestRunning = false;

		if(isTestCanceled) {
			if (mSmartifiTester != null) {
				mSmartifiTester.clean();
			}
		}

		if (isTestCanceled) {
			speedTestListener.onSpeedTestCancelled();
		}

		isTestCanceled = false;
	}

	/**
	 * Does nothing before initialize. The count never goes below zero, and the receiver is
	 * detached only at zero: with two registrations, one reply leaves the count at 1 and the
	 * receiver still attached.
	 */
	private void unregisterAsResultReceiver() {

		if(mReceiver != null) {

			mRegisterAsResultReceiverCount = Math.max(0, --mRegisterAsResultReceiverCount);

			if(mRegisterAsResultReceiverCount == 0) {
				mReceiver.setReceiver(null);
			}
		}
	}

	/**
	 * Only sets a flag. No phase is stopped here; the combined tests check the flag when a phase
	 * result arrives. The call is ignored when no test is running.
	 */
	@Override
	public void cancelTest() {
		if (isTestRunning) {
			isTestCanceled = true;
		}
	}

	/**
	 * Replaces any earlier listener. The discovery outcome goes through the wrapper so that
	 * mAgentStatus is updated first.
	 */
	@Override
	public void discoverAgent(AgentDiscoveryListener discoveryListener) {
		mAgentDiscoveryListener = discoveryListener;
		DiscoverAgent.discoverAgent(mContext, mAgentDiscoveryListenerWrapper);
	}

	@Override
	public void finish() {
		if (mSmartifiTester != null) {
			mSmartifiTester.clean();
		}
	}

	@Override
	public void getAPInfo(GetAPInfoListener getAPInfoListener) {

		if(checkStatusAndSendError(getAPInfoListener)) {
			return;
		}

		GetAPInfo.getAPInfo(mContext, getAPInfoListener);
	}

	@Override
	public void getAgentVersion(GetAgentVersionListener getAgentVersionListener) {

		if(checkStatusAndSendError(getAgentVersionListener)) {
			return;
		}

		GetAgentVersion.getAgentVersion(mContext, getAgentVersionListener);
	}

	@Override
	public void getDeviceId(GetDeviceIdListener getDeviceIdListener) {

		if(checkStatusAndSendError(getDeviceIdListener)) {
			return;
		}

		GetDeviceId.getDeviceId(mContext, getDeviceIdListener);
	}

	@Override
	public void getLastSpeedTestResult(SpeedTestListener speedTestListener) {

		if(checkStatusAndSendError(speedTestListener)) {
			return;
		}

		GetLastSpeedTestResult.getLastSpeedTestResult(mContext, speedTestListener);
	}

	/**
	 * Builds a result from whatever the last phases left, without sending it. Either phase may be
	 * missing.
	 */
	@Override
	public SpeedTestResult getResultOnError() {
		return processResponses(mDownloadResultOnError, mUploadResultOnError, false);
	}

	@Override
	public void getStationDevices(StationDevicesListener stationDevicesListener) {

		if(checkStatusAndSendError(stationDevicesListener)) {
			return;
		}

		GetStationDevices.getStationDevices(mContext, stationDevicesListener);
	}

	/**
	 * Cancellation wins over running, so 2 means cancelled but not yet finished, 1 means running
	 * and 0 means idle.
	 */
	@Override
	public int getStatus() {

		if(isTestCanceled) {
			return 2;
		}
		else if(isTestRunning) {
			return 1;
		}
		else {
			return 0;
		}
	}

	/**
	 * Goes through getDeviceId, so it also needs discovery to have succeeded. Otherwise the
	 * listener gets the discovery error, and no receiver or tester is created. Each success
	 * creates a new receiver bound to the callback thread's looper, while the tester is created
	 * only on the first success.
	 */
	@Override
	public void initialize(final SmartifiInitializeListener listener, final String customer, final String password, final Boolean isProduction) {

		getDeviceId(new GetDeviceIdListener() {

			@Override
			public void onError(SmartifiException exception) {
				listener.onError(exception);
			}

			@Override
			public void onSuccess(String deviceId) {
				mDeviceId = deviceId;

				/* ----- Setup Smartifi Test Service ----- */
				mReceiver = new DetachableResultReceiver(new Handler());
				mSmartifiInitializeListener = listener;
				createSmartifiTesterIfNeeded(customer, password, isProduction);
				// Readiness or failure comes back later through mExampleInitializationListener or
				// mExceptionHandler, not through this call.
				mSmartifiTester.initialize(mContext, "test.smartifi.id", "", mExampleInitializationListener, null, mDeviceId);
			}
		});
	}

	@Override
	public void notifyNetworkChange() {
		// Resets the shared IP manager first, then notifies the device manager built on that same
		// IP manager.
		StoreManager storeManager = StoreManager.getSharedInstance(mContext);
		WifiIpManager wifiIpManager = WifiIpManager.getSharedInstance(mContext, storeManager);
		wifiIpManager.reset();
		WifiDeviceManager.getSharedInstance(wifiIpManager).notifyNetworkChange();
	}

	/**
	 * Every status except the default releases one receiver registration. The displayed-speed
	 * statuses also notify the update listener before clearing isUpdatingDisplayedSpeed.
	 */
	@Override
	public void onReceiveResult(SyncStatus status, Bundle resultData) {

		switch (status) {
		case STATUS_DISPLAYED_SPEED_ERROR:
			// The service's ERROR_TYPE string becomes the exception message.
			mUpdateSpeedTestForDisplayListener.onError(new SmartifiException(resultData.getString("ERROR_TYPE")));
			unregisterAsResultReceiver();
			isUpdatingDisplayedSpeed = false;
			break;
		case STATUS_DISPLAYED_SPEED_FINISHED:
			mUpdateSpeedTestForDisplayListener.onSuccess();
			unregisterAsResultReceiver();
			isUpdatingDisplayedSpeed = false;
			break;
		case STATUS_ERROR:
			unregisterAsResultReceiver();
			break;
		case STATUS_FINISHED:
			unregisterAsResultReceiver();
			break;
		default:
			break;
		}
	}

	@Override
	public void runDownloadSpeedTest(final DownloadSpeedTestListener downloadSpeedTestListener, String url, int testDuration) {
		// Single-stream download with no reachability check. The result is submitted on its own.
		runDownloadTest(downloadSpeedTestListener, url, testDuration, false, true);
	}

	/**
	 * Checks reachability first. Agent status is checked afterwards, inside runDownloadTest, and
	 * url and duration are left as null and 0.
	 */
	@Override
	public void runMultiStreamDownloadSpeedTest(final DownloadSpeedTestListener downloadSpeedTestListener) {

		new InternetCheck(new Consumer() {
			@Override
			public void accept(Boolean result) {
				if(result) {
					runDownloadTest(downloadSpeedTestListener, null, 0, true, true);
				} else {
					isTestRunning = false;

					downloadSpeedTestListener.onError(new NoInternetAccessException());
				}
			}
		});
	}

	/**
	 * Checks status and whether a test is running, then sets isTestRunning before the asynchronous
	 * reachability check, so a second call made meanwhile gets TestAlreadyRunningException.
	 */
	@Override
	public void runMultiStreamSpeedTest(final SpeedTestListener speedTestListener) {

		if(checkStatusAndSendError(speedTestListener)) {

			return;
		}

		if (isTestRunning || isTestCanceled) {
			speedTestListener.onError(new TestAlreadyRunningException());
			return;
		}

		isTestRunning = true;

		new InternetCheck(new Consumer() {
			@Override
			public void accept(Boolean result) {
				if(result) {
					// Clears the results from a previous run, so getResultOnError reflects only
					// this run.
					mDownloadResultOnError = null;
					mUploadResultOnError = null;
					BaseCloudcheckLogger.debug("runMultiStreamSpeedTest", "before runDownloadTest");

					// Waits 2500 ms before the download phase, and again before the upload phase,
					// without holding up the main thread.
					new Handler().postDelayed(() -> runDownloadTest(new DownloadSpeedTestListener() {
						@Override
						public void onDownloadSpeedResult(final DownloadSpeedTestResult downloadSpeedTestResult) {
							BaseCloudcheckLogger.debug("runMultiStreamSpeedTest", "onDownloadSpeedResult");
							// Cancellation is seen only here, when a phase result arrives. The run
							// ends with onSpeedTestCancelled alone, and the upload phase never
							// starts.
							if (isTestCanceled) {
								testFinished(speedTestListener);
								return;
							}
							mDownloadSpeedTestResult = downloadSpeedTestResult;

							// Both phases pass trySendResults false, so neither is submitted
							// alone. The pair is sent once, through processResponses, after the
							// upload phase.
							new Handler().postDelayed(() -> runUploadTest(new UploadSpeedTestListener() {
								@Override
								public void onError(SmartifiException exception) {
									BaseCloudcheckLogger.debug("runMultiStreamSpeedTest exception", exception.toString());
									// An error in either phase calls onLatencyTestTriggered on
									// listeners that implement MultiThreadSpeedTestListener, and
									// then finishes the run.
									if(speedTestListener instanceof MultiThreadSpeedTestListener) {
										((MultiThreadSpeedTestListener)speedTestListener).onLatencyTestTriggered();
									}
									// Finishing before onError lets getStatus report idle from
									// inside the error callback.
									testFinished(speedTestListener);
									speedTestListener.onError(exception);
								}

								@Override
								public void onUploadSpeedResult(UploadSpeedTestResult uploadSpeedTestResult) {
									BaseCloudcheckLogger.debug("runMultiStreamSpeedTest", "onUploadSpeedResult");
									if (isTestCanceled) {
										testFinished(speedTestListener);
										return;
									}
									// The upload field is set before processResponses, because the
									// submission reads the fields and not the arguments.
									mUploadSpeedTestResult = uploadSpeedTestResult;
									testFinished(speedTestListener);
									speedTestListener.onSpeedResult(processResponses(downloadSpeedTestResult, uploadSpeedTestResult, true));
								}
							}, null, 0, true, false), 2500);
						}
						@Override
						public void onError(SmartifiException exception) {
							BaseCloudcheckLogger.debug("runMultiStreamSpeedTest exception", exception.toString());
							if(speedTestListener instanceof MultiThreadSpeedTestListener) {
								((MultiThreadSpeedTestListener)speedTestListener).onLatencyTestTriggered();
							}
							testFinished(speedTestListener);
							speedTestListener.onError(exception);
						}
					}, null, 0, true, false), 2500);
				} else {
					// No phase ran, so the flag set before the check is cleared here.
					isTestRunning = false;

					speedTestListener.onError(new NoInternetAccessException());
				}
			}
		});
	}

	@Override
	public void runMultiStreamUploadSpeedTest(final UploadSpeedTestListener uploadSpeedTestListener) {

		// Same as the multi-stream download: reachability first, then one upload phase that is
		// submitted on its own.
		new InternetCheck(new Consumer() {
			@Override
			public void accept(Boolean result) {
				if(result) {
					runUploadTest(uploadSpeedTestListener, null, 0, true, true);
				} else {
					isTestRunning = false;

					uploadSpeedTestListener.onError(new NoInternetAccessException());
				}
			}
		});
	}

	/**
	 * Runs download then upload with no reachability check and no delay, starting the upload from
	 * the download callback. The pair is submitted only once both phases succeed.
	 */
	@Override
	public void runSpeedTest(final SpeedTestListener speedTestListener, final String url, final int testDuration) {

		if(checkStatusAndSendError(speedTestListener)) {
			return;
		}

		if (isTestAlreadyRunning()) {
			speedTestListener.onError(new SmartifiException("Test Already Running"));
			return;
		}

		isTestRunning = true;
		runDownloadTest(new DownloadSpeedTestListener() {

			@Override
			public void onError(SmartifiException exception) {

				isTestRunning = false;
				// With the download already cleared by runDownloadTest, a failed run leaves both
				// results null. A later updateSpeedTestForDisplay then reports
				// must_run_speed_test.
				mUploadSpeedTestResult = null;
				testFinished(speedTestListener);
				speedTestListener.onError(exception);
			}

			@Override
			public void onDownloadSpeedResult(final DownloadSpeedTestResult downloadSpeedTestResult) {

				mDownloadSpeedTestResult = downloadSpeedTestResult;
				runUploadTest(new UploadSpeedTestListener() {
					@Override
					public void onError(SmartifiException exception) {

						isTestRunning = false;
						testFinished(speedTestListener);
						speedTestListener.onError(exception);
					}

					@Override
					public void onUploadSpeedResult(UploadSpeedTestResult uploadSpeedTestResult) {

						isTestRunning = false;
						mUploadSpeedTestResult = uploadSpeedTestResult;
						testFinished(speedTestListener);
						// Passing true submits the pair if the tester is ready.
						speedTestListener.onSpeedResult(processResponses(downloadSpeedTestResult, uploadSpeedTestResult, true));

					}
				}, url, testDuration, false, false);
			}
		}, url, testDuration, false, false);
	}

	@Override
	public void runUploadSpeedTest(UploadSpeedTestListener uploadSpeedTestListener, String url, int testDuration) {
		// Single-stream upload, submitted on its own.
		runUploadTest(uploadSpeedTestListener, url, testDuration, false, true);
	}

	@Override
	public void setConnectivityVerificationTimeOut(int connectivityVerificationTimeOut) {

		// Stored, and passed on only to a tester that already exists.
		mConnectivityVerificationTimeOut = connectivityVerificationTimeOut;

		if (mSmartifiTester != null) {
			mSmartifiTester.setConnectivityVerificationTimeOut(mConnectivityVerificationTimeOut);
		}
	}

	@Override
	public void setConnectivityVerificationURL(String url) throws MalformedURLException {

		// The field is set before validation. An invalid URL throws, but it stays stored, and the
		// tester is left unchanged.
		mConnectivityVerificationURL = url;

		if (!URLUtil.isValidUrl(mConnectivityVerificationURL)) {
			throw new MalformedURLException(mConnectivityVerificationURL);
		}

		if (mSmartifiTester != null) {
			mSmartifiTester.setConnectivityVerificationURL(mConnectivityVerificationURL);
		}
	}

	@Override
	public void triggerLatencyTest(LatencyTestListener latencyTestListener) {

		if(checkStatusAndSendError(latencyTestListener)) {
			return;
		}

		// The listener is told right after the trigger call returns, not when the test completes.
		TriggerLatencyTest.triggerLatencyTest(mContext);
		latencyTestListener.onLatencyTestTriggered();
	}

	@Override
	public void updateSpeedTestForDisplay(int downloadSpeed, int uploadSpeed, UpdateSpeedTestForDisplayListener updateSpeedTestForDisplayListener) {

		// Checks run in order: an update in progress, then tester readiness, then a completed
		// combined submission and both results, then negative values. For example, a call before
		// any combined test fails at the third check. The listener is stored only after the first
		// three checks pass, and zero values are accepted.
		if(isUpdatingDisplayedSpeed) {
			updateSpeedTestForDisplayListener.onError(new SmartifiException(mContext.getString(R.string.speed_values_are_being_updated)));
			return;
		}

		if (mSmartifiTester == null || !mSmartifiTester.isReady()) {
			updateSpeedTestForDisplayListener.onError(new SmartifiException(mContext.getString(R.string.smartifi_not_initialized)));

		} else {

			if (mLastTestIdUpdated == null || mDownloadSpeedTestResult == null || mUploadSpeedTestResult == null) {
				updateSpeedTestForDisplayListener.onError(new SmartifiException(mContext.getString(R.string.must_run_speed_test)));
				return;
			}

			mUpdateSpeedTestForDisplayListener = updateSpeedTestForDisplayListener;

			if(downloadSpeed < 0 || uploadSpeed < 0) {
				updateSpeedTestForDisplayListener.onError(new SmartifiException(mContext.getString(R.string.at_least_one_must_be_valid)));
				return;
			}

			processSubmitSpeedTestDisplayed(downloadSpeed, uploadSpeed);
		}
	}

	@Override
	public void runSpeedTest(final SpeedTestListener speedTestListener) {
		// Uses the default URL (null) and DEFAULT_TEST_DURATION.
		runSpeedTest(speedTestListener, null, DEFAULT_TEST_DURATION);
	}
}
