package com.weldabex.cloudcheck.sdk.smartifi;

import android.content.Context;

/**
 * {@code SmartifiFactory} is a factory for a {@code Smartifi} objects.
 */
public class SmartifiFactory {

    /**
     * Return a new {@code Smartifi} instance.
     *
     * @param context the Android {@code Context}
     * @return A new {@code Smartifi} instance
     */
    public static Smartifi createSmartifiInstance(Context context) {
        // Every call builds a new SmartifiImpl. Callers that need one shared instance must keep it
        // themselves, as the automated tester does.
        return new SmartifiImpl(context);
    }
}
