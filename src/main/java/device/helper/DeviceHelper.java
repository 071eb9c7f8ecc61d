/*
 * Static helpers that build the device endpoint URL from the Wi-Fi DHCP gateway, read and save
 * tokens through the TokenStore singleton, and report connectivity. getDeviceUrl goes through
 * getGatewayUrl, which calls setBaseUrl, so every URL build overwrites the static baseUrl with the
 * current gateway IP. Token reads fall back from the login status token to the register token.
 * Each token path logs through Logger2 only whether a value is empty or present.
 */
package device.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceHelper {
    private static String TAG = "Netbox:Helper";

    private static String baseUrl;

    /**
     * Unpacks the int that DhcpInfo uses, least significant byte first: 0x0101A8C0 gives
     * 192.168.1.1. The & 0xff after each shift also drops the sign-extension bits that the
     * arithmetic shift brings in for negative ints.
     */
    private static String intToIp(int n) {
        return String.format(Locale.US, "%d.%d.%d.%d", n & 0xff, n >> 8 & 0xff, n >> 16 & 0xff, n >> 24 & 0xff);
    }

    public static String getDeviceUrl(Context context) {
        return new StringBuilder(getGatewayUrl(context)).append("/1/Device").toString();
    }

    public static String getGatewayUrl(Context context) {
        final String ip = getGatewayIp(context);

        return setBaseUrl(ip);
    }

    public static String setBaseUrl(String ip) {
        baseUrl = ip;

        return new StringBuilder("https://").append(baseUrl).toString();
    }

    /**
     * A null context returns an empty string without touching any system service.
     */
    public static String getGatewayIp(Context context) {
        if (context == null) {
            return "";
        }

        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo d = wifi.getDhcpInfo();
        return intToIp(d.gateway);
    }

    /**
     * Same result as getDeviceUrl, including the baseUrl update.
     */
    public static String getDefaultDeviceUrl(Context context) {
        return getDeviceUrl(context);
    }

    /**
     * Concatenates the three parts with no separator before hashing. ("ab","c","d") and
     * ("a","bc","d") therefore give the same String.hashCode, and a null part is appended as the
     * text null.
     */
    public static int combinedHash(String userId, String clientHash, String tokenId) {
        String combinedHash = new StringBuilder().append(userId).append(clientHash).append(tokenId).toString();
        return combinedHash.hashCode();
    }

    /**
     * Prefers the stored login status token and falls back to the register token when it is empty,
     * so the result can still be empty. The log line shows only empty or present, never the token.
     */
    public static String getLoginStatusToken(Context context) {
        if (context == null) {
            Logger2.logVerbose(TAG, "context is null");
            return "";
        } else {
            String loginStatus = TokenStore.getInstance(context).readLoginStatusToken();
            Logger2.logVerbose(TAG, new StringBuilder("LoginStatusToken ")
                    .append(TextUtils.isEmpty(loginStatus) ? "empty" : "present").toString());

            if (TextUtils.isEmpty(loginStatus)) {
                loginStatus = getRegisterToken(context);
            }

            return loginStatus;
        }
    }

    /**
     * TokenStore returns an empty string when no register token was saved, and the log again hides
     * the value.
     */
    public static String getRegisterToken(Context context) {
        String registerToken;
        if (context == null) {
            Logger2.logVerbose(TAG, "context is null");
            return "";
        } else {
            registerToken = TokenStore.getInstance(context).readRegisterToken();
        }
        Logger2.logVerbose(TAG, new StringBuilder("getRegisterToken ")
                .append(TextUtils.isEmpty(registerToken) ? "empty" : "present").toString());
        return registerToken;
    }

    /**
     * Check network is connected or not.
     *
     * @param context get ConnectivityManager
     * @return if is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        // False when the system returns no ConnectivityManager, when there is no active network,
        // or when the active network is not connected.
        if (context == null) {
            return false;
        }

        boolean isConnected = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            } else {
                isConnected = false;
            }
        }
        return isConnected;
    }

    /**
     * Check current connected network is wifi or not.
     */
    public static boolean isWifiConnected(Context context) {
        // Requires an active network that is both connected and of type TYPE_WIFI, so a connected
        // mobile network gives false.
        if (context == null || context.getApplicationContext() == null) {
            return false;
        }

        boolean isWifiConnected = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI && networkInfo
                    .isConnected()) {
                isWifiConnected = true;
            } else {
                isWifiConnected = false;
            }
        }
        return isWifiConnected;
    }

    /**
     * A null context or token is only logged and nothing is written, so passing null never removes
     * a stored token.
     */
    public static void saveLoginStatusToken(Context context, String loginStatusToken) {
        if (context == null || loginStatusToken == null) {
            Logger2.logVerbose(TAG, "context | loginToken is null");
        } else {
            TokenStore.getInstance(context).writeLoginStatusToken(loginStatusToken);
        }
    }

    /**
     * Same null handling as saveLoginStatusToken; the log prints the context but reduces the token
     * to null or present.
     */
    public static void saveRegisterToken(Context context, String registerToken) {
        if (context == null || registerToken == null) {
            Logger2.logVerbose(TAG, new StringBuilder("context ").append(context).append(", registerToken ")
                    .append(registerToken == null ? "null" : "present").toString());
        } else {
            TokenStore.getInstance(context).writeRegisterToken(registerToken);
        }
    }

    public static String getVersion() {
        return "1.14";
    }
}
