package com.sylelin.entities.gateway;

import java.io.Serializable;

/**
 * One upstream channel of the cable modem (GetCmUsInfoRsp); no caller reads its fields.
 */
public class FreqUs implements Serializable {
}
