/*
 * ThirdResponse carrying TimeZone entries from the timezones key and an update_time value that is
 * kept as text and not parsed.
 */
package com.sylelin.entities.third;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimeZonesRsp extends ThirdResponse {
    @SerializedName(value = "update_time")
    public String updateTime;

    @SerializedName(value = "timezones")
    public List<TimeZone> timeZones;
}
