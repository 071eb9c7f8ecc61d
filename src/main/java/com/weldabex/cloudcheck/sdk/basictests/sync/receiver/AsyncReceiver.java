package com.weldabex.cloudcheck.sdk.basictests.sync.receiver;

import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.basictests.sync.SyncStatus;

/**
 * Gets the status updates of the service requests, on the thread of the receiver's Handler.
 */
public interface AsyncReceiver {

	void onReceiveResult(SyncStatus status, Bundle resultData);
}
