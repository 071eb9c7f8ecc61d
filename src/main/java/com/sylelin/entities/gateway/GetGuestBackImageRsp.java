/*
 * Response carrying one string field, backimgbase64; its Callback is empty.
 */
package com.sylelin.entities.gateway;

public class GetGuestBackImageRsp extends GatewayResponse {
    public String backimgbase64;

    public interface Callback {
    }

}
