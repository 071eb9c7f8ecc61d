package com.sylelin.entities.third;

import f3.c_2;

import java.io.Serializable;

/**
 * City names exist only in English and French, beside the timezone string.
 */
public class TimeZone implements Serializable {
    @c_2(value = "city_name_en")
    public String cityNameEn;

    @c_2(value = "city_name_fr")
    public String cityNameFr;

    @c_2(value = "timezone")
    public String timeZone;
}
