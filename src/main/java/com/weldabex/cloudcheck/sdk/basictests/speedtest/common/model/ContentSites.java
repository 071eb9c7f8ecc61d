package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import f3.c_2;

import java.io.Serializable;

/**
 * cdnEnabled reads false and url reads null until set.
 */
public class ContentSites implements Serializable {

    @c_2("url")
    private String url;
    @c_2("cdnEnabled")
    private boolean cdnEnabled;

    public String getUrl() {
        return url;
    }

    public boolean isCdnEnabled() {
        return cdnEnabled;
    }

    public void setCdnEnabled(boolean cdnEnabled) {
        this.cdnEnabled = cdnEnabled;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
