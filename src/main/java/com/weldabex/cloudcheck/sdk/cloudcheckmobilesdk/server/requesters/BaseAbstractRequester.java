package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requesters;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.requesters.Requester;

/**
 * Abstraction for a requester which eases data access.
 *
 * @param <T> type of response data
 * @hide
 */
public abstract class BaseAbstractRequester<T> implements Requester<T> {

    /**
     * The TAG used for logging.
     */
    private String TAG;

    /**
     * Status of execution.
     */
    private Status mStatus;

    /**
     * Response of the server normalized.
     */
    private T mResponse;

    /**
     * Constructor of the requester
     *
     * @param logger will be used to identify logs coming from which client
     */
    public BaseAbstractRequester(String logger) {
        // Status stays UNKNOWN until execute has run once.
        this.TAG = logger;
        this.mStatus = Status.UNKNOWN;
    }

    /**
     * Never throws. Any exception from the implementation becomes a status, so callers only
     * inspect the returned value. Connection failures map to CONNECTION_ERROR and every other
     * failure maps to ERROR.
     */
    @Override
    public Status execute(Context context) {
        try {
            setStatus(executeImplementation(context));
        } catch (HttpManager.HttpManagerResponseException exception) {
            this.setStatus(Status.ERROR);
            BaseCloudcheckLogger.error(TAG, exception.toString());
        } catch (HttpManager.HttpManagerIOException exception) {
            this.setStatus(Status.CONNECTION_ERROR);
            BaseCloudcheckLogger.error(TAG, exception.toString());
        } catch (Exception exception) {
            this.setStatus(Status.ERROR);
            BaseCloudcheckLogger.error(TAG, exception.toString());
        }

        // Logs the status and response after every run, including failed ones.
        BaseCloudcheckLogger.info(TAG, this.toString());
        return getStatus();
    }

    /**
     * execute never clears the response. After a failed run this still returns the value set by an
     * earlier run, or null if none was set.
     */
    @Override
    public T getResponse() {
        return this.mResponse;
    }

    @Override
    public Status getStatus() {
        return this.mStatus;
    }

    /**
     * Implement the requester execution
     *
     * @param context android context
     * @return the status, according to implementation
     * @throws HttpManager.HttpManagerIOException upper API consumer should know that the connection failed
     * @throws HttpManager.HttpManagerResponseException upper API consumer should know that the response was not got properly
     */
    protected abstract Status executeImplementation(Context context) throws HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException;

    /**
     * Set the requester response
     *
     * @param response the abstracted response to be given to the upper APIs
     */
    protected void setResponse(T response) {
        this.mResponse = response;
    }

    /**
     * Set the requester status
     *
     * @param status one of the status allowed
     */
    protected void setStatus(Status status) {
        this.mStatus = status;
    }

    @Override
    public String toString() {
        return "[" + mStatus + ", " + mResponse + "]";
    }
}
