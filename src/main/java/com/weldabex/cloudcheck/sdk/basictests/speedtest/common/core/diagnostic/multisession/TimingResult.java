/*
 * Records cumulative transferred bytes against wall-clock milliseconds, taking at most one entry
 * every 250 ms. The TreeMap keeps the entries in ascending time order, which LinearSpeedFunction
 * relies on for its range end. The finished flag is set only by finish(), never by addResult.
 * populate replaces the local entries with server-reported samples.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import java.util.Map;
import java.util.TreeMap;

public class TimingResult {

	private Map<Long, Long> results = new TreeMap<Long, Long>();
	private boolean finished = false;
	/**
	 * The first entry can be taken no sooner than 250 ms after construction.
	 */
	private long timeMarker = System.currentTimeMillis() + 250;
	private long readCounter = 0;

	private String url = "";

	public void addResult(int len) {
		long now = System.currentTimeMillis();
		readCounter += len;
		if (now >= timeMarker) {
			// Example: created at 1000 ms, so the marker is 1250. 8192 bytes read at 1100 are
			// counted but not recorded. Another 8192 bytes at 1260 record (1260, 16384) and move
			// the marker to 1510.
			results.put(now, readCounter);

			timeMarker = now + 250;
		}
	}

	public void finish() {
		finished = true;

	}

	public Map<Long, Long> getResults() {
		return results;
	}

	public String getURL() {
		return url;

	}

	public boolean isFinished() {
		return finished;
	}

	public void populate(long t0, ServerUploadResult result) {
		// Locally timed entries are discarded before the server's samples are added.
		results.clear();
		ServerUploadResult.UploadSample[] samples = result.getData().getUpload_samples();
		for (ServerUploadResult.UploadSample sample : samples) {
			results.put(t0 + sample.getTime_interval(), sample.getTotal_bytes());
		}

	}

	public void setURL(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		return "TimingResult [results=" + results + ", finished=" + finished + "]";
	}

}
