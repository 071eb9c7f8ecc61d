package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

/**
 * Hours, minutes and blockedWeekdays stay strings; no range check is made on them here.
 */
public class TimeFilterRule implements Serializable {

    @a_2
    public String tacStartHour;
    @a_2
    public String tacStartMin;
    @a_2
    public String tacEndHour;
    @a_2
    public String tacEndMin;
    @a_2
    public String blockAllTime;
    @a_2
    public String blockedWeekdays;

}
