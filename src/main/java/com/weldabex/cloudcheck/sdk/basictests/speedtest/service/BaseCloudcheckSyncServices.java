/*
 * Maps each service request to the executor that carries it out. getExecutor treats the incoming
 * request as a CloudcheckServicesRequest and switches on it. For each call it builds a new
 * executor for the matching constant. prepareForExecution gives each service call a point where
 * its request bundle can be adjusted first.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.service;

import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.BaseAbstractExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.CreateConnectionExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.GetAdviceExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.GetDiagnosticResultsExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.PostConnectionFeedbackExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.StartCheckupExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.SubmitAgentSpeedTestRequestExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.SubmitDownloadSpeedTestRequestExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.SubmitSpeedDisplayedRequestExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.SubmitTestRequestExecutor;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.service.executor.SubmitUploadSpeedTestRequestExecutor;
import com.weldabex.cloudcheck.sdk.basictests.sync.Executor;
import com.weldabex.cloudcheck.sdk.basictests.sync.IServiceRequest;
import com.weldabex.cloudcheck.sdk.basictests.sync.SyncService;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class BaseCloudcheckSyncServices extends SyncService {
	private static final String TAG = BaseCloudcheckSyncServices.class
			.getSimpleName();

	/*
	 * Prepare bundle for each service call
	 */
	protected Bundle prepareForExecution(Bundle bundle) {
		// Returns the same bundle untouched; subclasses can override this to add or change
		// parameters.
		return bundle;
	}

	/*
	 * Assign executor
	 */
	@SuppressWarnings("incomplete-switch")
	protected Executor getExecutor(IServiceRequest request) {
		// The request must be a CloudcheckServicesRequest, because any other IServiceRequest makes
		// this cast throw ClassCastException.
		CloudcheckServicesRequest cloudcheckRequest = (CloudcheckServicesRequest) request;
		BaseAbstractExecutor executor = null;

		BaseCloudcheckLogger.debug(TAG, "getExecutor:" + cloudcheckRequest);
		// Constants with no case here, namely WIFI_HOT_SPOTS, SEARCH_ISP_NAME and
		// SEARCH_SERVICE_PLAN, leave executor null, and it is returned as null; the suppressed
		// warning covers these missing cases.
		switch (cloudcheckRequest) {
		case CREATE_CONNECTION:
			executor = new CreateConnectionExecutor();
			break;
		case START_CHECKUP:
			executor = new StartCheckupExecutor();
			break;
		case SUBMIT_TEST_VALUE:
			executor = new SubmitTestRequestExecutor();
			break;
		case GET_DIAGNOSTIC_RESULTS:
			executor = new GetDiagnosticResultsExecutor();
			break;
		case POST_COMMENT_FEEDBACK:
			executor = new PostConnectionFeedbackExecutor();
		break;
		case GET_ADVICE:
			executor = new GetAdviceExecutor();
			break;
		case SUBMIT_DOWNLOAD_SPEED_TEST:
			executor = new SubmitDownloadSpeedTestRequestExecutor();
			break;
		case SUBMIT_UPLOAD_SPEED_TEST:
			executor = new SubmitUploadSpeedTestRequestExecutor();
			break;
		case SUBMIT_AGENT_SPEED_TEST:
			executor = new SubmitAgentSpeedTestRequestExecutor();
			break;
		case SUBMIT_DISPLAYED_SPEED:
			executor = new SubmitSpeedDisplayedRequestExecutor();
			break;

		}

		// A new executor is built on each call, so requests never share executor instances.
		return executor;
	}
}
