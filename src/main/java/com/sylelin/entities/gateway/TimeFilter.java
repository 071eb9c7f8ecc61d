/*
 * Groups an enable flag, tz, an entry count string and a list of TimeFilterRule entries.
 */
package com.sylelin.entities.gateway;

import java.io.Serializable;
import java.util.List;

public class TimeFilter implements Serializable {

    public String enable;
    public String tz;
    public String TmNumberOfEntries;
    public List<TimeFilterRule> Tms_List;

}
