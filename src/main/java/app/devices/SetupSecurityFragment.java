/*
 * Lets the user replace a Wi-Fi security code that a health check flagged. The check's resultId
 * decides the title, the warning text, which fields are pre-filled and which codes may be saved.
 * On view creation it binds the views and asks the gateway for the SSID's details; the reply
 * stores the current passphrase and fills the fields. Each edit to either field reruns
 * validateInputs, which grades the code and turns the save button on or off. Save chains
 * getHostsInfo, then getBandSteeringStatus, then host filtering into the shared hosts list, which
 * a HostSelectDialog shows. Picking action 0 there broadcasts an intent carrying the record, the
 * confirmed code and the SSID name.
 */
package app.devices;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetSSIDRsp;
import com.sylelin.entities.gateway.Host;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.db.HealthCheckRecord;
import app.dialog.HostSelectDialog;
import app.util.AppHelper;
import app.util.AppLog;
import app.util.CommonUtils;
import app.util.InputValidator;

import api.gateway.GatewayManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class SetupSecurityFragment extends HealthFragmentBase implements View.OnClickListener {

    /**
     * Set by newInstance in the arguments Bundle and read back in onCreate, so each instance
     * keeps its own name.
     */
    private String ssidName;
    /**
     * Current passphrase from the getSsid reply, kept as received and URL-decoded at each display
     * or comparison; unset until that reply arrives.
     */
    private String passPhrase;
    /**
     * Copied from healthCheckStore.ssidId in bindViews, sent with getSsid, and compared with the
     * last character of each host's SSID_URI when band steering is not ON.
     */
    private String deviceId;
    /**
     * Refilled by collectMatchingHosts, handed to the host dialog, and cleared by onSteeringAction
     * when the user picks action 2.
     */
    private List<Host> hosts = new ArrayList<Host>();
    /**
     * A new popup is created on every tap of the initial field; onClick dismisses any popup
     * already showing before that.
     */
    private PopupWindow tipsPopup;

    private View rootView;
    private EditText initialSecurityCode;
    private EditText confirmSecurityCode;
    private TextView strengthText;
    private TextView matchText;
    private TextView subtitleText;
    private Button saveButton;

    /**
     * Filters hosts by band steering status and collects matching hosts.
     */
    private void collectMatchingHosts(GetHostsInfoRsp hostsInfo,
                                      GetBandSteeringStatusRsp bandSteeringStatus) {
        hosts.clear();
        // Hosts whose status is anything other than "Online" (case-insensitive) are skipped before
        // either band-steering rule is applied.
        for (Host host : hostsInfo.Hosts_List) {
            if (!host.status.equalsIgnoreCase("Online")) {
                continue;
            }
            if (bandSteeringStatus.status.equalsIgnoreCase("ON")) {
                // matched if the connect type is "1" or "2"
                if (host.connectType.equalsIgnoreCase("1")) {
                    if (hosts != null) hosts.add(host);
                } else if (host.connectType.equalsIgnoreCase("2")) {
                    if (hosts != null) hosts.add(host);
                }
            } else {
                // band steering is not ON -> match the last character of the SSID URI against deviceId
                if (host.ssid != null
                        && host.ssid.SSID_URI != null
                        && lastCharOf(host.ssid.SSID_URI).equalsIgnoreCase(deviceId)) {
                    // Only one character is compared, so with deviceId "2" a URI ending "2" or
                    // "12" matches, and a deviceId longer than one character never matches.
                    if (hosts != null) hosts.add(host);
                }
            }
        }
        // The dialog opens even if no host matched. The list is cleared before each collection,
        // so only the current matches are shown.
        showHostSelectionDialog();
        // Turns save back on after onClick turned it off, whether or not any host matched.
        saveButton.setEnabled(true);
    }

    /**
     * Fires a getBandSteeringStatus call once the hosts list has been fetched.
     */
    private void fetchHostsInfo(final GetHostsInfoRsp hostsInfo) {
        // hostsInfo is captured by the lambda so handleHostsResponse receives both replies
        // together.
        GatewayManager.getInstance()
                .getBandSteeringStatus(getActivity(), (statusCode, resp) -> handleHostsResponse(hostsInfo, statusCode, resp));
    }

    /**
     * Returns the security code unchanged for resultIds 202 and 205; empty otherwise.
     */
    private String filterSecurityCode(String rawCode) {
        // Only called when resultId is not "205", so in practice "202" is the only case that
        // pre-fills the confirm field; "201" and "204" get an empty string.
        String resultId = healthCheckStore != null ? healthCheckStore.resultId : null;
        if (resultId == null) return "";
        switch (resultId) {
            case "202":
            case "205":
                return rawCode;
            default:
                return "";
        }
    }

    /**
     * Fires a getHostsInfo call to begin the security-code save flow.
     */
    private void saveSecurityCode() {
        // The network dialog stays up until one of the chained handlers hides it.
        showNetworkDialog();
        GatewayManager.getInstance()
                .getHostsInfo(getActivity(), (statusCode, resp) -> handleSaveResponse(statusCode, resp));
    }

    /**
     * Registers the getSSID handler and the two text-change listeners.
     */
    private void registerListeners() {
        GatewayManager.getInstance()
                .getSsid(getActivity(), (statusCode, resp) -> handleSsidResponse(statusCode, resp), deviceId);

        initialSecurityCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override public void afterTextChanged(Editable s) {
                // afterTextChanged also fires on programmatic setText, so the pre-fill in
                // handleSsidResponse and the clearing in onClick both rerun validation.
                validateInputs();
            }
        });

        confirmSecurityCode.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override public void afterTextChanged(Editable s) {
                validateInputs();
            }
        });
    }

    /**
     * Returns the last character of the given string.
     */
    private String lastCharOf(String value) {
        // Example: "abc3" gives "3".
        return value.substring(value.length() - 1);
    }

    /**
     * Returns the HTML warning string appropriate for the current resultId.
     */
    private String buildWarningText(String ssid, String passPhrase) {
        String resultId = healthCheckStore != null ? healthCheckStore.resultId : null;
        // With no resultId, or one outside the four cases, the literal text "NULL" ends up in the
        // subtitle.
        if (resultId == null) return "NULL";

        switch (resultId) {
            case "201":
                return formatWithArg(R.string.health_wifi_ssid_open, R.color.red, ssid);
            case "202":
                return formatWithArg(R.string.health_wifi_ssid_wep, R.color.red, ssid);
            case "204":
                // Only the default-code warning includes the passphrase, showing the user the code
                // that is still in use.
                return formatWithArgs(R.string.health_wifi_ssid_default, R.color.red, ssid, passPhrase);
            case "205":
                return formatWithArg(R.string.health_wifi_ssid_weak, R.color.red, ssid);
            default:
                return "NULL";
        }
    }

    /**
     * Returns the screen title string for the current resultId.
     */
    private String getTitleForType() {
        String resultId = healthCheckStore != null ? healthCheckStore.resultId : null;
        if (resultId == null) return "NULL";

        switch (resultId) {
            case "201":  // OPEN -> set up security
                return getString(R.string.health_setup_security);
            case "202":  // WEP -> set up security
                return getString(R.string.health_setup_security);
            case "204":  // DEFAULT -> change security
                return getString(R.string.change_security_code);
            case "205":  // WEAK -> setup new security
                return getString(R.string.setup_new_security_code);
            default:
                return "NULL";
        }
    }

    /**
     * Binds views and sets up the initial UI state.
     */
    private void bindViews() {
        initialSecurityCode = (EditText) rootView.findViewById(R.id.initial_securityCode);
        confirmSecurityCode = (EditText) rootView.findViewById(R.id.confirm_securityCode);
        strengthText = (TextView) rootView.findViewById(R.id.strength);
        matchText = (TextView) rootView.findViewById(R.id.match);
        TextView closeButton = (TextView) rootView.findViewById(R.id.close);
        TextView headerTitle = (TextView) rootView.findViewById(R.id.title);
        subtitleText = (TextView) rootView.findViewById(R.id.subtitle);
        saveButton = (Button) rootView.findViewById(R.id.save);

        closeButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        initialSecurityCode.setOnClickListener(this);

        FontManager mFontManager = FontManager.getInstance(getActivity());
        mFontManager.applyRegular(headerTitle);

        String stepTitle = getTitleForType();
        headerTitle.setText(stepTitle);

        // Built before the getSsid reply, so passPhrase is still unset here; handleSsidResponse
        // rebuilds the subtitle once the passphrase is known.
        String initialSubtitle = buildWarningText(
                CommonUtils.urlDecode(ssidName),
                CommonUtils.urlDecode(passPhrase));
        subtitleText.setText(Html.fromHtml(initialSubtitle));

        // Must run before registerListeners, which sends deviceId with getSsid; onCreateView keeps
        // that order.
        deviceId = healthCheckStore.ssidId;
    }

    /**
     * Handles hosts-info response after band steering status is resolved.
     */
    private void handleHostsResponse(GetHostsInfoRsp hostsInfo,
                                     int statusCode,
                                     GetBandSteeringStatusRsp bandSteeringStatus) {
        // Replies can arrive after the fragment has left its activity; without an activity the
        // handler does nothing, not even hiding the dialog.
        if (getActivity() == null) return;
        // Reports whether the call returned HTTP 200 before any payload checks.
        broadcastConnected(statusCode == 200);
        if (statusCode == 200 && bandSteeringStatus != null
                && bandSteeringStatus.errCode != null) {
            // "000" is the success code in every reply handled here; any other code shows the
            // gateway's code and message in a toast.
            if (bandSteeringStatus.errCode.equals("000")) {
                hideNetworkDialog();
                collectMatchingHosts(hostsInfo, bandSteeringStatus);
            } else {
                hideNetworkDialog();
                AppHelper.showErrorToast(getActivity(),
                        bandSteeringStatus.errCode,
                        bandSteeringStatus.errMsg);
            }
            return;
        }
        // A non-200 status, a null reply or a null errCode only closes the network dialog.
        hideNetworkDialog();
    }

    /**
     * Handles getHostsInfo response at the start of saveSecurityCode().
     */
    private void handleSaveResponse(int statusCode, GetHostsInfoRsp hostsInfo) {
        if (getActivity() == null) return;
        broadcastConnected(statusCode == 200);
        if (statusCode != 200) {
            hideNetworkDialog();
            return;
        }
        if (hostsInfo != null && hostsInfo.errCode != null) {
            if (hostsInfo.errCode.equals("000")) {
                fetchHostsInfo(hostsInfo);
                return;
            }
            // A non-"000" code turns save back on so the user can try again; a null reply or null
            // errCode skips this and goes straight to the connect_error notice.
            saveButton.setEnabled(true);
        }
        hideNetworkDialog();
        broadcastConnectedRes(false, R.string.connect_error);
    }

    /**
     * Handles the initial getSSID response and populates the UI accordingly.
     */
    private void handleSsidResponse(int statusCode, GetSSIDRsp ssidRsp) {
        if (getActivity() == null) return;
        broadcastConnected(statusCode == 200);
        if (statusCode != 200) {
            return;
        }
        if (ssidRsp == null || ssidRsp.errCode == null) {
            broadcastConnectedRes(false, R.string.connect_error);
            return;
        }
        if (!ssidRsp.errCode.equals("000")) {
            return;
        }

        // Stored undecoded; validateInputs decodes it again on every comparison.
        passPhrase = ssidRsp.passPhrase;
        String decodedSsid = CommonUtils.urlDecode(ssidName);
        String decodedPass = CommonUtils.urlDecode(passPhrase);
        String warningText = buildWarningText(decodedSsid, decodedPass);
        subtitleText.setText(Html.fromHtml(warningText));

        // Pre-fill initial security code where appropriate
        if (healthCheckStore.resultId.equals("201")
                || healthCheckStore.resultId.equals("204")) {
            // OPEN ("201") and DEFAULT ("204") start with an empty field; WEP and WEAK start with
            // the current passphrase.
            initialSecurityCode.setText("");
        } else {
            initialSecurityCode.setText(CommonUtils.urlDecode(passPhrase));
        }

        // Pre-fill confirm field if type is not WEAK
        if (!healthCheckStore.resultId.equals("205")) {
            // For "205" the confirm field keeps whatever it already holds.
            confirmSecurityCode.setText(filterSecurityCode(decodedPass));
        }

        // Disable save if passphrase is empty
        if (passPhrase.equals("")) {
            // Because the setText calls above run validateInputs first, this later disable wins
            // for an empty passphrase until the user edits a field.
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.bg_primary_disabled);
        }

        initialSecurityCode.setFocusable(true);
        initialSecurityCode.setFocusableInTouchMode(true);
        initialSecurityCode.requestFocus();
    }

    /**
     * Dismisses the input-tips popup.
     */
    private void dismissTips(View v) {
        tipsPopup.dismiss();
    }

    /**
     * Shows or hides the tips popup when the initialSecurityCode field gains/loses focus.
     */
    private void onTipsFocusChanged(int[] location, View v, int popWidth, int popHeight,
                                    View popView, boolean hasFocus) {
        if (!hasFocus) {
            tipsPopup.dismiss();
        } else {
            // Re-shows the popup centred above the field, using the position taken when it was
            // first shown. Example: field left edge 100, field width 600, popup width 400 gives x
            // = 100 + 100 = 200; y is the field's top minus the popup height.
            tipsPopup.showAtLocation(popView, Gravity.NO_GRAVITY,
                    location[0] + (v.getMeasuredWidth() - popWidth) / 2,
                    location[1] - popHeight);
        }
    }

    /**
     * Handles user choice from the host selection dialog.
     */
    private void onSteeringAction(int action) {
        // Action 2 empties the list, action 0 starts the Wi-Fi change, and any other value does
        // nothing.
        if (action == 2) {
            hosts.clear();
        } else if (action == 0) {
            Intent intent = new Intent("com.tallaren.gateway-action_receive_health_start_wifi");
            intent.putExtra("health_check_store", healthCheckStore);
            // Sends the confirm field's text, not the initial field's.
            intent.putExtra("security_code", confirmSecurityCode.getText().toString());
            intent.putExtra("ssid_name", ssidName);
            sendIntent(intent);
        }
    }

    // --- Public factory ---

    public static SetupSecurityFragment newInstance(HealthCheckRecord mHealthCheckStore, String name) {
        // The record and the SSID name go into the arguments; onCreate here reads back only
        // "ssid_name".
        SetupSecurityFragment fragment = new SetupSecurityFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", mHealthCheckStore);
        args.putString("ssid_name", name);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Kept URL-encoded; decoded for display and passed as-is in the broadcast intent.
            ssidName = getArguments().getString("ssid_name");
        }
    }

    private void validateInputs() {
        // Cleared at the start of each pass so only the message from the latest checks remains.
        matchText.setText("");

        String initialCode = initialSecurityCode.getText().toString();
        String confirmCode = confirmSecurityCode.getText().toString();
        // Each lookahead requires at least one digit, lowercase letter, uppercase letter and
        // non-alphanumeric character, with eight or more characters overall. Example: "Abcdef1!"
        // matches; "abcdefg1" fails, having no uppercase letter or symbol.
        String passwordRegex = "(?=.*[\\d]+)(?=.*[a-z]+)(?=.*[A-Z]+)(?=.*[^a-zA-Z0-9]+).{8,}";

        // Evaluate initial security code strength
        if (initialCode.length() < 8 || initialCode.length() > 63) {
            // Clear strength text when nothing is typed and the resultId indicates OPEN
            if (healthCheckStore.resultId.equals("201") && initialCode.length() <= 0) {
                strengthText.setText("");
            } else {
                // Any length outside 8 to 63 is marked invalid. Example: a 7-character or
                // 64-character code lands here.
                strengthText.setText(getString(R.string.invalid));
                initialSecurityCode.setBackgroundResource(R.drawable.edittext_holo_light);
            }
            // Always clear the strength text when the field is empty, regardless of resultId
            if (initialCode.length() == 0) {
                strengthText.setText("");
            }
            strengthText.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.bg_primary_disabled);
        } else if (InputValidator.isPrintableAscii(initialCode)) {
            // The mismatch check comes before grading, so a mismatched confirm field leaves the
            // strength label as it was from the previous pass.
            if (confirmCode.length() > 0 && !confirmCode.equals(initialCode)) {
                // Confirm field has content but does not match the initial code
                matchText.setText(getString(R.string.health_setup_match));
                saveButton.setEnabled(false);
                saveButton.setBackgroundResource(R.drawable.bg_primary_disabled);
            } else if (Pattern.compile(passwordRegex).matcher(initialCode).matches()) {
                // Password meets all strength requirements
                strengthText.setText(getString(R.string.health_setup_strong));
                initialSecurityCode.setBackgroundResource(R.drawable.edittext_holo_strong);
                strengthText.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                if (initialCode.equals(confirmCode)) {
                    saveButton.setEnabled(true);
                    saveButton.setBackgroundResource(R.drawable.btn_primary_enable);
                } else {
                    saveButton.setEnabled(false);
                    saveButton.setBackgroundResource(R.drawable.bg_primary_disabled);
                }
            } else {
                // Password is weak; distinguish "current" vs "weak" label
                if (CommonUtils.urlDecode(passPhrase).equals(initialCode)) {
                    // When the code equals the current passphrase, the field background is not
                    // changed; for "201" the label is not changed either.
                    if (!healthCheckStore.resultId.equals("201")) {
                        strengthText.setText(getString(R.string.health_setup_current));
                    }
                } else {
                    strengthText.setText(getString(R.string.health_setup_weak));
                    initialSecurityCode.setBackgroundResource(R.drawable.edittext_holo_weak);
                }
                strengthText.setTextColor(ContextCompat.getColor(getActivity(), R.color.yellow));
                if (initialCode.equals(confirmCode)) {
                    saveButton.setEnabled(true);
                    saveButton.setBackgroundResource(R.drawable.btn_primary_enable);
                } else {
                    saveButton.setEnabled(false);
                    saveButton.setBackgroundResource(R.drawable.bg_primary_disabled);
                }
            }
        } else {
            matchText.setText(getString(R.string.invalid));
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.bg_primary_disabled);
        }

        // If the new password is the same as the current default password, block save
        if (CommonUtils.urlDecode(passPhrase).equals(initialCode)
                && healthCheckStore.resultId.equals("204")) {
            // These last checks run after the branches above and can undo their enabling. Example:
            // with resultId "204", typing the current decoded passphrase "Abcdef1!" into both
            // fields first enables save as strong, then this disables it with the default message.
            matchText.setText(getString(R.string.health_setup_default));
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.bg_primary_disabled);
        }

        // If resultId indicates WEAK and the new password still doesn't meet strength requirements,
        // disable save
        if (!Pattern.compile(passwordRegex).matcher(initialCode).matches()
                && healthCheckStore.resultId.equals("205")) {
            // Example: with resultId "205", "abcdefgh" in both fields is enabled by the weak
            // branch and disabled again here, so WEAK accepts only codes that match the regex.
            saveButton.setEnabled(false);
            saveButton.setBackgroundResource(R.drawable.bg_primary_disabled);
        }
    }

    private void showInputTips(View view) {
        tipsPopup = new PopupWindow(
                View.inflate(getActivity(), R.layout.layout_input_tips,
                        null),
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Measuring with unspecified size gives a width and height before the popup is shown,
        // which the centring below needs.
        tipsPopup.getContentView().measure(0, 0);
        tipsPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View popView = tipsPopup.getContentView();

        ImageView ivClose = popView.findViewById(R.id.cancel);
        ivClose.setOnClickListener(v -> dismissTips(v));
        int popWidth = tipsPopup.getContentView().getMeasuredWidth();
        int popHeight = tipsPopup.getContentView().getMeasuredHeight();
        
        AppLog.info(tag, "width : " + popWidth + ", height : " + popHeight);

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        tipsPopup.showAtLocation(view, Gravity.NO_GRAVITY,
                        location[0] + (view.getMeasuredWidth() - popWidth) / 2,
                        location[1] - popHeight);

        // Replaces any earlier focus listener, so the popup follows this tap's position and size
        // when focus leaves or returns.
        initialSecurityCode.setOnFocusChangeListener((v, hasFocus) -> onTipsFocusChanged(location, view, popWidth, popHeight, v, hasFocus));
    }

    private void showHostSelectionDialog() {
        // The tips popup is closed before the host dialog appears so it is not left over the
        // dialog.
        if (tipsPopup != null && tipsPopup.isShowing()) {
            tipsPopup.dismiss();
        }
        HostSelectDialog selectDialog = HostSelectDialog.newInstance(
                hosts, action -> onSteeringAction(action), HostSelectDialog.Mode.SETUP_SECURITY);
        selectDialog.showDialog(getFragmentManager());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                getActivity().finish();
                break;
            case R.id.initial_securityCode:
                if (tipsPopup != null && tipsPopup.isShowing()) {
                    tipsPopup.dismiss();
                }
                // Clearing the confirm field reruns validation through its watcher, so the user
                // has to confirm the code again.
                confirmSecurityCode.setText("");
                showInputTips(v);
                break;
            case R.id.save:
                // Disabled until the save chain ends so a second tap cannot start another chain;
                // collectMatchingHosts or handleSaveResponse turns it back on.
                saveButton.setEnabled(false);
                saveSecurityCode();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the fragment machinery adds the view to the container itself.
        rootView = inflater.inflate(R.layout.fragment_setup_security, container, false);
        bindViews();
        // Runs after bindViews, which sets deviceId and the field references that this method
        // uses.
        registerListeners();
        return rootView;
    }
}
