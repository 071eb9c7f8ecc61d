/*
 * Shows one Wi-Fi SSID of a radio and lets the user rename it, change its password and switch it
 * on or off. onCreate reads the band steering flag, the radio and the SSID from the arguments, and
 * onCreateView builds the views, fills them from currentSsid, sets the on/off tumbler and requests
 * the host list to count the hosts on this SSID. Text watchers and the tumbler click call
 * updateChange, which sets isChanged and so picks between the save and share menu items. Saving,
 * or going back with changes, passes through showWarning. An open SSID or a password that passes
 * every check leads to the host dialog, whose first choice sends a PATCH request through
 * updateRadio. A password that fails a check leads to the encryption dialog instead.
 */
package app.devices;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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

import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.SSID;
import com.sylelin.entities.gateway.UpdateRadioReq;
import com.sylelin.entities.gateway.UpdateRadioRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.gateway.AppPreferences;

import app.dialog.EncryptionSaveDialog;
import app.dialog.HostSelectDialog;
import app.dialog.PauseDialog;
import app.dialog.WifiEnableDialog;

import app.util.AppHelper;
import app.util.CommonUtils;
import app.util.InputValidator;

import api.gateway.GatewayManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi detail page for a single SSID.
 */
public class WifiDetailFragment extends WifiBaseFragment implements View.OnClickListener {

    private EditText ssidNameEdit;
    private TextView wifiPasswordEvent, invalidText;
    private EditText passwordEdit;
    private RelativeLayout deviceConnectedLayout, advancedLayout;
    private TextView deviceNumberText, wifiBandText;
    private ImageView wifiEnableImg, loadImg;
    /**
     * Static, so the value outlives this fragment and is shared by every instance; onCreate
     * reassigns it and ssidValue writes the edited fields into it before a request.
     */
    public static SSID currentSsid;
    /**
     * Replaced by the radio from the arguments in onCreate; updateRadio puts currentSsid into slot
     * 0 of its ssid_list.
     */
    private Radio radio = new Radio();
    private View rootView;
    /**
     * enableStatus stays "OFF" until wifiTumbler runs and then holds the enabled state as loaded,
     * which updateChange compares against the tumbler. When wifiBand is "ON", hosts are matched by
     * SSID name and the band row shows the both-SSID text; otherwise hosts are matched by
     * SSID_URI.
     */
    private String enableStatus = "OFF", wifiBand;
    /**
     * Online hosts on this SSID, filled by updateConnectedHosts and handed to the host dialog and
     * both page intents.
     */
    private List<Host> hostList = new ArrayList<>();
    /**
     * The host whose hostID equals the stored local host id, used to decide isCurrentSsid.
     */
    private Host myHost;
    private Animation mReloadAnimation;
    /**
     * The three password flags are written only by password_strength, isOpen holds the result of
     * the last isOpen() call, and isCurrentSsid is set by updateCurrentSsidFlag.
     */
    private boolean isChanged = false, passwordStrength = true, passwordLength = true, passwordFormat = true, isCurrentSsid = false, isOpen = false;

