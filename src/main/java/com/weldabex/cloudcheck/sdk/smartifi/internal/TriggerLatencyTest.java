package com.weldabex.cloudcheck.sdk.smartifi.internal;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.commands.WifiDeviceTriggerLatencyTestCommand;

/**
 * Asks the agent to run a latency test; nobody waits for the outcome.
 */
public class TriggerLatencyTest {

    public static void triggerLatencyTest(Context context) {
        new WifiDeviceTriggerLatencyTestCommand(context).execute();
    }
}
