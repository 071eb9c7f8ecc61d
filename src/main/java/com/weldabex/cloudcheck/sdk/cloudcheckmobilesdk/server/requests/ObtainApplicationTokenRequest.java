/*
 * Requests an OAuth token and returns it as a Token. executeRequest in the base class first swaps
 * the base URL for the token endpoint through prepareUrl, then executeRequestImpl sends a form
 * body. When a login and password are saved in preferences, the body asks for a password grant
 * with both values form-encoded; otherwise it asks for a client-credentials grant.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.BaseServicesAPI;
import com.weldabex.cloudcheck.sdk.common.BaseStoreManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * This request retrieves the token used to prevent null tokens when making Token based REST API
 */
public class ObtainApplicationTokenRequest extends BaseAbstractRequest<Token> {

    /**
     * Constructor of the Obtain Application Token Request
     *
     * @param context to get Resource information
     * @param url     to make request
     */
    public ObtainApplicationTokenRequest(Context context, String url) {
        super(context);
        // Holds the base URL until executeRequest overwrites it with the prepareUrl result, before
        // executeRequestImpl runs.
        mUrl = url;
    }

    private String buildBodyAsFormType() {
        StringBuilder body = new StringBuilder();

        BaseStoreManager mStoreManager = BaseStoreManager.getStoreManager(mContext);
        String strSavedLogin = mStoreManager.getStringFromPreferences(
                BaseStoreManager.KEY_API_SDK_CUSTOMER);
        String strSavedPassword = mStoreManager.getStringFromPreferences(
                BaseStoreManager.KEY_API_SDK_PASSWORD);


        // Null, empty or whitespace-only values count as missing, so such input falls to the
        // client-credentials branch.
        if (strSavedLogin != null && !strSavedLogin.trim().isEmpty() && strSavedPassword != null
                && !strSavedPassword.trim().isEmpty()) {
            body.append("client_id=").append("YOUR_SDK_CLIENT_ID");
            body.append("&client_secret=").append("YOUR_SDK_CLIENT_SECRET");
            body.append("&grant_type=").append("password");
            body.append("&username=").append(encodeFormValue(strSavedLogin));
            body.append("&password=").append(encodeFormValue(strSavedPassword));
        } else {
            body.append("client_id=").append("YOUR_MOBILE_CLIENT_ID");
            body.append("&client_secret=").append("YOUR_MOBILE_CLIENT_SECRET");
            body.append("&grant_type=").append("client_credentials");
        }
        return body.toString();
    }

    // Escapes a value so it cannot break the form-encoded body
    private static String encodeFormValue(String value) {
        try {
            // Escapes reserved characters, e.g. "a&b c" becomes "a%26b+c", so a credential cannot
            // add or split form fields.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException exception) {
            // If UTF-8 is reported unsupported, the raw value is sent unescaped.
            return value;
        }
    }

    @Override
    protected String prepareUrl() {
        // Plain concatenation: a base "x/" gives "x/oauth/token", so the base needs its trailing
        // slash.
        return mUrl + "oauth/token";
    }

    @Override
    protected Token executeRequestImpl(Token accessToken) throws HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException {
        // By now mUrl already holds the full token endpoint set by executeRequest.
        mHttpBuilder.urlTarget(mUrl);

        mHttpBuilder.setSensitiveUrl(true);
        mHttpBuilder.setContentType(HttpManager.Builder.ContentTypes.FORM);
        mHttpBuilder.bodyValue(buildBodyAsFormType());

        mHttpManager = mHttpBuilder.build(BaseServicesAPI.ObtainApplicationToken.VERB);
        return mHttpManager.execute(Token.class);
    }
}
