/*
 * Shows one network host's details (status, Wi‑Fi signal, bedtime schedule, band and channel) and
 * lets the user block, unblock, pause, resume, delete or edit it through gateway requests.
 * onCreate reads the Host and a health-check flag from the arguments, onCreateView inflates and
 * wires the views, and refreshUi draws the argument host at once before asking the gateway for
 * live data. A successful getHost is stored in hostRsp, copied back into host and drawn again,
 * which also starts band steering and radio lookups. Button handlers send update or temp-access
 * requests whose callbacks chain into further requests and mostly end in loadHostStatus, which
 * reloads the host and hides the network dialog. The pause and bedtime actions read hostRsp, so
 * they need at least one successful load first.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.devicelist.DeviceIconBinder;

import app.dialog.BedtimeScheduleDialog;
import app.dialog.BlockDeviceDialog;
import app.dialog.PauseDialog;

import app.gateway.AppPreferences;

import app.util.CommonUtils;

import com.sylelin.entities.gateway.AccessTempAssignReq;
import com.sylelin.entities.gateway.AccessTempAssignRsp;
import com.sylelin.entities.gateway.AccessTempStatusReq;
import com.sylelin.entities.gateway.AccessTempStatusRsp;
import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.GetRadioRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.TimeFilterRule;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.sylelin.entities.gateway.UpdateHostRsp;
import com.sylelin.entities.gateway.UpdateTimeFilterRuleReq;
import com.sylelin.entities.gateway.UpdateTimeFilterRuleRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import api.gateway.GatewayManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener: initViews registers this instance on the edit, editHost, pause,
 * block, unblockView, bedtimeSwitch, advance and delete views, and onClick picks the action by
 * view id.
 */
public class DeviceInfoFragment extends GatewayFacade implements View.OnClickListener {

    /**
     * Host from the "host" argument. Its hostID keys every gateway request here, and copyHostState
     * overwrites its time filter, name, connect type and rssi after each successful getHost.
     */
    private Host host;

    private ImageView deviceTypeIcon, bedtimeSwitch, moonIcon;
    private TextView deviceTypeText, signalStrengthText, pauseText, bedtimeText, hostNameText, statusText, isThisText, channelText;
    private ImageView pauseIcon, blockIcon, alertIcon;
    private ImageView connectTypeIcon;

    private RelativeLayout deviceStatusLayout;
    private LinearLayout pauseView, blockView,deleteView,offlineView,blockPartView,unblockView;

    /**
     * When true, both bedtime binders force moonIcon visible and swap it to the alert drawable,
     * whatever the bedtime switch says.
     */
    private boolean healthCheck;

    /**
     * Last getHost response with status 200 and errCode "000"; null until then. toggleBedtime,
     * pauseHost, pauseOnlineHost, handlePauseSelected and the pause click read it, so they do
     * nothing before the first successful load, and currentTimeFilterRules falls back to the
     * defaults.
     */
    private GetHostRsp hostRsp ;

    /**
     * Assigned in onCreateView before initViews, which looks up every view through it.
     */
    private View rootView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the two keys written by newInstance. Without arguments host stays null:
        // bindHostLocal draws nothing, loadHostStatus only hides the dialog, and the request
        // methods that check host return at once.
        if (getArguments() != null) {
            this.host = (Host) getArguments().getSerializable("host");
            this.healthCheck = getArguments().getBoolean("health_check");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_device_info, container, false);

