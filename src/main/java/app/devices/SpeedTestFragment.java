/*
 * Drives a speed-check screen that measures broadband speed through SpeedTestServiceClient's
 * Smartifi test and then wireless speed, animating cloud, modem, wire and device icons as each
 * stage runs. On creation, if Wi-Fi is the active network, it asks the gateway for hosts, health
 * checks, cable-modem rates, the host's band and channel, and RSSI, and runs a ping. The results
 * go into the shared testState. The broadband test starts only after both the Weldabex agent check
 * passes and a health-check reply has arrived, and test results come back as local broadcasts.
 * updateResults closes the screen once testState is complete, two results are counted and Wi-Fi is
 * still up. Error paths show a troubleshooting or Wi-Fi-lost dialog, and finishActivity closes the
 * screen at most once.
 */
package app.devices;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.core.content.ContextCompat;
import app.db.HealthCheckDao;
import app.db.HealthCheckRecord;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetWeldabexAgentRsp;
import com.sylelin.entities.gateway.GetCmSysInfoRsp;
import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetRadioRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;

import com.tallaren.gateway.R;
import com.tallaren.gateway.speedtest.smartifi.SpeedTestServiceClient;

import app.gateway.AppPreferences;

import speedtest.DeviceViewHolder;
import speedtest.SpeedTestEvaluator;
import speedtest.SpeedTestResult2;
import speedtest.SpeedTestStatus;

import app.dialog.TroubleshootDialog;
import app.dialog.WifiIssueDialog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import com.tallaren.gateway.ui.views.AnimationEnder;

import app.util.AppLog;
import app.util.CommonUtils;

import api.gateway.GatewayManager;

import app.store.HostsInfoStore;

