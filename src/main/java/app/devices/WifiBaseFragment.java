package app.devices;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylelin.entities.gateway.GetGuestSSIDRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.SSID;
import com.sylelin.entities.gateway.UpdateGuestSSIDReq;
import com.sylelin.entities.gateway.UpdateRadioReq;
import com.tallaren.gateway.R;

import java.util.regex.Pattern;

import app.request.GuestSsidRequest;
import app.request.RadioInfoRequest;
import app.util.InputValidator;

/**
 * Base of the Wi-Fi screens: the password rules shown by EncryptionSaveDialog, the ids at the end
 * of the gateway's SSID and radio URIs, and the cached Wi-Fi settings that a change writes ahead
 * of its request (the phone may lose the connection before the answer comes).
 */
public class WifiBaseFragment extends BaseFragment {

    /** A digit, a lower-case and an upper-case letter and one other character. */
    private static final Pattern STRONG = Pattern.compile("(?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[^a-zA-Z0-9]).*");

    protected boolean isPassLengthValid(String password) {
        return password != null && password.length() >= 8 && password.length() <= 63;
    }

    protected boolean isPassCharsValid(String password) {
        return password != null && InputValidator.isPrintableAscii(password);
    }

    protected boolean isPassStrengthValid(String password) {
        return password != null && STRONG.matcher(password).matches();
    }

    /**
     * An open SSID with nothing typed keeps its (absent) password.
     */
    protected boolean isSsidMatch(SSID ssid, String password) {
        return ssid != null && "0".equals(ssid.SecuMode) && (password == null || password.isEmpty());
    }

    protected String getSsidIdFromUri(String uri) {
        return lastSegment(uri);
    }

    protected String getRadioIdFromUri(String uri) {
        return lastSegment(uri);
    }

    private static String lastSegment(String uri) {
        if (uri == null) {
            return "";
        }
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    /**
     * "0" open, "1" WEP, anything else WPA2.
     */
    protected String getPassDisplay(Context context, String secuMode) {
        if ("0".equals(secuMode)) {
            return context.getString(R.string.unencrypted);
        } else if ("1".equals(secuMode)) {
            return context.getString(R.string.security_code_wep);
        }
        return context.getString(R.string.wifi_security_wpa2);
    }

    /**
     * Wi-Fi settings are changed only while the phone is on Wi-Fi.
     */
    protected boolean canEditSsid(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Puts the radio's new settings into the cached radios.
     */
    protected void updateRadio(Context context, UpdateRadioReq req) {
        RadioInfoRequest cache = new RadioInfoRequest(context);
        GetRadiosRsp radios = cache.load();
        if (radios == null || radios.Raidos_List == null || req.band == null) {
            return;
        }
        for (Radio radio : radios.Raidos_List) {
            if (radio != null && req.band.equals(radio.band)) {
                if (req.ssid_list != null) {
                    radio.ssid_list = req.ssid_list;
                }
                if (req.wlsOnOff != null) {
                    radio.wlsOnOff = req.wlsOnOff;
                }
            }
        }
        cache.save(radios);
    }

    /**
     * Puts the guest network's new settings into the cached guest SSID.
     */
    protected void updateGuestSsid(Context context, UpdateGuestSSIDReq req) {
        GuestSsidRequest cache = new GuestSsidRequest(context);
        GetGuestSSIDRsp guest = cache.load();
        if (guest == null) {
            return;
        }
        guest.enable = req.enable;
        guest.pswd = req.pswd;
        guest.ssidName = req.ssidName;
        guest.ssidName5G = req.ssidName5G;
        cache.save(guest);
    }
}
