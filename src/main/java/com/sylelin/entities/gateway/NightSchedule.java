package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

/**
 * Has the same fields as Schedule but no toString override, so it prints in the default Object
 * form.
 */
public class NightSchedule implements Serializable {
    @a_2
    public String start;
    @a_2
    public String end;
    @a_2
    public String repeat;
}
