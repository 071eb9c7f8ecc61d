/*
 * Shows the stored speed-test results for the modem link and the Wi-Fi link, or a simple start
 * screen when no result exists yet. onCreateView picks the layout from
 * SpeedTestServiceClient.hasResult(). On the results layout, refreshResults reads the stored
 * results and rounds them into the int fields, writes them to the text views, and lets
 * updateViewStates choose colours, messages and which troubleshooting views accept taps. Host info
 * is fetched asynchronously into hostInfo and later used to look up the Wi-Fi health-check record.
 * A connectivity receiver, registered in onCreateView and removed in onDestroyView, runs a health
 * check whenever the active network is not Wi-Fi.
 */
package app.devices;

import app.db.HealthCheckDao;
import app.db.HealthCheckRecord;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.speedtest.smartifi.SpeedTestServiceClient;
import com.tallaren.gateway.ui.activities.HealthActivity;

import app.gateway.AppPreferences;

import speedtest.DeviceViewHolder;
import speedtest.SpeedTestEvaluator;
import speedtest.SpeedTestResult2;
import speedtest.SpeedTestStatus;

import app.dialog.InternetPlanDialog;
import app.dialog.TroubleshootDialog;

import androidx.core.content.ContextCompat;

import java.util.Date;
import java.util.List;

import api.gateway.GatewayManager;

/**
 * The fragment is its own click listener, and onClick dispatches on view id, so any view given
 * setOnClickListener(this) needs a matching case there or its taps are ignored.
 */
public class SpeedTestFragment2 extends BaseFragment implements View.OnClickListener {
    /**
     * Holds whichever layout onCreateView inflated; the view fields below are filled only by
     * initViews on the results layout, so methods touching them must run only when hasResults is
     * true.
     */
    private View rootView;

    private LinearLayout modemSpeedLayout;
    private TextView modemOfflineText;
    private TextView modemSpeedText;
    private TextView modemSpeedUnitText;

    private TextView maxSpeedText;
    private TextView wifiSpeedText;
    private TextView wifiSpeedUnitText;
    private ImageView wiredImage;
    private TextView modemResult;
    private TextView modemTroubleshoot;
    private TextView wifiResult;
    private TextView wifiTroubleshoot;

    private TextView lastCheck;
    private TextView modemDownloadSpeed;
    private TextView upDownSpeed;
    private TextView uploadSpeed;
    private TextView upUploadSpeed;
    private TextView modemLatency;
    private TextView wifiDownloadSpeed;
    private TextView wifiLatency;
    private TextView signalStrength;
    private TextView wifiChannel;

    /**
     * Stays null until the getHost callback arrives; findWifiCheckResult takes a different lookup
     * path while it is null.
     */
    private GetHostRsp hostInfo;
    /**
     * Fixed once in onCreateView; it chooses both the inflated layout and the action bar title.
     */
    private boolean hasResults;
    /**
     * Rounded values computed in updateModemSpeedInfo; updateViewStates compares
     * downloadSpeedValue against the evaluator threshold, so these must be current before it runs.
     */
    private int downloadSpeedValue = 0;
    private int uploadSpeedValue = 0;
    private boolean hasMaxSpeed = false;
    /**
     * Raw plan rates taken from SpeedTestStatus in updateMaxSpeedLabels; they stay 0 until that
     * runs and are handed unchanged to InternetPlanDialog.
     */
    private float maxDownloadSpeed = 0;
    private float maxUploadSpeed = 0;
    private int modemLatencyValue = 0;
    private int wifiSpeedValue = 0;

