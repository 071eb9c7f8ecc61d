/*
 * Response with an entry count string and a list of Ap items.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetApRsp extends GatewayResponse {
    public String APNumberOfEntries;
    public List<Ap> APs_List;

    public interface Callback {
    }

}
