/*
 * Response adding no fields to GatewayResponse; only an empty Callback type is declared.
 */
package com.sylelin.entities.gateway;

public class PasswordRsp extends GatewayResponse {
    public static interface Callback {
    }
}
