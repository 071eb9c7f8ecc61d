package com.sylelin.entities.gateway;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Each filter carries a SerializedName key starting with a capital letter.
 */
public class Firewall implements Serializable {
    @SerializedName("KwdFilter")
    public KwdFilter kwdFilter;
    @SerializedName("SrvFilter")
    public SrvFilter srvFilter;
    @SerializedName("TimeFilter")
    public TimeFilter timeFilter;
}
