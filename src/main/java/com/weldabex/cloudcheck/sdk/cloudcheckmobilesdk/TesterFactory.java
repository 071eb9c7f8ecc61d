/*
 * Creates each kind of tester after first saving the given customer, password and
 * production-server flag into shared preferences through setupAPIValues. Testers that read these
 * preferences later, such as AutomatedWifiTesterImpl, see the values from the most recent factory
 * call. Some testers get the context here, while others receive it later through their own
 * initialize methods.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import android.content.Context;

import com.weldabex.cloudcheck.sdk.common.BaseStoreManager;
import com.weldabex.cloudcheck.sdk.smartifi.AutomatedSmartifiTester;
import com.weldabex.cloudcheck.sdk.smartifi.AutomatedSmartifiTesterImpl;

/**
 * Holds only static methods; it keeps no state of its own besides what it writes to preferences.
 */
public class TesterFactory {
    /**
     * To create AutomatedBroadbandTester instance.
     *
     * @param context the Application's context.
     * @return AutomatedBroadbandTester.
     */
    public static AutomatedBroadbandTester createAutomatedBroadbandTester(Context context, String customer, String password, boolean isProduction) {
        setupAPIValues(context, customer, password, isProduction);
        // Only the automated testers take the context in their constructor.
        return new AutomatedBroadbandTesterImpl(context);
    }

    /**
     * To create AutomatedSmartifiTester instance.
     *
     * @param context the Application's context.
     * @return AutomatedSmartifiTester.
     */
    public static AutomatedSmartifiTester createAutomatedSmartifiTester(Context context, String customer, String password, boolean isProduction) {
        setupAPIValues(context, customer, password, isProduction);
        return new AutomatedSmartifiTesterImpl(context);
    }

    /**
     * To create AutomatedWiFiTester instance.
     *
     * @param context the Application's context.
     * @return AutomatedWiFiTester.
     */
    public static AutomatedWifiTester createAutomatedWiFiTester(Context context, String customer, String password, boolean isProduction) {
        setupAPIValues(context, customer, password, isProduction);
        return new AutomatedWifiTesterImpl(context);
    }

    /**
     * To create BroadbandTester instance.
     *
     * @return BroadbandTester.
     */
    public static BroadbandTester createBroadbandTester(Context context, String customer, String password, boolean isProduction) {
        setupAPIValues(context, customer, password, isProduction);
        // Returned uninitialized; the caller still has to call initialize on it.
        return new BroadbandTesterImpl();
    }

    /**
     * To create SmartifiTester tester instance.
     *
     * @return SmartifiTester.
     */
    public static SmartifiTester createSmartifiTester(Context context, String customer, String password, boolean isProduction) {
        setupAPIValues(context, customer, password, isProduction);
        return new SmartifiTesterImpl();
    }

    /**
     * To create WiFiTester instance.
     *
     * @return WiFiTester.
     */
    public static WiFiTester createWiFiTester(Context context, String customer, String password, boolean isProduction) {
        setupAPIValues(context, customer, password, isProduction);
        return new WiFiTesterImpl();
    }

    private static void setupAPIValues(Context context, String customer, String password, boolean isProduction) {
        BaseStoreManager storeManager = BaseStoreManager.getStoreManager(context);
        // Each call overwrites the stored credentials.
        storeManager.saveStringInPreferences("KEY_API_SDK_CUSTOMER", customer);
        storeManager.saveStringInPreferences("KEY_API_SDK_PASSWORD", password);

        // The old flag must be read before it is overwritten. The "modified" flag is true only
        // when the value changes: stored false and isProduction true records true, and a repeat
        // call with true records false. When nothing is stored yet, the default is false, so a
        // first call with false records no change.
        boolean oldValue = storeManager.getBooleanFromPreference("KEY_API_USE_PRODUCTION_SERVER", false);
        storeManager.saveBooleanInPreference("KEY_API_USE_PRODUCTION_SERVER_MODIFIED", !(oldValue == isProduction));
        storeManager.saveBooleanInPreference("KEY_API_USE_PRODUCTION_SERVER", isProduction);
    }
}
