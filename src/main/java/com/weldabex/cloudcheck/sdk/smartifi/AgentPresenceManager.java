/*
 * Tracks whether an agent is present, as a process-wide singleton, and broadcasts every state
 * change through LocalBroadcastManager. update starts a check unless one is already Updating; the
 * check runs IsAgentPresentCommand and listens on ActionController for its outcome. A present
 * agent leads to InitWifiDeviceManagerCommand, while an absent agent or a failed check leads to
 * IsAgentPrebundledCommand, whose result is saved under "prebundled_agent" through StoreManager.
 * Each listener unregisters itself on DONE or ERROR, and each chain ends by setting status to
 * Updated or Error, which receivers added through registerReceiver hear as a broadcast.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.IActionStatusListener;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.InitWifiDeviceManagerCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.IsAgentPrebundledCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.IsAgentPresentCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.IsAgentPrebundledInfoResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.IsAgentPresentInfoResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.AgentPresentInfo;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.PrebundledAgentPresentInfo;

import java.util.HashSet;
import java.util.Objects;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import static com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger.debug;
import static com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger.error;
import static com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger.info;

public class AgentPresenceManager {

    /**
     * Created by the two-argument getSharedInstance on its first call and never reset afterwards.
     */
    private static AgentPresenceManager sharedInstance;

    private static String TAG = AgentPresenceManager.class.getSimpleName();
    private final Context mContext;
    /**
     * Receivers registered through this class, kept so that repeated register or unregister calls
     * for the same receiver are skipped.
     */
    private final HashSet<BroadcastReceiver> mReceivers;
    /**
     * Written only through changeStatus, so every change is broadcast; while it is Updating,
     * update starts nothing new.
     */
    private Status mStatus = Status.NotInitilized;
    private Error mError = Error.None;
    /**
     * Intent action used both to send notifications and to build the receivers' filter; it equals
     * the simple class name.
     */
    private static String NotificationId = TAG;
    /**
     * Result of the last presence check; it stays false until a reply reports PRESENT.
     */
    private boolean mIsPresent;
    /**
     * When false, a successful PRESENT prebundle reply is still recorded as not prebundled.
     */
    private boolean mShouldConsiderIfPrebundle = true;
    private boolean mIsPreBundleAgentPresent;
    private StoreManager mStoreManager;

    /**
     * Private, so instances come only from getSharedInstance; init then moves the status from
     * NotInitilized to Initilized and broadcasts it.
     */
    private AgentPresenceManager(Context context, StoreManager storeManager) {
        mContext = context;
        mReceivers = new HashSet<>();
        mIsPresent = false;
        mIsPreBundleAgentPresent = false;
        mStoreManager = storeManager;
        init();
    }

    /**
     * Both fields are set before notifyChange, so a receiver that reads getStatus and getError
     * sees the new pair together.
     */
    private void changeStatus(Status status, Error error) {
        mStatus = status;
        mError = error;
        notifyChange();
        info(TAG, toString());
    }

    /**
     * Registers a one-shot listener for the prebundled-presence action, then runs the command; the
     * final status and the stored flag come from the listener.
     */
    private void checkIsPreBundleAgent() {
        debug(TAG, "Check if is agent pre bundle...");
        ActionController.INSTANCE.registerListener(new IActionStatusListener<IsAgentPrebundledInfoResponse>() {

            @Override
            public void actionStatusChange(MonitoredAction sender, ActionController.State state, IsAgentPrebundledInfoResponse response) {
                // Only ERROR and DONE are handled; any other state leaves the listener registered
                // and changes nothing.
                switch (state) {
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        debug(TAG, "Couldn't determine if agent is prebundled in the router. Error.");
                        // On error the flag is forced false and the status becomes Error with
                        // CannotCheckAgentPresence.
                        mIsPreBundleAgentPresent = false;
                        changeStatus(Status.Error, Error.CannotCheckAgentPresence);
                        mStoreManager.saveBooleanInPreference("prebundled_agent", mIsPreBundleAgentPresent);
                        break;

                    case STATE_DONE:
                        ActionController.INSTANCE.unregisterListener(this);
                        // Example: a successful reply carrying PRESENT while
                        // mShouldConsiderIfPrebundle is false takes the else branch, so false is
                        // stored and the status is Updated.
                        boolean isPrebundled = false;
                        if (response.getData() == PrebundledAgentPresentInfo.PRESENT)
                            isPrebundled = true;
                        if (response.isSuccess() && isPrebundled && mShouldConsiderIfPrebundle) {
                            debug(TAG, "Agent is prebundled in the router.");
                            mIsPreBundleAgentPresent = true;
                            changeStatus(Status.Updated, Error.None);
                        } else {
                            debug(TAG, "Agent is not prebundled in the router.");
                            mIsPreBundleAgentPresent = false;
                            changeStatus(Status.Updated, Error.None);
                        }
                        // Saved on both branches, so the stored preference always matches the last
                        // finished check.
                        mStoreManager.saveBooleanInPreference("prebundled_agent", mIsPreBundleAgentPresent);
                        break;

                }
            }
        }, MonitoredAction.ACTION_WIFIDEVICE_GET_PREBUNDLED_PRESENCE);

        IsAgentPrebundledCommand command = new IsAgentPrebundledCommand(mContext, "admin", "admin");
        command.execute();
    }

    /**
     * Throws NullPointerException until the two-argument overload has created the instance.
     */
    public static AgentPresenceManager getSharedInstance() {
        Objects.requireNonNull(sharedInstance, "StoreManager should be created through a getSharedInstance(Context,StoreManager) call");
        return sharedInstance;
    }

    /**
     * Only the first call's context and store manager are kept; the arguments of later calls are
     * ignored.
     */
    public static AgentPresenceManager getSharedInstance(Context context, StoreManager storeManager) {
        if (sharedInstance == null) {
            sharedInstance = new AgentPresenceManager(context, storeManager);
        }
        return sharedInstance;
    }

    private void init() {
        changeStatus(Status.Initilized, Error.None);
    }

    /**
     * Both DONE and ERROR end with Updated and Error.None; only the log message tells them apart.
     */
    private void initializeWifiDevice() {

        debug(TAG, "Initializing wifi device internal state...");

        ActionController.INSTANCE.registerListener(new IActionStatusListener<Void>() {
            @Override
            public void actionStatusChange(MonitoredAction sender, ActionController.State state, Void result) {

                switch (state) {
                    case STATE_DONE:
                    case STATE_ERROR:
                        ActionController.INSTANCE.unregisterListener(this);
                        String msg = "Initializing wifi device internal done.";
                        if (state == ActionController.State.STATE_ERROR)
                            msg = "Initializing wifi device internal done with error.";
                        info(TAG, msg);
                        changeStatus(Status.Updated, Error.None);
                        break;
                }

            }
        }, MonitoredAction.ACTION_WIFIDEVICE_INITIALIZE);

        InitWifiDeviceManagerCommand initCmd = new InitWifiDeviceManagerCommand(mContext);

        initCmd.execute();
    }

    /**
     * The intent carries no extras, so receivers must read the getters to learn the new state.
     */
    private void notifyChange() {

        Intent intent = new Intent(NotificationId);

        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        info(TAG, "Change notified | " + toString());

    }

    /**
     * Registers a one-shot presence listener, then runs the command; every outcome goes on to
     * either the device initialization or the prebundle check.
     */
    private void runCheckAgentPresent() {

        ActionController.INSTANCE.registerListener(new IActionStatusListener<IsAgentPresentInfoResponse>() {

            // A failed check counts as absence, so the final status is set by the prebundle check
            // that follows.
            private void isAgentPresentFail() {
                mIsPresent = false;
                checkIsPreBundleAgent();
                error(TAG, "Unable to check agent presence.");
            }

            // A reply that is not successful counts as not present; for example, a successful
            // reply carrying PRESENT sets mIsPresent true and starts initializeWifiDevice.
            private void isAgentPresentOk(IsAgentPresentInfoResponse response) {
                if (response.isSuccess()) {

                    AgentPresentInfo data = response.getData();
                    mIsPresent = data == AgentPresentInfo.PRESENT;

                    debug(TAG, (mIsPresent ? "Agent is present." : "Agent is not present."));
                } else {
                    mIsPresent = false;
                    debug(TAG, (mIsPresent ? "Agent is present." : "Agent is not present."));
                }
                if (mIsPresent)
                    initializeWifiDevice();
                else
                    checkIsPreBundleAgent();
            }

            @Override
            public void actionStatusChange(MonitoredAction sender, ActionController.State state, IsAgentPresentInfoResponse response) {
                switch (state) {
                    case STATE_ERROR:

                        ActionController.INSTANCE.unregisterListener(this);
                        isAgentPresentFail();
                        break;

                    case STATE_DONE:

                        ActionController.INSTANCE.unregisterListener(this);

                        // A DONE state with a null response is handled in the same way as an
                        // error.
                        if (response != null) {
                            isAgentPresentOk(response);
                        } else
                            isAgentPresentFail();
                        break;
                }

            }
        }, MonitoredAction.ACTION_WIFIDEVICE_IS_AGENT_PRESENT);

        IsAgentPresentCommand command = new IsAgentPresentCommand(mContext);

        command.execute();

    }

    /**
     * Only CheckAgentPresence starts any work; any other value runs nothing.
     */
    private void runOperation(UpdateOperations operation) {

        switch (operation) {
            case CheckAgentPresence:
                runCheckAgentPresent();
                break;
        }

    }

    public Error getError() {
        return mError;
    }

    public Status getStatus() {
        return mStatus;
    }

    public boolean isPresent() {
        return mIsPresent;
    }

    public boolean isShouldConsiderIfPrebundle() {
        return mShouldConsiderIfPrebundle;
    }

    /**
     * Last prebundled result from this instance; it is false until a prebundle check finishes with
     * PRESENT.
     */
    public boolean issPreBundleAgentPresent() {
        return mIsPreBundleAgentPresent;
    }

    /**
     * Registers the receiver for NotificationId intents on the local broadcast manager; a receiver
     * that is already in the set is only logged.
     */
    public void registerReceiver(BroadcastReceiver receiver) {

        if (!mReceivers.contains(receiver)) {
            IntentFilter intentFilter = new IntentFilter(NotificationId);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, intentFilter);
            mReceivers.add(receiver);
            debug(TAG, "Registered receiver " + receiver.toString());
        } else {
            debug(TAG, "Receiver already registered " + receiver.toString());
        }
    }

    public void setShouldConsiderIfPrebundle(boolean shouldConsiderIfPrebundle) {
        this.mShouldConsiderIfPrebundle = shouldConsiderIfPrebundle;
    }

    /**
     * Format is status, error and presence, for example "[Updated, None, true]".
     */
    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        sb.append("[");
        sb.append(mStatus.name());
        sb.append(", ");
        sb.append(mError.name());
        sb.append(", ");
        sb.append(mIsPresent);
        sb.append("]");

        return sb.toString();
    }

    /**
     * Only receivers in the set are unregistered; any other receiver is only logged.
     */
    public void unregisterReceiver(BroadcastReceiver receiver) {
        if (mReceivers.contains(receiver)) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
            mReceivers.remove(receiver);
            debug(TAG, "Unregistered receiver " + receiver.toString());
        } else {
            debug(TAG, "Receiver already unregistered " + receiver.toString());
        }
    }

    /**
     * Example: a second call made while the first check is still Updating only logs, and the
     * caller waits for the broadcast carrying Updated or Error.
     */
    public void update(UpdateOperations operation) {

        boolean updateOp = mStatus != Status.Updating;

        if (updateOp) {

            changeStatus(Status.Updating, Error.None);

            debug(TAG, "Updating using operation " + operation.name());

            runOperation(operation);
        } else {
            debug(TAG, "Updating status, wait for updated notification.");
        }

    }

    /**
     * CannotCheckAgentPresence is set when the prebundle check reports an error.
     */
    public enum Error {
        None, Connection, CannotCheckAgentPresence
    }

    /**
     * Updated and Error are the end states of a check chain; Updating blocks further updates.
     */
    public enum Status {
        NotInitilized, Initilized, Updating, Updated, Error
    }

    /**
     * Operations accepted by update; only CheckAgentPresence leads to a command.
     */
    public enum UpdateOperations {
        None, CheckAgentPresence
    }
}
