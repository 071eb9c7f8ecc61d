/*
 * Stand-in for the line chart of MPAndroidChart (not served by Maven Central): a small chart of its
 * own with only the members this app calls, under the library's names.
 */
package com.github.mikephil.charting.components;

/** The horizontal axis. */
public class XAxis extends AxisBase {

    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public XAxisPosition getPosition() {
        return position;
    }

    /** The chart draws no labels on this axis, so there are none to keep inside it. */
    public void setAvoidFirstLastClipping(boolean enabled) {
    }
}
