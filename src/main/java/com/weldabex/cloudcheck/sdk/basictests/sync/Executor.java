package com.weldabex.cloudcheck.sdk.basictests.sync;

import android.content.Context;
import android.os.Bundle;

/**
 * Performs one service request: reads its parameters from the request Bundle, prepares, runs and
 * returns the values for the receiver.
 */
public abstract class Executor {

	protected Context mContext;
	protected Bundle mReturnValues;

	protected Bundle execute(Bundle args, Context context) throws ServiceException {
		mContext = context;
		mReturnValues = new Bundle();
		parseParams(args);
		prepareForExecution();
		return executeImpl(context);
	}

	/**
	 * Runs before executeImpl; a failure here stops the request.
	 */
	protected void prepareForExecution() throws ServiceException {
	}

	protected abstract void parseParams(Bundle requestBundle);

	protected abstract Bundle executeImpl(Context context) throws ServiceException;
}
