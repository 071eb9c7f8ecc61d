/*
 * Hosts the main tabbed screen and swaps fragments into one content container in response to tab
 * clicks and local broadcasts. Every shown fragment's tag is appended to fragmentTags, which
 * tracks the fragment back stack. Back handling pops both together and treats the overview tag as
 * the root, where two presses close the app. After the activity restarts from a stopped state, a
 * Handler loop polls the gateway login status every three seconds. Depending on the reply it keeps
 * polling or sends the user to the login or init screen. The stopped flag, set in onStop and
 * onDestroy, ends the loop.
 */
package com.tallaren.gateway.ui.activities;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.LoginStatusReq;
import com.sylelin.entities.gateway.LoginStatusRsp;
import com.tallaren.gateway.R;

import api.gateway.GatewayManager;

import app.dialog.ActionDialog;

import app.devices.AboutFragment;
import app.devices.BaseFragment;
import app.devices.BlockedDevicesFragment;
import app.devices.CommonAppSelectFragment;
import app.devices.DeviceAdvancedFragment;
import app.devices.DeviceEditFragment;
import app.devices.DeviceInfoFragment;
import app.devices.DeviceListFragment;
import app.devices.DebugSetupFragment;
import app.devices.GuestWifiDetailFragment;
import app.devices.HealthMainFragment;
import app.devices.HostFirewallFragment;
import app.devices.LogDebugFragment;
import app.devices.MoreFragment;
import app.devices.NetworkInfoFragment;
import app.devices.OverviewFragment;
import app.devices.PortForwardFragment;
import app.devices.PortTriggerFragment;
import app.devices.SpeedTestFragment;
import app.devices.SpeedTestFragment2;
import app.devices.WifiAdvanceFragment;
import app.devices.WifiChannelFragment;
import app.devices.WifiDetailFragment;
import app.devices.WifiEncryptionFragment;

import app.gateway.AppPreferences;

