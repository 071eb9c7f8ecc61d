package com.weldabex.cloudcheck.sdk.smartifi.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ActionControllerTest {

    private final List<String> told = new ArrayList<>();

    @After
    public void tearDown() {
        ActionController.INSTANCE.reset();
    }

    private IActionStatusListener<String> recorder(final String name) {
        return new IActionStatusListener<String>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State status, String response) {
                told.add(name + ":" + action + ":" + status + ":" + response);
            }
        };
    }

    @Test
    public void listenersAreToldInRegistrationOrderOnlyForTheirAction() {
        ActionController.INSTANCE.registerListener(recorder("a"), MonitoredAction.ACTION_WIFIDEVICE_GET_ID);
        ActionController.INSTANCE.registerListener(recorder("b"), MonitoredAction.ACTION_WIFIDEVICE_GET_ID);
        ActionController.INSTANCE.registerListener(recorder("c"), MonitoredAction.ACTION_WIFIDEVICE_INITIALIZE);

        ActionController.INSTANCE.setActionStatus(MonitoredAction.ACTION_WIFIDEVICE_GET_ID, ActionController.State.STATE_IN_PROGRESS, null);
        ActionController.INSTANCE.setActionStatus(MonitoredAction.ACTION_WIFIDEVICE_GET_ID, ActionController.State.STATE_DONE, "x");

        assertEquals(List.of(
                "a:ACTION_WIFIDEVICE_GET_ID:STATE_IN_PROGRESS:null",
                "b:ACTION_WIFIDEVICE_GET_ID:STATE_IN_PROGRESS:null",
                "a:ACTION_WIFIDEVICE_GET_ID:STATE_DONE:x",
                "b:ACTION_WIFIDEVICE_GET_ID:STATE_DONE:x"), told);
    }

    @Test
    public void aListenerMayUnregisterWhileBeingTold() {
        IActionStatusListener<String> oneShot = new IActionStatusListener<String>() {
            @Override
            public void actionStatusChange(MonitoredAction action, ActionController.State status, String response) {
                ActionController.INSTANCE.unregisterListener(this);
                told.add("once:" + status);
            }
        };
        ActionController.INSTANCE.registerListener(oneShot, MonitoredAction.ACTION_WIFIDEVICE_GET_ID);
        ActionController.INSTANCE.registerListener(recorder("after"), MonitoredAction.ACTION_WIFIDEVICE_GET_ID);

        ActionController.INSTANCE.setActionStatus(MonitoredAction.ACTION_WIFIDEVICE_GET_ID, ActionController.State.STATE_DONE, "1");
        ActionController.INSTANCE.setActionStatus(MonitoredAction.ACTION_WIFIDEVICE_GET_ID, ActionController.State.STATE_ERROR, "2");

        assertEquals(List.of(
                "once:STATE_DONE",
                "after:ACTION_WIFIDEVICE_GET_ID:STATE_DONE:1",
                "after:ACTION_WIFIDEVICE_GET_ID:STATE_ERROR:2"), told);
    }
}
