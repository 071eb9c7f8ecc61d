/*
 * Lists the hosts passed in the arguments that have a firewall time filter, together with the
 * gateway's health-check issues. Each onResume shows a network dialog and rebuilds the list.
 * buildEntries wraps hosts in HostEntry objects, sortByConnected and moveCurrentHostToTop reorder
 * them, and a health-check request follows. Its reply hides the dialog and calls showList, which
 * drops level "0" entries and fills the adapter. showList then asks the gateway for temporary
 * access status for each entry whose first time rule blocks now. checkedCount and expectedCount
 * are shared by those requests and their replies, and the adapter is refreshed once the two are
 * equal.
 */
package app.devices;

import app.db.HostRecord;

import app.adapters.DeviceConnectionAdapter;

import app.devicelist.DeviceIconBinder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sylelin.entities.gateway.AccessTempStatusReq;
import com.sylelin.entities.gateway.AccessTempStatusRsp;
import com.sylelin.entities.gateway.Firewall;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.TimeFilter;
import com.sylelin.entities.gateway.TimeFilterRule;
import com.tallaren.gateway.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import api.gateway.GatewayManager;

public class HostFirewallFragment extends GatewayFacade {
    private List<Host> hosts;
    private List<HealthCheck> healthChecks;
    private String bandSteering;
    private DeviceConnectionAdapter adapter;
    /**
     * Reused across refreshes; refreshList clears it and rebuilds it in place, so the adapter
     * keeps the same list object.
     */
    private List<HostEntry> entries = new ArrayList();
    private List<HostEntry> hiddenEntries = new ArrayList();
    private LinearLayout deviceConnectedLayout;
    private ListView listView;
    private Host currentHost;
    private HostEntry currentEntry;
    /**
     * Replies received for the current round of access-status requests.
     */
    private int checkedCount;
    /**
     * Access-status requests sent in the current round.
     */
    private int expectedCount;

    public HostFirewallFragment() {
    }

    /**
     * The adapter is created here but attached to the list only in showList. The connected-devices
     * header stays hidden until showList finds at least one entry.
     */
    private void initViews(View view) {
        setupTitleBar(getString(R.string.wifi_device_conn));
        listView = view.findViewById(R.id.commonlist);
        adapter = new DeviceConnectionAdapter(getActivity());
        deviceConnectedLayout = view.findViewById(R.id.deviceConnected);
        deviceConnectedLayout.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commonapp_select, container, false);
        initViews(view);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void showList(List<HealthCheck> checks) {
        if (entries == null) {
            return;
        }

        // Entries with firewall level "0" are not listed
        HostEntry entry;
        for (int i = 0; i < entries.size(); ++i) {
            entry = entries.get(i);
            if (entry != null) {
                if (entry.host.fwLevel.trim().equals("0")) {
                    hiddenEntries.add(entries.get(i));
                }
            }
        }

        entries.removeAll(hiddenEntries);
        if (entries.size() > 0) {
            deviceConnectedLayout.setVisibility(View.VISIBLE);
        }

        adapter.setBandSteering(bandSteering);
        adapter.setData(entries, checks);
        listView.setAdapter(adapter);
        // Runs after the adapter is attached, so replies to the access requests can refresh the
        // adapter with setData.
        updateTimeFilterStatus();
    }

    /**
     * Only hosts with both a firewall and a time filter become entries. Flags are set only for
     * hosts whose status is "Online". Level "2" sets securityLevelTwo and a last-seen time;
     * otherwise a filter enable of "ON" sets timeFilterOn; otherwise all flags are cleared.
     * Offline hosts keep the default false flags.
     */
    private void buildEntries() {
        entries.clear();
        Iterator iterator = hosts.iterator();

        while (iterator.hasNext()) {
            Host host = (Host) iterator.next();
            if (host.firewall != null && host.firewall.timeFilter != null) {
                HostEntry entry = new HostEntry();
                entry.host = host;
                entry.timeFilter = host.firewall.timeFilter;
                entry.timeRules = getConvertedRules(host.firewall.timeFilter.Tms_List, host.firewall.timeFilter.tz);
                if (host.status.equalsIgnoreCase("Online")) {
                    if (host.fwLevel.equalsIgnoreCase("2")) {
                        entry.updateTime = formatLastSeen(getActivity(), host.fwlevel_updatetime);
                        entry.securityLevelTwo = true;
                    } else if (host.firewall.timeFilter.enable.equalsIgnoreCase("ON")) {
                        setTimeFilterOn(entry);
                    } else {
                        resetState(entry);
                    }
                }

                entries.add(entry);
            } else {
                continue;
            }
        }

    }

