package com.weldabex.cloudcheck.sdk.smartifi.core;

/**
 * Generic over the response type, so one interface can carry booleans, lists or any other result
 * object.
 */
public interface IActionStatusListener<T> {

    /**
     * Indicate that the status has changed.
     *
     * @param action
     *            To notify what action has change it's status.
     * @param status
     *            the current status of the action.
     * @param response
     *            Returned by a background process. (Can be a simple
     *            boolean,List...)
     */
    void actionStatusChange(MonitoredAction action, ActionController.State status, T response);

}
