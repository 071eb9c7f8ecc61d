/*
 * Base for gateway requests that builds the query string sign=…&model=…&appid=…, where model is
 * the URL-encoded JSON of all Expose-tagged fields. The signature hashes "POST", the sorted
 * name-value entries and the sign secret, so an Expose field added by a subclass changes both
 * model and sign.
 */
package com.sylelin.entities.gateway;

import android.net.Uri;

import com.sylelin.entities.SylelinRequest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import security.AddressUtils;
import security.AppCredentials;

public class GatewayRequest implements SylelinRequest{

    @Expose
    public String updateAt = String.valueOf((int) (System.currentTimeMillis() / 1000));

    private Gson serializer;

    private String buildAppIdParam() {
        return "appid=" + getAppId();
    }

    // Signs "POST", the sorted name/value entries and the secret
    private String buildSignParam() {
        String queryString = "POST" + buildSortedParams();
        final String ss = queryString + getSignSecret();
        return "sign=" + AddressUtils.getInstance().hash(ss);
    }

    private String buildAppIdEntry() {
        return "appid" + getAppId();
    }

    private String buildModelEntry() {
        // Signing entries join name and value with no "=", unlike the query parameters made by
        // buildModelParam and buildAppIdParam.
        serializer = this.serializer == null ? new GsonBuilder().excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create() : serializer;
        return "model" + Uri.encode(serializer.toJson(this));
    }

    private String buildSortedParams() {
        List<String> params = new ArrayList<>();
        params.add(buildModelEntry());
        params.add(buildAppIdEntry());
        // String order puts the entry starting with appid before the one starting with model, so
        // the signed text is appid and the id, followed by model and the encoded JSON.
        Collections.sort(params);

        String result = "";
        for (String str: params) {
            result += str;
        }
        return result;
    }

    protected String getAppId() {
        return AppCredentials.getAppId();
    }

    public String buildQueryString() {
        String queryString = buildSignParam();
        queryString += "&" + buildModelParam();
        queryString += "&" + buildAppIdParam();
        return queryString;
    }

    protected String getSignSecret() {
        return AppCredentials.getSignSecret();
    }

    protected String buildModelParam() {
        serializer = this.serializer == null ? new GsonBuilder().excludeFieldsWithoutExposeAnnotation().disableHtmlEscaping().create() : serializer;
        return "model=" + Uri.encode(serializer.toJson(this));
    }
}
