/*
 * Gson data object for one server entry: the countries it serves, a description, and its URL.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.responses.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CloudcheckServer {
    @SerializedName("countries")
    private List<String> mCountries;
    @SerializedName("description")
    private String mDescription;
    /**
     * The URL is read from the JSON key "_id", so getUrl returns whatever string that key holds.
     */
    @SerializedName("_id")
    private String mUrl;

    public List<String> getCountries() {
        return mCountries;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public void setCountries(List<String> countries) {
        mCountries = countries;
    }
}
