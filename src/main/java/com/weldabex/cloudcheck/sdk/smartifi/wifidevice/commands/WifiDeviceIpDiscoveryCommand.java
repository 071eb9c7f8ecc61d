/*
 * Works out the IP address of the Wifi device by running a WifiIpDiscovery built from the phone's
 * own address, its netmask, and a gateway IP and MAC. Those come from WifiDeviceManager when
 * customIP is set, or from the connected network otherwise. The discovery tries three lookups in
 * turn and stops at the first non-null answer, which is returned in a
 * WifiDeviceIpDiscoveryResponse. The whole job is one background step. No answer gives STATE_DONE
 * with code 0, and a Throwable during the lookups gives STATE_ERROR.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpDiscovery;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.WifiDeviceIpDiscoveryResponse;

/**
 * Command for triggering IP discovery of a Wifi device.<br/><br/>
 * Extra response data: {@link WifiDeviceIpDiscoveryResponse}
 */
public class WifiDeviceIpDiscoveryCommand extends SDKAsyncCommand<WifiDeviceIpDiscoveryResponse> {

    private static String TAG = "WifiDeviceIpDiscoveryCommand";
    /**
     * When true, the address and id stored in WifiDeviceManager are tried first. When false, the
     * step goes straight to the connected network's gateway and BSSID.
     */
    private boolean customIP;
    /**
     * Holds the discovery object built in the latest step. It is replaced on every run.
     */
    private WifiIpDiscovery mDisco;

    public WifiDeviceIpDiscoveryCommand(Context context, boolean customIP) {
        super(context);
        this.customIP = customIP;
    }

    @Override
    public void executeStepInBackground(int currentStep) {
        BaseCloudcheckLogger.debug("++ WifiDeviceIpDiscoveryCommand Step " + currentStep);
        mExtraData = new WifiDeviceIpDiscoveryResponse();
        // Empty strings serve as "not set yet", which the fallback check treats the same as null.
        String gatewayIpAddress = "";
        String gatewayMacAddress = "";
        if(customIP) {
            // The device id doubles as the gateway MAC address for discovery. If either value
            // comes back null or empty, both are replaced together by the fallback.
            gatewayIpAddress = WifiDeviceManager.getSharedInstance().getWifiIpAddress();
            gatewayMacAddress = WifiDeviceManager.getSharedInstance().getWifiDeviceId();
        }

        // Fall back to the connected network's gateway when no device address is set
        if(gatewayIpAddress == null || gatewayMacAddress == null
                || gatewayIpAddress.equals("") || gatewayMacAddress.equals("")){

            gatewayIpAddress = BaseNetworkUtils.getWifiGatewayIpAddress(mContext);
            gatewayMacAddress = BaseNetworkUtils.getBssIdConnection(mContext);

        }

        // The arguments are the phone's own IP, the gateway IP, a netmask derived from the phone's
        // IP, and the gateway MAC. The object is built outside the try block, so a throw while
        // reading these addresses is not caught by this step.
        mDisco = new WifiIpDiscovery(
                BaseNetworkUtils.getIpAddress(mContext),
                gatewayIpAddress,
                BaseNetworkUtils.getMaskAddress(BaseNetworkUtils.getIpAddress(mContext)),
                gatewayMacAddress);

        try {
            // SSDP runs first, then lookupNoUpdate, then lookupWithUpdate. Each later lookup runs
            // only if every earlier one returned null.
            String gatewayIp = mDisco.ssdpLookup(mContext);
            if (gatewayIp == null) {
                gatewayIp = mDisco.lookupNoUpdate();
            }

            if (gatewayIp == null) {
                gatewayIp = mDisco.lookupWithUpdate();
            }

            if (gatewayIp != null) {
                mExtraData.setData(gatewayIp);
                mExtraData.setCode(1);
            } else {
                mExtraData.setCode(0);
                BaseCloudcheckLogger.debug("Unable to get wifi device ip");
            }
            // STATE_DONE is set whether or not an IP was found, so callers check code 1 or 0.
            mState = ActionController.State.STATE_DONE;
        } catch (Throwable deException) {
            BaseCloudcheckLogger.error("Unable to get wifi device ip | " + deException.getMessage());
            // Only failures thrown inside the lookups reach this catch block.
            mExtraData.setCode(0);
            mState = ActionController.State.STATE_ERROR;
        }
        BaseCloudcheckLogger.debug("-- WifiDeviceIpDiscoveryCommand Step " + currentStep);
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_DICOVERY_IP;
    }

    @Override
    public int getStepsToExecute() {
        // All three lookups happen within this single step.
        return 1;
    }

    @Override
    public void prepareExecution() {

    }
}
