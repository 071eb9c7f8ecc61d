/*
 * Wraps a WifiServiceManager client for the agent on the router and exposes its operations as
 * blocking calls: device id, router info, blocked and connected stations, reboot, link
 * re-establish, WiFi driver restart and speed tests. Most operations first get the router id
 * through getWifiDeviceId, which is also the path that builds the client when none is cached, and
 * then read the cached client through getWifiServiceManager. All shared state sits in one
 * WifiDeviceCache plus three volatile readiness flags. Failures mostly end as null, false or FAIL,
 * except where an unreachable agent is rethrown as WifiDeviceAgentNotPresentException. Speed test
 * results are post-processed by filtering, trimming and averaging throughput samples.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice;

import android.content.Context;

import com.weldabex.cloudcheck.protobuf.ActionInternalException;
import com.weldabex.cloudcheck.protobuf.AgentUnreachableException;
import com.weldabex.cloudcheck.protobuf.BlockedDevice;
import com.weldabex.cloudcheck.protobuf.ConnectedDeviceSummary;
import com.weldabex.cloudcheck.protobuf.InterfaceInfo;
import com.weldabex.cloudcheck.protobuf.LogUtil;
import com.weldabex.cloudcheck.protobuf.ReEstablishLinkResult;
import com.weldabex.cloudcheck.protobuf.RestartWiFiDriverResult;
import com.weldabex.cloudcheck.protobuf.RouterInfo;
import com.weldabex.cloudcheck.protobuf.WifiServiceManager;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.DownloadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadRequest;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.UploadSpeedTestResult;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.sdk.common.utils.BaseUtils;
import com.weldabex.cloudcheck.sdk.smartifi.Constants;
import com.weldabex.cloudcheck.sdk.smartifi.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.EnablePrebundledAgentResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.IsPrebundledAgentPresentResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.LoginWifiDeviceResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.WifiDeviceTypeResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.BlockDeviceResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.UnblockDeviceResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WANInfo;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceModel;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceSystemInfo;
import com.weldabex.cloudcheck.wifi.exceptions.HttpPortNotOpen;
import com.weldabex.cloudcheck.wifi.exceptions.NoDetectorsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.expresse.plus.protocol.LanManager;
import com.weldabex.expresse.plus.protocol.SpeedTest;
import com.weldabex.expresse.plus.protocol.SystemManager;
import com.weldabex.expresse.plus.protocol.WifiManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Single shared access point to the wifi agent on the router. Values from the agent are kept in
 * WifiDeviceCache under the slots KEY_WIFI_SERVICE_MAN, KEY_WIFIDEVICE_MAC_ADDRESS (the router mac),
 * KEY_WIFIDEVICE_ID, KEY_WIFIDEVICE_IP and KEY_WIFIDEVICE_SYSTEM_INFO. Getters fill a slot lazily and never store null in it.
 */
public final class WifiDeviceManager {

    private static final String TAG = "WifiDeviceManager";
    
    /**
     * Upper bound for a plausible throughput sample: 2 × 1024 × 1024 = 2,097,152 kbps. The
     * normalization methods drop samples above it and below zero, which also keeps sample*10 well
     * inside int range (at most 20,971,520).
     */
    private static final int TWO_GBPS_IN_KBPS = 2 * 1024 * 1024;
    
    /** The ipAddress and port of the wifi device backend */
    private final WifiIpManager mWifiIpManager;
    /** Cache of the objects requested from the wifi device. */
    private final WifiDeviceCache mCache;
    /**
     * Receives this manager's ip manager and cache along with the manager itself; model, type,
     * login, web login, agent launch and wait-for-agent calls are handed to it.
     */
    private final WifiDeviceAgentInstallationUtility mAgentIntallationUtility;
    /**
     * Given only this manager; isAgentPresent is answered entirely by it.
     */
    private final WifiDeviceAgentPresentCheckerUtility mWifiDeviceAgentPresentCheckerUtility;
    /**
     * Given only the ip manager; it serves the prebundled-agent enable, disable, presence and
     * stored-credential login calls, with the router model passed in where needed.
     */
    private final WifiDevicePrebundledAgentUtility mWifiDevicePrebundledAgentUtility;
    /** Flag to check if the device id is ready to be used */
    private volatile boolean mWifiDeviceIdReady = false;
    /** Flag to check if the device system iinfo is ready to be used */
    private volatile boolean mRouterSystemInfoReady = false;
    /** Flag to check if the wan info is ready to be used */
    private volatile boolean mWanInfoReady = false;
    /** The agent port. */
    static final int AGENT_PORT = 45514;
    /**
     * The agent call receives 8000 / 1000 = 8, a whole number of seconds, so any value below 1000
     * here would pass 0.
     */
    private static final int RESTABLISH_LINK_TIMEOUT_IN_MILLIS = 8000;
    /**
     * Same conversion as the link timeout: 8000 ms becomes 8 seconds when handed to
     * restartWiFiDriver.
     */
    private static final int RESTART_WIFI_DRIVER_TIMEOUT_IN_MILLIS = 8000;
    /** The shared instance of the wifi device manager */
    private static WifiDeviceManager sharedInstance;
    
    public static final String BAND_5G_2 = "Band5G_2"; 
    public static final String BAND_5G = "Band5G";
    public static final String BAND_2G = "Band2G";
    
    /**
     * Slept by allowTimeForWifiDeviceToBeUpdated before the router mac and SSID are read again
     * after a link re-establish or driver restart.
     */
    private static final int WIFIDEVICE_UPDATE_TIMEOUT_IN_MILLIS = 3000;
    
    /**
     * Private so instances come only from getSharedInstance(WifiIpManager). The cache and ip
     * manager are assigned before the helpers are built because the installation utility is handed
     * both, together with this instance.
     */
    private WifiDeviceManager(final WifiIpManager wifiIpManager) {
        mCache = new WifiDeviceCache();
        mWifiIpManager = wifiIpManager;
        mAgentIntallationUtility = new WifiDeviceAgentInstallationUtility(mWifiIpManager, this, mCache);
        mWifiDeviceAgentPresentCheckerUtility = new WifiDeviceAgentPresentCheckerUtility(this);
        mWifiDevicePrebundledAgentUtility = new WifiDevicePrebundledAgentUtility(mWifiIpManager);
        BaseCloudcheckLogger.debug(TAG, "NEW instance created");
    }
    
    /**
     * Integer mean rounded to nearest: the int total is converted to float, divided by the count
     * and passed to Math.round, so [3, 4] gives 3.5 and then 4. Both callers check that the list
     * is not empty first, so the division never sees a zero count.
     */
    private int average(List<Integer> samples)
    {
        int total = 0;
        for (int sample:samples)
        {
            total+=sample;
        }
        return Math.round((float)total / samples.size());
    }
    
    /**
     * @return The new instance of wifi service manager or NULL
     */
    private WifiServiceManager createWifiServiceManager() {
        // Slot KEY_WIFI_SERVICE_MAN is replaced only when construction succeeds. On any failure the previously cached
        // manager, if there is one, stays in place and null is returned. The ip comes from
        // getWifiIpAddress, so the cached KEY_WIFIDEVICE_IP value wins over the ip manager.
        WifiServiceManager wifiServiceManager = null;
        // Taken through getWifiIpAddress, so a missing cached ip falls back to mWifiIpManager and
        // is cached as a side effect; if both are empty the null is passed on as is.
        final String ip = getWifiIpAddress();
        try {
            // A throw from this constructor skips the cache put, so a half-built client never
            // replaces the cached one.
            wifiServiceManager = new WifiServiceManager(ip, AGENT_PORT);
            BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi service manager | " + wifiServiceManager);
            // put the new created object in the cache
            mCache.put(WifiDeviceCache.KEY_WIFI_SERVICE_MAN, wifiServiceManager);
        } catch (AgentUnreachableException e) {
            // An unreachable agent is only logged; callers see it as a null return, never as an
            // exception.
            BaseCloudcheckLogger.error(TAG, "Unable to create a wifi service manager, wifi agent is unreachable. Current agent ip " + ip);
            
        } catch (Throwable t) {
            // Throwable also covers Errors, so even those end as a null return.
            BaseCloudcheckLogger.error(TAG, "Unable to create a wifi service manager. Runtime exception in client-sdk " + t);
        }
        return wifiServiceManager;
    }

    /**
     * @param throwable
     * @return 10001 for AgentUnreachableException, 10002 for ActionInternalException,
     * 0 for any other exception
     */
    private int getErrorType (Throwable throwable)
    {
        // Defaults to 0 for any throwable that is neither of the two SDK exception types; the
        // speed test catch blocks store this value as the result's error type.
        int errorType = 0;
        
        if(throwable instanceof AgentUnreachableException)
        {
            errorType = Constants.CLIENT_SDK_EXCEPTION_AGENT_UNREACHABLE;
        }
        else if (throwable instanceof ActionInternalException)
        {
            errorType = Constants.CLIENT_SDK_EXCEPTION_INTERNAL_EXCEPTION;
        }
        return errorType;
    }
    
