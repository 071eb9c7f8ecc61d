/*
 * Callback contract reporting whether an agent is present or not.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

public interface AgentDiscoveryListener extends SmartifiListener {
    void onAgentPresent();

    void onAgentNotPresent();

}
