/*
 * Runs a single broadband upload speed measurement against a SpeedTestResult supplied at
 * construction. Afterwards it publishes that same object in the extra-data bundle under
 * SPEED_RESULT and sets the state to DONE. Unlike the download invoker, it does no reachability
 * check and ignores the command's return value. Failures store code 2 under ERROR_CODE and set the
 * state to ERROR. stop() marks the action for removal, which is checked once before the command
 * starts.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.DiagnosticRequests.DiagnosticReturnParams;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic.command.UploadDiagnosticCommand;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.core.ActionController;
import com.weldabex.cloudcheck.sdk.smartifi.core.MonitoredAction;

import com.google.gson.Gson;

public class BroadbandUploadDiagnosticInvoker extends AndroidDiagnosticInvoker {
	
	/**
	 * tag to log
	 */
	private static final String TAG = "BroadbandUploadDiagnosticInvoker";
	
	/**
	 * the speed result
	 */
	private SpeedTestResult mSpeedResult;

	
	/**
	 * Code of error to put in extra data, if an error occurs during UL step
	 */
	public static final int ERROR_CODE_UPLOAD = 2;

	/**
	 * A null speedResult makes the step fail with ERROR_CODE_UPLOAD, since its upload samples are
	 * read after the command runs.
	 */
	public BroadbandUploadDiagnosticInvoker(Context context, Bundle extraData, SpeedTestResult speedResult) {
		super(context, extraData);
		mSpeedResult = speedResult;
	}

	@Override
	public void prepareExecution() {
	}

	@Override
	protected MonitoredAction getAction() {
		return MonitoredAction.ACTION_SERVER_BROADBAND_UL_DIAGNOSTIC;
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
		
		try{
			BaseCloudcheckLogger.debug(TAG,"#### diagnostic UPLOAD diagnostic #### ");
			if(stopDiagnostic()){return;}
			BaseCloudcheckLogger.debug(TAG,"init upload diagnostic");
			UploadDiagnosticCommand command = new UploadDiagnosticCommand(mSpeedResult);
			command.execute(new Bundle[]{mExtraData});
			//double the execution if speed vector is empty
			if(mSpeedResult.getServerUsSpeedSamples() != null && mSpeedResult.getServerUsSpeedSamples().isEmpty()){
				command.execute(new Bundle[]{mExtraData});
			}
			BaseCloudcheckLogger.debug(TAG,"UploadSpeedResult: " + new Gson().toJson(mSpeedResult));
			
			if(canContinueExecution()){
				mExtraData.putSerializable(DiagnosticReturnParams.BroadbandDiagnosticParams.SPEED_RESULT, mSpeedResult);
				// The result is published and DONE set only when canContinueExecution() allows it;
				// otherwise the state is left as it was.
				mState = ActionController.State.STATE_DONE;}

		}catch(Exception e){
			BaseCloudcheckLogger.debug(TAG,"#### error while executing Upload diagnostic #### " + e.getMessage());
			mExtraData.putInt(DiagnosticReturnParams.BroadbandDiagnosticParams.ERROR_CODE, ERROR_CODE_UPLOAD);
			mState = ActionController.State.STATE_ERROR;
		}
		
	}

	public synchronized void stop() {
		mState = ActionController.State.STATE_REMOVE;
		BaseCloudcheckLogger.debug(TAG,"#### diagnostic STOPPED #### ");
	}

	/**
	 * Only one step, so the step argument is unused.
	 */
	@Override
	public int getStepsToExecute() {
		//upload diagnostic
		return 1;
	}


}
