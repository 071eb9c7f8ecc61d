/*
 * Shows the home Wi-Fi networks: the name and password of the 2.4G and 5G SSIDs, the guest SSID,
 * and the band steering status. When the view is created, it first draws cached copies of the
 * three gateway responses, then sends three independent requests. Each result saves its response
 * to local storage and updates the views, and pull-to-refresh sends the same three requests again.
 * Band steering ON merges both bands into the 2.4G row and hides the 5G row. Tapping a row sends
 * an intent carrying the steering status and the radio, SSID or guest response last shown.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetGuestSSIDRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.SSID;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import java.util.ArrayList;
import java.util.List;

import app.util.AppHelper;
import app.util.CommonUtils;

import api.gateway.GatewayManager;

import app.store.BandSteeringStore;
import app.request.GuestSsidRequest;
import app.request.RadioInfoRequest;

public class NetworkInfoFragment extends BaseFragment implements View.OnClickListener {

    private TextView ssid24GNameText;
    private TextView password24GText;
    private TextView ssid5GNameText;
    private TextView password5GText;
    private TextView guestSsidNameText;
    private TextView guestPasswordText;
    private RelativeLayout ssid24GLayout;
    private RelativeLayout ssid5GLayout;

    private SwipeRefreshLayout swipeRefresh;

    /**
     * Status last received or restored. Until one arrives it is OFF, so the 5G row can be shown.
     * It is read by showRadioSsids and passed with every tap intent.
     */
    private String bandSteeringStatus = "OFF";

    /**
     * Guest response last shown, forwarded when the guest row is tapped.
     */
    private GetGuestSSIDRsp guestSsidRsp;

    /**
     * Radios from the last shown list whose band was 2.4G or 5G; they stay null until a radio list
     * has been shown.
     */
    private Radio radio24G;
    private Radio radio5G;

    /**
     * Sources of the first SSID for each band; showRadioSsids replaces them with the matching
     * radio's ssid_list.
     */
    private List<SSID> ssidList24G = new ArrayList<>();
    private List<SSID> ssidList5G = new ArrayList<>();

    private View rootView;
    private TextView ssid24GText;

    private void fetchBandSteering() {
        GatewayManager.getInstance().getBandSteeringStatus(getActivity(), (statusCode, rsp) -> onBandSteeringResult(statusCode, rsp));
    }

    /**
     * The three requests run independently, so their replies may arrive in any order; each handler
     * updates only its own part of the screen.
     */
    private void loadData() {
        fetchBandSteering();
        fetchRadios();
        fetchGuestSsid();
    }

    private void fetchGuestSsid() {
        GatewayManager.getInstance().getGuestSsid(getActivity(), (statusCode, rsp) -> onGuestSsidResult(statusCode, rsp));
    }

    private void fetchRadios() {
        GatewayManager.getInstance().getRadios(getActivity(), (statusCode, rsp) -> onRadiosResult(statusCode, rsp));
    }

    /**
     * Looks up the views and wires the row taps and refresh listener; the guest row is looked up
     * without keeping a field.
     */
    private void initViews() {
        setupTitleBar(getString(R.string.my_wifi));

        ssid24GNameText = (TextView)rootView.findViewById(R.id.ssid24GNameText);
        password24GText = (TextView)rootView.findViewById(R.id.password24GText);
        ssid5GNameText = (TextView)rootView.findViewById(R.id.ssid5GNameText);
        password5GText = (TextView)rootView.findViewById(R.id.password5GText);
        guestSsidNameText = (TextView)rootView.findViewById(R.id.guestSsidNameText);
        guestPasswordText = (TextView)rootView.findViewById(R.id.guestPasswordText);
        TextView title = (TextView)rootView.findViewById(R.id.wifiNetworkText);
        ssid24GText = (TextView)rootView.findViewById(R.id.ssid24GText);
        swipeRefresh = (SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefresh);
        ssid24GLayout = (RelativeLayout)rootView.findViewById(R.id.ssid24GLay);
        ssid5GLayout = (RelativeLayout)rootView.findViewById(R.id.ssid5GLay);

        ssid24GLayout.setOnClickListener(this);
        ssid5GLayout.setOnClickListener(this);
        rootView.findViewById(R.id.guestLay).setOnClickListener(this);

        FontManager.getInstance(getActivity()).applySemibold(title);
        FontManager.getInstance(getActivity()).applySemibold(ssid24GNameText);
        FontManager.getInstance(getActivity()).applySemibold(ssid5GNameText);
        FontManager.getInstance(getActivity()).applySemibold((TextView)rootView.findViewById(R.id.guestNetworkText));
        FontManager.getInstance(getActivity()).applySemibold(guestSsidNameText);

        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Pull-to-refresh repeats the three requests; their result handlers clear the spinner.
        swipeRefresh.setOnRefreshListener(() -> loadData());
    }

    /**
     * Ignores replies after the fragment is detached. On status 200 with code 000, it caches the
     * reply and records the status. Only ON changes the views, merging the 2.4G label and hiding
     * the 5G row; OFF leaves them as they are until the radio list is redrawn.
     */
    private void onBandSteeringResult(int statusCode, GetBandSteeringStatusRsp rsp) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        broadcastConnected(statusCode == 200);

        // A failure status stops the spinner. After a 200, it stops here only when the reply or
        // its code is null, which leaves successful refreshes to the guest handler.
        if (200 != statusCode) {
            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }

        if (rsp != null && rsp.errCode != null) {
            if (rsp.errCode.equals("000")) {
                saveBandSteeringStatus(rsp);

                if (rsp.status != null) {
                    bandSteeringStatus = rsp.status;
                    if(rsp.status.equalsIgnoreCase("ON")) {
                        ssid24GText.setText(R.string.network_both_ssid);
                        ssid5GLayout.setVisibility(View.INVISIBLE);
                    }
                }
            }else {
                AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
            }
        }else{
            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * This handler stops the spinner after any status-200 reply, before the reply is even checked.
     */
    private void onGuestSsidResult(int statusCode, GetGuestSSIDRsp rsp) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        broadcastConnected(statusCode == 200);

        if (200 != statusCode) {
            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }

        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
        }

        if (rsp != null && rsp.errCode != null) {
            if (rsp.errCode.equals("000")) {
                saveGuestSsid(rsp);
                // Name and password pass through CommonUtils.urlDecode before display.
                guestSsidNameText.setText(CommonUtils.urlDecode(rsp.ssidName));
                guestPasswordText.setText(CommonUtils.urlDecode(rsp.pswd));
                guestSsidRsp = rsp;
            }else {
                AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
            }
        }else{
            // A 200 reply with no body or no code is reported as a connection error.
            broadcastConnectedRes(false, R.string.connect_error);
        }
    }

    /**
     * A good reply is cached and, if it carries a radio list, redrawn. An error code shows a toast
     * and leaves the spinner to the other handlers.
     */
    private void onRadiosResult(int statusCode, GetRadiosRsp rsp) {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        broadcastConnected(statusCode == 200);

        if (200 != statusCode) {
            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            return;
        }
        if (rsp != null && rsp.errCode != null) {
            if (rsp.errCode.equals("000")) {
                saveRadios(rsp);
                if (rsp.Raidos_List != null) {
                    showRadioSsids(rsp.Raidos_List);
                }
            }else {
                AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
            }
        } else {
            broadcastConnectedRes(false, R.string.connect_error);

            if(swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    /**
     * Each load and save helper builds a new store or request object on the activity and delegates
     * to it. The save helpers are called only with replies whose code was 000.
     */
    private GetBandSteeringStatusRsp loadBandSteeringStatus() {
        BandSteeringStore store = new BandSteeringStore(getActivity());
        return store.load();
    }

    private GetRadiosRsp loadRadios(){
        RadioInfoRequest request = new RadioInfoRequest(getActivity());
        return request.load();
    }

    private GetGuestSSIDRsp loadGuestSsid(){
        GuestSsidRequest request = new GuestSsidRequest(getActivity());
        return request.load();
    }

    private void saveBandSteeringStatus(GetBandSteeringStatusRsp rsp){
        BandSteeringStore store = new BandSteeringStore(getActivity());
        store.save(rsp);
    }

    private void saveRadios(GetRadiosRsp rsp){
        RadioInfoRequest request = new RadioInfoRequest(getActivity());
        request.save(rsp);
    }

    private void saveGuestSsid(GetGuestSSIDRsp rsp){
        GuestSsidRequest request = new GuestSsidRequest(getActivity());
        request.save(rsp);
    }

    // Shows the cached responses until the live requests return.
    private void restoreCachedState() {
        // Nothing is drawn unless all three cached replies and the radio list exist and the cached
        // steering status is non-null; otherwise the screen waits for the live replies.
        GetRadiosRsp radiosRsp = loadRadios();
        GetGuestSSIDRsp guestSSIDRsp = loadGuestSsid();
        GetBandSteeringStatusRsp bandSteeringStatusRsp = loadBandSteeringStatus();

        if(radiosRsp != null && guestSSIDRsp != null && radiosRsp.Raidos_List != null && bandSteeringStatusRsp != null){

            if (bandSteeringStatusRsp.status != null) {
                bandSteeringStatus = bandSteeringStatusRsp.status;
                if (bandSteeringStatusRsp.status.equalsIgnoreCase("ON")) {
                    ssid24GText.setText(R.string.network_both_ssid);
                    ssid5GLayout.setVisibility(View.INVISIBLE);
                }

                showRadioSsids(radiosRsp.Raidos_List);
                guestSsidNameText.setText(CommonUtils.urlDecode(guestSSIDRsp.ssidName));
                guestPasswordText.setText(CommonUtils.urlDecode(guestSSIDRsp.pswd));
                this.guestSsidRsp = guestSSIDRsp;
            }
        }
    }

    /**
     * Redraws both SSID rows from a radio list, showing only the first SSID of each band.
     */
    private void showRadioSsids(List<Radio> items) {
        // Recreates both lists if either is null, which happens after a radio with a null
        // ssid_list was shown.
        if (ssidList24G == null || ssidList5G == null) {
            ssidList24G = new ArrayList<>();
            ssidList5G = new ArrayList<>();
        }

        ssidList24G.clear();
        ssidList5G.clear();

        for (Radio radio : items) {
            // A null radio or band ends the scan, so any radios after it are ignored; a band other
            // than 2.4G or 5G is skipped.
            if(radio == null){
                break;
            }

            if (radio.band == null) {
                break;
            }

            // Band names match case-insensitively; if a band appears twice, the later radio wins.
            if (radio.band.equalsIgnoreCase("2.4G")) {
                radio24G = radio;
                ssidList24G = radio.ssid_list;
                continue;
            }

            if (radio.band.equalsIgnoreCase("5G")) {
                radio5G = radio;
                ssidList5G = radio.ssid_list;
            }
        }

        // A band with no SSIDs leaves its row untouched.
        if (ssidList24G != null && ssidList24G.size() > 0) {
            ssid24GNameText.setText(CommonUtils.urlDecode(ssidList24G.get(0).ssidName));

            // SecuMode 0 shows the unencrypted string instead of the passphrase.
            if ("0".equalsIgnoreCase(ssidList24G.get(0).SecuMode)) {
                password24GText.setText(getString(R.string.unencrypted));

            } else {
                password24GText.setText(CommonUtils.urlDecode(ssidList24G.get(0).passPhrase));

            }

            ssid24GLayout.setVisibility(View.VISIBLE);

            // The 2.4G label says it covers both bands when steering is ON, and only the lower
            // band otherwise.
            if(bandSteeringStatus.equalsIgnoreCase("ON")){
                ssid24GText.setText(R.string.network_both_ssid);
            }else{
                ssid24GText.setText(R.string.network_low_ssid);
            }
        }

        if (ssidList5G != null && ssidList5G.size() > 0) {
            // With steering ON, the 5G row is neither filled nor shown, which matches the hidden
            // row set by the steering handler.
            if (!bandSteeringStatus.equalsIgnoreCase("ON")) {
                ssid5GNameText.setText(CommonUtils.urlDecode(ssidList5G.get(0).ssidName));
                if ("0".equalsIgnoreCase(ssidList5G.get(0).SecuMode)) {
                    password5GText.setText(getString(R.string.unencrypted));
                } else {
                    password5GText.setText(CommonUtils.urlDecode(ssidList5G.get(0).passPhrase));
                }

                ssid5GLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Each tap builds an intent with a custom action, the steering status and the data for that
     * row, then passes it to sendIntent. For the SSID rows, the recorded radio's band is set on
     * its first SSID before that SSID is sent.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();

        switch (v.getId()) {
            case R.id.guestLay:
                intent.setAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Guestdetail");
                intent.putExtra("bandSteering", bandSteeringStatus);
                intent.putExtra("guestSSIDRsp", guestSsidRsp);

                sendIntent(intent);
                break;

            case R.id.ssid24GLay:
                intent.setAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifidetail");
                intent.putExtra("bandSteering", bandSteeringStatus);
                intent.putExtra("radio", radio24G);
                SSID ssid24G = radio24G.ssid_list.get(0);
                ssid24G.band = radio24G.band;
                intent.putExtra("SSID", ssid24G);

                sendIntent(intent);
                break;
            case R.id.ssid5GLay:
                intent.setAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifidetail");
                intent.putExtra("bandSteering", bandSteeringStatus);
                intent.putExtra("radio", radio5G);
                SSID ssid5G = radio5G.ssid_list.get(0);
                ssid5G.band = radio5G.band;
                intent.putExtra("SSID", ssid5G);

                sendIntent(intent);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_networkinfo, container, false);

        initViews();

        // The spinner is turned on before any request and stays on until a result handler stops
        // it.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }

        // Cached data is drawn first so the screen is filled while the live requests are pending.
        restoreCachedState();
        loadData();
        return rootView;
    }

    /**
     * Stops the spinner and clears its animation and drawing cache so it does not keep running
     * while the fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }
}
