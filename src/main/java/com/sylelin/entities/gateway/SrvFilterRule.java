/*
 * Holds one filter rule as five strings; @Expose keeps each field when Gson skips unannotated
 * fields.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class SrvFilterRule implements Serializable {

    @Expose
    public String appName;
    @Expose
    public String protocol;
    @Expose
    public String port_start;
    @Expose
    public String port_end;
    @Expose
    public String managed;

}
