/*
 * Lets the user switch one SSID between WPA2 and no encryption. The SSID's current mode, band, id,
 * passphrase and connected hosts arrive as fragment arguments, and taps change selectedMode. The
 * save item shows only while the selection differs from the starting mode. Saving checks the
 * passphrase when WPA2 is chosen, asks through HostSelectDialog about the connected devices, then
 * sends a PATCH through GatewayManager and leaves the screen when the gateway answers with error
 * code "000".
 */
package app.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.UpdateSSIDReq;
import com.sylelin.entities.gateway.UpdateSSIDRsp;
import com.tallaren.gateway.R;

import java.util.List;

import api.gateway.GatewayManager;
import app.dialog.HostSelectDialog;
import app.util.AppHelper;
import app.util.CommonUtils;

/**
 * Security mode of one SSID: WPA2 ("2") or none ("0"). Saving warns about the connected devices
 * and then patches the SSID; WPA2 keeps the SSID's passphrase, which must be a valid one.
 */
public class WifiEncryptionFragment extends WifiBaseFragment implements View.OnClickListener {
    private String originalMode;
    private String selectedMode;
    private String band;
    private String ssidId;
    private String passPhrase;
    private List<Host> hostList;
    private ImageView wpa2Check;
    private ImageView noneCheck;

    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            originalMode = args.getString("secuMode");
            band = args.getString("band");
            ssidId = args.getString("id");
            passPhrase = args.getString("passPhrase");
            hostList = (List<Host>) args.getSerializable("hostList");
        }
        // Anything but "0" or "1", null included, starts as WPA2, so "3" or a missing argument
        // gives "2"; a WEP SSID keeps "1", and neither check shows until a tap.
        selectedMode = "0".equals(originalMode) || "1".equals(originalMode) ? originalMode : "2";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wifi_encryption, container, false);
        setupTitleBar(getString(R.string.wifi_security_mode));
        wpa2Check = (ImageView) rootView.findViewById(R.id.wpa2Check);
        noneCheck = (ImageView) rootView.findViewById(R.id.noneCheck);
        rootView.findViewById(R.id.securityWpa2).setOnClickListener(this);
        rootView.findViewById(R.id.securityNone).setOnClickListener(this);
        showSelection();
        return rootView;
    }

    private void showSelection() {
        boolean wpa2 = "2".equals(selectedMode);
        wpa2Check.setImageResource(wpa2 ? R.drawable.radio_butto_select : R.drawable.radio_butto_unselect);
        noneCheck.setImageResource("0".equals(selectedMode) ? R.drawable.radio_butto_select : R.drawable.radio_butto_unselect);
        if (isChanged()) {
            showMenuItem(R.id.save);
        } else {
            hideMenuItem(R.id.save);
        }
    }

    private boolean isChanged() {
        // Repeats onCreate's normalization, so tapping back to the starting option hides save
        // again; from WEP ("1") either tap counts as a change.
        return !selectedMode.equals("0".equals(originalMode) || "1".equals(originalMode) ? originalMode : "2");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.securityWpa2:
                selectedMode = "2";
                break;
            case R.id.securityNone:
                selectedMode = "0";
                break;
        }
        showSelection();
    }

    private void confirmSave() {
        // The passphrase argument is URL-encoded and is decoded before the length (8 to 63) and
        // printable-ASCII checks; strength is not checked here, and choosing no encryption skips
        // both checks.
        String password = CommonUtils.urlDecode(passPhrase);
        if ("2".equals(selectedMode) && !(isPassLengthValid(password) && isPassCharsValid(password))) {
            broadcastConnectedRes(false, R.string.wifi_security_password_needed);
            return;
        }
        HostSelectDialog.newInstance(hostList, this::onHostsConfirmed, HostSelectDialog.Mode.WIFI_DETAIL)
                .showDialog(getFragmentManager());
    }

    /**
     * 0 saves, 1 leaves without saving, 2 stays.
     */
    private void onHostsConfirmed(int which) {
        if (which == 0) {
            saveSecurityMode();
        } else if (which == 1) {
            getActivity().onBackPressed();
        }
    }

    private void saveSecurityMode() {
        UpdateSSIDReq req = new UpdateSSIDReq();
        req.method = "PATCH";
        req.band = band;
        req.secuMode = selectedMode;
        if ("2".equals(selectedMode)) {
            // Only WPA2 sends a passphrase and the auth and encryption codes, while an open SSID
            // gets band and secuMode alone; the passphrase goes out as received, not in its
            // decoded form.
            req.passPhrase = passPhrase;
            req.authMode = "4";
            req.encryptType = "3";
        }
        // The spinner stays until onSaved hides it.
        showNetworkDialog();
        GatewayManager.getInstance().updateSsid(getActivity(), req, this::onSaved, ssidId);
    }

    private void onSaved(int status, UpdateSSIDRsp response) {
        // A fragment that has left its activity ignores the answer.
        if (getActivity() == null) {
            return;
        }
        hideNetworkDialog();
        broadcastConnected(status == 200);
        // Any non-200 status only reports the failed connection; the body is read only on 200.
        if (status != 200) {
            return;
        }
        // On 200, "000" means success and closes the screen, another error code shows the
        // gateway's message, and a missing body or code shows the generic connection error.
        if (response != null && "000".equals(response.errCode)) {
            getActivity().onBackPressed();
        } else if (response != null && response.errCode != null) {
            AppHelper.showErrorToast(getActivity(), response.errCode, response.errMsg);
        } else {
            broadcastConnectedRes(false, R.string.connect_error);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_save, menu);
        // Save starts hidden; showSelection shows it once the choice differs from the start.
        hideMenuItem(R.id.save);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            confirmSave();
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
