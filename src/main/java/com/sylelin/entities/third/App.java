/*
 * Serializable entry for one app: name, vendor, an android string, an iOS string and an icon.
 */
package com.sylelin.entities.third;

import java.io.Serializable;

public class App implements Serializable {
    public String name;
    public String vendor;
    public String android;
    public String iOS;
    public String icon;
}
