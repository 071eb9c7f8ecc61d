/*
 * Describes one content site by its URL and its cdnEnabled flag, mapped by Gson and serializable
 * as a Java object.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentSites implements Serializable {

    @SerializedName("url")
    private String url;
    @SerializedName("cdnEnabled")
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
