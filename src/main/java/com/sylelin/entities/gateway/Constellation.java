package com.sylelin.entities.gateway;

import java.io.Serializable;

/**
 * One constellation point (GetConstellationRsp); no caller reads its fields.
 */
public class Constellation implements Serializable {
}
