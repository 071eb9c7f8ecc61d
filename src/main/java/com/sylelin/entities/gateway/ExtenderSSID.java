package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

/**
 * rssi has no a_2 tag, unlike passPhrase and ssidName.
 */
public class ExtenderSSID implements Serializable {
    @a_2
    public String passPhrase;
    public String rssi;
    @a_2
    public String ssidName;
}
