package com.weldabex.cloudcheck.sdk.basictests.sync.receiver;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import com.weldabex.cloudcheck.sdk.basictests.sync.SyncStatus;

/**
 * A ResultReceiver that hands each result to the AsyncReceiver attached at that moment; results
 * that arrive while none is attached are dropped.
 */
public class DetachableResultReceiver extends ResultReceiver {

	private AsyncReceiver mReceiver;

	public DetachableResultReceiver(Handler handler) {
		super(handler);
	}

	public AsyncReceiver getReceiver() {
		return mReceiver;
	}

	public void setReceiver(AsyncReceiver receiver) {
		mReceiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		AsyncReceiver receiver = mReceiver;
		if (receiver != null) {
			receiver.onReceiveResult(SyncStatus.getEnum(resultCode), resultData);
		}
	}
}
