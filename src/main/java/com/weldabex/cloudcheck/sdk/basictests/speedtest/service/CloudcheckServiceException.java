package com.weldabex.cloudcheck.sdk.basictests.speedtest.service;

import com.weldabex.cloudcheck.sdk.basictests.sync.IServiceException;

/**
 * Lists the service errors as constants. Each one exposes an optional text message through
 * getExceptionMsge and a resource id through getExceptionresourceId.
 */
public enum CloudcheckServiceException implements IServiceException {
	/**
	 * Built with the code-only constructor, so its message is null.
	 */
	ERROR_GENERAL(1),

	ERROR_GETTING_TOKEN(2, "Error getting token"),

	ERROR_CREATE_CONNECTION(3, "Error creating connection"),
	ERROR_START_CHECKUP(4, "Error on startcheckup"),

	ERROR_SUBMIT_TEST_RESULT_BAD_CODE(5,
			"Error submitting test results. Bad success code"),
	ERROR_SUBMIT_DISPLAYED_SPEED_BAD_CODE(5,
			"Error submitting displayed speeds. Bad success code"),
	ERROR_SUBMIT_TEST_RESULT_CONNECTION(6,
			"Error submitting test results. Request error"),
	ERROR_SUBMIT_DISPLAYED_SPEED_CONNECTION(6,
			"Error submitting displayed speeds. Request error"),

	// Feedbacks
	ERROR_POST_FEEDBACK_COMMENT(7, "Error post feedback commit"),

	ERROR_WIFI_SPOTS(8, "Error while uploading wifi spots"),
	ERROR_SEARCH_ISP_NAME(9, "Error searching ISP names"),
	ERROR_SEARCH_SERVICE_PLAN(10, "Error searching Service plans"),

	ERROR_UPDATING_RUNNING_ENVIRONMENT(11,
			"Error updating running environment"), ERROR_GETTING_ADVICE(12,
			"Error getting advice"),

	;

	private String mMessageCode;

	/**
	 * The numeric code is accepted but never stored, so codes shared by two constants, such as 5
	 * and 6, do not change behavior.
	 */
	private CloudcheckServiceException(int code) {
	}

	private CloudcheckServiceException(int code, String description) {
		this.mMessageCode = description;
	}

	@Override
	public int getExceptionresourceId() {
		// Every constant reports resource id 0.
		return 0;
	}

	@Override
	public String getExceptionMsge() {
		return mMessageCode;
	}

}
