/*
 * Base for gateway responses, holding errCode and errMsg plus helpers that strip tabs, carriage
 * returns and newlines from JSON and then drop members whose value is a null literal.
 */
package com.sylelin.entities.gateway;

import com.sylelin.entities.SylelinResponse;

import java.io.Serializable;
import java.util.regex.Pattern;

public class GatewayResponse implements SylelinResponse, Serializable {
    public String errCode;
    public String errMsg;

    // Drops JSON members whose value is null
    public String removeNullFields(String json) {
        if (json == null) {
            return null;
        }

        // The first pass removes a member that follows a comma, so {"a":1,"b":null} becomes
        // {"a":1}. The second pass removes a leading member that has a trailing comma. A lone null
        // member with no comma stays.
        String jsonAllTermsOnly = json.replaceAll(",\"[^\"]*\":[N|n][U|u][L|l][L|l]", "");
        jsonAllTermsOnly = jsonAllTermsOnly.replaceAll("\"[^\"]*\":[N|n][U|u][L|l][L|l],", "");
        return jsonAllTermsOnly;
    }

    public String cleanJson(String json) {
        String jsonWithoutSpecialChars = Pattern.compile("\t|\r|\n").matcher(json).replaceAll("");
        return removeNullFields(jsonWithoutSpecialChars);
    }

    @Override
    public String toString() {
        return "errCode : " + errCode + ", errMsg : " + errMsg;
    }

    public interface Callback<T> extends SylelinResponse.Callback<T, String>  {
    }
}
