package com.sylelin.entities.gateway;

import java.io.Serializable;

/**
 * One access point (GetApRsp); no caller reads its fields.
 */
public class Ap implements Serializable {
}
