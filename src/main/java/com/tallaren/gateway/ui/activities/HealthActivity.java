/*
 * Drives the health-check flow as a series of fragment screens in one container. Other code sends
 * a LocalBroadcastManager action for each step, and healthReceiver matches that action exactly. It
 * reads the step's extras, mostly a HealthCheckRecord under "health_check_store" plus strings such
 * as the SSID, security code or bandsteering value. It passes them to that fragment's newInstance,
 * and showFragment swaps the fragment in under the action name. The first screen comes instead
 * from the launching intent's "extra" string in onCreate. Back presses walk the back stack that
 * showFragment builds and finish the activity at its first entry.
 */
package com.tallaren.gateway.ui.activities;

import app.db.HealthCheckRecord;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.tallaren.gateway.R;

import app.devices.RebootDeviceFragment;
import app.devices.SignalFailFragment;
import app.devices.HealthStartFragment;
import app.devices.WeakWifiFragment;
import app.devices.MergeWifiFragment;
import app.devices.RebootModemFragment;
import app.devices.ChooseWifiFragment;
import app.devices.CongratSuccessFragment;
import app.devices.MinimizeFragment;
import app.devices.HealthModemProvisionFragment;
import app.devices.HealthRestartFragment;
import app.devices.IncorrectWifiFragment2;
import app.devices.ContactSupportFragment;
import app.devices.CouldNotFindDeviceFragment;
import app.devices.HealthFailFragment;
import app.devices.ModemVerifyFragment;
import app.devices.HealthSuccessFragment;
import app.devices.IncorrectWifiFragment;
import app.devices.KeepLoginFragment;
import app.devices.MoveCloserFragment;
import app.devices.SetupSecurityFragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Hosts the health-check steps in R.id.fragment_Content. Each step arrives as a LocalBroadcastManager
 * action whose name also becomes the fragment tag and back-stack entry name.
 */
public class HealthActivity extends SubBaseActivity {
    /**
     * Live only between registerHealthReceiver in onCreate and its removal in onDestroy; an action
     * that matches none of the branches below leaves the screen unchanged.
     */
    private BroadcastReceiver healthReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Each local is assigned only in its matching branch, and every broadcast builds a
            // fresh fragment rather than reusing an earlier one.
            HealthStartFragment healthStartFragment;
            SetupSecurityFragment setupSecurityFragment;
            HealthRestartFragment healthRestartFragment;
            HealthSuccessFragment healthSuccessFragment;
            HealthFailFragment healthFailFragment;
            ContactSupportFragment contactSupportFragment;
            MoveCloserFragment moveCloserFragment;
            RebootDeviceFragment rebootDeviceFragment;
            MinimizeFragment minimizeFragment;
            MergeWifiFragment mergeWifiFragment;
            RebootModemFragment rebootModemFragment;
            CongratSuccessFragment congratSuccessFragment;
            SignalFailFragment signalFailFragment;
            HealthModemProvisionFragment healthModemProvisionFragment;
            ModemVerifyFragment modemVerifyFragment;
            ChooseWifiFragment chooseWifiFragment;
            IncorrectWifiFragment incorrectWifiFragment;
            KeepLoginFragment keepLoginFragment;
            IncorrectWifiFragment2 connectIncorrectWifiFragment;
            CouldNotFindDeviceFragment couldNotFindDeviceFragment;

