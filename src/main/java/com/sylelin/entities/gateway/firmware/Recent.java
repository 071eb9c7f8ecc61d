/*
 * Serializable upgrade record: an id read from the JSON key id, a created value held as a long,
 * and a status string.
 */
package com.sylelin.entities.gateway.firmware;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Recent implements Serializable {
    @SerializedName("id")
    public String upgradeId;
    public long created;
    public String status;
}
