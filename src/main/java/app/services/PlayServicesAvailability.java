package app.services;

import android.content.Context;

/**
 * Availability checks backed by {@link ServicesUtils}.
 */
public class PlayServicesAvailability {

    public static final int CLIENT_VERSION = ServicesUtils.CLIENT_VERSION;

    /**
     * Single shared instance, created eagerly; the package-private constructor still lets code in
     * the same package build more.
     */
    private static final PlayServicesAvailability INSTANCE = new PlayServicesAvailability();

    PlayServicesAvailability() {
    }

    public static PlayServicesAvailability getInstance() {
        return INSTANCE;
    }

    public int getAvailabilityCode(Context context) {
        return ServicesUtils.getAvailabilityCode(context);
    }

    /**
     * Returns the error code for the given client version, or 18 when
     * {@link ServicesUtils#isUpdating(Context, int)} flags that code.
     */
    public int getErrorCode(Context context, int clientVersion) {
        int errorCode = ServicesUtils.getErrorCode(context, clientVersion);
        // The updating check takes the error code, not the client version, so an update in
        // progress replaces whatever code was returned.
        if (ServicesUtils.isUpdating(context, errorCode)) {
            return 18;
        }
        return errorCode;
    }
}
