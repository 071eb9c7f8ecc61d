package app.devices;

import android.content.Context;
import android.widget.ImageView;

import app.devicelist.HostDisplayHelper;

import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.TimeFilterRule;

import java.util.ArrayList;
import java.util.List;

import app.model.DeviceItem;

/** Fragment base that delegates gateway-related helpers to HostDisplayHelper. */
public class GatewayFacade extends BaseFragment {

    /**
     * getClass() returns the runtime subclass, so each subclass logs under its own tag. For
     * example, a subclass named Foo gets "GatewayApp:Foo".
     */
    protected String logTag = "GatewayApp:" + getClass().getSimpleName();

    /** Mark an item as paused by bedtime. */
    public void setBedtimePausedState(DeviceItem item) {
        // Every helper in this class forwards to the HostDisplayHelper singleton. This class keeps no
        // state besides logTag, so results, nulls and exceptions are exactly the manager's.
        HostDisplayHelper.getInstance().setBedtimePausedState(item);
    }

    /** Mark an item as online during bedtime. */
    public void setBedtimeOnlineState(DeviceItem item) {
        HostDisplayHelper.getInstance().setBedtimeOnlineState(item);
    }

    /** Load an icon for a host into the given image view. */
    public void setDeviceIcon(ImageView view, Host host, String operateState, String connectType, String onLine) {
        HostDisplayHelper.getInstance().setDeviceIcon(view, host, operateState, connectType, onLine);
    }

    /** Count hosts. */
    public int countBedtimeDevices(List<Host> hosts) {
        // The count comes from the manager as is, with no filtering here.
        return HostDisplayHelper.getInstance().countBedtimeDevices(hosts);
    }

    /** Format a last-seen time. */
    public String formatLastSeen(Context context, String lastSeen) {
        return HostDisplayHelper.getInstance().formatLastSeen(context, lastSeen);
    }

    /** Format a 24-hour value as a 12-hour value. */
    public String formatHour12(String hour) {
        return HostDisplayHelper.getInstance().formatHour12(hour);
    }

    /** Get the localized am/pm label for a 24-hour value. */
    public String getAmPmLabel(Context context, String hour) {
        return HostDisplayHelper.getInstance().getAmPmLabel(context, hour);
    }

    /** Get the cached band steering state. */
    public String getBandSteeringState(Context context) {
        return HostDisplayHelper.getInstance().getBandSteeringState(context);
    }

    /** Get the advanced screen title for a host. */
    public String getAdvancedTitle(Context context, Host host) {
        return HostDisplayHelper.getInstance().getAdvancedTitle(context, host);
    }

    /** Get the icon resource for a device type and online state. */
    public int getDeviceIconRes(String onLine, String deviceType) {
        // The deviceType argument is a String and is passed through unchanged.
        return HostDisplayHelper.getInstance().getDeviceIconRes(onLine, deviceType);
    }

    /** Get the label resource for a device type. */
    public int getDeviceTypeLabel(String deviceType) {
        return HostDisplayHelper.getInstance().getDeviceTypeLabel(deviceType);
    }

    /** Get the stored host id of this device. */
    public String getCurrentHostId(Context context) {
        return HostDisplayHelper.getInstance().getCurrentHostId(context);
    }

    /** Get the device's UTC offset in whole hours. */
    public int getUtcOffsetHours() {
        return HostDisplayHelper.getInstance().getUtcOffsetHours();
    }

    /** Convert time rules from the given time zone to the device's. */
    public List<TimeFilterRule> getConvertedRules(List<TimeFilterRule> rules, String timeZone) {
        return HostDisplayHelper.getInstance().getConvertedRules(rules, timeZone);
    }

    /** Get the seconds until the given time of day. */
    public String secondsUntil(String hour, String minute) {
        return HostDisplayHelper.getInstance().secondsUntil(hour, minute);
    }

    /** Check whether a bedtime rule blocks now. */
    public boolean isBlockedNow(String startHour, String startMin, String endHour, String endMin, String blockedDays) {
        // All five arguments are passed through unchanged and in this order. The result is the
        // manager's boolean.
        return HostDisplayHelper.getInstance().isBlockedNow(startHour, startMin, endHour, endMin, blockedDays);
    }

    /** Check whether a health check names the item's host. */
    public boolean hasHealthCheck(DeviceItem item, ArrayList<HealthCheck> checks) {
        // The item and checks go straight to the manager, and its boolean result is returned.
        return HostDisplayHelper.getInstance().hasHealthCheck(item, checks);
    }

    /** Mark an item as online, clearing its paused states. */
    public void setStateOnline(DeviceItem item) {
        HostDisplayHelper.getInstance().setStateOnline(item);
    }

    /** Get cached hosts. */
    public GetHostsInfoRsp getCachedHosts(Context context) {
        // Returns whatever the manager has cached, with no fallback added here.
        return HostDisplayHelper.getInstance().fetchHostsInfo(context);
    }

    /** Get cached health checks. */
    public HealthChecksRsp getCachedHealthChecks(Context context) {
        return HostDisplayHelper.getInstance().loadHealthChecks(context);
    }

    /** Cache band steering status. */
    public void cacheBandSteeringStatus(Context context, GetBandSteeringStatusRsp rsp) {
        HostDisplayHelper.getInstance().saveBandSteeringStatus(context, rsp);
    }

    /** Cache hosts info. */
    public void cacheHostsInfo(Context context, GetHostsInfoRsp rsp) {
        // Overwrites or keeps the cache exactly as the manager decides for this response.
        HostDisplayHelper.getInstance().saveHostsInfo(context, rsp);
    }

    /** Cache health checks. */
    public void cacheHealthChecks(Context context, HealthChecksRsp rsp) {
        HostDisplayHelper.getInstance().saveHealthChecks(context, rsp);
    }

    /** Convert hosts into device items. */
    public List<DeviceItem> mapHostsToDevices(Context context, List<Host> hosts) {
        return HostDisplayHelper.getInstance().buildHostItems(context, hosts);
    }

    /** Sort device items, stored favourites first. */
    public void sortDevices(Context context, List<DeviceItem> devices) {
        HostDisplayHelper.getInstance().sortHostItems(context, devices);
    }
}
