/*
 * Response carrying a single status string.
 */
package com.sylelin.entities.gateway;

public class ReadyRsp extends GatewayResponse {
    public String status;

    public static interface Callback {
    }
}
