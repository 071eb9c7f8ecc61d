package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic;

/**
 * Settings of a WifiDiagnostic: the UDP throughput run takes iterations samples, each sending for
 * period ms and then pausing as long (about 2 x period x iterations ms in all), with datagrams of
 * dataLength bytes sent to the gateway's port (the same port is bound locally).
 */
public class WiFiDiagnosticBuilder {

	public static final int DEFAULT_PERIOD_MS = 250;
	public static final int DEFAULT_ITERATIONS = 4;
	public static final int DEFAULT_PORT = 19000;
	public static final int DEFAULT_DATA_LENGTH = 1400;

	private int mPeriod = DEFAULT_PERIOD_MS;
	private int mIterations = DEFAULT_ITERATIONS;
	private int mPort = DEFAULT_PORT;
	private int mDataLength = DEFAULT_DATA_LENGTH;

	public int getPeriod() {
		return mPeriod;
	}

	public WiFiDiagnosticBuilder setPeriod(int periodMs) {
		mPeriod = periodMs;
		return this;
	}

	public int getIterations() {
		return mIterations;
	}

	public WiFiDiagnosticBuilder setIterations(int iterations) {
		mIterations = iterations;
		return this;
	}

	public int getPort() {
		return mPort;
	}

	public WiFiDiagnosticBuilder setPort(int port) {
		mPort = port;
		return this;
	}

	public int getDataLength() {
		return mDataLength;
	}

	public WiFiDiagnosticBuilder setDataLength(int dataLength) {
		mDataLength = dataLength;
		return this;
	}

	public WifiDiagnostic build() {
		return new WifiDiagnostic(this);
	}
}
