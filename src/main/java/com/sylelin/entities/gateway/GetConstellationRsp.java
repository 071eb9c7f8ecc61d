/*
 * Response with a list of Constellation points and numeric signal figures: bandwidth, max, mer,
 * power and BER values.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetConstellationRsp extends GatewayResponse {
    public double bandwidth;
    public String centFreq;
    public List<Constellation> cons;
    public int max;
    public double mer;
    public String modulation;
    public double postBER;
    public double power;
    public double preBER;

    public interface Callback {
    }

}
