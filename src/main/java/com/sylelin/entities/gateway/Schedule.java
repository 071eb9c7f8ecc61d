/*
 * Exposed start, end and repeat strings with a readable toString.
 */
package com.sylelin.entities.gateway;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class Schedule implements Serializable {
	@Expose
	public String start;
	@Expose
	public String end;
	@Expose
	public String repeat;

	@Override
	public String toString() {
		// With start 22:00, end 06:00 and repeat daily this gives Schedule [start 22:00, end
		// 06:00, repeat daily]; unset fields print as null.
		StringBuffer scheduleBuf = new StringBuffer();
		scheduleBuf.append("Schedule [").append("start " + start + ", ").append("end " + end + ", ")
				.append("repeat " + repeat).append("]");
		return scheduleBuf.toString();
	}

}
