/*
 * Response with traffic counters kept as strings: received and transmitted bytes, packets, errors
 * and failure counts, plus a timestamp. Its Callback declares no methods.
 */
package com.sylelin.entities.gateway;

public class GetApStatsRsp extends GatewayResponse {
    public String rxBadFcs;
    public String rxBytes;
    public String rxError;
    public String rxFrmTooShrt;
    public String rxInvMacHdr;
    public String rxPackets;
    public String timestamp;
    public String txBytes;
    public String txError;
    public String txFailed;
    public String txFrag;
    public String txNoAssoc;
    public String txNoBuf;
    public String txPackets;

    public interface Callback {
    }

}
