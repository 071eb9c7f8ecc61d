/*
 * Runs a three-step Wi-Fi diagnostic, one step per call. Step 0 builds a WifiDiagnostic from the
 * extra-data bundle, step 1 measures latency with it, and step 2 measures home network speed from
 * both the diagnostic and the step 1 ping result. The steps pass mDiagnostic and mPingResult
 * through fields, so they must run in order 0, 1, 2. The state becomes DONE only after step 2
 * yields a result. finish() releases the diagnostic and marks the action for removal.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.WifiDiagnostic;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.HomeNetworkDiagnosticResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.PingResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticReturnParams;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command.BuildWifiDiagnosticCommand;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command.LatencyCommand;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command.NetworkSpeedDiagnosticCommand;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;

public class WifiDiagnosticInvoker extends AndroidDiagnosticInvoker {

	/**
	 * tag to log
	 */
	private static final String TAG = "WifiDiagnosticInvoker";
	private WifiDiagnostic mDiagnostic;
	private PingResult mPingResult;
	private static final int STEP_NUMBER = 3;
	
	public WifiDiagnosticInvoker(Context context, Bundle extraData) {
		super(context, extraData);
		// If mExtraData is still null after the parent constructor, a fresh Bundle is used so
		// later steps can read and write it.
		if(mExtraData == null){
			//create a new instance to avoid null pointer exception on params
			mExtraData = new Bundle();
		}
	}

	@Override
	public void prepareExecution() {

	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_WIFI_DIAGNOSTIC;
	}

	@Override
	public void executeStepInBackground(int step) {
		
		switch (step) {
		case 0:
			//step 0: build the diagnostic
			final BuildWifiDiagnosticCommand command = new BuildWifiDiagnosticCommand(mContext);
			try {
				mDiagnostic = command.execute(new Bundle[]{mExtraData});
			} catch (DiagnosticException e) {
				BaseCloudcheckLogger.debug(TAG,"#### error while creating diagnostic #### " + e.getMessage());
				// On failure mDiagnostic keeps its previous value, which is null on a first run.
				// Only DiagnosticException is caught here; any other exception leaves this method.
				mState = ActionController.State.STATE_ERROR;

			}
			break;

		case 1:
			//step 1: latency
			final LatencyCommand latencyCommand = new LatencyCommand(mContext);
			try {
				
				mPingResult = latencyCommand.execute(new WifiDiagnostic[]{mDiagnostic});
				
				// PING_RESULT is stored right after step 1, so it stays available even if step 2
				// fails. Step 2 writes it again alongside the speed result.
				if(canContinueExecution()){
					mExtraData.putSerializable(DiagnosticReturnParams.LatencyDiagnosticParams.PING_RESULT, mPingResult);
				}
				
			} catch (DiagnosticException e) {
				BaseCloudcheckLogger.debug(TAG,"#### error while executing latency diagnostic #### " + e.getMessage());
				mState = ActionController.State.STATE_ERROR;

			}
		break;
		
		case 2:
			//step 2: network speed
			final NetworkSpeedDiagnosticCommand speedCommand = new NetworkSpeedDiagnosticCommand(mPingResult, mContext);
			try {
				
				final HomeNetworkDiagnosticResult result = speedCommand.execute(new WifiDiagnostic[]{mDiagnostic});
				// A null result leaves the state unchanged, so the action is not marked DONE and
				// neither result key is written.
				if(canContinueExecution() && result != null){
					mState = ActionController.State.STATE_DONE;
					mExtraData.putSerializable(DiagnosticReturnParams.LatencyDiagnosticParams.HOME_NETWORK_DIAGNOSTIC_RESULT, result);
					mExtraData.putSerializable(DiagnosticReturnParams.LatencyDiagnosticParams.PING_RESULT, mPingResult);

				}
				
			} catch (DiagnosticException e) {
				BaseCloudcheckLogger.debug(TAG,"#### error while executing latency diagnostic #### " + e.getMessage());
				mState = ActionController.State.STATE_ERROR;

			}
		// Step 2 falls through to default, which only breaks, and any step outside 0 to 2 does
		// nothing.
		default:
			break;
		}

	}


	public synchronized void finish() {
		if(mDiagnostic != null) {
			// Nulling the field after done() keeps a second finish() call from calling done()
			// again.
			mDiagnostic.done();
			mDiagnostic = null;
		}
		mState = ActionController.State.STATE_REMOVE;
	}

	/**
	 * Must match cases 0 to 2 in executeStepInBackground.
	 */
	@Override
	public int getStepsToExecute() {
		return STEP_NUMBER;
	}
}
