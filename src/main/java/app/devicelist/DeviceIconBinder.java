package app.devicelist;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.sylelin.entities.gateway.Host;

import java.util.List;

import app.db.HostDao;
import app.db.HostRecord;

/**
 * Device rows' type line and the locally stored hosts (HostDao) that the device list keeps first.
 */
public class DeviceIconBinder {

    /**
     * Shows the maker stored for the host's MAC address, or else the name of the host's device
     * type ("Smartphone", "Printer", ...).
     */
    public static void bindDeviceType(Context context, TextView textView, Host host) {
        HostRecord record = host.macAddr == null ? null : HostDao.getInstance().queryByMac(context, host.macAddr);
        if (record != null && !TextUtils.isEmpty(record.manufacturer)) {
            textView.setText(record.manufacturer);
        } else {
            textView.setText(HostDisplayHelper.getInstance().getDeviceTypeLabel(host.deviceType));
        }
    }

    public static List<HostRecord> loadHostRecords(Context context) {
        return HostDao.getInstance().queryAll(context);
    }
}
