package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A speed-test server of a checkup (StartCheckup's "cloudcheckTestServers"). The url takes the
 * test's query ("?l=...&rnd=...") appended, so it carries none of its own. The ping time is the
 * TCP connect time measured here, not part of the JSON.
 */
public class TestNode implements Serializable {

	@SerializedName("url")
	private String url;

	private transient long pingTime;

	public String getUrl() {
		return url;
	}

	public long getPingTime() {
		return pingTime;
	}

	public void setPingTime(long pingTime) {
		this.pingTime = pingTime;
	}

	@Override
	public String toString() {
		return url;
	}
}
