/*
 * Shows the gateway hosts whose fwLevel is "0" in a swipe-to-refresh list and lets the user move
 * one back to fwLevel "4". onCreateView binds the views and adapter in initViews, then loadHosts
 * asks GatewayManager for host info, and onHostsLoaded checks the HTTP code and errCode before
 * updateHostList filters the hosts. A delete tap in the adapter opens BlockDeviceDialog;
 * confirming it sends a PATCH through sendUnblockRequest, and a successful answer reloads the
 * list. showHostList switches between the list and the empty view each time.
 */
package app.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.sylelin.entities.gateway.UpdateHostRsp;
import com.tallaren.gateway.R;

import app.adapters.BlockedDeviceAdapter;
import app.dialog.BlockDeviceDialog;
import app.util.AppHelper;

import api.gateway.GatewayManager;

import java.util.ArrayList;
import java.util.List;

/*
 * 裝置禁止連線管理
 */
public class BlockedDevicesFragment extends BaseFragment implements BlockedDeviceAdapter.OnDeleteListener
        , SwipeRefreshLayout.OnRefreshListener {
    private View rootView;
    private SwipeRefreshLayout swipeRefresh;
    private BlockedDeviceAdapter adapter;
    /**
     * One list instance is reused: it is cleared and refilled on every load and handed to the
     * adapter each time.
     */
    private List<Host> hosts = new ArrayList<>();
    private ListView hostList;
    private View emptyView;

    public static BlockedDevicesFragment newInstance() {
        BlockedDevicesFragment fragment = new BlockedDevicesFragment();
        return fragment;
    }

    /**
     * Rebuilds the rows from a response. For example, three hosts with fwLevel "0", "4" and "0"
     * give two rows. A null response or a null Hosts_List shows the empty view and leaves the
     * adapter untouched.
     */
    private void updateHostList(GetHostsInfoRsp response) {
        hosts.clear();
        if (response != null && response.Hosts_List != null) {
            for (Host host : response.Hosts_List) {
                if (host.fwLevel.equals("0")) {
                    hosts.add(host);
                }
            }

            // The list is shown only when at least one host passed the filter, but the adapter
            // still gets the list even when it is empty.
            showHostList(hosts.size() > 0);
            adapter.setHosts(hosts);
        } else {
            showHostList(false);
        }
    }

    /**
     * The spinner starts here and is stopped in onHostsLoaded, which receives the gateway answer.
     */
    private void loadHosts() {
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(true);
        }
        GatewayManager.getInstance().getHostsInfo(getActivity(),
                (code, response) -> onHostsLoaded(code, response));
    }


    private void initViews() {
        setupTitleBar(getString(R.string.block_devices));
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefresh);
        swipeRefresh.setProgressBackgroundColorSchemeResource(android.R.color.white);
        swipeRefresh.setColorSchemeResources(
                android.R.color.holo_blue_light
                , android.R.color.holo_red_light
                , android.R.color.holo_orange_light
                , android.R.color.holo_green_light);
        swipeRefresh.setOnRefreshListener(this);

        hostList = (ListView) rootView.findViewById(R.id.list);
        emptyView = rootView.findViewById(R.id.noBlocked);
        adapter = new BlockedDeviceAdapter(getActivity());
        adapter.setListener(this);
        hostList.setAdapter(adapter);
    }

    /**
     * Returns early once the fragment is detached, because the views and dialogs need an activity.
     * A non-200 code shows only the empty view. errCode "000" fills the list. Any other errCode
     * shows an error toast. A missing body or errCode shows the connect error.
     */
    private void onHostsLoaded(int code, GetHostsInfoRsp response) {
        if (getActivity() == null) return;
        swipeRefresh.setRefreshing(false);
        hideNetworkDialog();
        broadcastConnected(code == 200);

        if (code != 200) {
            showHostList(false);
            return;
        }

        if (response != null && response.errCode != null) {
            if (response.errCode.equals("000")) {
                updateHostList(response);
            } else {
                showHostList(false);
                AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
            }
        } else {
            showHostList(false);
            AppHelper.showConnectError(getActivity());
        }
    }

    private void unblockHost(Host host) {
        sendUnblockRequest(host);
    }

    /**
     * Uses the same gating as onHostsLoaded, but a non-200 code ends silently after hiding the
     * dialog. On success it reloads the list from the gateway rather than removing the row
     * locally.
     */
    private void onUnblockResult(int code, UpdateHostRsp response) {
        if (getActivity() == null) return;
        hideNetworkDialog();
        broadcastConnected(code == 200);
        if (code != 200) return;

        if (response != null && response.errCode != null) {
            if (response.errCode.equals("000")) {
                loadHosts();
            } else {
                AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
            }
        } else {
            AppHelper.showConnectError(getActivity());
        }
    }

    /**
     * The network dialog shown here is hidden in onUnblockResult. The request only carries method
     * and fwLevel, and the target is identified by host.hostID passed separately.
     */
    private void sendUnblockRequest(Host host) {
        UpdateHostReq request = new UpdateHostReq();
        request.method = "PATCH";
        request.fwLevel = "4";
        showNetworkDialog();
        GatewayManager.getInstance().updateHost(getActivity(), request,
                (code, response) -> onUnblockResult(code, response),
                host.hostID);
    }

    private void showHostList(boolean show) {
        hostList.setVisibility(show ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDelete(Host host) {
        // Nothing is sent until the dialog runs its callback, so cancelling the dialog leaves the
        // host unchanged.
        BlockDeviceDialog.newInstance(BlockDeviceDialog.BlockAction.UNBLOCK, () -> unblockHost(host))
                .showDialog(getFragmentManager());
    }

    @Override
    public void onRefresh() {
        loadHosts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_blocked, container, false);
        initViews();
        loadHosts();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The home button is mapped to back navigation, and the item is still passed to super
            // afterwards.
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a running refresh animation so it does not keep spinning while the fragment is
        // paused.
        if (swipeRefresh != null) {
            swipeRefresh.setRefreshing(false);
            swipeRefresh.destroyDrawingCache();
            swipeRefresh.clearAnimation();
        }
    }

}
