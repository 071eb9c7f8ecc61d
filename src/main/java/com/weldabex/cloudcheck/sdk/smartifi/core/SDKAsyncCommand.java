package com.weldabex.cloudcheck.sdk.smartifi.core;

import android.content.Context;
import android.os.AsyncTask;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

/**
 * Base for a stepped background command; K is the extra data reported with every status update.
 */
public abstract class SDKAsyncCommand<K> {

    protected String mName = "";
    protected Context mContext = null;
    protected BackgroundTask mAsyncExecutor = null;
    protected MonitoredAction mAction = MonitoredAction.ACTION_NO_ACTION;
    /**
     * Starts as STATE_NOT_FOUND, so canContinueExecution() is false until execute() or
     * executeInParallel() runs.
     */
    protected ActionController.State mState = ActionController.State.STATE_NOT_FOUND;
    protected K mExtraData;


    public SDKAsyncCommand(Context context) {

        // Every command needs a monitored action
        mAction = getAction();
        if (mAction == null) {
            throw new IllegalStateException("You need to provide a valid MonitoredAction");
        }

        // Each command owns one AsyncTask, and an AsyncTask runs only once; a second execute()
        // throws IllegalStateException.
        mAsyncExecutor = new BackgroundTask();
        mContext = context;
    }


    public boolean canContinueExecution() {
        // STATE_DONE also lets steps keep running; any other state makes every remaining step a
        // no-op.
        boolean canContinueExecution = mState.equals(ActionController.State.STATE_IN_PROGRESS) || mState.equals(ActionController.State.STATE_DONE);

        return canContinueExecution;
    }

    /**
     * Will execute in background.
     */
    public void execute() {
        // Mark the action as in progress
        mState = ActionController.State.STATE_IN_PROGRESS;
        ActionController.INSTANCE.setActionStatus(mAction, mState, mExtraData);
        // Uses AsyncTask's default executor, unlike executeInParallel().
        mAsyncExecutor.execute();
    }

    /**
     * Will execute in background but on parallel with existing background tasks
     */
    public void executeInParallel() {
        // Mark the action as in progress
        mState = ActionController.State.STATE_IN_PROGRESS;
        ActionController.INSTANCE.setActionStatus(mAction, mState, mExtraData);
        mAsyncExecutor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void notifyStatus() {
        // Reports the current state even if unchanged, so listeners may see IN_PROGRESS repeated.
        ActionController.INSTANCE.setActionStatus(mAction, mState, mExtraData);
    }

    /**
     * Allow to prepare execution. This method will be called before executing
     * any steps in the background.
     */
    public abstract void prepareExecution();

    /**
     * Return the number of steps to execute within the background process.
     */
    public abstract int getStepsToExecute();

    /**
     * Execute a particular step within the background process. The status is
     * notified through {@link #notifyStatus()} after every step. Steps are only
     * executed while {@link #canContinueExecution()} allows it.
     */
    public abstract void executeStepInBackground(int index);

    protected abstract MonitoredAction getAction();

    /**
     * This class will not handle in any case a specific implementation of a
     * background executed class. Will send always in the method
     * {@link #onProgressUpdate(Void...)} for every step executed.
     */
    private class BackgroundTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // execute() with no arguments passes an empty array, not null, so these callers never
            // reach the error branch.
            if (params != null) {
                BaseCloudcheckLogger.debug(mName, "Executing in background thread start. Thread name is " + Thread.currentThread().getName());
                prepareExecution();

                final int steps = getStepsToExecute();
                for (int index = 0; index < steps; ++index) {
                    // The loop does not break; once the state leaves IN_PROGRESS and DONE, the
                    // remaining indices run without doing anything.
                    if (canContinueExecution()) {
                        executeStepInBackground(index);
                        // The update is delivered later on the UI thread, so notifyStatus()
                        // reports mState as it is then, not as it was after this step.
                        publishProgress();
                    }
                }
                BaseCloudcheckLogger.debug(mName, "Executing in background thread done. Thread name is " + Thread.currentThread().getName());
            } else {
                BaseCloudcheckLogger.error(mName, "Unable to executing in background thread. Thread name is " + Thread.currentThread().getName());
            }

            // There is no onPostExecute, so any final state must be set by the steps and sent
            // through the last progress update.
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            notifyStatus();
        }
    }
}