    /**
     * Turns the agent's download data into one kbps figure. With no WAN throughput the plain
     * download throughput is used; otherwise WAN samples are range-filtered, held to at least a
     * tenth of the download figure, stripped of their lowest 10%, averaged, and the result is
     * never allowed below the download throughput.
     */
    private int getNormalizedDownloadSpeed(SpeedTest.DownloadTestData downloadTestData)
    {
        // A WAN throughput of 0 is treated as having no WAN measurement, so the samples are
        // ignored entirely.
        if(downloadTestData.getWanTputKbps() == 0)
        {
            return downloadTestData.getDownloadTputKbps();
        }
        else
        {
            List<Integer> samples = new ArrayList<Integer>();
            for(int sample:downloadTestData.getWanTputKbpsSamplesList())
            {
                if(sample >= 0 && sample <= TWO_GBPS_IN_KBPS)
                {
                    // sample*10 >= download keeps only samples of at least a tenth of the download
                    // figure; with download 10000 kbps a 500 kbps sample (5000) is dropped while
                    // 1000 kbps (10000) is kept.
                    if(sample*10 >= downloadTestData.getDownloadTputKbps()) {
                        samples.add(sample);
                    }
                }
            }
            // Example: download 10000 with kept samples 2000, 9000 and 11000 through 18000 in
            // steps of 1000 (ten values) → round(10 × 0.1) = 1 removes 2000, the nine left sum to
            // 125000, the average is 13889, and max(13889, 10000) returns 13889.
            List<Integer> filteredSamples = removeBottomSamples(samples, 0.10f);
            // Empty when the agent sent no samples or every one was filtered out; the plain
            // download throughput is then the answer.
            if(filteredSamples.size() == 0)
            {
                return downloadTestData.getDownloadTputKbps();
            }
            else
            {
                int normoliazedDlSpeed = average(filteredSamples);
                // The max stops a low sample average from pulling the figure under the measured
                // download throughput.
                return Math.max(normoliazedDlSpeed, downloadTestData.getDownloadTputKbps());
            }
        }
    }
    
    /**
     * Upload counterpart of the download normalization, anchored on the server throughput instead:
     * server samples are filtered and preferred when present, WAN samples are used as they are
     * otherwise, and the answer is never below the server throughput.
     */
    private int getNormalizedUploadSpeed(SpeedTest.UploadTestData uploadTestData)
    {
        // No WAN measurement: the server throughput alone is the answer.
        if(uploadTestData.getWanTputKbps() == 0)
        {
            return uploadTestData.getServerTputKbps();
        }
        else
        {
            List<Integer> samples = null;
            // Use the filtered server samples when present, otherwise the WAN samples
            if(uploadTestData.hasServerTputKbps() && uploadTestData.getServerTputKbpsSamplesList().size() > 0)
            {
                samples = new ArrayList<Integer>();
                for(int sample:uploadTestData.getServerTputKbpsSamplesList())
                {
                    if(sample >= 0 && sample <= TWO_GBPS_IN_KBPS)
                    {
                        // Same one-tenth rule as for download, measured against the server
                        // throughput; with server 8000 kbps a 700 kbps sample (7000 < 8000) is
                        // dropped.
                        if(sample*10 >= uploadTestData.getServerTputKbps()) {
                            samples.add(sample);
                        }
                    }
                }
            }
            else 
            {
                // Copied into a new ArrayList because removeBottomSamples sorts its argument in
                // place; unlike the server samples these WAN samples get no range or ratio filter.
                samples = new ArrayList<Integer>(uploadTestData.getWanTputKbpsSamplesList());
            }
            
            // Example: server 8000 with kept samples 5000, 9000, 10000, 11000 → round(4 × 0.1) = 0
            // removed, average 8750, and max(8750, 8000) returns 8750.
            List<Integer> filteredSamples = removeBottomSamples(samples, 0.10f);
            
            if(filteredSamples.size() == 0)
            {
                // No usable samples: the larger of the WAN and server figures is returned.
                return Math.max(uploadTestData.getWanTputKbps(), uploadTestData.getServerTputKbps());
            }
            else
            {
                int normoliazedUlSpeed = average(filteredSamples);
                return Math.max(normoliazedUlSpeed, uploadTestData.getServerTputKbps());
            }
        }
    }
    
    /**
     * Lazy creation: the first call's ip manager is kept for the life of the process, and later
     * calls get the same instance and ignore their argument.
     */
    public static WifiDeviceManager getSharedInstance(WifiIpManager wifiIpManager) {
        if (sharedInstance == null) {
            sharedInstance = new WifiDeviceManager(wifiIpManager);
        }
        return sharedInstance;
    }

    /**
     * Sorts the given list ascending in place, then returns a subList view that skips the lowest
     * round(size × percent) entries. With percent 0.10, sizes 0 to 4 remove nothing and size 5
     * removes one because 0.5 rounds up. The view is backed by the caller's list, so neither
     * should be structurally changed while the view is in use.
     */
    private List<Integer> removeBottomSamples(List<Integer> wanTputKbpsSamples, float percent) 
    {
        Collections.sort(wanTputKbpsSamples);
        int removeElementsCount = Math.round(wanTputKbpsSamples.size() * percent);
        List<Integer> filteredSamples = wanTputKbpsSamples.subList(removeElementsCount, wanTputKbpsSamples.size());
        return filteredSamples;
    }
    
    /**
     * Waits for the wifi device to update its state.
     */
    void allowTimeForWifiDeviceToBeUpdated() {
        // Blocks the calling thread for three seconds; an interrupt ends the wait early, is
        // swallowed with the thread's interrupt status left cleared, and callers carry on as if
        // the time had passed.
        try {
            Thread.sleep(WIFIDEVICE_UPDATE_TIMEOUT_IN_MILLIS);
        } catch (InterruptedException e) {
            // DO NOTHING
        }
    }
    
