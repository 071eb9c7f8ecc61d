/*
 * Extends GatewayResponse with token and userID; the nested Callback declares no methods.
 */
package com.sylelin.entities.gateway;

public class ThirdPartyLoginRsp extends GatewayResponse {

    public String token;
    public String userID;

    public interface Callback {

    }
}
