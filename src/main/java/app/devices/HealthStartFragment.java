/*
 * Shows the first screen for one health-check issue held in healthCheckStore: an icon, a title and
 * a body text chosen by the record's resultId, a step indicator, and start, ignore and close
 * actions. onCreateView binds the views and takes healthCheckId from the record's ssidId, then
 * asks the gateway for the network name. The reply stores ssidName, redraws the texts and enables
 * the start button. Pressing start sets the record's level to 0. It then sends an action intent
 * chosen from resultId and the modem status in detail, with the record and network name attached.
 */
package app.devices;

import app.db.HealthCheckDao;
import app.db.HealthCheckRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetSSIDRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.views.CircleIndicatorView;
import com.tallaren.gateway.manager.FontManager;

import app.dialog.WarningDialog;

import app.util.CommonUtils;

import api.gateway.GatewayManager;

public class HealthStartFragment extends HealthFragmentBase implements View.OnClickListener {
    private View rootView;
    private ImageView iconView;
    private CircleIndicatorView dotIndicator;
    private TextView contentText;
    private TextView goodBehaviourText;
    private Button startButton;
    /**
     * Starts empty, so the first refreshUi builds the title with an empty name. onSsidResponse
     * replaces it when the gateway returns errCode "000".
     */
    private String ssidName = "";
    /**
     * Copied from healthCheckStore.ssidId in bindViews, which onCreateView runs before fetchSsid
     * reads this field.
     */
    private String healthCheckId;

    public HealthStartFragment() {
    }

    /**
     * The name is requested only for a real id; the literal text "null" and the empty string count
     * as missing. Without an id, resultId "401" enables the start button at once, because the
     * "401" title takes no network name. Any other code leaves the button as the layout defines
     * it.
     */
    private void fetchSsid() {
        if (healthCheckId != null && !healthCheckId.equals("null") && !healthCheckId.equals("")) {
            GatewayManager.getInstance().getSsid(getActivity(), this::onSsidResponse, healthCheckId);
        } else {
            if (healthCheckStore.resultId.equals("401")) {
                startButton.setBackgroundResource(R.drawable.btn_primary_enable);
                startButton.setEnabled(true);
            }
        }
    }

    /**
     * Fills the body text, which refreshUi puts into goodBehaviourText. A null store or resultId
     * and any unlisted code give the literal "NULL", and that text is shown. For example, "502"
     * has a title but falls to default here, so its body reads "NULL".
     */
    private String getContentText() {
        if (healthCheckStore == null || healthCheckStore.resultId == null) {
            return "NULL";
        } else {
            switch (healthCheckStore.resultId) {
                case "201":
                    return getString(R.string.health_start_open_content);
                case "202":
                    return getString(R.string.health_start_wep_content);
                case "204":
                    return getString(R.string.health_start_default_content);
                case "205":
                    return getString(R.string.health_start_weak_content);
                case "401":
                    return getString(R.string.health_start_offline_content);
                default:
                    return "NULL";
            }
        }
    }

    /**
     * Codes "201", "202" and "502", unknown codes and a missing store all share the not_secured
     * icon.
     */
    private int getIconResId() {
        if (healthCheckStore == null || healthCheckStore.resultId == null) {
            return R.drawable.not_secured;
        } else {
            switch (healthCheckStore.resultId) {
                case "205":
                    return R.drawable.simple_password;
                case "204":
                    return R.drawable.default_password;
                case "401":
                    return R.drawable.health_modem_offline;
                default:
                    return R.drawable.not_secured;
            }
        }
    }

    /**
     * Every listed code except "401" passes the decoded network name and the red colour resource
     * to formatWithArg. The result is parsed as HTML in refreshUi. "401" uses a fixed modem title
     * with no name.
     */
    private String getTitleText(String ssid) {
        if (healthCheckStore == null || healthCheckStore.resultId == null) {
            return "NULL";
        } else {
            switch (healthCheckStore.resultId) {
                case "502":
                    return formatWithArg(R.string.health_start_signal_title, R.color.red, ssid);
                case "201":
                    return formatWithArg(R.string.health_start_open_title, R.color.red, ssid);
                case "202":
                    return formatWithArg(R.string.health_start_wep_title, R.color.red, ssid);
                case "205":
                    return formatWithArg(R.string.health_start_weak_title, R.color.red, ssid);
                case "204":
                    return formatWithArg(R.string.health_start_default_title, R.color.red, ssid);
                case "401":
                    return getString(R.string.health_start_modem_title);
                default:
                    return "NULL";
            }
        }
    }