    /**
     * Perform a block mac address for the router and the device with the given mac address
     */
    public BlockDeviceResult blockMacAddress(String macAddress) throws WifiDeviceAgentNotPresentException {
        // FAIL stays the answer on every path except a zero result code from the agent; only an
        // unreachable agent escapes as an exception.
        BlockDeviceResult mappedResult = BlockDeviceResult.FAIL;
        try {
            // Compared case-insensitively with the target so the phone running this code refuses
            // to block itself; its own mac is also passed to the agent as the third argument.
            String currentDeviceMacAddress = BaseNetworkUtils.getMyMacAddress();
            if (!currentDeviceMacAddress.equalsIgnoreCase(macAddress)) {
                // The cached client is checked before the id; since getWifiDeviceId is what builds
                // a missing client, a cache without a client returns FAIL here without any attempt
                // to create one.
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    String deviceId = getWifiDeviceId();
                    if (deviceId != null) {
                            // A result of 0 is the only success code; any other value is logged
                            // and left as FAIL.
                            int result = wifiServiceManager.blockWifiStation(deviceId, macAddress, currentDeviceMacAddress);
                            if (result != 0) {
                                BaseCloudcheckLogger.error(TAG, "Unable to block mac address, client-sdk result code is " + result);
                            } else {
                                BaseCloudcheckLogger.error(TAG, "Block mac address success.");
                                mappedResult = BlockDeviceResult.SUCCESS; 
                            }
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                    }
                }
            } else {
                BaseCloudcheckLogger.debug(TAG, "You cannot block your self!");
            }
        } catch (AgentUnreachableException e) {
            BaseCloudcheckLogger.error(TAG, "Unable block mac address, wifi agent is unreachable | " + macAddress);
            // Only an AgentUnreachableException from the agent call itself reaches here;
            // getWifiDeviceId catches its own failures and returns null instead.
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable block mac address. Runtime exception in client-sdk " + t);
        }
        return mappedResult;
    }
    
    /**
     * The readiness flags are not touched here, so isIsWifiDeviceManagerInitialized can stay true
     * after a clean.
     */
    public void cleanCache() {
        mCache.clean();
    }

    /**
     * Handed straight to the prebundled-agent utility; unlike isAgentPrebundled, no router model
     * is looked up first.
     */
    public EnablePrebundledAgentResult disablePrebundledAgent(String ajUsername, String ajPassword)
    {
        return mWifiDevicePrebundledAgentUtility.disablePrebundledAgent(ajUsername, ajPassword);
    }
    
    /**
     * Handed straight to the prebundled-agent utility with the credentials only, no router model.
     */
    public EnablePrebundledAgentResult enablePrebundledAgent(String username, String password)
    {
        return mWifiDevicePrebundledAgentUtility.enablePrebundledAgent(username, password);
    }
    
    /** 
     * @return the cached device id.
     */
    public String getCachedWifiDeviceId() {
        // Reads slot KEY_WIFIDEVICE_ID only and never contacts the agent. It stays null until an id has been
        // fetched or set through updateDeviceId.
        return (String)mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_ID);
    }
    
    /**
     * There is no try/catch here, so anything thrown by the client call reaches the caller;
     * without a cached client the result is null and no client is created.
     */
    public String getAgentVersion() {
        String agentVersion = null;
        WifiServiceManager wifiServiceManager = getWifiServiceManager();
        if (wifiServiceManager != null) {
            agentVersion = wifiServiceManager.getAgentVersion();
        }
        return agentVersion;
    }

    /**
     * Get a list with all blocked devices for the router.
     */
    public List<BlockedDevice> getBlockedDevices() {
        // Null signals failure (no id, no client or an exception), while an empty list means the
        // agent reported no blocked devices.
        List<BlockedDevice> blockedDevices = null;
        try {
            // The id comes first because getWifiDeviceId can build the client when none is cached,
            // so the client lookup below can succeed even right after a clean.
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    blockedDevices = new ArrayList<BlockedDevice>();
                    // Only the values of the agent's map are kept; its keys are dropped.
                    blockedDevices.addAll(wifiServiceManager.getBlockedDeviceList(deviceId).values());
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get blocked devices. Runtime exception in client-sdk " + t);
        }
        return blockedDevices;
    }
 
    /**
     * Same null-versus-empty convention as getBlockedDevices, built from the values of the agent's
     * connected-device map; getWifiStationDevices returns that map itself instead.
     */
    public List<ConnectedDeviceSummary> getConnectedDeviceWithCachedData() {
        List<ConnectedDeviceSummary> connectedDevices = null;
        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    connectedDevices = new ArrayList<ConnectedDeviceSummary>();
                    connectedDevices.addAll(wifiServiceManager.getConnectedDeviceWithCachedData(deviceId).values());
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get connected devices with cached data. Runtime exception in client-sdk " + t);
        }
        return connectedDevices;
    }

    /**
     * This is a blocking method, use only outside the main thread
     */
    public ConnectedDeviceSummary getDeviceRealtimeProbingData(ConnectedDeviceSummary connectedDeviceSummary) {
        // Null when the id, the client or the agent call fails; otherwise whatever the agent
        // returned for the given summary.
        ConnectedDeviceSummary realTimeDeviceSummary = null;
        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    realTimeDeviceSummary = wifiServiceManager.getRealtimeProbingData(deviceId, connectedDeviceSummary);
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. Runtime exception in client-sdk " + t);
        }
        return realTimeDeviceSummary;
    }

    /**
     * This is a blocking method, use only outside the main thread
     */
    public DownloadSpeedTestResult getLastDownloadSpeedTestResult() {
        // Reads the agent's stored last download result rather than running a test and copies four
        // fields; no normalization is applied, unlike getLastSpeedTestResult.
        DownloadSpeedTestResult downloadSpeedTestResult = null;
        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    SpeedTest.GetLastDownloadTestResponse lastDownloadTestResponse = wifiServiceManager.getCachedDownloadTestResponse(deviceId);
                    downloadSpeedTestResult = new DownloadSpeedTestResult();
                    downloadSpeedTestResult.setDownloadTputKbps(lastDownloadTestResponse.getData().getDownloadTputKbps());
                    downloadSpeedTestResult.setConnectTimeMs(lastDownloadTestResponse.getData().getConnectTimeMs());
                    downloadSpeedTestResult.setWanTputKbps(lastDownloadTestResponse.getData().getWanTputKbps());
                    downloadSpeedTestResult.setWanTputKbpsSamples(lastDownloadTestResponse.getData().getWanTputKbpsSamplesList());
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get speed test info. Runtime exception in client-sdk " + t);
        }
        return downloadSpeedTestResult;
    }

    /**
     * This is a blocking method, use only outside the main thread
     */
    public SpeedTestResult getLastSpeedTestResult() {
        // Combines the agent's stored last download and upload results into one object, copying
        // raw figures and adding the normalized speeds; null when the id, the client or either
        // agent call fails.
        SpeedTestResult speedTestResult = null;
        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    SpeedTest.GetLastDownloadTestResponse lastDownloadTestResponse = wifiServiceManager.getCachedDownloadTestResponse(deviceId);
                    SpeedTest.GetLastUploadTestResponse lastUploadTestResponse = wifiServiceManager.getCachedUploadTestResponse(deviceId);

                    // Both normalized values are computed before the result object exists, so an
                    // exception in either leaves speedTestResult null rather than half filled.
                    int normalizedDownloadSpeed = getNormalizedDownloadSpeed(lastDownloadTestResponse.getData());
                    int normalizedUploadSpeed = getNormalizedUploadSpeed(lastUploadTestResponse.getData());
                    
                    speedTestResult = new SpeedTestResult();
                    speedTestResult.setDownloadURL(lastDownloadTestResponse.getData().getRequest().getUrl());
                    // Raw download throughput; the normalized figure set below can be higher than
                    // this but never lower.
                    speedTestResult.setDownloadSpeed(lastDownloadTestResponse.getData().getDownloadTputKbps());
                    speedTestResult.setDownloadLatency(lastDownloadTestResponse.getData().getConnectTimeMs());
                    speedTestResult.setDownloadWanTputKbps(lastDownloadTestResponse.getData().getWanTputKbps());
                    speedTestResult.setNormalizedDownloadSpeed(normalizedDownloadSpeed);
                    speedTestResult.setDownloadWanTputKbpsSamples(lastDownloadTestResponse.getData().getWanTputKbpsSamplesList());

                    speedTestResult.setUploadURL(lastUploadTestResponse.getData().getRequest().getUrl());
                    // The agent's upload throughput; the normalized upload figure is built from
                    // server or WAN samples and the server throughput, so neither value bounds the
                    // other.
                    speedTestResult.setUploadSpeed(lastUploadTestResponse.getData().getUploadTputKbps());
                    speedTestResult.setUploadLatency(lastUploadTestResponse.getData().getConnectTimeMs());
                    speedTestResult.setUploadWanTputKbps(lastUploadTestResponse.getData().getWanTputKbps());
                    speedTestResult.setUploadWanTputKbpsSamples(lastUploadTestResponse.getData().getWanTputKbpsSamplesList());

                    speedTestResult.setUploadServerTputKbpsSamples(lastUploadTestResponse.getData().getServerTputKbpsSamplesList());
                    speedTestResult.setUploadServerTputKbps(lastUploadTestResponse.getData().getServerTputKbps());
                    speedTestResult.setNormalizedUploadSpeed(normalizedUploadSpeed);
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get speed test info. Runtime exception in client-sdk " + t);
        }
        return speedTestResult;
    }

    /**
     * This is a blocking method, use only outside the main thread
     */
    public UploadSpeedTestResult getLastUploadSpeedTestResult() {
        // Reads the agent's stored last upload result without running a test and copies four
        // fields; no normalization is applied here.
        UploadSpeedTestResult uploadSpeedTestResult = null;
        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    SpeedTest.GetLastUploadTestResponse lastUploadTestResponse = wifiServiceManager.getCachedUploadTestResponse(deviceId);
                    uploadSpeedTestResult = new UploadSpeedTestResult();
                    uploadSpeedTestResult.setUploadTputKbps(lastUploadTestResponse.getData().getUploadTputKbps());
                    uploadSpeedTestResult.setConnectTimeMs(lastUploadTestResponse.getData().getConnectTimeMs());
                    uploadSpeedTestResult.setWanTputKbps(lastUploadTestResponse.getData().getWanTputKbps());
                    uploadSpeedTestResult.setWanTputKbpsSamples(lastUploadTestResponse.getData().getWanTputKbpsSamplesList());
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get speed test info. Runtime exception in client-sdk " + t);
        }
        return uploadSpeedTestResult;
    }

    /**
     * Asks the agent on every call and caches nothing, unlike getRouterSystemInfo; the host is
     * read only for the log line, though reading it may cache the ip.
     */
    public RouterInfo getRouterInfo() {
        RouterInfo routerInfo = null;
        String host = getWifiIpAddress();
        try {
            WifiServiceManager wifiServiceManager = getWifiServiceManager();
            if(wifiServiceManager != null) {
                routerInfo = wifiServiceManager.getRouterInfo();
                if (routerInfo == null) {
                    BaseCloudcheckLogger.error(TAG, "Unable to get router/device info from client sdk. | host: " + host);
                }
            }
        } catch (Throwable t) {
            BaseCloudcheckLogger.error(TAG, "Unable to get router/device info. Runtime exception in client-sdk " + t);
        }
        return routerInfo;
    }
    
    /**
     * Unlike most getters there is no try/catch, so an exception from getSystemInformation reaches
     * the caller. The model is null when there is no cached client, no response, no boot-up data
     * or no model name.
     */
    public String getRouterModel() {

        String routerModel = null;

        // Without a cached service manager (none created yet, or after cleanCache) the model
        // stays null.
        WifiServiceManager wifiServiceManager = getWifiServiceManager();
        final SystemManager.GetSystemInformationResponse systemInformationResponse = wifiServiceManager != null ? wifiServiceManager.getSystemInformation() : null;

        if (systemInformationResponse != null) {
            final SystemManager.BootUpData bootUpData = systemInformationResponse.getBootUpData();
            // hasModelName tells an unset field from a set one, so an unset field leaves the model
            // null.
            if (bootUpData != null && bootUpData.hasModelName()) {
                routerModel = bootUpData.getModelName();
            }
        }
        return routerModel;
    }
    
    /**
     * @return the system information of the router
     */
    public WifiDeviceSystemInfo getRouterSystemInfo() {
        // Served from slot KEY_WIFIDEVICE_SYSTEM_INFO when present. A failed build is never cached, so the agent is asked
        // again on the next call.
        WifiDeviceSystemInfo wifiDeviceSystemInfo = (WifiDeviceSystemInfo) mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_SYSTEM_INFO);
        if(wifiDeviceSystemInfo == null) {            
            String host = getWifiIpAddress();
            try {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if(wifiServiceManager != null) {
                    // One RouterInfo call supplies every field; the router id stored here comes
                    // from RouterInfo, not from getWifiDeviceId.
                    RouterInfo routerInfo = wifiServiceManager.getRouterInfo();
                    if (routerInfo != null) {
                        wifiDeviceSystemInfo = new WifiDeviceSystemInfo();
                        wifiDeviceSystemInfo.setMacAddress(routerInfo.getLanMacAddress());
                        wifiDeviceSystemInfo.setModel(routerInfo.getModelName());
                        // Add ssids to the device information.
                        for(InterfaceInfo ssidInterfaceInfo: routerInfo.getSsidMap().values()) {
                            // Keyed by each entry's interface name with its SSID as the value; the
                            // ssid map's own keys are not used.
                            wifiDeviceSystemInfo.addConnectionBandToSsid(ssidInterfaceInfo.getName(), ssidInterfaceInfo.getSsid());
                        }
                        for(WifiManager.ProfileInterface wifiInterfaceProfile: routerInfo.getInterfaces()) {
                            // Profiles without an interface value are skipped because the key is
                            // the enum constant's name().
                            if(wifiInterfaceProfile.getInterface() != null) {
                                wifiDeviceSystemInfo.addInterfaceProfile(wifiInterfaceProfile.getInterface().name(), wifiInterfaceProfile);
                            }
                        }
                        wifiDeviceSystemInfo.setRouterId(routerInfo.getWifiDeviceId());
                        wifiDeviceSystemInfo.setMode(routerInfo.getRouterMode());
                        wifiDeviceSystemInfo.setUptime(routerInfo.getUptimeInSeconds());
                        wifiDeviceSystemInfo.setCPEFirmwareVersion(routerInfo.getCpeFirmwareVersion());
                        wifiDeviceSystemInfo.setCurrentSoftwareVersion(routerInfo.getCurrentSoftwareVersion());
                        wifiDeviceSystemInfo.setServerHost(routerInfo.getServerHost());
                        wifiDeviceSystemInfo.setServerPort(routerInfo.getServerPort());
                        BaseCloudcheckLogger.debug(TAG, "Returned a non cached router system info | " + wifiDeviceSystemInfo);
                        // put the new created object in the cache
                        mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_SYSTEM_INFO, wifiDeviceSystemInfo);
                        // Set only here and only after a successful build; it is half of what
                        // isIsWifiDeviceManagerInitialized checks.
                        mRouterSystemInfoReady = true;
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to get router/device system info from client sdk. | host: " + host);
                    }
                }
            } catch (Throwable t) {
                BaseCloudcheckLogger.error(TAG, "Unable to get router/device system info. Runtime exception in client-sdk " + t);
            }
        }
        return wifiDeviceSystemInfo;
    }    

    /**
     * Derived from the agent's stored last download result rather than a new test; sets
     * mWanInfoReady on success and returns null when the id, the client or the agent call fails.
     */
    public WANInfo getWanInfo()
    {
        WANInfo wanInfo = null;
        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    SpeedTest.GetLastDownloadTestResponse lastDownloadTestResponse = wifiServiceManager.getCachedDownloadTestResponse(deviceId);
                    
                    // Take the greater value between the max WAN throughput and the download throughput.
                    int downlinkSpeed = Math.max(lastDownloadTestResponse.getData()
                                                                         .getMaxWanTputKbps(),
                                                                         lastDownloadTestResponse
                                                                                 .getData()
                                                                                 .getDownloadTputKbps()
                                        );
                    
                    // The first value is the current time in milliseconds minus lastUpdate × 1000;
                    // for example, lastUpdate 30 gives a value 30000 ms below now.
                    wanInfo = new WANInfo(System.currentTimeMillis() - (lastDownloadTestResponse.getLastUpdate() * 1000),
                            downlinkSpeed);

                    mWanInfoReady = true;
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get wan info. Runtime exception in client-sdk " + t);
        }
        return wanInfo;
    }
    
    /**
     * @return the identifier of the device
     */
    public String getWifiDeviceId() {
        // The central lookup used by most operations. A cached id wins; otherwise the cached
        // client is used, or a new one is built through createWifiServiceManager, and the agent is
        // asked. Only a non-null id is cached and sets mWifiDeviceIdReady; failures return null
        // and are never thrown.
        String deviceId = null;
        try {
            deviceId = (String)mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_ID);
            if (deviceId == null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager == null) {
                    // Besides resetWithIP this is the only place that builds a client. The return
                    // value is ignored and the cache is read again, so a failed build leaves
                    // wifiServiceManager null.
                    createWifiServiceManager();
                    wifiServiceManager = getWifiServiceManager();

                }
                if (wifiServiceManager != null) {
                    deviceId = wifiServiceManager.getWifiDeviceId();
                    // check that the device id is not null too
                    if (deviceId != null) {
                        BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi device id | " + deviceId);
                        // Once cached, later calls skip the agent until the slot is removed by
                        // removeDeviceId or replaced through updateDeviceId.
                        mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_ID, deviceId);
                        mWifiDeviceIdReady = true;
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id from client sdk. | host: " + getWifiIpAddress());
                    }
                }
            } else {
                BaseCloudcheckLogger.debug(TAG,"Returning a cached wifi device id for a custom BSSID if it was previously set");
            }
        } catch (Throwable t) {
            BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. Runtime exception in client-sdk " + t);
        }
        
        return deviceId;
    }

    /**
     * Answered by the installation utility; nothing from it is cached in this class.
     */
    public WifiDeviceModel getWifiDeviceModel() {
        return mAgentIntallationUtility.getWifiDeviceModel();
    }

    public WifiDeviceTypeResponse getWifiDeviceType() {
        return mAgentIntallationUtility.getWifiDeviceType();
    }
    
    /**
     * Returns the wifi device ip address, taken from the cache or else from the ip manager.
     */
    public String getWifiIpAddress() {
        // search in the cache if the wifi ip address is already there
        String cachedWifiIpAddress = (String)mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_IP);
        // A null ip from the ip manager is not cached, so the ip manager is asked again on the
        // next call.
        if (cachedWifiIpAddress == null) {
            // Consulted only when nothing is cached, so once an ip is stored later changes in
            // mWifiIpManager are not seen until resetWithIP or updateDeviceIp replaces the slot.
            cachedWifiIpAddress = mWifiIpManager.getIp();
            if(cachedWifiIpAddress != null ) {
                BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi ip address | " + cachedWifiIpAddress);
                // put the new created object in the cache
                mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_IP, cachedWifiIpAddress);
            }
        }
        return cachedWifiIpAddress;
    }
    
    /**
     * Get the wifi device lan mac address.
     * It is a blocking method avoid calling on the main thread
     * @return The mac of the wifi device (upper case string)
     */
    public String getWifiMacAddress() {
        // Prefers the cached router mac; the private overload does the lookup when nothing is
        // cached.
        return getWifiMacAddress(false);
    }
    
    /**
     * Only reads slot KEY_WIFI_SERVICE_MAN and never creates a manager. It is null after cleanCache until
     * createWifiServiceManager runs, through getWifiDeviceId, init or resetWithIP.
     */
    WifiServiceManager getWifiServiceManager() {
        // try getting the instance from cache
        WifiServiceManager wifiServiceManager = (WifiServiceManager)mCache.get(WifiDeviceCache.KEY_WIFI_SERVICE_MAN);
        if (wifiServiceManager == null) {
            BaseCloudcheckLogger.error(TAG, "There is no wifi service manager in the cache.");
        }
        return wifiServiceManager;
    }

    public Map<String, ConnectedDeviceSummary> getWifiStationDevices()
    {
        // Returns the agent's connected-device map as received, without copying it into a new map;
        // null on any failure.
        Map<String, ConnectedDeviceSummary> hostNameConnectedDevicesMap = null;

        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    hostNameConnectedDevicesMap = wifiServiceManager.getConnectedDeviceWithCachedData(deviceId);
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get speed test info. Runtime exception in client-sdk " + t);
        }
        return hostNameConnectedDevicesMap;
    }

   
    /**
     * Warms the cache: the device id lookup also caches the ip and builds the service client if
     * needed. Router system info is not fetched, so mRouterSystemInfoReady stays false until
     * getRouterSystemInfo succeeds.
     */
    public void init() {
        BaseCloudcheckLogger.debug(TAG, "Initialize internal state.");
        getWifiDeviceId();
    }

    public boolean isAdminCredentialCorrect(String username, String password) throws WifiDeviceAgentNotPresentException {
        boolean isCorrect = false;
        try {
            WifiServiceManager wifiServiceManager = getWifiServiceManager();
            if (wifiServiceManager != null) {
                // The id is required only as a precondition; it is not passed to the credential
                // check.
                String deviceId = getWifiDeviceId();
                if (deviceId != null) {
                    isCorrect = wifiServiceManager.isAdminCredentialCorrect(username, password);
                } else {
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                }
            }
        } catch (AgentUnreachableException e) {
            BaseCloudcheckLogger.error(TAG, "Unable verify admin credentials, wifi agent is unreachable | ");
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable verify admin credentials. Runtime exception in client-sdk " + t);
        }
        return isCorrect;
    }

    public IsPrebundledAgentPresentResult isAgentPrebundled(String ajUsername, String ajPassword)
    {
        // May be null when no client is cached or the agent reports no model; the utility receives
        // it as is.
        String routerModel = getRouterModel();
        return mWifiDevicePrebundledAgentUtility.isAgentPrebundled(ajUsername, ajPassword, routerModel);
    }
    
    /**
     * This is a blocking method, use only outside the main thread
     * @return true only if the agent is present and reachable
     */
    public boolean isAgentPresent() {
        return mWifiDeviceAgentPresentCheckerUtility.isAgentPresent();
    }

    /**
     * Needs only a cached client, not the device id; without a client the answer is false, and an
     * unreachable agent is the only failure raised to the caller.
     */
    public boolean isDataCollectionConsentAllowed() throws WifiDeviceAgentNotPresentException {
        
        boolean isDataCollectionConsentPresent = false;
        
        try {
            WifiServiceManager wifiServiceManager = getWifiServiceManager();
            if (wifiServiceManager != null) {
                isDataCollectionConsentPresent = wifiServiceManager.isDataCollectionConsentPresent();
            }
        } catch (AgentUnreachableException e) {
            BaseCloudcheckLogger.error(TAG, "Unable to check if data collection consent is present, wifi agent is unreachable.");
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to check data collection consent. Runtime exception in client-sdk " + t);
        }
        
        return isDataCollectionConsentPresent;
    }
    
    /**
     * Checks if the managatatory informations for the device manager was retrieved
     * 
     * @return True if the device id retrieved correctly false if either the device id or router info were not retrieved.
     *         The return value only indicates if the call to {@link #getWifiDeviceId()} and
     *         {@link #getRouterSystemInfo()} were retrieved correctly.
     */
    public boolean isIsWifiDeviceManagerInitialized() {
        // Each flag is set only when its value came from the agent; updateDeviceId does not set
        // the id flag, and nothing in this class sets either flag back to false.
        return mWifiDeviceIdReady && mRouterSystemInfoReady;
    }

    public boolean launchAgent(String ajUsername) {
        return mAgentIntallationUtility.launchAgent(ajUsername);
    }
    
    public LoginWifiDeviceResult loginWithRouter(String username, String password) {
        return mAgentIntallationUtility.loginWithRouter(username, password);
    }

    /**
     * A notification of network change will clean the cache. The next time data is requested from the 
     * device manager the cache entry will be null and the device sdk will refresh it.
     */
    public void notifyNetworkChange() {
        // clean any cached content
        cleanCache();
    }

    /**
     * Perform a reboot of the router.
     */
    public boolean rebootWifiDevice() throws WifiDeviceAgentNotPresentException {
        // Returns the agent's answer; false when no client is cached (none is created, since the
        // client is checked before the id), when the id is missing, or on any failure other than
        // an unreachable agent.
        boolean isDone = false;
        try {
            WifiServiceManager wifiServiceManager = getWifiServiceManager();
            if (wifiServiceManager != null) {
                String deviceId = getWifiDeviceId();
                if (deviceId != null) {
                     isDone = wifiServiceManager.rebootRouter(deviceId);
                } else {
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                }
            }
        } catch (AgentUnreachableException e) {
            BaseCloudcheckLogger.error(TAG, "Unable reboot router, wifi agent is unreachable | ");
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to reboot device. Runtime exception in client-sdk " + t);
        }
        return isDone;
    }

    /**
     * Clean the cached device id. Use only if you know that the during the lifecycle of the application you are changing the router WIFI.
     * This might be also the case of both router in WDS
     */
    public void removeDeviceId() {
        // Only the id slot is removed; the client, ip, mac and system info stay, so the next
        // getWifiDeviceId asks the same client for a fresh id.
        mCache.remove(WifiDeviceCache.KEY_WIFIDEVICE_ID);
    }
    
    /**
     * Requests a connection to the connected agent.
     * @return TRUE if the request is successful otherwise FALSE
     */
    public boolean requestConnection() {
        // Unlike the other agent actions, an unreachable agent is not rethrown here; it ends in
        // the Throwable catch as false.
        boolean isSuccessful =  false;
        try {
            WifiServiceManager wifiServiceManager = getWifiServiceManager();
            if (wifiServiceManager != null) {
                String deviceId = getWifiDeviceId();
                if (deviceId != null) {
                    isSuccessful = wifiServiceManager.requestConnection(deviceId);
                } else {
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to request connection. Runtime exception in client-sdk " + t);
        }
        return isSuccessful;
    }

    /**
     * Reset the cache content with ip address parameter
     * @param ip
     */
    public void resetWithIP(String ip) {
        // Points the cache at a new ip and builds a client for it right away. The cached id, mac
        // and system info are left as they are, so they can still describe the previous router
        // until removed or replaced.
        BaseCloudcheckLogger.debug(TAG, "Reset with ip " + ip);
        // UPDATE the ip only if it is different
        String oldIp = (String)mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_IP);
        if(oldIp == null || !oldIp.equals(ip)) {
            mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_IP, ip);        
        }
        // Runs unconditionally, so a client is rebuilt even when the ip did not change; if the
        // build fails the previous client stays cached.
        createWifiServiceManager();
    }

    /**
     * Asks the agent to re-establish the link of hostMacAddress within 8 seconds, then rewrites
     * the agent's status from what this side can see. Returns null when there is no client, no id,
     * a null agent result, or an exception other than an unreachable agent before the result is
     * set.
     */
    public ReEstablishLinkResult restablishLink(Context context, String hostMacAddress) throws WifiDeviceAgentNotPresentException {
        ReEstablishLinkResult result = null;
        try {
            WifiServiceManager wifiServiceManager = getWifiServiceManager();
            if (wifiServiceManager != null) {
                String deviceId = getWifiDeviceId();
                if (deviceId != null) {
                	// The router mac and SSID are taken before the agent call so the values read
                	// after the wait can be compared with them; this first read may come from the
                	// cache.
                	String wifiDeviceMacAddressLocal = getWifiMacAddress();
                	final String currentSSIDLocal = BaseNetworkUtils.getWifiConnectedInterfaceSsid(context);
                    result = wifiServiceManager.reEstablishLink(deviceId, hostMacAddress, RESTABLISH_LINK_TIMEOUT_IN_MILLIS / 1000);
                    if(result != null) {
                        // Returned untouched so the caller sees that the agent is busy; none of
                        // the status rewriting below applies.
                        if(result.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.ANOTHER_ACTION_IN_PROGRESS) {
                            return result;
                        }
                        // Missing original device info, or a missing mac on it, both end as
                        // DEVICE_NOT_CONNECTED.
                        LanManager.Device currentDeviceInfo = result.getOriginalDeviceInfo();
                        if(currentDeviceInfo != null) {
                            String currentMacAddress = currentDeviceInfo.getMacAddr();
                            if (currentMacAddress != null) {
                                // check if the target is this device
                                if (hostMacAddress.equalsIgnoreCase(BaseNetworkUtils.getMyMacAddress()) && currentMacAddress.equalsIgnoreCase(hostMacAddress)) {
                                    // The agent reporting NOT_CONNECT_BACK with neither
                                    // connectivity data nor current device info is the only case
                                    // rechecked; any other status for this phone becomes SUCCESS.
                                    if (result.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK && result.getConnectivityData() == null && result.getCurrentDeviceInfo() == null) {
                                        // Wait for the router to be back
                                        allowTimeForWifiDeviceToBeUpdated();
                                        // The forced read bypasses the cached router mac, so a
                                        // fresh post-action lookup is compared with the value
                                        // captured earlier.
                                        String wifiDeviceMacAddressAfterRestablish = getWifiMacAddress(true);
                                        final String currentSSIDAfterRestablish = BaseNetworkUtils.getWifiConnectedInterfaceSsid(context);
                                        boolean isWifiDeviceBackWithSameMacAddress = wifiDeviceMacAddressAfterRestablish.equalsIgnoreCase(wifiDeviceMacAddressLocal);
                                        // The same SSID string counts as the same band; for
                                        // example, an unchanged mac with a changed SSID gives
                                        // CONNECT_BACK_TO_DIFFERENT_BAND.
                                        boolean backOnSameBandSSID = currentSSIDAfterRestablish.equalsIgnoreCase(currentSSIDLocal);
                                        // CASE 1: The router is not back
                                        if(!isWifiDeviceBackWithSameMacAddress) {
                                            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK);
                                        }
                                        // CASE 2: The router is back on a different band
                                        else if(isWifiDeviceBackWithSameMacAddress && !backOnSameBandSSID) {
                                            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.CONNECT_BACK_TO_DIFFERENT_BAND);
                                        }
                                        // CASE 3: The router is back on the same band
                                        else {
                                            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.SUCCESS);
                                        }
                                    } else {
                                        result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.SUCCESS);
                                    }
                                } else  {
                                    // Target is another station: the agent's NOT_CONNECT_BACK is
                                    // kept only when it also sent no connectivity data and no
                                    // current info; any other outcome is reported as SUCCESS.
                                    if(currentMacAddress.equalsIgnoreCase(hostMacAddress)) {
                                        if (result.getStatus() == ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK && result.getConnectivityData() == null && result.getCurrentDeviceInfo() == null) {
                                            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.NOT_CONNECT_BACK);
                                        } else {
                                            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.SUCCESS);
                                        }
                                    } else {
                                        // The agent's record carries a different mac from the one
                                        // requested; this is still reported as SUCCESS.
                                        result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.SUCCESS);
                                    }
                                }
                            } else {
                                result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.DEVICE_NOT_CONNECTED);
                            }
                        } else {
                            result.setStatus(ReEstablishLinkResult.ReEstablishLinkStatus.DEVICE_NOT_CONNECTED);
                        }
                    } else {
                       BaseCloudcheckLogger.error(TAG, "Unable to reestablish link. The client sdk returned null object");
                    }
                } else {
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                }
            }
        } catch (AgentUnreachableException e) {
            BaseCloudcheckLogger.error(TAG,"Unable to reestablish link, agent is unreachable.");
            // Rethrown as this package's own exception; other failures return whatever result was
            // assigned so far, which may be null or the agent's unrewritten result.
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG,"Unable to reestablish link. Runtime exception in client-sdk " + t.toString());
        }
        return result;
    }
   

    /**
     * Same shape as restablishLink, for a WiFi driver restart with an 8-second limit, but with
     * narrower rewrites: there is no busy-status shortcut, and statuses outside the rechecked
     * cases are left as the agent reported them.
     */
    public RestartWiFiDriverResult restartWifi(Context context, String hostMacAddress) throws WifiDeviceAgentNotPresentException {
        RestartWiFiDriverResult result = null;
        try {
            WifiServiceManager wifiServiceManager = getWifiServiceManager();
            if (wifiServiceManager != null) {
                String deviceId = getWifiDeviceId();
                if (deviceId != null) {
                	String wifiDeviceMacAddressLocal = getWifiMacAddress();
                	final String currentSSIDLocal = BaseNetworkUtils.getWifiConnectedInterfaceSsid(context);
                    result = wifiServiceManager.restartWiFiDriver(deviceId, hostMacAddress, RESTART_WIFI_DRIVER_TIMEOUT_IN_MILLIS / 1000);
                    if(result != null) {
                        LanManager.Device currentDeviceInfo = result.getOriginalDeviceInfo();
                        if (currentDeviceInfo != null) {
                            String currentMacAddress = currentDeviceInfo.getMacAddr();
                            if (currentMacAddress != null) {
                                // check if the target is this device
                                if (hostMacAddress.equalsIgnoreCase(BaseNetworkUtils.getMyMacAddress()) && currentMacAddress.equalsIgnoreCase(hostMacAddress)) {
                                    // Only NOT_CONNECT_BACK without current device info is
                                    // rechecked; connectivity data plays no part here, unlike
                                    // restablishLink.
                                    if (result.getStatus() == RestartWiFiDriverResult.RestartWiFiDriverStatus.NOT_CONNECT_BACK && result.getCurrentDeviceInfo() == null) {
                                        // Wait for the router to be back
                                        allowTimeForWifiDeviceToBeUpdated();
                                        final String wifiDeviceMacAddressAfterRestart = getWifiMacAddress(true);
                                        final String currentSSIDAfterRestart = BaseNetworkUtils.getWifiConnectedInterfaceSsid(context);    
                                        boolean wifiDeviceBackWithSameMacAddress = wifiDeviceMacAddressAfterRestart.equalsIgnoreCase(wifiDeviceMacAddressLocal);
                                        // Already includes the mac check, so the branches below
                                        // split on the mac match first and the SSID second: same
                                        // mac and same SSID gives SUCCESS, same mac and another
                                        // SSID gives CONNECT_BACK_TO_DIFFERENT_BAND, a different
                                        // mac gives NOT_CONNECT_BACK.
                                        boolean serversBackOnSameBandSSID = wifiDeviceBackWithSameMacAddress && currentSSIDAfterRestart.equalsIgnoreCase(currentSSIDLocal);
                                        if(wifiDeviceBackWithSameMacAddress && serversBackOnSameBandSSID) {
                                            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.SUCCESS);
                                        } else if(wifiDeviceBackWithSameMacAddress && !serversBackOnSameBandSSID) {
                                            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.CONNECT_BACK_TO_DIFFERENT_BAND);
                                        } else if(!wifiDeviceBackWithSameMacAddress) {
                                            // Wifi device not back with the same mac address
                                            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.NOT_CONNECT_BACK);
                                        }
                                    }
                                } else {
                                    // For another station, the agent's NOT_CONNECT_BACK without
                                    // current info is reported as DEVICE_NOT_CONNECTED instead;
                                    // every other status passes through unchanged.
                                    if (currentMacAddress.equalsIgnoreCase(hostMacAddress)) {
                                        if (result.getStatus() == RestartWiFiDriverResult.RestartWiFiDriverStatus.NOT_CONNECT_BACK && result.getCurrentDeviceInfo() == null) {
                                            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED);
                                        }
                                    }
                                }
                            } else {
                                result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED);
                            }
                        } else {
                            result.setStatus(RestartWiFiDriverResult.RestartWiFiDriverStatus.DEVICE_NOT_CONNECTED);
                        }
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to restart WiFi driver. The client sdk returned null object");
                    }
                } else {
                    BaseCloudcheckLogger.debug(TAG, "Unable to get router/device id. The client sdk returned a null object.");
                }
            }
        } catch (AgentUnreachableException e) {
            BaseCloudcheckLogger.error(TAG, "Unable restart wifi driver, wifi agent is unreachable | " + hostMacAddress);
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to restart wifi. Runtime exception in client-sdk " + t);
        }
        return result;
    }
    
    /**
     * This is a blocking method, use only outside the main thread
     */
    public DownloadSpeedTestResult runDownloadSpeedTest(String ipAddress, int port, boolean isRealtime) {
        // Runs a download test on the router, either the agent's real-time test or one against
        // ipAddress and port, with up to three attempts four seconds apart, then copies the data
        // and a normalized speed into a result. errorType is -1 when the final attempt had no
        // error, the agent's error number when it had one, or the mapped exception type when
        // something throws.
        DownloadSpeedTestResult downloadSpeedTestResult = null;
        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    boolean speedTestSuccess = false;
                    int retryCounter = 0;
                    SpeedTest.DownloadTestData downloadTestData = null;
                    // Trace: attempts 1, 2 and 3 each fail and raise retryCounter to 1, 2 and 3,
                    // each followed by a 4000 ms sleep, so the loop ends after three attempts and
                    // about 12 s of waiting; a success on any attempt stops it with no sleep.
                    do
                    {
                        BaseCloudcheckLogger.debug("runDownloadSpeedTest: Try " + retryCounter);

                        try 
                        {
                            if (isRealtime)
                            {
                                   downloadTestData = wifiServiceManager.runRealTimeDownloadTest(deviceId);
                            }
                            else 
                            {
                                   downloadTestData = wifiServiceManager.runDownloadTest(deviceId, ipAddress, port);
                            }
                            // A response carrying an error counts as a failed attempt, just like a
                            // null response or an exception.
                            if(downloadTestData != null && !downloadTestData.hasError())
                            {
                                speedTestSuccess = true;
                            }
                            else
                            {
                                retryCounter++;
                            }
                        }
                        catch(Exception exc)
                        {
                            BaseCloudcheckLogger.error("runDownloadSpeedTest: Try " + retryCounter + "FAILED. Error: " + exc.getMessage());
                            retryCounter++;
                        }
                       
                        if(!speedTestSuccess)
                        {
                            try {
                                Thread.sleep(4000);
                            } catch (InterruptedException e) {
                                BaseCloudcheckLogger.error("Unable to wait for a retry in Upload speed test | " + e.getMessage());
                            }
                        }
                    }
                    while(!speedTestSuccess && retryCounter < 3);
                    
                    // Uses the data from the last attempt, which may still carry an error;
                    // normalization and copying run regardless, and the error is reported through
                    // errorType below.
                    int normalizedDownloadSpeed = getNormalizedDownloadSpeed(downloadTestData);
                    
                    downloadSpeedTestResult = new DownloadSpeedTestResult();
                    
                    final DownloadRequest downloadRequest = new DownloadRequest();
                    downloadRequest.setUrl(downloadTestData.getRequest().getUrl());
                    downloadRequest.setTimeout(downloadTestData.getRequest().getTimeout());
                    downloadRequest.setUserAgent(downloadTestData.getRequest().getUserAgent());
                    downloadRequest.setDiscardStartMs(downloadTestData.getRequest().getDiscardStartMs());
                    downloadRequest.setRxBuffer(downloadTestData.getRequest().getRxBuffer());
                    downloadRequest.setSamplingIntervalMs(downloadTestData.getRequest().getSamplingIntervalMs());
                    downloadRequest.setCcServer(downloadTestData.getRequest().getCcServer());
                    downloadSpeedTestResult.setRequest(downloadRequest);

                    downloadSpeedTestResult.setPrimaryIp(downloadTestData.getPrimaryIp());
                    downloadSpeedTestResult.setDownloadTputKbps(downloadTestData.getDownloadTputKbps());
                    downloadSpeedTestResult.setWanTputKbps(downloadTestData.getWanTputKbps());
                    downloadSpeedTestResult.setWanInterface(downloadTestData.getWanInterface());
                    downloadSpeedTestResult.setWanGatewayIp(downloadTestData.getWanGatewayIp());
                    downloadSpeedTestResult.setConnectTimeMs(downloadTestData.getConnectTimeMs());
                    downloadSpeedTestResult.setStartTransferTimeMs(downloadTestData.getStartTransferTimeMs());
                    downloadSpeedTestResult.setTotalTimeMs(downloadTestData.getTotalTimeMs());
                    downloadSpeedTestResult.setMaxWanTputKbps(downloadTestData.getMaxWanTputKbps());
                    downloadSpeedTestResult.setWanTputKbpsSamples(downloadTestData.getWanTputKbpsSamplesList());
                    downloadSpeedTestResult.setPassiveUploadTputKbps(downloadTestData.getPassiveUploadTputKbps());
                    downloadSpeedTestResult.setCpuUsage(downloadTestData.getCpuUsage());
                    // in seconds format
                    downloadSpeedTestResult.setTimestamp(System.currentTimeMillis()/1000);
                    downloadSpeedTestResult.setNormalizedDownloadSpeed(normalizedDownloadSpeed);
                    
                    if(downloadTestData.hasError())
                    {
                        downloadSpeedTestResult.setErrorType(downloadTestData.getError().getNumber());
                        // Only real-time failures trigger a latency test here; the catch below
                        // triggers one for any throw.
                        if(isRealtime)
                            triggerLatencyTest();
                    }
                    else
                    {
                        // -1 marks success, keeping it apart from 0, which getErrorType uses for
                        // an unrecognised exception.
                        downloadSpeedTestResult.setErrorType(-1);
                    }
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get speed test info. Runtime exception in client-sdk " + t);
            // Triggered before the error result is built; triggerLatencyTest swallows its own
            // failures, so it cannot replace the exception being handled.
            triggerLatencyTest();
            // Replaces any partly built result with a fresh one holding only the error type; for
            // example, an AgentUnreachableException maps to
            // CLIENT_SDK_EXCEPTION_AGENT_UNREACHABLE.
            int errorType = getErrorType(t);
            if(errorType >= 0) {
                downloadSpeedTestResult = new DownloadSpeedTestResult();
                downloadSpeedTestResult.setErrorType(errorType);
            }
        }
        return downloadSpeedTestResult;
    }
    
    /**
     * Runs a single download and then a single upload against the same ip and port, with no
     * retries, no error type and no latency trigger. Both URL fields hold ipAddress itself rather
     * than the URL the agent reports.
     */
    public SpeedTestResult runSpeedTest(String ipAddress, int port) {
        SpeedTestResult speedTestResult = null;
        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    SpeedTest.DownloadTestData downloadTestData = wifiServiceManager.runDownloadTest(deviceId, ipAddress, port);
                    SpeedTest.UploadTestData uploadTestData = wifiServiceManager.runUploadTest(deviceId, ipAddress,
                            port);
                    
                    int normalizedDownloadSpeed = getNormalizedDownloadSpeed(downloadTestData);
                    int normalizedUploadSpeed = getNormalizedUploadSpeed(uploadTestData);
                    
                    speedTestResult = new SpeedTestResult();
                    speedTestResult.setDownloadURL(ipAddress);
                    speedTestResult.setDownloadSpeed(downloadTestData.getDownloadTputKbps());
                    speedTestResult.setDownloadWanTputKbps(downloadTestData.getWanTputKbps());
                    speedTestResult.setDownloadWanTputKbpsSamples(downloadTestData.getWanTputKbpsSamplesList());
                    speedTestResult.setNormalizedDownloadSpeed(normalizedDownloadSpeed);
                    speedTestResult.setDownloadLatency(downloadTestData.getConnectTimeMs());

                    speedTestResult.setUploadURL(ipAddress);
                    speedTestResult.setUploadSpeed(uploadTestData.getUploadTputKbps());
                    speedTestResult.setUploadWanTputKbps(uploadTestData.getWanTputKbps());
                    speedTestResult.setUploadWanTputKbpsSamples(uploadTestData.getWanTputKbpsSamplesList());
                    speedTestResult.setUploadServerTputKbps(uploadTestData.getServerTputKbps());
                    speedTestResult.setUploadServerTputKbpsSamples(uploadTestData.getServerTputKbpsSamplesList());
                    speedTestResult.setNormalizedUploadSpeed(normalizedUploadSpeed);
                    speedTestResult.setUploadLatency(uploadTestData.getConnectTimeMs());
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get speed test info. Runtime exception in client-sdk " + t);
        }
        return speedTestResult;
    }
    
    /**
     * Same flow as runDownloadSpeedTest for upload, with url and port passed to the agent when the
     * test is not real-time.
     */
    public UploadSpeedTestResult runUploadSpeedTest(String url, int port, boolean isRealtime) {
        UploadSpeedTestResult uploadSpeedTestResult = null;
        try {
            String deviceId = getWifiDeviceId();
            if (deviceId != null) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {

                    boolean speedTestSuccess = false;
                    int retryCounter = 0;
                    SpeedTest.UploadTestData uploadTestData = null;
                    // The loop condition is retryCounter <= 3, so up to four attempts run, one
                    // more than the download loop, each failure followed by a 4000 ms sleep.
                    do
                    {
                        BaseCloudcheckLogger.debug("runUploadSpeedTest: Try " + retryCounter);

                        try
                        {
                            if (isRealtime)
                            {
                               uploadTestData = wifiServiceManager.runRealTimeUploadTest(deviceId);
                            }
                            else 
                            {
                               uploadTestData = wifiServiceManager.runUploadTest(deviceId, url, port);
                            }
                            if(uploadTestData != null && !uploadTestData.hasError())
                            {
                                speedTestSuccess = true;
                            }
                            else
                            {
                                retryCounter++;
                            }
                        }
                        catch (Exception e)
                        {
                            BaseCloudcheckLogger.error("runUploadSpeedTest: Try " + retryCounter + "FAILED. Error: " + e.getMessage());
                            retryCounter++;
                        }

                        if(!speedTestSuccess)
                        {
                            try {
                                Thread.sleep(4000);
                            } catch (InterruptedException e) {
                                BaseCloudcheckLogger.error("Unable to wait for a retry in Upload speed test | " + e.getMessage());
                            }
                        }
                    }
                    while(!speedTestSuccess && retryCounter <= 3);
                    
                    // Normalized from the last attempt's data, even if that attempt carried an
                    // error.
                    int normalizedUploadSpeed = getNormalizedUploadSpeed(uploadTestData);
                    
                    uploadSpeedTestResult = new UploadSpeedTestResult();
                    
                    UploadRequest uploadRequest = new UploadRequest();
                    uploadRequest.setUrl(uploadTestData.getRequest().getUrl());
                    uploadRequest.setTimeout(uploadTestData.getRequest().getTimeout());
                    uploadRequest.setDiscardStartMs(uploadTestData.getRequest().getDiscardStartMs());
                    uploadRequest.setTxBuffer(uploadTestData.getRequest().getTxBuffer());
                    uploadRequest.setSamplingIntervalMs(uploadTestData.getRequest().getSamplingIntervalMs());
                    uploadRequest.setCcServer(uploadTestData.getRequest().getCcServer());
                    uploadSpeedTestResult.setRequest(uploadRequest);

                    uploadSpeedTestResult.setPrimaryIp(uploadTestData.getPrimaryIp());
                    uploadSpeedTestResult.setUploadTputKbps(uploadTestData.getUploadTputKbps());
                    uploadSpeedTestResult.setWanTputKbps(uploadTestData.getWanTputKbps());
                    uploadSpeedTestResult.setWanInterface(uploadTestData.getWanInterface());
                    uploadSpeedTestResult.setWanGatewayIp(uploadTestData.getWanGatewayIp());
                    uploadSpeedTestResult.setConnectTimeMs(uploadTestData.getConnectTimeMs());
                    uploadSpeedTestResult.setStartTransferTimeMs(uploadTestData.getStartTransferTimeMs());
                    uploadSpeedTestResult.setTotalTimeMs(uploadTestData.getTotalTimeMs());
                    uploadSpeedTestResult.setWanTputKbpsSamples(uploadTestData.getWanTputKbpsSamplesList());
                    uploadSpeedTestResult.setServerTputKbps(uploadTestData.getServerTputKbps());
                    uploadSpeedTestResult.setServerTputKbpsSamples(uploadTestData.getServerTputKbpsSamplesList());
                    uploadSpeedTestResult.setCpuUsage(uploadTestData.getCpuUsage());
                    // in seconds format
                    uploadSpeedTestResult.setTimestamp(System.currentTimeMillis()/1000);
                    uploadSpeedTestResult.setNormalizedUploadSpeed(normalizedUploadSpeed);
                    
                    if(uploadTestData.hasError())
                    {
                        uploadSpeedTestResult.setErrorType(uploadTestData.getError().getNumber());
                        if(isRealtime)
                            triggerLatencyTest();
                    }
                    else
                    {
                        uploadSpeedTestResult.setErrorType(-1);
                    }
                }
            } else {
                BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to get speed test info. Runtime exception in client-sdk " + t);
            triggerLatencyTest();
            // Same catch handling as the download test: a fresh result holding only the mapped
            // error type replaces anything built so far.
            int errorType = getErrorType(t);
            if(errorType >= 0) {
                uploadSpeedTestResult = new UploadSpeedTestResult();
                uploadSpeedTestResult.setErrorType(errorType);
            }
        }
        return uploadSpeedTestResult;
    }

    public void setClientSdkLoggingLevel(BaseCloudcheckLogger.LoggingLevel clientLoggingLevel) {
        // Writes a static flag shared by every client in the process; only DEVELOPMENT turns
        // client logging on, and every other level turns it off.
        LogUtil.LOG_ENABLED = (clientLoggingLevel == BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT) ? true : false;  
    }
    
    /**
     * The id is fetched first, which may build the client, and any failure is logged and
     * swallowed, so callers such as the speed test catch blocks never see an exception from it.
     */
    public void triggerLatencyTest() {
        try {
            String deviceId = getWifiDeviceId();
            WifiServiceManager wifiServiceManager = getWifiServiceManager();
            if (deviceId != null && wifiServiceManager != null) {
                wifiServiceManager.triggerLatencyTestTrigger(deviceId);
                BaseCloudcheckLogger.debug(TAG, "Latency Test triggered");
            }
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Error triggering a Latency Test");
        }
    }
    
    /**
     * Mirrors blockMacAddress: the phone's own mac is refused, the client is checked before the
     * id, 0 is success and only an unreachable agent is thrown; the phone's mac is not passed to
     * the agent here.
     */
    public UnblockDeviceResult unblockMacAddress(String macAddress) throws WifiDeviceAgentNotPresentException {
        UnblockDeviceResult mappedResult = UnblockDeviceResult.FAIL;
        try {
            String currentDeviceMacAddress = BaseNetworkUtils.getMyMacAddress();
            if (!currentDeviceMacAddress.equalsIgnoreCase(macAddress)) {
                WifiServiceManager wifiServiceManager = getWifiServiceManager();
                if (wifiServiceManager != null) {
                    String deviceId = getWifiDeviceId();
                    if (deviceId != null) {
                            int result = wifiServiceManager.unblockWifiStation(deviceId, macAddress);
                            if (result != 0) {
                                BaseCloudcheckLogger.error(TAG, "Unable to unblock mac address, client-sdk result code is " + result);
                            } else {
                                BaseCloudcheckLogger.error(TAG, "Unblock mac address success.");
                                mappedResult = UnblockDeviceResult.SUCCESS; 
                            }
                    } else {
                        BaseCloudcheckLogger.error(TAG, "Unable to get wifi device id. The client sdk returned a null object.");
                    }
                }
            } else {
                BaseCloudcheckLogger.debug(TAG, "You cannot unblock your self!");
            }
        } catch (AgentUnreachableException e) {
            BaseCloudcheckLogger.error(TAG, "Unable unblock mac address, wifi agent is unreachable | " + macAddress);
            throw new WifiDeviceAgentNotPresentException();
        } catch (Throwable t) {
            t.printStackTrace();
            BaseCloudcheckLogger.error(TAG, "Unable to unblock mac address. Runtime exception in client-sdk " + t);
        }
        return mappedResult;
    }
    
    public void updateDeviceId(String deviceId) {
        // Writing slot KEY_WIFIDEVICE_ID directly makes getWifiDeviceId return this id without asking the agent.
        // mWifiDeviceIdReady is not set here.
        mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_ID, deviceId);
    }
    
    /**
     * Updates both the ip manager and the cached ip but leaves the cached client bound to the ip
     * it was built with; a new client is built only by resetWithIP, or by getWifiDeviceId when
     * none is cached.
     */
    public void updateDeviceIp(String ip)
    {
        mWifiIpManager.setIp(ip);
        mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_IP, ip);
    }
    
    public LoginWifiDeviceResult verifyRouterCredentials(String username, String password) {
        
        try
        {
            // Read straight from the ip manager rather than through the cache, so an ip stored
            // only in the cache by resetWithIP is not used here.
            String scheme = mWifiIpManager.getScheme();
            String ip = mWifiIpManager.getIp();
            int port = mWifiIpManager.getPort();
            String model = getRouterModel();            
            
            // Detection failures of the three caught kinds are printed and ignored, so the login
            // below runs after any of them; other exceptions are not caught.
            mAgentIntallationUtility.detectConnectedToRouterWithHint(scheme,ip,port,model);
            
        }
        catch (OtherUserIsLoggedInException e)
        {
            e.printStackTrace();
        }
        catch (NoDetectorsException e)
        {
            e.printStackTrace();
        }
        catch (HttpPortNotOpen e)
        {
            e.printStackTrace();
        }
        
        return mAgentIntallationUtility.loginWithRouter(username, password);
    }
    
    public LoginWifiDeviceResult verifyRouterPrebundleCredentials(String username, String password)
    {
        // The model may be null when no client is cached; it is passed on as is.
        String routerModel = getRouterModel();
        return mWifiDevicePrebundledAgentUtility.loginWithRouterStoredCredentials(username, password, routerModel);
        
    }

    public WifiServiceManager.WaitingForAgentToBeReadyResult waitForAgentToBeReady() {
        return mAgentIntallationUtility.waitForAgentToBeReady();
    }
    
    public LoginWifiDeviceResult webLoginWithRouter(String username, String password) {
        return mAgentIntallationUtility.webLoginWithRouter(username, password);
    }
    
    /**
     * Returns the wifi device mac address. Internally makes use of a system api implementation to retrieve the mac address.<br/>
     * The mac address value is cached, so a subsequent call will not perform a call to the underlying system<br/>
     * To update the mac address use the method {@link #notifyNetworkChange()}.<br/>
     * NOTE: It might be very expensive to call this method.
     * 
     * @param forceAgentCallToUpdateCache Set it to true if the cached value for the mac address of the wifi device will be overwritten.
     */
    private String getWifiMacAddress(boolean forceAgentCallToUpdateCache) {

        BaseCloudcheckLogger.debug(TAG, "Update cache " + forceAgentCallToUpdateCache);

        // Slot KEY_WIFIDEVICE_MAC_ADDRESS holds the upper-cased router LAN mac. With force set the cached value is not
        // read. A failed lookup then returns null but leaves the old cached value in place.
        String wifiDeviceMacAddress = (String) mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_MAC_ADDRESS);
        if (!forceAgentCallToUpdateCache && wifiDeviceMacAddress != null) {
            return wifiDeviceMacAddress;
        }
        // The lookup is keyed by the router ip from getWifiIpAddress; with no ip cached, this also
        // pulls one from the ip manager and caches it.
        wifiDeviceMacAddress = BaseNetworkUtils.getWifiLanMacAddress(getWifiIpAddress());
        if (wifiDeviceMacAddress != null) {
            // Upper-cased before caching; callers still compare macs with equalsIgnoreCase.
            wifiDeviceMacAddress = BaseUtils.toUpperCase(wifiDeviceMacAddress);
            BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi device mac address | " + wifiDeviceMacAddress);
            // put the new created object in the cache
            mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_MAC_ADDRESS, wifiDeviceMacAddress);
        } else {
            BaseCloudcheckLogger.error(TAG, "Unable to get wifi mac address.");
        }

        BaseCloudcheckLogger.debug(TAG, "Wifi Device Mac Address " + wifiDeviceMacAddress);
        return wifiDeviceMacAddress;
    }

    public static WifiDeviceManager getSharedInstance() {
        WifiDeviceManager instance = WifiDeviceManager.sharedInstance;
        // Throws NullPointerException with this message when called before
        // getSharedInstance(WifiIpManager) has created the instance.
        Objects.requireNonNull(instance,
                "WifiDeviceManager should be created through a getSharedInstance(WifiIpManager) call");
        return instance;
    }
}
