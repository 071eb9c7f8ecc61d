package com.weldabex.cloudcheck.sdk.common;

import android.content.Context;

import java.util.Objects;

/**
 * SharedStoreManager that will manage operations on the SharedPreference and also keep attributes in memory.
 */
public class StoreManager extends BaseStoreManager {
    /**
     * This singleton is separate from the one in BaseStoreManager. Their memory maps are not
     * shared, though both read and write the same default preferences file.
     */
    private static StoreManager sharedInstance = null;

    /**
     * Return a singleton by attaching the application context to the StoreManager.
     *
     * @param context application context used to initialize the SharedPreferences
     * @return SharedStoreManager
     */
    public static StoreManager getSharedInstance(Context context) {
        // Only the first context is used. Later calls ignore the context they pass.
        if (sharedInstance == null) {
            sharedInstance = new StoreManager(context);
        }

        return sharedInstance;
    }

    public static StoreManager getSharedInstance() {
        // Throws NullPointerException with this message if the context overload has not run yet.
        Objects.requireNonNull(sharedInstance, "Shared Store Manager should be created through " +
                "a getSharedInstance(Context) call");
        return sharedInstance;
    }

    /**
     * These strings are the stored keys. Changing one makes values saved under the old key
     * unreachable.
     */
    public final static String LOAD_BALANCER_INFO = "load_balancer_info";

    public final static String STORAGE_PRIORITIZED_DEVICES_LIST = "prioritizedDevicesList";

    // TODO: Verify it isn't duplicated
    public final static String FIRST_ATTEMPT_TO_LOGIN_WAS_DONE = "first_attempt_to_login_with_invalid_credentials_was_done";

    //=========================== CoBranding Values ====================================//
    public final static String STORAGE_CURRENT_ROUTER_PASSWORD = "current_router_password";
    public final static String STORAGE_CURRENT_ROUTER_USERNAME = "current_router_username";
    public final static String STORAGE_DEFAULT_ROUTER_PASSWORD = "default_router_password";
    public final static String STORAGE_DEFAULT_ROUTER_USERNAME = "default_router_username";
    public final static String STORAGE_COBRANDING_DEBUG_STATUS = "cobranding_debug_status";
    public final static String STORAGE_LANGUAGE = "acc_language";

    public final static String STORAGE_AGENT_COMPATIBLE = "agent_compatible";
    public final static String STORAGE_AGENT_VERSION = "agent_version";
    public final static String STORAGE_MAX_AGENT_VERSION = "max_agent_version";
    public final static String STORAGE_PREBUNDLED_AGENT_PRESENCE = "prebundled_agent";
    public final static String STORAGE_SUBMISSION_MODE_IS_MANUAL = "isSubmissionManual";
    public final static String SERVER_VERSION = "server_version";

    /**
     * Constructor of StoreManager created as private by forbidding new StoreManager() and forcing
     * getSharedInstance(Context) call
     *
     * @param context Android Context
     */
    private StoreManager(Context context) {
        super(context);
    }

    /**
     * Overloading of the BaseStoreManager constructor that takes any object
     *
     * @param obj Overloading object for initialization
     */
    public StoreManager(Object obj) {
        // Bypasses the singleton and leaves preferences and memory null. Any preference or memory
        // call on such an instance throws NullPointerException.
        super(obj);
    }
}