    private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast can arrive after the fragment is detached, when getActivity() is null,
            // so it is dropped then.
            if (getActivity() == null || intent == null)
                return;

            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {

                // isCellularNetwork also answers true when the network state cannot be read, so a
                // health check is requested in that case too.
                if (isCellularNetwork()) {
                    requestHealthCheck();
                }
            }
        }
    };

    /**
     * Reads hasResults, so onCreateView must set that field before calling this.
     */
    private void setupActionBar() {
        android.app.ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setLogo(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
            actionBar.setTitle(hasResults ? R.string.speed_test_results : R.string.speed_test);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.show();
        }
    }

    /**
     * The host id from preferences keys both the getHost request and the health-check database
     * lookups.
     */
    private String getHostKey() {
        AppPreferences pref = AppPreferences.getInstance(getActivity());
        return pref.getHostId();
    }

    /**
     * Returns the final character, e.g. "abc" gives "c"; an empty string makes substring(-1) throw
     * and a null throws too, and both are caught so the result is "".
     */
    private String lastCharacter(String string) {
        String result = "";
        try {
            result = string.substring(string.length() - 1);
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return result;
    }

    /**
     * Asynchronous; the outcome reaches onHealthChecked through the callback.
     */
    private void requestHealthCheck() {
        GatewayManager.getInstance().getHealthChecks(getActivity(), (statusCode, healthChecksRsp) -> {
            onHealthChecked(statusCode, healthChecksRsp);
        });
    }

    /**
     * The local views are filled first from stored results; the host request only updates hostInfo
     * later and redraws nothing.
     */
    private void refreshResults() {
        updateModemSpeedInfo();
        updateLastCheckedText();
        requestHostInfo();
    }

    /**
     * Used for the no-results layout, which has only a title and the testAgain button.
     */
    private void initSimpleViews() {
        TextView title = rootView.findViewById(R.id.title);
        FontManager.getInstance(getActivity()).applyRegular(title);

        rootView.findViewById(R.id.testAgain).setOnClickListener(this);
    }

    private void initViews() {
        modemSpeedLayout = rootView.findViewById(R.id.modemSpeedLayout);
        modemOfflineText = rootView.findViewById(R.id.modemOfflineText);
        modemSpeedText = rootView.findViewById(R.id.modemSpeedText);
        modemSpeedUnitText = rootView.findViewById(R.id.modemSpeedUnitText);

        maxSpeedText = rootView.findViewById(R.id.maxSpeedText);
        maxSpeedText.setOnClickListener(this);
        wifiSpeedText = rootView.findViewById(R.id.wifiSpeedText);
        wifiSpeedUnitText = rootView.findViewById(R.id.wifiSpeedUnitText);
        wiredImage = rootView.findViewById(R.id.wiredImg);

        modemResult = rootView.findViewById(R.id.modemResult);
        // The selected flag acts as state: updateInternetStatus sets it true only for the offline
        // message, and onClick reads it to choose which dialog to open.
        modemResult.setSelected(false);
        modemTroubleshoot = rootView.findViewById(R.id.modemTroubleshoot);
        wifiResult = rootView.findViewById(R.id.wifiResult);
        wifiTroubleshoot = rootView.findViewById(R.id.wifiTroubleshoot);

        rootView.findViewById(R.id.testAgain).setOnClickListener(this);

        lastCheck = rootView.findViewById(R.id.lastCheck);
        modemDownloadSpeed = rootView.findViewById(R.id.modemDownloadSpeed);
        upDownSpeed = rootView.findViewById(R.id.upDownSpeed);
        upDownSpeed.setOnClickListener(this);
        uploadSpeed = rootView.findViewById(R.id.uploadSpeed);
        upUploadSpeed = rootView.findViewById(R.id.upUploadSpeed);
        upUploadSpeed.setOnClickListener(this);
        modemLatency = rootView.findViewById(R.id.modemLatency);
        rootView.findViewById(R.id.modemLatencyEvent).setOnClickListener(this);
        wifiDownloadSpeed = rootView.findViewById(R.id.wifiDownloadSpeed);
        wifiLatency = rootView.findViewById(R.id.wifiLatency);
        rootView.findViewById(R.id.wifiLatencyEvent).setOnClickListener(this);
        signalStrength = rootView.findViewById(R.id.signalStrength);
        wifiChannel = rootView.findViewById(R.id.wifiChannel);
    }

    /**
     * 目前正在使用的網路是否是手機網路
     */
    private boolean isCellularNetwork() {
        // Starts true, so a missing activity, service or active network all count as cellular.
        boolean isCellularNetwork = true;

        if (getActivity() != null && getActivity().getApplicationContext() != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getActivity().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

                if (activeNetworkInfo != null) {
                    // Any active type other than TYPE_WIFI counts as cellular here.
                    isCellularNetwork =
                            !(activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
                }
            }
        }

        return isCellularNetwork;
    }

    private void showNoIssueDialog() {
        TroubleshootDialog.newInstance(TroubleshootDialog.TroubleshootType.IssueNoExist)
                .showDialog(getFragmentManager());
    }

    private void onHealthChecked(int statusCode, HealthChecksRsp healthChecksRsp) {
        if (getActivity() == null)
            return;

        boolean bConnected = false;
        // Connected only when all three hold: HTTP status 200, a non-null response, and errCode
        // equal to "000"; any other combination reports not connected.
        if (statusCode == 200 && healthChecksRsp != null && healthChecksRsp.errCode != null) {
            if (healthChecksRsp.errCode.equals("000")) {
                bConnected = true;
            }
        }

        if (bConnected) {
            broadcastConnected(true);
        } else {
            broadcastConnected(false);
        }
    }

    /**
     * Keeps whatever arrived regardless of status code, so hostInfo may be null or partial after a
     * failed request.
     */
    private void onHostLoaded(int statusCode, GetHostRsp hostRsp) {
        if (getActivity() == null)
            return;

        hostInfo = hostRsp;
    }

    private void updateLastCheckedText() {
        if (getActivity() == null)
            return;

        AppPreferences appPreferences = AppPreferences.getInstance(getActivity());
        long record = appPreferences.getLastCheckTime();
        long timeDiff = System.currentTimeMillis() - record;
        // Zero means no check time was saved; the label is left as the layout set it.
        if (record == 0) {
            return;
        }

        // Example: a 45,000 ms gap gives 45 and the "seconds ago" text; a gap under 2,000 ms gives
        // 0 or 1 and the single-second text.
        if (timeDiff < 1000 * 60) { // < 1 minute
            long value = timeDiff / 1000;
            if (value <= 1)
                lastCheck.setText(getString(R.string.last_checked_second));
            else
                lastCheck.setText(getString(R.string.last_checked_seconds_ago, value));
        } else if (timeDiff < 1000 * 60 * 60) { // < 1 hour
            // Example: 150,000 ms divides to 2 and shows "2 minutes ago"; 60,000 to 119,999 ms
            // gives 1 and the singular text.
            long value = timeDiff / (1000 * 60);
            if (value == 1)
                lastCheck.setText(getString(R.string.last_checked_minute));
            else
                lastCheck.setText(getString(R.string.last_checked_minutes_ago, value));
        } else if (timeDiff < 1000 * 60 * 60 * 24) { // < 24 hour
            // Example: 7,500,000 ms divides to 2 hours; the integer division always rounds down.
            long value = timeDiff / (1000 * 60 * 60);
            if (value == 1)
                lastCheck.setText(getString(R.string.last_checked_hour));
            else
                lastCheck.setText(getString(R.string.last_checked_hours_ago, value));
        } else if ((timeDiff) > 1000 * 60 * 60 * 24) { // > 24 hour
            showFullDateLastChecked(record);
        }
    }

    private void showLatencyInfo() {
        TroubleshootDialog.newInstance(TroubleshootDialog.TroubleshootType.WhatLatency)
                .showDialog(getFragmentManager());
    }

    /**
     * Passes the raw float rates, which stay 0 if updateMaxSpeedLabels has not run yet.
     */
    private void showMaxSpeedInfo() {
        InternetPlanDialog.newInstance(maxDownloadSpeed, maxUploadSpeed)
                .showDialog(getFragmentManager());
    }

    /**
     * Looks for a stored record with id "401"; with no record the user sees the no-issue dialog
     * instead.
     */
    private void showInternetOfflineDialog() {
        HealthCheckRecord data = HealthCheckDao.getInstance().queryBySingleResultId(getActivity(),
                "401");
        if (data != null) {
            TroubleshootDialog.newInstanceWithStore(TroubleshootDialog.TroubleshootType.InternetOffline, data)
                    .showDialog(getFragmentManager());
        } else {
            showNoIssueDialog();
        }
    }

    /**
     * Uses the same "401" lookup as the offline dialog; a found record is passed to HealthActivity
     * along with the modem-offline extra string.
     */
    private void openModemTroubleshoot() {
        HealthCheckRecord record = HealthCheckDao.getInstance().queryBySingleResultId(getActivity(),
                "401");
        boolean isOk = record == null;
        if (isOk) {
            showNoIssueDialog();
        } else {
            Intent troubleshooting = new Intent(getActivity(), HealthActivity.class);
            troubleshooting.putExtra("health_check_store", record);
            troubleshooting.putExtra("extra", "com.tallaren.gateway-action_receive_modem_offline");
            getActivity().startActivity(troubleshooting);
        }
    }

    private void showPoorInternetSpeedDialog() {
        TroubleshootDialog.newInstance(TroubleshootDialog.TroubleshootType.PoorInternetSpeed)
                .showDialog(getFragmentManager());
    }

    private void showPoorWifiSpeedDialog() {
        // Depends on hostInfo having loaded to build the exact key; otherwise findWifiCheckResult
        // falls back to a broader query.
        HealthCheckRecord data = findWifiCheckResult();
        if (data != null) {
            TroubleshootDialog.newInstanceWithStore(TroubleshootDialog.TroubleshootType.PoorWifiSpeed, data)
                    .showDialog(getFragmentManager());
        } else {
            showNoIssueDialog();
        }
    }

    private void requestHostInfo() {
        GatewayManager.getInstance().getHost(getActivity(), (statusCode, hostRsp) -> {
            onHostLoaded(statusCode, hostRsp);
        }, getHostKey());
    }

    /**
     * With host info and an ssid, builds a record from "502", the last character of SSID_URI and
     * the host id, and looks it up by its key code; if that lookup returns null there is no
     * fallback. Without host info, it takes the first record matching "502" and the host id, or
     * null.
     */
    private HealthCheckRecord findWifiCheckResult() {
        HealthCheckRecord data = null;
        String host = getHostKey();
        if (hostInfo != null && hostInfo.ssid != null) {
            data = new HealthCheckRecord(
                    "502",
                    lastCharacter(hostInfo.ssid.SSID_URI),
                    host
            );
        }

        if (data != null) {
            data = HealthCheckDao.getInstance().queryByKeyCode(getActivity(), data.getKeyCode());
        } else {
            List<HealthCheckRecord> datas = HealthCheckDao.getInstance().queryByHostAndResult(getActivity(),
                    "502", host);
            if (datas != null && datas.size() > 0) {
                data = datas.get(0);
            }
        }

        return data;
    }

    /**
     * Registered for both layouts; each registration is balanced by the unregister in
     * onDestroyView.
     */
    private void registerConnectivityReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(connectivityReceiver, intentFilter);
    }

    /**
     * The max labels show only when hasMaxSpeed; a rate of 0 or less leaves their text unchanged.
     */
    private void updateSpeedTexts() {
        modemDownloadSpeed.setText(getString(R.string.mbps, String.valueOf(downloadSpeedValue)));
        upDownSpeed.setVisibility(hasMaxSpeed ? View.VISIBLE : View.GONE);
        // A rate between 0 and 1 keeps its decimals, e.g. 0.5 shows "0.5", while 250.7 is cast and
        // shows "250".
        if (maxDownloadSpeed > 0 && maxDownloadSpeed < 1) {
            upDownSpeed.setText(getString(R.string.up_max, String.valueOf(maxDownloadSpeed)));
        } else if (maxDownloadSpeed > 0) {
            upDownSpeed.setText(getString(R.string.up_max, String.valueOf((int) maxDownloadSpeed)));
        }
        uploadSpeed.setText(getString(R.string.mbps, String.valueOf(uploadSpeedValue)));
        upUploadSpeed.setVisibility(hasMaxSpeed ? View.VISIBLE : View.GONE);
        if (maxUploadSpeed > 0 && maxUploadSpeed < 1) {
            upUploadSpeed.setText(getString(R.string.up_max, String.valueOf(maxUploadSpeed)));
        } else if (maxUploadSpeed > 0) {
            upUploadSpeed.setText(getString(R.string.up_max, String.valueOf((int) maxUploadSpeed)));
        }
        modemLatency.setText(getString(R.string.ms, modemLatencyValue));
    }

    /**
     * Reads the modem and Wi-Fi results, fills the number fields and views, then redraws the
     * status states; called only on the results layout.
     */
    private void updateModemSpeedInfo() {
        SpeedTestResult2 result = SpeedTestServiceClient.getInstance(getActivity()).getSmartifiResult();
        DeviceViewHolder wifiResult = SpeedTestServiceClient.getInstance(getActivity()).getWifiResult();
        if (result != null) {
            // Non-positive gives 0, anything between 0 and 1 shows as 1 so a slow link never reads
            // 0, and larger values round half up, e.g. 12.4 gives 12 and 12.5 gives 13.
            downloadSpeedValue = result.speed <= 0 ? 0 : result.speed < 1 ? 1 : (int) (result.speed + 0.5);
            uploadSpeedValue = result.uploadSpeed <= 0 ? 0 : result.uploadSpeed < 1 ? 1 : (int) (result.uploadSpeed + 0.5);
            // Negative latency is clamped to 0.
            modemLatencyValue = result.latency < 0 ? 0 : result.latency;
        } else {
            downloadSpeedValue = 0;
            uploadSpeedValue = 0;
            modemLatencyValue = 0;
        }
        modemSpeedText.setText(String.valueOf(downloadSpeedValue));
        // Must come before updateSpeedTexts and updateViewStates, which read maxDownloadSpeed and
        // hasMaxSpeed set here.
        updateMaxSpeedLabels();

        updateSpeedTexts();

        if (wifiResult != null) {
            // Unlike the modem values, a speed under 1 becomes 0, e.g. 0.6 gives 0 and 3.5 gives
            // 4.
            wifiSpeedValue = wifiResult.speed <= 0 ? 0 : wifiResult.speed < 1 ? 0 : (int) (wifiResult.speed + 0.5);
        } else {
            wifiSpeedValue = 0;
        }
        wifiSpeedText.setText(String.valueOf(wifiSpeedValue));

        updateWifiSpeedInfo();
        updateViewStates();
    }

    /**
     * Signal, channel and ping come straight from the live Wi-Fi status rather than the stored
     * result.
     */
    private void updateWifiSpeedInfo() {
        wifiDownloadSpeed.setText(getString(R.string.mbps, String.valueOf(wifiSpeedValue)));
        SpeedTestStatus wifiStatus = SpeedTestServiceClient.getInstance(getActivity()).getWifiInfo();
        updateSignalStrength(wifiStatus.rssi);
        wifiChannel.setText(wifiStatus.channelInfo);
        wifiLatency.setText(getString(R.string.ms, wifiStatus.pingTime));
    }

    /**
     * 顯示完整日期
     */
    private void showFullDateLastChecked(long lastCheckTime) {
        // The date pattern comes from a string resource, so its layout varies with locale.
        String dateFormat = getString(R.string.home_date);
        CharSequence s = DateFormat.format(dateFormat, new Date(lastCheckTime).getTime());
        lastCheck.setText(getString(R.string.last_checked, s));
    }

    /**
     * Update UI of dBm.
     */
    private void updateSignalStrength(int signalStrengthValue) {
        // Both thresholds come from preferences; the ladder below treats high as the stricter
        // bound.
        AppPreferences pref = AppPreferences.getInstance(getActivity());
        int low = pref.getRssiPoorThreshold();
        int high = pref.getRssiAverageThreshold();
        String strengthString = "";

        // The value -999 clears the label without giving a rating.
        if (signalStrengthValue == -999) {
            signalStrength.setText(strengthString);
            return;
        }

        // Non-negative readings are negated, e.g. 60 becomes -60, so they can be compared with
        // negative thresholds.
        if (signalStrengthValue >= 0) {
            signalStrengthValue = 0 - signalStrengthValue;
        }

        // Example with low -75 and high -65: -60 rates good, -70 average, -80 weak.
        if (signalStrengthValue >= high) {
            strengthString = getString(R.string.good);
        } else if (signalStrengthValue >= low) {
            strengthString = getString(R.string.average);
        } else {
            strengthString = getString(R.string.weak);
        }
        signalStrength.setText(getString(R.string.signal_dbm, strengthString, signalStrengthValue));
    }

    /**
     * good decides the colour and icon; the offline text appears only when good is false and
     * internetConnect is also false, otherwise the slow-speed text appears.
     */
    private void updateInternetStatus(boolean good, boolean internetConnect) {

        modemSpeedText.setTextColor(good ?
                getResources().getColor(R.color.grey) : getResources().getColor(R.color.yellow));
        modemSpeedUnitText.setTextColor(good ?
                getResources().getColor(R.color.grey) : getResources().getColor(R.color.yellow));
        if (good) {
            modemResult.setSelected(false);
            modemResult.setText(getString(R.string.speed_tip_internet_speed_good));
        } else if (!internetConnect) {
            // Internet offline
            modemResult.setSelected(true);
            modemResult.setText(Html.fromHtml(formatString(R.string.speed_tip_internet_offline,
                    R.color.aqua)));
        } else {
            modemResult.setSelected(false);
            modemResult.setText(Html.fromHtml(
                    formatString(R.string.speed_tip_internet_speed_slow, R.color.aqua)));
        }

        Drawable drawable = ContextCompat.getDrawable(getActivity(), good ?
                R.drawable.fine : R.drawable.alert);
        modemResult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Only sends the intent; the views are not refreshed here.
     */
    private void startSpeedTest() {
        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_SPEED_Testing");
        sendIntent(intent);
    }

    /**
     * Combines the evaluator threshold with the WAN and Wi-Fi issue flags from the live status to
     * set colours, messages, visibility and tap targets.
     */
    private void updateViewStates() {
        boolean internet = true;
        boolean wifi = true;

        // The Internet speed is good if it exceeds the speed test threshold
        boolean inetSpeedGood = SpeedTestEvaluator.evaluate(maxDownloadSpeed) < downloadSpeedValue;
        SpeedTestStatus wifiStatus = SpeedTestServiceClient.getInstance(getActivity()).getWifiInfo();

        // Internet connection failure occurs when the Internet is not connected
        boolean internetConnectError = wifiStatus.hasWanIssue;
        // Internet counts as good only with a fast enough speed and no WAN issue; either problem
        // marks it bad.
        if (inetSpeedGood && internetConnectError == false) {
            internet = true;
        } else {
            internet = false;
        }

        boolean wifiSignalWeak = wifiStatus.hasWifiIssue;
        wifi = !wifiSignalWeak;

        updateInternetStatus(internet, internetConnectError == false);
        updateWifiStatus(wifi);

        if (internetConnectError == false) {
            modemSpeedLayout.setVisibility(View.VISIBLE);
            modemOfflineText.setVisibility(View.GONE);
            // Online: the modem troubleshoot view is GONE when Wi-Fi is fine and INVISIBLE,
            // keeping its space, when Wi-Fi has an issue.
            modemTroubleshoot.setVisibility(wifi ? View.GONE : View.INVISIBLE);
        } else {
            modemSpeedLayout.setVisibility(View.GONE);
            modemOfflineText.setVisibility(View.VISIBLE);
            wiredImage.setImageResource(R.drawable.wired_offline);
            modemTroubleshoot.setVisibility(View.VISIBLE);
        }

        // Shown when Wi-Fi has an issue; otherwise GONE while online and INVISIBLE while offline.
        wifiTroubleshoot.setVisibility(wifi ?
                (internetConnectError == false ? View.GONE : View.INVISIBLE) : View.VISIBLE);

        // Taps are enabled only where a problem is shown; a null listener makes the view inert.
        modemResult.setOnClickListener(internet ? null : this);
        modemTroubleshoot.setOnClickListener(internet ? null : this);
        wifiResult.setOnClickListener(wifi ? null : this);
        wifiTroubleshoot.setOnClickListener(wifi ? null : this);
    }

    /**
     * Also sets hasMaxSpeed, which updateSpeedTexts uses for the up/down label visibility.
     */
    private void updateMaxSpeedLabels() {
        SpeedTestStatus status = SpeedTestServiceClient.getInstance(getActivity()).getWifiInfo();
        maxDownloadSpeed = status.downstreamRate;
        maxUploadSpeed = status.upstreamRate;
        hasMaxSpeed = SpeedTestEvaluator.isMaxSpeedEnabled();
        maxSpeedText.setVisibility(hasMaxSpeed ? View.VISIBLE : View.GONE);

        // Below 1 the decimals are kept, e.g. 0.5 shows "0.5"; otherwise the cast truncates, so
        // 100.9 shows "100".
        if (maxDownloadSpeed < 1) {
            maxSpeedText.setText(getString(R.string.up_max, String.valueOf(maxDownloadSpeed)));
        } else {
            maxSpeedText.setText(getString(R.string.up_max, String.valueOf((int) maxDownloadSpeed)));
        }
    }

    private void updateWifiStatus(boolean good) {

        wifiSpeedText.setTextColor(good ?
                getResources().getColor(R.color.grey) : getResources().getColor(R.color.yellow));
        wifiSpeedUnitText.setTextColor(good ?
                getResources().getColor(R.color.grey) : getResources().getColor(R.color.yellow));
        // The good text is shown as-is, while the slow text goes through formatString before
        // Html.fromHtml renders it.
        wifiResult.setText(Html.fromHtml(good ?
                getString(R.string.speed_tip_wifi_speed_good) : formatString(R.string.speed_tip_wifi_speed_slow, R.color.aqua)));

        Drawable drawable = ContextCompat.getDrawable(getActivity(), good ?
                R.drawable.fine : R.drawable.alert);
        wifiResult.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Opens HealthActivity only when a Wi-Fi record is found; without one the no-issue dialog
     * appears.
     */
    private void openWeakWifiTroubleshoot() {
        HealthCheckRecord record = findWifiCheckResult();
        boolean isOk = record == null;
        if (isOk) {
            showNoIssueDialog();
        } else {
            Intent troubleshooting = new Intent(getActivity(), HealthActivity.class);
            troubleshooting.putExtra("health_check_store", record);
            troubleshooting.putExtra("extra", "com.tallaren.gateway-action_receive_weak_wifi");
            getActivity().startActivity(troubleshooting);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Must be set before setupActionBar, whose title depends on it.
        hasResults = SpeedTestServiceClient.getInstance(getActivity()).hasResult();
        setupActionBar();
        if (hasResults) {
            rootView = inflater.inflate(R.layout.fragment_speed_main, container, false);
            initViews();
            refreshResults();
        } else {
            rootView = inflater.inflate(R.layout.fragment_speed_test, container, false);
            initSimpleViews();
        }
        // Registered for both layouts, so onDestroyView always has a receiver to remove.
        registerConnectivityReceiver();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregistering first means no connectivity broadcast reaches the fragment once its views
        // are torn down.
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.testAgain:
                startSpeedTest();
                break;
            case R.id.maxSpeedText:
            case R.id.upDownSpeed:
            case R.id.upUploadSpeed:
                showMaxSpeedInfo();
                break;
            case R.id.modemResult:
                // Selected means updateInternetStatus last showed the offline message.
                if (modemResult.isSelected()) {
                    showInternetOfflineDialog();
                } else {
                    showPoorInternetSpeedDialog();
                }
                break;
            case R.id.modemLatencyEvent:
            case R.id.wifiLatencyEvent:
                showLatencyInfo();
                break;
            case R.id.wifiResult:
                showPoorWifiSpeedDialog();
                break;
            case R.id.modemTroubleshoot:
                openModemTroubleshoot();
                break;
            case R.id.wifiTroubleshoot:
                openWeakWifiTroubleshoot();
                break;
        }
    }
}