    /**
     * Called at the end of initViews, after updateViews has filled the fields, so filling the
     * fields does not run these watchers.
     */
    private void listener() {

        ssidNameEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                ssidNameEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
            } else {
                ssidNameEdit.setTextColor(getActivity().getResources().getColor(R.color.grey_medium));
            }

        });

        // On focus the password checks run at once, so the invalid warning is correct before any
        // typing.
        passwordEdit.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                passwordEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
                password_strength(passwordEdit.getText().toString());
                // The warning is hidden when the SSID is open or all three checks pass.
                if ((isOpen() || (passwordStrength && passwordLength && passwordFormat))) {
                    invalidText.setVisibility(View.GONE);
                } else {
                    invalidText.setVisibility(View.VISIBLE);
                }
            } else {
                passwordEdit.setTextColor(getActivity().getResources().getColor(R.color.grey_medium));
            }

        });

        ssidNameEdit.setOnKeyListener((v, keyCode, event) -> {
            // Handles back on key up, then focus() moves focus to the root view for the next
            // back press.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                onBackRequested();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(ssidNameEdit.getWindowToken(), 0);
                }
                focus();
                ssidNameEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
            }

            // The back key up is consumed here, and other events are left unconsumed.
            return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP;
        });
        // Unlike the name field, this listener reacts on key down and does not move focus to the
        // root view; the keyboard is hidden with the name field's window token, and both fields
        // sit in the same root view.
        passwordEdit.setOnKeyListener((v, keyCode, event) -> {
            boolean onBack = false;

            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

                onBackRequested();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (null != imm) {
                    imm.hideSoftInputFromWindow(ssidNameEdit.getWindowToken(), 0);
                }
                passwordEdit.setTextColor(getActivity().getResources().getColor(R.color.aqua));
                onBack = true;
            }


            return onBack;
        });
        ssidNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // An empty name hides both save and share, so an SSID with no name cannot be saved
                // from the menu.
                boolean empty = s.toString().length() > 0 ? false : true;
                // Runs before the button choice because it refreshes isChanged.
                updateChange();

                if (empty) {
                    hideActionButtons();
                } else if (isChanged) {
                    updateActionButtons(true);
                } else {
                    updateActionButtons(false);
                }
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Re-checks the password on every edit so that the flags stay current for
                // showWarning.
                password_strength(s.toString());
                if ((isOpen() || (passwordStrength && passwordLength && passwordFormat))) {
                    invalidText.setVisibility(View.GONE);
                } else {
                    // The warning appears only while the field has focus, so text set in code
                    // while the field is unfocused does not show it.
                    if (passwordEdit.isFocused()) {
                        invalidText.setVisibility(View.VISIBLE);
                    }
                }

                updateChange();
                if (isChanged) {

                    updateActionButtons(true);
                } else {
                    updateActionButtons(false);
                }
            }

        });

        wifiEnableImg.setOnClickListener(this);
        advancedLayout.setOnClickListener(this);
        deviceConnectedLayout.setOnClickListener(this);
    }

    /**
     * Method to update the views
     */
    private void updateViews() {
        // The password is filled first, then the stored name is URL-decoded, with an empty stored
        // name shown as "".
        setPassword();
        String ssidName = TextUtils.isEmpty(currentSsid.ssidName) ? "" : CommonUtils.urlDecode(currentSsid.ssidName);
        ssidNameEdit.setText(ssidName);

        // With band steering "ON" a fixed both-SSID label is shown; otherwise the label is the
        // radio's band value.
        if (wifiBand.equalsIgnoreCase("ON")) {
            wifiBandText.setText(R.string.network_both_ssid);
        } else {
            wifiBandText.setText(radio.band);
        }

        // With the fields freshly loaded there are no edits, so share is shown.
        updateActionButtons(false);

    }

    /**
     * The three checks come from the base class; their results go to showWarning, the watchers and
     * the encryption dialog.
     */
    private void password_strength(String password) {
        passwordLength = isPassLengthValid(password);
        passwordStrength = isPassCharsValid(password);
        passwordFormat = isPassStrengthValid(password);

    }

    /**
     * Copies the screen into currentSsid: the name is trimmed and URL-encoded, and the enable
     * state comes from the tumbler's selection.
     */
    private void ssidValue() {

        String ssidName = ssidNameEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        currentSsid.enable = wifiEnableImg.isSelected() ? "ON" : "OFF";
        currentSsid.ssidName = CommonUtils.urlEncode(ssidName);

        // Reads the cached isOpen field; on the save path showWarning has just refreshed it. An
        // open SSID gets a null passphrase and keeps its security fields, and any other SSID gets
        // the encoded password and three fixed security values.
        if (isOpen) {
            currentSsid.passPhrase = null;
        } else {
            currentSsid.passPhrase = CommonUtils.urlEncode(password);
            currentSsid.authMode = "4";
            currentSsid.SecuMode = "2";
            currentSsid.encryptType = "3";
        }
    }

    /**
     * Fills the password field according to the security mode.
     */
    private void setPassword() {
        // SecuMode "0" clears the text and shows the unencrypted hint, "1" fills the decoded
        // passphrase and switches the label, and "2" fills the decoded passphrase; any other value
        // leaves the field as it is.
        if (currentSsid == null) return;
        if (currentSsid.SecuMode.equalsIgnoreCase("0")) {
            passwordEdit.setText("");
            passwordEdit.setHint(R.string.unencrypted);
        } else if (currentSsid.SecuMode.equalsIgnoreCase("1")) {
            passwordEdit.setText(CommonUtils.urlDecode(currentSsid.passPhrase));
            wifiPasswordEvent.setText(R.string.wifi_pass_wep);
        } else if (currentSsid.SecuMode.equalsIgnoreCase("2")) {
            passwordEdit.setText(CommonUtils.urlDecode(currentSsid.passPhrase));
        }
    }

    /**
     * On/Off tumbler
     */
    private void wifiTumbler() {
        // The page shows the SSID as enabled only when both the SSID and the radio report "ON";
        // for example, SSID "ON" with radio wlsOnOff "OFF" shows the tumbler off.
        enableStatus = "ON".equalsIgnoreCase(currentSsid.enable) && "ON".equalsIgnoreCase(radio.wlsOnOff) ? "ON" : "OFF";
        if (enableStatus.equalsIgnoreCase("ON")) {
            wifiEnableImg.setImageResource(R.drawable.tumbler_on);
            wifiEnableImg.setSelected(true);
        } else {
            wifiEnableImg.setImageResource(R.drawable.tumbler_off);
            wifiEnableImg.setSelected(false);
        }
    }

    /**
     * To check the password & SSID validation.
     *
     * @param save To record the user choice.
     */
    private void showWarning(String save) {
        // Called for its side effect of refreshing the isOpen field.
        isOpen();
        if (isOpen) {

            showAffectedDeviceDialog(save);
        } else {
            // The checks are run again so that the flags reflect the current text, not the last
            // watcher call.
            password_strength(passwordEdit.getText().toString());
            if (passwordStrength && passwordLength && passwordFormat) {
                showAffectedDeviceDialog(save);
            } else {
                savePassDialog(save);
            }
        }
    }

    /**
     * Opens the advanced page when the advanced item is chosen.
     *
     * @param tag      Mode of current dialog.
     * @param position Position for current selection.
     */
    private void onAdvancedItemSelected(PauseDialog.PauseMode tag, int position) {
        // Only the ADVANCED tag opens the page, and position is ignored; the SSID and the host
        // list travel as extras.
        if (tag == PauseDialog.PauseMode.ADVANCED) {
            Intent intent = new Intent();
            intent.setAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifiadvanced");
            intent.putExtra("SSID", currentSsid);
            intent.putExtra("hostList", (Serializable) hostList);
            sendIntent(intent);
        }
    }

    /**
     * Handles the choice made in the connected devices dialog.
     *
     * @param save     To record the user choice.
     * @param position To identify the user selection.
     */
    private void affectedDeviceDialog(String save, int position) {

        // Choice 0 sends the update and choice 1 goes to saveSettings; any other position does
        // nothing.
        if (position == 0) {
            //ALL
            updateRadio();
        } else if (position == 1) {
            saveSettings(save);
        }
    }

    /**
     * Handles the choice made in the password warning dialog.
     *
     * @param save     To record the user choice.
     * @param position To identify the user selection.
     */
    private void keepCurrentSetting(String save, int position) {

        // Only choice 1 acts, through saveSettings; other choices do nothing here.
        if (position == 1) {
            //Keep Current Settings
            saveSettings(save);
        }
    }

    /**
     * To check the status of api update,given differ action on error.
     *
     * @param httpErrCode The http error code of api status.
     * @param updateRsp   the response from api update radio.
     */
    private void updateStatus(int httpErrCode, UpdateRadioRsp updateRsp) {
        // The callback can arrive after the fragment has left its activity, so it returns before
        // touching any view.
        Activity attachedActivity = getActivity();
        if (attachedActivity == null)
            return;
        hideNetworkDialog();
        // Connectivity is reported as up for any 200 status, whatever the body holds.
        broadcastConnected(httpErrCode == 200);
        if (httpErrCode == 200) {
            // A 200 with no body or no errCode shows a generic error and keeps the page; "000"
            // leaves the page; any other code shows the mapped message. A non-200 status also
            // calls goBack.
            if (updateRsp == null || updateRsp.errCode == null) {
                broadcastConnectedRes(false, R.string.connect_error);
            } else if (updateRsp.errCode.equals("000")) {
                goBack();
            } else {
                broadcastConnectError(false, AppHelper.getErrorMessage(getActivity(), updateRsp.errCode, updateRsp.errMsg));
            }
        } else {
            goBack();
        }
    }


    /**
     * To send request to api for update the current SSID settings.
     */
    private void updateRadio() {
        // ssidValue must run first so that currentSsid holds the edits before it goes into the
        // list.
        ssidValue();
        UpdateRadioReq updateRequest = new UpdateRadioReq();
        updateRequest.method = "PATCH";
        updateRequest.band = radio.band;

        // An empty list gets currentSsid appended; otherwise slot 0 is replaced, so [A, B] becomes
        // [current, B] and the other entries are sent unchanged.
        if (radio.ssid_list.size() == 0) {
            radio.ssid_list.add(currentSsid);
        } else {
            radio.ssid_list.set(0, currentSsid);
        }
        updateRequest.ssid_list = radio.ssid_list;

        // A selected tumbler forces the radio "ON"; an unselected tumbler keeps the radio's own
        // value, and the SSID's enable field is already "OFF" from ssidValue.
        if (wifiEnableImg.isSelected()) {
            updateRequest.wlsOnOff = "ON";
        } else {
            updateRequest.wlsOnOff = radio.wlsOnOff;
        }
        // Cleared before the request, so a back press during the request does not prompt again.
        isChanged = false;
        updateRadio(getActivity(), updateRequest);
        showNetworkDialog();
        // The response goes to updateStatus, and the radio id is derived from Radio_URI by a base
        // class helper.
        GatewayManager.getInstance().updateRadio(getActivity(), updateRequest, (httpErrCode, updateRsp) -> updateStatus(httpErrCode, updateRsp), getRadioIdFromUri(radio.Radio_URI));

    }

    /**
     * Restores the views from the stored SSID, or leaves the page.
     *
     * @param saveWarning To record the user choice.
     */
    private void saveSettings(String saveWarning) {
        // Reached without ssidValue, so "save" reloads the fields from the unchanged currentSsid,
        // which drops the edits, and resets the tumbler; "exit" leaves the page.
        if (saveWarning.equalsIgnoreCase("save")) {
            updateViews();
            wifiTumbler();

        } else {
            goBack();
        }
    }

    /**
     * To show the dialog for options save password & exit.
     *
     * @param save To record the user choice.
     */
    private void savePassDialog(String save) {
        // The dialog gets the three check results, and its choice is routed to keepCurrentSetting
        // with the same save or exit tag.
        EncryptionSaveDialog.newInstance((passModel) -> {
            keepCurrentSetting(save, passModel);
        }, passwordLength, passwordStrength, passwordFormat).showDialog(getFragmentManager());

    }

    /**
     * Shows the dialog used when the SSID this device is connected through is toggled.
     */
    private void showWifiEnableDialog() {
        // Shown in place of toggling when this device connects through this SSID.
        WifiEnableDialog.newInstance().showDialog(getFragmentManager());
    }

    /**
     * To update the # connected devices.
     *
     * @param hosts The saved # connected devices.
     */
    private void updateConnectedHosts(List<Host> hosts) {

        // A null or empty list keeps the previous hostList and count.
        if (hosts == null || hosts.size() == 0) return;
        hostList.clear();

        for (Host host : hosts) {
            // Hosts without a status, connect type or SSID are skipped entirely, so they can
            // neither be counted nor become myHost.
            if (host.status == null || host.connectType == null || host.ssid == null)
                continue;

            // Online hosts are matched by name under band steering "ON" and by SSID_URI otherwise.
            if (host.status.trim().equalsIgnoreCase("online")) {
                if (wifiBand.equalsIgnoreCase("ON")) {
                    if (isHostOnSameSsid(host)) {
                        hostList.add(host);
                    }
                } else {
                    if (isHostOnSameSsidUri(host)) {
                        hostList.add(host);
                    }
                }
            }
            // Checked for every host that has a status, connect type and SSID, online or not, so
            // the local device is found even when it is offline.
            if (host.hostID.equalsIgnoreCase(getLocalHostId())) {
                myHost = host;
            }
        }

        // The count is shown before the flag is worked out from myHost.
        deviceNumberText.setText(String.valueOf(hostList.size()));
        updateCurrentSsidFlag();
    }

    /**
     * Shows the loading spinner while the hosts are loaded.
     */
    private void startLoadingAnimation() {
        // Built once and reused. It rotates about the centre; a repeat count of 1 plays it twice,
        // so it runs for 8000 ms in all, and fill-after keeps the last angle.
        if (mReloadAnimation == null) {
            mReloadAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            mReloadAnimation.setInterpolator(new LinearInterpolator());
            mReloadAnimation.setRepeatCount(1);
            mReloadAnimation.setFillAfter(true);
            mReloadAnimation.setDuration(4000);
        }
        loadImg.setVisibility(View.VISIBLE);
        loadImg.startAnimation(mReloadAnimation);

    }

    /**
     * Stops and hides the loading spinner.
     */
    private void stopLoadingAnimation() {
        loadImg.clearAnimation();
        loadImg.setVisibility(View.GONE);
    }

    /**
     * To check whether this device is connected through the current SSID.
     */
    private void updateCurrentSsidFlag() {
        // With no local host or no SSID on it, isCurrentSsid keeps its previous value, false at
        // first.
        if (myHost == null || myHost.ssid == null) return;

        // Matched by name under band steering "ON", otherwise by SSID_URI; the URI branch only
        // ever sets the flag to true.
        if (wifiBand.equalsIgnoreCase("ON")) {
            isCurrentSsid = myHost.ssid.ssidName != null && myHost.ssid.ssidName.equalsIgnoreCase(currentSsid.ssidName) ? true : false;
        } else {

            if (!TextUtils.isEmpty(myHost.ssid.SSID_URI) && myHost.ssid.SSID_URI.equalsIgnoreCase(currentSsid.SSID_URI)) {
                isCurrentSsid = true;
            }
        }
    }

    /**
     * To set the visibility of actions
     *
     * @param saveMenu Whether any action is shown.
     * @param saveBtn  True to show the save button, false to show the share button.
     */
    private void setActionBar(boolean saveMenu, boolean saveBtn) {
        // saveMenu false hides both items; when it is true, exactly one of save or share is shown,
        // picked by saveBtn.
        if (saveMenu) {
            if (saveBtn) {
                hideMenuItem(R.id.share);
                showMenuItem(R.id.save);
            } else {
                hideMenuItem(R.id.save);
                showMenuItem(R.id.share);
            }
        } else {
            hideMenuItem(R.id.share);
            hideMenuItem(R.id.save);
        }
    }

    /**
     * To show the dialog for selection to apply to # connected devices.
     *
     * @param save To record the user choice.
     */
    private void showAffectedDeviceDialog(String save) {
        // The dialog lists hostList, and the chosen position is handled by affectedDeviceDialog.
        HostSelectDialog.newInstance(hostList, (position) -> {
            affectedDeviceDialog(save, position);
        }, HostSelectDialog.Mode.WIFI_DETAIL).showDialog(getFragmentManager());
    }

    /**
     * To show the dialog for selection to advanced page.
     */
    private void openAdvancedPage() {
        PauseDialog.newInstance(PauseDialog.PauseMode.ADVANCED, (tag, position) -> {
            onAdvancedItemSelected(tag, position);
        }).showDialog(getFragmentManager());
    }

    /**
     * To open the sharing page,to share current SSID information.
     */
    private void onShareButtonSelected() {
        // Shares the decoded name and passphrase of the stored SSID, not the text in the fields.
        AppHelper.shareWifi(getActivity(), CommonUtils.urlDecode(currentSsid.ssidName), CommonUtils.urlDecode(currentSsid.passPhrase));
    }

    /**
     * Shows the save button when there are changes, otherwise the share button.
     */
    private void updateActionButtons(boolean isChanged) {
        // One of save or share is always visible after this call.
        setActionBar(true, isChanged);
    }

    /**
     * To check the changes on SSID settings.
     */
    private void updateChange() {
        // The checks run in order: a decoded name that differs counts as a change. Otherwise the
        // password counts as changed only when isSsidMatch is false and the text differs from the
        // decoded passphrase. Otherwise the tumbler is compared with enableStatus, so a selected
        // tumbler with "OFF" counts as a change. A visible invalid warning always counts as one.
        // The name is compared untrimmed.
        if (!(ssidNameEdit.getText().toString().equals(CommonUtils.urlDecode(currentSsid.ssidName)))) {
            isChanged = true;
        } else if (!(isSsidMatch(currentSsid, passwordEdit.getText().toString())) && !(passwordEdit.getText().toString().equals(CommonUtils.urlDecode(currentSsid.passPhrase)))) {
            isChanged = true;
        } else {
            isChanged = ((wifiEnableImg.isSelected() && enableStatus.equalsIgnoreCase("OFF")) || (!wifiEnableImg.isSelected() && enableStatus.equalsIgnoreCase("ON")));
            if (invalidText.getVisibility() == View.VISIBLE) {
                isChanged = true;
            }
        }
    }

    /**
     * To check the changes on the input SSID Name.
     */
    private boolean inputSSID(boolean isShowToast) {
        // The trimmed name goes to InputValidator, and a non-null error makes it invalid. Save
        // passes true to broadcast the error, while back passes false and stays silent.
        String ssidName = ssidNameEdit.getText().toString().trim();
        String error = InputValidator.getUnsupportedCharacterError(getActivity(), getActivity().getResources().getString(R.string.ssid), ssidName);

        if (error != null) {
            if (isShowToast)
                broadcastConnectError(false, error);
            return false;
        }

        return true;
    }

    /**
     * To record the whether the same SSID name with the current one.
     *
     * @param host Current host.
     */
    private boolean isHostOnSameSsid(Host host) {
        // Only connect types "1" and "2" are compared, and any other type is false; the caller has
        // already made sure host.ssid is not null.
        boolean connected = false;
        if (host == null) return connected;
        if (host.connectType.equals("1") || host.connectType.equals("2")) {
            connected = currentSsid.ssidName.equalsIgnoreCase(host.ssid.ssidName);
        }
        return connected;
    }

    /**
     * To record the whether the same SSID URI with the current one.
     *
     * @param host Current host.
     */
    private boolean isHostOnSameSsidUri(Host host) {
        // Same rule as isHostOnSameSsid, but it compares SSID_URI values.
        boolean connected = false;
        if (host == null) return connected;
        if (host.connectType.equals("1") || host.connectType.equals("2")) {
            connected = currentSsid.SSID_URI.equalsIgnoreCase(host.ssid.SSID_URI);
        }
        return connected;
    }

    /**
     * Gives the root view focus and handles the back key on it.
     */
    private void focus() {
        // Making the root focusable lets focus leave the edit fields, so it can catch the back
        // key.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // The root view reacts on key up, like the name field; the password field reacts on key
        // down and consumes it.
        rootView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                onBackRequested();
                return true;
            }
            return false;

        });
    }

    /**
     * The host id stored in AppPreferences, compared with each host's hostID.
     */
    private String getLocalHostId() {
        AppPreferences prefs = AppPreferences.getInstance(getActivity());
        return prefs.getHostId();
    }

    /**
     * To check whether the SSID is open: no encryption and an empty password.
     */
    private boolean isOpen() {
        // Open means SecuMode "0" with an empty password; with no SSID, an empty password alone is
        // enough. For example, SecuMode "2" with an empty field is not open and goes through the
        // password checks.
        if (currentSsid != null) {
            isOpen = "0".equalsIgnoreCase(currentSsid.SecuMode) && passwordEdit.getText().toString().equals("") ? true : false;
        } else {
            isOpen = passwordEdit.getText().toString().equals("") ? true : false;
        }
        return isOpen;
    }

    /**
     * To show the loading style while the host list is requested.
     * After the api response the loading view is dismissed.
     * <p>
     * If there is an error in the api response, the error message is shown.
     */
    private void loadHostsInfo() {
        // The spinner starts before the request and stops in the callback, once the fragment is
        // known to still be attached.
        startLoadingAnimation();
        GatewayManager.getInstance().getHostsInfo(getActivity(), (httpErrCode, getHostsInfoRsp) -> {
            Activity attachedActivity = getActivity();
            if (attachedActivity == null) return;
            stopLoadingAnimation();
            broadcastConnected(httpErrCode == 200);
            if (httpErrCode == 200) {
                // A missing body, errCode or list shows a generic error; "000" enables the
                // controls and counts the hosts; any other code shows an error toast. After a
                // non-200 status or a failed response, the tumbler and the connected-device row
                // stay disabled.
                if (getHostsInfoRsp == null || getHostsInfoRsp.errCode == null || getHostsInfoRsp.Hosts_List == null) {
                    broadcastConnectedRes(false, R.string.connect_error);
                } else if (getHostsInfoRsp.errCode.equals("000")) {

                    // Both controls stay disabled from initViews until the host list has loaded.
                    wifiEnableImg.setEnabled(true);
                    deviceConnectedLayout.setEnabled(true);
                    updateConnectedHosts(getHostsInfoRsp.Hosts_List);

                } else {
                    AppHelper.showErrorToast(attachedActivity.getApplicationContext(), getHostsInfoRsp.errCode, getHostsInfoRsp.errMsg);
                }
            }
        });
    }

    /**
     * To hide the actionbar menu items.
     */
    private void hideActionButtons() {
        setActionBar(false, false);
    }

    /**
     * Finds the views and disables the tumbler and the connected-device row until the hosts have
     * loaded.
     */
    private void initViews() {

        setupTitleBar(getString(R.string.wifi_detail_title));
        ssidNameEdit = (EditText) rootView.findViewById(R.id.ssidNameText);
        wifiPasswordEvent = (TextView) rootView.findViewById(R.id.wifiPasswordEvent);
        passwordEdit = (EditText) rootView.findViewById(R.id.passwordText);
        invalidText = (TextView) rootView.findViewById(R.id.invalidText);
        deviceConnectedLayout = (RelativeLayout) rootView.findViewById(R.id.deviceConnectedLay);
        deviceConnectedLayout.setEnabled(false);
        deviceNumberText = (TextView) rootView.findViewById(R.id.deviceNumberText);
        loadImg = (ImageView) rootView.findViewById(R.id.loadImg);
        wifiBandText = (TextView) rootView.findViewById(R.id.wifiBandText);
        wifiEnableImg = (ImageView) rootView.findViewById(R.id.wifiEnableImg);
        wifiEnableImg.setEnabled(false);
        wifiEnableImg.setSelected(false);
        advancedLayout = (RelativeLayout) rootView.findViewById(R.id.advancedLay);

        FontManager.getInstance(getActivity()).applyMedium((TextView) rootView.findViewById(R.id.wifiSsidNameEvent));
        FontManager.getInstance(getActivity()).applyMedium(wifiPasswordEvent);
        FontManager.getInstance(getActivity()).applyMedium((TextView) rootView.findViewById(R.id.deviceConnectedText));
        FontManager.getInstance(getActivity()).applyMedium((TextView) rootView.findViewById(R.id.wifiBandEvent));
        FontManager.getInstance(getActivity()).applyMedium((TextView) rootView.findViewById(R.id.wifiEnableEvent));
        FontManager.getInstance(getActivity()).applyMedium((TextView) rootView.findViewById(R.id.wifiAdvanceEvent));
        // updateViews comes before listener so that filling the fields does not fire the watchers.
        updateViews();
        listener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, wifiBand stays null, radio stays empty and currentSsid keeps whatever
        // static value it already had.
        if (!(getArguments() == null)) {
            wifiBand = getArguments().getString("bandSteering");
            radio = (Radio) getArguments().getSerializable("radio");
            currentSsid = (SSID) getArguments().getSerializable("SSID");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_wifidetail, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // initViews needs rootView. focus then takes focus from the fields, wifiTumbler sets the
        // enableStatus baseline, and loadHostsInfo runs last.
        rootView = inflater.inflate(R.layout.fragment_wifidetail, container, false);
        initViews();
        focus();
        wifiTumbler();
        loadHostsInfo();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home runs the same change check as the back key. Save goes to showWarning only when the
        // name is valid, and broadcasts the error otherwise.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackRequested();
                return true;
            case R.id.share:
                onShareButtonSelected();
                return true;
            case R.id.save:
                if (inputSSID(true)) {
                    showWarning("save");
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.wifiEnableImg:
                // When this device connects through this SSID, the dialog is shown and the tumbler
                // is left unchanged.
                if (isCurrentSsid) {
                    showWifiEnableDialog();
                } else {
                    if (wifiEnableImg.isSelected()) {
                        wifiEnableImg.setImageResource(R.drawable.tumbler_off);
                        wifiEnableImg.setSelected(false);
                    } else {
                        wifiEnableImg.setImageResource(R.drawable.tumbler_on);
                        wifiEnableImg.setSelected(true);
                    }
                    // The tumbler flip is compared against enableStatus so that switching back to
                    // the loaded state shows share again.
                    updateChange();
                    if (isChanged) {
                        updateActionButtons(true);
                    } else {
                        updateActionButtons(false);
                    }
                }
                break;
            case R.id.advancedLay:
                openAdvancedPage();
                break;
            case R.id.deviceConnectedLay:
                // Opens the connected devices page with the band steering flag and the current
                // host list.
                Intent intent = new Intent();
                intent.setAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Deviceconnect");
                intent.putExtra("bandSteering", wifiBand);
                intent.putExtra("hostList", (Serializable) hostList);
                sendIntent(intent);
                break;
        }

    }

    /**
     * Leaves the page through the activity's back handling.
     */
    private void goBack() {
        // Does nothing once the fragment has left its activity.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * With changes and a valid name, the warning flow runs with the "exit" tag; with no changes,
     * or an invalid name, the page is left without a prompt.
     */
    private void onBackRequested() {
        updateChange();
        if (isChanged && inputSSID(false)) {
            showWarning("exit");
        } else {
            goBack();
        }
    }


}
