/*
 * Describes one time window as start and end hour and minute strings, plus blockAllTime and
 * blockedWeekdays, all marked for Gson.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class TimeFilterRule implements Serializable {

    @Expose
    public String tacStartHour;
    @Expose
    public String tacStartMin;
    @Expose
    public String tacEndHour;
    @Expose
    public String tacEndMin;
    @Expose
    public String blockAllTime;
    @Expose
    public String blockedWeekdays;

}
