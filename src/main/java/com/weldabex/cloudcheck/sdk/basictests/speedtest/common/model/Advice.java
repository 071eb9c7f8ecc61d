/*
 * Gson model for one piece of diagnostic advice, mapping the JSON keys advice, issue, name and
 * severity onto four strings. It is also Java-serializable, so it can be passed as a whole object,
 * and its accessors only read and write the fields.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Advice implements Serializable {

    private static final long serialVersionUID = 6493892843281059142L;
    @SerializedName("advice")
    private String mRecommendation;
    @SerializedName("issue")
    private String mIssue;
    @SerializedName("name")
    private String mCode;
    @SerializedName("severity")
    private String mSeverity;

    public String getCode() {
        return mCode;
    }

    public String getIssue() {
        return mIssue;
    }

    /**
     * Returns the same field as getCode, the value read from the JSON name key, since no separate
     * name field exists.
     */
    public String getName() {
        return mCode;
    }

    public String getRecommendation() {
        return mRecommendation;
    }

    public String getSeverity() {
        return mSeverity;
    }

    public void setCode(String code) {
        mCode = code;
    }

    public void setIssue(String issue) {
        mIssue = issue;
    }

    public void setRecommendation(String recommendation) {
        mRecommendation = recommendation;
    }

    public void setSeverity(String severity) {
        mSeverity = severity;
    }
}
