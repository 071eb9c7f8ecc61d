/*
 * Shows the advice to move closer, naming the device, and lets the user re-run one health check.
 * The start button first fetches the record's host from the gateway; if the reply carries an SSID
 * name, it fetches the health check for the record's typeId. If the same issue is still present, a
 * reboot dialog appears; otherwise a success Intent is broadcast. The use-device button skips the
 * check and broadcasts the reboot Intent directly. bandSteering travels from the arguments into
 * every outgoing Intent.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthCheckRsp;
import com.sylelin.entities.gateway.SSID;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.views.CircleIndicatorView;

import app.db.HealthCheckRecord;
import app.dialog.MoveCloserDialog;
import app.util.CommonUtils;
import api.gateway.GatewayManager;

import java.util.List;

public class MoveCloserFragment extends HealthFragmentBase implements View.OnClickListener {

    private View rootView;

    private TextView contentText;
    private CircleIndicatorView dotIndicator;
    /**
     * deviceName is static, so it is shared by every instance. bandSteering starts as an empty
     * string, which matches neither "ON" nor "OFF" in showIndicator.
     */
    private static String deviceName = "";
    private String bandSteering = "";

    public static MoveCloserFragment newInstance(HealthCheckRecord healthCheckInfo, String bandsteering) {
        MoveCloserFragment frag = new MoveCloserFragment();

        Bundle args = new Bundle();
        args.putSerializable("health_check_store", healthCheckInfo);
        args.putString("bandsteering", bandsteering);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_move_closer, container, false);

        // bindViews must run first: it assigns contentText and dotIndicator and copies the device
        // name that showMoveCloserText reads.
        bindViews();
        showMoveCloserText();
        showIndicator();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The empty default keeps bandSteering non-null, so the equals calls in showIndicator
            // cannot throw.
            bandSteering = getArguments().getString("bandsteering", "");
        }
    }

    private void bindViews() {

        Button start = (Button) rootView.findViewById(R.id.start);
        TextView useDevice  = (TextView) rootView.findViewById(R.id.usedevice);
        TextView close = (TextView) rootView.findViewById(R.id.close);

        contentText = (TextView) rootView.findViewById(R.id.content);
        dotIndicator = (CircleIndicatorView) rootView.findViewById(R.id.dotimg);

        useDevice.setOnClickListener(this);
        close.setOnClickListener(this);
        start.setOnClickListener(this);

        deviceName = healthCheckStore.hostName;
    }

    // Double check health
    // ----------------------------------------------------------------------------------- //

    private void startCheck() {
        showNetworkDialog();

        GatewayManager.getInstance().getHost(getActivity(), this::onHostResult, healthCheckStore.hostId);
    }

    private void fetchHealthCheck() {
        showNetworkDialog();

        GatewayManager.getInstance().getHealthCheck(getActivity(), this::onHealthCheckResult, healthCheckStore.typeId);
    }

    // Handler Response
    // ----------------------------------------------------------------------------------- //

    private void onHostResult(int statusCode, GetHostRsp rsp) {

        // Each early return hides the dialog that startCheck opened before doing anything else, so
        // no path leaves it on screen.
        if (getActivity() == null) {
            hideNetworkDialog();
            return;
        }

        if (statusCode !=  200) {
            hideNetworkDialog();

            showRebootDialog();
            return;
        }

        if (rsp == null || rsp.errCode == null || (!rsp.errCode.equals("000"))) {
            hideNetworkDialog();

            showRebootDialog();
            return;
        }

        SSID ssid = rsp.ssid;
        // The host must report an SSID with a name before the health check is requested; a missing
        // one is handled like a failed request.
        if (ssid == null || ssid.ssidName == null) {
            hideNetworkDialog();

            showRebootDialog();
            return;
        }

        fetchHealthCheck();
    }

    private void onHealthCheckResult(int statusCode, HealthCheckRsp rsp) {

        // The dialog is hidden before any check, so every return path below, including the silent
        // non-200 one, leaves it closed.
        hideNetworkDialog();

        if (getActivity() == null) return;

        if (statusCode != 200) return;

        if (rsp == null || rsp.errCode == null || (!rsp.errCode.equals("000"))) {
            // A reply without errCode "000" only shows a toast, and the user stays on this screen.
            Toast.makeText(getActivity(), getString(R.string.failure_to_save), Toast.LENGTH_SHORT).show();
            return;
        }

        checkHealthResults(rsp.Issue_List);
    }

    private void checkHealthResults(List<HealthCheck> healthcheckList) {

        if (healthcheckList == null) {
            sendSuccessIntent();
            return;
        }

        for ( HealthCheck health : healthcheckList) {
            // The issue still counts as present only if resultId, SSID_ID and hostID all equal the
            // record's values. For example, the same resultId on a different SSID falls through to
            // success.
            if (health.resultID.equals(healthCheckStore.resultId)) {
                if (health.SSID_ID.equals(healthCheckStore.ssidId) && health.hostID.equals(healthCheckStore.hostId)) {
                    showRebootDialog();
                    return;
                }
            }
        }

        sendSuccessIntent();
    }

    // Util functions
    // ----------------------------------------------------------------------------------- //

    private void showMoveCloserText() {
        String moveCloser = formatWithArg(R.string.wek_wifi_move_closer_text, R.color.red, CommonUtils.urlDecode(deviceName));
        contentText.setText(Html.fromHtml(moveCloser));
    }

    private void showIndicator() {

        // cableReboot true with "ON" gives (4,2), and cableReboot false with "OFF" gives (6,2).
        // Every other combination, including an empty bandSteering, gives (5,2).
        if (healthCheckStore.cableReboot && bandSteering.equals("ON")) {
            dotIndicator.setIndicator(4,2);
        } else if (!healthCheckStore.cableReboot && bandSteering.equals("OFF")) {
            dotIndicator.setIndicator(6,2);
        } else {
            dotIndicator.setIndicator(5,2);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.close:
                closeActivity();
                break;
            case R.id.usedevice:
                sendRebootIntent();
                break;
            case R.id.start:
                startCheck();
        }
    }

    private void closeActivity() {

        try {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Show views
    // ----------------------------------------------------------------------------------- //

    private void sendRebootIntent() {
        Intent intent = new Intent("com.tallaren.gateway-action_receive_reboot_device");
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandSteering);
        sendIntent(intent);
    }

    private void sendSuccessIntent() {
        Intent intent = new Intent("com.tallaren.gateway-action_receive_congrat_success");
        intent.putExtra("health_check_store", healthCheckStore);
        intent.putExtra("bandsteering", bandSteering);
        sendIntent(intent);
    }

    private void showRebootDialog() {
        // sendRebootIntent is passed as the dialog's callback, so accepting the dialog leads to
        // the same reboot broadcast as the use-device button.
        MoveCloserDialog dialog = MoveCloserDialog.newInstance(this::sendRebootIntent, healthCheckStore);
        dialog.show(getFragmentManager());
    }
}
