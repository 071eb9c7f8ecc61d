/*
 * On each resume it first shows the online-device count and the Wi-Fi name from the cached hosts
 * and radios. It then requests sys info, hosts and radios from the gateway. Fresh hosts and radios
 * replies are written back to HostsInfoStore and RadioInfoRequest before they are shown. The
 * sys-info reply sets the model name and the online or unknown state. The five tiles only
 * broadcast intents, leaving the screen change to whatever receives them.
 */
package app.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetBasicSysInfoRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.SSID;
import com.tallaren.gateway.R;

import api.gateway.GatewayManager;
import app.store.HostsInfoStore;
import app.request.RadioInfoRequest;
import app.util.CommonUtils;

/**
 * Home tab: the gateway's model and state from getBasicSysInfo, the online devices and the Wi-Fi
 * name from the caches until the gateway's hosts and radios come (saved into those caches), and the
 * ways to the other tabs and to More.
 */
public class OverviewFragment extends BaseFragment implements View.OnClickListener {
    private TextView modelText;
    private TextView statusText;
    private TextView devicesText;
    private TextView wifiText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_overview, container, false);
        setupLogoBar(R.drawable.rogers);
        modelText = (TextView) rootView.findViewById(R.id.modelName);
        statusText = (TextView) rootView.findViewById(R.id.gatewayStatus);
        devicesText = (TextView) rootView.findViewById(R.id.devicesCount);
        wifiText = (TextView) rootView.findViewById(R.id.wifiName);
        rootView.findViewById(R.id.overviewDevices).setOnClickListener(this);
        rootView.findViewById(R.id.overviewWifi).setOnClickListener(this);
        rootView.findViewById(R.id.overviewSpeed).setOnClickListener(this);
        rootView.findViewById(R.id.overviewTroubleshoot).setOnClickListener(this);
        rootView.findViewById(R.id.overviewMore).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cache is shown first so the screen has numbers before any network reply; if the
        // cache gives null, the count reads 0.
        showCachedDevices(new HostsInfoStore(getActivity()).load());
        // A null radio cache leaves the Wi-Fi name as it was.
        showCachedWifi(new RadioInfoRequest(getActivity()).load());
        fetchSysInfo();
        // saved even when the user has moved on: the other screens read these caches
        final Activity activity = getActivity();
        // The activity captured above is used for the request and the save, so the save still has
        // a context after the fragment detaches; getActivity is checked again only before views
        // are touched.
        GatewayManager.getInstance().getHostsInfo(activity, (status, rsp) -> {
            // Only a 200 with errCode "000" replaces the cache; a failure keeps the old cached
            // values on screen and reports no connectivity change.
            if (status == 200 && rsp != null && "000".equals(rsp.errCode)) {
                new HostsInfoStore(activity).save(rsp);
                if (getActivity() != null) {
                    showCachedDevices(rsp);
                }
            }
        });
        GatewayManager.getInstance().getRadios(activity, (status, rsp) -> {
            // Same rule for radios: only a good reply is cached and shown.
            if (status == 200 && rsp != null && "000".equals(rsp.errCode)) {
                new RadioInfoRequest(activity).save(rsp);
                if (getActivity() != null) {
                    showCachedWifi(rsp);
                }
            }
        });
    }

    private void fetchSysInfo() {
        // Only this request drives the progress dialog; the hosts and radios calls run without it.
        showNetworkDialog();
        GatewayManager.getInstance().getBasicSysInfo(getActivity(), new GatewayResponse.Callback<GetBasicSysInfoRsp>() {
            @Override
            public void onSuccess(GetBasicSysInfoRsp response) {
                if (getActivity() == null) {
                    return;
                }
                hideNetworkDialog();
                // Any reply counts as connected; a bad errCode only sets the status to unknown and
                // keeps the previous model name.
                broadcastConnected(true);
                if (response != null && "000".equals(response.errCode)) {
                    modelText.setText(CommonUtils.urlDecode(response.modelName));
                    statusText.setText(R.string.overview_online);
                } else {
                    statusText.setText(R.string.overview_unknown);
                }
            }

            @Override
            public void onError(int code, String error) {
                if (getActivity() == null) {
                    return;
                }
                hideNetworkDialog();
                broadcastConnected(false);
                // On failure the model text is left as it was.
                statusText.setText(R.string.overview_unknown);
            }
        });
    }

    /**
     * Counts hosts whose status is "Online" in any case; a null reply, a null list or null hosts
     * give 0. Example: statuses Online, offline and ONLINE give 2.
     */
    private void showCachedDevices(GetHostsInfoRsp hostsInfo) {
        int online = 0;
        if (hostsInfo != null && hostsInfo.Hosts_List != null) {
            for (Host host : hostsInfo.Hosts_List) {
                if (host != null && "Online".equalsIgnoreCase(host.status)) {
                    online++;
                }
            }
        }
        devicesText.setText(getString(R.string.overview_devices_online, online));
    }

    /**
     * The primary SSID of the first radio that has one.
     */
    private void showCachedWifi(GetRadiosRsp radios) {
        if (radios == null || radios.Raidos_List == null) {
            return;
        }
        for (Radio radio : radios.Raidos_List) {
            if (radio == null || radio.ssid_list == null) {
                continue;
            }
            // Unlike ChooseWifiFragment, there is no fallback to the first SSID: a radio without a
            // primary one is skipped, and if no radio has one, the text is not changed.
            for (SSID ssid : radio.ssid_list) {
                if (ssid != null && "YES".equalsIgnoreCase(ssid.primary)) {
                    wifiText.setText(CommonUtils.urlDecode(ssid.ssidName));
                    return;
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.overviewDevices:
                // Each tile only broadcasts an action; whatever receives it switches the screen.
                sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main"));
                break;
            case R.id.overviewWifi:
                sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Main"));
                break;
            case R.id.overviewSpeed:
                sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_SPEED_Main"));
                break;
            case R.id.overviewTroubleshoot:
                sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_TROUBLESHOOT_Main"));
                break;
            case R.id.overviewMore:
                sendIntent(new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_Main"));
                break;
        }
    }
}
