package com.sylelin.entities.gateway;

import java.io.Serializable;

/**
 * One channel a radio may use; id is the channel number as the gateway writes it.
 */
public class AllowChannel implements Serializable {
    public String id;
}
