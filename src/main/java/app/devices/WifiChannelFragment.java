/*
 * Lets the user pick a Wi-Fi channel for one radio, which arrives in the arguments together with a
 * host list, and save it to the gateway. Depending on CommonUtils.isFirmwareNewer, the choices
 * come either from the gateway's allowed channels for the radio's primary SSID or from a built-in
 * string array for the radio's band. In both lists index 0 is treated as the automatic choice.
 * selectedIndex tracks the current pick and originalIndex the radio's current channel; comparing
 * them decides whether Save is visible and whether leaving the screen prompts through
 * HostSelectDialog. Saving sends a reload when auto stays selected and a radio update otherwise.
 */
package app.devices;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylelin.entities.gateway.AllowChannel;
import com.sylelin.entities.gateway.GetAllowChannelsRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.ReloadReq;
import com.sylelin.entities.gateway.ReloadRsp;
import com.sylelin.entities.gateway.SSID;
import com.sylelin.entities.gateway.UpdateRadioReq;
import com.sylelin.entities.gateway.UpdateRadioRsp;
import com.tallaren.gateway.R;

import app.adapters.AllowChannelAdapter;
import app.adapters.RadioListAdapter;

import app.dialog.HostSelectDialog;

import java.util.List;

import app.util.AppHelper;
import app.util.CommonUtils;

import api.gateway.GatewayManager;

