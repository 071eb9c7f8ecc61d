/*
 * JSON model of the server's measurement reply, filled by Gson, which maps the JSON keys to the
 * field names as written. Parsing happens in the constructor from a Reader. On failure the error
 * is logged and data stays null. TimingResult.populate calls getData() without a null check, so a
 * failed parse surfaces there as an exception.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import com.google.gson.Gson;

import java.io.Reader;

public class ServerUploadResult {
	private final static String TAG = ServerUploadResult.class.getSimpleName();

	/**
	 * One server point: time_interval is added to the upload start time in milliseconds, and
	 * total_bytes is the cumulative count at that point.
	 */
	public static class UploadSample {
		int time_interval;
		long total_bytes;

		public int getTime_interval() {
			return time_interval;
		}

		public long getTotal_bytes() {
			return total_bytes;
		}

		public void setTime_interval(int time_interval) {
			this.time_interval = time_interval;
		}

		public void setTotal_bytes(long total_bytes) {
			this.total_bytes = total_bytes;
		}

	}

	/**
	 * Top-level reply object. The shown code reads only upload_samples, through
	 * TimingResult.populate.
	 */
	public static class ServerResultInternal {
		long download_bytes;
		long download_time;
		String resultStatus;
		long upload_bytes;
		UploadSample[] upload_samples;
		long upload_time;

		public long getDownload_bytes() {
			return download_bytes;
		}

		public long getDownload_time() {
			return download_time;
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public long getUpload_bytes() {
			return upload_bytes;
		}

		public UploadSample[] getUpload_samples() {
			return upload_samples;
		}

		public long getUpload_time() {
			return upload_time;
		}

		public void setDownload_bytes(long download_bytes) {
			this.download_bytes = download_bytes;
		}

		public void setDownload_time(long download_time) {
			this.download_time = download_time;
		}

		public void setResultStatus(String resultStatus) {
			this.resultStatus = resultStatus;
		}

		public void setUpload_bytes(long upload_bytes) {
			this.upload_bytes = upload_bytes;
		}

		public void setUpload_samples(UploadSample[] upload_samples) {
			this.upload_samples = upload_samples;
		}

		public void setUpload_time(long upload_time) {
			this.upload_time = upload_time;
		}

	}

	private ServerResultInternal data = null;

	public ServerResultInternal getData() {
		return data;
	}

	public void setData(ServerResultInternal data) {
		this.data = data;
	}

	public ServerUploadResult(Reader reader) {
		try {
			// Any parse exception is caught below, so the constructor itself never throws.
			data = new Gson().fromJson(reader, ServerResultInternal.class);
		} catch (Exception e) {
			BaseCloudcheckLogger.error(String.format("Could not deserialize json to class %s. Error: %s", ServerResultInternal.class.getName(), e.getMessage()), TAG);
		}
	}

}
