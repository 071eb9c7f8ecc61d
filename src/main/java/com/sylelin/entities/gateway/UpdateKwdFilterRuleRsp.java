/*
 * Adds nothing to GatewayResponse; its nested Callback declares no methods.
 */
package com.sylelin.entities.gateway;

public class UpdateKwdFilterRuleRsp extends GatewayResponse {

    public interface Callback {

    }
}
