/*
 * Serializable entry with Expose-tagged band, enable and id strings; GetAtfInfoRsp holds a list of
 * these.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class AtfInfo implements Serializable {
    @Expose
    public String band;
    @Expose
    public String enable;
    @Expose
    public String id;
}
