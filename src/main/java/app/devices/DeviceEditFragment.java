/*
 * Edits a gateway host's name and device type and saves them with a PATCH request. The Host passed
 * to newInstance is bound at once; getHost then refreshes it, and bindHostResponse overwrites both
 * the views and the saved baseline. hasChanges compares the current label and name with that
 * baseline, and the Save menu item is shown or hidden after every name edit, type choice and load.
 * Leaving with unsaved edits, or tapping Save, opens SaveChangeDialog; its save action sends
 * updateHost, and its other listener either restores the baseline or goes back. host.deviceType
 * holds the chosen type code, which the save request sends.
 */
package app.devices;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.sylelin.entities.gateway.UpdateHostRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.dialog.DeviceTypeDialog;
import app.dialog.SaveChangeDialog;

import app.util.AppHelper;
import app.util.CommonUtils;

import api.gateway.GatewayManager;

public class DeviceEditFragment extends GatewayFacade implements View.OnClickListener {

    private TextView deviceTypeView;
    private EditText deviceNameField;
    /**
     * The type code from the last load, kept apart from host.deviceType so that a reset can
     * restore it after a new type has been picked.
     */
    private String deviceTypeCode;
    /**
     * The baseline label and name that hasChanges compares against; both are taken from the views
     * right after a load.
     */
    private String savedDeviceTypeText;
    private String savedDeviceName;

    private GetHostRsp hostResponse;
    private Host host;
    private ImageView deviceImage;
    private View rootView;

    /**
     * reset is true on the Save path, where it restores the loaded values, and false on the Back
     * path, where it leaves the screen and drops the edits.
     */
    private void applyState(boolean reset) {
        if (reset) {
            deviceTypeView.setText(savedDeviceTypeText);
            host.deviceType = deviceTypeCode;
            deviceNameField.setText(savedDeviceName);
            // The image comes from deviceTypeCode, which bindHost and bindHostResponse set, so it
            // returns to the last loaded type.
            deviceImage.setImageResource(getDeviceIconRes("Online", deviceTypeCode));
        } else {
            goBack();
        }
    }

    public static DeviceEditFragment newInstance(Host host) {
        DeviceEditFragment fragment = new DeviceEditFragment();
        Bundle args = new Bundle();
        args.putSerializable("Host", host);
        fragment.setArguments(args);
        return fragment;
    }

    private void saveHost() {
        UpdateHostReq request = new UpdateHostReq();
        request.method = "PATCH";
        // The name is trimmed and URL-encoded before sending; bindHost and bindHostResponse
        // URL-decode it on load.
        request.hostName = CommonUtils.urlEncode(deviceNameField.getText().toString().trim());
        request.deviceType = host.deviceType;
        // The progress dialog is hidden again in onSaveResult.
        showNetworkDialog();
        // The host's ID, passed last, selects which host the PATCH applies to.
        GatewayManager.getInstance().updateHost(getActivity(), request, (code, response) -> onSaveResult(code, response), host.hostID);
    }

    private void bindHostResponse() {
        // When the load failed, hostResponse is still null, and the views keep the values bindHost
        // set.
        if (hostResponse == null)return;
        deviceTypeView.setText(getDeviceTypeLabel(hostResponse.deviceType));
        deviceTypeCode = hostResponse.deviceType;
        host.deviceType = hostResponse.deviceType;
        deviceNameField.setText(CommonUtils.urlDecode(hostResponse.hostName));

        // The baseline is read back from the views after setText, so it holds the label as
        // getDeviceTypeLabel formatted it and not the raw code.
        savedDeviceTypeText = deviceTypeView.getText().toString();
        savedDeviceName = deviceNameField.getText().toString();
        deviceImage.setImageResource(getDeviceIconRes("Online", hostResponse.deviceType));
        // Right after rebinding, the views equal the baseline except for trimming. For example, a
        // decoded name "Den " is saved as "Den " but compared as "Den", so Save is shown.
        if (hasChanges()) {
            showMenuItem(R.id.save);
        } else {
            hideMenuItem(R.id.save);
        }
    }

    private void bindHost() {
        if (host == null) return;
        deviceTypeView.setText(getDeviceTypeLabel(host.deviceType));
        deviceTypeCode = host.deviceType;
        deviceNameField.setText(CommonUtils.urlDecode(host.hostName));
        savedDeviceTypeText = deviceTypeView.getText().toString();
        savedDeviceName = deviceNameField.getText().toString();
        deviceImage.setImageResource(getDeviceIconRes("Online", host.deviceType));
    }

    private void pickDeviceType() {
        DeviceTypeDialog dialog = DeviceTypeDialog.newInstance((deviceText, deviceType) -> onDeviceTypeChosen(deviceText, deviceType));
        dialog.show(getFragmentManager());
    }

    private void confirmSave(boolean load) {
        SaveChangeDialog warnDialog = SaveChangeDialog.newInstance(() -> saveHost());

        // load is true when this comes from the Save item and false when it comes from Back or
        // home; it decides what applyState does.
        warnDialog.setListener(() -> applyState(load));
        warnDialog.show(getFragmentManager());
    }

    private void goBack() {
        if (getActivity() != null)getActivity().onBackPressed();
    }

