/*
 * Lists the gateway's port-forward rules, with one on/off switch for all of them. On view creation
 * it sets up the title bar and list, then requests router info and the rule list together, each
 * behind the network dialog. The first WAN address fills the modem IP field, and the rule reply
 * fills rules, enableState and the switch image. Deleting a row and flipping the switch both
 * change local state first, then send the whole list with the enable state through saveRules.
 * onRuleSaved keeps the change on success and undoes it otherwise. Adding and editing are handed
 * on through sendIntent with the current list.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetPortForwardRulesRsp;
import com.sylelin.entities.gateway.GetRouterInfoRsp;
import com.sylelin.entities.gateway.PortForwardRule;
import com.sylelin.entities.gateway.UpdatePortForwardRuleReq;
import com.sylelin.entities.gateway.UpdatePortForwardRuleRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.adapters.PortForwardAdapter;

import app.dialog.PortDeleteDialog;

import java.io.Serializable;
import java.util.List;

import app.util.AppHelper;

import api.gateway.GatewayManager;

public class PortForwardFragment2 extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private PortForwardAdapter adapter;
    private List<PortForwardRule> rules;
    private ImageView statusImage;
    private TextView modemIpText;

    private TextView ruleListText;
    private View line;

    /**
     * The raw enable value from the gateway reply. It is null or empty until the rules load, and
     * while it is, onClick ignores the switch.
     */
    private String enableState;
    /**
     * Set only between a delete and its save reply; pendingDeletePos is the index where the rule
     * is restored.
     */
    private PortForwardRule pendingDeleteRule;
    private int pendingDeletePos;
    /**
     * Holds the state from before the last switch flip until the save reply, so that state can be
     * restored.
     */
    private String pendingEnableState;
    /**
     * Checked before the add screen opens: with 128 rows, the add button shows a message instead.
     */
    private static int maxPortRules = 128;


    /**
     * Nothing is removed until the dialog's confirm callback runs deleteRule with the captured
     * position.
     */
    private void showDeleteConfirm(final int deletePos) {
        PortDeleteDialog.newInstance(() -> deleteRule(deletePos))
                .showDialog(getFragmentManager());
    }

    private void setupViews() {
        ListView portList = rootView.findViewById(R.id.portlist);
        statusImage = rootView.findViewById(R.id.portstatus);
        TextView porttitle = rootView.findViewById(R.id.porttitle);
        modemIpText = (TextView) rootView.findViewById(R.id.modemIpText);
        ruleListText = (TextView) rootView.findViewById(R.id.rulelisttext);
        line = rootView.findViewById(R.id.line);

        statusImage.setOnClickListener(this);
        rootView.findViewById(R.id.portadd).setOnClickListener(this);

        FontManager.getInstance(getActivity()).applySemibold(porttitle);
        FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.modemIpTitle));
        FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.portstatustext));

        adapter = new PortForwardAdapter(getActivity());

        adapter.setListener(new PortForwardAdapter.PortClickListener() {
            @Override
            public void onDelete(int position) {
                PortForwardFragment2.this.showDeleteConfirm(position);
            }

            @Override
            public void onEdit(int position) {
                Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortForwardEdit");
                intent.putExtra("action", "MODIFY");
                intent.putExtra("rule", position);
                // The editor gets the tapped position and the full list, not the single rule,
                // along with the current enable state.
                intent.putExtra("mPortLv", (Serializable) rules);
                intent.putExtra("mPortStatusImg", enableState);
                sendIntent(intent);
            }
        });
        portList.setAdapter(adapter);
    }


    private void loadRouterInfo() {
        showNetworkDialog();
        GatewayManager.getInstance().getRouterInfo(getActivity(), (i, getRouterInfoRsp) -> onRouterInfo(i, getRouterInfoRsp));
    }

    private void loadPortRules() {
        showNetworkDialog();
        GatewayManager.getInstance().getPortForwardRules(getActivity(), (i, getPortforwardRsp) -> onPortRules(i, getPortforwardRsp));
    }

    private void initToolbar() {
        String title = getString(R.string.port_forward);
        setupTitleBar(title);
        setupViews();
    }

    public PortForwardFragment2() {
    }

    public static PortForwardFragment2 newInstance() {
        return new PortForwardFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_portford, container, false);

        initToolbar();
        // Both requests run at once, and each reply hides the network dialog on its own.
        loadRouterInfo();
        loadPortRules();
        return rootView;
    }

    private void deleteRule(int pos) {
        // The row leaves the local list before the gateway answers. onRuleSaved redraws from this
        // same list, and puts the row back if the save does not succeed.
        pendingDeletePos = pos;
        // For example, removing position 2 from five rules leaves four. If the save fails, add(2,
        // rule) puts the rule back between its old neighbours.
        pendingDeleteRule = rules.remove(pos);
        saveRules();
    }

    private void onRouterInfo(int responseCode, GetRouterInfoRsp rsp) {
        if (getActivity() == null)
            return;

        hideNetworkDialog();
        broadcastConnected(responseCode == 200);
        if (responseCode != 200)
            return;

        // Only the first WAN address is shown; an empty or missing list leaves the field
        // unchanged.
        if (rsp == null || rsp.errCode == null) {
            broadcastConnectedRes(false, R.string.connect_error);
        } else if (rsp.errCode.equals("000")) {

            if (rsp.wanIP != null && rsp.wanIP.size() > 0) {
                modemIpText.setText(rsp.wanIP.get(0));
            }
        } else {
            AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
        }
    }


    private void onPortRules(int responseCode, GetPortForwardRulesRsp rsp) {
        if (getActivity() == null)
            return;

        broadcastConnected(responseCode == 200);

        hideNetworkDialog();
        if (responseCode != 200)
            return;

        if (rsp == null || rsp.errCode == null)
            broadcastConnectedRes(false, R.string.connect_error);
        else if (rsp.errCode.equals("000")) {
            // The rule list is replaced whole, and the adapter and header visibility are redrawn
            // from the new list.
            rules = rsp.Rules_List;
            adapter.setRules(rules);
            // Any enable value other than ON, ignoring case, shows the off image; this includes
            // null.
            statusImage.setImageResource(rsp.enable != null && rsp.enable.equalsIgnoreCase("ON") ? R.drawable.tumbler_on : R.drawable.tumbler_off);
            enableState = rsp.enable;
            updateListVisibility(rules.size());
        } else {
            AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
        }
    }

    private void onRuleSaved(int responseCode, UpdatePortForwardRuleRsp rsp) {
        // A save counts as successful only with status 200, a reply, and error code "000".
        // Anything else rolls back both pending changes.
        boolean saved = responseCode == 200 && rsp != null && "000".equals(rsp.errCode);
        // The rollback runs before the detached check, so local state is restored even after the
        // fragment has left its activity.
        if (pendingDeleteRule != null) {
            if (!saved)
                rules.add(pendingDeletePos, pendingDeleteRule);
            pendingDeleteRule = null;
        }
        if (pendingEnableState != null) {
            if (!saved) {
                enableState = pendingEnableState;
                statusImage.setImageResource(enableState.equalsIgnoreCase("ON") ? R.drawable.tumbler_on : R.drawable.tumbler_off);
            }
            pendingEnableState = null;
        }
        if (getActivity() == null)
            return;

        hideNetworkDialog();
        broadcastConnected(responseCode == 200);

        if (responseCode != 200)
            return;

        if (rsp == null || rsp.errCode == null) {
            broadcastConnectedRes(false, R.string.connect_error);
        } else if (rsp.errCode.equals("000")) {

            // On success, the list, which already holds the change, goes to the adapter, and the
            // header visibility follows its new size.
            adapter.setRules(rules);
            updateListVisibility(rules.size());
        } else {
            AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
        }
    }

    /**
     * INVISIBLE hides the header and divider but keeps their space in the layout.
     */
    private void updateListVisibility(int count) {
        if (count == 0) {
            ruleListText.setVisibility(View.INVISIBLE);
            line.setVisibility(View.INVISIBLE);
        } else {
            ruleListText.setVisibility(View.VISIBLE);
            line.setVisibility(View.VISIBLE);
        }
    }

    private void saveRules() {
        UpdatePortForwardRuleReq req = new UpdatePortForwardRuleReq();
        // Every save sends both the enable state and the whole current list. So a delete carries
        // the current switch state, and a flip carries all the rules.
        req.enable = enableState;
        req.Rules_List = this.rules;
        showNetworkDialog();
        GatewayManager.getInstance().updatePortForwardRule(getActivity(), req, (i, getPortforwardRsp) -> onRuleSaved(i, getPortforwardRsp));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.portstatus:
                if (enableState == null || "".equals(enableState))
                    return;

                // The image and state flip locally before the save; onRuleSaved flips them back
                // if the save does not succeed.
                pendingEnableState = enableState;
                // ON, ignoring case, flips to OFF; any other value flips to ON.
                if (enableState.equalsIgnoreCase("ON")) {
                    statusImage.setImageResource(R.drawable.tumbler_off);
                    enableState = "OFF";
                } else {
                    statusImage.setImageResource(R.drawable.tumbler_on);
                    enableState = "ON";
                }

                saveRules();
                break;
            case R.id.portadd:
                // For example, 127 rows still opens the add screen, while 128 shows the limit
                // message.
                if (adapter.getCount() >= maxPortRules)
                    broadcastConnectedRes(false, R.string.msg_too_more_port_rules);
                else {
                    Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortForwardEdit");
                    intent.putExtra("action", "ADD");
                    // -1 marks the add case in place of a row position.
                    intent.putExtra("rule", -1);
                    intent.putExtra("mPortStatusImg", enableState);
                    intent.putExtra("mPortLv", (Serializable) rules);
                    sendIntent(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button acts as the back key.
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
