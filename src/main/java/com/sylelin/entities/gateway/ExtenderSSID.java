package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * rssi has no Expose tag, unlike passPhrase and ssidName.
 */
public class ExtenderSSID implements Serializable {
    @Expose
    public String passPhrase;
    public String rssi;
    @Expose
    public String ssidName;
}
