/*
 * Response with enabled and synced strings.
 */
package com.sylelin.entities.gateway;

public class GetCapabilityAutoSyncRsp extends GatewayResponse {
    public String enabled;
    public String synced;
}