    /**
     * Entries whose MAC matches a stored host record move to the front, in record order, and the
     * rest keep their order behind them. For example, records [B, A] and entries [A, C, B] give
     * [B, A, C]. The break right after entries.remove stops iterating the list that was just
     * changed. A null record list leaves the order unchanged.
     */
    private void sortByConnected() {
        List records = DeviceIconBinder.loadHostRecords(getActivity());
        if (records != null) {
            ArrayList sorted = new ArrayList();
            for (Object recordObject : records) {
                HostRecord record = (HostRecord) recordObject;
                for (Object entryObject : entries) {
                    HostEntry entry = (HostEntry) entryObject;
                    if (record.macAddress.equals(entry.host.macAddr)) {
                        sorted.add(entry);
                        entries.remove(entry);
                        break;
                    }
                }
            }

            sorted.addAll(entries);
            entries.clear();
            entries.addAll(sorted);
            sorted.clear();
        }
    }

    /**
     * The host is matched by exact hostID, but the entry is matched ignoring case. If the current
     * host has no time filter, it has no entry and nothing moves. A match is moved to index 0 and
     * marked pinnedToTop.
     */
    private void moveCurrentHostToTop() {
        Iterator hostIterator = hosts.iterator();

        while (hostIterator.hasNext()) {
            Host host = (Host) hostIterator.next();
            if (host.hostID.equals(getCurrentHostId(getActivity()))) {
                currentHost = host;
                break;
            }
        }

        if (entries != null && entries.size() != 0 && currentHost != null) {
            Iterator entryIterator = entries.iterator();

            while (entryIterator.hasNext()) {
                HostEntry entry = (HostEntry) entryIterator.next();
                if (entry.host.hostID.equalsIgnoreCase(currentHost.hostID)) {
                    currentEntry = entry;
                    break;
                }
            }
        }

        if (currentEntry != null && entries != null) {
            currentEntry.pinnedToTop = true;
            entries.remove(currentEntry);
            entries.add(0, currentEntry);
        }

    }

    private void updateTimeFilterStatus() {
        // Reset before any request, because each reply increments it.
        checkedCount = 0;
        expectedCount = 0;
        // When no host is blocking now, the loop is skipped and no reply ever calls setData; the
        // list stays as showList set it.
        if (countActiveTimeFilters() == 0) {
            return;
        }

        for (HostEntry entry : entries) {
            Host host = entry.host;
            Firewall firewall = host.firewall;
            // buildEntries adds only entries with both a firewall and a time filter, so entries it
            // built pass this check.
            if (firewall == null || firewall.timeFilter == null) {
                break;
            }

            // Unlike countActiveTimeFilters, this check does not look at the Online status.
            // expectedCount is counted here from the requests actually sent, not taken from that
            // method.
            if (!host.fwLevel.equalsIgnoreCase("2") && entry.host.firewall.timeFilter.enable.equalsIgnoreCase("ON")
                    && entry.timeRules != null && entry.timeRules.size() > 0) {
                // Only the first rule after getConvertedRules is checked.
                TimeFilterRule rule = entry.timeRules.get(0);
                boolean active = isBlockedNow(rule.tacStartHour, rule.tacStartMin, rule.tacEndHour, rule.tacEndMin, rule.blockedWeekdays);
                StringBuilder builder = new StringBuilder();

                String endMinute;
                // Single-digit minutes are padded, so "5" becomes "05". The end time then reads as
                // formatHour12 of the hour, a colon, the minute and the AM/PM label.
                if (rule.tacEndMin.length() == 1) {
                    endMinute = "0" + rule.tacEndMin;
                } else {
                    endMinute = rule.tacEndMin;
                }

                String endTime = builder.append(formatHour12(rule.tacEndHour)).append(":").append(endMinute).append(" ").append(getAmPmLabel(getActivity(), rule.tacEndHour)).toString();
                if (active) {
                    // Incremented before the request is sent, so the total already includes this
                    // request when its reply is counted.
                    ++expectedCount;
                    requestAccessStatus(entry, endTime);
                }
            }
        }
    }

    /**
     * Counts online hosts that are not at level "2", have a time filter set to ON, and whose first
     * filtered rule is active now. This number decides whether requests are sent.
     */
    private int countActiveTimeFilters() {
        int count = 0;
        // Walks the raw hosts list, not entries, so hosts whose level-"0" entries showList removed
        // can still make this non-zero.
        for (Host host : hosts) {
            String fwLevel = host.fwLevel;
            if (fwLevel != null && host.status != null) {
                Firewall firewall = host.firewall;
                if (firewall != null && firewall.timeFilter != null && !fwLevel.equalsIgnoreCase("2")
                        && host.status.equalsIgnoreCase("Online")
                        && host.firewall.timeFilter.enable.equalsIgnoreCase("ON")) {
                    TimeFilter timeFilter = host.firewall.timeFilter;
                    List<TimeFilterRule> rules = timeFilter.Tms_List;
                    if (rules != null && rules.size() > 0) {
                        TimeFilterRule rule = getConvertedRules(timeFilter.Tms_List, timeFilter.tz).get(0);
                        if (isBlockedNow(rule.tacStartHour, rule.tacStartMin, rule.tacEndHour, rule.tacEndMin,
                                rule.blockedWeekdays)) {
                            ++count;
                        }
                    }
                }
            }
        }
        return count;
    }