public class SpeedTestFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Shared result holder created in initSpeedTester and reset in startAllTests; gateway replies,
	 * health checks and the ping task write fields into it and call the matching update method,
	 * and its isComplete() decides broadSpeedReady.
	 */
	private SpeedTestStatus testState;
	/**
	 * Broadband result rounded to an int by onSmartifiResult; zero means a failed or missing
	 * result and, with broadband enabled and Wi-Fi up, makes showBroadSpeedResult report an error
	 * and close.
	 */
	private int broadSpeed = 0;

	private int wifiSpeed = 0;
	private View wifiSpeedProgress;
	private View wifiSpeedArrow;
	private TextView wifiSpeedText;
	private TextView wifiSpeedUnitText;

	private TextView test2Text;
	private TextView test2ContentText;

	private View broadSpeedProgress;
	private View broadSpeedArrow;
	private TextView broadSpeedText;
	private TextView broadSpeedUnitText;

	private TextView test1Text;
	private TextView test1ContentText;

	private ImageView cloudImage;
	private ImageView wiredImage;
	private ImageView modemImage;
	private ImageView wirelessImage;
	private ImageView deviceImage;
	private ImageView rectangleImage;
	private View rootView;
	/**
	 * Cleared when the health checks contain a "401" entry; checkAllTestsDone then skips the
	 * Smartifi test and showBroadSpeedResult shows the offline label instead of a number.
	 */
	private boolean broadSpeedEnabled = true;
	/**
	 * Both started flags let stopSpeedTests stop only tests that were begun; wirelessTestStarted
	 * also keeps startWirelessTest from requesting the Wi-Fi test twice.
	 */
	private boolean smartifiTestStarted = false;
	private boolean wirelessTestStarted = false;
	private TroubleshootDialog errorDialog;
	/**
	 * Both gates must be true before checkAllTestsDone starts any test: one is set when the agent
	 * reply passes, the other as soon as any health-check reply arrives, success or not.
	 */
	private boolean weldabexEnabled = false;
	private boolean healthChecksLoaded = false;
	/**
	 * Counts finished results: the shown broadband result, a Wi-Fi result and a Wi-Fi timeout each
	 * add one, and updateResults waits for at least two.
	 */
	private int resultCount = 0;
	/**
	 * Copy of testState.isComplete() taken in refreshTestState; updateResults ends nothing while
	 * it is false.
	 */
	private boolean broadSpeedReady = false;
	/**
	 * Makes showBroadSpeedResult run its body once, so whichever of the broadcast result or the
	 * timeout comes second is ignored; the timeout also reads it to see whether a result came.
	 */
	private boolean broadSpeedShown = false;
	/**
	 * Set by any Wi-Fi result so the wireless timeout does nothing; wifiSpeedOk is the value
	 * refreshTestState passes to updateResults.
	 */
	private boolean wifiSpeedDone = false;
	private boolean wifiSpeedOk = false;
	/**
	 * Guards finishActivity so onBackPressed reaches the activity once even when several paths end
	 * the run.
	 */
	private boolean exiting = false;
	/**
	 * errorShown is shared by the disabled, not-available and Wi-Fi-lost dialogs and also blocks
	 * the test-error dialog; errorDialogShown is cleared again when that error dialog is
	 * dismissed, letting it show once more.
	 */
	private boolean errorShown = false;
	private boolean errorDialogShown = false;

	/**
	 * Receives results from the speed-test service through LocalBroadcastManager; results are
	 * ignored once the fragment has no activity.
	 */
	private BroadcastReceiver speedTestReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() != null && intent != null && intent.getAction() != null) {
				switch (intent.getAction()) {
					case "com.tallaren.gateway-action_receiver_smartifi_test": {
						SpeedTestResult2 result = (SpeedTestResult2) intent
								.getSerializableExtra("com.tallaren.gateway-action_receiver_smartifi_extra");
						onSmartifiResult(result);
						break;
					}
					case "com.tallaren.gateway-action_receiver_wifi_test": {
						if (getActivity() == null) {
							return;
						}
						DeviceViewHolder result = (DeviceViewHolder) intent
								.getSerializableExtra("com.tallaren.gateway-action_receiver_wifi_extra");
						onWifiResult(result);
						break;
					}
				}
			}
		}
	};
	/**
	 * System connectivity receiver: when the active network is no longer Wi-Fi, it zeroes the
	 * stored service results, dismisses any open error dialog and shows the Wi-Fi-lost dialog,
	 * whose dismissal closes the screen.
	 */
	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getActivity() != null && intent != null
					&& ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				if (!isWifiConnected()) {
					resetBroadSpeed();
					if (errorDialog != null) {
						errorDialog.dismiss();
					}
					showWifiLost();
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_speed_testing, container,
				false);

		// Views are bound and the first animations start in either case; receivers and requests
		// are set up only when Wi-Fi is the active network, otherwise the Wi-Fi-lost dialog ends
		// the run.
		bindViews();
		initSpeedTester();
		if (!isWifiConnected()) {
			resetBroadSpeed();
			showWifiLost();
		} else {
			registerTestReceivers();
			registerConnectivityReceiver();

			// The hosts-info chain ends in the Weldabex agent check, while startAllTests feeds the
			// health checks and measurements; the two chains meet in checkAllTestsDone.
			fetchHostsInfo();

			startAllTests();
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// When Wi-Fi was down at creation neither receiver was registered; the catch absorbs the
		// IllegalArgumentException that Context.unregisterReceiver throws for a receiver it does
		// not know.
		try {
			LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(speedTestReceiver);
		} catch (IllegalArgumentException err) {
			err.printStackTrace();
		}
		try {
			getActivity().unregisterReceiver(connectivityReceiver);
		} catch (IllegalArgumentException iax) {
			iax.printStackTrace();
		}
	}

	private void bindViews() {
		setupTitleBarColor(getString(R.string.speed_checking));
		broadSpeedArrow = rootView.findViewById(R.id.broadSpeedArrow);
		broadSpeedProgress = rootView.findViewById(R.id.modemSpeedProgress);
		broadSpeedText = (TextView) rootView
				.findViewById(R.id.broadSpeedText);
		broadSpeedUnitText = (TextView) rootView
				.findViewById(R.id.broadSpeedUnitText);

		wifiSpeedProgress = rootView.findViewById(R.id.wifiSpeedProgress);
		wifiSpeedArrow = rootView.findViewById(R.id.wifiSpeedArrow);
		wifiSpeedText = (TextView) rootView.findViewById(R.id.wifiSpeedText);
		wifiSpeedUnitText = (TextView) rootView.findViewById(R.id.wifiSpeedUnitText);

		cloudImage = (ImageView) rootView.findViewById(R.id.cloudImg);
		wiredImage = (ImageView) rootView.findViewById(R.id.wiredImg);
		modemImage = (ImageView) rootView.findViewById(R.id.modemImg);
		wirelessImage = (ImageView) rootView.findViewById(R.id.wirelessImg);
		deviceImage = (ImageView) rootView.findViewById(R.id.deviceImg);
		rectangleImage = (ImageView) rootView.findViewById(R.id.rectangleImg);

		test1Text = (TextView) rootView.findViewById(R.id.test1Text);
		test1ContentText = (TextView) rootView
				.findViewById(R.id.test1ContentText);
		test2Text = (TextView) rootView.findViewById(R.id.test2Text);
		test2ContentText = (TextView) rootView
				.findViewById(R.id.test2ContentText);

		rootView.findViewById(R.id.cancel).setOnClickListener(this);
		// The root view must be focusable and focused for the key listener below to receive the
		// back key.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener((v, keyCode, event) -> isBackKey(v, keyCode, event));

		showInitialState();
	}

	// Consumes the back key so the test cannot be left by it
	private static boolean isBackKey(View v, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}

	private void initSpeedTester() {
		testState = SpeedTestStatus.getInstance().create();
	}

	private void showInitialState() {
		// Both style calls share rectangleImage, so the broadband call must come last to leave the
		// highlight on the left side.
		setBroadSpeedVisibility(false);
		setWifiStatusStyle(false);
		setBroadSpeedStatusStyle(true);
		animateCloudIcon();
		showWiredStart();
		animateModemIcon();
	}

	private void animateCloudIcon() {
		cloudImage.setImageResource(R.drawable.cloud_in);
		AnimationDrawable cloudAnim = (AnimationDrawable) cloudImage.getDrawable();
		cloudAnim.start();
	}

	private void showWiredStart() {

		wiredImage.setImageResource(R.drawable.wired_start);
		final AnimationDrawable startAnim = (AnimationDrawable) wiredImage.getDrawable();
		AnimationEnder ender = new AnimationEnder(startAnim) {

			@Override
			public void onAnimationFinished() {
				showWiredLoading();
			}

		};
		// The ender is stored as the current wired animation so showWiredOffline or
		// finishWiredLoading can stop it; when it finishes it swaps in the loading frames.
		wiredAnimation = ender;
		ender.start();

	}

	private AnimationDrawable wiredAnimation;

	private void showWiredLoading() {
		wiredImage.setImageResource(R.drawable.wired_loading);
		wiredAnimation = (AnimationDrawable) wiredImage.getDrawable();
		wiredAnimation.start();
	}

	private void showWiredSuccess() {
		wiredImage.setImageResource(R.drawable.wired_success);
		wiredAnimation = (AnimationDrawable) wiredImage.getDrawable();
		wiredAnimation.start();
	}

	/**
	 * Stops whichever wired animation is current before showing the static offline image.
	 */
	private void showWiredOffline() {
		if (wiredAnimation != null) {
			wiredAnimation.stop();
		}
		wiredImage.setImageResource(R.drawable.wired_offline);
	}

	private AnimationDrawable wirelessAnimation;

	private void showWirelessLoading() {
		wirelessImage.setImageResource(R.drawable.wireless_loading);
		wirelessAnimation = (AnimationDrawable) wirelessImage.getDrawable();
		wirelessAnimation.start();
	}

	private void showWirelessStart() {

		wirelessImage.setImageResource(R.drawable.wireless_start);
		final AnimationDrawable startAnim = (AnimationDrawable) wirelessImage.getDrawable();
		AnimationEnder ender = new AnimationEnder(startAnim) {

			@Override
			public void onAnimationFinished() {
				showWirelessLoading();
			}

		};
		wirelessAnimation = ender;
		ender.start();

	}

	private void showWirelessSuccess() {
		wirelessImage.setImageResource(R.drawable.wireless_success);
		wirelessAnimation = (AnimationDrawable) wirelessImage.getDrawable();
		wirelessAnimation.start();
	}

	private void animateModemIcon() {
		modemImage.setImageResource(R.drawable.modem_in);
		AnimationDrawable modemAnim = (AnimationDrawable) modemImage.getDrawable();
		modemAnim.start();
	}

	/**
	 * Moves the screen to the wireless stage: Wi-Fi speed back to its progress state, highlight to
	 * the right, modem and device icons animating, and the wireless start animation handing over
	 * to loading.
	 */
	private void showSmartifiStart() {
		setWifiSpeedVisibility(false);
		setWifiStatusStyle(true);
		animateModemIcon();
		showWirelessStart();
		animateDeviceIcon();
	}

	private void animateDeviceIcon() {
		deviceImage.setImageResource(R.drawable.device_in);
		AnimationDrawable deviceAnim = (AnimationDrawable) deviceImage.getDrawable();
		deviceAnim.start();
	}

	/**
	 * true shows number, arrow and unit and hides the progress view but keeps its space
	 * (INVISIBLE); false shows progress and removes the other three from the layout (GONE).
	 */
	private void setWifiSpeedVisibility(boolean value) {
		wifiSpeedProgress.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
		wifiSpeedArrow.setVisibility(value ? View.VISIBLE : View.GONE);
		wifiSpeedText.setVisibility(value ? View.VISIBLE : View.GONE);
		wifiSpeedUnitText.setVisibility(value ? View.VISIBLE : View.GONE);
	}

	private void setBroadSpeedVisibility(boolean value) {
		broadSpeedProgress.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
		broadSpeedArrow.setVisibility(value ? View.VISIBLE : View.GONE);
		broadSpeedText.setVisibility(value ? View.VISIBLE : View.GONE);
		broadSpeedUnitText.setVisibility(value ? View.VISIBLE : View.GONE);
	}

	/**
	 * on draws the broadband label in grey_medium with its content in grey_light; off switches
	 * them to grey_light and grey_low. Colours are skipped without an activity, but the rectangle
	 * is still updated.
	 */
	private void setBroadSpeedStatusStyle(boolean on) {
		if (on) {
			rectangleImage.setVisibility(View.VISIBLE);
			rectangleImage.setImageResource(R.drawable.background_rectangle_left);			
		} else {
			rectangleImage.setVisibility(View.INVISIBLE);
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		test1Text.setTextColor(ContextCompat.getColor(activity, on ? R.color.grey_medium : R.color.grey_light));
		test1ContentText.setTextColor(ContextCompat.getColor(activity, !on ? R.color.grey_low : R.color.grey_light));
	}

	private void setWifiStatusStyle(boolean on) {
		if (on) {
			rectangleImage.setVisibility(View.VISIBLE);
			rectangleImage.setImageResource(R.drawable.background_rectangle_right);			
		} else {
			rectangleImage.setVisibility(View.INVISIBLE);
		}
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		test2Text.setTextColor(ContextCompat.getColor(activity, on ? R.color.grey_medium : R.color.grey_light));
		test2ContentText.setTextColor(ContextCompat.getColor(activity, !on ? R.color.grey_low : R.color.grey_light));
	}

	private void startAllTests() {
		// reset runs before the four independent requests, which may reply in any order; each
		// reply calls refreshTestState so the last one to finish can complete the run.
		testState.reset();
		fetchHealthChecks();
		fetchCmSysInfo();
		fetchHostConnectType();
		startPing();
	}

	/**
	 * The host id comes from preferences; the host's connect type becomes the band passed to
	 * fetchRadioInfo.
	 */
	private void fetchHostConnectType() {
		String hostId = currentHostId();
		GatewayManager.getInstance().getHost(getActivity(), (code, data) -> onHostConnectTypeResponse(code, data), hostId);
	}

	private void fetchRssi() {
		String hostId = currentHostId();
		GatewayManager.getInstance().getHost(getActivity(), (code, data) -> onRssiResponse(code, data), hostId);
	}

	private void fetchHostsInfo() {
		GatewayManager.getInstance().getHostsInfo(getActivity(), (code, data) -> onHostsInfoResponse(code, data));
	}

	private void fetchHealthChecks() {
		GatewayManager.getInstance().getHealthChecks(getActivity(), (code, data) -> onHealthChecksResponse(code, data));
	}

	private void fetchCmSysInfo() {
		GatewayManager.getInstance().getCmSysInfo(getActivity(), new GatewayResponse.Callback<GetCmSysInfoRsp>() {
			@Override
			public void onError(int code, String message) {
				if (getActivity() == null) {
					return;
				}

				refreshTestState();
			}

			@Override
			public void onSuccess(GetCmSysInfoRsp response) {
				if (getActivity() == null) {
					return;
				}

				try {
					// A missing or unparsable rate (Float.parseFloat throws on null or non-numeric
					// text) is stored as 0 instead of aborting, so the upstream rate below is
					// still handled.
					float speed = Float.parseFloat(response.DsDataRate);
					speed = SpeedTestEvaluator.convertDownstreamRate(speed);
					testState.downstreamRate = speed;
					testState.updateDownstreamRate();
				} catch (Exception err) {
					err.printStackTrace();
					testState.downstreamRate = 0;
					testState.updateDownstreamRate();
				}

				try {
					float speed = Float.parseFloat(response.UsDataRate);
					speed = SpeedTestEvaluator.convertUpstreamRate(speed);
					testState.upstreamRate = speed;
					testState.updateUpstreamRate();
				} catch (Exception err) {
					err.printStackTrace();
					testState.upstreamRate = 0;
					testState.updateUpstreamRate();
				}

				refreshTestState();
			}
		});

	}

	private void onHostConnectTypeResponse(int code, GetHostRsp data) {
		if (getActivity() == null) {
			return;
		}

		// Without a connect type no radio request is made; an empty channel string is published so
		// the state can still progress.
		if (data == null || data.connectType == null) {
			testState.channelInfo = "";
			testState.updateChannelInfo();

			refreshTestState();
		} else {
			fetchRadioInfo(data.connectType);
		}
	}

	private void fetchRadioInfo(final String band) {
		GatewayManager.getInstance().getRadio(getActivity(), (code, data) -> onRadioResponse(band, code, data), band);
	}

	private void onRadioResponse(String band, int code, GetRadioRsp data) {
		if (getActivity() == null) {
			return;
		}

		// Only a 200 reply with errCode "000" and a channel writes channelInfo, built as band
		// name, comma, the channel label and the channel; otherwise the earlier value is kept but
		// still published.
		if (getActivity() != null && code == HttpURLConnection.HTTP_OK
				&& data != null && "000".equals(data.errCode) && data.wlsChannel != null) {
			String dialogContent = CommonUtils.getBandName(band) + ", "
					+ getString(R.string.channel) + " " + data.wlsChannel;
			testState.channelInfo = dialogContent;
		}

		testState.updateChannelInfo();

		refreshTestState();
	}

	private void onHostsInfoResponse(int code, GetHostsInfoRsp data) {
		if (getActivity() == null) {
			return;
		}

		// A valid host list is saved to HostsInfoStore before checkHostGroup loads it back; on any
		// failure the group check is skipped and the agent is queried directly.
		if (code == HttpURLConnection.HTTP_OK && data != null
				&& "000".equals(data.errCode) && data.Hosts_List != null) {
			HostsInfoStore requester = new HostsInfoStore(getActivity());
			requester.save(data);

			checkHostGroup();
		} else {
			fetchWeldabexAgent();
		}
	}

	private void onHealthChecksResponse(int code, HealthChecksRsp data) {
		// Set before the activity check so the gate in checkAllTestsDone counts a reply even when
		// it failed.
		healthChecksLoaded = true;

		if (getActivity() == null) {
			return;
		}

		if (code == HttpURLConnection.HTTP_OK && data != null
				&& "000".equals(data.errCode)) {
			broadcastConnected(true);
			handleHealthChecks(data.Issue_List);
		} else {
			// A failed health-check request ends the whole run instead of going on with partial
			// data.
			broadcastConnected(false);
			resetBroadSpeed();

			finishActivity();
		}
	}

	private void fetchWeldabexAgent() {
		GatewayManager.getInstance().getWeldabexAgent(getActivity(), (code, data) -> onWeldabexAgentResponse(code, data));
	}

	private void onWeldabexAgentResponse(int code, GetWeldabexAgentRsp data) {
		if (getActivity() == null) {
			return;
		}

		// A failed request does not block the test; only a reply without an enabled agent does
		if (code == HttpURLConnection.HTTP_OK && (data == null
				|| data.errCode == null || !data.errCode.equals("000")
				|| data.enable == null || !data.enable.equals("ON"))) {
			// Example: code 200 with enable "OFF" shows the disabled dialog, while code 500 falls
			// to the else branch and the run proceeds.
			resetBroadSpeed();
			if (!errorShown) {
				TroubleshootDialog dialog = TroubleshootDialog
						.newInstanceWithListener(
								TroubleshootDialog.TroubleshootType.TestDisabled,
								errorType -> exitOnDismiss(errorType));

				dialog.showDialog(getFragmentManager());
				errorShown = true;

			}

		} else {
			weldabexEnabled = true;
			checkAllTestsDone();
		}
	}

	/**
	 * Dismissing the disabled dialog closes the screen; the error type is not used.
	 */
	private void exitOnDismiss(int errorType) {

		finishActivity();
	}

	private void checkHostGroup() {
		// The list saved just before is matched by host id: a groupID of null or "0" goes on to
		// the agent check, any other group ends the run with the not-available dialog, and a host
		// that is not listed also goes on.
		List<Host> hosts = new HostsInfoStore(getActivity()).load().Hosts_List;
		boolean found = false;
		for (Host device : hosts) {
			if (device == null) {
				continue;
			}
			if (device.hostID != null && device.hostID.equals(currentHostId())) {
				found = true;
				if (device.groupID == null || device.groupID.equalsIgnoreCase("0")) {
					fetchWeldabexAgent();
				} else {
					showTestNotAvailable();
				}
				break;
			}
		}
		if (!found) {
			fetchWeldabexAgent();
		}
	}

	private void showTestNotAvailable() {
		if (errorShown) {
			return;
		}

		TroubleshootDialog dialog = TroubleshootDialog
				.newInstanceWithListener(
						TroubleshootDialog.TroubleshootType.TestNotAvailable,
						errorType -> onNotAvailableDismissed(errorType));

		dialog.showDialog(getFragmentManager());
		errorShown = true;
	}

	private void onNotAvailableDismissed(int result) {

		finishActivity();
	}

	/**
	 * Runs only once both gates are set; with broadband enabled the Smartifi test starts and its
	 * result later starts the wireless test, otherwise broadband is marked offline and the
	 * wireless stage starts at once.
	 */
	private void checkAllTestsDone() {
		if (!weldabexEnabled || !healthChecksLoaded) {
			return;
		}

		if (broadSpeedEnabled) {
			startSmartifiTest();
		} else {
			showBroadSpeedResult(false);
			showSmartifiStart();

			startWirelessTest();
		}
	}

	private void showTestError() {
		if (errorShown || errorDialogShown) {
			return;
		}

		// Kept in errorDialog so the connectivity receiver can dismiss it when Wi-Fi drops.
		errorDialog = TroubleshootDialog
				.newInstanceWithListener(
						TroubleshootDialog.TroubleshootType.TestError,
						errorType -> onErrorDismissed(errorType));

		errorDialog.showDialog(getFragmentManager());
		errorDialogShown = true;
	}

	private void onErrorDismissed(int result) {

		errorDialogShown = false;
	}

	private void startSmartifiTest() {
		// The timeout is posted before the test starts; it fires after 60000 ms whether or not a
		// result came, and acts only when none was shown.
		scheduleSmartifiTimeout();
		smartifiTestStarted = true;
		SpeedTestServiceClient.getInstance(getActivity()).startSmartifiTest();
	}

	// Gives up on the broadband test if no result arrived within a minute
	private void scheduleSmartifiTimeout() {
		new Handler().postDelayed(() -> onSmartifiTimeoutCheck(), 60000);
	}

	private void onSmartifiTimeoutCheck() {
		if (getActivity() == null) {
			return;
		}
		// Without a shown result broadSpeed is still 0, so with broadband enabled and Wi-Fi up
		// showBroadSpeedResult also resets the results and closes the screen.
		if (!broadSpeedShown) {
			showTestError();
			showBroadSpeedResult(false);
		}
	}

	private String currentHostId() {
		AppPreferences preferences = AppPreferences.getInstance(getActivity());
		return preferences.getHostId();
	}

	/**
	 * Returns the last character, e.g. "abc7" gives "7"; an empty or null uri throws inside the
	 * try and yields the empty string, which handleSsidCheck never matches.
	 */
	private String lastCharOf(String uri) {
		String resource = "";
		try {
			resource = uri.substring(uri.length() - 1);
		} catch (Exception err) {
			err.printStackTrace();
		}
		return resource;
	}

	private void checkIssueList(GetHostRsp result, List<HealthCheck> issues) {

		if (getActivity() == null) {
			return;
		}

		handleSsidCheck(result, issues);
	}

	private void handleSsidCheck(GetHostRsp response, List<HealthCheck> issues) {
		String ssidId = null;
		if (response != null && response.ssid != null) {
			String ssidUri = response.ssid.SSID_URI;
			ssidId = lastCharOf(ssidUri);

		} else {
			onHealthCheckMissing();
			return;
		}

		// The first issue whose SSID_ID equals the last character of the host's SSID_URI is
		// chosen; an empty id never matches.
		HealthCheck selectedIssue = null;
		for (HealthCheck healthCheck : issues) {
			if (healthCheck.SSID_ID.equals(ssidId) && !TextUtils.isEmpty(ssidId)) {
				selectedIssue = healthCheck;
				break;
			}
		}

		if (selectedIssue == null) {
			onHealthCheckMissing();
			return;
		}

		String hostId = currentHostId();
		// This record is built only for its key code, from result id "502", the SSID id and the
		// host id; a stored match is updated in place, otherwise a full record from the selected
		// issue and host reply is inserted.
		HealthCheckRecord healthCheckRecord = new HealthCheckRecord("502", ssidId, hostId);
		HealthCheckRecord result = HealthCheckDao.getInstance().queryByKeyCode(getActivity(), healthCheckRecord.getKeyCode());

		if (result == null) {
			HealthCheckRecord newValue = new HealthCheckRecord(selectedIssue.resultID,
					selectedIssue.typeID, selectedIssue.SSID_ID, response.ssid.ssidName, 0,
					currentHostId(), response.hostName, selectedIssue.detail);

			HealthCheckDao.getInstance().insert(getActivity(), newValue);
		} else {
			result.typeId = selectedIssue.typeID;
			result.ssidName = response.ssid.ssidName;
			result.hostName = response.hostName;
			result.detail = selectedIssue.detail;

			HealthCheckDao.getInstance().update(getActivity(), result);
		}

		testState.hasWifiIssue = true;
		testState.updateWifiIssue();

		// -999 stays when the issue carries no rssi or it is not a number; unlike onRssiResponse
		// this value is not raised to the poor threshold.
		int rssi = -999;
		if (selectedIssue.extra != null && selectedIssue.extra.rssi != null
				&& !selectedIssue.extra.rssi.isEmpty()) {
			try {
				rssi = Integer.parseInt(selectedIssue.extra.rssi);
			} catch (Exception ignor) {
				rssi = -999;
			}
		}
		testState.rssi = rssi;
		testState.updateRssi();

		refreshTestState();
	}

	private void onHealthCheckMissing() {
		// Clears the Wi-Fi issue flag and deletes this host's stored "502" records, then asks the
		// gateway for RSSI because no issue supplied one.
		testState.hasWifiIssue = false;

		String hostId = currentHostId();
		HealthCheckDao.getInstance().deleteByHostAndResult(getActivity(), "502", hostId);

		testState.updateWifiIssue();
		fetchRssi();
		refreshTestState();
	}

	private void onHealthCheckCancelled() {
		// Used when the list has no "401" entry: stored "401" records for any host are deleted and
		// the WAN issue flag cleared, then checkAllTestsDone may start the tests.
		HealthCheckDao.getInstance().deleteByResultId(getActivity(), "401");
		testState.hasWanIssue = false;
		testState.updateWanIssue();
		checkAllTestsDone();
		refreshTestState();
	}

	private void onRssiResponse(int code, GetHostRsp data) {
		if (getActivity() == null) {
			return;
		}

		// Without a 200 reply carrying rssi, testState.rssi is left as is but still published. A
		// parse failure leaves -999, which the clamp below raises to the threshold whenever that
		// is higher; e.g. threshold -80 and reading -90 give -80.
		if (code == HttpURLConnection.HTTP_OK && data != null && data.rssi != null) {
			int rssi = -999;
			try {
				rssi = Integer.parseInt(data.rssi);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Readings below the poor threshold are shown as the threshold
			int poorGate = AppPreferences.getInstance(getActivity()).getRssiPoorThreshold();
			if (rssi < poorGate) {
				rssi = poorGate;
			}
			testState.rssi = rssi;
		}
		testState.updateRssi();
		refreshTestState();
	}

	private void refreshTestState() {
		// Called after each measurement; passing the last wifiSpeedOk lets whichever comes last, a
		// measurement or the Wi-Fi result, trigger the final screen.
		broadSpeedReady = testState.isComplete();
		updateResults(wifiSpeedOk);
	}

	private void handleHealthChecks(List<HealthCheck> issues) {
		// Two passes over the list: the first "401" entry disables broadband and is saved, then
		// every "502" entry for the current host is collected for the SSID match.
		if (issues != null) {
			HealthCheck selected = null;
			for (HealthCheck healthCheck : issues) {
				if (healthCheck.resultID != null && healthCheck.resultID.equals("401")) {
					broadSpeedEnabled = false;
					selected = healthCheck;
					break;
				}
			}
			saveHealthCheck(selected);
			String hostId = currentHostId();
			List<HealthCheck> results = new ArrayList<>();
			for (HealthCheck healthCheck : issues) {
				if (healthCheck.hostID != null && healthCheck.hostID.equals(hostId) && healthCheck.resultID != null && healthCheck.resultID.equals("502")) {
					results.add(healthCheck);
				}
			}
			if (results.size() > 0) {
				fetchHostCheckResults(results);
			} else {
				onHealthCheckMissing();
			}
		} else {
			// No list at all: publishes the issue flags as they stand, requests RSSI and lets the
			// tests start.
			testState.updateWanIssue();

			testState.updateWifiIssue();
			fetchRssi();
			refreshTestState();

			checkAllTestsDone();
		}
	}

	private void saveHealthCheck(HealthCheck selected) {
		// A null issue means no "401" entry was found; otherwise it is stored with its extra
		// values (null when extra is absent) and the WAN issue flag is set before the tests may
		// start.
		if (selected == null) {
			onHealthCheckCancelled();
			return;
		}
		HealthCheckRecord record = new HealthCheckRecord();
		record.resultId = selected.resultID;
		record.typeId = selected.typeID;
		record.detail = selected.detail;
		record.hostId = selected.hostID;
		record.ssidId = selected.SSID_ID;
		record.extraCurrentValue = selected.extra == null ? null : selected.extra.currentValue;
		record.extraDefaultValue = selected.extra == null ? null : selected.extra.defaultValue;

		HealthCheckDao.getInstance().insert(getActivity(), record);
		testState.hasWanIssue = true;
		testState.updateWanIssue();
		refreshTestState();

		checkAllTestsDone();
	}

	private void fetchHostCheckResults(final List<HealthCheck> results) {

		// The host is fetched again to learn its SSID; the reply code is not checked, and a null
		// reply goes to onHealthCheckMissing.
		GatewayManager.getInstance().getHost(getActivity(),
				(code, result) -> checkIssueList(result, results), currentHostId());
	}

	private void onSmartifiResult(SpeedTestResult2 result) {
		if (result != null && result.resultTextId != R.string.speed_test_fail_smartifi_test) {
			// Rounds to the nearest whole number with a floor of 1 for any positive speed: 0.3
			// gives 1, 12.4 gives 12 (12.9 truncated), 12.5 gives 13, and 0 or less gives 0. The
			// service's failure text id is treated as 0.
			if (result.speed <= 0) {
				broadSpeed = 0;
			} else if (result.speed < 1) {
				broadSpeed = 1;
			} else {
				broadSpeed = (int) (result.speed + 0.5f);
			}
			// Only a non-zero broadband result moves on to the wireless test.
			if (broadSpeed == 0) {
				showBroadSpeedResult(false);
			} else {
				showBroadSpeedResult(true);
				showSmartifiStart();

				startWirelessTest();
			}

		} else {
			broadSpeed = 0;
			showBroadSpeedResult(false);
		}
	}

	private void showBroadSpeedResult(boolean ok) {

		if (broadSpeedShown) {
			return;
		}

		// A zero result while broadband is enabled and Wi-Fi is up resets the stored results,
		// shows the error dialog and starts closing the screen before the result is drawn below.
		if (broadSpeed == 0 && broadSpeedEnabled && isWifiConnected()) {
			resetBroadSpeed();
			showTestError();
			finishActivity();
		}

		broadSpeedShown = true;

		// The broadband result is the first of the two results updateResults waits for.
		resultCount++;

		broadSpeedText.setText(String.valueOf(broadSpeed));

		// With broadband disabled by a "401" issue, the number is replaced by the offline label
		// and the arrow, unit and progress are hidden.
		if (broadSpeedEnabled) {
			setBroadSpeedVisibility(true);
		} else {
			broadSpeedProgress.setVisibility(View.INVISIBLE);
			broadSpeedArrow.setVisibility(View.GONE);
			broadSpeedUnitText.setVisibility(View.GONE);
			broadSpeedText.setVisibility(View.VISIBLE);
			broadSpeedText.setText(R.string.offline);
		}

		cloudImage.setImageResource(R.drawable.cloud_in_1);
		modemImage.setImageResource(R.drawable.modem_in_1);

		if (ok) {
			finishWiredLoading();
		} else {
			showWiredOffline();
		}
		setBroadSpeedStatusStyle(false);
	}

	private void finishWiredLoading() {
		// Stops the wired loading animation before the success frames start.
		if (wiredAnimation != null) {
			wiredAnimation.stop();
		}
		showWiredSuccess();
	}

	private void onWifiResult(DeviceViewHolder result) {
		// Counts as a result and blocks the timeout even on failure; speed is rounded as for
		// broadband (e.g. 7.6 gives 8) and a positive value counts as success.
		resultCount++;
		wifiSpeedDone = true;
		if (result != null && result.resultTextId != R.string.speed_test_fail_wifi_speed) {
			if (result.speed <= 0) {
				wifiSpeed = 0;
			} else if (result.speed < 1) {
				wifiSpeed = 1;
			} else {
				wifiSpeed = (int) (result.speed + 0.5f);
			}
			if (wifiSpeed > 0) {
				wifiSpeedOk = true;
				updateResults(true);
			} else {
				wifiSpeedOk = false;
				updateResults(false);
			}
		} else {
			wifiSpeed = 0;
			wifiSpeedOk = false;
			updateResults(false);
		}
	}

	private void startWirelessTest() {
		// Guarded so the calls from checkAllTestsDone and onSmartifiResult start one Wi-Fi test;
		// the 60 s timeout is posted after the restart request.
		if (wirelessTestStarted) {
			return;
		}
		wirelessTestStarted = true;
		SpeedTestServiceClient client = SpeedTestServiceClient.getInstance(getActivity());
		client.restartWifiTest();

		scheduleWirelessTimeout();

	}

	// Gives up on the wireless test if no result arrived within a minute
	private void scheduleWirelessTimeout() {
		int anyNumber = 60000;
		new Handler().postDelayed(() -> onWirelessTimeoutCheck(), anyNumber);
	}

	private void onWirelessTimeoutCheck() {
		if (getActivity() == null) {
			return;
		}
		if (wifiSpeedDone) {
			return;
		}
		// No Wi-Fi result in time counts as a failed result, so updateResults can still finish on
		// the error path once the measurements are complete.
		resultCount++;
		wifiSpeedOk = false;
		updateResults(false);

	}

	private void stopSpeedTests() {
		// Only tests marked as started are stopped; the client is looked up for each call.
		if (smartifiTestStarted) {
			SpeedTestServiceClient.getInstance(getActivity()).stopSmartifiTest();
		}
		if (wirelessTestStarted) {
			SpeedTestServiceClient.getInstance(getActivity()).stopWifiTest();
		}
	}

	private synchronized void updateResults(boolean ok) {

		Activity activity = getActivity();
		if (activity == null) {
			return;
		}

		// Finishes only with complete measurements, at least two counted results and Wi-Fi still
		// active; until then each call returns without change. Example: broadband shown (1) plus a
		// Wi-Fi result (2) finishes as soon as testState is complete.
		if (broadSpeedReady && resultCount >= 2 && isWifiConnected()) {
			wifiSpeedText.setText(String.valueOf(wifiSpeed));
			setWifiSpeedVisibility(true);
			modemImage.setImageResource(R.drawable.modem_in_1);
			deviceImage.setImageResource(R.drawable.device_in_1);

			// Success saves testState through SpeedTestStatus and records the current time in
			// preferences; failure zeroes the service results and shows the error dialog. Both
			// paths close the screen.
			if (ok) {
				stopWirelessAndShowSuccess();
				SpeedTestStatus.getInstance().save(testState);
				AppPreferences preferences = AppPreferences.getInstance(getActivity());
				preferences.setLastTime(System.currentTimeMillis());
			} else {
				resetBroadSpeed();
				showTestError();
				showWirelessStopped();
			}
			setBroadSpeedStatusStyle(false);
			setWifiStatusStyle(false);

			finishActivity();
		}
	}

	private boolean isWifiConnected() {
		// true only when the active network is of Wi-Fi type; no activity, no ConnectivityManager
		// or no active network all give false.
		if (getActivity() != null && getActivity().getApplicationContext() != null) {
			ConnectivityManager manager = (ConnectivityManager) getActivity().getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null) {
				NetworkInfo networkInfo = manager.getActiveNetworkInfo();
				return networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
			}
		}
		return false;
	}

	private void stopWirelessAndShowSuccess() {

		if (wirelessAnimation != null) {
			wirelessAnimation.stop();
		}

		showWirelessSuccess();
	}

	private void showWirelessStopped() {
		// Stops the wireless animation and leaves one static frame in its place.
		if (wirelessAnimation != null) {
			wirelessAnimation.stop();
		}

		wirelessImage.setImageResource(R.drawable.wireless_start_10);
	}

	private void finishActivity() {
		Activity activity = getActivity();
		// Closes through the activity's back handling; the fragment's key listener sits on its
		// view, so it does not stop this call.
		if (activity != null && !exiting) {
			exiting = true;
			getActivity().onBackPressed();
		}
	}

	private void showWifiLost() {
		// Skipped if another blocking dialog already set errorShown; dismissal closes the screen.
		if (errorShown) {
			return;
		}
		WifiIssueDialog dialog = WifiIssueDialog
				.newInstanceWithListener(
						WifiIssueDialog.IssueType.Wifi_Connection_Lost,
						type -> onWifiLostDismissed(type));

		dialog.showDialog(getFragmentManager());
		errorShown = true;
	}

	private void onWifiLostDismissed(WifiIssueDialog.IssueType result) {

		finishActivity();
	}

	@Override
	public void onClick(View v) {
		// Cancel stops whichever service tests were started before closing.
		if (v.getId() == R.id.cancel) {
			stopSpeedTests();
			finishActivity();
		}
	}

	private void registerConnectivityReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		getActivity().registerReceiver(connectivityReceiver, intentFilter);
	}

	private void registerTestReceivers() {
		// The two actions match the cases handled by speedTestReceiver.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tallaren.gateway-action_receiver_wifi_test");
		filter.addAction("com.tallaren.gateway-action_receiver_smartifi_test");
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(speedTestReceiver, filter);
	}

	private void resetBroadSpeed() {
		// Zeroes the speed on the client's stored Wi-Fi result, then resetWifiSpeed zeroes speed,
		// progress and stage on its stored Smartifi result; results not yet produced (null) are
		// skipped.
		DeviceViewHolder result = SpeedTestServiceClient.getInstance(getActivity()).getWifiResult();
		if (result != null) {
			result.speed = 0;
		}
		resetWifiSpeed();
	}

	private void resetWifiSpeed() {
		SpeedTestResult2 result = SpeedTestServiceClient.getInstance(getActivity()).getSmartifiResult();
		if (result != null) {
			result.speed = 0;
			result.progress = 0;
			result.stage = 0;
		}
	}

	/**
	 * Runs the ping command off the UI thread and hands a whole round-trip time to testState; the
	 * fragment is held weakly so a pending ping does not keep it alive.
	 */
	private static class PingTask extends AsyncTask<Void, Void, Boolean> {
		String pingCommand;
		WeakReference<SpeedTestFragment> wrRef;
		/**
		 * -1 means no rtt line parsed yet; doInBackground keeps parsing lines only while it is -1.
		 */
		double pingTime = -1;
		String logTag = "Acme:" + PingTask.class.getSimpleName();

		PingTask(SpeedTestFragment instance, String command) {
			this.pingCommand = command;
			this.wrRef = new WeakReference<SpeedTestFragment>(instance);
		}

		// Reads the average round trip time from ping's "rtt min/avg/max/mdev = ..." line
		private Double parsePingTime(String line) {
			// Example: "rtt min/avg/max/mdev = 1.2/2.3/3.4/0.5 ms" is cut after "=", then after
			// the first "/", then before the next "/", giving 2.3. Any other line, or a malformed
			// one caught below, gives -1.
			double time = -1;
			try {
				line = line.trim();
				if (line.startsWith("rtt")) {
					String prefix = "=";
					int pos = line.indexOf(prefix) + prefix.length();
					String newStr = line.substring(pos).trim();
					AppLog.info(logTag, "getPingTime():newStr = " + newStr);
					prefix = "/";
					pos = newStr.indexOf(prefix) + prefix.length();
					newStr = newStr.substring(pos).trim();
					AppLog.info(logTag, "getPingTime():newStr = " + newStr);
					prefix = "/";
					pos = newStr.indexOf(prefix);
					newStr = newStr.substring(0, pos).trim();

					AppLog.info(logTag, "getPingTime():newStr = " + newStr);
					time = Double.parseDouble(newStr);
				}
			} catch (Exception e) {
				AppLog.error(logTag, "", e);
			}
			return time;
		}

		@Override
		protected Boolean doInBackground(Void... v) {
			boolean ok = false;

			try {
				AppLog.info(logTag, pingCommand);
				Process process = Runtime.getRuntime().exec(pingCommand);
				InputStream is = process.getInputStream();
				InputStreamReader isr = new InputStreamReader(is);
				BufferedReader br = new BufferedReader(isr);

				String ln;
				StringBuilder builder = new StringBuilder();
				// All output is read to end of stream before waitFor, so the process is not held
				// up by an unread pipe.
				while ((ln = br.readLine()) != null) {
					builder.append(ln);
					builder.append("\n");
					if (pingTime == -1) {
						pingTime = parsePingTime(ln);
					}
				}

				AppLog.info(logTag, "ping result : " + builder.toString());

				int status = process.waitFor();
				AppLog.info(logTag, "ping status : " + status);
				// Success needs exit status 0; an exception leaves false.
				ok = status == 0;
				process.destroy();
			} catch (Exception ignor) {
				AppLog.error(logTag, "", ignor);
			}
			return ok;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			// Rounds up to a whole value, e.g. 2.3 becomes 3; a failed ping or no parsed time
			// stores 0.
			if (ok && pingTime > 0) {
				pingTime = Math.ceil(pingTime);
			} else {
				pingTime = 0;
			}
			SpeedTestFragment instance = wrRef.get();
			// Runs on the UI thread; skipped when the fragment was collected or is detached.
			if (instance != null && !instance.isDetached()) {
				instance.testState.pingTime = (int) pingTime;
				instance.testState.updatePingTime();
				instance.refreshTestState();
			}
		}
	}

	private void startPing() {
		// Started with the other requests in startAllTests; its result reaches refreshTestState
		// from onPostExecute.
		String gatewayIp = GatewayManager.getInstance().getGatewayIp(getActivity());
		// Sends 3 echo requests to the address from getGatewayIp (exec passes no shell quotes on).
		String cmdPing = "/system/bin/ping -c 3 " + gatewayIp;
		PingTask pingTask = new PingTask(this, cmdPing);
		pingTask.execute();
	}
}
