package com.weldabex.cloudcheck.sdk.basictests.speedtest.service;

import android.os.Parcel;

import com.weldabex.cloudcheck.sdk.basictests.sync.IServiceRequest;

/**
 * Identifies each cloud-check service call by a numeric value and a flag for whether it may run in
 * parallel. It also holds the bundle keys used for request parameters and results. getEnum turns a
 * number back into a constant, matching the single int that writeToParcel writes.
 */
public enum CloudcheckServicesRequest implements IServiceRequest {

	//Base ones
	CREATE_CONNECTION(1),
	START_CHECKUP(2),
	SUBMIT_TEST_VALUE(3),
	/**
	 * The only request built with the parallel flag set; every other constant uses the
	 * one-argument constructor, which sets the flag to false.
	 */
	GET_DIAGNOSTIC_RESULTS(4, true),
	POST_COMMENT_FEEDBACK(5),
	WIFI_HOT_SPOTS(6),
	SEARCH_ISP_NAME(7),
	SEARCH_SERVICE_PLAN(8),

	GET_ADVICE(9),

	//"Display-ones"
	SUBMIT_DOWNLOAD_SPEED_TEST(10),
	SUBMIT_UPLOAD_SPEED_TEST(11),
	SUBMIT_AGENT_SPEED_TEST(12),

	SUBMIT_DISPLAYED_SPEED(13);

	private int mValue;
	private boolean mRunInParallel;

	/**
	 * Keys for reading results from a returned bundle. Several groups share the literal keys
	 * RESULT and RETURN_VALUE, so a key only has meaning together with the request that produced
	 * the bundle.
	 */
	public static interface ReturnParams {

		public static interface StartCheckup {
			public static final String START_CHECKUP_RESPONSE = "start_checkup_response";
		}

		public static interface CreateConnection {
			public static final String CREATE_CONNECTION_RESPONSE = "create_connection_response";
		}
		
		public static interface GetToken {
			public static final String GET_TOKEN_RESPONSE = "get_token_response";
		}

		public static interface ConnectionFeedback {
			public static final String RESULT = "RESULT";
		}

		public static interface SubmitTest {
			public static final String RETURN_VALUE = "RETURN_VALUE";

		}
		
		public static interface DiagnosticResults {
			/*
			Results
			 */
			public static final String RETURN_VALUE = "RETURN_VALUE";
			public static final String OVERAL_ANALYSIS_RESULTS = "OVERAL_ANALYSIS_RESULTS";


		}

		public static interface WiFiSpots {
			public static final String RESULT = "RESULT";

		}

		public static interface IspName {
			public static final String RESULT = "RESULT";

		}
		public static interface ServicePlan {
			public static final String RESULT = "RESULT";

		}

		public static interface Advice {
			public static final String ADVICE_LIST = "ADVICE_LIST";

		}

	}

	/**
	 * Keys for the parameters a caller puts in a request bundle, grouped by request.
	 */
	public static interface RequestParams {
		public static interface ConnectionFeedback {
			public static final String ISP  = "ISP";
			public static final String SERVICE_PLAN = "SERVICE_PLAN";
			public static final String TEST_ID = "TEST_ID";
			public static final String OVERAL_RATING = "OVERAL_RATING";
			public static final String COMMENT = "COMMENT";
			public static final String ISSUES = "ISSUES";
		}

		public static interface SubmitTest {
			public static final String TEST_ID = "TEST_ID";
			public static final String WIFI_DEVICE_ID = "WIFI_DEVICE_ID";

			public static final String PING_RESULT = "PING_RESULT";
			public static final String TRACEROUTE_RESULT = "TRACEROUTE_RESULT";
			public static final String CONTENT_DOWNLOAD_RESULT = "CONTENT_DOWNLOAD_RESULT";
			public static final String SPEED_RESULT = "SPEED_RESULT";
			public static final String DOWNLOAD_SPEED_RESULT = "DOWNLOAD_SPEED_RESULT";
			public static final String UPLOAD_SPEED_RESULT = "UPLOAD_SPEED_RESULT";
			public static final String HOME_NETWORK_DIAGNOSTIC_RESULT = "HOME_NETWORK_DIAGNOSTIC_RESULT";
			public static final String GATEWAY_PING_RESULT = "GATEWAY_PING_RESULT";
			public static final String LATENCIES_TEST_SERVERS = "LATENCIES_TEST_SERVERS";


			public static final String DOWNLOAD_SPEED_DISPLAYED_RESULT = "DOWNLOAD_SPEED_DISPLAYED_RESULT";
			public static final String UPLOAD_SPEED_DISPLAYED_RESULT = "UPLOAD_SPEED_DISPLAYED_RESULT";


		}
		public static interface DiagnosticResults {
			/*
			Params
			 */
			public static final String TEST_ID = "TEST_ID";


		}

		public static interface HotSpots {
			public static final String WIFI_DATA = "WIFI_DATA";
		}
		public static interface IspName {
			public static final String ISP_NAME = "ISP_NAME";
		}
		public static interface ServicePlan {
			/**
			 * Uses the same literal key as IspName.ISP_NAME, so both requests read the ISP name
			 * from the same bundle entry.
			 */
			public static final String ISP_NAME = "ISP_NAME";
		}

		public static interface Advice {
			public static final String ADVICE_CODE = "ADVICE_CODE";
			public static final String LANGUAGE = "LANGUAGE";
		}
	}

	/**
	 * Scans values() in declaration order and returns the first constant whose value matches, or
	 * null when none does; for example, getEnum(9) gives GET_ADVICE and getEnum(14) gives null.
	 */
	public static CloudcheckServicesRequest getEnum(int intValue) {
		CloudcheckServicesRequest[] enumList = values();

		for (CloudcheckServicesRequest enumValue : enumList) {
			if (intValue == enumValue.getValue()) {
				return enumValue;
			}
		}
		return null;
	}

	/**
	 * Requests built this way cannot run in parallel.
	 */
	private CloudcheckServicesRequest(int value) {
		this.mValue = value;
		this.mRunInParallel = false;
	}
	private CloudcheckServicesRequest(int value, boolean runInParallel) {
		this.mValue = value;
		this.mRunInParallel = runInParallel;
	}
	/**
	 * Returns the same number as getValue.
	 */
	@Override
	public int getIdentifier() {
		return mValue;
	}

	/**
	 * Returns the enum value
	 *
	 * @return enum value
	 */
	public final int getValue() {
		return mValue;
	}

	/**
	 * Describe the kinds of special objects contained in this Parcelable's
	 * marshaled representation
	 *
	 * @return a bitmask indicating the set of special object types marshaled by
	 *         the Parcelable.
	 */
	public int describeContents() {
		// No special objects such as file descriptors are written, hence 0.
		return 0;
	}

	/**
	 * Flatten this object in to a Parcel.
	 *
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	public void writeToParcel(Parcel out, int flags) {
		// Only the numeric value is written; a reader can map it back to a constant with getEnum.
		out.writeInt(mValue);
	}
	public final boolean canRunInParallel() {
		return mRunInParallel;
	}
}
