package com.weldabex.cloudcheck.sdk.smartifi.listeners;

import com.weldabex.cloudcheck.sdk.smartifi.SmartifiListener;

public interface GetPeResultListener extends SmartifiListener {

	/** On Pe result ready to be get. */
	void onPeResult();

}
