/*
 * Sends the modem restart and, once the gateway accepts it, marks the matching stored record. It
 * then schedules two Handler messages: a first poll after 10 s and a timeout after 180 s. Each
 * poll asks for the health checks. A failed reply schedules another poll, while a good one ends
 * the wait with signal_fail or congrat_success, depending on whether the record's issue is still
 * listed. The pending timeout message doubles as the flag that the wait is still running, and
 * finishWaiting or onDestroy clear all messages.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylelin.entities.gateway.CMRebootReq;
import com.sylelin.entities.gateway.CMRebootRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.views.CircleIndicatorView;

import java.util.List;

import api.gateway.GatewayManager;
import app.db.HealthCheckDao;
import app.db.HealthCheckRecord;
import app.dialog.WeakWifiWaitDialog;

/**
 * Weak Wi-Fi step: restarts the modem (rebootCm "reboot"), waits while it comes back, polling the
 * health checks every 10 s for up to 3 minutes, and goes on to congrat_success when the issue is
 * gone, or to signal_fail when it stays or the modem does not answer in time. The stored issue is
 * marked as having had its modem restarted.
 */
public class RebootModemFragment extends HealthFragmentBase implements View.OnClickListener {
    /**
     * Message codes for the handler; a pending TIMEOUT message also marks a wait in progress.
     */
    private static final int POLL = 0;
    private static final int TIMEOUT = 1;

    /**
     * Read from the arguments in onCreateView, forwarded with every step intent and used to size
     * the indicator.
     */
    private String bandsteering = "";

    private WeakWifiWaitDialog waitDialog;
    /**
     * Bound to the looper of the thread that constructs the fragment, so handleMessage runs on
     * that thread.
     */
    private final Handler handler = new Handler(this::handleMessage);

    public static RebootModemFragment newInstance(HealthCheckRecord data, String bs) {
        RebootModemFragment fragment = new RebootModemFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", data);
        args.putString("bandsteering", bs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reboot_modem, container, false);
        if (getArguments() != null) {
            bandsteering = getArguments().getString("bandsteering", "");
        }
        CircleIndicatorView dotIndicator = (CircleIndicatorView) rootView.findViewById(R.id.dotimg);
        // The last step: 6 when merging was offered (band steering off), else 5.
        int steps = "OFF".equals(bandsteering) ? 6 : 5;
        dotIndicator.setIndicator(steps, steps);
        rootView.findViewById(R.id.reboot).setOnClickListener(this);
        rootView.findViewById(R.id.skiptext).setOnClickListener(this);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reboot:
                rebootModem();
                break;
            case R.id.skiptext:
                // Skipping the restart goes straight to signal_fail without contacting the
                // gateway.
                sendStep("com.tallaren.gateway-action_receive_signal_fail");
                break;
            case R.id.close:
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
        }
    }

    private void rebootModem() {
        CMRebootReq req = new CMRebootReq();
        req.rebootMsg = "reboot";
        // The wait dialog stays up from this request until finishWaiting or a failed send
        // dismisses it.
        showWaitDialog();
        GatewayManager.getInstance().rebootCm(getActivity(), req, this::onRebootSent);
    }

    private void onRebootSent(int status, CMRebootRsp response) {
        if (getActivity() == null) {
            return;
        }
        if (status == 200 && response != null && "000".equals(response.errCode)) {
            // The stored issue keeps this restart (the "cable reboot" flag its flows read), so it
            // is not offered a second one.
            HealthCheckRecord stored = HealthCheckDao.getInstance().queryByKeyCode(getActivity(), healthCheckStore.getKeyCode());
            if (stored != null) {
                HealthCheckDao.getInstance().updateCableRebootById(getActivity(), stored.rowId, true);
            }
            // Polling and the timeout start only after the gateway has accepted the restart.
            // Example: accepted at time t, the first poll goes at t+10 s and the wait ends at
            // t+180 s at the latest.
            handler.sendEmptyMessageDelayed(POLL, 10000);
            handler.sendEmptyMessageDelayed(TIMEOUT, 180000);
        } else {
            dismissWaitDialog();
            // A rejected or failed restart only closes the dialog and reports connectivity; the
            // user stays on this step and can tap again.
            broadcastConnected(status == 200);
        }
    }

    private boolean handleMessage(Message msg) {
        if (getActivity() == null) {
            // Messages that fire after the fragment has detached are dropped.
            return true;
        }
        if (msg.what == POLL) {
            GatewayManager.getInstance().getHealthChecks(getActivity(), this::onHealthChecks);
        } else if (msg.what == TIMEOUT) {
            finishWaiting("com.tallaren.gateway-action_receive_signal_fail");
        }
        return true;
    }

    /**
     * Until the modem answers, each failure polls again.
     */
    private void onHealthChecks(int status, HealthChecksRsp response) {
        // A reply that arrives after the wait has ended, because the timeout fired or
        // finishWaiting cleared the messages, is ignored, so only one step intent is sent.
        if (getActivity() == null || !handler.hasMessages(TIMEOUT)) {
            return;
        }
        if (status != 200 || response == null || !"000".equals(response.errCode)) {
            // Polls never overlap, because the next one is scheduled only from a reply, 10 s after
            // it.
            handler.sendEmptyMessageDelayed(POLL, 10000);
            return;
        }
        finishWaiting(hasIssue(response.Issue_List) ? "com.tallaren.gateway-action_receive_signal_fail"
                : "com.tallaren.gateway-action_receive_congrat_success");
    }

    private boolean hasIssue(List<HealthCheck> issues) {
        if (issues == null) {
            return false;
        }
        for (HealthCheck issue : issues) {
            // An issue matches only when both the result id and the host id equal the record's; a
            // record with no host id never matches and so leads to congrat_success.
            if (healthCheckStore.resultId.equals(issue.resultID) && healthCheckStore.hostId != null
                    && healthCheckStore.hostId.equals(issue.hostID)) {
                return true;
            }
        }
        return false;
    }

    private void finishWaiting(String action) {
        // Clears both the pending poll and the timeout before leaving, so neither can send a
        // second step.
        handler.removeCallbacksAndMessages(null);
        dismissWaitDialog();
        sendStep(action);
    }

    private void sendStep(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandsteering);
        sendIntent(intent);
    }

    private void showWaitDialog() {
        // The dialog is created once and reused on later restart attempts.
        if (waitDialog == null) {
            waitDialog = WeakWifiWaitDialog.newInstance(healthCheckStore.hostName, "rebootmodem");
        }
        waitDialog.showDialog(getFragmentManager());
    }

    private void dismissWaitDialog() {
        // Any exception from dismiss is printed and swallowed, so the flow still goes on to send
        // the next step.
        try {
            if (waitDialog != null) {
                waitDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending polls and the timeout, so no step intent is sent after the fragment is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }
}
