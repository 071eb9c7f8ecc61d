package com.weldabex.cloudcheck.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * BaseStoreManager that will manage operations on the SharedPreference and also keep attributes in memory.
 */
public class BaseStoreManager {

    public static final String KEY_API_SDK_CUSTOMER = "KEY_API_SDK_CUSTOMER";
    public static final String KEY_API_SDK_PASSWORD = "KEY_API_SDK_PASSWORD";
    public static final String KEY_API_USE_PRODUCTION_SERVER = "KEY_API_USE_PRODUCTION_SERVER";
    public static final String KEY_API_USE_PRODUCTION_SERVER_MODIFIED = "KEY_API_USE_PRODUCTION_SERVER_MODIFIED";

    private final static String TAG = "BaseStoreManager";

    private static BaseStoreManager sharedStoreManager;
    private SharedPreferences mPreferences;
    private Map<String, Object> mMemory;

    /**
     * Return the shared StoreManager
     *
     * @param context application context used to initialize the SharedPreferences
     * @return Shared BaseStoreManager
     */
    public static BaseStoreManager getStoreManager(Context context) {
        // Only the first context is used. Later calls return the same instance whatever context
        // they pass.
        if (sharedStoreManager == null) {
            sharedStoreManager = new BaseStoreManager(context);
        }
        return sharedStoreManager;
    }

    /**
     * Constructor of BaseStoreManager that build the shareMemories
     *
     * @param context Android Context
     */
    public BaseStoreManager(Context context) {
        // Values here persist across restarts. The memory map lives only as long as this instance.
        this.mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.mMemory = new HashMap<>();
    }

    /**
     * Constructor that leaves preferences and memory uninitialized
     *
     * @param obj unused
     */
    public BaseStoreManager(Object obj) {
    }

    public boolean getBooleanFromPreference(String key) {
        // An absent key reads as false, indistinguishable from a stored false.
        return getBooleanFromPreference(key, false);
    }

    /**
     * Get the desired Boolean from the SharedPreference
     *
     * @param key          in which the data was stored
     * @param defaultValue in case the key was not found in SharedPreference
     * @return the stored Boolean or the passed default
     */
    public boolean getBooleanFromPreference(String key, boolean defaultValue) {
        // SharedPreferences getters throw ClassCastException if the key holds a value of another
        // type.
        return mPreferences.getBoolean(key, defaultValue);
    }

    public int getIntegerFromPreference(String key) {
        // An absent key reads as 0, indistinguishable from a stored 0.
        return getIntegerFromPreference(key, 0);
    }

    /**
     * Get the desired Integer from the SharedPreference
     *
     * @param key          in which the data was stored
     * @param defaultValue in case the key was not found in SharedPreference
     * @return the stored Integer or the passed default
     */
    public int getIntegerFromPreference(String key, int defaultValue) {
        return mPreferences.getInt(key, defaultValue);
    }

    /**
     * Get the desired Long from the SharedPreference
     *
     * @param key in which the data was stored
     * @return the stored Long or 0
     */
    public long getLongFromPreferences(String key) {
        return mPreferences.getLong(key, 0L);
    }

    /**
     * Get the desired Object from memory (Does not persist after closing the application)
     *
     * @param key in which the Object should have been stored
     * @return the stored Object or null
     */
    public Object getObjectFromMemory(String key) {
        return getObjectFromMemory(key, null);
    }

    /**
     * Get the desired Object from memory (Does not persist after closing the application)
     *
     * @param key          in which the Object should have been stored
     * @param defaultValue the object to be returned in case operation fails
     * @return the stored Object or the passed default
     */
    public Object getObjectFromMemory(String key, Object defaultValue) {
        // saveObjectInMemory never stores null, so null here always means the key is absent and
        // yields the default.
        Object returnedObject = mMemory.get(key);
        return returnedObject == null ? defaultValue : returnedObject;
    }

    /**
     * Get the desired String from the SharedPreference
     *
     * @param key in which the data should have been stored
     * @return the stored String or null
     */
    public String getStringFromPreferences(String key) {
        return getStringFromPreferences(key, null);
    }

    /**
     * Get the desired String from the SharedPreference
     *
     * @param key          in which the data should have been stored
     * @param defaultValue the object to be returned in case operation fails
     * @return the stored String or the passed default
     */
    public String getStringFromPreferences(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    /**
     * Remove the desired key SharedPreference
     *
     * @param key to be deleted from the preferences
     */
    public void removeFromPreferences(String key) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.remove(key);
        // commit writes synchronously. Its success result is not checked, here or in the other
        // save methods.
        editor.commit();
    }

    /**
     * Remove the desired key from memory
     *
     * @param key to be removed from the memories
     */
    public void removeObjectFromMemory(String key) {
        mMemory.remove(key);
    }

    /**
     * Empty the cache by clearing all attributes from memory.
     */
    public void reset() {
        BaseCloudcheckLogger.debug(TAG, "Reset.");
        // Clears only the in-memory values. Preferences are kept.
        mMemory.clear();
    }

    /**
     * Save the Boolean in preference
     *
     * @param key   in which the value was stored
     * @param value to be added
     */
    public void saveBooleanInPreference(String key, boolean value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Save the integer in preference
     *
     * @param key   in which the value was stored
     * @param value to be added
     */
    public void saveIntegerInPreference(String key, int value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Save the Long on the preference
     *
     * @param key   in which the value was stored
     * @param value to be added
     */
    public void saveLongOnPreferences(String key, long value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(key, value);
        editor.commit();
    }

    /**
     * Save the Object in memory
     *
     * @param key    in which the value was stored
     * @param object to be stored
     */
    public void saveObjectInMemory(String key, Object object) {
        // A null key or null object is silently ignored. Use removeObjectFromMemory to drop an
        // entry.
        if (key != null && object != null) {
            mMemory.put(key, object);
        }
    }

    /**
     * Save the String in preference
     *
     * @param key   in which the value should have been stored
     * @param value to be added
     */
    public void saveStringInPreferences(String key, String value) {
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putString(key, value);
        editor.commit();
    }
}
