package com.weldabex.cloudcheck.sdk.smartifi.wifidevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;

import com.weldabex.cloudcheck.sdk.common.BaseStoreManager;
import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.IsWifiDeviceIpValidCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.WifiDeviceIpDiscoveryCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.IsWifiDeviceIpValidResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.WifiDeviceIpDiscoveryResponse;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Manager for the WifiDevice IP on the local Wifi network.
 */
public final class WifiIpManager {
    private static final String DefaultScheme = "http";
    private static final int DefaultPort = 80;
    private static final String InvalidScheme = null;
    private static final String InvalidIp = null;
    private static final int InvalidPort = -1;
    public static WifiIpManager sharedInstance;
    private static String NotificationId = "WifiIpManager";
    public static String CHECK_IP_VALID_OPERATION = "CheckIpValidOperation";
    private static final String TAG = "WifiIpManager";
    private boolean mIsValidIp;
    /**
     * Current status
     */
    private Status mStatus = Status.NotInitilized;
    /**
     * Last error
     */
    private Error mError = Error.None;
    // Manager state
    private String mIp;
    private String mScheme;
    private int mPort;
    private BaseStoreManager mStoreManager;
    // Listeners
    private GetWifiDeviceIpCommandListener mWifiDeviceIpDiscoveryCommandListener;
    private IsWifiDeviceIpValidCommandListener mIsWifiDeviceIpValidCommandListener;
    private HashSet<BroadcastReceiver> mReceivers;
    private CheckIpValidCommandListener mCheckIpValidCommandListener;
    private Context mContext;

    /**
     * Creates a new Wifi IP Manager.
     */
    private WifiIpManager(Context context, BaseStoreManager storeMgr) {
        mStoreManager = storeMgr;
        mContext = context;
        // Create new listeners
        mWifiDeviceIpDiscoveryCommandListener = new GetWifiDeviceIpCommandListener();
        mIsWifiDeviceIpValidCommandListener = new IsWifiDeviceIpValidCommandListener();
        mReceivers = new HashSet<BroadcastReceiver>();
        mCheckIpValidCommandListener = new CheckIpValidCommandListener();
        // Init
        init();
    }

    private void changeStatus(Status newStatus, Error newError) {
        BaseCloudcheckLogger.debug(TAG, mStatus + " --> " + newStatus);
        // Change status
        mStatus = newStatus;
        mError = newError;
        // Notify change
        notifyChange();
    }

    private void cleanCacheIp() {
        mStoreManager.removeFromPreferences(StoreKeys.WifiIpManagerScheme.toString());
        mStoreManager.removeFromPreferences(StoreKeys.WifiIpManagerIp.toString());
        mStoreManager.removeFromPreferences(StoreKeys.WifiIpManagerPort.toString());
        mScheme = InvalidScheme;
        mIp = InvalidIp;
        mPort = InvalidPort;
        BaseCloudcheckLogger.debug(TAG, "Removed from persistance " + mScheme + " " + mIp + " " + mPort);
    }

    /**
     * Performs a lookup of our device's IP address on the network.
     *
     * @param customIp whether a custom host is already known.
     */
    private void doLookup(boolean customIp) {
        // Clear last session stored ip address
        cleanCacheIp();
        // The listener is registered before execute so the result of the command cannot arrive
        // unobserved.
        ActionController.INSTANCE.registerListener(mWifiDeviceIpDiscoveryCommandListener, MonitoredAction.ACTION_WIFIDEVICE_DICOVERY_IP);
        new WifiDeviceIpDiscoveryCommand(mContext, customIp).execute();
    }

    /**
     * Get shared instance of WifiIpManager
     *
     * @return Instance of WifiIpManager
     */
    public static WifiIpManager getSharedInstance(Context context, StoreManager storeMgr) {
        // Only the first call's context and store manager are kept; arguments on later calls are
        // ignored.
        if (sharedInstance == null) {
            sharedInstance = new WifiIpManager(context, storeMgr);
        }
        return sharedInstance;
    }

    /**
     * True only when the WifiDeviceManager reports both an IP and a MAC address that are non-null
     * and non-empty.
     */
    private boolean hasCustomHost() {
        // test we have what we need
        return WifiDeviceManager.getSharedInstance(sharedInstance).getWifiIpAddress() != null && WifiDeviceManager.getSharedInstance(sharedInstance).getWifiMacAddress() != null && !WifiDeviceManager
                .getSharedInstance(sharedInstance).getWifiIpAddress().equals("") && !WifiDeviceManager.getSharedInstance(sharedInstance).getWifiMacAddress().equals("");
    }

