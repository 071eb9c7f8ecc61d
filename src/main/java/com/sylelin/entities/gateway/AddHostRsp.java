/*
 * Response returning a hostID string; its Callback declares no methods.
 */
package com.sylelin.entities.gateway;

public class AddHostRsp extends GatewayResponse {
    public String hostID;

    public interface Callback {
    }

}