import app.util.AppLog;
import app.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SubMainActivity extends SubBaseActivity implements View.OnClickListener {

	/**
	 * Tab views whose selected state is set only by updateTabSelection; the select methods read it
	 * so that tapping the already active tab does nothing.
	 */
	private View overviewTab, wifiTab, speedTab, troubleshootTab;
	public View devicesTab;

	/** 双击退出 */
	private long lastBackPressTime = 0;
	/**
	 * One entry per showFragment call, in call order, so the last entry is the tag of the screen
	 * on top. Entries are removed only by popBackTag, so switching tabs keeps adding entries.
	 */
	public List<String> fragmentTags = new ArrayList<String>();
	/**
	 * Set by onBackPressed to the top tag before it decides how to handle the press.
	 */
	public String currentTag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.tallaren.gateway.R.layout.activity_main);

		bindViews();
		registerActionReceiver();
		// The "extra" string picks the first screen; a null value makes navigateTo finish the
		// activity, and an unrecognised tag shows nothing.
		String extra = getIntent().getStringExtra("extra");
		navigateTo(extra);
	}

	/**
	 * Hidden only for the speed testing screen; navigateTo, every received broadcast and popping
	 * the testing tag make it visible again.
	 */
	private View naviBar;

	@SuppressLint("ClickableViewAccessibility")
	private void bindViews() {
		// The listener returns false, so touches still reach the views below; onTouchCapture does
		// nothing with them.
		findViewById(com.tallaren.gateway.R.id.event_Capture).setOnTouchListener((v, e) -> {
            onTouchCapture(v, e);
            return false;
        });
		naviBar = findViewById(com.tallaren.gateway.R.id.naviBar);
		overviewTab = findViewById(com.tallaren.gateway.R.id.overview);
		devicesTab = findViewById(com.tallaren.gateway.R.id.devices);
		wifiTab = findViewById(com.tallaren.gateway.R.id.wifi);
		speedTab = findViewById(com.tallaren.gateway.R.id.speed);
		troubleshootTab = findViewById(com.tallaren.gateway.R.id.troubleshoot);

		overviewTab.setOnClickListener(this);
		devicesTab.setOnClickListener(this);
		wifiTab.setOnClickListener(this);
		speedTab.setOnClickListener(this);
		troubleshootTab.setOnClickListener(this);
	}

	/**
	 * True from onStop until onRestart, and after onDestroy; the login callbacks check it so they
	 * stop scheduling further checks.
	 */
	private boolean stopped = false;

	/**
	 * Message 100 is the login check tick; it is sent by onRestart and rescheduled by the login
	 * callbacks.
	 */
	private Handler handler = new Handler(this::onLoginCheckMessage);

	private boolean onLoginCheckMessage(Message msg) {
		// Only message 100 is consumed, so any other message falls through to default handling.
		if (msg.what == 100) {
			checkLoginStatus();
			return true;
		}
		return false;
	}

	private AppPreferences session;

	private void checkLoginStatus() {
		// Loaded lazily on the first check; its stored user ID is compared with the one the
		// gateway reports.
		if (session == null) {
			session = AppPreferences.getInstance(this);
		}

		LoginStatusReq req = new LoginStatusReq();
		// The request carries this device's Wi-Fi IP address.
		req.ip = CommonUtils.getWifiIpAddress(this);
		GatewayManager.getInstance().getLoginStatus(this, req, new GatewayResponse.Callback<LoginStatusRsp>() {
			@Override
			public void onSuccess(LoginStatusRsp response) {
				if (stopped) {
					return;
				}
				// An "000" reply whose user ID matches the stored one (case-insensitive) schedules
				// the next check in 3000 ms. An "000" reply with a different or null user ID shows
				// the relogin dialog. "011" opens the init screen, and any other code shows the
				// relogin dialog. A null response or null code falls through and is retried like a
				// failure.
				if (response != null && response.errCode != null) {
					if (response.errCode.equals("000")) {
						String userID = response.userID;
						if (userID != null && userID.equalsIgnoreCase(session.getUserId())) {
							handler.sendEmptyMessageDelayed(100, 3000);
						} else {
							showReloginDialog();
						}
						return;
					} else if (response.errCode.equals("011")) {
						goToInit();
						return;
					} else {
						showReloginDialog();
						return;
					}
				}
				handler.sendEmptyMessageDelayed(100, 3000);
			}

			@Override
			public void onError(int code, String error) {
				if (stopped) {
					return;
				}
				// A failed request keeps the loop alive; only the stopped flag or a non-matching
				// reply ends it.
				handler.sendEmptyMessageDelayed(100, 3000);
			}
		});

	}

	private void showReloginDialog() {
		// The dialog's callback ignores which action was chosen, so any choice leads to the login
		// screen.
		ActionDialog.newInstance(ActionDialog.ActionType.RELOGIN, this::onReloginChoice).show(getFragmentManager());
	}

	private void onReloginChoice(ActionDialog.ActionType actionType) {
		goToLogin();
	}

	private void selectOverview() {
		// The guard keeps a repeated tap on the selected tab from pushing another copy of the same
		// screen.
		if (!overviewTab.isSelected()) {
			navigateTo("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main");
		}
	}

	private void goToInit() {
		// Finishing removes this screen, so back from the init screen does not return here.
		startActivity(new Intent(this, InitActivity.class));
		finish();
	}

	private void goToLogin() {
		Intent it = new Intent(this, LoginActivity.class);
		it.putExtra("extra", "login");
		startActivity(it);
		finish();
	}

	private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The bar is shown before every dispatch; the speed testing branch hides it again
			// after pushing its fragment.
			naviBar.setVisibility(View.VISIBLE);
			String action = intent.getAction();
			// The overview action is registered but ignored here; showing the overview goes
			// through navigateTo instead.
			if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main")) {
				// nothing to do for the overview action
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main")) {
				navigateTo("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main");
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Info")) {
				// The Host is read from the serializable "Host" extra, and health_check defaults
				// to false when absent.
				Fragment deviceInfoFragment = DeviceInfoFragment.newInstance((Host) intent.getSerializableExtra("Host"),
						intent.getBooleanExtra("health_check", false));
				showFragment(deviceInfoFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Add")) {
				Fragment deviceEditFragment = DeviceEditFragment.newInstance((Host) intent.getSerializableExtra("Host"));
				showFragment(deviceEditFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Advance")) {
				Fragment deviceAdvancedFragment = DeviceAdvancedFragment
						.newInstance((Host) intent.getSerializableExtra("Host"));
				showFragment(deviceAdvancedFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Main")) {
				selectWifi();
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifidetail")) {
				// These screens receive the whole broadcast extras bundle as their fragment
				// arguments.
				Fragment wifiDetailFragment = new WifiDetailFragment();
				wifiDetailFragment.setArguments(intent.getExtras());
				showFragment(wifiDetailFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Guestdetail")) {
				Fragment guestWifiDetailFragment = new GuestWifiDetailFragment();
				guestWifiDetailFragment.setArguments(intent.getExtras());
				showFragment(guestWifiDetailFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Deviceconnect")) {
				Fragment deviceConnectFragment = new HostFirewallFragment();
				deviceConnectFragment.setArguments(intent.getExtras());
				showFragment(deviceConnectFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifiadvanced")) {
				Fragment wifiAdvanceFragment = new WifiAdvanceFragment();
				wifiAdvanceFragment.setArguments(intent.getExtras());
				showFragment(wifiAdvanceFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Encyption")) {
				Fragment wifiEncryptionFragment = new WifiEncryptionFragment();
				wifiEncryptionFragment.setArguments(intent.getExtras());
				showFragment(wifiEncryptionFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifichannel")) {
				Fragment wifiChannelFragment = new WifiChannelFragment();
				wifiChannelFragment.setArguments(intent.getExtras());
				showFragment(wifiChannelFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_SPEED_Main")) {
				selectSpeed();
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_SPEED_Testing")) {
				SpeedTestFragment testSpeedFragment = new SpeedTestFragment();
				showFragment(testSpeedFragment, action);
				// Hidden after the fragment is pushed; popBackTag shows the bar again when this
				// tag is popped.
				setNaviVisible(false);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_TROUBLESHOOT_Main")) {
				selectTroubleshoot();
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_MORE_Main")) {
				Fragment moreFragment = MoreFragment.newInstance();
				showFragment(moreFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_MORE_DeviceBlock")) {
				Fragment blockedFragment = BlockedDevicesFragment.newInstance();
				showFragment(blockedFragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortForwardEdit")) {
				Fragment fragment=new PortForwardFragment();
				fragment.setArguments(intent.getExtras());
				showFragment(fragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortTriggerEdit")) {
				Fragment fragment=new PortTriggerFragment();
				fragment.setArguments(intent.getExtras());
				showFragment(fragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_MORE_CommonAppSelect")) {
				Fragment fragment=new CommonAppSelectFragment();
				fragment.setArguments(intent.getExtras());
				// Hands the static listener to BaseFragment before the fragment is shown, so
				// setPendingAppData must be called before this action is broadcast.
				BaseFragment.setListener(pendingAppData);
				showFragment(fragment, action);
			} else if (action.equals("com.tallaren.gateway-ACTION_RECEIVE_MORE_About")) {
				Fragment about = AboutFragment.newInstance();
				showFragment(about, action);
			} else if (action.equals("com.tallaren.gateway-action_receive_about_debug_setup")) {
				Fragment setup = DebugSetupFragment.newInstance();
				showFragment(setup, action);
			} else {
				// Unmatched actions go here, including the registered PortForward and PortTrigger
				// actions and any added through addExtraActions.
				onOtherAction(context, intent);
			}
		}

	};

	/**
	 * Empty hook for package-level subclasses to handle actions not matched above.
	 */
	void onOtherAction(Context context, Intent intent) {

	}

	/**
	 * Empty hook called before registration, so a subclass can add actions to the same filter.
	 */
	void addExtraActions(IntentFilter filter) {

	}

	private void registerActionReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Info");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Add");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Advance");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Main");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifidetail");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Guestdetail");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Deviceconnect");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifiadvanced");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Encyption");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifichannel");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_SPEED_Main");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_SPEED_Testing");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_TROUBLESHOOT_Main");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_Main");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_DeviceBlock");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortForward");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortForwardEdit");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortTrigger");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortTriggerEdit");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_CommonAppSelect");
		filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_MORE_About");
		filter.addAction("com.tallaren.gateway-action_receive_about_debug_setup");
		this.addExtraActions(filter);
		// Registered with the app-local broadcast manager and unregistered in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(actionReceiver, filter);
	}

	private void setNaviVisible(boolean visible) {
		naviBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Static, so it is shared by every instance and kept until setPendingAppData replaces it.
	 */
	private static BaseFragment.Listener pendingAppData;

	public static void setPendingAppData(BaseFragment.Listener listener) {
		SubMainActivity.pendingAppData = listener;
	}

	private void selectSpeed() {
		if (!speedTab.isSelected()) {
			navigateTo("com.tallaren.gateway-ACTION_RECEIVE_SPEED_Main");
		}
	}

	private void selectTroubleshoot() {
		if (!troubleshootTab.isSelected()) {
			navigateTo("com.tallaren.gateway-ACTION_RECEIVE_TROUBLESHOOT_Main");
		}
	}

	/** 回退一个 return if have back stack */
	private boolean popBackTag() {
		// On the overview root the exit-press logic runs and nothing is popped. With one tag or
		// fewer the activity finishes. Otherwise the top tag is removed. True is returned only
		// when a tag was removed, which tells the caller to pop the fragment back stack as well.
		if (handleRootBack()) {
			return false;
		}
		if (fragmentTags.size() <= 1) {
			finish();
			return false;
		}
		String poppedTag = fragmentTags.remove(fragmentTags.size() - 1);
		// Leaving the speed testing screen restores the bar that its broadcast branch hid.
		if (poppedTag.equals("com.tallaren.gateway-ACTION_RECEIVE_SPEED_Testing")) {
			setNaviVisible(true);
		}

		String newRootTag = fragmentTags.get(fragmentTags.size() - 1);
		// When the overview is back on top, the action bar is reset to the logo with no title and
		// no up arrow.
		if (newRootTag.equals("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main")) {
			ActionBar bar = getActionBar();
			if (bar != null) {
				bar.setDisplayHomeAsUpEnabled(false);
				bar.setLogo(R.drawable.rogers);
				bar.setTitle(null);
				bar.show();
			}
		}

		return true;
	}

	private void selectWifi() {
		if (!wifiTab.isSelected()) {
			navigateTo("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Main");
		}
	}

	/**
	 * Each call adds both a tag entry and a back stack entry under the same tag, which keeps
	 * fragmentTags and the fragment back stack in step. commitAllowingStateLoss lets the
	 * transaction commit even after the activity state has been saved.
	 */
	void showFragment(Fragment fragment, String tag) {
		FragmentManager fm = getFragmentManager();

		FragmentTransaction ft = fm.beginTransaction();
		fm.findFragmentByTag(tag);
		fragmentTags.add(tag);
		ft.replace(com.tallaren.gateway.R.id.fragment_Content, fragment, tag);

		ft.addToBackStack(tag);
		ft.commitAllowingStateLoss();
	}

	private static boolean onTouchCapture(View v, MotionEvent event) {
		return false;
	}

	protected void selectDevices() {
		if (!devicesTab.isSelected()) {
			navigateTo("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main");
		}
	}

	protected void handleExitPress() {
		long current = System.currentTimeMillis();
		// A press more than 2000 ms after the last recorded one shows a toast and records the
		// time; a press within 2000 ms exits. Example: a press at 10000 shows the toast, 11500
		// gives 1500 and exits, and 13000 instead gives 3000 and shows the toast again.
		if (current - this.lastBackPressTime > 2000) {
			Toast.makeText(this, R.string.main_back, Toast.LENGTH_SHORT).show();
			this.lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
			// Ends the whole process after finishing, not just this activity.
			System.exit(0);
		}
	}

	protected boolean handleRootBack() {
		// Reads the top tag; it returns true only for the overview, after running the exit-press
		// logic.
		String root = this.fragmentTags.get(this.fragmentTags.size() - 1);
		if ("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main".equals(root)) {
			handleExitPress();
			return true;
		}
		return false;
	}

	protected void navigateTo(String tag) {
		naviBar.setVisibility(View.VISIBLE);
		// A null tag happens when the activity is started without the "extra" string.
		if (tag == null) {
			finish();
			return;
		}
		if (tag.equals("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main")) {
			Fragment overviewFragment = new OverviewFragment();
			showFragment(overviewFragment, tag);
			updateTabSelection(tag);
		} else if (tag.equals("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main")) {
			Fragment devicesFragment = new DeviceListFragment();
			showFragment(devicesFragment, tag);
			updateTabSelection(tag);
		} else if (tag.equals("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Main")) {
			Fragment wifiNetworkInfoFragment = new NetworkInfoFragment();
			showFragment(wifiNetworkInfoFragment, tag);
			updateTabSelection(tag);
		} else if (tag.equals("com.tallaren.gateway-ACTION_RECEIVE_SPEED_Main")) {
			Fragment speedFragment = new SpeedTestFragment2();
			showFragment(speedFragment, "com.tallaren.gateway-ACTION_RECEIVE_SPEED_Main");
			updateTabSelection(tag);
		} else if (tag.equals("com.tallaren.gateway-ACTION_RECEIVE_TROUBLESHOOT_Main")) {
			Fragment troubleshootFragment = new HealthMainFragment();
			showFragment(troubleshootFragment, tag);
			updateTabSelection(tag);
		} else if ("com.tallaren.gateway-ACTION_RECEIVE_DEBUG_LOG".equals(tag)) {
			Fragment f = LogDebugFragment.newInstance();
			showFragment(f, tag);
		}
	}

	protected void updateTabSelection(String tag) {

		// Selects exactly one of the five tabs; any other tag leaves the selection unchanged.
		switch (tag) {
			case "com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main":
				overviewTab.setSelected(true);
				devicesTab.setSelected(false);
				wifiTab.setSelected(false);
				speedTab.setSelected(false);
				troubleshootTab.setSelected(false);
				break;
			case "com.tallaren.gateway-ACTION_RECEIVE_TROUBLESHOOT_Main":
				overviewTab.setSelected(false);
				devicesTab.setSelected(false);
				wifiTab.setSelected(false);
				speedTab.setSelected(false);
				troubleshootTab.setSelected(true);
				break;
			case "com.tallaren.gateway-ACTION_RECEIVE_SPEED_Main":
				overviewTab.setSelected(false);
				devicesTab.setSelected(false);
				wifiTab.setSelected(false);
				speedTab.setSelected(true);
				troubleshootTab.setSelected(false);
				break;
			case "com.tallaren.gateway-ACTION_RECEIVE_WIFI_Main":
				overviewTab.setSelected(false);
				devicesTab.setSelected(false);
				wifiTab.setSelected(true);
				speedTab.setSelected(false);
				troubleshootTab.setSelected(false);
				break;
			case "com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main":
				overviewTab.setSelected(false);
				devicesTab.setSelected(true);
				wifiTab.setSelected(false);
				speedTab.setSelected(false);
				troubleshootTab.setSelected(false);
				break;
		}

	}

	@Override
	public void onBackPressed() {
		FragmentManager fm = getFragmentManager();
		currentTag = fragmentTags.get(fragmentTags.size() - 1);
		// The overview runs the exit logic. The other four tab roots navigate to the overview,
		// which pushes a new overview entry. Any other screen pops one level.
		if ("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main".equals(currentTag)) {
			handleExitPress();
		} else if (!"com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main".equals(currentTag)
				&& !"com.tallaren.gateway-ACTION_RECEIVE_WIFI_Main".equals(currentTag)
				&& !"com.tallaren.gateway-ACTION_RECEIVE_SPEED_Main".equals(currentTag)
				&& !"com.tallaren.gateway-ACTION_RECEIVE_TROUBLESHOOT_Main".equals(currentTag)) {
			// popBackTag returns false when it exits or finishes, so the fragment back stack is
			// popped only when a tag was really removed.
			if (popBackTag()) {

				try {
					fm.popBackStack();
					// After the pop, the overview tab is highlighted again if the overview is now
					// on top.
					if ("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main".equals(fragmentTags.get(fragmentTags.size() - 1))) {
						updateTabSelection("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main");
					}
				} catch (Exception e) {
					// Failures while popping are logged at verbose level and not rethrown.
					AppLog.verbose(logTag, "onBackPressed Error");
				}
			}
		} else {
			navigateTo("com.tallaren.gateway-ACTION_RECEIVE_OVERVIEW_Main");
		}
	}

	@Override
	public void onClick(View v) {
		// Routes each tab view id to its select method, which checks the selection guard.
		switch (v.getId()) {
			case com.tallaren.gateway.R.id.overview:
				selectOverview();
				break;
			case com.tallaren.gateway.R.id.devices:
				selectDevices();
				break;
			case com.tallaren.gateway.R.id.wifi:
				selectWifi();
				break;
			case com.tallaren.gateway.R.id.speed:
				selectSpeed();
				break;
			case com.tallaren.gateway.R.id.troubleshoot:
				selectTroubleshoot();
				break;
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Clears the flag and starts the login polling at once; removing queued ticks first keeps
		// two loops from running.
		stopped = false;
		handler.removeMessages(100);
		handler.sendEmptyMessage(100);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// A tick already queued still runs one more check, but its callback returns early, so no
		// further tick is scheduled.
		stopped = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		stopped = true;
		// Drops queued ticks and unregisters the receiver registered in onCreate.
		handler.removeMessages(100);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(actionReceiver);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

}
