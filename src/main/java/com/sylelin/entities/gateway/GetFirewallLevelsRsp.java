/*
 * Response with an entry count string and a list of FirewallLevel items.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetFirewallLevelsRsp extends GatewayResponse {
    public String LevelNumberOfEntries;
    public List<FirewallLevel> Levels_List;

    public interface Callback {
    }
}
