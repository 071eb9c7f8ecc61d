/*
 * Shows and edits the gateway's guest Wi-Fi settings: the 2.4 GHz name, 5 GHz name, password and
 * on/off toggle. The stored values come in through the fragment arguments in onCreate and fill the
 * fields, and the text watchers and toggle clicks run checkChanged to keep settingsDirty current,
 * which decides whether the menu shows save or share. Saving checks the SSID characters, then the
 * password, then asks for confirmation in a dialog before saveGuestSettings sends a URL-encoded
 * PATCH through GatewayManager. A separate hosts request counts the online guest clients and turns
 * on the toggle and device row only when it succeeds.
 */
package app.devices;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetGuestSSIDRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.SSID;
import com.sylelin.entities.gateway.UpdateGuestSSIDReq;
import com.sylelin.entities.gateway.UpdateGuestSSIDRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.gateway.AppPreferences;
import app.dialog.EncryptionSaveDialog;
import app.dialog.HostSelectDialog;
import app.dialog.WifiEnableDialog;
import app.util.AppHelper;
import app.util.CommonUtils;
import app.util.InputValidator;

import api.gateway.GatewayManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GuestWifiDetailFragment extends WifiBaseFragment implements View.OnClickListener {

    private View rootView;
    private EditText ssidEdit;
    private EditText ssid5gEdit;
    private EditText passwordEdit;
    private TextView invalidText;
    private RelativeLayout deviceConnectedLayout;
    private TextView deviceNumberText;
    private ImageView loadImage;
    private Animation rotateAnimation;
    /**
     * Last stored guest settings, read from the arguments; checkChanged and the share action read
     * it without a null check, so it must be set before the views get text.
     */
    private GetGuestSSIDRsp guestSsidResponse;
    private ImageView wifiEnableImage;
    private String bandSteering;
    /**
     * Stored enable state ("ON"/"OFF") that checkChanged compares against the toggle's selected
     * state.
     */
    private String enableState = "OFF";
    private List<Host> hostList = new ArrayList<>();
    private Host currentHost;
    /**
     * True when any field or the toggle differs from guestSsidResponse; recomputed by checkChanged
     * and cleared when a save is sent.
     */
    private boolean settingsDirty = false;
    /**
     * Despite the names, these three flags hold the password length, character and strength checks
     * set in validateInputs.
     */
    private boolean ssidValid = true;
    private boolean ssid5gValid = true;
    private boolean passwordValid = true;
    /**
     * Set when the phone's own host reaches the gateway over the guest SSID; nothing resets it, so
     * once true it stays true for this fragment.
     */
    private boolean isGuestNetwork = false;

    /**
     * Message 1 comes from onResume after 500 ms; it refreshes the menu and then reloads the
     * fields from the stored response, and populateFields finishes by showing share again.
     */
    private Handler handler = new Handler(message -> {
        switch (message.what) {

            case 1:
                updateButtons(settingsDirty);
                populateFields();
            }

        return false;
    });

    private void setPasswordFocusColor(View view, boolean hasFocus) {

        if (hasFocus) {

            passwordEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
        }
        else {

            passwordEdit.setTextColor(getActivity().getResources().getColor(R.color.grey_medium));
        }
    }

    /**
     * Back key on the 2.4 GHz field: on key-up it runs the exit flow, hides the keyboard and hands
     * key handling back to the root view; true is returned only for back key-up, so key-down and
     * other keys go on to the field.
     */
    private boolean handleSsidKey(View view, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_UP) {

                handleExit();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

                if (imm != null)
                    imm.hideSoftInputFromWindow(ssidEdit.getWindowToken(), 0);

                setupRootKeyListener();

                ssidEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
            }
        }

        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }

    private boolean handleSsid5gKey(View view, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_UP) {

                handleExit();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

                if (imm != null)
                    imm.hideSoftInputFromWindow(ssid5gEdit.getWindowToken(), 0);

                setupRootKeyListener();

                ssid5gEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
            }
        }

        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }

    private boolean handlePasswordKey(View view, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_UP) {

                handleExit();

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);

                if (imm != null)
                    imm.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);

                setupRootKeyListener();

                passwordEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
            }
        }

        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
    }

    /**
     * Result of the host-select confirmation: 0 sends the save, 1 passes the choice ("save" or
     * "exit") to onDialogChoice, and any other value does nothing.
     */
    private void onSaveDialogResult(String choice, int which) {

        if (which == 0) {

            saveGuestSettings();
        }

        else if(which == 1) {

            onDialogChoice(choice);
        }
    }

    /**
     * Invalid-password dialog result: only 1 acts, through onDialogChoice; every other value
     * leaves the screen as it is.
     */
    private void onExitDialogResult(String choice, int which) {

        if (which == 1) {

            onDialogChoice(choice);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews fills the fields from guestSsidResponse, which onCreate has already read from
        // the arguments; the toggle and device row stay disabled until onHostsResponse enables
        // them.
        rootView = inflater.inflate(R.layout.fragment_guestdetail, container, false);
        initViews();
        setupRootKeyListener();
        updateEnableToggle();
        requestHostList();

        return rootView;
    }

    /**
     * The activity check drops late responses that arrive after the fragment has detached; HTTP
     * 200 with errCode "000" leaves the screen, and any other code toasts the error.
     */
    private void onUpdateResponse(int statusCode, UpdateGuestSSIDRsp response) {

        if (getActivity() == null) {

            return;
        }

        hideNetworkDialog();
        broadcastConnected(statusCode == 200);

        // A non-200 status leaves the screen without a toast; broadcastConnected above has already
        // reported the failed connection.
        if (statusCode != 200) {

            if (getActivity() != null) getActivity().onBackPressed();
            return;
        }

        if (response != null && response.errCode != null) {

            if (response.errCode.equals("000")) {

                if (getActivity() != null) getActivity().onBackPressed();
            }

            else {

                AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
            }
        }
        else {

            broadcastConnectedRes(false, R.string.connect_error);
        }
    }

    /**
     * "save" (the cancel path of a save attempt) throws away the edits by reloading the fields and
     * toggle from the stored response; "exit" leaves the screen.
     */
    private void onDialogChoice(String choice) {

        if (choice.equalsIgnoreCase("save")) {

            populateFields();
            updateEnableToggle();
        }
        else {

            getActivity().onBackPressed();
        }
    }

    private void onSaveClicked() {

        // Passing true makes a character error broadcast a message before the save is stopped.
        if (!validateSsids(true))
            return;

        submitChanges("save");
    }

    private void setupListeners() {

        ssidEdit.setOnFocusChangeListener(this::onSsidFocusChange);

        ssid5gEdit.setOnFocusChangeListener(this::onSsid5gFocusChange);

        passwordEdit.setOnFocusChangeListener(this::setPasswordFocusColor);

        ssidEdit.setOnKeyListener(this::handleSsidKey);

        ssid5gEdit.setOnKeyListener(this::handleSsid5gKey);

        passwordEdit.setOnKeyListener(this::handlePasswordKey);

        ssidEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable textString) {

                // Runs checkChanged first so settingsDirty matches the new text before the menu is
                // chosen; an empty SSID hides both save and share.
                checkChanged();

                boolean isNull = textString.toString().length() <= 0;

                if (isNull) {

                    hideActionButtons();
                }
                else if (settingsDirty) {

                    updateButtons(true);
                }
                else {

                    updateButtons(false);
                }
            }
        });

        ssid5gEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable textString) {

                checkChanged();

                boolean isNull = textString.toString().length() <= 0;

                if (isNull) {

                    hideActionButtons();
                }
                else if (settingsDirty) {

                    updateButtons(true);
                }
                else {

                    updateButtons(false);
                }
            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the password watcher recomputes the validity flags and shows or hides the
                // invalid-password hint.
                checkChanged();

                if (settingsDirty) {
                    updateButtons(true);
                }
                else {
                    updateButtons(false);
                }

                validateInputs(s.toString());

                if (ssidValid && ssid5gValid && passwordValid) {

                    invalidText.setVisibility(View.GONE);
                }
                else {

                    invalidText.setVisibility(View.VISIBLE);
                }
            }
        });

        wifiEnableImage.setOnClickListener(this);
        deviceConnectedLayout.setOnClickListener(this);
    }

    private void populateFields() {

        if (guestSsidResponse == null)
            return;

        // Stored values are URL-encoded, so they are decoded for display; each setText fires the
        // watchers, which run checkChanged against the same decoded values.
        ssidEdit.setText(TextUtils.isEmpty(guestSsidResponse.ssidName) ? "" : CommonUtils.urlDecode(guestSsidResponse.ssidName));
        ssid5gEdit.setText(TextUtils.isEmpty(guestSsidResponse.ssidName5G) ? "" : CommonUtils.urlDecode(guestSsidResponse.ssidName5G));
        passwordEdit.setText(TextUtils.isEmpty(guestSsidResponse.pswd) ? "" : CommonUtils.urlDecode(guestSsidResponse.pswd));
        // enableState is set after the setText calls, so the watchers' checkChanged runs still
        // compare the toggle against the previous state; the closing updateButtons(false) then
        // shows share.
        enableState = guestSsidResponse.enable;
        updateButtons(false);
    }

    private void updateEnableToggle() {

        if (guestSsidResponse == null)
            return;

        enableState = guestSsidResponse.enable;

        // Only a case-insensitive "ON" turns the toggle on; any other value is treated as off.
        if (enableState.equalsIgnoreCase("ON")) {

            wifiEnableImage.setImageResource(R.drawable.tumbler_on);
            wifiEnableImage.setSelected(true);
        }
        else {

            wifiEnableImage.setImageResource(R.drawable.tumbler_off);
            wifiEnableImage.setSelected(false);
        }
    }

    /**
     * Result flags feed submitChanges, the invalidText hint and EncryptionSaveDialog, in that
     * order: length, characters, strength.
     */
    private void validateInputs(String password) {

        ssidValid = isPassLengthValid(password);
        ssid5gValid = isPassCharsValid(password);
        passwordValid = isPassStrengthValid(password);
    }

    /**
     * extra is "save" or "exit" and is passed through the dialog back to onDialogChoice; the
     * password is checked again here because the flags may be stale.
     */
    private void submitChanges(String extra) {

        validateInputs(passwordEdit.getText().toString());

        if (ssidValid && ssid5gValid && passwordValid) {

            showSaveDialog(extra);
        }
        else {

            showInvalidDialog(extra);
        }
    }

    private void updateButtons(boolean state) {

        setButtonVisibility(true, state);
    }

    /**
     * Three states: buttons hidden, both items gone; dirty, save shown with share hidden; clean,
     * share shown with save hidden.
     */
    private void setButtonVisibility(boolean showButtons, boolean saveEnabled) {

        if (!showButtons) {

            hideMenuItem(R.id.share);
            hideMenuItem(R.id.save);
        }
        else if (saveEnabled) {

            hideMenuItem(R.id.share);
            showMenuItem(R.id.save);
        }
        else {

            hideMenuItem(R.id.save);
            showMenuItem(R.id.share);
        }
    }

    private void showSaveDialog(String extra) {

        HostSelectDialog hostSelectDialog = HostSelectDialog.newInstance(hostList,
                result -> onSaveDialogResult(extra, result), HostSelectDialog.Mode.WIFI_DETAIL);
        hostSelectDialog.showDialog(getFragmentManager());
    }

    private void showInvalidDialog(String extra) {

        EncryptionSaveDialog invalidDialog = EncryptionSaveDialog.newInstance(
                result -> onExitDialogResult(extra, result), ssidValid, ssid5gValid, passwordValid);
        invalidDialog.showDialog(getFragmentManager());
    }

    private void showGuestNetworkWarning() {

        WifiEnableDialog guestEnableDialog = WifiEnableDialog.newInstance();
        guestEnableDialog.showDialog(getFragmentManager());
    }

    private void updateHostList(List<Host> hosts) {

        // A null or empty list keeps the previous host list and count unchanged instead of showing
        // zero.
        if (hosts == null || hosts.size() == 0)
            return;

        hostList.clear();

        for (Host host : hosts) {

            String status = host.status;
            String connType = host.connectType;

            // Hosts missing status, connection type, SSID or SSID URI are skipped entirely, so
            // they are neither counted nor matched as the current host.
            if (status == null || connType == null)
                continue;

            SSID ssid = host.ssid;

            if (ssid == null || ssid.SSID_URI == null)
                continue;

            // Only online guest hosts are counted; for example, three online hosts with two on
            // GuestSSID over types "1"/"2" give a count of 2.
            if (status.trim().equalsIgnoreCase("online")) {

                if (isGuestHost(host)) {

                    hostList.add(host);
                }
            }

            // The current host is matched by ID whether or not it is online, using the host ID
            // stored in AppPreferences.
            if (host.hostID.equalsIgnoreCase(getCurrentHostId())) {

                currentHost = host;
            }
        }

        deviceNumberText.setText(String.valueOf(hostList.size()));
        checkGuestNetwork();
    }

    private void startLoading() {

        if (rotateAnimation == null) {

            rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            // One repeat means the spin plays twice, 2 × 4000 ms = 8 s, then holds its end
            // position because fill-after is set.
            rotateAnimation.setRepeatCount(1);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(4000);
        }

        loadImage.setVisibility(View.VISIBLE);
        loadImage.startAnimation(rotateAnimation);
    }

    private void stopLoading() {

        loadImage.clearAnimation();
        loadImage.setVisibility(View.GONE);
    }

    private void checkGuestNetwork() {

        if (currentHost != null) {

            if (currentHost.ssid != null && !TextUtils.isEmpty(currentHost.ssid.SSID_URI)) {

                // Any SSID URI containing "GuestSSID" counts, so the toggle click shows a warning
                // instead of switching.
                if (currentHost.ssid.SSID_URI.contains("GuestSSID")) {

                    isGuestNetwork = true;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {

            guestSsidResponse = (GetGuestSSIDRsp) getArguments().getSerializable("guestSSIDRsp");
            bandSteering = getArguments().getString("bandSteering");
        }
    }

    private void saveGuestSettings() {

        // SSIDs are trimmed before sending but the password is sent as typed; all three are
        // URL-encoded to match the stored form.
        String newSsid = ssidEdit.getText().toString().trim();
        String newSsid5g = ssid5gEdit.getText().toString().trim();
        String newPassword = passwordEdit.getText().toString();

        UpdateGuestSSIDReq request = new UpdateGuestSSIDReq();

        request.method = "PATCH";
        request.enable = wifiEnableImage.isSelected() ? "ON" : "OFF";
        request.pswd = CommonUtils.urlEncode(newPassword);
        request.ssidName = CommonUtils.urlEncode(newSsid);
        request.ssidName5G = CommonUtils.urlEncode(newSsid5g);

        // Cleared before the request, so a later exit does not offer to save the same edits again.
        settingsDirty = false;

        updateGuestSsid(getActivity(), request);
        showNetworkDialog();

        // Completion comes back on onUpdateResponse, which hides the network dialog shown above.
        GatewayManager.getInstance().updateGuestSsid(getActivity(), request, this::onUpdateResponse);
    }

    /**
     * Dirty settings whose SSIDs fail the character check are not offered for saving; the screen
     * is left and the edits are lost. Clean settings leave at once.
     */
    private void handleExit() {

        checkChanged();

        if (settingsDirty && validateSsids(false)) {

            submitChanges("exit");
        }
        else {

            getActivity().onBackPressed();
        }
    }

    private void checkChanged() {

        // Fields are compared untrimmed against the decoded stored values, so a trailing space
        // alone marks the settings dirty; the first difference found ends the check.
        if (!ssidEdit.getText().toString().equals(CommonUtils.urlDecode(guestSsidResponse.ssidName))) {

            settingsDirty = true;
            return;
        }

        if (!ssid5gEdit.getText().toString().equals(CommonUtils.urlDecode(guestSsidResponse.ssidName5G))) {

            settingsDirty = true;
            return;
        }

        if (!passwordEdit.getText().toString().equals(CommonUtils.urlDecode(guestSsidResponse.pswd))) {

            settingsDirty = true;
            return;
        }

        // dirty when the toggle no longer matches the stored enable state
        settingsDirty = (wifiEnableImage.isSelected() && enableState.equalsIgnoreCase("OFF"))
                || (!wifiEnableImage.isSelected() && enableState.equalsIgnoreCase("ON"));
    }

    /**
     * Both names are checked with the same R.string.ssid label, and the 2.4 GHz name is checked
     * first, so its error hides any 5 GHz error.
     */
    private boolean validateSsids(boolean showDialog) {

        String name = ssidEdit.getText().toString().trim();
        String result = InputValidator.getUnsupportedCharacterError(getActivity(),
                        getActivity().getResources().getString(R.string.ssid), name);

        if (result != null) {

            if (showDialog)
                broadcastConnectError(false, result);

            return false;
        }

        name = ssid5gEdit.getText().toString().trim();
        result = InputValidator.getUnsupportedCharacterError(getActivity(),
                getActivity().getResources().getString(R.string.ssid), name);

        if (result != null) {

            if (showDialog)
                broadcastConnectError(false, result);

            return false;
        }

        return true;
    }

    private boolean isGuestHost(Host host) {

        // Callers have already checked connectType and ssid.SSID_URI for null; connection types
        // "1" and "2" together with a GuestSSID URI mark a guest client.
        return host != null && (host.connectType.equals("1") || host.connectType.equals("2"))
                && host.ssid.SSID_URI.contains("GuestSSID");
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.wifiEnableImg: {

                // While the phone itself is on the guest network the toggle never changes; a
                // warning dialog is shown instead.
                if (isGuestNetwork) {

                    showGuestNetworkWarning();
                    return;
                }

                if (wifiEnableImage.isSelected()) {

                    wifiEnableImage.setImageResource(R.drawable.tumbler_off);
                    wifiEnableImage.setSelected(false);
                }
                else {

                    wifiEnableImage.setImageResource(R.drawable.tumbler_on);
                    wifiEnableImage.setSelected(true);
                }

                // Flipping the toggle back to its stored state clears dirtiness, as long as the
                // text fields still match.
                checkChanged();

                if (settingsDirty) {

                    updateButtons(true);
                }
                else {

                    updateButtons(false);
                }

                break;
            }

            case R.id.deviceConnectedLay: {

                Intent intent = new Intent();
                intent.setAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Deviceconnect");
                intent.putExtra("bandSteering", bandSteering);
                // hostList is an ArrayList, so the cast to Serializable holds; the list holds only
                // the online guest hosts counted above.
                intent.putExtra("hostList", (Serializable) hostList);
                sendIntent(intent);

                break;
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_wifidetail, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.save:
                onSaveClicked();
                return true;

            case R.id.share:
                // Share uses the stored, decoded name and password rather than unsaved edits; it
                // is shown only when nothing is dirty.
                AppHelper.shareWifi(getActivity(), CommonUtils.urlDecode(guestSsidResponse.ssidName),
                        CommonUtils.urlDecode(guestSsidResponse.pswd));
                return true;

            case android.R.id.home:
                handleExit();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(1, 500);
    }

    /**
     * Root-view counterpart of the field back handlers, consuming only back key-up.
     */
    private boolean onRootKey(View view, int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

            handleExit();
            return true;
        }

        return false;
    }

    private void onHostsResponse(int statusCode, GetHostsInfoRsp response) {

        if (getActivity() == null) {

            return;
        }

        stopLoading();
        // The loading spinner stops on every response, including failures, before the status is
        // checked.
        broadcastConnected(statusCode == 200);

        if (statusCode != 200) {

            return;
        }

        // A 200 response without errCode or Hosts_List is reported as a connection error, and the
        // controls stay disabled.
        if (response != null && response.errCode != null && response.Hosts_List != null) {

            if (response.errCode.equals("000")) {

                wifiEnableImage.setEnabled(true);
                deviceConnectedLayout.setEnabled(true);

                updateHostList(response.Hosts_List);
            }
            else {

                AppHelper.showErrorToast(getActivity().getApplicationContext(), response.errCode, response.errMsg);
            }
        }
        else {

            broadcastConnectedRes(false, R.string.connect_error);
        }
    }

    private void onSsidFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {

            ssidEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
        }
        else {

            ssidEdit.setTextColor(getActivity().getResources().getColor(R.color.grey_medium));
        }
    }

    private void onSsid5gFocusChange(View view, boolean hasFocus) {

        if (hasFocus) {

            ssid5gEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
        }
        else {

            ssid5gEdit.setTextColor(getActivity().getResources().getColor(R.color.grey_medium));
        }
    }

    /**
     * The root view must hold focus to receive back-key events once an edit field has given focus
     * up; each field's back handler calls this again.
     */
    private void setupRootKeyListener() {

        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        rootView.setOnKeyListener(this::onRootKey);
    }

    private String getCurrentHostId() {

        return AppPreferences.getInstance(getActivity()).getHostId();
    }

    private void requestHostList() {

        // The spinner runs for at most 8 s on its own and is stopped early by onHostsResponse.
        startLoading();
        GatewayManager.getInstance().getHostsInfo(getActivity(), this::onHostsResponse);
    }

    private void hideActionButtons() {

        setButtonVisibility(false, false);
    }

    private void initViews() {

        setupTitleBar(getString(R.string.guest_wifi_network));
        ssidEdit = rootView.findViewById(R.id.ssidNameText);
        ssid5gEdit = rootView.findViewById(R.id.ssidName5GText);
        passwordEdit = rootView.findViewById(R.id.passwordText);
        invalidText = rootView.findViewById(R.id.invalidText);
        deviceConnectedLayout = rootView.findViewById(R.id.deviceConnectedLay);
        // Disabled until a successful hosts response, so the toggle and device list can't be used
        // before the host data is known.
        deviceConnectedLayout.setEnabled(false);
        deviceNumberText = rootView.findViewById(R.id.deviceNumberText);
        loadImage = rootView.findViewById(R.id.loadImg);
        wifiEnableImage = rootView.findViewById(R.id.wifiEnableImg);
        wifiEnableImage.setEnabled(false);
        wifiEnableImage.setSelected(false);

        FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.ssidNameEvent));
        FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.ssidName5GEvent));
        FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.wifiPasswordEvent));
        FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.deviceConnectedText));
        FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.wifiEnableEvent));

        // populateFields runs before setupListeners, so the first setText does not fire the
        // watchers.
        populateFields();
        setupListeners();
    }
}
