package com.weldabex.cloudcheck.sdk.basictests.speedtest.diagnostic;

import android.content.Context;
import android.os.Bundle;

import com.weldabex.cloudcheck.sdk.smartifi.core.SDKAsyncCommand;

/**
 * A diagnostic run in the background whose parameters and results travel in one Bundle, the extra
 * data reported with each status of its monitored action.
 */
public abstract class AndroidDiagnosticInvoker extends SDKAsyncCommand<Bundle> {

	public AndroidDiagnosticInvoker(Context context, Bundle extraData) {
		super(context);
		mExtraData = extraData;
	}
}
