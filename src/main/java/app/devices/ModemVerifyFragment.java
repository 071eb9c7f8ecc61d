/*
 * Checks whether a stored health-check issue is still present, then either announces the modem as
 * online or offers recovery. Pressing start fetches the gateway's health checks, then hosts info,
 * then radios, with each step starting the next only on success. The radios reply saves all three
 * lists before the stored issue is searched for. If the record's key code matches any current
 * check, a reboot dialog appears; otherwise an online broadcast carries the record onward. The
 * ignore button skips verification and sends the recovery intent directly.
 */
package app.devices;

import app.db.HealthCheckDao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.Radio;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.views.CircleIndicatorView;

import com.tallaren.gateway.manager.FontManager;

import app.dialog.MoveCloserDialog;

import app.db.HealthCheckRecord;

import api.gateway.GatewayManager;

import app.health.HealthCheckRunner;

import java.net.HttpURLConnection;
import java.util.List;

public class ModemVerifyFragment extends HealthFragmentBase implements OnClickListener {

  public static ModemVerifyFragment newInstance(HealthCheckRecord healthCheckStore) {
    final ModemVerifyFragment fragment = new ModemVerifyFragment();
    final Bundle args = new Bundle();
    args.putSerializable("health_check_store", healthCheckStore);
    fragment.setArguments(args);
    return fragment;
  }

  private View rootView;
  private Button startButton;
  private CircleIndicatorView dotIndicator;

  private void initViews() {
    final TextView title = (TextView) rootView.findViewById(R.id.title);
    startButton = (Button) rootView.findViewById(R.id.start);
    dotIndicator = (CircleIndicatorView) rootView.findViewById(R.id.dotimg);

    FontManager.getInstance(getActivity()).applyRegular(title);

    startButton.setOnClickListener(this);
    rootView.findViewById(R.id.close).setOnClickListener(this);
    rootView.findViewById(R.id.ignore).setOnClickListener(this);
  }

  /**
   * Filled in order by the response chain that startVerification begins. loadRadios and
   * evaluateChecks read healthChecks again.
   */
  private List<Radio> radios;
  private List<Host> hosts;
  private List<HealthCheck> healthChecks;

  private void evaluateChecks() {
    // A null or empty list means no issues remain, so the modem is announced online at once.
    if (healthChecks == null || healthChecks.size() == 0) {
      sendOnlineBroadcast();
      return;
    }

    boolean sendOnline = true;
    for (HealthCheck check : healthChecks) {
      // An issue matches when its computed hash equals the record's key code. For example, with
      // three checks where the second matches, the loop stops there, the dialog shows and no
      // online broadcast is sent.
      if (check.computeHash() == healthCheckStore.getKeyCode()) {
        showRebootDialog();
        // Re-enabling start allows the verification to be run again.
        startButton.setEnabled(true);
        sendOnline = false;
        break;
      }
    }

    if (sendOnline) {
      sendOnlineBroadcast();
    }
  }

  private void requestHostsInfo() {
    GatewayManager.getInstance().getHostsInfo(getActivity(), this::onHostsInfo);
  }

  private void sendOnlineBroadcast() {
    if (getActivity() == null) return;
    Intent intent = new Intent("com.tallaren.gateway-action_receive_modem_online");
    // The record travels under the same "health_check_store" key that the fragment arguments use.
    intent.putExtra("health_check_store", healthCheckStore);
    sendIntent(intent);
  }

  private void startVerification() {
    // Start stays disabled until a later step re-enables it. The failure paths in onHealthChecks
    // open the reboot dialog and leave it disabled.
    startButton.setEnabled(false);
    GatewayManager.getInstance().getHealthChecks(getActivity(), this::onHealthChecks);
  }

  private void loadRadios() {
    // With no issues there is nothing to match, so stored health-check records are deleted and
    // evaluateChecks announces the modem online without fetching radios. The start button stays
    // disabled on this path.
    if (healthChecks == null || healthChecks.size() == 0) {
      HealthCheckDao.getInstance().deleteAll(getActivity());
      evaluateChecks();
    } else {
      GatewayManager.getInstance().getRadios(getActivity(), this::onRadios);
    }
  }

  private void onHostsInfo(int status, GetHostsInfoRsp response) {
    if (getActivity() == null) return;
    if (status == HttpURLConnection.HTTP_OK && response != null && response.errCode != null) {
      if (response.errCode.equals("000")) {
        // A null host list ends the chain here and re-enables the start button.
        if (response.Hosts_List != null) {
          hosts = response.Hosts_List;
          loadRadios();
          return;
        }
      }
    }
    // Reached on an HTTP error, a null response, a missing error code, a code other than "000" or
    // a null host list.
    startButton.setEnabled(true);
  }

  private void onHealthChecks(int status, HealthChecksRsp response) {

    // Note: getActivity() may be null if activity has been destroyed

    if (getActivity() == null) {
      return;
    }

    // Any failure to read the health checks is treated like a present issue and opens the reboot
    // dialog.
    if (status != HttpURLConnection.HTTP_OK) {
      showRebootDialog();
      return;
    }

    if (response == null || response.errCode == null) {
      showRebootDialog();
      return;
    }

    if (response.errCode.equals("000")) {
      healthChecks = response.Issue_List;
      requestHostsInfo();
    } else {
      showRebootDialog();
    }
  }

  private void onRadios(int status, GetRadiosRsp response) {
    if (getActivity() == null) return;

    // The connection state is broadcast before the status test, so both success and HTTP failure
    // report it.
    broadcastConnected(status == HttpURLConnection.HTTP_OK);
    if (status != HttpURLConnection.HTTP_OK) {
      startButton.setEnabled(true);
      return;
    }

    if (response == null || response.errCode == null) {
      broadcastConnectedRes(false, R.string.connect_error);
      startButton.setEnabled(true);
      return;
    }

    if (response.errCode.equals("000")) {
      radios = response.Raidos_List;
      // The health checks, radios and hosts from this round are persisted together before
      // evaluation.
      HealthCheckRunner.getInstance().saveHealthChecks(getActivity(), healthChecks, radios, hosts);
      evaluateChecks();
    } else {
      startButton.setEnabled(true);
    }
  }

  private void showDots() {
    // cableReboot chooses the indicator values, (2, 2) or (3, 2), and also the recovery action in
    // sendRecoveryIntent.
    if (healthCheckStore.cableReboot) {
      dotIndicator.setIndicator(2, 2);
    } else {
      dotIndicator.setIndicator(3, 2);
    }
  }

  private void sendRecoveryIntent() {
    Intent intent = new Intent();
    // cableReboot selects the encryption-failure action; otherwise the reboot-modem action is
    // used.
    intent.setAction(healthCheckStore.cableReboot ? "com.tallaren.gateway-ACTION_RECEIVE_Health_Fail_Encryption" : "com.tallaren.gateway-action_receive_reboot_modem");
    intent.putExtra("health_check_store", healthCheckStore);
    sendIntent(intent);
  }

  private void showRebootDialog() {
    // The dialog receives sendRecoveryIntent as its callback, the same method the ignore button
    // calls directly.
    MoveCloserDialog.newInstance(this::sendRecoveryIntent, healthCheckStore).showDialog(getFragmentManager());
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_health_modem_verify, container, false);
    initViews();
    showDots();
    return rootView;
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.close:
        getActivity().finish();
        break;

      case R.id.start:
        startVerification();
        break;

      case R.id.ignore:
        sendRecoveryIntent();
        break;
    }
  }
}
