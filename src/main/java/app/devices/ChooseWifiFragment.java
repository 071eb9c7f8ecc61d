/*
 * Loads the radios from the gateway to show each band's primary network name and lets the user
 * pick one. It then fetches the hosts so ChooseWifiDialog can list the online devices affected
 * before anything changes. Only when the dialog returns option 0 does it send
 * updateBandSteeringStatus with status ON and the picked index. The selection index, the two SSID
 * objects and the bandsteering value are the state shared between these callbacks. After a
 * successful merge, startChecks hands control to the base class, whose hooks below choose the next
 * step intent.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.SSID;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusReq;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusRsp;
import com.tallaren.gateway.R;

import java.util.ArrayList;
import java.util.List;

import api.gateway.GatewayManager;
import app.db.HealthCheckRecord;
import app.dialog.ChooseWifiDialog;
import app.dialog.MoveCloserDialog;
import app.util.CommonUtils;

/**
 * Merges the two Wi-Fi networks: the user picks which name (2.4 GHz, preferSSID "0", or 5 GHz,
 * "1") the merged network keeps, confirms in ChooseWifiDialog with the devices that will have to
 * reconnect, band steering is turned on, and the weak-signal issue is checked again.
 */
public class ChooseWifiFragment extends HealthCheckBaseFragment implements View.OnClickListener {
    /**
     * Comes from the arguments and is passed on with every next-step intent; it becomes "ON" after
     * a successful merge, so later steps see the new state.
     */
    private String bandsteering = "";

    private TextView ssid24Text;
    private TextView ssid5Text;
    private ImageView check24;
    private ImageView check5;
    /**
     * Set by onRadios; they stay null until the radios reply arrives, and save does nothing while
     * the chosen one is null.
     */
    private SSID ssid24;
    private SSID ssid5;
    /**
     * The index doubles as the preferSSID value sent in mergeWifi, so 0 must stay paired with
     * ssid24 and 1 with ssid5.
     */
    private int selected = 0;

