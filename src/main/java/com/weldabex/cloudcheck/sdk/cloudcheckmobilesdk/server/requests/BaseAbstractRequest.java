package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server.requests;

import android.content.Context;
import android.location.Location;

import com.weldabex.cloudcheck.sdk.common.utils.BaseNetworkUtils;
import com.weldabex.cloudcheck.sdk.common.utils.BaseUtils;
import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;
import com.weldabex.cloudcheck.sdk.smartifi.server.responses.data.Token;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Abstraction of basic request behaviors
 * @hide
 * @param <T> to be given response object reference
 */
public abstract class BaseAbstractRequest<T> {
    // Headers params to access restrictive APIs
    private static final String PARAM_AUTHORIZATION = "Authorization";
    private static final String PARAM_CC_CLIENT_CONNECT_MODE = "cc_client_connect_mode";
    private static final String PARAM_CC_CLIENT_CONNECT_ID = "cc_client_connect_id";
    private static final String PARAM_CC_DEVICE_TYPE = "cc_device_type";
    private static final String PARAM_CC_DEVICE_ID = "cc_device_id";
    private static final String PARAM_CC_APPLICATION_ID = "cc_application_id";
    private static final String PARAM_CC_DEVICE_OS_VERSION = "cc_device_os_version";
    private static final String PARAM_CC_CLIENT_VERSION = "cc_client_version";
    private static final String PARAM_CC_BSSID = "cc_bssid";
    private static final String PARAM_CC_DEVICE_MAC = "cc_device_mac";
    private static final String PARAM_CC_CLIENT_LATITUDE = "cc_latitude";
    private static final String PARAM_CC_CLIENT_LONGITUDE = "cc_longitude";
    private static final String PARAM_CC_DEVICE_NOTIFICATION_TOKEN = "device_notification_token";
    private static final String PARAM_CC_WIFI_DEVICE_ID = "wifi_device_id";

    private static final String CELLULAR_CC_CLIENT_CONNECT_MODE = "cellular";
    private static final String CELLULAR_CCID = "unknown_client_connect_id";
    private static final String COMMON_LONGITUDE_AND_LATITUDE = "";
    private static final String WIFI_CC_CLIENT_CONNECT_MODE = "wifi";

    private static final String CC_LABEL_FORMAT = "cc_label_%d";

    protected Map<String, String> mHeaderParameter;
    protected String mUrl;
    protected HttpManager.Builder mHttpBuilder = new HttpManager.Builder();
    protected HttpManager mHttpManager;
    protected Context mContext;
    protected HeadersPreparer mAdditionalHeadersPreparer;

    /**
     * These static values are shared by every request in the process. They apply to all headers
     * prepared after the matching setter is called.
     */
    private static String deviceNotificationToken;
    private static String applicationId;
    private static String deviceId;
    private static List<String> ccLabels;

    /**
     * Constructor of a generic request
     * @param context android context
     */
    public BaseAbstractRequest(Context context) {
        this.mContext = context;
    }

    public static void setApplicationId(String appId) {
        BaseAbstractRequest.applicationId = appId;
    }

    public static void setCCLabels(List<String> labels) {
        ccLabels = labels;
    }

    public static void setDeviceNotificationToken(String token) {
        BaseAbstractRequest.deviceNotificationToken = token;
    }

    public static void setWifiDeviceId(String wifiDevId) {
        BaseAbstractRequest.deviceId = wifiDevId;
    }

    /**
     * Execute the request. This is called from the Request-ors.
     * @param accessToken to be used within REST API calls to authenticate
     * @return the implemented object
     * @throws HttpManager.HttpManagerIOException sometimes
     * @throws HttpManager.HttpManagerResponseException sometimes
     */
    public T executeRequest(Token accessToken) throws HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException {
        // The URL is resolved first so a missing endpoint fails before any headers are gathered. A
        // null URL throws a RuntimeException, not one of the HttpManager exceptions.
        mUrl = prepareUrl();
        if (mUrl == null) {
            throw new RuntimeException("You must provide an URL to access the server");
        }

        // A fresh map on each call keeps headers from an earlier execution out of this one.
        mHeaderParameter = new HashMap<>();
        prepareHeadersForExecution(mHeaderParameter, accessToken);
        return executeRequestImpl(accessToken);
    }

    /**
     * Implement the query information
     * @param accessToken to be used within REST API calls to authenticate
     * @return the implemented object
     * @throws HttpManager.HttpManagerIOException sometimes
     * @throws HttpManager.HttpManagerResponseException sometimes
     */
    protected abstract T executeRequestImpl(Token accessToken) throws HttpManager.HttpManagerIOException, HttpManager.HttpManagerResponseException;

