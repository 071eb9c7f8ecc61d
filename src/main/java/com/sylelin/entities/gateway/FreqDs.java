package com.sylelin.entities.gateway;

import java.io.Serializable;

/**
 * One downstream channel of the cable modem (GetCmDsInfoRsp); no caller reads its fields.
 */
public class FreqDs implements Serializable {
}
