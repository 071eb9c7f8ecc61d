/*
 * Polls the gateway every five seconds until a stored health-check issue is gone or 30 seconds
 * pass, then reports the outcome through one of four abstract callbacks. Each poll chains three
 * requests: login status, then the host's online status, then the health-check list. Each step
 * starts the next only on success, and any failure schedules another poll. loggedIn and
 * modemOnline record how far the latest round got. On timeout, advanceState uses them to choose
 * onLoginRequired, onModemOffline or onIssueStillPresent. The class also looks up the current SSID
 * name and security code from cached hosts and radio data, so they can be put into an Intent.
 */
package app.devices;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetGuestSSIDRsp;
import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.LoginStatusReq;
import com.sylelin.entities.gateway.LoginStatusRsp;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.SSID;

import app.dialog.WeakWifiWaitDialog;

import java.net.HttpURLConnection;
import java.util.List;

import app.util.CommonUtils;

import api.gateway.GatewayManager;

import app.gateway.AppPreferences;

import app.request.GuestSsidRequest;
import app.store.HostsInfoStore;
import app.request.RadioInfoRequest;

public abstract class HealthCheckBaseFragment extends HealthFragmentBase {

  /**
   * Created on the first showProgress call and reused after that.
   */
  private WeakWifiWaitDialog progressDialog;
  /**
   * These flags are set by successful steps of the current round and cleared by scheduleRetry, so
   * at timeout they show the furthest step reached since the last reset.
   */
  private boolean loggedIn = false;
  private boolean modemOnline = false;
  /**
   * True between startChecks and cancelChecks. Every gateway callback returns early when it is
   * false, so replies that arrive after checking stops are dropped.
   */
  private boolean checking = false;
  protected String securityCode;
  protected String ssidName;

  private Handler handler;

  public HealthCheckBaseFragment() {
    // The handler is bound to the Looper of the thread that constructs the fragment. Message 0
    // triggers a poll and message 1 the timeout.
    handler = new Handler(this::handleMessage);
  }

  protected abstract void onLoginRequired();

  protected abstract void onModemOffline();

  protected abstract void onIssueCleared();

  protected abstract void onIssueStillPresent();

  /**
   * A null list counts as a result: polling stops and onIssueCleared() runs. Polling continues
   * only while an entry matches the stored resultId, ssidId and hostId all at once.
   */
  private void checkIssue(List<HealthCheck> healthChecks) {

    if (healthChecks == null) {
      cancelChecks();
      onIssueCleared();
      return;
    }

    for (HealthCheck healthCheck : healthChecks) {
      // An entry counts as the same issue only when all three IDs match. For example, a matching
      // resultID and SSID_ID with a different hostID does not keep polling.
      if (healthCheck.resultID.equals(healthCheckStore.resultId) && healthCheck.SSID_ID.equals(healthCheckStore.ssidId) && healthCheck.hostID.equals(healthCheckStore.hostId)) {

        scheduleRetry();
        return;
      }
    }

    cancelChecks();
    onIssueCleared();
  }

  private void requestLoginStatus() {
    LoginStatusReq req = new LoginStatusReq();
    req.ip = CommonUtils.getWifiIpAddress(getActivity());
    GatewayManager.getInstance().getLoginStatus(getActivity(), req, new GatewayResponse.Callback<LoginStatusRsp>() {
      @Override
      public void onSuccess(LoginStatusRsp result) {
        // Ignored if the fragment is detached or checking was cancelled while the request was in
        // flight.
        if (getActivity() == null || !checking) return;
        // Only error code "000" counts as logged in. A null result or any other code waits five
        // seconds and restarts the round from login.
        if (result != null && "000".equals(result.errCode)) {
          loggedIn = true;
          requestHostStatus();
        } else {
          scheduleRetry();
        }
      }

      @Override
      public void onError(int errorCode, String errorMessage) {
        if (getActivity() == null || !checking) return;
        scheduleRetry();
      }
    });
  }

  private void cancelChecks() {
    checking = false;
    dismissProgress();
    // Removing every message drops both a pending poll and the 30-second timeout, so neither fires
    // after checking stops.
    handler.removeCallbacksAndMessages(null);
  }

  private void advanceState() {
    // Polling stops first, so the callback chosen below runs once and no later poll changes the
    // flags.
    cancelChecks();

    if (!loggedIn) {
      onLoginRequired();
    } else if (!modemOnline) {
      onModemOffline();
    } else {
      onIssueStillPresent();
    }
  }

  private void requestHostStatus() {
    // Asks about the host stored in healthCheckStore. The reply arrives in onHostStatus.
    GatewayManager.getInstance().getHost(getActivity(), this::onHostStatus, healthCheckStore.hostId);
  }

