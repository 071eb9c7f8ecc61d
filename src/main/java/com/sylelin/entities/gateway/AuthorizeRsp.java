/*
 * Response adding no fields; its Callback declares no methods.
 */
package com.sylelin.entities.gateway;

public class AuthorizeRsp extends GatewayResponse {

    public interface Callback  {
    }

}