        // initViews must run first: refreshUi writes to the view fields it assigns, and those
        // fields are null until then.
        initViews();
        refreshUi();
        return rootView;
    }

    private void initViews() {
        setupTitleBar(getString(R.string.device_info));

        deviceTypeIcon = rootView.findViewById(R.id.deviceTypeImg);

        moonIcon = rootView.findViewById(R.id.moon);
        deviceTypeText = rootView.findViewById(R.id.deviceTypeTxt);
        hostNameText = rootView.findViewById(R.id.hostName);

        statusText = rootView.findViewById(R.id.status);
        blockIcon = rootView.findViewById(R.id.block);
        isThisText = rootView.findViewById(R.id.isThis);

        pauseIcon = rootView.findViewById(R.id.pause);
        pauseText = rootView.findViewById(R.id.pauseTxt);

        bedtimeSwitch = rootView.findViewById(R.id.bedtimeSwitch);
        bedtimeText = rootView.findViewById(R.id.bedtime);

        signalStrengthText = rootView.findViewById(R.id.signalStrength);
        alertIcon = rootView.findViewById(R.id.alert);

        deviceStatusLayout = rootView.findViewById(R.id.deviceStatus);
        blockView = rootView.findViewById(R.id.blockView);
        pauseView = rootView.findViewById(R.id.pauseView);
        deleteView = rootView.findViewById(R.id.deleteView);
        blockPartView = rootView.findViewById(R.id.blockPart);
        offlineView = rootView.findViewById(R.id.offline);
        unblockView = rootView.findViewById(R.id.unblockView);

        connectTypeIcon = rootView.findViewById(R.id.connectType);
        channelText = rootView.findViewById(R.id.channel);

        TextView signalTitle = rootView.findViewById(R.id.signalStrengthTitle);
        TextView channelTitle = rootView.findViewById(R.id.channelTitle);
        TextView advanceTitle = rootView.findViewById(R.id.advanceTitle);
        TextView bedtimeTitle = rootView.findViewById(R.id.bedtimeSchedule);

        // Semibold goes on six views only: the device type, the three section titles and both
        // bedtime labels.
        FontManager.getInstance(getActivity()).applySemibold(deviceTypeText);
        FontManager.getInstance(getActivity()).applySemibold(signalTitle);
        FontManager.getInstance(getActivity()).applySemibold(channelTitle);
        FontManager.getInstance(getActivity()).applySemibold(advanceTitle);
        FontManager.getInstance(getActivity()).applySemibold(bedtimeTitle);
        FontManager.getInstance(getActivity()).applySemibold(bedtimeText);

        // onClick switches on these same ids, so a new clickable view needs both a listener here
        // and a case there.
        rootView.findViewById(R.id.edit).setOnClickListener(this);
        rootView.findViewById(R.id.editHost).setOnClickListener(this);

        pauseIcon.setOnClickListener(this);

        blockIcon.setOnClickListener(this);
        rootView.findViewById(R.id.unblockView).setOnClickListener(this);

        bedtimeSwitch.setOnClickListener(this);
        rootView.findViewById(R.id.edit).setOnClickListener(this);
        rootView.findViewById(R.id.advance).setOnClickListener(this);
        rootView.findViewById(R.id.delete).setOnClickListener(this);

    }

    private void loadConnectTypeIcon(TextView statusText, Host host){
        // bindHostLocal passes deviceTypeText as statusText; DeviceIconBinder.bindDeviceType gets
        // that view's context, the view and the host. The guard makes this a no-op when either is
        // null.
        if (statusText == null || host == null) return;
        DeviceIconBinder.bindDeviceType(statusText.getContext(), statusText, host);
    }

    /**
     * The order matters: the local pass fills the screen from the argument host without waiting,
     * then the getHost round trip redraws it with live data through handleHostLoaded.
     */
    private void refreshUi() {
        bindHostLocal();   // 本地快速綁定
        loadHostStatus();  // 再打 API 更新
    }

    private void bindHostLocal() {
        if (host == null) return;
        // Nothing is drawn unless host has firewall.timeFilter.enable and a hostID, so an argument
        // host without firewall data shows the layout defaults until getHost answers.
        if (host.firewall == null || host.firewall.timeFilter == null || host.firewall.timeFilter.enable == null) {
            return;
        }
        if (host.hostID == null) return;
        // The host whose hostID matches getCurrentHostId cannot be blocked from this screen and is
        // labelled with isThisText.
        if (host.hostID.equalsIgnoreCase(getCurrentHostId(getActivity()))) {
            blockIcon.setImageResource(R.drawable.block_gray);
            blockIcon.setEnabled(false);
            isThisText.setVisibility(View.VISIBLE);
        }
        // The moon follows the bedtime switch, compared case-insensitively so "on" and "ON" both
        // show it; healthCheck then overrides both its visibility and its drawable.
        moonIcon.setVisibility(host.firewall.timeFilter.enable.equalsIgnoreCase("ON") ? View.VISIBLE : View.GONE);
        moonIcon.setImageResource(R.drawable.moon);
        if (healthCheck) {
            moonIcon.setVisibility(View.VISIBLE);
            moonIcon.setImageResource(R.drawable.alert);
        }

        // The switch image only displays the stored state; toggleBedtime decides from hostRsp, not
        // from this image.
        bedtimeSwitch.setImageResource(host.firewall.timeFilter.enable.equalsIgnoreCase("ON") ? R.drawable.tumbler_on : R.drawable.tumbler_off);

        // Only the first converted rule is shown. Minutes are zero-padded by length, so
        // tacStartMin "5" becomes "05" and "30" stays, while the hours go through formatHour12 and
        // getAmPmLabel.
        List<TimeFilterRule> rules = getConvertedRules(host.firewall.timeFilter.Tms_List, host.firewall.timeFilter.tz);

        if (rules != null && rules.size() > 0) {
            String startTime = formatHour12(rules.get(0).tacStartHour) + ":"
                    + (rules.get(0).tacStartMin.length() == 1 ? ("0" + rules.get(0).tacStartMin) : rules.get(0).tacStartMin) + " " + getAmPmLabel(getActivity(), rules.get(0).tacStartHour);
            String endTime = formatHour12(rules.get(0).tacEndHour) + ":"
                    + (rules.get(0).tacEndMin.length() == 1 ? ("0" + rules.get(0).tacEndMin) : rules.get(0).tacEndMin) + " " + getAmPmLabel(getActivity(), rules.get(0).tacEndHour);
            bedtimeText.setText(getString(R.string.device_info_bedtime_text, startTime, endTime, bedtimeDaysText(rules.get(0))));
        }else {
            // With no rules the text falls back to 9:00 pm to 7:00 am over five days, the values
            // defaultTimeFilterRules builds: hours 21 and 7, minutes 0, and "0111110" with five
            // ones.
            bedtimeText.setText(getString(R.string.device_info_bedtime_text, "9:00 " + getString(R.string.pm), "7:00 " + getString(R.string.am), getString(R.string.device_info_day_plural, 5)));
        }

        loadConnectTypeIcon(deviceTypeText,host);

        // hostName goes through CommonUtils.urlDecode before display; bindHostResponse does the
        // same for the response name.
        hostNameText.setText(CommonUtils.urlDecode(host.hostName));

        // 綁定設備狀態（Online / Offline / Blocked）
        bindHostStatus(host);

        // 綁定訊號強度（Wi-Fi）
        showSignalStrength(host.connectType, host.rssi);

    }

    private void loadHostStatus() {
        // Most action chains end here after showing the network dialog; with no host there is
        // nothing to fetch, so the dialog is hidden here rather than in handleHostLoaded.
        if (host == null) {
            hideNetworkDialog();
            return;
        }

        // Asynchronous: handleHostLoaded runs later and may find the fragment already detached.
        GatewayManager.getInstance().getHost(getActivity(), (statusCode, getHostRsp) -> {
            handleHostLoaded(statusCode, getHostRsp);
        }, host.hostID);
    }

    private void handleHostLoaded(int statusCode, GetHostRsp getHostRsp){
        // A null activity means the fragment is no longer attached, so no view or dialog is
        // touched. Every handle method in this class starts with this guard.
        if(getActivity() == null) {
            return;
        }

        // Connectivity is reported from the HTTP status alone, before errCode is checked, so a 200
        // carrying a gateway error still counts as connected.
        broadcastConnected(200 == statusCode);
        // Only a full success replaces hostRsp; on failure the previous response and the screen
        // drawn from it are kept, and the dialog is still hidden below.
        if (200 == statusCode && getHostRsp != null && "000".equals(getHostRsp.errCode)) {
            hostRsp = getHostRsp;
            // Copying into host comes before binding, so host and hostRsp agree once the redraw
            // starts.
            copyHostState(hostRsp);
            // A missing firewall or timeFilter section passes a null tz on to the binder.
            bindTimeFilter(hostRsp, hostRsp.firewall != null && hostRsp.firewall.timeFilter != null ? hostRsp.firewall.timeFilter.tz : null);
        }

        hideNetworkDialog();

    }

    private void copyHostState(GetHostRsp getHostRsp){
        // Copies only when both host and the response carry firewall.timeFilter; otherwise nothing
        // is copied, not even the name or rssi, and host keeps its earlier values.
        if (host != null && host.firewall != null && host.firewall.timeFilter != null && getHostRsp != null && getHostRsp.firewall != null && getHostRsp.firewall.timeFilter != null){
            host.firewall.timeFilter.enable = getHostRsp.firewall.timeFilter.enable;
            host.firewall.timeFilter.Tms_List = getHostRsp.firewall.timeFilter.Tms_List;
            host.firewall.timeFilter.tz = getHostRsp.firewall.timeFilter.tz;
            host.hostName = getHostRsp.hostName;
            host.connectType = getHostRsp.connectType;
            host.rssi = getHostRsp.rssi;
        }
    }

    private void bindTimeFilter(GetHostRsp data, String tz) {
        // Null guard in front of bindHostResponse; handleHostLoaded is its only caller and passes
        // the response's own tz.
        if (data == null) return;
        bindHostResponse(data, tz);
    }

    private void bindHostResponse(GetHostRsp data, String tz) {
        // Draws the bedtime and name like bindHostLocal but from the response. It also issues the
        // band steering and radio requests, so each successful getHost triggers two more gateway
        // calls.
        if (data == null || data.firewall == null || data.firewall.timeFilter == null || data.firewall.timeFilter.enable == null) {
            return;
        }

        moonIcon.setVisibility(data.firewall.timeFilter.enable.equalsIgnoreCase("ON") ? View.VISIBLE : View.GONE);
        moonIcon.setImageResource(R.drawable.moon);
        if (healthCheck) {
            moonIcon.setVisibility(View.VISIBLE);
            moonIcon.setImageResource(R.drawable.alert);
        }

        bedtimeSwitch.setImageResource(data.firewall.timeFilter.enable.equalsIgnoreCase("ON") ? R.drawable.tumbler_on : R.drawable.tumbler_off);

        List<TimeFilterRule> rules = getConvertedRules(data.firewall.timeFilter.Tms_List, data.firewall.timeFilter.tz);

        if (rules != null && rules.size() > 0) {
            String startTime = formatHour12(rules.get(0).tacStartHour) + ":"
                    + (rules.get(0).tacStartMin.length() == 1 ? ("0" + rules.get(0).tacStartMin) : rules.get(0).tacStartMin) + " " + getAmPmLabel(getActivity(), rules.get(0).tacStartHour);
            String endTime = formatHour12(rules.get(0).tacEndHour) + ":"
                    + (rules.get(0).tacEndMin.length() == 1 ? ("0" + rules.get(0).tacEndMin) : rules.get(0).tacEndMin) + " " + getAmPmLabel(getActivity(), rules.get(0).tacEndHour);
            bedtimeText.setText(getString(R.string.device_info_bedtime_text, startTime, endTime, bedtimeDaysText(rules.get(0))));
        }else {
            bedtimeText.setText(getString(R.string.device_info_bedtime_text, "9:00 " + getString(R.string.pm), "7:00 " + getString(R.string.am), getString(R.string.device_info_day_plural, 5)));
        }

        hostNameText.setText(CommonUtils.urlDecode(data.hostName));

        // 綁定設備狀態（Online / Offline / Blocked）
        bindHostInfo(data, tz);

        // 綁定訊號強度（Wi-Fi）
        showSignalStrength(data.connectType, data.rssi);

        // connectType and status are captured now and handed to the band steering callback
        // unchanged, even if a later load replaces hostRsp first.
        loadBandSteering(data.connectType, data.status);

        loadChannel(data.connectType);
    }

    /**
     * 所有設備 response 的初始 UI binder
     */
    private void bindHostInfo(GetHostRsp data, String tz) {
        // Decision order: fwLevel "0" draws blocked and stops. Otherwise showAllowedLayout resets
        // the layout, and then an Online host is checked for fwLevel "2", then for bedtime ON, and
        // otherwise drawn online, while an Offline host gets the grey paused layout. Missing
        // status, fwLevel or time-filter fields leave the screen untouched.
        if (data == null || data.status == null) return;

        if (data.fwLevel == null || data.firewall == null || data.firewall.timeFilter == null || data.firewall.timeFilter.enable == null) {
            return;
        }

        // ========== Blocked（禁用） ==========
        if (data.fwLevel.equalsIgnoreCase("0")) {
            showBlocked(data.deviceType);
            return;
        }

        // ========== 開始恢復 Layout ==========
        showAllowedLayout();

        // ========== Online ==========
        if (data.status.equalsIgnoreCase("Online")) {

            // fwLevel "2" wins over the bedtime switch: with status "Online", fwLevel "2" and
            // enable "ON", the host is drawn as paused with a last-seen time and its rules are
            // never evaluated.
            if (data.fwLevel.equalsIgnoreCase("2")) {
                //mypause
                showOfflineResume(data.deviceType, data.fwlevel_updatetime);
                return;
            }
            // With bedtime on, showBedtimeStatus decides the result, possibly later after an
            // asynchronous temp-access query by IP. The rules are converted with the tz passed in.
            if (data.firewall.timeFilter.enable.equalsIgnoreCase("ON")) {
                //在線，但是有開啟首頁判斷時間，所以要呼叫API看對方durantion
                List<TimeFilterRule> rules = getConvertedRules(data.firewall.timeFilter.Tms_List, tz);
                showBedtimeStatus(rules, data.deviceType, data.ip);
                return;
            }
            showOnline(data.deviceType);
            return;
        }

        // ========== Offline ==========
        if (data.status.equalsIgnoreCase("Offline")) {
            // Offline hosts get the grey layout; any status other than Online or Offline stops
            // after the layout reset above.
            showOfflinePaused(data.deviceType, data.firewall.timeFilter.enable, data.fwLevel);
        }
    }

    /**
     * ===============================
     * 以下是 UI 狀態切換
     * ===============================
     */


    private void showBlocked(String deviceType) {

        // Swaps the block control for unblockView so the same row offers unblocking, greys both
        // backgrounds and shows the offline icon with the blocked label. The moon, connect type
        // icon and block part are hidden regardless of the bedtime state.
        blockView.setVisibility(View.GONE);
        unblockView.setVisibility(View.VISIBLE);

        deviceStatusLayout.setBackgroundColor(getResources().getColor(R.color.grey_low));
        blockView.setBackgroundColor(getResources().getColor(R.color.grey_low));

        deviceTypeIcon.setImageResource(getDeviceIconRes("Offline", deviceType));
        statusText.setText(getString(R.string.blocked));
        moonIcon.setVisibility(View.GONE);
        connectTypeIcon.setVisibility(View.GONE);
        blockPartView.setVisibility(View.GONE);
    }

    private void showAllowedLayout() {
        // Undoes showBlocked and showOfflinePaused: white backgrounds, block controls and connect
        // icon visible, unblockView hidden, and the offline view shown instead of delete.
        // bindHostInfo runs this before drawing any allowed state, so a host unblocked since the
        // last load loses its grey look.
        deviceStatusLayout.setBackgroundColor(getResources().getColor(R.color.white));
        blockView.setBackgroundColor(getResources().getColor(R.color.white));

        connectTypeIcon.setVisibility(View.VISIBLE);
        blockView.setVisibility(View.VISIBLE);
        unblockView.setVisibility(View.GONE);
        blockPartView.setVisibility(View.VISIBLE);
        pauseView.setVisibility(View.VISIBLE);

        deleteView.setVisibility(View.GONE);
        offlineView.setVisibility(View.VISIBLE);
    }

    private void showSignalStrength(String connectType, String rssi) {
        // Only connectType "1" or "2" counts as Wi-Fi; for any other value the signal row keeps
        // whatever text it already had.
        if (connectType != null && (connectType.equalsIgnoreCase("1") || connectType.equalsIgnoreCase("2"))) {
            //Wifi
            String signalStrength;
            int signal = -999;
            try {
                // An rssi that does not parse, including null, leaves the -999 marker.
                signal = Integer.valueOf(rssi);
            } catch (Exception e) {
                // rssi 無法解析時保留 -999
            }

            // Positive readings are negated, so "55" and "-55" both become -55; "0" stays 0 and
            // ranks as good.
            if (signal >= 0) {
                signal = 0 - signal;
            }

            // Both thresholds come from AppPreferences, and higher is better: if they were -60 and
            // -75, then -55 is good, -70 is average and -80 is weak, shown in yellow with the
            // alert icon.
            int average = AppPreferences.getInstance(getActivity()).getRssiAverageThreshold();
            int poor = AppPreferences.getInstance(getActivity()).getRssiPoorThreshold();

            // The marker only hides the alert and leaves the signal text unchanged.
            if (signal == -999) {
                alertIcon.setVisibility(View.GONE);
            } else if (signal >= average) {
                signalStrength = getString(R.string.good);
                signalStrengthText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_medium));
                alertIcon.setVisibility(View.GONE);
                signalStrengthText.setText(getString(R.string.signal_dbm, signalStrength, signal));
            } else if (signal >= poor) {
                signalStrength = getString(R.string.average);
                signalStrengthText.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_medium));
                alertIcon.setVisibility(View.GONE);
                signalStrengthText.setText(getString(R.string.signal_dbm, signalStrength, signal));
            } else {
                signalStrength = getString(R.string.weak);
                signalStrengthText.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
                alertIcon.setVisibility(View.VISIBLE);
                signalStrengthText.setText(getString(R.string.signal_dbm, signalStrength, signal));
            }
        }
    }

    private void loadBandSteering(String connectType, String status) {
        // The response callback receives the connect type and status captured when the request was
        // made.
        GatewayManager.getInstance().getBandSteeringStatus(getActivity(), (responseCode, getBandSteeringStatusRsp) -> {
            handleBandSteering(connectType, status, responseCode, getBandSteeringStatusRsp);
        });
    }

    private void handleBandSteering(String connectType, String status, int responseCode, GetBandSteeringStatusRsp getBandSteeringStatusRsp) {
        // Reports connectivity and, on errCode "000" with a status, hands the host field (not the
        // response) plus the captured connect type and status to setDeviceIcon. A failure leaves
        // the icon as it was.
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == responseCode);

        if (200 == responseCode && getBandSteeringStatusRsp != null && "000".equals(getBandSteeringStatusRsp.errCode) && getBandSteeringStatusRsp.status != null) {
            setDeviceIcon(connectTypeIcon, host, getBandSteeringStatusRsp.status, connectType, status);
        }
    }

    private void loadChannel(String connectType) {
        // Without a connect type no radio request is made, and channelText keeps its previous
        // text.
        if (connectType == null){
            return;
        }
        GatewayManager.getInstance().getRadio(getActivity(), (responseCode, getRadioRsp) -> {
            handleRadio(connectType, responseCode, getRadioRsp);
        },connectType);
    }

    private void handleRadio(String connectType, int responseCode, GetRadioRsp getRadioRsp) {
        if(getActivity() == null) {
            return;
        }

        // Success is judged only by errCode "000" and a non-null channel; responseCode is not read
        // and no connectivity broadcast is sent. CommonUtils.getBandName turns the connect type
        // into the band label.
        if (getRadioRsp != null && "000".equals(getRadioRsp.errCode) && getRadioRsp.wlsChannel != null) {
            channelText.setText(getString(R.string.device_info_channel, CommonUtils.getBandName(connectType), getRadioRsp.wlsChannel));
        }
    }

    private void showOnline(String deviceType) {
        // Sets only the icon, status text and pause button; layout visibility is left to
        // showAllowedLayout.
        deviceTypeIcon.setImageResource(getDeviceIconRes("Online", deviceType));
        statusText.setText(getString(R.string.online));
        pauseIcon.setImageResource(R.drawable.pause);
        pauseText.setText(getString(R.string.pause));
    }

    private void showOfflineResume(String deviceType, String resumeTime) {
        // fwlevel_updatetime, which resumeHost writes as whole Unix seconds, goes to
        // formatLastSeen for the status text, and the pause button turns into play/resume.
        deviceTypeIcon.setImageResource(getDeviceIconRes("Offline", deviceType));
        statusText.setText(formatLastSeen(getActivity(), resumeTime));
        pauseIcon.setImageResource(R.drawable.play);
        pauseText.setText(getString(R.string.device_info_resume));
    }

    private void showOfflinePaused(String deviceType, String enable, String fwLevel) {
        // For fwLevel "2" the text is the manual pause label with a play/resume button; otherwise
        // it is not connected with a pause button. Delete replaces the offline view, so delete is
        // offered only here, and the moon follows the bedtime switch.
        deviceTypeIcon.setImageResource(getDeviceIconRes("Offline", deviceType));

        deviceStatusLayout.setBackgroundColor(getResources().getColor(R.color.grey_low));
        blockView.setBackgroundColor(getResources().getColor(R.color.grey_low));
        statusText.setText(getString("2".equalsIgnoreCase(fwLevel) ? R.string.manual_pause : R.string.not_connected));
        pauseView.setVisibility(View.VISIBLE);
        pauseIcon.setImageResource("2".equalsIgnoreCase(fwLevel) ? R.drawable.play : R.drawable.pause);
        pauseText.setText(getString("2".equalsIgnoreCase(fwLevel) ? R.string.device_info_resume : R.string.pause));
        deleteView.setVisibility(View.VISIBLE);
        offlineView.setVisibility(View.GONE);
        moonIcon.setVisibility("ON".equalsIgnoreCase(enable) ? View.VISIBLE : View.GONE);
        connectTypeIcon.setVisibility(View.GONE);
    }

    private void showPausedBedtime(String deviceType, String endTime) {
        // The status text embeds endTime; onClick recognises this state by checking whether the
        // text contains device_info_bedtime_paused formatted with an empty end time.
        deviceTypeIcon.setImageResource(getDeviceIconRes("Offline", deviceType));
        statusText.setText(getString(R.string.device_info_bedtime_paused, endTime));
        pauseIcon.setImageResource(R.drawable.play);
        pauseText.setText(getString(R.string.device_info_resume));
    }

    private void showOnlineBedtime(String deviceType) {
        // The device_info_bedtime_online text is one of the three states that onClick answers with
        // the pause dialog.
        statusText.setText(getString(R.string.device_info_bedtime_online));
        pauseIcon.setImageResource(R.drawable.pause);
        pauseText.setText(getString(R.string.pause));
        deviceTypeIcon.setImageResource(getDeviceIconRes("Online", deviceType));
    }

    private void showBedtimeStatus(List<TimeFilterRule> rules, String deviceType, String ip) {
        // An empty rule list returns without changing the status text or the pause button, so they
        // keep what was drawn before.
        if (rules == null || rules.size() == 0) return;

        boolean applies = isBlockedNow(
                rules.get(0).tacStartHour,
                rules.get(0).tacStartMin,
                rules.get(0).tacEndHour,
                rules.get(0).tacEndMin,
                rules.get(0).blockedWeekdays
        );

        // 正規化結束時間字串
        String endTime = formatHour12(rules.get(0).tacEndHour) + ":"
                + (rules.get(0).tacEndMin.length() == 1
                ? ("0" + rules.get(0).tacEndMin)
                : rules.get(0).tacEndMin)
                + " "
                + getAmPmLabel(getActivity(), rules.get(0).tacEndHour);

        // Outside the schedule the host is drawn as online under bedtime; inside it, a temp-access
        // query by IP decides between online and paused.
        if (!applies) {
            // 沒有 bedtime 命中（不適用當前星期或時間）
            showOnlineBedtime(deviceType);
        } else {
            // 有 bedtime 命中，需要再檢查 temp access (IP)
            checkIpAndShowTemp(ip, deviceType, endTime);
        }
    }

    /**
     * 撈取現有設定值
     */
    private List<TimeFilterRule> currentTimeFilterRules() {

        // Falls back to defaultTimeFilterRules when there is no response yet or its list is empty,
        // so editBedtime and the enable and disable requests always send at least one rule.
        if (hostRsp != null && hostRsp.firewall != null && hostRsp.firewall.timeFilter != null && hostRsp.firewall.timeFilter.Tms_List.size() != 0) {
            return getConvertedRules(hostRsp.firewall.timeFilter.Tms_List, hostRsp.firewall.timeFilter.tz);
        }

        return defaultTimeFilterRules();

    }

    private String bedtimeDaysText(TimeFilterRule rule) {
        // Counts '1' among the first seven characters of blockedWeekdays, so the string needs at
        // least seven characters or substring throws. For example, "0111110" gives 5, which uses
        // the plural string with 5, while zero or one day both use the singular string. A null
        // rule returns null.
        if (rule == null) return null;
        int days = 0;
        String blockedWeekdays = rule.blockedWeekdays;
        if (blockedWeekdays.substring(0, 1).equals("1")) {
            days++;
        }
        if (blockedWeekdays.substring(1, 2).equals("1")) {
            days++;
        }
        if (blockedWeekdays.substring(2, 3).equals("1")) {
            days++;
        }
        if (blockedWeekdays.substring(3, 4).equals("1")) {
            days++;
        }
        if (blockedWeekdays.substring(4, 5).equals("1")) {
            days++;
        }
        if (blockedWeekdays.substring(5, 6).equals("1")) {
            days++;
        }
        if (blockedWeekdays.substring(6, 7).equals("1")) {
            days++;
        }
        if (days > 1) return getString(R.string.device_info_day_plural, days);
        return getString(R.string.device_info_day_odd);
    }

    private List<TimeFilterRule> defaultTimeFilterRules() {
        // One rule from 21:00 to 7:00 with minutes "0", five days "0111110" and blockAllTime "NO";
        // bindHostLocal and bindHostResponse show the same values in their fallback text.
        List<TimeFilterRule> Tms_List = new ArrayList<>();
        TimeFilterRule timeFilterRule = new TimeFilterRule();
        timeFilterRule.blockedWeekdays = "0111110";
        timeFilterRule.blockAllTime = "NO";
        timeFilterRule.tacStartMin = "0";
        timeFilterRule.tacEndMin = "0";
        timeFilterRule.tacStartHour = "21";
        timeFilterRule.tacEndHour = "7";
        Tms_List.add(timeFilterRule);
        return Tms_List;
    }

    private void updateTimeFilterRules(List<TimeFilterRule> bedtimeList) {
        // Called with the rules chosen in the bedtime dialog; it always sends enable "ON", so
        // saving a schedule also switches bedtime on. An empty list or a null host sends nothing.
        if (bedtimeList == null || bedtimeList.size() == 0 || host == null) return;

        UpdateTimeFilterRuleReq updateTimeFilterRuleReq = new UpdateTimeFilterRuleReq();
        updateTimeFilterRuleReq.enable = "ON";
        updateTimeFilterRuleReq.Tms_List = bedtimeList;
        // tz comes from getUtcOffsetHours when the request is sent, not from the tz last read from
        // the gateway.
        updateTimeFilterRuleReq.tz = String.valueOf(getUtcOffsetHours());

        showNetworkDialog();
        GatewayManager.getInstance().updateTimeFilterRule(getActivity(), updateTimeFilterRuleReq, (statusCode, updateTimeFilterRuleRsp) -> {
            handleRuleUpdated(statusCode, updateTimeFilterRuleRsp);
        }, host.hostID);
    }

    private void handleRuleUpdated(int statusCode, UpdateTimeFilterRuleRsp updateTimeFilterRuleRsp) {
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == statusCode);
        // On success the network dialog stays up while resumeFromBedtime assigns temp access "0"
        // and then reloads the host; only a failure hides it here.
        if (200 == statusCode && updateTimeFilterRuleRsp != null && "000".equals(updateTimeFilterRuleRsp.errCode)) {
            resumeFromBedtime();
        } else {
            hideNetworkDialog();
        }
    }

    private void disableTimeFilter() {
        // Sends the current rules with enable "OFF", so the schedule is kept on the gateway and
        // switching back on restores it.
        if (host == null) return;

        UpdateTimeFilterRuleReq updateTimeFilterRuleReq = new UpdateTimeFilterRuleReq();
        updateTimeFilterRuleReq.Tms_List = currentTimeFilterRules();
        updateTimeFilterRuleReq.enable = "OFF";
        updateTimeFilterRuleReq.tz = String.valueOf(getUtcOffsetHours());

        showNetworkDialog();
        GatewayManager.getInstance().updateTimeFilterRule(getActivity(), updateTimeFilterRuleReq, (statusCode, updateTimeFilterRuleRsp) -> {
            handleTimeFilterDisabled(statusCode, updateTimeFilterRuleRsp);
        }, host.hostID);
    }

    private void handleTimeFilterDisabled(int statusCode, UpdateTimeFilterRuleRsp updateTimeFilterRuleRsp) {
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == statusCode);
        if (200 == statusCode && updateTimeFilterRuleRsp != null && "000".equals(updateTimeFilterRuleRsp.errCode)) {
            resumeFromBedtime();
        } else {
            hideNetworkDialog();
        }
    }

    private void enableTimeFilter() {
        // Mirrors disableTimeFilter with "ON", resending the same current or default rules.
        if (host == null) return;

        UpdateTimeFilterRuleReq updateTimeFilterRuleReq = new UpdateTimeFilterRuleReq();
        updateTimeFilterRuleReq.enable = "ON";
        updateTimeFilterRuleReq.Tms_List = currentTimeFilterRules();
        updateTimeFilterRuleReq.tz = String.valueOf(getUtcOffsetHours());

        showNetworkDialog();
        GatewayManager.getInstance().updateTimeFilterRule(getActivity(), updateTimeFilterRuleReq, (statusCode, updateTimeFilterRuleRsp) -> {
            handleTimeFilterEnabled(statusCode, updateTimeFilterRuleRsp);
        }, host.hostID);
    }

    private void handleTimeFilterEnabled(int statusCode, UpdateTimeFilterRuleRsp getUpdateTimeFilterRuleRsp) {
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == statusCode);

        if (200 == statusCode && getUpdateTimeFilterRuleRsp != null && "000".equals(getUpdateTimeFilterRuleRsp.errCode)) {
            resumeFromBedtime();
        } else {
            hideNetworkDialog();
        }
    }

    private void deleteHost() {
        // Sends a DELETE for host.hostID using the application context.
        showNetworkDialog();
        UpdateHostReq updateHostReq = new UpdateHostReq();
        updateHostReq.method = "DELETE";

        GatewayManager.getInstance().updateHost(getActivity().getApplicationContext(), updateHostReq, (statusCode, getUpdateHostRsp) -> {
            handleHostDeleted(statusCode, getUpdateHostRsp);
        }, host.hostID);

    }

    private void handleHostDeleted(int statusCode, UpdateHostRsp getUpdateHostRsp) {
        if(getActivity() == null) {
            return;
        }

        // Leaves the screen whatever the result; the status code only feeds the connectivity
        // broadcast.
        hideNetworkDialog();
        broadcastConnected(200 == statusCode);
        getActivity().onBackPressed();
    }

    private void openEditHost() {
        if (host == null) return;

        // Hands the host to sendIntent under an action string with the extra "Host"; openAdvance
        // does the same with its own action.
        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Add");
        intent.putExtra("Host", host);

        sendIntent(intent);
    }

    private void openAdvance() {
        if (host == null) return;

        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Advance");
        intent.putExtra("Host", host);

        sendIntent(intent);
    }

    private void editBedtime() {
        // The dialog is pre-filled with the current or default rules, and its result goes to
        // updateTimeFilterRules.
        BedtimeScheduleDialog bedtimeScheduleDialog = BedtimeScheduleDialog.newInstance(bedtimeList -> {
            updateTimeFilterRules(bedtimeList);
        }, currentTimeFilterRules());
        bedtimeScheduleDialog.showDialog(getFragmentManager());
    }

    private void toggleBedtime() {
        // Decides from hostRsp with an exact, case-sensitive "ON" check; before the first
        // successful load the tap does nothing. Both branches end by reloading the host.
        if (hostRsp != null && hostRsp.firewall != null && hostRsp.firewall.timeFilter != null && hostRsp.firewall.timeFilter.enable != null) {
            if (hostRsp.firewall.timeFilter.enable.equals("ON")) {
                disableTimeFilter();
            } else {
                enableTimeFilter();
            }
        }
    }

    private void blockHost() {
        // fwLevel "0" is the value bindHostInfo and bindHostStatus draw as blocked.
        if (host == null) return;

        UpdateHostReq updateHostReq = new UpdateHostReq();
        updateHostReq.method = "PATCH";
        updateHostReq.fwLevel = "0";
        showNetworkDialog();
        GatewayManager.getInstance().updateHost(getActivity(), updateHostReq, (statusCode, getUpdateHostRsp) -> {
            handleHostBlocked(statusCode, getUpdateHostRsp);
        }, host.hostID);
    }

    private void handleHostBlocked(int statusCode, UpdateHostRsp getUpdateHostRsp) {
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == statusCode);

        // After a successful block, resumeFromBedtime assigns temp access "0" and then reloads, so
        // the blocked state is drawn from fresh data.
        if (200 == statusCode && getUpdateHostRsp != null && "000".equals(getUpdateHostRsp.errCode)) {
            resumeFromBedtime();
        } else {
            hideNetworkDialog();
        }
    }

    private void handleHostUpdated(int statusCode, UpdateHostRsp getUpdateHostRsp) {
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == statusCode);

        // Success reloads the host, which also hides the dialog; failure hides it directly.
        if (200 == statusCode && getUpdateHostRsp != null && "000".equals(getUpdateHostRsp.errCode)) {
            loadHostStatus();
        } else {
            hideNetworkDialog();
        }
    }

    private void confirmBlock() {
        // blockHost runs only from the dialog's confirm callback, so dismissing the dialog sends
        // nothing.
        BlockDeviceDialog blockDeviceDialog = BlockDeviceDialog.newInstance(BlockDeviceDialog.BlockAction.BLOCK, () -> {
            blockHost();
        });
        blockDeviceDialog.showDialog(getFragmentManager());
    }

    private void pauseHost() {
        // Reached when the status text shows a paused state. If bedtime is on and its first rule
        // says blocked now, temp access is granted until the rule's end before unblocking; in
        // every other case the host is unblocked directly. With no time-filter data in hostRsp the
        // tap does nothing.
        if (hostRsp != null && hostRsp.firewall != null && hostRsp.firewall.timeFilter != null && hostRsp.firewall.timeFilter.enable != null) {
            if (hostRsp.firewall.timeFilter.enable.equalsIgnoreCase("ON")) {
                List<TimeFilterRule> rules = getConvertedRules(hostRsp.firewall.timeFilter.Tms_List, hostRsp.firewall.timeFilter.tz);
                if (rules != null && rules.size() > 0) {
                    boolean applies = isBlockedNow(
                            rules.get(0).tacStartHour,
                            rules.get(0).tacStartMin,
                            rules.get(0).tacEndHour,
                            rules.get(0).tacEndMin,
                            rules.get(0).blockedWeekdays
                    );
                    if (applies) {
                        assignTempAccessUntil(rules.get(0));
                    } else {
                        unblockHost();
                    }
                } else {
                    unblockHost();
                }
            } else {
                unblockHost();
            }
        }
    }

    private void assignTempAccessUntil(TimeFilterRule timeFilterRule) {
        // time is the string from secondsUntil for the rule's end hour and minute. On success
        // handleAssignDone continues with unblockHost.
        if (timeFilterRule == null || host == null) return;

        AccessTempAssignReq accessTempAssignReq = new AccessTempAssignReq();
        accessTempAssignReq.type = "0";
        accessTempAssignReq.hostID = host.hostID;
        accessTempAssignReq.time = secondsUntil(timeFilterRule.tacEndHour, timeFilterRule.tacEndMin);
        showNetworkDialog();
        GatewayManager.getInstance().assignAccessTemp(getActivity(), accessTempAssignReq,(res, rse) ->  {
            handleAssignDone(res, rse);
        });
    }

    private void handleAssignDone(int responseCode, AccessTempAssignRsp accessTempAssignRsp){
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == responseCode);
        if (200 == responseCode && accessTempAssignRsp != null && "000".equals(accessTempAssignRsp.errCode)) {
            unblockHost();
        } else {
            hideNetworkDialog();
        }

    }

    private void unblockHost() {
        // Sets fwLevel "4" and clears fwlevel_updatetime with an empty string; on success the host
        // is reloaded.
        if (host == null) return;
        UpdateHostReq updateHostReq = new UpdateHostReq();
        updateHostReq.method = "PATCH";
        updateHostReq.fwLevel = "4";
        updateHostReq.fwlevel_updatetime = "";
        showNetworkDialog();
        GatewayManager.getInstance().updateHost(getActivity(), updateHostReq, (statusCode, getUpdateHostRsp) -> {
            handleHostFwUpdated(statusCode,getUpdateHostRsp);
        }, host.hostID);
    }

    private void handleHostFwUpdated(int statusCode, UpdateHostRsp getUpdateHostRsp) {
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == statusCode);

        if (200 == statusCode && getUpdateHostRsp != null && "000".equals(getUpdateHostRsp.errCode)) {
            loadHostStatus();
        } else {
            hideNetworkDialog();
        }
    }

    private void resumeHost() {
        // Sets fwLevel "2", which bindHostInfo draws as paused with a last-seen time. A null host
        // still hides the dialog, because callers such as handleResumeAssign reach here with the
        // dialog already shown.
        if (host == null) {
            hideNetworkDialog();
            return;
        }

        UpdateHostReq updateHostReq = new UpdateHostReq();
        updateHostReq.method = "PATCH";
        updateHostReq.fwLevel = "2";
        // Whole seconds: a clock of 5123 milliseconds gives "5"; showOfflineResume later passes
        // this value to formatLastSeen.
        updateHostReq.fwlevel_updatetime = "" + System.currentTimeMillis() / 1000;
        showNetworkDialog();
        GatewayManager.getInstance().updateHost(getActivity(), updateHostReq, (statusCode, getUpdateHostRsp) -> {
            handleHostUpdated(statusCode,getUpdateHostRsp);
        }, host.hostID);
    }

    private void assignTempAccess(String endTime) {
        // endTime here is the seconds string from secondsUntil, not the formatted clock text;
        // success reloads the host.
        if (host == null) return;

        AccessTempAssignReq accessTempAssignReq = new AccessTempAssignReq();
        accessTempAssignReq.type = "0";
        accessTempAssignReq.hostID = host.hostID;
        accessTempAssignReq.time = endTime;
        showNetworkDialog();
        GatewayManager.getInstance().assignAccessTemp(getActivity(), accessTempAssignReq,(res, rse) ->  {
            handleAssign(res, rse);
        });
    }

    private void handleAssign(int responseCode, AccessTempAssignRsp accessTempAssignRsp) {
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == responseCode);

        // Shared by assignTempAccess and resumeFromBedtime: success reloads, failure only hides
        // the dialog.
        if (200 == responseCode && accessTempAssignRsp != null && "000".equals(accessTempAssignRsp.errCode)) {
            loadHostStatus();
        } else {
            hideNetworkDialog();
        }
    }

    /**
     * Resume：
     * - 指派 temp access（時間 0）
     * - 重新取得狀態
     */
    private void resumeFromBedtime() {
        // The null-host branch hides the dialog because this is reached from callbacks that
        // already showed it.
        if (host == null) {
            hideNetworkDialog();
            return;
        }

        AccessTempAssignReq accessTempAssignReq = new AccessTempAssignReq();
        accessTempAssignReq.type = "0";
        accessTempAssignReq.hostID = host.hostID;
        accessTempAssignReq.time = "0";
        showNetworkDialog();
        GatewayManager.getInstance().assignAccessTemp(getActivity(), accessTempAssignReq,(res, rse) ->  {
            handleAssign(res, rse);
        });
    }

    private void pauseIndefinitely() {
        // Sends the same temp-access "0" request as resumeFromBedtime; the only difference is the
        // callback, which continues with resumeHost and so sets fwLevel "2".
        if (host == null) return;

        AccessTempAssignReq accessTempAssignReq = new AccessTempAssignReq();
        accessTempAssignReq.type = "0";
        accessTempAssignReq.hostID = host.hostID;
        accessTempAssignReq.time = "0";
        showNetworkDialog();
        GatewayManager.getInstance().assignAccessTemp(getActivity(), accessTempAssignReq,(res, rse) ->  {
            handleResumeAssign(res, rse);
        });
    }

    private void pauseOnlineHost() {
        // Inside the bedtime window it sends temp access "0" and reloads; outside it, or with no
        // rules, it also sets fwLevel "2". Without time-filter data in hostRsp nothing is sent.
        if (hostRsp != null && hostRsp.firewall != null && hostRsp.firewall.timeFilter != null) {
            List<TimeFilterRule> rules = getConvertedRules(hostRsp.firewall.timeFilter.Tms_List, hostRsp.firewall.timeFilter.tz);
            if (rules != null && rules.size() > 0) {
                boolean applies = isBlockedNow(
                        rules.get(0).tacStartHour,
                        rules.get(0).tacStartMin,
                        rules.get(0).tacEndHour,
                        rules.get(0).tacEndMin,
                        rules.get(0).blockedWeekdays
                );
                if (applies) {
                    resumeFromBedtime();
                } else {
                    pauseIndefinitely();
                }
            } else {
                pauseIndefinitely();
            }
        }
    }

    private void handleResumeAssign(int responseCode, AccessTempAssignRsp accessTempAssignRsp) {
        if(getActivity() == null) {
            return;
        }

        broadcastConnected(200 == responseCode);

        // Success continues with resumeHost, which shows the dialog again and keeps it until the
        // reload finishes.
        if (200 == responseCode && accessTempAssignRsp != null && "000".equals(accessTempAssignRsp.errCode)) {
            resumeHost();
        } else {
            hideNetworkDialog();
        }
    }

    /**
     * WiFi / Temp Access 狀態檢查
     */
    private void checkIpAndShowTemp(String ip, String deviceType, String endTime) {
        // A null or empty IP skips the query and draws online bedtime straight away.
        if (ip != null && !ip.equals("")) {
            // 有 IP，去查 Temp Access Status
            AccessTempStatusReq accessTempStatusReq = new AccessTempStatusReq();
            accessTempStatusReq.type = "0";
            accessTempStatusReq.ip = ip;

            GatewayManager.getInstance().getAccessTempStatus(getActivity(), accessTempStatusReq,(res, rse) ->  {
                handleTempStatus(deviceType, endTime, res, rse);
            });
        } else {
            showOnlineBedtime(deviceType);
        }
    }

    private void handleTempStatus(String deviceType, String endTime, int responseCode, AccessTempStatusRsp accessTempStatusRsp) {
        if(getActivity() == null) {
            return;
        }

        // Any failure, whether HTTP status, missing response or errCode other than "000", falls
        // back to online bedtime; the last two checks are already covered by the first.
        if (!(200 == responseCode
                && accessTempStatusRsp != null
                && "000".equals(accessTempStatusRsp.errCode))
                || accessTempStatusRsp == null
                || accessTempStatusRsp.errCode == null) {
            // 沒有特殊限制，單純顯示上線
            showOnlineBedtime(deviceType);
        } else {
            // Only a timeleft of exactly "0" counts as paused, for example "0" shows the paused
            // text with endTime, while "120" or null shows online bedtime.
            if (accessTempStatusRsp.timeleft != null && accessTempStatusRsp.timeleft.equals("0")) {
                showPausedBedtime(deviceType, endTime);
            } else {
                showOnlineBedtime(deviceType);
            }
        }

    }

    private void bindHostStatus(Host host) {
        // Same decision order as bindHostInfo but for the local host and without the
        // showAllowedLayout reset, so it relies on the inflated layout's initial visibility.
        if (host == null || host.status == null || host.fwLevel == null || host.firewall == null || host.firewall.timeFilter == null || host.firewall.timeFilter.enable == null) {
            return;
        }

        if (host.fwLevel.equalsIgnoreCase("0")) {
            showBlocked(host.deviceType);
            return;
        }

        if (host.status.equalsIgnoreCase("Online")) {

            if (host.fwLevel.equalsIgnoreCase("2")) {
                showOfflineResume(host.deviceType, host.fwlevel_updatetime);
                return;
            }

            if (host.firewall.timeFilter.enable.equalsIgnoreCase("ON")) {
                List<TimeFilterRule> rules = getConvertedRules(host.firewall.timeFilter.Tms_List, host.firewall.timeFilter.tz);
                showBedtimeStatus(rules, host.deviceType, host.ip);
                return;
            }

            showOnline(host.deviceType);
            return;
        }

        if (host.status.equalsIgnoreCase("Offline")) {
            showOfflinePaused(host.deviceType, host.firewall.timeFilter.enable, host.fwLevel);
        }
    }

    private void confirmPause() {
        PauseDialog pauseDialog = PauseDialog.newInstance(PauseDialog.PauseMode.MYDEVICEPAUSE, (mode, minutes) -> {
            handlePauseSelected(mode,minutes);

        });
        pauseDialog.showDialog(getFragmentManager());
    }

    private void handlePauseSelected(PauseDialog.PauseMode mode, int minutes) {
        // The minutes from the dialog are not used, and only MYDEVICEPAUSE is handled. An online
        // host with bedtime exactly "ON" goes through pauseOnlineHost; every other case calls
        // resumeHost, which sets fwLevel "2". Nothing happens before hostRsp has time-filter data.
        if (mode != PauseDialog.PauseMode.MYDEVICEPAUSE) return;

        if (hostRsp != null && hostRsp.firewall != null && hostRsp.firewall.timeFilter != null && hostRsp.firewall.timeFilter.enable != null) {
            if (hostRsp.firewall.timeFilter.enable.equals("ON") && "Online".equalsIgnoreCase(hostRsp.status)) {
                pauseOnlineHost();
            }else {
                resumeHost();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit:
                editBedtime();
                break;
            case R.id.bedtimeSwitch:
                toggleBedtime();
                break;
            case R.id.delete:
                deleteHost();
                break;
            case R.id.block:
                confirmBlock();
                break;
            case R.id.unblockView:
                unblockHost();
                break;
            case R.id.pause:
                // The pause button's meaning depends on the status text drawn last, so hostRsp
                // must exist and the status strings checked below must stay in step with the show
                // methods.
                if (hostRsp == null) break;

                // Online, bedtime online and not connected open the pause dialog. Text containing
                // device_info_pause, or equal to paused or manual pause, undoes the pause through
                // pauseHost.
                if (statusText.getText().toString().equalsIgnoreCase(getString(R.string.online)) || statusText.getText().toString().equalsIgnoreCase(getString(R.string.device_info_bedtime_online)) || statusText.getText().toString().equalsIgnoreCase(getString(R.string.not_connected))) {
                    confirmPause();
                } else if (statusText.getText().toString().contains(getString(R.string.device_info_pause)) || statusText.getText().toString().equalsIgnoreCase(getString(R.string.paused)) || getString(R.string.manual_pause).equalsIgnoreCase(statusText.getText().toString())) {
                    pauseHost();
                } else if (statusText.getText().toString().contains(getString(R.string.device_info_bedtime_paused, ""))) {
                    List<TimeFilterRule> rules = getConvertedRules(hostRsp.firewall.timeFilter.Tms_List, hostRsp.firewall.timeFilter.tz);
                    if (rules != null && rules.size() > 0) {
                        String endTime = secondsUntil(rules.get(0).tacEndHour, rules.get(0).tacEndMin);
                        assignTempAccess(endTime);
                        break;
                    }
                }

                break;
            case R.id.editHost:
                openEditHost();
                break;
            case R.id.advance:
                openAdvance();
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button acts like the back button; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Creates the fragment for the given host.
     */
    public static DeviceInfoFragment newInstance(Host host, boolean healthCheck) {
        // The argument keys must match the ones onCreate reads, and Host must be Serializable for
        // putSerializable.
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable("host", host);
        args.putBoolean("health_check", healthCheck);
        fragment.setArguments(args);
        return fragment;
    }

}
