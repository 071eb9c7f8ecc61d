/*
 * Holds WAN speed readings in kbps plus a timestamp, where 0 for the timestamp and -1 for a speed
 * mean no value, so partial instances built by either constructor can be merged into one through
 * copy.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data;

public class WANInfo {


    long mCurrentTimestamp = 0;
    int mSpeedCurrentInKbps = -1;
    int mSpeedLastWeekInKbps = -1;
    int mSpeedBeforeBoostInKbps = -1;


    public WANInfo(long timestamp, int speedInKbps) {
        mCurrentTimestamp = timestamp;
        mSpeedCurrentInKbps = speedInKbps;
    }

    public WANInfo(int speedInKbps) {
        mSpeedLastWeekInKbps = speedInKbps;
    }

    /**
     * Overwrites only the fields the source has set: merging WANInfo(5000) into WANInfo(t, 20000)
     * sets last-week to 5000 and keeps t and 20000, because the source's timestamp is 0 and its
     * current speed is -1.
     */
    public void copy(WANInfo info) {
        if (info.mCurrentTimestamp != 0) {
            mCurrentTimestamp = info.mCurrentTimestamp;
        }
        if (info.mSpeedBeforeBoostInKbps != -1) {
            mSpeedBeforeBoostInKbps = info.mSpeedBeforeBoostInKbps;
        }
        if (info.mSpeedCurrentInKbps != -1) {
            mSpeedCurrentInKbps = info.mSpeedCurrentInKbps;
        }
        if (info.mSpeedLastWeekInKbps != -1) {
            mSpeedLastWeekInKbps = info.mSpeedLastWeekInKbps;
        }
    }

    public long getCurrentTimestamp() {
        return mCurrentTimestamp;
    }

    public int getLastWeekInKbps() {
        return mSpeedLastWeekInKbps;
    }

    public int getSpeedInKbps() {
        return mSpeedCurrentInKbps;
    }

    public int getBeforeBoostInKbps() {
        return -1;
    }
}
