/*
 * Holds shared strings, language codes, Wi-Fi band labels and client-side error codes, and turns
 * an error code into its message.
 */
package com.weldabex.cloudcheck.sdk.smartifi;

/**
 * Constants for the client side exceptions thrown by the {@code Smartifi} library
 */
public final class Constants {
    public static final String EMPTY_STRING = "";
    public static final String BLANK_SPACE = " ";
    public static final String NEW_LINE = "\r\n";
    public static final String ENGLISH_LANGUAGE = "en";
    public static final String TURKISH_LANGUAGE = "tr";
    public static final String CHINESE_LANGUAGE = "zh";
    public static final String SPANISH_LANGUAGE = "es";
    public static final String URL_WELDABEX = "https://www.vendor.example";
    /**
     * This is a suffix with one %d placeholder for a number, and it ends with rnd= so a value can
     * be appended after formatting.
     */
    public static final String URL_SPEED_TEST="?l=%d&rnd=";

    public static final int CLIENT_SDK_EXCEPTION_AGENT_UNREACHABLE = 10001;
    public static final int CLIENT_SDK_EXCEPTION_INTERNAL_EXCEPTION = 10002;


    public static final String _24GHZ = "2.4";
    public static final String _5GHZ = "5";

    /**
     * Unknown codes fall back to the number as text, so 10003 gives "10003".
     */
    public static String getClientSDKException(final int code) {
        switch (code) {
            case CLIENT_SDK_EXCEPTION_AGENT_UNREACHABLE:
                return "Agent Unreachable";

            case CLIENT_SDK_EXCEPTION_INTERNAL_EXCEPTION:
                return "Internal Exception";

            default:
                return String.valueOf(code);
        }
    }
}
