/*
 * Guides the user through a device step of a health check and then checks whether the stored issue
 * is gone. A reboot tap calls requestReboot, which shows a wait dialog and fetches the host, and
 * posts a 120000 ms timeout as message 1. A host answer with an SSID name triggers a health-check
 * query. A failed answer, while the timeout is still pending, posts message 0 to retry after 10000
 * ms. The health-check answer cancels the timeout and either broadcasts the congratulation intent
 * or shows MoveCloserDialog. uiHandler carries both messages, and onPause and onDestroy clear it.
 */
package app.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthCheckRsp;
import com.sylelin.entities.gateway.SSID;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.ui.views.CircleIndicatorView;
import com.tallaren.gateway.ui.views.GifView;

import app.db.HealthCheckRecord;
import app.dialog.MoveCloserDialog;
import app.dialog.WeakWifiWaitDialog;
import app.util.CommonUtils;

import api.gateway.GatewayManager;

import java.util.List;

// 重新啟動裝置頁面
public class RebootDeviceFragment extends HealthFragmentBase implements View.OnClickListener {
    private View rootView;
    private CircleIndicatorView dotIndicator;
    /**
     * Static, so it is shared by every instance of this class. bindViews overwrites it with
     * healthCheckStore.hostName, and the reboot text and the wait dialog read it.
     */
    private static String deviceId = "";
    /**
     * Read from the fragment arguments in onCreate, so each instance keeps the value passed to
     * its own newInstance call.
     */
    private String bandSteering = "";
    private WeakWifiWaitDialog loadingDialog;
    private TextView contentText;
    private Handler uiHandler;

    public RebootDeviceFragment() {
        // handleMessage treats what 0 as a retry of requestReboot and what 1 as the overall
        // timeout.
        uiHandler = new Handler(msg -> handleMessage(msg));
    }

    /**
     * A null list counts as healthy. An issue blocks success only if resultID, SSID_ID and hostID
     * all equal the stored values. For example, an entry matching the stored resultId and ssidId
     * but with another hostId is ignored, so the congratulation broadcast is sent. An empty list
     * is also treated as healthy.
     */
    private void handleHealthIssues(List<HealthCheck> issues) {
        if (issues == null) {
            sendCongratulationBroadcast();
            return;
        }

        boolean isCableHealthy = true;
        for (HealthCheck issue : issues) {
            if (issue.resultID.equals(healthCheckStore.resultId)
                    && issue.SSID_ID.equals(healthCheckStore.ssidId)
                    && issue.hostID.equals(healthCheckStore.hostId)) {
                isCableHealthy = false;
                break;
            }
        }

        if (isCableHealthy) {
            sendCongratulationBroadcast();
        } else {
            showRetryDialog();
        }
    }

