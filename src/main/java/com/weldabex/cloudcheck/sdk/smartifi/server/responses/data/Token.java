/*
 * Token reply mapped by Gson, with two fields the client sets itself: the request time and the
 * requesting URL. Both carry serialized names, so a token saved with toJson and read back with
 * fromJson keeps them. isExpired measures the lifetime from the stored request time. getError
 * turns the server's error_description text into an Error value.
 */
package com.weldabex.cloudcheck.sdk.smartifi.server.responses.data;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.google.gson.annotations.SerializedName;

public class Token {

    @SerializedName("access_token")
    private String mAccessToken;
    @SerializedName("token_type")
    private String mTokenType;
    @SerializedName("refresh_token")
    private String mRefreshToken;
    @SerializedName("expires_in")
    private int mExpiresIn;
    @SerializedName("scope")
    private String mScope;
    @SerializedName("requested_at_timestamp")
    private long mRequestedAtTimestamp;
    @SerializedName("requested_by_url")
    private String mRequestedByUrl;
    @SerializedName("error")
    private String mError;
    @SerializedName("error_description")
    private String mErrorDescription;

    /**
     * Any JsonSyntaxException raised while parsing yields null instead of an exception, with only a debug log
     * line.
     */
    public static Token fromJson(String value) {

        Token result;
        try {
            // By the Gson library's rules, a null input string gives a null result here without an
            // exception.
            result = new Gson().fromJson(value, Token.class);
        } catch (JsonSyntaxException ex) {
            result = null;
            BaseCloudcheckLogger.debug("Invalid json format.");
        }
        return result;
    }

    public static String toJson(Token token) {
        return new Gson().toJson(token);
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Only error_description is matched, by exact text ignoring case: for example "bad
     * credentials" gives InvalidCredentials, any other non-null text gives Unknown, and a null
     * value gives None. The error field is not consulted.
     */
    public Error getError() {

        Error error = Error.None;
        if (mErrorDescription != null) {

            if (mErrorDescription.equalsIgnoreCase("User is disabled"))
                error = Error.UserIsDisable;
            else if (mErrorDescription.equalsIgnoreCase("User account has expired"))
                error = Error.UserAccountHasExpired;
            else if (mErrorDescription.equalsIgnoreCase("Bad credentials"))
                error = Error.InvalidCredentials;
            else if (mErrorDescription.equalsIgnoreCase("User account is locked"))
                error = Error.UserAccountIsLocked;
            else
                error = Error.Unknown;

        }

        return error;
    }

    public String getRequestedByUrl() {
        return mRequestedByUrl;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public boolean isExpired() {
        // expires_in is in seconds and is multiplied as a long, which avoids int overflow. For
        // example, a request at 1,000,000 ms with expires_in 3600 gives 4,600,000, and the token
        // counts as expired from that millisecond on. A token whose timestamp was never set starts
        // from 0 and so reads as expired.
        long expireTime = mRequestedAtTimestamp + mExpiresIn * 1000L;
        long now = System.currentTimeMillis();
        return now >= expireTime;
    }

    public void setRequestedAtTimestamp(long requestedAtTimestamp) {
        mRequestedAtTimestamp = requestedAtTimestamp;
    }

    public void setRequestedByUrl(String requestedByUrl) {
        mRequestedByUrl = requestedByUrl;
    }

    @Override
    public String toString() {
        // Leaves out the access and refresh token values.
        return "[" + mRequestedByUrl + ", " + mTokenType + ", " + mExpiresIn + ", " + mScope + ", " + mRequestedAtTimestamp + ", " + mError + ", " + mErrorDescription + "]";
    }

    /**
     * getError returns only None, the four matched values and Unknown; the other values are not
     * set in this class.
     */
    public enum Error {
        None,
        UnableToLogin,
        Connection,
        EmptyCredentials,
        InvalidCredentials,
        UserNotValidated,
        UserIsDisable,
        UserAccountHasExpired,
        UserAccountIsLocked,
        Unknown,
    }
}
