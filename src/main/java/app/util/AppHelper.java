package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.tallaren.gateway.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.gateway.AppPreferences;
import device.helper.DeviceHelper;

/**
 * Messages, sharing and formatting the screens share.
 */
public class AppHelper {

    /** Toasts the gateway's error for a reply whose errCode is not "000". */
    public static void showErrorToast(Context context, String errCode, String errMsg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, getErrorMessage(context, errCode, errMsg), Toast.LENGTH_SHORT).show();
    }

    /** Toasts that the gateway could not be reached. */
    public static void showConnectError(Activity activity) {
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, R.string.connect_error, Toast.LENGTH_SHORT).show();
    }

    /**
     * The gateway's (URL-encoded) message with its code, e.g. "Invalid password (003)"; the code
     * alone when the gateway sent no message.
     */
    public static String getErrorMessage(Context context, String errCode, String errMsg) {
        String code = errCode == null ? "" : errCode;
        String message = CommonUtils.urlDecode(errMsg).trim();
        if (TextUtils.isEmpty(message)) {
            return context.getString(R.string.error_code, code);
        }
        return context.getString(R.string.error_code_message, message, code);
    }

    /**
     * The Wi-Fi standard of a radio or host mode, e.g. "ac" or "11ac" gives "802.11ac"; empty when
     * the gateway gave none.
     */
    public static String getWifiStandard(String wlsMode) {
        if (wlsMode == null || wlsMode.trim().isEmpty()) {
            return "";
        }
        String mode = wlsMode.trim();
        if (mode.startsWith("802.11")) {
            return mode;
        }
        if (mode.startsWith("11")) {
            mode = mode.substring(2);
        }
        return "802.11" + mode;
    }

    /** Millisecond timestamp, used to give each shown dialog its own tag. */
    public static String formatTimestamp(Date date) {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(date);
    }

    /** The device clock as "HH:mm:ss". */
    public static String getCurrentTimeString() {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
    }

    /** Opens the user's mail app with a message to the given address. */
    public static void sendFeedbackEmail(Activity activity, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.feedback_subject));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.feedback)));
    }

    /** Shares a Wi-Fi network's name and password as text. */
    public static void shareWifi(Context context, String ssid, String password) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_wifi_text, ssid, password));
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.share_wifi));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    public static double parseDoubleOrDefault(String value, double defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static String formatOneDecimal(double value) {
        return String.format(Locale.US, "%.1f", value);
    }

    /** A speed in Mbps rounded to one decimal for display. */
    public static double convertSpeed(double speed) {
        return Math.round(speed * 10) / 10.0;
    }

    /**
     * The speed-test server address set on the debug setup screen, or "" when that switch is off
     * (the broadband test then picks its own servers).
     */
    public static String getSavedAddress(Context context) {
        AppPreferences preferences = AppPreferences.getInstance(context);
        return preferences.isSpeedTestEnabled() ? preferences.getSpeedTestUrl() : "";
    }

    /** The first line of a debug log: phone, Android and app versions. */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + "), app " + DeviceHelper.getVersion();
    }
}
