package com.weldabex.cloudcheck.sdk.smartifi.core;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Action bus of the SDK: listeners register for a {@link MonitoredAction} and are told, in the
 * order they registered, each status that a command sets for it.
 */
public enum ActionController {
    INSTANCE;

    public enum State {
        STATE_NOT_FOUND,
        STATE_IN_PROGRESS,
        STATE_DONE,
        STATE_ERROR,
        STATE_REMOVE
    }

    private final Map<MonitoredAction, List<IActionStatusListener<?>>> mListeners = new EnumMap<>(MonitoredAction.class);

    public synchronized void registerListener(IActionStatusListener<?> listener, MonitoredAction... actions) {
        for (MonitoredAction action : actions) {
            List<IActionStatusListener<?>> listeners = mListeners.get(action);
            if (listeners == null) {
                listeners = new ArrayList<>();
                mListeners.put(action, listeners);
            }
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Removes the listener from every action it was registered for.
     */
    public synchronized void unregisterListener(IActionStatusListener<?> listener) {
        for (List<IActionStatusListener<?>> listeners : mListeners.values()) {
            listeners.remove(listener);
        }
    }

    /**
     * Forgets every registered listener.
     */
    public synchronized void reset() {
        mListeners.clear();
    }

    /**
     * Tells the action's listeners the new status. They are told from a copy of the list, so a
     * listener may unregister (or register another) while it is being told; one unregistered by
     * an earlier listener of the same round is not told.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setActionStatus(MonitoredAction action, State state, Object extra) {
        List<IActionStatusListener<?>> copy;
        synchronized (this) {
            List<IActionStatusListener<?>> listeners = mListeners.get(action);
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            copy = new ArrayList<>(listeners);
        }
        for (IActionStatusListener listener : copy) {
            if (isRegistered(listener, action)) {
                listener.actionStatusChange(action, state, extra);
            }
        }
    }

    private synchronized boolean isRegistered(IActionStatusListener<?> listener, MonitoredAction action) {
        List<IActionStatusListener<?>> listeners = mListeners.get(action);
        return listeners != null && listeners.contains(listener);
    }
}
