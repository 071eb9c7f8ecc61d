package com.weldabex.cloudcheck.sdk.basictests.sync;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

/**
 * Runs the request named in each intent with the Executor that the subclass assigns to it, one
 * request after another on the service's worker thread (a request that can run in parallel gets a
 * thread of its own). The intent's ResultReceiver is told STATUS_RUNNING, then STATUS_FINISHED
 * with the executor's values or STATUS_ERROR with the ServiceException; every result Bundle holds
 * the request under "SyncConstants.SERVICE_REQUEST_ID".
 */
public abstract class SyncService extends IntentService {

	private static final String SERVICE_REQUEST_ID = "SyncConstants.SERVICE_REQUEST_ID";
	private static final String STATUS_RECEIVER = "SyncConstants.STATUS_RECEIVER";
	private static final String EXTRA_SERVICE_EXCEPTION = "SyncConstants.EXTRA_SERVICE_EXCEPTION";

	public SyncService() {
		super("SyncService");
	}

	protected abstract Executor getExecutor(IServiceRequest request);

	protected abstract Bundle prepareForExecution(Bundle bundle);

	@Override
	public int onStartCommand(final Intent intent, int flags, final int startId) {
		IServiceRequest request = intent == null ? null
				: (IServiceRequest) intent.getSerializableExtra(SERVICE_REQUEST_ID);
		if (request != null && request.canRunInParallel()) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					onHandleIntent(intent);
					stopSelf(startId);
				}
			}, "SyncService-" + request).start();
			return START_NOT_STICKY;
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		IServiceRequest request = (IServiceRequest) intent.getSerializableExtra(SERVICE_REQUEST_ID);
		ResultReceiver receiver = intent.getParcelableExtra(STATUS_RECEIVER);

		send(receiver, SyncStatus.STATUS_RUNNING, new Bundle(), request);
		try {
			Bundle args = intent.getExtras() != null ? intent.getExtras() : new Bundle();
			Bundle values = getExecutor(request).execute(prepareForExecution(args), this);
			send(receiver, SyncStatus.STATUS_FINISHED, values != null ? values : new Bundle(), request);
		} catch (ServiceException e) {
			Bundle error = new Bundle();
			error.putSerializable(EXTRA_SERVICE_EXCEPTION, e);
			send(receiver, SyncStatus.STATUS_ERROR, error, request);
		}
	}

	private void send(ResultReceiver receiver, SyncStatus status, Bundle data, IServiceRequest request) {
		if (receiver != null) {
			data.putSerializable(SERVICE_REQUEST_ID, request);
			receiver.send(status.getValue(), data);
		}
	}
}
