/*
 * Serializable time zone entry with an English city name, a French city name and a zone string,
 * read from the JSON keys city_name_en, city_name_fr and timezone.
 */
package com.sylelin.entities.third;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TimeZone implements Serializable {
    @SerializedName(value = "city_name_en")
    public String cityNameEn;

    @SerializedName(value = "city_name_fr")
    public String cityNameFr;

    @SerializedName(value = "timezone")
    public String timeZone;
}
