package com.weldabex.cloudcheck.sdk.basictests.sync;

import java.io.Serializable;

/**
 * A request that a SyncService runs. It travels in the service intent and in the result Bundle
 * under "SyncConstants.SERVICE_REQUEST_ID".
 */
public interface IServiceRequest extends Serializable {

	int getIdentifier();

	/**
	 * True when the request must not wait behind the requests queued before it.
	 */
	boolean canRunInParallel();
}
