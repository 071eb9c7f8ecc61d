package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import f3.c_2;

/**
 * Every field is null until set; the overall rating is kept as text, not a number.
 */
public class ConnectionFeedbackComment {

    @c_2("comment")
    private String mComment;
    @c_2("commentableId")
    private String mCommentableId;
    @c_2("commentableType")
    private String mCommentableType;
    @c_2("isp")
    private String mIsp;
    @c_2("issues")
    private String[] mIssues;
    @c_2("overallRating")
    private String mOveralRate;
    @c_2("servicePlan")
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

    /**
     * Returns the stored array without copying, so callers share it with this object.
     */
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

    public void setCommentableId(String sessionID) {
        mCommentableId = sessionID;
    }

    /**
     * Stores its argument as the commentable type, whatever the parameter is called.
     */
    public void setCommentableType(String sessionID) {
        mCommentableType = sessionID;
    }

    public void setIsp(String isp) {
        mIsp = isp;
    }

    /**
     * Keeps the caller's array reference; null is accepted.
     */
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
