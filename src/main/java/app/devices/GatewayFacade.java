package app.devices;

import android.content.Context;
import android.widget.ImageView;

import app.devicelist.GatewayManager;

import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.TimeFilterRule;

import java.util.ArrayList;
import java.util.List;

import app.model.DeviceItem;

/** Fragment base that delegates gateway-related helpers to GatewayManager. */
public class GatewayFacade extends BaseFragment {

    /**
     * getClass() returns the runtime subclass, so each subclass logs under its own tag. For
     * example, a subclass named Foo gets "GatewayApp:Foo".
     */
    protected String logTag = "GatewayApp:" + getClass().getSimpleName();

    /** Register a device listener. */
    public void registerListener(DeviceItem listener) {
        // Every helper in this class forwards to the GatewayManager singleton. This class keeps no
        // state besides logTag, so results, nulls and exceptions are exactly the manager's.
        GatewayManager.getInstance().registerListener(listener);
    }

    /** Unregister a device listener. */
    public void unregisterListener(DeviceItem listener) {
        GatewayManager.getInstance().unregisterListener(listener);
    }

    /** Load an icon for a host into the given image view. */
    public void loadHostIcon(ImageView view, Host host, String imageServer, String localHostName, String originHostName) {
        GatewayManager.getInstance().loadHostIcon(view, host, imageServer, localHostName, originHostName);
    }

    /** Count hosts. */
    public int countHosts(List<Host> hosts) {
        // The count comes from the manager as is, with no filtering here.
        return GatewayManager.getInstance().countHosts(hosts);
    }

    /** Get the validation message for a code. */
    public String getValidationMessage(Context context, String code) {
        return GatewayManager.getInstance().getValidationMessage(context, code);
    }

    /** Translate a code. */
    public String translateCode(String code) {
        return GatewayManager.getInstance().translateCode(code);
    }

    /** Get a localized text. */
    public String getLocalizedText(Context context, String name) {
        return GatewayManager.getInstance().getLocalizedText(context, name);
    }

    /** Get the gateway device name. */
    public String getDeviceName(Context context) {
        return GatewayManager.getInstance().getDeviceName(context);
    }

    /** Get display name for a host. */
    public String getHostDisplayName(Context context, Host host) {
        return GatewayManager.getInstance().getHostDisplayName(context, host);
    }

    /** Index of a value. */
    public int indexOfValue(String value, String array) {
        // The array argument is a String and is passed through unchanged.
        return GatewayManager.getInstance().indexOfValue(value, array);
    }

    /** Index of a code. */
    public int getIndexOfCode(String code) {
        return GatewayManager.getInstance().indexOfCode(code);
    }

    /** Get the router name. */
    public String getRouterName(Context context) {
        return GatewayManager.getInstance().getRouterName(context);
    }

    /** Get current gateway status code. */
    public int getStatusCode() {
        return GatewayManager.getInstance().getStatusCode();
    }

    /** Filter time rules. */
    public List<TimeFilterRule> filterTimeRules(List<TimeFilterRule> rules, String mac) {
        return GatewayManager.getInstance().filterTimeRules(rules, mac);
    }

    /** Get a setting value. */
    public String getSettingValue(String setting, String key) {
        return GatewayManager.getInstance().getSettingValue(setting, key);
    }

    /** Apply wifi settings. */
    public boolean applyWifiSettings(String tag, String ssid, String pass, String state1, String state2) {
        // All five arguments are passed through unchanged and in this order. The result is the
        // manager's boolean.
        return GatewayManager.getInstance().applyWifiSettings(tag, ssid, pass, state1, state2);
    }

    /** Run health checks. */
    public boolean runHealthChecks(DeviceItem listener, ArrayList<HealthCheck> checks) {
        // The listener and checks go straight to the manager, and its boolean result is returned.
        return GatewayManager.getInstance().runHealthChecks(listener, checks);
    }

    /** Cancel a request for a device listener. */
    public void cancelRequest(DeviceItem listener) {
        GatewayManager.getInstance().cancelRequest(listener);
    }

    /** Get cached hosts. */
    public GetHostsInfoRsp getCachedHosts(Context context) {
        // Returns whatever the manager has cached, with no fallback added here.
        return GatewayManager.getInstance().getCachedHosts(context);
    }

    /** Get cached health checks. */
    public HealthChecksRsp getCachedHealthChecks(Context context) {
        return GatewayManager.getInstance().getCachedHealthChecks(context);
    }

    /** Cache band steering status. */
    public void cacheBandSteeringStatus(Context context, GetBandSteeringStatusRsp rsp) {
        GatewayManager.getInstance().cacheBandSteeringStatus(context, rsp);
    }

    /** Cache hosts info. */
    public void cacheHostsInfo(Context context, GetHostsInfoRsp rsp) {
        // Overwrites or keeps the cache exactly as the manager decides for this response.
        GatewayManager.getInstance().cacheHostsInfo(context, rsp);
    }

    /** Cache health checks. */
    public void cacheHealthChecks(Context context, HealthChecksRsp rsp) {
        GatewayManager.getInstance().cacheHealthChecks(context, rsp);
    }

    /** Convert hosts into device items. */
    public List<DeviceItem> mapHostsToDevices(Context context, List<Host> hosts) {
        return GatewayManager.getInstance().mapHostsToDevices(context, hosts);
    }

    /** Save device items. */
    public void saveDevices(Context context, List<DeviceItem> devices) {
        GatewayManager.getInstance().saveDevices(context, devices);
    }
}
