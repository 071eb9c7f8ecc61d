package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic;

/**
 * Holds the string keys used to pass parameters into diagnostics and results out of them through
 * Bundles.
 */
public class DiagnosticRequests {
	/**
	 * bag containing all parameters required by the diagnostics
	 */
	public static interface DiagnosticRequestParams {
		/**
		 * bag containing all parameters required by the broadband diagnostic
		 */
		public static interface BroadbandDiagnosticParams {
			/**
			 * The duration of the US test execution
			 */
			static final String US_TEST_DURATION_MS = "US_TEST_DURATION_MS";
			/**
			 * The duration of the DS test execution
			 */
			static final String DS_TEST_DURATION_MS = "DS_TEST_DURATION_MS";
			/**
			 * Time to wait before finishing the Download diagnostic
			 */
			static final String DOWNLOAD_DIAGNOSTIC_TIME_OUT = "DOWNLOAD_DIAGNOSTIC_TIME_OUT";
			/**
			 * period to count new bytes downloaded
			 */
			static final String DOWNLOAD_DIAGNOSTIC_SAMPPLING_INTERVAL = "DOWNLOAD_DIAGNOSTIC_SAMPPLING_INTERVAL";
			/**
			 * Time to wait before finishing the Upload diagnostic
			 */
			static final String UPLOAD_DIAGNOSTIC_TIME_OUT = "UPLOAD_DIAGNOSTIC_TIME_OUT";
			/**
			 * buffer size used while sampling the Download diagnostic
			 */
			static final String DOWNLOAD_DIAGNOSTIC_SAMPLING_BUFFER_SIZE = "DOWNLOAD_DIAGNOSTIC_SAMPLING_BUFFER_SIZE";
			/**
			 * Size in bytes of an upload chunk.
			 */
			static final String UPLOAD_DIAGNOSTIC_DATA_LENGHT = "UPLOAD_DIAGNOSTIC_DATA_LENGHT";
			/**
			 * number of threads to use in a Download/Upload
			 */
			static final String NUMBER_OF_THREADS = "NUMBER_OF_THREADS";
			/**
			 * List containing all available download servers.
			 */
			static final String URLS_TO_USE = "URLS_TO_USE";
		}

		/**
		 * bag containing all parameters required by the content diagnostic
		 */
		public static interface ContentDiagnositicsParams {
			/**
			 * The key strings are matched by value in the Bundle, so the writer and the reader
			 * must use the same text. Each string equals its constant's name, including spellings
			 * such as SAMPPLING and LENGHT.
			 */
			static final String CONTENT_SITE_PARAM = "CONTENT_SITE_PARAM";
			static final String DOWNLOAD_DIAGNOSTIC_DURATION = "DOWNLOAD_DIAGNOSTIC_DURATION";
		}
		
		/**
		 * bag containing all parameters required by the latency diagnostic
		 */
		public static interface LatencyDiagnosticParams {
			/**
			 * Interface fields are implicitly public, static and final, so these are constants
			 * visible outside the package.
			 */
			static final String PERIOD = "PERIOD";
			static final String DATA_LENGTH = "DATA_LENGTH";
			static final String PORT_TO_USE = "PORT_TO_USE";
			static final String ITERATIONS = "ITERATIONS";
		}

	}
	/**
	 * bag containing all parameter returned to the declaring class
	 */
	public static interface DiagnosticReturnParams {
		/**
		 * bag containing all parameter returned to the declaring class
		 */
		public static interface BroadbandDiagnosticParams {
			/**
			 * code of error to put in extra data, if an error occurs during diagnostic execution
			 */
			static final String ERROR_CODE = "ERROR_KEY";
			/**
			 * result of component containing speed results
			 */
			static final String SPEED_RESULT = "SPEED_RESULT";
			/**
			 * the gateway ping result
			 */
			static final String GATEWAY_PING_RESULT = "GATEWAY_PING_RESULT";
		}
		/**
		 * bag containing all parameter returned to the declaring class
		 */
		public static interface ContentDiagnosticParams {
			/**
			 * code of error to put in extra data, if an error occurs during diagnostic execution
			 */
			static final String ERROR_CODE = "ERROR_KEY";
			/**
			 * the content url
			 **/
			static final String CONTENT_URL = "CONTENT_URL";
			/**
			 * the content download result
			 **/
			static final String CONTENT_DOWNLOAD = "CONTENT_DOWNLOAD";
			
		}
		
		/**
		 * bag containing all parameter returned to the declaring class
		 */
		public static interface LatencyDiagnosticParams {
			/**
			 * the ping result
			 */
			static final String PING_RESULT = "PING_RESULT";
			/**
			 * the home network diag result
			 */
			static final String HOME_NETWORK_DIAGNOSTIC_RESULT = "HOME_NETWORK_DIAGNOSTIC_RESULT";
		}
	}
}
