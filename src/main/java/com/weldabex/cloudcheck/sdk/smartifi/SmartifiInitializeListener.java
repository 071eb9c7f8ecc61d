package com.weldabex.cloudcheck.sdk.smartifi;

import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;

/**
 * Interface to be implemented for receiving type
 * of the SmartifiApi.
 */
public interface SmartifiInitializeListener  {

    /**
     * Called when the initialization is done.
     *
     */
    void onReady();

	/**
	 * This interface does not extend SmartifiListener, so it declares its own onError.
	 */
	void onError(final SmartifiException e);
}
