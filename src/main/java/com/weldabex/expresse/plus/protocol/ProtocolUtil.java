package com.weldabex.expresse.plus.protocol;

import com.google.protobuf.ByteString;

/**
 * Helpers for values of the agent protocol.
 */
public class ProtocolUtil {

	/**
	 * @return the MAC address as "AA:BB:CC:DD:EE:FF", as {@link EplusProtoParser#macToString(ByteString)} writes it
	 */
	public static String macToString(byte[] mac) {
		return EplusProtoParser.macToString(ByteString.copyFrom(mac));
	}
}
