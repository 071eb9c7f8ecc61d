/*
 * A GatewayResponse carrying gateway, IP list, lease, MAC, access, subnet mask and up- and
 * downstream data rate strings.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class WifiRssi extends GatewayResponse {

    public String gw;
    public List<String> ip;
    public String lease;
    public String macAddr;
    public String ntAccess;
    public String subMask;
    public String UsDataRate;
    public String DsDataRate;

}
