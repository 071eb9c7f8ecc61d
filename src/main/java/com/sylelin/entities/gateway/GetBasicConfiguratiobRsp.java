/*
 * Response with alias, nightMode and a nested Schedule; its Callback is empty.
 */
package com.sylelin.entities.gateway;

public class GetBasicConfiguratiobRsp extends GatewayResponse {
    public String alias;
    public String nightMode;
    public Schedule nightSchedule;

    public interface Callback {
    }

}
