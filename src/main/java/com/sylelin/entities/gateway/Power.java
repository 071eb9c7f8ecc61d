package com.sylelin.entities.gateway;

import java.io.Serializable;

/**
 * One spectrum power sample (GetSpectrumPowersRsp); no caller reads its fields.
 */
public class Power implements Serializable {
}
