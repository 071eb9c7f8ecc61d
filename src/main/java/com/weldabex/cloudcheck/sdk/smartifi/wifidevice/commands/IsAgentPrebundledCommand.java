/*
 * Asks the shared WifiDeviceManager, using the stored credentials, whether an agent is prebundled
 * on the router, and maps the answer into an IsAgentPrebundledInfoResponse in one step. Any first
 * answer other than PRESENT triggers exactly one retry, after the shared WifiIpManager is reset
 * and pointed at a fixed router address. The second answer is final. Both checks run before the
 * try block, so an exception from them escapes the step instead of producing code 0.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.StoreManager;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;
import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiDeviceManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.WifiIpManager;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.IsAgentPrebundledInfoResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.IsPrebundledAgentPresentResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.PrebundledAgentPresentInfo;

/**
 * Allows to answer whether there exists a agent
 * that is prebundled on the router
 * and asynchronously returns an
 * PrebundledAgentPresentInfo instance to indicate:
 * 1) if prebundled agent is present
 * 2) if prebundled agent is not present
 * 3) if other user is logged in
 */
public class IsAgentPrebundledCommand extends SDKAsyncCommand<IsAgentPrebundledInfoResponse> {
    private String TAG = IsAgentPrebundledCommand.class.getSimpleName();

    /**
     * Passed unchanged to both isAgentPrebundled calls.
     */
    private final String mUsername;
    private final String mPassword;
    /**
     * Starts a new IsAgentPrebundledCommand.
     *
     * @param context
     * Context of application.
     */
    public IsAgentPrebundledCommand(final Context context, final String username, final String password) {
        super(context);
        mUsername = username;
        mPassword = password;
    }

    @Override
    public void prepareExecution() {
    }

    @Override
    public void executeStepInBackground(final int step) {
        BaseCloudcheckLogger.debug(TAG, "++ IsAgentPrebundledCommand Step " + step);


        IsPrebundledAgentPresentResult responseResult = WifiDeviceManager.getSharedInstance().isAgentPrebundled(mUsername, mPassword);
        // NOT_PRESENT and OTHER_USER_IS_LOGGED_IN both take this path, so a logged-in other user
        // still causes the retry.
        if (responseResult != IsPrebundledAgentPresentResult.PRESENT) {
            BaseCloudcheckLogger.debug(TAG, "IsPrebundledAgentPresentResult.PRESENT is false. Checking again" + step);
            StoreManager mStoreManager = StoreManager.getSharedInstance(mContext);
            WifiIpManager mWifiIpManager = WifiIpManager.getSharedInstance(mContext, mStoreManager);
            // reset runs before setUri so the retry uses only the new address; the shared
            // WifiIpManager is left pointing at it after this command returns.
            mWifiIpManager.reset();
            mWifiIpManager.setUri("http://192.168.1.1:80");
            responseResult = WifiDeviceManager.getSharedInstance().isAgentPrebundled(mUsername, mPassword);
        }
        mExtraData = new IsAgentPrebundledInfoResponse();
        try {
            // Code 1 is set before the mapping, so a result outside the three handled values
            // leaves the data unset but still reports code 1 and done.
            mExtraData.setCode(1);
            if (responseResult == IsPrebundledAgentPresentResult.PRESENT) {

                mExtraData.setData(PrebundledAgentPresentInfo.PRESENT);
                BaseCloudcheckLogger.debug(TAG, "Agent is pre bundled.");
            } else if (responseResult == IsPrebundledAgentPresentResult.NOT_PRESENT) {
                mExtraData.setData(PrebundledAgentPresentInfo.NOT_PRESENT);
                BaseCloudcheckLogger.debug(TAG, "Agent is not pre bundled.");
            } else if (responseResult == IsPrebundledAgentPresentResult.OTHER_USER_IS_LOGGED_IN) {
                mExtraData.setData(PrebundledAgentPresentInfo.OTHER_USER_IS_LOGGED_IN);
                BaseCloudcheckLogger.debug(TAG, "Can't determine prebundled status. Other user is logged in.");
            }
            //Command succeeded (no exception)!
            mState = ActionController.State.STATE_DONE;
        } catch (final Exception e) {
            BaseCloudcheckLogger.debug(TAG, "Cannot get pre bundled agent presence. Command returned an exception | " + e);
            mExtraData.setCode(0);
            //There was an error while executing the action.
            mState = ActionController.State.STATE_ERROR;
        }

        BaseCloudcheckLogger.debug(TAG, "-- IsAgentPrebundledCommand Step " + step);
    }

    @Override
    public int getStepsToExecute() {
        return 1;
    }

    @Override
    protected MonitoredAction getAction() {
        return MonitoredAction.ACTION_WIFIDEVICE_GET_PREBUNDLED_PRESENCE;
    }

}
