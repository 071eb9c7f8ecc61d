/*
 * User feedback on a connection test, mapped by Gson. It holds a free-text comment, the id and
 * type of the item commented on, ISP, service plan, a rating string and an array of issue labels,
 * and the accessors only copy values in and out.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

public class ConnectionFeedbackComment {

    @SerializedName("comment")
    private String mComment;
    @SerializedName("commentableId")
    private String mCommentableId;
    @SerializedName("commentableType")
    private String mCommentableType;
    @SerializedName("isp")
    private String mIsp;
    /**
     * The issues array reference is kept and returned as is, so later edits by the caller change
     * what gets serialized.
     */
    @SerializedName("issues")
    private String[] mIssues;
    @SerializedName("overallRating")
    private String mOveralRate;
    @SerializedName("servicePlan")
    private String mServicePlan;

    public String getComment() {
        return mComment;
    }

    public String getCommentableId() {
        return mCommentableId;
    }

    public String getCommentableType() {
        return mCommentableType;
    }

    public String getIsp() {
        return mIsp;
    }

    public String[] getIssues() {
        return mIssues;
    }

    public String getOveralRate() {
        return mOveralRate;
    }

    public String getServicePlan() {
        return mServicePlan;
    }

    public void setComment(String comment) {
        mComment = comment;
    }

    /**
     * Both commentable setters store a plain string unchanged, and nothing checks that the id
     * matches the type.
     */
    public void setCommentableId(String sessionID) {
        mCommentableId = sessionID;
    }

    public void setCommentableType(String sessionID) {
        mCommentableType = sessionID;
    }

    public void setIsp(String isp) {
        mIsp = isp;
    }

    public void setIssues(String[] issues) {
        mIssues = issues;
    }

    public void setOveralRate(String rate) {
        this.mOveralRate = rate;
    }

    public void setServicePlan(String servicePlan) {
        mServicePlan = servicePlan;
    }
}
