package app.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import app.gateway.AppPreferences;
import device.helper.DeviceHelper;

/**
 * Helpers the screens share: the gateway's URL-encoded strings, the phone's Wi-Fi address, band
 * names and list heights.
 */
public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /** The gateway sends its strings URL-encoded (UTF-8). A null gives "". */
    public static String urlDecode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            AppLog.warning(TAG, "urlDecode: " + e.getMessage());
            return value;
        }
    }

    /** Spaces become %20, as the gateway's own strings have them. A null gives "". */
    public static String urlEncode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** The phone's IPv4 address on Wi-Fi in dotted form, "0.0.0.0" when it has none. */
    @SuppressWarnings("deprecation")
    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return "0.0.0.0";
        }
        return Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
    }

    /**
     * Sizes a ListView that sits inside a scrolling parent to the sum of its rows' heights, so it
     * shows every row without scrolling itself.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /** connectType "1" is the 2.4 GHz radio, "2" the 5 GHz one; other types have no band. */
    public static String getBandName(String connectType) {
        if ("1".equals(connectType)) {
            return "2.4 GHz";
        } else if ("2".equals(connectType)) {
            return "5 GHz";
        }
        return "";
    }

    /**
     * True when the gateway's API version (saved at start-up) is at least the app's own, compared
     * number by number ("1.14" is newer than "1.9"). Newer firmware serves the allowed-channel list.
     */
    public static boolean isFirmwareNewer(Context context) {
        String modem = AppPreferences.getInstance(context).getApiVersion();
        String[] modemParts = modem.split("\\.");
        String[] appParts = DeviceHelper.getVersion().split("\\.");
        try {
            for (int i = 0; i < Math.max(modemParts.length, appParts.length); i++) {
                int m = i < modemParts.length ? Integer.parseInt(modemParts[i].trim()) : 0;
                int a = i < appParts.length ? Integer.parseInt(appParts[i].trim()) : 0;
                if (m != a) {
                    return m > a;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
