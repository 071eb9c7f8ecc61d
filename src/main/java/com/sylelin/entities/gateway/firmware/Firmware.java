/*
 * Serializable record of one firmware release: version, filename, and a download link read from
 * the JSON key download_link.
 */
package com.sylelin.entities.gateway.firmware;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Firmware implements Serializable {
    public String version;
    @SerializedName("download_link")
    public String downloadLink;
    public String filename;
}
