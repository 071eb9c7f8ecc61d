/*
 * Response carrying a status string; its Callback declares no methods.
 */
package com.sylelin.entities.gateway;

public class AccessTempRsp extends GatewayResponse {
    public String status;

    public interface Callback  {
    }

}