    /**
     * Requires healthCheckStore and its resultId to be non-null, because resultId is compared
     * without a check. The ignore and close views are kept only as locals; their clicks are routed
     * through onClick by id.
     */
    private void bindViews() {
        startButton = (Button) rootView.findViewById(R.id.start);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        TextView ignoreText = (TextView) rootView.findViewById(R.id.ignore);
        dotIndicator = (CircleIndicatorView) rootView.findViewById(R.id.dotimg);
        TextView closeText = (TextView) rootView.findViewById(R.id.close);
        contentText = (TextView) rootView.findViewById(R.id.content);
        goodBehaviourText = (TextView) rootView.findViewById(R.id.goodBehaviour);

        // The warning view is made visible and clickable only for "202", which is also the code
        // that selects the WEP title and body.
        if (healthCheckStore.resultId.equals("202")) {
            View warningView = rootView.findViewById(R.id.warning);
            warningView.setVisibility(View.VISIBLE);
            warningView.setOnClickListener(this);
        }

        ignoreText.setOnClickListener(this);
        closeText.setOnClickListener(this);
        startButton.setOnClickListener(this);
        healthCheckId = healthCheckStore.ssidId;

        // Codes "401" and "204" get the semibold font on the body text, and every other code gets
        // medium.
        if(healthCheckStore.resultId.equalsIgnoreCase("401") || healthCheckStore.resultId.equalsIgnoreCase("204")){
            FontManager.getInstance(getActivity()).applySemibold(goodBehaviourText);
        } else {
            FontManager.getInstance(getActivity()).applyMedium(goodBehaviourText);
        }

    }

    /**
     * Returns before touching views when the fragment is detached. broadcastConnected reports
     * whether the HTTP status was 200 before the body is checked. A null body or a null errCode
     * then reports a connect_error failure. Any errCode other than "000" ends silently and leaves
     * the button unchanged.
     */
    private void onSsidResponse(int statusCode, GetSSIDRsp response) {
        if (getActivity() == null) {
            return;
        }

        broadcastConnected(statusCode == 200);
        if (statusCode != 200) {
            return;
        }

        if (response == null) {
            broadcastConnectedRes(false, R.string.connect_error);
            return;
        }

        if (response.errCode == null) {
            broadcastConnectedRes(false, R.string.connect_error);
            return;
        }

        if (response.errCode.equals("000")) {
            ssidName = response.ssidName;
            refreshUi();
            startButton.setBackgroundResource(R.drawable.btn_primary_enable);
            startButton.setEnabled(true);
        }

    }

    /**
     * Stores the record in the arguments under "health_check_store", the same key startSetup uses
     * for the intent extra.
     */
    public static HealthStartFragment newInstance(HealthCheckRecord record) {
        HealthStartFragment fragment = new HealthStartFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", record);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: bindViews sets the views and healthCheckId that fetchSsid and
        // refreshUi use. refreshUi draws with the empty name until the reply calls it again.
        rootView = inflater.inflate(R.layout.fragment_health_start, container, false);
        bindViews();
        fetchSsid();
        refreshUi();
        updateIndicator();
        return rootView;
    }

    private void refreshUi() {
        iconView.setImageResource(getIconResId());
        String decodedSsid = CommonUtils.urlDecode(ssidName);
        String title = getTitleText(decodedSsid);
        // The names are crossed: the title goes into contentText, and the getContentText body goes
        // into goodBehaviourText.
        contentText.setText(Html.fromHtml(title));
        goodBehaviourText.setText(getContentText());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.warning:
                showWarning();
                break;
            case R.id.start:
                startSetup();
                break;
            case R.id.ignore:
                // Ignore saves level 1 for the record's rowId before finishing. Close finishes
                // without writing anything.
                HealthCheckDao.getInstance().updateLevelById(getActivity(), healthCheckStore.rowId, 1);
                getActivity().finish();
                break;
            case R.id.close:
                getActivity().finish();
        }

    }

    private void updateIndicator() {
        // cableReboot selects a first argument of 2 instead of 3. The second argument is 1 either
        // way.
        if (healthCheckStore.cableReboot) {
            dotIndicator.setIndicator(2, 1);
        } else {
            dotIndicator.setIndicator(3, 1);
        }
    }

    /**
     * Saves level 0 both in memory and in the database. The database row is found by key code,
     * whereas ignore updates by rowId.
     */
    private void startSetup() {
        healthCheckStore.level = 0;
        HealthCheckDao.getInstance().updateLevelByKeyCode(getActivity(), healthCheckStore.getKeyCode(), 0);
        Intent intent;
        if (healthCheckStore.resultId.equals("401")) {
            String detail = healthCheckStore.detail;
            // The modem status follows "CMStatus:" and ends before " Reason:" when present
            String value;
            // The offset 9 is the length of "CMStatus:". For detail "CMStatus:OPERATIONAL
            // Reason:x" the value is "OPERATIONAL"; without " Reason:" it runs to the end. If
            // "CMStatus:" is absent, indexOf gives -1 and the value starts at index 8.
            if (detail.contains(" Reason:")) {
                value = detail.substring(detail.indexOf("CMStatus:") + 9, detail.indexOf(" Reason:"));
            } else {
                value = detail.substring(detail.indexOf("CMStatus:") + 9);
            }
            // A status found in readyStates leads to the modem verify action; any other status
            // leads to provisioning.
            if (readyStates.contains(value)) {
                intent = new Intent("com.tallaren.gateway-action_receive_modem_verify");
            } else {
                intent = new Intent("com.tallaren.gateway-action_receive_modem_provisioning");
            }
        } else {
            intent = new Intent("com.tallaren.gateway-action_receive_health_setup_security");
        }

        intent.putExtra("health_check_store", healthCheckStore);
        // For "401" with no usable id, the button was enabled without a reply, so the empty
        // default name is sent.
        intent.putExtra("ssid_name", ssidName);
        sendIntent(intent);

    }

    private void showWarning() {
        WarningDialog.getInstance().show(getFragmentManager());
    }
}
