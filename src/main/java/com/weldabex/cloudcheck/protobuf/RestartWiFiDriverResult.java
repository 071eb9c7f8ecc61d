/*
 * Holds the result of a Wi-Fi driver restart: a status, the driver restart data and the device
 * records from before and after the restart, all set by callers and null until then.
 */
package com.weldabex.cloudcheck.protobuf;

import com.weldabex.expresse.plus.protocol.LanManager;
import com.weldabex.expresse.plus.protocol.WifiManager;

public class RestartWiFiDriverResult {
	private WifiManager.DriverRestartData driverRestartData = null;
	private LanManager.Device originalDeviceInfo = null;
	private LanManager.Device currentDeviceInfo = null;
	/**
	 * Defaults to NOT_CONNECT_BACK, so a result whose status was never set reports that the device
	 * did not return to the same router.
	 */
	private RestartWiFiDriverStatus status = RestartWiFiDriverStatus.NOT_CONNECT_BACK;

	/**
	 * Codes run 0 to 4 in declaration order; severity is 0 for SUCCESS, 1 for
	 * CONNECT_BACK_TO_DIFFERENT_BAND, and 2 for NOT_CONNECT_BACK, DEVICE_NOT_CONNECTED and
	 * ANOTHER_ACTION_IN_PROGRESS.
	 */
	public enum RestartWiFiDriverStatus {
		SUCCESS(0, "Success", 0),
		CONNECT_BACK_TO_DIFFERENT_BAND(1, "Connected back to another band on the same router", 1),
		NOT_CONNECT_BACK(2, "Not connect back to the same router", 2),
		DEVICE_NOT_CONNECTED(3, "Device is not currently connected", 2),
		ANOTHER_ACTION_IN_PROGRESS(4, "Another disruptive action is currently in progress", 2);

		private String message;
		private int code;
		private int severity;

		RestartWiFiDriverStatus(int code, String message, int severity) {
			this.code = code;
			this.message = message;
			this.severity = severity;
		}

		public int getCode() {
			return code;
		}

		public String getMessage() {
			return message;
		}

		public int getSeverity() {
			return severity;
		}
	}

	public LanManager.Device getCurrentDeviceInfo() {
		return currentDeviceInfo;
	}

	public WifiManager.DriverRestartData getDriverRestartData() {
		return driverRestartData;
	}

	public LanManager.Device getOriginalDeviceInfo() {
		return originalDeviceInfo;
	}

	public RestartWiFiDriverStatus getStatus() {
		return status;
	}

	public void setCurrentDeviceInfo(LanManager.Device currentDeviceInfo) {
		this.currentDeviceInfo = currentDeviceInfo;
	}

	public void setDriverRestartData(WifiManager.DriverRestartData driverRestartData) {
		this.driverRestartData = driverRestartData;
	}

	public void setOriginalDeviceInfo(LanManager.Device originalDeviceInfo) {
		this.originalDeviceInfo = originalDeviceInfo;
	}

	public void setStatus(RestartWiFiDriverStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Unset members appear as null, and the nested protobuf objects print through their own
		// toString.
		return "RestartWiFiDriverResult [driverRestartData=" + driverRestartData + ", status=" + status
				+ ", originalDeviceInfo=" + originalDeviceInfo + ", currentDeviceInfo=" + currentDeviceInfo + "]";
	}

}
