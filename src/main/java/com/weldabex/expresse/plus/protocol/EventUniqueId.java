package com.weldabex.expresse.plus.protocol;

import java.io.Serializable;

/**
 * Unique ID used to track registered events. This ID is composed on the Module
 * ID, the Event ID and for some events the Event Info.
 * 
 * If the event does not have an Info field, the corresponding eventInfo should
 * always be set to {@link #ANY_EVENTINFO}.
 */
public class EventUniqueId implements Serializable {

	private static final long serialVersionUID = 7895480834330795555L;
	/** EventInfo value for unrestricted event info */
	public static final int ANY_EVENTINFO = 0xFFFFFFFF;
	/** ModuleId value for unrestricted module */
	public static final int ANY_MODULE = 0xFFFF;
	/** EventId value for unrestricted event */
	public static final int ANY_EVENT = 0xFFFF;
	/** Maximum value of a 16bit field. */
	private static final int MAX_MODULE_ID = 0xFFFF;
	/** Maximum value of a 16bit field. */
	private static final int MAX_EVENT_ID = 0xFFFF;
	
	/** The actual 64bit unique ID. */
	long uniqueId;
	
	/**
	 * Constructor, prefer using the {@link #buildFrom(int, int, int)} static
	 * constructor.
	 * 
	 * @param uniqueId
	 *            the 64 bit unique ID
	 */
	public EventUniqueId(long uniqueId) {
		this.uniqueId = uniqueId;
	}

	/**
	 * Build a unique ID from the given fields. The event info
	 * {@link #ANY_EVENTINFO} if does not have information.
	 * 
	 * @param moduleId
	 *            the moduleId
	 * @param eventId
	 *            the eventId
	 * @param eventInfo
	 *            the eventInfo
	 */
	public static EventUniqueId buildFrom(int moduleId, int eventId, int eventInfo) {
		// ANY_MODULE and ANY_EVENT equal the 16-bit maximum, so they pass these checks.
		if (moduleId > MAX_MODULE_ID || moduleId < 0) {
			throw new IllegalArgumentException("ModuleId out of range: " + moduleId);
		}
		if (eventId > MAX_EVENT_ID || eventId < 0) {
			throw new IllegalArgumentException("EventId out of range: " + eventId);
		}
		// Layout is module in bits 63-48, event in bits 47-32 and eventInfo in bits 31-0. For
		// example, buildFrom(1, 2, 3) gives 0x0001000200000003. Masking eventInfo stops a negative
		// value such as ANY_EVENTINFO (-1) from sign-extending over the module and event bits.
		long id = ((long)eventId << 32) | ((long)moduleId << 48) | ((long)eventInfo & 0xFFFFFFFFL);
		return new EventUniqueId(id);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// Exact class comparison means instances of a subclass never equal an EventUniqueId.
		if (getClass() != obj.getClass()) {
			return false;
		}
		EventUniqueId other = (EventUniqueId) obj;
		
		return this.uniqueId == other.uniqueId;
	}

	/**
	 * Retrieve the Event ID. Check for {@link #ANY_EVENT} in order to determine
	 * if the event is set.
	 * 
	 * @return the eventId.
	 */
	public int getEventId() {
		// Masking drops the module bits that remain above bit 15 after the shift.
		int id = (int) (uniqueId >>> 32);
		return id & 0xFFFF;
	}

	/**
	 * Retrieves the current event info, may be set to {@link #ANY_EVENTINFO}.
	 * 
	 * @return the eventInfo
	 */
	public int getEventInfo() {
		// Narrowing keeps the low 32 bits, so ANY_EVENTINFO reads back as -1, which equals the
		// constant.
		return (int) uniqueId;
	}

	/**
	 * Retrieves the current module ID. Check for {@link #ANY_MODULE} in order
	 * to determine if the module is set.
	 * 
	 * @return the moduleId
	 */
	public int getModuleId() {
		// The unsigned shift keeps the result in 0..0xFFFF, so module 0xFFFF reads back as 65535,
		// not -1.
		int id = (int) (uniqueId >>> 48);
		return id;
	}
	
	
	public long getUniqueId() {
		return uniqueId;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// The two halves are folded together, consistent with equals comparing only uniqueId.
		return (int)(uniqueId ^ (uniqueId >>> 32));
	}

	@Override
	public String toString() {
		return "[moduleId=" + getModuleId() + ", eventId=" + getEventId() + ", eventInfo=" + getEventInfo() + "]";
	}
	
}