public class WifiChannelFragment extends WifiBaseFragment {
    private Radio radio;
    private List<Host> hostList;
    private List<AllowChannel> allowChannels;
    /**
     * Only one of the two adapters is built per load: channelAdapter for the built-in list,
     * allowChannelAdapter for the gateway list. The click and revert code checks channelAdapter
     * first.
     */
    private RadioListAdapter channelAdapter;
    private AllowChannelAdapter allowChannelAdapter;
    private View rootView;
    /**
     * Set only by populateChannelList; while it is null, sendRadioUpdate takes the channel id from
     * allowChannels instead.
     */
    private String[] channelNames;
    private int selectedIndex = 0;
    private ListView listView;
    /**
     * Holds the position of the radio's current channel. It stays 0 both when auto is on and when
     * no entry matches wlsChannel.
     */
    private int originalIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If no arguments are passed, radio stays null and loadChannels returns without
            // filling the list.
            radio = (Radio) getArguments().getSerializable("radio");
            hostList = (List<Host>) getArguments().getSerializable("hostList");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_commonapp_select, container, false);
        setupTitleBar(getString(R.string.wifi_channel));
        bindListView();
        enableBackKey();

        loadChannels();

        return rootView;
    }

    /**
     * The root view has to hold focus, including in touch mode, to receive the back key through
     * its key listener.
     */
    private void enableBackKey() {
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((view, i, keyEvent) -> onBackKey(view, i, keyEvent));
    }

    private void loadChannels() {
        if (radio == null) {
            return;
        }

        boolean isNew = CommonUtils.isFirmwareNewer(getActivity());
        if (isNew) {
            fetchAllowChannels();
        } else {
            populateChannelList();
        }
    }

    /**
     * Takes the first SSID whose primary flag is "YES", ignoring case. If none matches, ssidUri
     * stays null and is passed that way. A null ssid_list falls back to the built-in list without
     * any request.
     */
    private void fetchAllowChannels() {
        String ssidUri = null;
        List<SSID> ssidList = radio.ssid_list;
        if (ssidList == null) {
            populateChannelList();
            return;
        }

        for (SSID item : ssidList) {
            String isPrimary = item.primary;
            if ("YES".equalsIgnoreCase(isPrimary)) {
                ssidUri = getSsidIdFromUri(item.SSID_URI);
                break;
            }
        }
        showNetworkDialog();
        GatewayManager.getInstance().getAllowChannels(getActivity(), (statusCode, response)
                -> onAllowChannelsLoaded(statusCode, response), ssidUri);

    }

    private void onAllowChannelsLoaded(int statusCode, GetAllowChannelsRsp response) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        hideNetworkDialog();

        // A non-200 status, a null response, or an errCode other than "000" all broadcast a
        // connection error and fall back to the built-in list.
        if (statusCode == 200 && response != null) {
            if ("000".equals(response.errCode)) {
                showAllowChannels(response);
            } else {
                broadcastConnectedRes(false, R.string.connect_error);
                populateChannelList();
            }
        } else {
            broadcastConnectedRes(false, R.string.connect_error);
            populateChannelList();
        }

    }

    private void showAllowChannels(GetAllowChannelsRsp response) {
        allowChannels = response.allowChannels;
        if (allowChannels == null || allowChannels.size() == 0) {
            populateChannelList();
            return;
        }

        // The auto entry is inserted into the response's own list at position 0, so gateway
        // channels shift by one. For example, [1, 6, 11] becomes [Auto, 1, 6, 11], and a
        // wlsChannel of "6" gives selectedIndex 2.
        AllowChannel auto = new AllowChannel();
        auto.id = getString(R.string.auto);
        allowChannels.add(0, auto);

        // get selected index.
        if (!TextUtils.isEmpty(radio.autoChannel) && "ON".equalsIgnoreCase(radio.autoChannel)) {
            selectedIndex = 0;
        } else {
            int count = allowChannels.size();
            for (int i = 0; i < count; i++) {
                AllowChannel item = allowChannels.get(i);
                if (item == null || item.id == null) {
                    continue;
                }
                if (!TextUtils.isEmpty(radio.wlsChannel) && item.id.equalsIgnoreCase(radio.wlsChannel)) {
                    selectedIndex = i;
                    originalIndex = selectedIndex;
                    break;
                }
            }
        }

        allowChannelAdapter = new AllowChannelAdapter(allowChannels, selectedIndex);
        listView.setAdapter(allowChannelAdapter);
        allowChannelAdapter.setAutoLabel(originalIndex, radio.wlsChannel);
    }

    /**
     * Current channels are matched to array entries by case-insensitive string equality. If
     * nothing matches, both indices keep their previous values.
     */
    private void populateChannelList() {
        if ("2.4G".equalsIgnoreCase(radio.band)) {
            channelNames = getActivity().getResources().getStringArray(R.array.radio_array_24G);
        } else if ("5G".equalsIgnoreCase(radio.band)) {
            channelNames = getActivity().getResources().getStringArray(R.array.radio_array_5G);
        }

        if (TextUtils.isEmpty(radio.autoChannel) || !"ON".equalsIgnoreCase(radio.autoChannel)) {
            //get selected position
            int count = channelNames.length;
            for (int i = 0; i < count; i++) {
                if (!TextUtils.isEmpty(radio.wlsChannel) && radio.wlsChannel.equalsIgnoreCase(channelNames[i])) {
                    selectedIndex = i;
                    originalIndex = selectedIndex;
                    break;
                }
            }
        } else {
            selectedIndex = 0;
        }

        channelAdapter = new RadioListAdapter(channelNames, selectedIndex, getActivity());
        listView.setAdapter(channelAdapter);
        channelAdapter.setAutoItem(originalIndex, radio.wlsChannel);
    }

    private void bindListView() {
        listView = (ListView) rootView.findViewById(R.id.commonlist);
        listView.setOnItemClickListener((adapterView, view, i, l)
                -> onChannelItemClick(adapterView, view, i, l));
    }

    /**
     * Save is hidden only when the user picks the original channel again and that channel is not
     * auto. If originalIndex is 3, clicking 3 hides Save. If originalIndex is 0, clicking 0 still
     * shows it, because saving auto sends a reload.
     */
    private void onChannelItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (channelAdapter != null) {
            channelAdapter.setSelectedIndex(position);
        } else if (allowChannelAdapter != null) {
            allowChannelAdapter.setSelected(position);
        }

        selectedIndex = position;
        if (originalIndex == position && originalIndex != 0) {
            hideMenuItem(R.id.save);
        } else {
            showMenuItem(R.id.save);
        }

    }

    /**
     * Only ACTION_UP of the back key is consumed. Other events return false so the view handles
     * them normally.
     */
    private boolean onBackKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (originalIndex == selectedIndex) {
                    getActivity().onBackPressed();
                } else {
                    showSaveDialog(false);
                }

                return true;
            }
        }

        return false;
    }

    /**
     * isClick is true when the dialog comes from the Save item and false when it comes from back
     * or home; it changes what choice 1 does.
     */
    private void showSaveDialog(final boolean isClick) {

        HostSelectDialog.newInstance(hostList, which
                        -> onUnsavedDialogResult(isClick, which),
                HostSelectDialog.Mode.WIFI_DETAIL).showDialog(getFragmentManager());
    }

    /**
     * Choice 0 saves. Choice 1 either reverts the list to originalIndex and hides Save, or leaves
     * the screen. Any other value does nothing.
     */
    private void onUnsavedDialogResult(boolean isClick, int which) {
        if (which == 0) {
            saveOrReload();
        } else if (which == 1) {
            if (isClick) {
                if (channelAdapter != null) {
                    channelAdapter.setSelectedIndex(originalIndex);
                } else if (allowChannelAdapter != null) {
                    allowChannelAdapter.setSelected(originalIndex);
                }
                selectedIndex = originalIndex;
                hideMenuItem(R.id.save);
            } else {
                getActivity().onBackPressed();
            }
        }
    }

    /**
     * A reload is sent only when both the original and the chosen position are auto; every other
     * combination sends a channel update.
     */
    private void saveOrReload() {
        String uid = getRadioIdFromUri(radio.Radio_URI);
        if (originalIndex == 0 && selectedIndex == 0) {
            sendReloadRequest(uid);
        } else {
            sendRadioUpdate(uid);
        }
    }

    private void sendReloadRequest(String uid) {
        ReloadReq request = new ReloadReq();
        request.method = "PATCH";
        request.radio = uid;
        showNetworkDialog();
        GatewayManager.getInstance().reload(getActivity(), request, (statusCode, response)
                -> onReloadResult(statusCode, response));
    }

    /**
     * A non-200 status broadcasts the disconnected state and goes back without a message. On a 200
     * status, "000" reports success and goes back, another errCode shows a toast and stays on the
     * screen, and a response with no code broadcasts a connection error.
     */
    private void onReloadResult(int statusCode, ReloadRsp response) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        hideNetworkDialog();
        broadcastConnected(200 == statusCode);

        if (statusCode != 200) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }

        if (response != null && response.errCode != null) {
            if (response.errCode.equals("000")) {
                broadcastConnectError(false, getString(R.string.save_success));
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
            }
        } else {
            broadcastConnectedRes(false, R.string.connect_error);
        }

    }

    private void sendRadioUpdate(String uid) {
        showNetworkDialog();
        UpdateRadioReq req = new UpdateRadioReq();
        req.method = "PATCH";
        // Position 0, the auto entry, is sent as channel "0". Any other position sends the name
        // from whichever list backs the adapter.
        if (selectedIndex == 0) {
            req.wlsChannel = "0";
        } else {
            req.wlsChannel = channelNames == null ? allowChannels.get(selectedIndex).id : channelNames[selectedIndex];
        }

        GatewayManager.getInstance().updateRadio(getActivity(), req, (statusCode, response)
                -> onUpdateRadioResult(statusCode, response), uid);
    }

    /**
     * Handles the update reply the same way onReloadResult handles a reload reply.
     */
    private void onUpdateRadioResult(int statusCode, UpdateRadioRsp response) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        hideNetworkDialog();
        broadcastConnected(200 == statusCode);

        if (statusCode != 200) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
            return;
        }

        if (response != null && response.errCode != null) {
            if (response.errCode.equals("000")) {
                broadcastConnectError(false, getString(R.string.save_success));
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
            }
        } else {
            broadcastConnectedRes(false, R.string.connect_error);
        }

    }

    /**
     * Save always prompts with isClick true. Home behaves like the back key: it leaves directly
     * only when the selection is unchanged.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.save) {
            showSaveDialog(true);
            return true;
        } else if (id == android.R.id.home) {
            if (originalIndex == selectedIndex) {
                getActivity().onBackPressed();
            } else {
                showSaveDialog(false);
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Save starts hidden and appears only once onChannelItemClick calls showMenuItem.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_save, menu);
        hideMenuItem(R.id.save);
    }


}
