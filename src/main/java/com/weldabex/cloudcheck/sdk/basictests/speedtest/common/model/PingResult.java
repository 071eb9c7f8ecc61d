/*
 * Holds the statistics of one ping series toward a target: method and target strings, packet
 * counts, round-trip time figures, jitter and a success flag. Results from several runs are
 * averaged by calling add for each extra run and then divide with the run count. Both methods work
 * field by field on the numeric values only, leaving the strings and success untouched.
 * getPingValueInMS turns the mean round-trip time into display text.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PingResult implements Serializable
{
    private static final long serialVersionUID = 2924222053146028246L;

    private static final float NANO_TO_SECONDS_FACTOR = (float) 10E5;

    @SerializedName("pingMethod")
    private String pingMethod;

    @SerializedName("target")
    private String target;

    @SerializedName("targetIp")
    private String targetIp;

    @SerializedName("jitter")
    private double jitter;

    @SerializedName("pktsSent")
    private int pktsSent;

    @SerializedName("pktsLoss")
    private int pktsLoss;

    @SerializedName("minRtt")
    private double minRtt;

    @SerializedName("maxRtt")
    private double maxRtt;

    @SerializedName("meanRtt")
    private double meanRtt;

    @SerializedName("stdDevRtt")
    private double stdDevRtt;

    @SerializedName("filteredMeanRtt")
    private double filteredMeanRtt;

    /**
     * Has no SerializedName, so Gson uses the field name success. It defaults to false, and add
     * and divide leave it as it is.
     */
    private boolean success;

    /**
     * A null argument is ignored. Every numeric field is summed, minRtt and maxRtt included, so
     * after divide those two are means of the per-run minimums and maximums, not the overall
     * extremes. The int counts wrap on overflow, as plain Java int addition does.
     */
    public void add(PingResult link)
    {
        if (link == null)
        {
            return;
        }

        jitter += link.getJitter();
        pktsSent += link.getPktsSent();
        pktsLoss += link.getPktsLoss();
        minRtt += link.getMinRtt();
        maxRtt += link.getMaxRtt();
        meanRtt += link.getMeanRtt();
        stdDevRtt += link.getStdDevRtt();
        filteredMeanRtt += link.getFilteredMeanRtt();
    }

    /**
     * The int counts are divided as float and cast back, truncating toward zero: 21 packets over 2
     * runs becomes 10, not 10.5. A factor of 0 makes the double fields infinite or NaN. The casts
     * then give Integer.MAX_VALUE for a positive count and 0 for a zero count.
     */
    public void divide(float divideFactor)
    {
        jitter = jitter / divideFactor;
        pktsSent = (int) (pktsSent / divideFactor);
        pktsLoss = (int) (pktsLoss / divideFactor);
        minRtt = minRtt / divideFactor;
        maxRtt = maxRtt / divideFactor;
        meanRtt = meanRtt / divideFactor;
        stdDevRtt = stdDevRtt / divideFactor;
        filteredMeanRtt = filteredMeanRtt / divideFactor;
    }

    public double getFilteredMeanRtt()
    {
        return filteredMeanRtt;
    }

    public double getJitter()
    {
        return jitter;
    }

    public double getMaxRtt()
    {
        return maxRtt;
    }

    public double getMeanRtt()
    {
        return meanRtt;
    }

    public double getMinRtt()
    {
        return minRtt;
    }

    public String getPingMethod()
    {
        return pingMethod;
    }

    /**
     * Uses String.format without a Locale, so the decimal separator follows the default locale.
     * For example, 12.34 becomes "12.3" in an English locale and "12,3" in a German one.
     */
    public String getPingValueInMS()
    {
        return String.format("%.1f", meanRtt);
    }

    public int getPktsLoss()
    {
        return pktsLoss;
    }

    public int getPktsSent()
    {
        return pktsSent;
    }

    public double getStdDevRtt()
    {
        return stdDevRtt;
    }

    public String getTarget()
    {
        return target;
    }

    public String getTargetIp()
    {
        return targetIp;
    }

    public boolean isSuccess()
    {
        return success;
    }

    public void setFilteredMeanRtt(double filteredMeanRtt)
    {
        this.filteredMeanRtt = filteredMeanRtt;
    }

    public void setJitter(double jitter)
    {
        this.jitter = jitter;
    }

    public void setMaxRtt(double maxRtt)
    {
        this.maxRtt = maxRtt;
    }

    public void setMeanRtt(double meanRtt)
    {
        this.meanRtt = meanRtt;
    }

    public void setMinRtt(double minRtt)
    {
        this.minRtt = minRtt;
    }

    public void setPingMethod(String pingMethod)
    {
        this.pingMethod = pingMethod;
    }

    public void setPktsLoss(int pktsLoss)
    {
        this.pktsLoss = pktsLoss;
    }

    public void setPktsSent(int pktsSent)
    {
        this.pktsSent = pktsSent;
    }

    public void setStdDevRtt(double stdDevRtt)
    {
        this.stdDevRtt = stdDevRtt;
    }

    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    public void setTarget(String target)
    {
        this.target = target;
    }

    public void setTargetIp(String targetIp)
    {
        this.targetIp = targetIp;
    }
}