    private void closeActivity() {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears every pending message, not just the timeout, so a queued retry (what 0) cannot
     * restart the request after the retry dialog is shown.
     */
    private void onRebootTimeout() {
        dismissLoadingDialog();
        showRetryDialog();
        uiHandler.removeCallbacksAndMessages(null);
    }

    private void dismissLoadingDialog() {
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestReboot() {
        // The dialog instance is created once and reused by showLoadingDialog. It stays open
        // across retries until a result or the timeout dismisses it.
        showLoadingDialog();
        GatewayManager.getInstance().getHost(getActivity(),
                (code, response) -> onHostInfoResult(code, response)
                , healthCheckStore.hostId);
    }

    // 發送auto 恭賀對話框
    private void sendCongratulationBroadcast() {
        Intent intent = new Intent("com.tallaren.gateway-action_receive_congrat_success");
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandSteering);
        sendIntent(intent);
    }

    private void queryHealthCheck() {
        GatewayManager.getInstance().getHealthCheck(getActivity(),
                (code, response) -> onHealthCheckResult(code, response)
                , healthCheckStore.typeId);
    }

    private void bindViews() {
        Button rebootButton = (Button) rootView.findViewById(R.id.reboot);
        TextView useDeviceView = (TextView) rootView.findViewById(R.id.usedevice);
        TextView closeView = (TextView) rootView.findViewById(R.id.close);
        contentText = (TextView) rootView.findViewById(R.id.content);
        TextView deviceNoteView = (TextView) rootView.findViewById(R.id.devicenote);

        GifView gifView = (GifView) rootView.findViewById(R.id.gifdevice);
        dotIndicator = (CircleIndicatorView) rootView.findViewById(R.id.dotimg);
        gifView.setMovieResource(R.drawable.restart_loop_device);

        useDeviceView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        rebootButton.setOnClickListener(this);
        // Must run before showRebootText and the first showLoadingDialog, since both read the
        // static deviceId.
        deviceId = healthCheckStore.hostName;
        FontManager.getInstance(getActivity()).applySemiBoldItalic(deviceNoteView);
    }

    /**
     * When the fragment is detached, it only dismisses the dialog. A success with an SSID name
     * goes on to the health check, and the dialog stays up. A success without one cancels the
     * timeout and shows the retry dialog. A failure retries only while message 1 is pending: a
     * failure at 30 s retries at 40 s, but after the timeout fires there are no more retries.
     */
    private void onHostInfoResult(int code, GetHostRsp response) {
        if (getActivity() == null) {
            dismissLoadingDialog();
            return;
        }

        if (code == 200 && response != null && response.errCode != null
                && response.errCode.equals("000")) {
            if (response.ssid != null && response.ssid.ssidName != null) {
                queryHealthCheck();
            } else {
                uiHandler.removeMessages(1);
                dismissLoadingDialog();
                showRetryDialog();
            }
        } else {
            if (uiHandler.hasMessages(1)) {
                uiHandler.sendEmptyMessageDelayed(0, 10000);
            }
        }
    }

    /**
     * Dismisses the dialog before the detach check, so it closes even when the fragment has left
     * its activity.
     */
    private void onHealthCheckResult(int code, HealthCheckRsp response) {
        dismissLoadingDialog();
        if (getActivity() == null) return;
        // Every answer here ends the wait, so the pending timeout must not show a second dialog.
        uiHandler.removeMessages(1);

        if (code == 200 && response != null && response.errCode != null) {
            if (response.errCode.equals("000")) {
                handleHealthIssues(response.Issue_List);
            } else {
                showRetryDialog();
            }
        } else {
            showRetryDialog();
        }
    }

    /**
     * Returning true marks every message as handled. The activity checks stop a late message from
     * opening dialogs on a detached fragment. Other what values are ignored.
     */
    private boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if (getActivity() != null) {
                    requestReboot();
                }
                break;
            case 1:
                if (getActivity() != null) {
                    onRebootTimeout();
                }
                break;
        }
        return true;
    }

    // //創建Fragment的工廠方法
    public static RebootDeviceFragment newInstance(HealthCheckRecord data, String bandsteering) {
        RebootDeviceFragment fragment = new RebootDeviceFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", data);
        args.putString("bandsteering", bandsteering);
        fragment.setArguments(args);
        return fragment;
    }

    private void showRebootText() {
        // The string resource is filled with the URL-decoded device name and red color through
        // formatWithArg, then parsed as HTML.
        String text = formatWithArg(R.string.wek_wifi_reboot_device_text, R.color.red, CommonUtils.urlDecode(deviceId));
        contentText.setText(Html.fromHtml(text));
    }

    private void updateBandSteeringView() {
        // cableReboot with "ON" gives 4, no cableReboot with "OFF" gives 6, and every other pair,
        // including an empty bandSteering, gives 5. The second argument is always 3.
        if (healthCheckStore.cableReboot && bandSteering.equals("ON")) {
            dotIndicator.setIndicator(4, 3);
        } else if (!healthCheckStore.cableReboot && bandSteering.equals("OFF")) {
            dotIndicator.setIndicator(6, 3);
        } else {
            dotIndicator.setIndicator(5, 3);
        }
    }

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            // Built only on the first call, so the deviceId captured then is kept even if the
            // static value changes later.
            loadingDialog = WeakWifiWaitDialog.newInstance(deviceId, "rebootdevice");
        }
        loadingDialog.showDialog(getFragmentManager());
    }

    // 發送最小化廣播
    private void sendMinimizeBroadcast() {
        Intent intent = new Intent("com.tallaren.gateway-action_receive_minimize");
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandSteering);
        sendIntent(intent);
    }

    private void showRetryDialog() {
        // The minimize broadcast is sent only when the dialog invokes its callback.
        MoveCloserDialog.newInstance(() -> sendMinimizeBroadcast()
                , healthCheckStore).showDialog(getFragmentManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.usedevice:
                sendMinimizeBroadcast();
                break;
            case R.id.close:
                closeActivity();
                break;
            case R.id.reboot:
                requestReboot();
                // Posted after the request starts. Each extra tap queues another timeout message
                // alongside the earlier one.
                uiHandler.sendEmptyMessageDelayed(1, 120000);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Falls back to "" when the key is absent, which makes updateBandSteeringView pick the
            // 5 case.
            bandSteering = getArguments().getString("bandsteering", "");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_reboot_device, container, false);
        bindViews();
        showRebootText();
        updateBandSteeringView();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen cancels the timeout and any queued retry. A request already in flight
        // still calls back, which the getActivity checks guard.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
