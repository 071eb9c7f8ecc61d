package com.sylelin.entities.gateway;

import java.io.Serializable;

/**
 * Holds channel, signal, supportMode and realMode strings, and renders them as one readable line
 * for logs.
 */
public class Wifi implements Serializable {

    public String channel;
    public String signal;
    public String supportMode;
    public String realMode;

    @Override
    public String toString() {
        StringBuffer builder = new StringBuffer();
        builder.append("Wifi [");
        builder.append("channel " + channel + ", ");
        builder.append("signal " + signal + ", ");
        builder.append("supportMode " + supportMode + ", ");
        builder.append("realMode " + realMode);
        builder.append("]");

        return builder.toString();
    }
}
