package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model;

/**
 * The cloud's analysis of a checkup: advice codes and the health codes overall, of the broadband
 * connection and of the Wi-Fi.
 */
public class AnalysisResult {

	private String[] adviceCodes;
	private String healthCode;
	private String healthCodeBroadband;
	private String healthCodeWiFi;

	public String[] getAdviceCodes() {
		return adviceCodes;
	}

	public void setAdviceCodes(String[] adviceCodes) {
		this.adviceCodes = adviceCodes;
	}

	public String getHealthCode() {
		return healthCode;
	}

	public void setHealthCode(String healthCode) {
		this.healthCode = healthCode;
	}

	public String getHealthCodeBroadband() {
		return healthCodeBroadband;
	}

	public void setHealthCodeBroadband(String healthCodeBroadband) {
		this.healthCodeBroadband = healthCodeBroadband;
	}

	public String getHealthCodeWiFi() {
		return healthCodeWiFi;
	}

	public void setHealthCodeWiFi(String healthCodeWiFi) {
		this.healthCodeWiFi = healthCodeWiFi;
	}
}
