/*
 * Runs a single broadband download speed measurement in the background and reports it through the
 * shared extra-data bundle and the inherited state field. executeStepInBackground first requires
 * internet reachability, then runs a download command with the bundle as input. On success it
 * stores the speed result under SPEED_RESULT; on failure it stores an error code under ERROR_CODE.
 * stop() marks the action for removal, and the step checks that mark once, before the command
 * starts.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.InternetReachabilityChecker;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticReturnParams;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command.DownloadDiagnosticCommand;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;

import com.google.gson.Gson;

public class BroadbandDownloadDiagnosticInvoker extends AndroidDiagnosticInvoker {
	
	/**
	 * tag to log
	 */
	private static final String TAG = "BroadbandDownloadDiagnosticInvoker";
	
	/**
	 * the speed result
	 */
	private SpeedTestResult mSpeedResult;
	
	/**
	 * checker to check if internet is available
	 */
	private InternetReachabilityChecker mInternetChecker = null;
	
	/**
	 * Code of error to put in extra data, if an error occurs during DL step
	 */
	public static final int ERROR_CODE_DOWNLOAD = 1;
	
	/**
	 * Code of error to put in extra data, if internet is not available
	 */
	public static final int ERROR_INTERNET_NOT_AVAILABLE = 3;

	public BroadbandDownloadDiagnosticInvoker(Context context, Bundle extraData, InternetReachabilityChecker checker) {
		super(context, extraData);
        this.mInternetChecker = checker;
	}

	@Override
	public void prepareExecution() {
	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_BROADBAND_DL_DIAGNOSTIC;
	}
	
	/**
	 * checks whether the diagnostic was stopped
	 * 
	 * @return true if the diagnostic was stopped
	 */
	private boolean stopDiagnostic() {
		BaseCloudcheckLogger.debug(TAG,"#### stopDiagnostic #### "+(mState == ActionController.State.STATE_REMOVE));
		if(mState == ActionController.State.STATE_REMOVE){
			return true;
		}
		return false;
	}

	@Override
	public void executeStepInBackground(int step) {
		
		// Reachability is checked before the stop mark, so an offline device reports code 3 even
		// if stop() was already called. mInternetChecker must be non-null, because this call sits
		// outside the try block.
		if(!mInternetChecker.isInternetAvailable()){
			mExtraData.putInt(DiagnosticReturnParams.BroadbandDiagnosticParams.ERROR_CODE, ERROR_INTERNET_NOT_AVAILABLE);
			mState = ActionController.State.STATE_ERROR;
			return;
		}
		
		try{
			BaseCloudcheckLogger.debug(TAG,"#### diagnostic DOWNLOAD diagnostic #### ");
			if(stopDiagnostic()){return;}
			BaseCloudcheckLogger.debug(TAG,"init download diagnostic");
			final DownloadDiagnosticCommand command = new DownloadDiagnosticCommand();
			mSpeedResult = command.execute(new Bundle[]{mExtraData});
			//double the execution if speed vector is empty
			if(mSpeedResult.getServerDsSpeedSamples() != null && mSpeedResult.getServerDsSpeedSamples().isEmpty()){
				command.execute(new Bundle[]{mExtraData});
			}
			BaseCloudcheckLogger.debug(TAG,"DownloadSpeedResult: " + new Gson().toJson(mSpeedResult));
			if(canContinueExecution()){
				mExtraData.putSerializable(DiagnosticReturnParams.BroadbandDiagnosticParams.SPEED_RESULT, mSpeedResult);
				// Success leaves the state IN_PROGRESS rather than DONE, unlike the upload
				// invoker.
				mState = ActionController.State.STATE_IN_PROGRESS;}

		}catch(Exception e){
			// Any exception from the command ends up here, including the NullPointerException from
			// a null result at the sample check. It is reported as code 1 (ERROR_CODE_DOWNLOAD).
			BaseCloudcheckLogger.debug(TAG,"#### error while executing Download diagnostic #### " + e.getMessage());
			mExtraData.putInt(DiagnosticReturnParams.BroadbandDiagnosticParams.ERROR_CODE, ERROR_CODE_DOWNLOAD);
			mState = ActionController.State.STATE_ERROR;
		}
		
	}

	public synchronized void stop() {
		mState = ActionController.State.STATE_REMOVE;
		BaseCloudcheckLogger.debug(TAG,"#### diagnostic STOPPED #### ");
	}

	/**
	 * Only one step, so executeStepInBackground never reads its step argument.
	 */
	@Override
	public int getStepsToExecute() {
		//download diagnostic
		return 1;
	}

	
}