    /**
     * Checks if the current URI is valid
     *
     * @return true if scheme, ip and port are valid
     */
    private boolean hasValidUri() {
        // InvalidScheme and InvalidIp are null, so these reference comparisons are null checks.
        return mScheme != InvalidScheme && mIp != InvalidIp && mPort != InvalidPort;
    }

    /**
     * @return true if the wifi network is connected
     */
    private boolean hasWifiConnectivity() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or Wi-Fi NetworkInfo counts as no connectivity.
        if (cm != null) {
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifi != null && wifi.isConnected();
        }
        return false;
    }

    /**
     * Two broadcasts go out: Initilizing, then Updated or NoIp.
     */
    private void init() {
        changeStatus(Status.Initilizing, Error.None);
        // Load stored IP
        loadAPIpFromStorage();
        // notify change if exists
        if (hasValidUri()) {
            changeStatus(Status.Updated, Error.None);
        } else {
            changeStatus(Status.NoIp, Error.None);
        }
    }

    private void loadAPIpFromStorage() {
        // Scheme and port fall back to defaults here but the IP does not, so the result of
        // hasValidUri in init depends only on whether an IP was stored.
        mScheme = mStoreManager.getStringFromPreferences(StoreKeys.WifiIpManagerScheme.toString(), InvalidScheme);
        // Default SCHEME
        if (mScheme == InvalidScheme) {
            mScheme = DefaultScheme;
        }
        // Address
        mIp = mStoreManager.getStringFromPreferences(StoreKeys.WifiIpManagerIp.toString(), InvalidIp);
        // Port
        mPort = mStoreManager.getIntegerFromPreference(StoreKeys.WifiIpManagerPort.toString(), InvalidPort);
        // Default Port
        if (mPort == InvalidPort) {
            mPort = DefaultPort;
        }
        BaseCloudcheckLogger.debug(TAG, "Loaded from persistance " + mScheme + " " + mIp + " " + mPort);
    }

    private void notifyChange() {
        Intent intent = new Intent(NotificationId);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void sanitizeSchemeAndPort() {
        // Default SCHEME
        if (mScheme == InvalidScheme) {
            mScheme = DefaultScheme;
        }
        // Default Port
        if (mPort == InvalidPort) {
            mPort = DefaultPort;
        }
    }

    private void saveToStorage() {
        // Defaults are applied first so that a cleared scheme or port of -1 is never persisted.
        sanitizeSchemeAndPort();
        // Persist
        mStoreManager.saveStringInPreferences(StoreKeys.WifiIpManagerScheme.toString(), mScheme);
        mStoreManager.saveStringInPreferences(StoreKeys.WifiIpManagerIp.toString(), mIp);
        mStoreManager.saveIntegerInPreference(StoreKeys.WifiIpManagerPort.toString(), mPort);
        BaseCloudcheckLogger.debug(TAG, "Saved to persistance " + mScheme + " " + mIp + " " + mPort);
    }

    private void validateIp(IActionStatusListener listener) {
        ActionController.INSTANCE.registerListener(listener, MonitoredAction.ACTION_WIFIDEVICE_IS_IP_VALID);
        new IsWifiDeviceIpValidCommand(mContext, mScheme, mIp, mPort).execute();
    }

    /**
     * Check if the stored IP Address is pointing to a valid WIFI device.
     */
    public void checkIp() {
        validateIp(mCheckIpValidCommandListener);
    }

    public String getCompleteUrl() {
        return new StringBuffer().append(mScheme).append("://").append(mIp).append(":").append(mPort).toString();
    }

    /**
     * Return the last error code.
     *
     * @return Last error code
     */
    public Error getError() {
        return mError;
    }

    /**
     * Get the address.
     *
     * @return Address of the wifi device
     */
    public String getIp() {
        return mIp;
    }

    public boolean getIsValidIp() {
        return mIsValidIp;
    }

    /**
     * Get the port.
     *
     * @return Port of the wifi device
     */
    public int getPort() {
        return mPort;
    }

    /**
     * Gets the URI scheme
     *
     * @return String scheme
     */
    public String getScheme() {
        return mScheme;
    }

    /**
     * Get Current Status.
     *
     * @return Current Status
     */
    public Status getStatus() {
        return mStatus;
    }

    public void registerReceiver(BroadcastReceiver newReceiver) {
        registerReceiver(newReceiver, NotificationId);
    }

    /**
     * Storage is emptied before init reloads, so the manager ends in NoIp with scheme "http" and
     * port 80.
     */
    public void reset() {
        cleanCacheIp();
        init();
    }

    /**
     * Sets the address
     *
     * @param newAddress the new address to set
     */
    public void setIp(String newAddress) {
        // Only the IP is persisted; the status is not changed and no broadcast is sent.
        mIp = newAddress;
        mStoreManager.saveStringInPreferences(StoreKeys.WifiIpManagerIp.toString(), mIp);
    }

    /**
     * Get URI string and parse
     *
     * @param newUri
     */
    public void setUri(String newUri) {
        // The lowercased copy is used only for the pattern match; the URI itself is parsed from
        // the string as given.
        if (Patterns.WEB_URL.matcher(newUri.toLowerCase()).matches()) {
            try {
                URI uri = new URI(newUri);
                String scheme = uri.getScheme();
                // getHost returns null when the parsed string has no authority part, and
                // hasValidUri then rejects the result.
                String host = uri.getHost();
                // URI.getPort returns -1 when the string has no port, which equals InvalidPort, so
                // sanitizeSchemeAndPort below turns it into 80; a missing scheme comes back null
                // and becomes "http".
                int port = uri.getPort();
                mScheme = scheme;
                mIp = host;
                mPort = port;
                sanitizeSchemeAndPort();
            } catch (URISyntaxException e) {
            }
        } else {
            // A string the pattern rejects clears the stored values, so the check below reports
            // ErrorCheckIpIsValid.
            cleanCacheIp();
        }
        // Check if parsed successfully and set
        if (hasValidUri()) {
            saveToStorage();
            changeStatus(Status.Updated, Error.None);
        } else {
            changeStatus(Status.Error, Error.ErrorCheckIpIsValid);
        }
    }

    public void unregisterReceiver(BroadcastReceiver toRemove) {
        // Only receivers registered through this manager are passed on to BroadcastHelper for
        // unregistering.
        if (mReceivers.contains(toRemove)) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(toRemove);
            mReceivers.remove(toRemove);
            BaseCloudcheckLogger.debug(TAG, "Unregistered receiver " + toRemove.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already unregistered " + toRemove.toString());
        }
    }

    /**
     * Asynchronously updates the API address to a valid IP.
     */
    public void update() {
        // Check if there is connectivity
        if (!hasWifiConnectivity()) {
            BaseCloudcheckLogger.debug(TAG, "There is not wifi connectivity.");
            changeStatus(Status.Error, Error.ErrorNoWifi);
        } else if (mStatus == Status.Updated) {
            BaseCloudcheckLogger.debug(TAG, "Got IP, checking if it is still valid...");
            changeStatus(Status.Updating, Error.None);
            validateIp(mIsWifiDeviceIpValidCommandListener);
        } else if (mStatus == Status.NoIp || mStatus == Status.Error) {
            BaseCloudcheckLogger.debug(TAG, "Looking up IP...");
            changeStatus(Status.Updating, Error.None);
            // Do look up
            doLookup(hasCustomHost());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Already looking up IP or validating IP.");
        }
    }

    public void registerReceiver(BroadcastReceiver newReceiver, String action) {
        // Membership is checked by receiver alone, so a receiver already registered for one action
        // is not registered again for another.
        if (!mReceivers.contains(newReceiver)) {
            LocalBroadcastManager.getInstance(mContext).registerReceiver(newReceiver, new IntentFilter(action));
            mReceivers.add(newReceiver);
            BaseCloudcheckLogger.debug(TAG, "Registered receiver " + newReceiver.toString());
        } else {
            BaseCloudcheckLogger.debug(TAG, "Receiver already registered " + newReceiver.toString());
        }
    }

    /**
     * @param action broadcast action to send
     */
    private void notifyChange(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * @param newStatus
     * @param newError
     * @param operation broadcast action to notify
     */
    private void changeStatus(Status newStatus, Error newError, String operation) {
        BaseCloudcheckLogger.debug(TAG, mStatus + " --> " + newStatus);
        // Change status
        mStatus = newStatus;
        mError = newError;
        // Notify change
        notifyChange(operation);
    }

    /**
     * Possible general errors of the IP manager.
     */
    public static enum Error {
        /**
         * No Error.
         */
        None,

        /**
         * Error upon IP discovery.
         */
        ErrorIpDiscovery,

        /**
         * Error when checking if a known IP is valid.
         */
        ErrorCheckIpIsValid,

        /**
         * Error when trying to update with no wifi connectivity.
         */
        ErrorNoWifi
    }

    /**
     * Possible states of the IP manager.
     */
    public static enum Status {
        /**
         * Not Initilized Yet.
         */
        NotInitilized,

        /**
         * Initilizing.
         */
        Initilizing,

        /**
         * No IP.
         */
        NoIp,

        /**
         * An IP was found.
         */
        Updated,

        /**
         * Currently updating the IP.
         */
        Updating,

        /**
         * Error.
         */
        Error
    }

    /**
     * The constant names are used as the preference keys, so renaming one makes its stored value
     * unreadable.
     */
    private enum StoreKeys {
        WifiIpManagerScheme, WifiIpManagerIp, WifiIpManagerPort
    }

    private class CheckIpValidCommandListener implements IActionStatusListener<IsWifiDeviceIpValidResponse> {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, IsWifiDeviceIpValidResponse response) {
            switch (newState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(mCheckIpValidCommandListener);
                    if (response != null) {
                        // With a null response, mIsValidIp keeps its value from the previous
                        // check.
                        mIsValidIp = response.getData();
                    }
                    BaseCloudcheckLogger.debug(TAG, "IP is valid");
                    // Reported on CHECK_IP_VALID_OPERATION, not NotificationId, so receivers
                    // registered through registerReceiver(BroadcastReceiver) do not see it. Status
                    // becomes Updated whatever the device answered; the answer is read through
                    // getIsValidIp.
                    changeStatus(WifiIpManager.Status.Updated, WifiIpManager.Error.None, CHECK_IP_VALID_OPERATION);
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(mCheckIpValidCommandListener);
                    BaseCloudcheckLogger.error(TAG, "Unable to check if wifi device IP is valid.");
                    changeStatus(WifiIpManager.Status.Error, WifiIpManager.Error.ErrorCheckIpIsValid, CHECK_IP_VALID_OPERATION);
                    break;
                default:
                    break;
            }
        }
    }

    private class GetWifiDeviceIpCommandListener implements IActionStatusListener<WifiDeviceIpDiscoveryResponse> {
        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, WifiDeviceIpDiscoveryResponse response) {
            switch (newState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(mWifiDeviceIpDiscoveryCommandListener);
                    // doLookup cleared mIp before discovery, so a null response leaves it null and
                    // takes the "No IP found" branch.
                    if (response != null) {
                        mIp = response.getData();
                    }
                    if (mIp != null) {
                        BaseCloudcheckLogger.debug(TAG, "Found IP | " + mIp);
                        // cleanCacheIp in doLookup left scheme null and port -1; saveToStorage
                        // restores "http" and 80 before writing.
                        saveToStorage();
                        changeStatus(WifiIpManager.Status.Updated, WifiIpManager.Error.None);
                    } else {
                        BaseCloudcheckLogger.debug(TAG, "No IP found.");
                        cleanCacheIp();
                        changeStatus(WifiIpManager.Status.NoIp, WifiIpManager.Error.None);
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(mWifiDeviceIpDiscoveryCommandListener);
                    BaseCloudcheckLogger.error(TAG, "Unable to get wifi device IP, error in discovery.");
                    // The stored address is dropped so the next update starts a lookup rather than
                    // a validation.
                    cleanCacheIp();
                    changeStatus(WifiIpManager.Status.Error, WifiIpManager.Error.ErrorIpDiscovery);
                    break;
                default:
                    break;
            }
        }
    }

    private class IsWifiDeviceIpValidCommandListener implements IActionStatusListener<IsWifiDeviceIpValidResponse> {

        @Override
        public void actionStatusChange(MonitoredAction action, ActionController.State newState, IsWifiDeviceIpValidResponse response) {
            switch (newState) {
                case STATE_DONE:
                    ActionController.INSTANCE.unregisterListener(mIsWifiDeviceIpValidCommandListener);
                    Boolean isValid = false;
                    // A null response counts as invalid and starts a fresh discovery without the
                    // custom host, so the status stays Updating.
                    if (response != null) {
                        isValid = response.getData();
                    }
                    if (isValid) {
                        BaseCloudcheckLogger.debug(TAG, "IP is valid");
                        changeStatus(WifiIpManager.Status.Updated, WifiIpManager.Error.None);
                    } else {
                        BaseCloudcheckLogger.debug(TAG, "IP is not valid, looking up IP...");
                        // Do look up
                        doLookup(false);
                    }
                    break;
                case STATE_ERROR:
                    ActionController.INSTANCE.unregisterListener(mIsWifiDeviceIpValidCommandListener);
                    BaseCloudcheckLogger.error(TAG, "Unable to check if wifi device IP is valid.");
                    // The address is dropped, leaving Error so the next update performs a full
                    // lookup.
                    cleanCacheIp();
                    changeStatus(WifiIpManager.Status.Error, WifiIpManager.Error.ErrorCheckIpIsValid);
                    break;
                default:
                    break;
            }
        }
    }
}
