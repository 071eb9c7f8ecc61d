/*
 * Shows the gateway's hosts as an online list and an offline list, and lets the user pause or
 * unpause online devices and delete offline ones. On creation it draws any cached hosts and health
 * checks, then runs a chain of requests: hosts info, then health checks, then band steering, then
 * one temporary access status query per scheduled device, with each callback starting the next.
 * The host list, the split item lists and the latest health checks are kept in fields, and every
 * redraw passes them to the two adapters. Pause actions go through the firewall level and
 * temporary access requests, and each gateway callback returns early once the fragment has no
 * activity.
 */
package app.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylelin.entities.gateway.AccessTempAssignReq;
import com.sylelin.entities.gateway.AccessTempAssignRsp;
import com.sylelin.entities.gateway.AccessTempStatusReq;
import com.sylelin.entities.gateway.AccessTempStatusRsp;
import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.TimeFilterRule;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.sylelin.entities.gateway.UpdateHostRsp;
import com.tallaren.gateway.R;

import api.gateway.GatewayManager;

import app.adapters.DeviceListAdapter;

import app.dialog.PauseDialog;

import app.util.AppHelper;
import app.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.model.DeviceItem;

public class DeviceListFragment extends GatewayFacade {

    /**
     * Counts successful temporary access status replies in the current round; checkTempStatuses
     * resets it before sending queries.
     */
    private int responseCount;
    private SwipeRefreshLayout swipeRefresh;
    private LinearLayout deviceListsLayout;
    private LinearLayout offlineLayout;
    private ListView onlineList;
    private ListView offlineList;
    private DeviceListAdapter onlineAdapter;
    private DeviceListAdapter offlineAdapter;
    /**
     * Latest host list from the gateway or the cache; it stays null until one of them supplies a
     * list, and selectCurrentHost and countBedtimeDevices read it.
     */
    private List<Host> hosts;
    /**
     * Every item mapped from hosts, cleared and refilled on each load before splitOnlineOffline
     * divides it.
     */
    private List<DeviceItem> allItems = new ArrayList<>();
    /**
     * Rebuilt by splitOnlineOffline and handed to onlineAdapter on every redraw; selectCurrentHost
     * may move one entry to the front.
     */
    private ArrayList<DeviceItem> onlineItems = new ArrayList<>();
    private ArrayList<DeviceItem> offlineItems = new ArrayList<>();
    /**
     * Issue list from the latest health check reply or cache, or null when none arrived; every
     * redraw passes it to the adapters.
     */
    private ArrayList<HealthCheck> healthChecks;
    /**
     * Scratch reference used only inside selectCurrentHost, set back to null once the item has
     * been moved.
     */
    private DeviceItem pinnedItem;
    /**
     * Host whose ID matches getCurrentHostId; the loop only assigns on a match, so an earlier
     * value stays when no host matches.
     */
    private Host currentHost;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_list, container, false);
        // initViews must run first, because loadCachedData uses the list views, layouts and
        // adapters it creates.
        initViews(view);
        // Cached data is drawn at once, and the network replies that follow replace it.
        loadCachedData();
        fetchHostsInfo();
        return view;
    }

    /**
     * bottomRowValue is the formatted end time of the first rule, and it is stored as pausedUntil
     * only when the reply reports no time left.
     */
    private void queryTempStatus(final DeviceItem item, final String bottomRowValue) {
        AccessTempStatusReq statusReq = new AccessTempStatusReq();
        statusReq.type = "0";
        statusReq.ip = item.host.ip;
        GatewayManager.getInstance().getAccessTempStatus(getActivity(), statusReq,
                (httpCode, statusRsp) -> onTempStatusResult(item, bottomRowValue, httpCode, statusRsp));
    }

    // Inside the first time filter rule's schedule: grant access until its end, otherwise unblock
    private void handleTimeFilter(int position, DeviceItem item) {
        // Reached from handleFirewallAction when the time filter is ON; a null item does nothing.
        if (item == null) {
            return;
        }
        if (item.convertedRules != null && item.convertedRules.size() > 0) {
            TimeFilterRule rule = item.convertedRules.get(0);
            // Only the first converted rule is checked, even when the item has more.
            boolean inSchedule = isBlockedNow(rule.tacStartHour, rule.tacStartMin, rule.tacEndHour,
                    rule.tacEndMin, rule.blockedWeekdays);
            if (inSchedule) {
                // pauseWithTime grants temporary access until the rule ends, and on success
                // onTimeAccessResult lowers the firewall through unblockDevice.
                pauseWithTime(position, item);
            } else {
                unblockDevice(position, item);
            }
        } else {
            // With no rules there is no schedule to grant access for, so the firewall is lowered
            // directly.
            unblockDevice(position, item);
        }
    }

    /**
     * Used for bedtime-paused items: time is the value secondsUntil returns for the first rule's
     * end, and onTempAssignResult marks the item bedtime online on success.
     */
    private void assignTempAccess(final int position,
            String time) {
        AccessTempAssignReq assignReq = new AccessTempAssignReq();
        assignReq.type = "0";
        // The host is read from onlineAdapter at call time, so position must still be in range.
        assignReq.hostID = onlineAdapter.getItem(position).host.hostID;
        assignReq.time = time;
        showNetworkDialog();
        GatewayManager.getInstance().assignAccessTemp(getActivity(), assignReq,
                (httpCode, assignRsp) -> onTempAssignResult(position, httpCode, assignRsp));
    }

    /**
     * Sends a DELETE for the host's ID; on success onDeleteResult removes the host from the
     * offline adapter.
     */
    private void deleteDevice(final DeviceItem item) {
        if (item == null) {
            return;
        }
        UpdateHostReq deleteReq = new UpdateHostReq();
        deleteReq.method = "DELETE";
        GatewayManager.getInstance().updateHost(getActivity().getApplicationContext(), deleteReq,
                (status, updateHostRsp) -> onDeleteResult(item, status, updateHostRsp), item.host.hostID);
    }

    /**
     * The adapter's own onClick callback (separate from the row click set in
     * setItemClickListeners) starts actions: pause handling for online rows, deletion for offline
     * rows.
     */
    private void bindAdapterListeners() {
        onlineAdapter.setListener(new DeviceListAdapter.DeviceListListener() {
            @Override
            public void onClick(int position) {
                onOnlineItemAction(position);
            }
        });
        offlineAdapter.setListener(new DeviceListAdapter.DeviceListListener() {
            @Override
            public void onClick(int position) {
                onOfflineItemAction(position);
            }
        });
    }

    private void fetchBandSteering() {
        GatewayManager.getInstance().getBandSteeringStatus(getActivity(),
                (status, steeringRsp) -> onBandSteeringResult(status, steeringRsp));
    }

    /**
     * Start of the refresh chain; onHostsInfoResult goes on to health checks, then band steering,
     * then status queries.
     */
    private void fetchHostsInfo() {
        GatewayManager.getInstance().getHostsInfo(getActivity(),
                (status, rsp) -> onHostsInfoResult(status, rsp));
    }

    private void fetchHostDetails(final String hostId, final int position) {
        // A null ID sends nothing, so onHostDetailResult never runs for this call.
        if (hostId == null) {
            return;
        }
        GatewayManager.getInstance().getHost(getActivity(),
                (status, hostRsp) -> onHostDetailResult(position, status, hostRsp), hostId);
    }

    private void initViews(View view) {
        setupTitleBar(getString(R.string.my_devices));
        onlineList = (ListView) view.findViewById(R.id.onlineListView);
        offlineList = (ListView) view.findViewById(R.id.offlineListView);
        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefresh);
        deviceListsLayout = (LinearLayout) view.findViewById(R.id.deviceLists);
        offlineLayout = (LinearLayout) view.findViewById(R.id.offline);
        // The spinner stays on until onHostsInfoResult turns it off.
        setRefreshing(swipeRefresh, true);
        styleRefreshLayout(swipeRefresh).setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pull to refresh reruns only the hosts request; the rest of the chain
                        // follows from its callback.
                        fetchHostsInfo();
                    }
                });
        // The lists stay hidden until cached data or the health check reply makes them visible.
        deviceListsLayout.setVisibility(View.GONE);
        onlineAdapter = new DeviceListAdapter(getActivity());
        offlineAdapter = new DeviceListAdapter(getActivity());
        setItemClickListeners();
        bindAdapterListeners();
    }


    // Call back interfaces
    private void onTempStatusResult(DeviceItem item, String bottomRowValue, int status,
            AccessTempStatusRsp res) {
        // The reply can arrive after the fragment is detached; later steps need the activity, for
        // example runOnUiThread.
        if (getActivity() == null) {
            return;
        }
        if (status != 200 || res == null || res.errCode == null || !res.errCode.equals(
                "000")) {
            return;
        }

        // Example: if countBedtimeDevices(hosts) returns 3, the first two successful replies only
        // update their items and the third redraws the online list.
        responseCount++;
        if (res.timeleft != null) {
            // A time left of "0" means no temporary access remains, so the item is shown as
            // bedtime paused until the rule's end time.
            if (res.timeleft.equals("0")) {
                // timeleft = 0 -> Pause
                setBedtimePausedState(item);
                item.pausedUntil = bottomRowValue;
            }
        }
        if (responseCount == countBedtimeDevices(hosts)) {
            updateOnlineListOnUi(healthChecks);
        }

    }

    private void onTempAssignResult(int position, int status, AccessTempAssignRsp res) {
        if (getActivity() == null) {
            return;
        }
        // Connection state is reported from the HTTP status alone, before the error code is
        // checked.
        broadcastConnected(status == 200);
        hideNetworkDialog();
        if (status == 200 && res != null && res.errCode != null && res
                .errCode.equals("000")) {
            DeviceItem item;
            hideNetworkDialog();

            // The list can be rebuilt by a refresh between the tap and the reply, so the captured
            // position is checked against the current count.
            if (position <= onlineAdapter.getCount() - 1) {
                item = onlineAdapter.getItem(position);
                setBedtimeOnlineState(item);
                updateOnlineListOnUi(healthChecks);
            }
        }
    }


    private void onDeleteResult(DeviceItem item, int status, UpdateHostRsp rsp) {
        if (getActivity() == null) {
            return;
        }
        broadcastConnected(200 == status);
        // Any non-200 status or non-"000" error code leaves the lists unchanged.
        if (status != 200 || rsp == null || rsp.errCode == null || !rsp.errCode.equals("000")) {
            return;
        }
        offlineAdapter.removeDevice(item.host);
        // The list height is recalculated from the remaining rows, and the offline section is
        // hidden once its last row is gone.
        CommonUtils.setListViewHeightBasedOnChildren(offlineList);
        offlineLayout.setVisibility(
                (offlineAdapter.getCount() == 0) ? View.GONE : View.VISIBLE);
    }

    private void onOnlineItemAction(int position) {
        // Decision order: a manually paused item goes through handleFirewallAction, a
        // bedtime-paused item gets access until its rule ends, and any other item opens the pause
        // dialog.
        if (position <= onlineAdapter.getCount() - 1) {

            if (onlineAdapter.getItem(position).manualPaused) {
                handleFirewallAction(position, onlineAdapter.getItem(position));
            } else {
                // This takes the first time rule, so bedtimePaused must only be set on items with at
                // least one rule.
                if (onlineAdapter.getItem(position).bedtimePaused) {
                    String time =
                            secondsUntil(onlineAdapter.getItem(position).convertedRules.get(0).tacEndHour,
                                    onlineAdapter.getItem(position).convertedRules.get(0).tacEndMin);
                    assignTempAccess(position,
                            time);
                } else {
                    showPauseDialog(position);
                }
            }
        }
    }

    private void onOfflineItemAction(int position) {
        if (position <= offlineAdapter.getCount() - 1) {
            deleteDevice(offlineAdapter.getItem(position));
        }
    }

    /**
     * Last step of the refresh chain: stores the band steering reply, redraws with it, then starts
     * the temporary access status round.
     */
    private void onBandSteeringResult(int status, GetBandSteeringStatusRsp rsp) {
        if (getActivity() == null) {
            return;
        }
        // The reply is cached before it is checked, so a null reply is passed to the cache as
        // well.
        cacheBandSteeringStatus(getActivity(), rsp);
        // A missing reply or status falls back to "OFF".
        String freqBand = (rsp == null || rsp.status == null) ? "OFF" : rsp.status;
        onlineAdapter.setBandSteering(freqBand);

        updateOnlineListOnUi(healthChecks);
        checkTempStatuses();
    }

    private void onHostsInfoResult(int status, GetHostsInfoRsp rsp) {
        if (getActivity() == null) {
            return;
        }
        // The spinner and dialog are cleared on every reply, whether or not it succeeded.
        hideNetworkDialog();
        broadcastConnected(200 == status);
        setRefreshing(swipeRefresh, false);
        // A reply with both an error code and a list, but a code other than "000", is ignored
        // without an error message; only a missing reply, code or list shows the connect error.
        if (rsp != null && rsp.errCode != null && rsp
                .Hosts_List != null) {
            if (rsp.errCode.equals("000")) {
                cacheHostsInfo(getActivity(), rsp);
                hosts = rsp.Hosts_List;
                allItems.clear();
                allItems.addAll(mapHostsToDevices(getActivity(), hosts));
                // The split must come before selectCurrentHost, which pins an entry inside
                // onlineItems.
                splitOnlineOffline();
                selectCurrentHost();
                // Health checks are fetched only after a successful hosts reply, which keeps the
                // chain in order.
                fetchHealthChecks();
            }
        } else {
            AppHelper.showConnectError(getActivity());
        }
    }

    /**
     * Second step after a successful block: the host's update time becomes lastSeenText and
     * manualPaused is set, so the next action on this row takes the firewall path.
     */
    private void onHostDetailResult(int position, int status, GetHostRsp hostRsp) {
        if (getActivity() == null) {
            return;
        }
        broadcastConnected(200 == status);
        if (status == 200 && hostRsp != null && hostRsp.errCode != null
                && hostRsp.errCode.equals("000")) {

            hideNetworkDialog();
            if (position <= onlineAdapter.getCount() - 1) {
                onlineAdapter.getItem(position).lastSeenText =
                        formatLastSeen(getActivity(),
                                hostRsp.fwlevel_updatetime);
                onlineAdapter.getItem(position).manualPaused = true;
                updateOnlineListOnUi(healthChecks);
            }
        } else {
            hideNetworkDialog();
        }
    }

    private void onHealthChecksResult(int status, HealthChecksRsp healthRsp) {
        if (getActivity() == null) {
            return;
        }
        // No HTTP status is checked here; whatever arrived is cached and used, and a null reply
        // clears healthChecks.
        cacheHealthChecks(getActivity(), healthRsp);
        healthChecks = (healthRsp == null) ? null
                : (ArrayList<HealthCheck>) healthRsp.Issue_List;
        deviceListsLayout.setVisibility(View.VISIBLE);
        refreshAdapters(healthChecks);
        // Band steering is requested only after the lists have been drawn with the new health
        // checks.
        fetchBandSteering();
    }

    /**
     * Handles the reply to disableFirewall, marking the item with setStateOnline instead of the
     * bedtime-online state.
     */
    private void onFirewallOffResult(int position, int status, UpdateHostRsp rsp) {
        if (getActivity() == null) {
            return;
        }
        broadcastConnected(status == 200);
        hideNetworkDialog();
        if (status == 200 && rsp != null && rsp.errCode != null && rsp
                .errCode.equals("000")) {
            DeviceItem item;
            hideNetworkDialog();

            if (position <= onlineAdapter.getCount() - 1) {
                item = onlineAdapter.getItem(position);
                setStateOnline(item);
                updateOnlineListOnUi(healthChecks);
            }
        }
    }

    private void onBlockResult(int position, int status, UpdateHostRsp rsp) {
        if (getActivity() == null) {
            return;
        }
        broadcastConnected(200 == status);
        if (status == 200 && rsp != null && rsp.errCode != null && rsp
                .errCode.equals("000")) {
            // The network dialog stays up here; onHostDetailResult hides it after the host details
            // reload.
            if (position <= onlineAdapter.getCount() - 1) {
                fetchHostDetails(onlineAdapter.getItem(position).host.hostID,
                        position);
            }
        } else {
            hideNetworkDialog();
        }
    }

    /**
     * Handles the zero-second assignment from pauseHost; on success the device is blocked next,
     * and the dialog stays up through that request.
     */
    private void onPauseResult(int position, int status, AccessTempAssignRsp assignRsp) {
        if (getActivity() == null) {
            return;
        }
        broadcastConnected(status == 200);
        if (status == 200 && assignRsp != null && assignRsp.errCode != null &&
                assignRsp.errCode.equals("000")) {
            blockDevice(position);
        } else {
            hideNetworkDialog();
        }
    }

    /**
     * Reply to pauseByTimeFilter, which is only called for items with at least one rule, so
     * convertedRules.get(0) has an entry.
     */
    private void onTimeFilterAccessResult(DeviceItem item, int status,
            AccessTempAssignRsp assignRsp) {
        if (getActivity() == null) {
            return;
        }
        hideNetworkDialog();
        broadcastConnected(status == 200);
        if (status == 200 && assignRsp != null && assignRsp.errCode != null
                && assignRsp.errCode.equals("000")) {
            setBedtimePausedState(item);
            TimeFilterRule rule = item.convertedRules.get(0);
            // Builds the same end-time text as checkTempStatuses for the pausedUntil row.
            item.pausedUntil =
                    formatHour12(rule.tacEndHour) + ":" + (rule.tacEndMin.length() == 1 ?
                            "0" + rule.tacEndMin : rule.tacEndMin)
                            + " " + getAmPmLabel(getActivity(), rule.tacEndHour);
            updateOnlineListOnUi(healthChecks);
        }
    }

    private void fetchHealthChecks() {
        GatewayManager.getInstance().getHealthChecks(getActivity(),
                (status, healthRsp) -> onHealthChecksResult(status, healthRsp));
    }

    private void updateOfflineAdapter(ArrayList<HealthCheck> healthChecks) {
        offlineAdapter.setDevices(offlineItems, healthChecks);
    }

    /**
     * The position is checked against the adapter count before the item is read.
     */
    private void openOnlineDetail(AdapterView<?> adapterView, View view, int position, long id) {
        if (position <= onlineAdapter.getCount() - 1) {
            DeviceItem device = onlineAdapter.getItem(position);
            if (device != null) {
                Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Info");
                intent.putExtra("Host", device.host);
                // convertedRules is passed as a Serializable extra; the offline detail only gets the
                // host.
                intent.putExtra("time_list", (Serializable) device.convertedRules);
                // The extra carries a flag from hasHealthCheck for this device and the current
                // health checks.
                intent.putExtra("health_check", hasHealthCheck(device, healthChecks));
                sendIntent(intent);
            }
        }
    }

    private void openOfflineDetail(AdapterView<?> adapterView, View view, int position, long id) {
        if (position <= offlineAdapter.getCount() - 1) {
            DeviceItem device = offlineAdapter.getItem(position);
            if (device != null) {
                Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Info");
                intent.putExtra("Host", device.host);
                sendIntent(intent);
            }
        }
    }

    private void updateOnlineAdapter(ArrayList<HealthCheck> healthChecks) {
        onlineAdapter.setDevices(onlineItems, healthChecks);
    }

    /**
     * Only MYDEVICEPAUSE leads to an action, and time is not read here.
     */
    private void onPauseDialogResult(int position, PauseDialog.PauseMode mode, int time) {
        if (mode == PauseDialog.PauseMode.MYDEVICEPAUSE) {
            if (onlineAdapter.getItem(position).bedtimeOnline) {
                // An item in the bedtime-online state goes through pauseDevice, which chooses its
                // request from the first rule's schedule; any other item is blocked directly.
                pauseDevice(position);
            } else {
                blockDevice(position);
            }
        }
    }

    /**
     * Reply to pauseWithTime: after access is granted until the rule's end, the firewall is
     * lowered, and the dialog is hidden by that second callback.
     */
    private void onTimeAccessResult(int position, DeviceItem device, int status,
            AccessTempAssignRsp assignRsp) {
        if (getActivity() == null) {
            return;
        }
        broadcastConnected(status == 200);
        if (status == 200 && assignRsp != null && assignRsp.errCode != null && assignRsp
                .errCode.equals("000")) {
            unblockDevice(position, device);
        } else {
            hideNetworkDialog();
        }
    }


    /**
     * Reply to unblockDevice, reached from both time filter paths; on success the item is marked
     * bedtime online.
     */
    private void onDisableFirewallResult(int position, int status, UpdateHostRsp rsp) {
        if (getActivity() == null) {
            return;
        }
        hideNetworkDialog();
        broadcastConnected(status == 200);
        if (status == 200 && rsp != null && rsp.errCode != null &&
                rsp.errCode.equals("000")) {

            if (position <= onlineAdapter.getCount() - 1) {
                setBedtimeOnlineState(onlineAdapter.getItem(position));
                updateOnlineListOnUi(healthChecks);

            }
        }

    }

    // Moves the device matching the router's own host to the top of the online list
    private void selectCurrentHost() {
        // hosts must be non-null here; both callers assign it first. The current host ID is
        // compared case-sensitively in this loop and case-insensitively below.
        for (Host h : hosts) {
            if (h.hostID.equals(getCurrentHostId(getActivity()))) {
                currentHost = h;
                break;
            }
        }
        if ((onlineItems != null) && currentHost != null) {
            for (DeviceItem device : onlineItems) {
                if (device.host.hostID.equalsIgnoreCase(currentHost.hostID)) {
                    pinnedItem = device;
                    break;
                }
            }
            // Example: online items [A, B, C] with C the current host become [C, A, B] with C
            // marked pinned.
            if (pinnedItem != null && onlineItems != null) {
                pinnedItem.pinned = true;
                onlineItems.remove(pinnedItem);
                onlineItems.add(0, pinnedItem);
                // Reset so the next load searches again and does not reuse this item.
                pinnedItem = null;
            }
        }

    }


    /**
     * Sends the same level "4" patch as unblockDevice, but its reply goes to onFirewallOffResult,
     * which sets a different item state.
     */
    private void disableFirewall(final int position, final DeviceItem device) {
        UpdateHostReq updateReq = new UpdateHostReq();
        updateReq.method = "PATCH";
        updateReq.fwLevel = "4";
        updateReq.fwlevel_updatetime = "";
        showNetworkDialog();
        GatewayManager.getInstance()
                .updateHost(getActivity(), updateReq,
                        (status, rsp) -> onFirewallOffResult(position, status, rsp), device.host.hostID);
    }

    // Sets firewall level 2, stamped with the current time in seconds
    private void blockDevice(final int position) {
        UpdateHostReq updateReq = new UpdateHostReq();
        updateReq.method = "PATCH";
        updateReq.fwLevel = "2";
        // Integer division drops the milliseconds: 12345678 ms gives "12345".
        updateReq.fwlevel_updatetime = "" + System.currentTimeMillis() / 1000;
        showNetworkDialog();
        GatewayManager.getInstance()
                .updateHost(getActivity(), updateReq,
                        (status, rsp) -> onBlockResult(position, status, rsp),
                        onlineAdapter.getItem(position).host.hostID);
    }

    private void pauseDevice(final int position) {
        // A null item returns before any dialog is shown.
        DeviceItem item = onlineAdapter.getItem(position);
        if (item == null) {
            return;
        }
        if (item.convertedRules != null && item.convertedRules.size() > 0) {
            TimeFilterRule rule = item.convertedRules.get(0);
            boolean inSchedule = isBlockedNow(rule.tacStartHour, rule.tacStartMin, rule.tacEndHour,
                    rule.tacEndMin, rule.blockedWeekdays);
            if (inSchedule) {
                // Inside the schedule only a zero-second assignment is sent, and its reply marks
                // the item bedtime paused without changing the firewall level.
                pauseByTimeFilter(item);
            } else {
                // Outside the schedule, a successful zero-second assignment is followed by
                // blockDevice and then a host details reload, which sets manualPaused.
                pauseHost(position, item.host);
            }
        } else {
            pauseHost(position, item.host);
        }
    }

    // Pause 0 second
    private void pauseHost(final int position, Host host) {
        AccessTempAssignReq assignReq = new AccessTempAssignReq();
        assignReq.type = "0";
        assignReq.hostID = host.hostID;
        assignReq.time = "0";
        showNetworkDialog();
        // The reply goes to onPauseResult, which starts blockDevice on success.
        GatewayManager.getInstance().assignAccessTemp(getActivity(), assignReq,
                (status, assignRsp) -> onPauseResult(position, status, assignRsp));
    }

    /**
     * Removes items whose host firewall level, after trimming, is "0"; each non-null item needs a
     * host with a non-null fwLevel.
     */
    private void removeDisabledItems(ArrayList<DeviceItem> items) {
        if (items == null) {
            return;
        }
        List<DeviceItem> removeList = new ArrayList<>();
        for (DeviceItem item : items) {
            if (item != null && item.host.fwLevel.trim().equals("0")) {
                removeList.add(item);
            }
        }
        // Matches are collected first and removed afterwards, because removing inside the for-each
        // would throw ConcurrentModificationException.
        items.removeAll(removeList);
    }

    /**
     * Sends the same zero-second request as pauseHost, but the reply goes to
     * onTimeFilterAccessResult and no block follows.
     */
    private void pauseByTimeFilter(final DeviceItem item) {
        AccessTempAssignReq assignReq = new AccessTempAssignReq();
        assignReq.type = "0";
        assignReq.hostID = item.host.hostID;
        assignReq.time = "0";
        showNetworkDialog();
        GatewayManager.getInstance().assignAccessTemp(getActivity(), assignReq,
                (status, assignRsp) -> onTimeFilterAccessResult(item, status, assignRsp));
    }

    /**
     * Disabled items are dropped before the lists reach the adapters, then each ListView is
     * resized to its rows after the adapter is set.
     */
    private void refreshAdapters(final ArrayList<HealthCheck> healthChecks) {
        if (onlineItems != null) {
            removeDisabledItems(onlineItems);
            updateOnlineListOnUi(healthChecks);
            onlineList.setAdapter(onlineAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(onlineList);
        }

        if (offlineItems != null) {
            removeDisabledItems(offlineItems);
            updateOfflineListOnUi(healthChecks);
            offlineList.setAdapter(offlineAdapter);
            CommonUtils.setListViewHeightBasedOnChildren(offlineList);
        }
    }

    /**
     * With no cached host list nothing is drawn, and the lists stay hidden until the network chain
     * makes them visible.
     */
    private void loadCachedData() {
        GetHostsInfoRsp cachedHosts = getCachedHosts(getActivity());
        HealthChecksRsp cachedHealthChecks = getCachedHealthChecks(getActivity());

        if (cachedHosts != null && cachedHosts.Hosts_List != null) {
            hosts = cachedHosts.Hosts_List;
            allItems.clear();
            allItems.addAll(mapHostsToDevices(getActivity(), hosts));
            // Runs the same steps as onHostsInfoResult, but no health check, band steering or
            // status requests are sent from here.
            splitOnlineOffline();
            selectCurrentHost();
            healthChecks = (cachedHealthChecks == null) ? null
                    : (ArrayList<HealthCheck>) cachedHealthChecks.Issue_List;
            deviceListsLayout.setVisibility(View.VISIBLE);
            // The cached band steering state seeds the adapter until onBandSteeringResult replaces it with
            // the band steering status.
            if (getBandSteeringState(getActivity()) != null) {
                onlineAdapter.setBandSteering(getBandSteeringState(getActivity()));
            }
            refreshAdapters(healthChecks);
        }
    }


    /**
     * Adapter updates go through runOnUiThread whichever thread the caller is on; getActivity()
     * must be non-null, which the callers check or ensure.
     */
    private void updateOfflineListOnUi(final ArrayList<HealthCheck> healthChecks) {
        Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateOfflineAdapter(healthChecks);
            }
        });
    }

    private void setItemClickListeners() {
        onlineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openOnlineDetail(adapterView, view, i, l);
            }
        });

        offlineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openOfflineDetail(adapterView, view, i, l);
            }
        });
    }

    /**
     * Used by nearly every callback to redraw the online rows; it needs an attached activity, like
     * updateOfflineListOnUi.
     */
    private void updateOnlineListOnUi(final ArrayList<HealthCheck> healthChecks) {
        Activity activity = getActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateOnlineAdapter(healthChecks);
            }
        });
    }

    /**
     * The tapped position is captured and passed back to onPauseDialogResult with the chosen mode.
     */
    private void showPauseDialog(final int position) {
        PauseDialog.newInstance(PauseDialog.PauseMode.MYDEVICEPAUSE,
                (mode, time) -> onPauseDialogResult(position, mode, time)).showDialog(getFragmentManager());
    }

    private void splitOnlineOffline() {
        onlineItems.clear();
        offlineItems.clear();
        // allItems is sorted in place first, so both lists keep the sorted order.
        sortDevices(getActivity(), allItems);
        for (DeviceItem item : allItems) {
            // The status is trimmed and compared without case; every other value, including an
            // empty one, counts as offline, and a null status would throw.
            if (item.host.status.trim().equalsIgnoreCase("online")) {
                onlineItems.add(item);
            } else {
                offlineItems.add(item);
            }
        }
        // The offline section is shown only when it has at least one item.
        offlineLayout.setVisibility(offlineItems.size() == 0 ? View.GONE : View.VISIBLE);
    }

    private void pauseWithTime(final int position, final DeviceItem device) {
        // Without a first rule there is no end time, so nothing is sent and no dialog is shown.
        if (device == null || device.convertedRules == null || device.convertedRules.size() == 0) {
            return;
        }
        String time = secondsUntil(device.convertedRules.get(0).tacEndHour,
                device.convertedRules.get(0).tacEndMin);
        AccessTempAssignReq assignReq = new AccessTempAssignReq();
        assignReq.type = "0";
        assignReq.hostID = device.host.hostID;
        assignReq.time = time;
        showNetworkDialog();
        GatewayManager.getInstance().assignAccessTemp(getActivity(), assignReq,
                (status, assignRsp) -> onTimeAccessResult(position, device, status, assignRsp));
    }

    private void unblockDevice(final int position, final DeviceItem device) {
        UpdateHostReq updateReq = new UpdateHostReq();
        updateReq.method = "PATCH";
        updateReq.fwLevel = "4";
        updateReq.fwlevel_updatetime = "";
        showNetworkDialog();
        // A null device hides the dialog that was just shown, so it does not stay open.
        if (device != null) {
            GatewayManager.getInstance()
                    .updateHost(getActivity(), updateReq,
                            (status, rsp) -> onDisableFirewallResult(position, status, rsp),
                            device.host.hostID);
        } else {
            hideNetworkDialog();
        }
    }

    /**
     * Chooses the unpause path from the host's time filter: ON goes through handleTimeFilter, any
     * other value lowers the firewall directly.
     */
    private void handleFirewallAction(final int position, DeviceItem device) {
        String timeFilterStatus = null;
        if (device != null && device.host != null && device.host.firewall != null
                && device.host.firewall.timeFilter != null) {
            timeFilterStatus = device.host.firewall.timeFilter.enable;
            // When the firewall, time filter or enable value is missing, nothing happens and no
            // dialog is shown.
            if (timeFilterStatus != null) {
                if (timeFilterStatus.equalsIgnoreCase("ON")) {
                    handleTimeFilter(position, device);
                } else {
                    disableFirewall(position, device);
                }
            }
        }
    }

    // Queries the temporary access status of online devices whose time filter is currently active
    private void checkTempStatuses() {
        // The counter is reset at the start of every round. onTempStatusResult redraws the online
        // list only when the number of successful replies equals countBedtimeDevices(hosts). Failed replies
        // return before they are counted.
        responseCount = 0;
        if (countBedtimeDevices(hosts) == 0) {
            return;
        }
        String statusText;
        TimeFilterRule rule;
        for (final DeviceItem item : onlineItems) {
            if (!(item.host.firewall != null && item.host.firewall.timeFilter != null)) {
                // Items without firewall or time filter data are skipped; the scan goes on with the
                // items after them.
                continue;
            }
            // Hosts at level "2", the level blockDevice sets, are not queried.
            if (item.host.fwLevel.equalsIgnoreCase("2")) {
                continue;
            }
            if ("ON".equalsIgnoreCase(item.host.firewall.timeFilter.enable)
                    && item.convertedRules != null && item.convertedRules.size() > 0) {
                rule = item.convertedRules.get(0);
                boolean inSchedule = isBlockedNow(rule.tacStartHour, rule.tacStartMin, rule.tacEndHour,
                        rule.tacEndMin, rule.blockedWeekdays);
                // The end hour goes through formatHour12, and the minute is padded to two digits,
                // so a tacEndMin of "5" becomes "05" while "30" stays as is.
                statusText = formatHour12(rule.tacEndHour) + ":" + (rule.tacEndMin.length() == 1 ?
                        "0" + rule.tacEndMin : rule.tacEndMin)
                        + " " + getAmPmLabel(getActivity(), rule.tacEndHour);
                // Only items inside their first rule's schedule are queried; the text built above
                // is passed along as pausedUntil.
                if (inSchedule) {
                    queryTempStatus(item, statusText);
                }
            }
        }
    }
}
