/*
 * Empty marker type; GatewayRequest implements it as the request base.
 */
package com.sylelin.entities;

public interface SylelinRequest {
}
