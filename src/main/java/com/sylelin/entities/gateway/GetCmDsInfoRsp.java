/*
 * Response holding a list of FreqDs entries under Freq_List.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetCmDsInfoRsp extends GatewayResponse {
    public List<FreqDs> Freq_List;

    public interface Callback {
    }

}