    public static ChooseWifiFragment newInstance(HealthCheckRecord data, String bs) {
        ChooseWifiFragment fragment = new ChooseWifiFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", data);
        args.putString("bandsteering", bs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            bandsteering = getArguments().getString("bandsteering", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_choose_wifi, container, false);
        // Added on top of the previous step, so it must not let touches through.
        rootView.setClickable(true);
        ssid24Text = (TextView) rootView.findViewById(R.id.ssid1);
        ssid5Text = (TextView) rootView.findViewById(R.id.ssid2);
        check24 = (ImageView) rootView.findViewById(R.id.item_cb1);
        check5 = (ImageView) rootView.findViewById(R.id.item_cb2);
        rootView.findViewById(R.id.ssidonelay).setOnClickListener(this);
        rootView.findViewById(R.id.ssidtwolay).setOnClickListener(this);
        rootView.findViewById(R.id.save).setOnClickListener(this);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        // Draws the default choice, the 2.4 GHz row, before any reply arrives.
        showSelection();
        fetchRadios();
        return rootView;
    }

    private void fetchRadios() {
        showNetworkDialog();
        GatewayManager.getInstance().getRadios(getActivity(), this::onRadios);
    }

    private void onRadios(int status, GetRadiosRsp response) {
        if (getActivity() == null) {
            return;
        }
        hideNetworkDialog();
        // Any status but 200 is reported as lost connection; a 200 with a bad errCode counts as
        // connected but fills in nothing.
        broadcastConnected(status == 200);
        if (status != 200 || response == null || !"000".equals(response.errCode) || response.Raidos_List == null) {
            return;
        }
        for (Radio radio : response.Raidos_List) {
            SSID primary = primarySsid(radio);
            if (primary == null) {
                continue;
            }
            // Only a band of exactly "2.4G" fills the first row; every other band value lands in
            // the 5 GHz row, so with several such radios the last one wins.
            if ("2.4G".equals(radio.band)) {
                ssid24 = primary;
                ssid24Text.setText(CommonUtils.urlDecode(primary.ssidName));
            } else {
                ssid5 = primary;
                ssid5Text.setText(CommonUtils.urlDecode(primary.ssidName));
            }
        }
    }

    /**
     * Picks the SSID whose primary flag is "YES" in any case. If none is flagged, it falls back to
     * the first entry, and it returns null for a missing or empty list. Example: [A "no", B "yes"]
     * gives B, and [A "no", B "no"] gives A.
     */
    private static SSID primarySsid(Radio radio) {
        if (radio == null || radio.ssid_list == null) {
            return null;
        }
        for (SSID ssid : radio.ssid_list) {
            if (ssid != null && "YES".equalsIgnoreCase(ssid.primary)) {
                return ssid;
            }
        }
        return radio.ssid_list.isEmpty() ? null : radio.ssid_list.get(0);
    }

    private void showSelection() {
        check24.setBackgroundResource(selected == 0 ? R.drawable.radio_butto_select : R.drawable.radio_butto_unselect);
        check5.setBackgroundResource(selected == 1 ? R.drawable.radio_butto_select : R.drawable.radio_butto_unselect);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ssidonelay:
                selected = 0;
                showSelection();
                break;
            case R.id.ssidtwolay:
                selected = 1;
                showSelection();
                break;
            case R.id.save:
                fetchHosts();
                break;
            case R.id.close:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    private void fetchHosts() {
        // Save is ignored until the radios reply has supplied the chosen band's SSID.
        SSID chosen = selected == 0 ? ssid24 : ssid5;
        if (chosen == null) {
            return;
        }
        showNetworkDialog();
        // The chosen SSID is captured now, so changing the selection while the hosts request is
        // pending does not change the name shown in the dialog; mergeWifi, however, reads selected
        // again when it runs.
        GatewayManager.getInstance().getHostsInfo(getActivity(), (status, response) -> onHosts(chosen, status, response));
    }

    /**
     * Every host on Wi-Fi has to reconnect once the networks are merged.
     */
    private void onHosts(SSID chosen, int status, GetHostsInfoRsp response) {
        if (getActivity() == null) {
            return;
        }
        hideNetworkDialog();
        broadcastConnected(status == 200);
        // If the hosts call fails, an empty list still goes to the dialog, so the user can confirm
        // the merge anyway.
        List<Host> wifiHosts = new ArrayList<>();
        if (status == 200 && response != null && response.Hosts_List != null) {
            for (Host host : response.Hosts_List) {
                // Only hosts that are "Online" in any case and have connectType "1" or "2" are
                // listed.
                if (host != null && "Online".equalsIgnoreCase(host.status)
                        && ("1".equals(host.connectType) || "2".equals(host.connectType))) {
                    wifiHosts.add(host);
                }
            }
        }
        // The dialog receives the chosen name and passphrase; any option other than 0 closes it
        // without changing the gateway.
        ChooseWifiDialog.newInstance(wifiHosts, option -> {
            if (option == 0) {
                mergeWifi();
            }
        }, chosen.ssidName, chosen.passPhrase).showDialog(getFragmentManager());
    }

    private void mergeWifi() {
        UpdateBandSteeringStatusReq req = new UpdateBandSteeringStatusReq();
        req.status = "ON";
        // Example: with the 5 GHz row picked, selected is 1, so preferSSID is "1".
        req.preferSSID = String.valueOf(selected);
        showNetworkDialog();
        GatewayManager.getInstance().updateBandSteeringStatus(getActivity(), req, this::onMerged);
    }

    private void onMerged(int status, UpdateBandSteeringStatusRsp response) {
        if (getActivity() == null) {
            return;
        }
        hideNetworkDialog();
        // Only a confirmed merge starts the re-checks; a failure just reports connectivity and
        // leaves the user on this screen to try again.
        if (status == 200 && response != null && "000".equals(response.errCode)) {
            bandsteering = "ON";
            startChecks();
        } else {
            broadcastConnected(status == 200);
        }
    }

    private void sendStep(String action) {
        Intent intent = new Intent(action);
        // Each step receives the record and the current bandsteering value, so after a merge the
        // later steps see "ON".
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandsteering);
        sendIntent(intent);
    }

    @Override
    protected void onLoginRequired() {
        // A required sign-in sends the user to the incorrect-Wi-Fi step, with the Wi-Fi extras
        // from putWifiExtras alongside the record.
        Intent intent = new Intent("com.tallaren.gateway-action_receive_connect_incorrect_wifi");
        intent.putExtra("health_check_store", healthCheckStore);
        putWifiExtras(intent);
        intent.putExtra("bandsteering", bandsteering);
        sendIntent(intent);
    }

    @Override
    protected void onModemOffline() {
        Intent intent = new Intent("com.tallaren.gateway-action_receive_could_not_find_device");
        intent.putExtra("health_check_store", healthCheckStore);
        putWifiExtras(intent);
        // Unlike the sign-in case, this intent carries the device name instead of the bandsteering
        // value.
        intent.putExtra("device_name", healthCheckStore.hostName);
        sendIntent(intent);
    }

    /**
     * The issue no longer shows.
     */
    @Override
    protected void onIssueCleared() {
        sendStep("com.tallaren.gateway-action_receive_congrat_success");
    }

    /**
     * The issue is still there when the checks time out.
     */
    @Override
    protected void onIssueStillPresent() {
        // Once the user gets past MoveCloserDialog, a modem that was already restarted
        // (cableReboot) leads to signal_fail; otherwise the user goes to reboot_modem.
        MoveCloserDialog.newInstance(() -> sendStep(healthCheckStore.cableReboot
                ? "com.tallaren.gateway-action_receive_signal_fail"
                : "com.tallaren.gateway-action_receive_reboot_modem"), healthCheckStore)
                .showDialog(getFragmentManager());
    }
}