    /**
     * The type label is trimmed and compared ignoring case, while the name is trimmed but compared
     * by case. So "TV" against "tv" is not a change, but "Den" against "den" is.
     */
    private boolean hasChanges() {
        return  !deviceTypeView.getText().toString().trim().equalsIgnoreCase(savedDeviceTypeText) ||
                !deviceNameField.getText().toString().trim().equals(savedDeviceName);
    }

    private void focusRoot() {
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        // Back pressed while the root has focus goes to onBackKey.
        rootView.setOnKeyListener((v, keyCode, event) -> onBackKey(v,keyCode,event));
    }

    private void loadHost() {
        // The passed-in host is shown right away, so the screen is filled before the network
        // response arrives.
        bindHost();
        GatewayManager.getInstance().getHost(getActivity(), (code, response) -> onHostLoaded(code, response), host.hostID);
    }

    private void setupViews() {
        setupTitleBar(getString(R.string.edit_device));
        deviceTypeView = rootView.findViewById(R.id.deviceType);
        TextView deviceTypeTxt = rootView.findViewById(R.id.deviceTypeTxt);
        TextView deviceTitle = rootView.findViewById(R.id.deviceTitle);
        deviceNameField = rootView.findViewById(R.id.deviceName);
        deviceImage = rootView.findViewById(R.id.deviceTypeImg);

        FontManager.getInstance(getActivity()).applySemibold(deviceTypeTxt);
        FontManager.getInstance(getActivity()).applySemibold(deviceTitle);

        deviceTypeView.setOnClickListener(this);
        deviceNameField.setOnFocusChangeListener((v, hasFocus) -> onNameFocusChanged(v,hasFocus));
        deviceNameField.setOnKeyListener((v, keyCode, event) -> onNameKey(v,keyCode,event));
        // Only afterTextChanged is used, so Save visibility is checked again after every edit to
        // the name.
        deviceNameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                if (hasChanges()) {
                    showMenuItem(R.id.save);
                } else {
                    hideMenuItem(R.id.save);
                }
            }
        });
    }

    private boolean onBackKey(View view,int keyCode, KeyEvent event) {
        // Only the release of Back is consumed. With edits, it opens the save dialog in leave
        // mode; without edits, it goes straight back.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (hasChanges()) {
                    confirmSave(false);
                } else {
                    goBack();
                }
                return true;
            }
        }
        return false;
    }

    private void onHostLoaded(int code, GetHostRsp response) {
        if (getActivity() == null) return;

        // The connection state is broadcast for every response, including responses that are not
        // 200.
        broadcastConnected(200 == code);
        // A response that is not 200 returns before binding, so the views keep the values bindHost
        // set.
        if (200 != code) {
            return;
        } else if (response == null || response.errCode == null) {
            AppHelper.showConnectError(getActivity());
        } else if (response.errCode.equals("000")) {
            hideNetworkDialog();
            hostResponse = response;
        } else {
            AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
        }
        // This runs after every branch that passes the 200 check, but only the "000" branch sets
        // hostResponse.
        bindHostResponse();
    }

    private void onNameFocusChanged(View v, boolean hasFocus) {
        // The text turns aqua on any focus change, whether focus is gained or lost.
        deviceNameField.setTextColor(getResources().getColor(R.color.aqua));
    }

    private boolean onNameKey(View v, int keyCode, KeyEvent event) {
        // Back pressed down while editing the name hides the keyboard and moves focus to the root.
        // Returning false lets the release of Back then reach onBackKey.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                inputManager.hideSoftInputFromWindow(deviceNameField.getWindowToken(), 0);
            }
            focusRoot();
        }
        return false;
    }

    private void onSaveResult(int code, UpdateHostRsp response) {
        if (getActivity() == null) return;
        hideNetworkDialog();
        broadcastConnected(code == 200);
        // A missing response or error code is reported as a connection error and the screen stays.
        if (response == null || response.errCode == null) {
            AppHelper.showConnectError(getActivity());
        } else if (response.errCode.equals("000")) {
            goBack();
        } else {
            // error 001 is reported as 500
            if (response.errCode.equals("001")) {
                response.errCode = "500";
            }
            AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
        }
    }

    private void onDeviceTypeChosen(String deviceText, String deviceType) {
        deviceTypeView.setText(deviceText);
        // Only host.deviceType changes here; deviceTypeCode keeps the loaded code, so a reset can
        // undo this choice.
        host.deviceType = deviceType;
        deviceImage.setImageResource(getDeviceIconRes("Online", deviceType));
        if (hasChanges()) {
            showMenuItem(R.id.save);
        } else {
            hideMenuItem(R.id.save);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.deviceType: {
                pickDeviceType();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            host = (Host) getArguments().getSerializable("Host");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_save, menu);
        // Save starts hidden and only hasChanges can show it.
        hideMenuItem(R.id.save);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_device_edit, container, false);
        // setupViews must run first, because bindHost writes to the views it looks up.
        setupViews();
        loadHost();
        // Focus goes to the root after loading, so the keyboard is not opened for the name field
        // at start.
        focusRoot();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                if (hasChanges()) {
                    confirmSave(false);
                } else {
                    goBack();
                }
                return true;
            }
            case R.id.save: {
                // Passing true makes the dialog's non-save choice restore the loaded values
                // instead of leaving the screen.
                confirmSave(true);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