            // Matching uses equals, so case must agree exactly; "ACTION_RECEIVE_Health_Contact" is
            // not the same string as a lower-case spelling. showInitialFragment compares ignoring
            // case instead.
            if ("com.tallaren.gateway-action_receive_health_check".equals(action)) {
                // A missing extra yields null, which is passed to newInstance unchanged; a value
                // of another type makes this cast throw ClassCastException.
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                healthStartFragment = HealthStartFragment.newInstance(healthCheckRecord);
                showFragment(healthStartFragment, action);
            } else if ("com.tallaren.gateway-action_receive_health_setup_security".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                // ssid_name is read only here and in the start-wifi step; the later steps read the
                // network name from the "SSID" key.
                String ssidName = intent.getStringExtra("ssid_name");
                setupSecurityFragment = SetupSecurityFragment.newInstance(healthCheckRecord, ssidName);
                showFragment(setupSecurityFragment, action);
            } else if ("com.tallaren.gateway-action_receive_health_start_wifi".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String securityCode = intent.getStringExtra("security_code");
                String ssidName = intent.getStringExtra("ssid_name");
                // Carries the security code and the network name from the security step into the
                // restart screen.
                healthRestartFragment = HealthRestartFragment.newInstance(healthCheckRecord, securityCode, ssidName);
                showFragment(healthRestartFragment, action);
            } else if ("com.tallaren.gateway-action_receive_health_security_enabled".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String securityCode = intent.getStringExtra("security_code");
                String ssid = intent.getStringExtra("SSID");
                // The success screen receives the record, the security code and the SSID.
                healthSuccessFragment = HealthSuccessFragment.newInstance(healthCheckRecord, securityCode, ssid);
                showFragment(healthSuccessFragment, action);
            } else if ("com.tallaren.gateway-ACTION_RECEIVE_Health_Fail_Encryption".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String ssid = intent.getStringExtra("SSID");
                healthFailFragment = HealthFailFragment.newInstance(healthCheckRecord, ssid);
                showFragment(healthFailFragment, action);
            } else if ("com.tallaren.gateway-ACTION_RECEIVE_Health_Contact".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                // isSpeedTest defaults to false when the sender omits it.
                boolean isSpeedTest = intent.getBooleanExtra("isSpeedTest", false);
                contactSupportFragment = ContactSupportFragment.newInstance(healthCheckRecord, isSpeedTest);
                showFragment(contactSupportFragment, action);
            } else if ("com.tallaren.gateway-action_receive_move_closer".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                // The bandsteering string is passed through unchanged to seven screens:
                // move-closer, reboot-device, minimize, merge-wifi, reboot-modem, choose-wifi and
                // the second incorrect-wifi screen.
                String bandsteering = intent.getStringExtra("bandsteering");
                moveCloserFragment = MoveCloserFragment.newInstance(healthCheckRecord, bandsteering);
                showFragment(moveCloserFragment, action);
            } else if ("com.tallaren.gateway-action_receive_reboot_device".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String bandsteering = intent.getStringExtra("bandsteering");
                rebootDeviceFragment = RebootDeviceFragment.newInstance(healthCheckRecord, bandsteering);
                showFragment(rebootDeviceFragment, action);
            } else if ("com.tallaren.gateway-action_receive_minimize".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String bandsteering = intent.getStringExtra("bandsteering");
                minimizeFragment = MinimizeFragment.newInstance(healthCheckRecord, bandsteering);
                showFragment(minimizeFragment, action);
            } else if ("com.tallaren.gateway-action_receive_weak_bandsteering".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String bandsteering = intent.getStringExtra("bandsteering");
                mergeWifiFragment = MergeWifiFragment.newInstance(healthCheckRecord, bandsteering);
                showFragment(mergeWifiFragment, action);
            } else if ("com.tallaren.gateway-action_receive_reboot_modem".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String bandsteering = intent.getStringExtra("bandsteering");
                rebootModemFragment = RebootModemFragment.newInstance(healthCheckRecord, bandsteering);
                showFragment(rebootModemFragment, action);
            } else if ("com.tallaren.gateway-action_receive_congrat_success".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                // This action and modem_online both build CongratSuccessFragment, but each goes on
                // the back stack under its own action name.
                congratSuccessFragment = CongratSuccessFragment.newInstance(healthCheckRecord);
                showFragment(congratSuccessFragment, action);
            } else if ("com.tallaren.gateway-action_receive_signal_fail".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                signalFailFragment = SignalFailFragment.newInstance(healthCheckRecord);
                showFragment(signalFailFragment, action);
            } else if ("com.tallaren.gateway-action_receive_modem_provisioning".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                healthModemProvisionFragment = HealthModemProvisionFragment.newInstance(healthCheckRecord);
                showFragment(healthModemProvisionFragment, action);
            } else if ("com.tallaren.gateway-action_receive_modem_verify".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                modemVerifyFragment = ModemVerifyFragment.newInstance(healthCheckRecord);
                showFragment(modemVerifyFragment, action);
            } else if ("com.tallaren.gateway-action_receive_modem_online".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                congratSuccessFragment = CongratSuccessFragment.newInstance(healthCheckRecord);
                showFragment(congratSuccessFragment, action);
            } else if ("com.tallaren.gateway-action_receive_choose_wifi".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String bandsteering = intent.getStringExtra("bandsteering");
                chooseWifiFragment = ChooseWifiFragment.newInstance(healthCheckRecord, bandsteering);
                // Unlike the other steps, this one is added into the container without a tag or
                // back-stack entry, so back presses do not count it. A later showFragment replace
                // removes it along with the rest of the container. It uses commit(), which throws
                // if the activity state has already been saved.
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(R.id.fragment_Content, chooseWifiFragment);
                transaction.commit();
            } else if ("com.tallaren.gateway-ACTION_RECEIVE_GUIDE_WIFI".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String securityCode = intent.getStringExtra("security_code");
                String ssid = intent.getStringExtra("SSID");
                // Passes the security code and SSID to the first incorrect-wifi screen.
                incorrectWifiFragment = IncorrectWifiFragment.newInstance(healthCheckRecord, securityCode, ssid);
                showFragment(incorrectWifiFragment, action);
            } else if ("com.tallaren.gateway-ACTION_RECEIVE_KEEP_LOGIN".equals(action)) {
                // The only step built without the stored record or any other extra.
                keepLoginFragment = KeepLoginFragment.newInstance();
                showFragment(keepLoginFragment, action);
            } else if ("com.tallaren.gateway-action_receive_connect_incorrect_wifi".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String securityCode = intent.getStringExtra("security_code");
                String ssid = intent.getStringExtra("SSID");
                String bandsteering = intent.getStringExtra("bandsteering");
                // Takes four inputs: the record, security code, SSID and bandsteering value.
                connectIncorrectWifiFragment = IncorrectWifiFragment2.newInstance(healthCheckRecord, securityCode, ssid, bandsteering);
                showFragment(connectIncorrectWifiFragment, action);
            } else if ("com.tallaren.gateway-action_receive_could_not_find_device".equals(action)) {
                HealthCheckRecord healthCheckRecord = (HealthCheckRecord) intent.getSerializableExtra("health_check_store");
                String securityCode = intent.getStringExtra("security_code");
                String ssid = intent.getStringExtra("SSID");
                String deviceName = intent.getStringExtra("device_name");
                // Adds the device name to the record, security code and SSID.
                couldNotFindDeviceFragment = CouldNotFindDeviceFragment.newInstance(healthCheckRecord, securityCode, ssid, deviceName);
                showFragment(couldNotFindDeviceFragment, action);
            }
        }
    };

    /**
     * replace clears whatever is in R.id.fragment_Content before adding, and the action string
     * serves as both tag and back-stack name. Example: the start screen makes one entry and
     * move_closer a second; one back press pops to the start screen, and the next finishes via
     * onBackPressed.
     */
    private void showFragment(Fragment fragment, String s) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_Content, fragment, s);
        transaction.addToBackStack(s);
        // Allowing state loss lets a broadcast that arrives after onSaveInstanceState still change
        // the screen, but that change may not be restored later.
        transaction.commitAllowingStateLoss();
    }

    /**
     * An action needs both an entry here and a branch in healthReceiver to change the screen.
     */
    private void registerHealthReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tallaren.gateway-action_receive_health_check");
        intentFilter.addAction("com.tallaren.gateway-action_receive_health_setup_security");
        intentFilter.addAction("com.tallaren.gateway-action_receive_health_start_wifi");
        intentFilter.addAction("com.tallaren.gateway-action_receive_health_security_enabled");
        intentFilter.addAction("com.tallaren.gateway-action_receive_health_reconnect_wifi");
        intentFilter.addAction("com.tallaren.gateway-ACTION_RECEIVE_Health_Fail_Encryption");
        intentFilter.addAction("com.tallaren.gateway-ACTION_RECEIVE_Health_Contact");
        intentFilter.addAction("com.tallaren.gateway-action_receive_move_closer");
        intentFilter.addAction("com.tallaren.gateway-action_receive_reboot_device");
        intentFilter.addAction("com.tallaren.gateway-action_receive_minimize");
        intentFilter.addAction("com.tallaren.gateway-action_receive_weak_bandsteering");
        intentFilter.addAction("com.tallaren.gateway-action_receive_reboot_modem");
        intentFilter.addAction("com.tallaren.gateway-action_receive_congrat_success");
        intentFilter.addAction("com.tallaren.gateway-action_receive_signal_fail");
        intentFilter.addAction("com.tallaren.gateway-action_receive_choose_wifi");
        intentFilter.addAction("com.tallaren.gateway-action_receive_modem_provisioning");
        intentFilter.addAction("com.tallaren.gateway-action_receive_modem_verify");
        intentFilter.addAction("com.tallaren.gateway-action_receive_modem_online");
        intentFilter.addAction("com.tallaren.gateway-ACTION_RECEIVE_GUIDE_WIFI");
        intentFilter.addAction("com.tallaren.gateway-ACTION_RECEIVE_KEEP_LOGIN");
        intentFilter.addAction("com.tallaren.gateway-action_receive_connect_incorrect_wifi");
        intentFilter.addAction("com.tallaren.gateway-action_receive_could_not_find_device");

        LocalBroadcastManager.getInstance(this).registerReceiver(healthReceiver, intentFilter);
    }

    /**
     * Handles the launch entry points. modem_offline opens the same start fragment as
     * health_check, and weak_wifi is reachable only from here. With a null or unknown extra no
     * branch matches, so the container stays empty and the first back press finishes, because the
     * back stack count is 0.
     */
    private void showInitialFragment(String extra) {
        if ("com.tallaren.gateway-action_receive_health_check".equalsIgnoreCase(extra)) {
            // Reads the record from the launching intent rather than from a broadcast.
            HealthCheckRecord healthCheckRecord = (HealthCheckRecord) getIntent().getSerializableExtra("health_check_store");
            HealthStartFragment healthStartFragment = HealthStartFragment.newInstance(healthCheckRecord);
            showFragment(healthStartFragment, extra);
        } else if ("com.tallaren.gateway-action_receive_weak_wifi".equalsIgnoreCase(extra)) {
            HealthCheckRecord healthCheckRecord = (HealthCheckRecord) getIntent().getSerializableExtra("health_check_store");
            WeakWifiFragment weakWifiFragment = WeakWifiFragment.newInstance(healthCheckRecord);
            showFragment(weakWifiFragment, extra);

        } else if ("com.tallaren.gateway-action_receive_modem_offline".equalsIgnoreCase(extra)) {
            HealthCheckRecord healthCheckRecord = (HealthCheckRecord) getIntent().getSerializableExtra("health_check_store");
            HealthStartFragment healthStartFragment = HealthStartFragment.newInstance(healthCheckRecord);
            showFragment(healthStartFragment, extra);
        } else if ("com.tallaren.gateway-ACTION_RECEIVE_Health_Contact".equalsIgnoreCase(extra)) {
            HealthCheckRecord healthCheckRecord = (HealthCheckRecord) getIntent().getSerializableExtra("health_check_store");
            boolean isSpeedTest = getIntent().getBooleanExtra("isSpeedTest", false);
            ContactSupportFragment contactSupportFragment = ContactSupportFragment.newInstance(healthCheckRecord, isSpeedTest);
            showFragment(contactSupportFragment, extra);
        }
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getFragmentManager();
        // A count of 1 means only the first screen is stacked, and popping it would leave an empty
        // container, so the activity finishes instead. Example: with 3 entries a back press pops
        // to 2.
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            finish();
        } else {
            fragmentManager.popBackStack();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health);
        // Registered in onCreate and removed in onDestroy, so steps keep arriving while the
        // activity is paused or stopped.
        registerHealthReceiver();
        String extra = getIntent().getStringExtra("extra");
        showInitialFragment(extra);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must be removed from the same LocalBroadcastManager it was registered with.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(healthReceiver);

    }
}