    /**
     * Type "0" plus the host's IP form the request. The lambda captures the entry and its end-time
     * text, so each reply updates its own entry.
     */
    private void requestAccessStatus(HostEntry entry, final String endTime) {
        AccessTempStatusReq request = new AccessTempStatusReq();
        request.type = "0";
        request.ip = entry.host.ip;
        GatewayManager.getInstance().getAccessTempStatus(getActivity(), request, (statusCode, response) -> onTempStatusResponse(entry, endTime, statusCode, response));
    }

    /**
     * A detached fragment returns before counting. Every other reply is counted, failures
     * included, so a failed request does not stop the final refresh. Only errCode "000" with
     * timeleft "0" marks the entry paused and stores the end time in blockedUntil; any other reply
     * leaves the flags from buildEntries.
     */
    private void onTempStatusResponse(HostEntry entry, String endTime, int statusCode, AccessTempStatusRsp response) {
        if (getActivity() == null) {
            return;
        }

        ++checkedCount;
        if (statusCode == 200) {
            if (response != null) {
                if (response.errCode != null) {
                    if (response.errCode.equals("000")) {
                        if (response.timeleft != null && response.timeleft.equals("0")) {
                            setPaused(entry);
                            entry.blockedUntil = endTime;
                        }
                    }

                }
            }
        }

        // The adapter is refreshed only once replies match the number of requests sent.
        if (checkedCount == expectedCount) {
            adapter.setData(entries, healthChecks);
        }
    }

    /**
     * These three setters keep at most one of timeFilterOn, paused and securityLevelTwo true, and
     * all ignore a null entry.
     */
    private void setPaused(HostEntry entry) {
        if (entry != null) {
            entry.timeFilterOn = false;
            entry.paused = true;
            entry.securityLevelTwo = false;
        }
    }

    private void setTimeFilterOn(HostEntry entry) {
        if (entry != null) {
            entry.timeFilterOn = true;
            entry.paused = false;
            entry.securityLevelTwo = false;
        }
    }

    private void resetState(HostEntry entry) {
        if (entry != null) {
            entry.timeFilterOn = false;
            entry.paused = false;
            entry.securityLevelTwo = false;
        }
    }

    /**
     * Runs on each onResume. Sorting happens before pinning, so the current device ends up first
     * no matter where the stored-record order placed it.
     */
    private void refreshList() {
        entries.clear();
        buildEntries();
        sortByConnected();
        moveCurrentHostToTop();
        requestHealthChecks();
    }

    private void requestHealthChecks() {
        GatewayManager.getInstance().getHealthChecks(getActivity(), this::onHealthChecksResponse);
    }

    private void onHealthChecksResponse(int statusCode, HealthChecksRsp response) {
        if (getActivity() != null) {
            // The dialog opened in onResume is hidden on any reply.
            this.hideNetworkDialog();
            // Starts as an empty list, so any failed reply still shows the hosts with no issues. A
            // "000" reply uses Issue_List as received.
            healthChecks = new ArrayList<>();
            if (statusCode == 200) {
                if (response != null) {
                    if (response.errCode != null) {
                        if (response.errCode.equals("000")) {
                            healthChecks = response.Issue_List;
                        }

                    }
                }
            }
            showList(healthChecks);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values come from the arguments bundle: "hostList" is the serialized host list, and
        // "bandSteering" is handed to the adapter in showList.
        hosts = (List) getArguments().getSerializable("hostList");
        bandSteering = getArguments().getString("bandSteering");
    }

    @Override
    public void onResume() {
        super.onResume();
        showNetworkDialog();
        refreshList();
    }

    /**
     * Holds one host's display state. It is an inner class, so every instance holds a reference to
     * the fragment.
     */
    public class HostEntry {
        public Host host;
        public TimeFilter timeFilter;
        public boolean timeFilterOn;
        public boolean paused;
        /**
         * End-time text of the blocking rule, set only when an access reply reports timeleft "0".
         */
        public String blockedUntil;
        public boolean securityLevelTwo;
        public boolean pinnedToTop;
        /**
         * Last-seen text, set only for Online hosts at level "2".
         */
        public String updateTime;
        /**
         * Holds the result of getConvertedRules for the filter's rule list and time zone.
         */
        private List<TimeFilterRule> timeRules;

        public HostEntry() {
        }
    }
}
