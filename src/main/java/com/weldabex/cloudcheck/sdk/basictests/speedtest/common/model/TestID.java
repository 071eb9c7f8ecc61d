/*
 * Carries a test identifier together with the speed test servers, content sites and a derived
 * latitude and longitude, mapped to JSON by Gson. Fields are set and returned by reference, with
 * no checks.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;

import com.google.gson.annotations.SerializedName;

public class TestID
{
    /**
     * These public static strings repeat the serialized names of cloudcheckTestServers, testId and
     * contentSites. Gson skips static fields, so they are never written as data.
     */
    public static String CLOUDCHECK_TEST_SERVERS = "cloudcheckTestServers";
    public static String TESTID = "testId";
    public static String CONTENT_SITES = "contentSites";
    @SerializedName("cloudcheckTestServers")
    private TestNode[] cloudcheckTestServers;

    @SerializedName("contentSites")
    private ContentSites[] contentSites;
    
    @SerializedName("testId")
    private String testId;

    @SerializedName("derivedLatitude")
    private double mDerivedLatitude;

    @SerializedName("derivedLongitude")
    private double mDerivedLongitude;

    public TestNode[] getCloudcheckTestServers()
    {
        return cloudcheckTestServers;
    }

    public ContentSites[] getContentSites()
    {
        return contentSites;
    }

    public double getDerivedLatitude()
    {
        return mDerivedLatitude;
    }

    public double getDerivedLongitude()
    {
        return mDerivedLongitude;
    }

    public String getTestId()
    {
        return testId;
    }

    public void setCloudcheckTestServers(TestNode[] cloudcheckTestServers)
    {
        this.cloudcheckTestServers = cloudcheckTestServers;
    }

    public void setContentSites(ContentSites[] contentSites)
    {
        this.contentSites = contentSites;
    }

    public void setDerivedLatitude(double derivedLatitude)
    {
        this.mDerivedLatitude = derivedLatitude;
    }

    public void setDerivedLongitude(double derivedLongitude)
    {
        this.mDerivedLongitude = derivedLongitude;
    }

    public void setTestId(String testId)
    {
        this.testId = testId;
    }

}
