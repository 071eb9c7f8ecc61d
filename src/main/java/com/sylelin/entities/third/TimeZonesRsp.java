package com.sylelin.entities.third;

import f3.c_2;

import java.util.List;

/**
 * updateTime stays a string and is never parsed into a time here.
 */
public class TimeZonesRsp extends ThirdResponse {
    @c_2(value = "update_time")
    public String updateTime;

    @c_2(value = "timezones")
    public List<TimeZone> timeZones;
}
