/*
 * Language choices Auto, English and France, each paired with a fixed int code from 0 to 2 that
 * getValue returns.
 */
package com.tallaren.gateway.manager;

public enum Language {
    Auto(0),
    English(1),
    France(2);

    private int value;

    Language(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }
}
