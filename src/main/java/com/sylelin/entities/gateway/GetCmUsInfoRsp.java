/*
 * Response holding a list of FreqUs entries under Freq_List.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetCmUsInfoRsp extends GatewayResponse {
    public List<FreqUs> Freq_List;

    public interface Callback {
    }

}
