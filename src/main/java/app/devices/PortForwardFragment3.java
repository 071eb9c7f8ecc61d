/*
 * Shows and edits the gateway's port triggering rules: the WAN IP, an on/off switch and a rule
 * list. On view creation, the router info and the rule list are requested together, and each reply
 * fills its own views. Toggling the switch or deleting a rule changes local state at once,
 * snapshots the previous list and state, and sends the full list with the enable state.
 * onRuleUpdated keeps the change on success or restores the snapshot on any failure. Adding or
 * editing a rule is handed off by broadcast, carrying the current list and state.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetPortTriggerRulesRsp;
import com.sylelin.entities.gateway.GetRouterInfoRsp;
import com.sylelin.entities.gateway.PortTriggerRule;
import com.sylelin.entities.gateway.UpdatePortTriggerRuleReq;
import com.sylelin.entities.gateway.UpdatePortTriggerRuleRsp;
import com.tallaren.gateway.R;

import com.tallaren.gateway.manager.FontManager;

import api.gateway.GatewayManager;

import app.adapters.PortTriggerAdapter;

import app.dialog.PortDeleteDialog;

import java.io.Serializable;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import app.util.AppHelper;

public class PortForwardFragment3 extends BaseFragment implements OnClickListener {

  public static PortForwardFragment3 newInstance() {
    return new PortForwardFragment3();
  }

  /**
   * Adding is refused once the adapter holds this many rules.
   */
  private static int maxPortRules = 128;

  private View rootView;
  private List<PortTriggerRule> portRules;
  private PortTriggerAdapter portAdapter;
  private ImageView statusImage;
  private TextView modemIpText;
  private TextView ruleListText;
  private String enableState;
  private View divider;
  /**
   * Snapshot taken before a toggle or delete. It is non-null only while an update is pending, and
   * revertPendingSave restores it if the update fails.
   */
  private List<PortTriggerRule> savedRules;
  private String savedEnableState;

  private void confirmDeleteRule(final int position) {
    // The rule is removed only when the delete dialog runs this callback with the captured
    // position.
    PortDeleteDialog.newInstance(() -> deleteRule(position)).showDialog(getFragmentManager());
  }

  private void initViews() {
    final ListView portList = (ListView) rootView.findViewById(R.id.portlist);
    statusImage = (ImageView) rootView.findViewById(R.id.portstatus);

    final TextView title = (TextView) rootView.findViewById(R.id.porttitle);
    modemIpText = (TextView) rootView.findViewById(R.id.modemIpText);
    ruleListText = (TextView) rootView.findViewById(R.id.rulelisttext);
    divider = rootView.findViewById(R.id.line);
    title.setText(R.string.port_triggering_rule);
    statusImage.setOnClickListener(this);
    rootView.findViewById(R.id.portadd).setOnClickListener(this);
    FontManager.getInstance(getActivity()).applyMedium(title);
    FontManager.getInstance(getActivity()).applyMedium(((TextView) rootView.findViewById(R.id.modemIpTitle)));
    FontManager.getInstance(getActivity()).applyMedium(((TextView) rootView.findViewById(R.id.portstatustext)));
    portAdapter = new PortTriggerAdapter(getActivity());
    portAdapter.setListener(new PortTriggerAdapter.TriggerClickListener() {
      @Override
      public void onDelete(int position) {
        confirmDeleteRule(position);
      }

      @Override
      public void onEdit(int position) {
        // Edit sends the rule's list position together with the full list and enable state.
        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortTriggerEdit");
        intent.putExtra("action", "MODIFY");
        intent.putExtra("rule", position);
        intent.putExtra("mPortLv", (Serializable) portRules);
        intent.putExtra("mPortStatusImg", enableState);
        sendIntent(intent);
      }
    });
    portList.setAdapter(portAdapter);
  }

  private void loadRouterInfo() {
    showNetworkDialog();

    GatewayManager.getInstance().getRouterInfo(getActivity(), this::onRouterInfo);
  }

  private void loadPortRules() {
    showNetworkDialog();
    GatewayManager.getInstance().getPortTriggerRules(getActivity(), this::onPortRules);
  }

  private void setupScreen() {
    setupTitleBar(getString(R.string.port_triggering));
    initViews();
  }

  private void deleteRule(final int position) {
    // A shallow copy, so removing from portRules leaves the snapshot's list whole.
    savedRules = new ArrayList<>(portRules);
    savedEnableState = enableState;
    // The rule is removed locally before the gateway confirms; saveRules sends the shortened list.
    portRules.remove(position);
    saveRules();
  }

  private void onRouterInfo(int status, GetRouterInfoRsp response) {
    if (getActivity() == null) return;
    hideNetworkDialog();

    broadcastConnected(status == HttpURLConnection.HTTP_OK);
    // HTTP failures only broadcast the connection state, while gateway errors below show a toast
    // with the code and message.
    if (status != HttpURLConnection.HTTP_OK) return;

    if (response == null || response.errCode == null) {
      broadcastConnectedRes(false, R.string.connect_error);
      return;
    }

    if (response.errCode.equals("000")) {
      // Only the first WAN address is shown. A null or empty list leaves the text as it was.
      if (response.wanIP != null && response.wanIP.size() > 0) {
        modemIpText.setText(response.wanIP.get(0));
      }
    } else {
      AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
    }
  }

  private void onPortRules(final int status, final GetPortTriggerRulesRsp response) {
    if (getActivity() == null) return;
    hideNetworkDialog();

    broadcastConnected(status == HttpURLConnection.HTTP_OK);
    if (status != HttpURLConnection.HTTP_OK) return;

    if (response == null || response.errCode == null) {
      broadcastConnectedRes(false, R.string.connect_error);
      return;
    }

    if (response.errCode.equals("000")) {
      portRules = response.Rules_List;
      portAdapter.setRules(portRules);
      // A null enable value shows the switch off. Otherwise "ON" in any case shows it on, and any
      // other value shows it off.
      statusImage.setImageResource(response.enable != null ? (response.enable.equalsIgnoreCase("ON") ? R.drawable.tumbler_on : R.drawable.tumbler_off) : R.drawable.tumbler_off);
      // enableState stays null until a load succeeds, which keeps the switch click inert.
      enableState = response.enable;
      updateEmptyState(portRules.size());
    } else {
      AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
    }
  }

  private void onRuleUpdated(int status, UpdatePortTriggerRuleRsp response) {
    if (getActivity() == null) return;
    hideNetworkDialog();

    broadcastConnected(status == HttpURLConnection.HTTP_OK);
    if (status != HttpURLConnection.HTTP_OK) {
      // Any failure restores the list and state from before the toggle or delete.
      revertPendingSave();
      return;
    }

    if (response == null || response.errCode == null) {
      revertPendingSave();
      broadcastConnectedRes(false, R.string.connect_error);
      return;
    }

    if (response.errCode.equals("000")) {
      // Clearing the snapshot marks the change as accepted, so a later revert cannot undo it.
      savedRules = null;
      portAdapter.setRules(portRules);
      updateEmptyState(portRules.size());
    } else {
      revertPendingSave();
      AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
    }
  }

  private void revertPendingSave() {
    // No snapshot means no change is pending, so there is nothing to restore.
    if (savedRules == null) return;
    portRules = savedRules;
    enableState = savedEnableState;
    savedRules = null;
    portAdapter.setRules(portRules);
    // The switch image is rebuilt from the restored state, using the same "ON" test as
    // onPortRules.
    statusImage.setImageResource("ON".equalsIgnoreCase(enableState) ? R.drawable.tumbler_on : R.drawable.tumbler_off);
    updateEmptyState(portRules.size());
  }

  private void updateEmptyState(final int ruleCount) {
    if (ruleCount == 0) {
      // INVISIBLE rather than GONE keeps the space of the header and divider in the layout.
      ruleListText.setVisibility(View.INVISIBLE);
      divider.setVisibility(View.INVISIBLE);
    } else {
      ruleListText.setVisibility(View.VISIBLE);
      divider.setVisibility(View.VISIBLE);
    }
  }

  private void saveRules() {
    showNetworkDialog();

    UpdatePortTriggerRuleReq request = new UpdatePortTriggerRuleReq();
    // The whole list is sent with the enable state on every change; no single rule is updated on
    // its own.
    request.Rules_List = portRules;
    request.enable = enableState;
    GatewayManager.getInstance().updatePortTriggerRule(getActivity(), request, this::onRuleUpdated);

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {

      case R.id.portstatus:
        final String enableState2 = enableState;
        // Ignored until a rules load supplies an enable state. Any value other than "ON" in any
        // case switches to "ON": for example, "off" becomes "ON" and "On" becomes "OFF".
        if (enableState2 != null && !"".equals(enableState2)) {
          savedRules = new ArrayList<>(portRules);
          savedEnableState = enableState;
          if (enableState.equalsIgnoreCase("ON")) {
            statusImage.setImageResource(R.drawable.tumbler_off);
            enableState = "OFF";
          } else {
            statusImage.setImageResource(R.drawable.tumbler_on);
            enableState = "ON";
          }

          saveRules();
        }
        break;

      case R.id.portadd:
        // With 128 rules already listed, a message is broadcast and the editor is not opened.
        if (portAdapter.getCount() >= maxPortRules) {
          broadcastConnectedRes(false, R.string.msg_too_more_port_rules);
          return;
        }

        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_PortTriggerEdit");
        intent.putExtra("action", "ADD");
        // -1 marks a new rule, unlike the list position sent for MODIFY.
        intent.putExtra("rule", -1);
        intent.putExtra("mPortStatusImg", enableState);
        intent.putExtra("mPortLv", (Serializable) portRules);
        sendIntent(intent);
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_portford, container, false);
    setupScreen();
    // Both loads show the network dialog and run side by side; each reply hides the dialog for its
    // own request.
    loadRouterInfo();
    loadPortRules();
    return rootView;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The home button acts as back.
        getActivity().onBackPressed();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }
}
