/*
 * Response holding mode and lanaswan strings. Its toString prints only those two, not the error
 * fields.
 */
package com.sylelin.entities.gateway;

public class GetCapabilityRsp extends GatewayResponse {

    public String mode;
    public String lanaswan;

    @Override
    public String toString() {
        return "GetBandSteeringStatusRsp[mode: " + mode + "lanaswan: " + lanaswan + "]";
    }
    public interface Callback {
    }
}