  private String findCurrentSsidUri() {
    final GetHostsInfoRsp hostsInfo = new HostsInfoStore(getActivity()).load();
    if (hostsInfo == null) return null;
    // Reads cached hosts info rather than querying the gateway. The loop stops at the first null
    // host, or at a host missing hostID or ssid, and returns null without examining later entries.
    // On a match it also sets ssidName.
    for (Host host : hostsInfo.Hosts_List) {
      if (host == null) break;
      if (host.hostID == null || host.ssid == null) break;
      if (host.hostID.equals(AppPreferences.getInstance(getActivity()).getHostId())) {
        ssidName = host.ssid.ssidName;
        return host.ssid.SSID_URI;
      }
    }
    return null;
  }

  private void requestHealthChecks() {
    GatewayManager.getInstance().getHealthChecks(getActivity(), this::onHealthChecks);
  }

  private void onHostStatus(int status, GetHostRsp result) {
    if (getActivity() == null || !checking) return;
    // The host counts as online only with HTTP 200, error code "000" and a status equal to
    // "Online" ignoring case. Anything else schedules a retry.
    if (status == HttpURLConnection.HTTP_OK && result != null && "000".equals(result.errCode)) {
      if (result != null && "Online".equalsIgnoreCase(result.status)) {
        modemOnline = true;
        requestHealthChecks();
        return;
      }
    }

    scheduleRetry();
  }

  private void onHealthChecks(int status, HealthChecksRsp result) {
    if (getActivity() == null || !checking) return;
    if (status == HttpURLConnection.HTTP_OK && result != null && "000".equals(result.errCode)) {
      checkIssue(result.Issue_List);
    } else {
      scheduleRetry();
    }
  }

  // 0: poll the gateway again, 1: stop waiting and report the current state
  private boolean handleMessage(Message msg) {

    switch (msg.what) {
      case 0:
        // Messages that arrive after the fragment is detached are consumed without action.
        if (getActivity() == null) return true;
        requestLoginStatus();
        break;

      case 1:
        if (getActivity() == null) return true;
        advanceState();
        break;
    }
    return true;
  }

  private void scheduleRetry() {
    // Clearing both flags means each round must prove login and online status again. A timeout
    // during the five-second wait sees both false and reports onLoginRequired.
    loggedIn = false;
    modemOnline = false;
    handler.sendEmptyMessageDelayed(0, 5000);
  }

  protected void dismissProgress() {
    // Any exception thrown by dismiss is printed and swallowed, so cancelChecks continues past it.
    try {
      if (progressDialog != null) {
        progressDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void loadWifiCredentials() {
    // securityCode keeps its earlier value when no SSID URI is found or nothing matches.
    String uri = findCurrentSsidUri();
    if (uri == null) return;

    // A URI containing "GuestSSID" takes its password from the guest SSID data instead of the
    // radio list.
    if (uri.contains("GuestSSID")) {
      GetGuestSSIDRsp guestRsp = new GuestSsidRequest(getActivity()).load();
      if (guestRsp != null) {
        securityCode = guestRsp.pswd;
      }
      return;
    }

    GetRadiosRsp radiosInfo = new RadioInfoRequest(getActivity()).load();
    if (radiosInfo == null) return;

    boolean done = false;
    // A null radio, or one without a band, ends the whole search, while null SSIDs inside a radio
    // are skipped. The first SSID whose URI equals the current one supplies the pass phrase.
    for (Radio radio : radiosInfo.Raidos_List) {
      if (radio == null) break;
      if (radio.band == null) break;

      for (SSID ssid : radio.ssid_list) {
        if (ssid == null) continue;
        if (uri.equals(ssid.SSID_URI)) {
          securityCode = ssid.passPhrase;
          done = true;
          break;
        }
      }

      if (done) {
        return;
      }
    }
  }

  protected void startChecks() {
    showProgress();
    // The 30-second timeout is queued before polling starts. checking is set before the first
    // poll, which runs after five seconds, so its replies are not discarded.
    handler.sendEmptyMessageDelayed(1, 30000);
    checking = true;
    scheduleRetry();
  }

  protected void putWifiExtras(Intent intent) {
    // Credentials are looked up again on each call. Either extra may be null if no match has been
    // found.
    loadWifiCredentials();
    intent.putExtra("security_code", securityCode);
    intent.putExtra("SSID", ssidName);
  }

  protected void showProgress() {
    // Built once with the stored host name and reused afterwards.
    if (progressDialog == null) {
      progressDialog = WeakWifiWaitDialog.newInstance(healthCheckStore.hostName, "minimize");
    }
    progressDialog.showDialog(getFragmentManager());
  }
}
