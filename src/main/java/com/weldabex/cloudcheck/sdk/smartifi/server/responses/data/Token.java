package com.weldabex.cloudcheck.sdk.smartifi.server.responses.data;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import e3.f_2;
import e3.t_2;

import f3.c_2;

public class Token {

    @c_2("access_token")
    private String mAccessToken;
    @c_2("token_type")
    private String mTokenType;
    @c_2("refresh_token")
    private String mRefreshToken;
    @c_2("expires_in")
    private int mExpiresIn;
    @c_2("scope")
    private String mScope;
    @c_2("requested_at_timestamp")
    private long mRequestedAtTimestamp;
    @c_2("requested_by_url")
    private String mRequestedByUrl;
    @c_2("error")
    private String mError;
    @c_2("error_description")
    private String mErrorDescription;

    /**
     * Any t_2 raised while parsing yields null instead of an exception, with only a debug log
     * line.
     */
    public static Token fromJson(String value) {

        Token result;
        try {
            result = new f_2().i(value, Token.class);
        } catch (t_2 ex) {
            result = null;
            BaseCloudcheckLogger.debug("Invalid json format.");
        }
        return result;
    }

    public static String toJson(Token token) {
        return new f_2().s(token);
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    /**
     * Only the description is inspected, and the error field is ignored. Matching is
     * case-insensitive against fixed server messages, and any other text gives Unknown.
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
        // 1000L forces long arithmetic, so a large expires_in cannot overflow int. With a request
        // time of 1,000,000 ms and an expires_in of 3600, expiry is 4,600,000 ms. An unset
        // timestamp (0) makes the token read as expired.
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
        // The access and refresh tokens are left out of this text.
        return "[" + mRequestedByUrl + ", " + mTokenType + ", " + mExpiresIn + ", " + mScope + ", " + mRequestedAtTimestamp + ", " + mError + ", " + mErrorDescription + "]";
    }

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