    /**
     * All requests need to have a defined URL which is returned in this method.
     * @return the endpoint to be executed
     */
    protected abstract String prepareUrl();

    /**
     * Mandatory headers to make sure the server will have the information to process requests.
     * @param headers will contain the used parameters to access restrictive APIs (Filled in this method)
     * @param accessToken to be used within REST API calls to authenticate
     */
    protected void prepareHeadersForExecution(Map<String, String> headers, Token accessToken) {
        // With a null token no headers are added at all, not even the device fields.
        if (headers == null || accessToken == null) {
            return;
        }

        String accessMode;
        String accessClientConnectId;
        String bssid;
        // On cellular there is no SSID or BSSID to read, so a fixed connect id and an empty BSSID
        // are sent.
        if (BaseNetworkUtils.isCellular(mContext)) {
            accessMode = CELLULAR_CC_CLIENT_CONNECT_MODE;
            accessClientConnectId = CELLULAR_CCID;
            bssid = COMMON_LONGITUDE_AND_LATITUDE;
        } else {
            accessClientConnectId = BaseNetworkUtils.getWifiConnectedInterfaceSsid(mContext);
            bssid = BaseNetworkUtils.getBssIdConnection(mContext);
            accessMode = WIFI_CC_CLIENT_CONNECT_MODE;
        }

        headers.put(PARAM_AUTHORIZATION, accessToken.getTokenType() + " " + accessToken.getAccessToken());
        headers.put(PARAM_CC_CLIENT_CONNECT_MODE, accessMode);
        headers.put(PARAM_CC_CLIENT_CONNECT_ID, accessClientConnectId);
        headers.put(PARAM_CC_DEVICE_TYPE, BaseUtils.getMyAndroidDeviceType());
        headers.put(PARAM_CC_DEVICE_ID, BaseUtils.getMyAndroidDeviceId(mContext));
        headers.put(PARAM_CC_DEVICE_OS_VERSION, BaseUtils.getMyAndroidDeviceOsVersion());
        headers.put(PARAM_CC_CLIENT_VERSION, BaseUtils.getCCClientVersion());
        headers.put(PARAM_CC_BSSID, bssid);
        // An explicitly set application id takes precedence; otherwise the package name is sent.
        headers.put(PARAM_CC_APPLICATION_ID, (applicationId != null ? applicationId : BaseUtils.getPackageName(mContext)));
        headers.put(PARAM_CC_DEVICE_MAC, BaseNetworkUtils.getMyMacAddress());

        // When no location is known, both coordinate headers are still sent, as empty strings.
        String latitude = COMMON_LONGITUDE_AND_LATITUDE;
        String longitude = COMMON_LONGITUDE_AND_LATITUDE;

        Location location = BaseUtils.getLocation();
        if (location != null) {
            latitude = String.valueOf(location.getLatitude());
            longitude = String.valueOf(location.getLongitude());
        }

        headers.put(PARAM_CC_CLIENT_LATITUDE, latitude);
        headers.put(PARAM_CC_CLIENT_LONGITUDE, longitude);

        // Runs after the standard headers, so it can replace any of them. It runs before the
        // notification token, wifi device id and labels, which overwrite anything it puts under
        // those keys.
        if (mAdditionalHeadersPreparer != null) {
            mAdditionalHeadersPreparer.prepareHeadersForExecution(headers, accessToken);
        }

        // A null or empty notification token leaves the header out.
        if (deviceNotificationToken != null && !deviceNotificationToken.equals("")) {
            headers.put(PARAM_CC_DEVICE_NOTIFICATION_TOKEN, deviceNotificationToken);
        }

        if (deviceId != null) {
            headers.put(PARAM_CC_WIFI_DEVICE_ID, deviceId);
        }

        // A null list adds no label headers.
        if (ccLabels == null) {
            return;
        }

        // Labels are numbered from 1. ["a", "b"] gives cc_label_1=a and cc_label_2=b. An empty
        // list adds nothing.
        for (int i = 1; i <= ccLabels.size(); i++) {
            headers.put(String.format(Locale.US, CC_LABEL_FORMAT, i), ccLabels.get(i - 1));
        }
    }

    /**
     * HeadersPreparer is composed of PreparationMethod that will fill a Map<String, String> with
     * the right parameters
     */
    protected interface HeadersPreparer {

        /**
         * Provide the possibility of use additional headers params
         * @param headers map to be filled
         * @param accessToken token needed to authenticate
         */
        void prepareHeadersForExecution(Map<String, String> headers, Token accessToken);
    }
}
