package com.weldabex.cloudcheck.sdk.smartifi;

import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;

/**
 * Interface to be implemented for receiving type
 * of the {@code Smartifi} API.
 */
public interface SmartifiListener {
	/**
	 * Invoked on any error
	 *
	 * @param e the {@code SmartifiException}
	 */
	void onError(final SmartifiException e);
}
