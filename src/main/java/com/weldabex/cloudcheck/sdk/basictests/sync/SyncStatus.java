package com.weldabex.cloudcheck.sdk.basictests.sync;

/**
 * Status of a service request as sent to its ResultReceiver; the value is the result code.
 */
public enum SyncStatus {
	STATUS_RUNNING(1),
	STATUS_FINISHED(2),
	STATUS_ERROR(3),
	STATUS_DISPLAYED_SPEED_FINISHED(4),
	STATUS_DISPLAYED_SPEED_ERROR(5);

	private final int mValue;

	SyncStatus(int value) {
		mValue = value;
	}

	public int getValue() {
		return mValue;
	}

	/**
	 * The status for a result code, or null for an unknown one.
	 */
	public static SyncStatus getEnum(int value) {
		for (SyncStatus status : values()) {
			if (status.mValue == value) {
				return status;
			}
		}
		return null;
	}
}
