/*
 * Adds nothing to GatewayResponse; its nested Callback declares no methods.
 */
package com.sylelin.entities.gateway;

public class UnAuthorizeRsp extends GatewayResponse {

    public interface Callback {

    }
}
