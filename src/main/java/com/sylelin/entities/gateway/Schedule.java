package com.sylelin.entities.gateway;

import f3.a_2;

import java.io.Serializable;

public class Schedule implements Serializable {
	@a_2
	public String start;
	@a_2
	public String end;
	@a_2
	public String repeat;

	@Override
	public String toString() {
		// Null fields print as "null", so an empty Schedule gives "Schedule [start null, end null,
		// repeat null]".
		StringBuffer scheduleBuf = new StringBuffer();
		scheduleBuf.append("Schedule [").append("start " + start + ", ").append("end " + end + ", ")
				.append("repeat " + repeat).append("]");
		return scheduleBuf.toString();
	}

}
