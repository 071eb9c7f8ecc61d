package com.weldabex.cloudcheck.sdk.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.text.format.DateUtils;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * Utility methods to easily join all Utilities from multiples task in the SDK.
 * This Class can mixe Java and Android methods.
 */
public class BaseUtils {
    //*****************************************************************
    //      Static methods
    //*****************************************************************

    //To get Location
    private static LocationProvider mLocationProvider;
    /**
     * Both location fields are static, so a provider or location set once applies to every caller
     * in the process.
     */
    private static Location mLocation;

    public static String getCCClientVersion() {
        // The String operand comes first, so '.' is appended as a character rather than added to
        // 58 as a number, giving "2.2.1RC.58".
        return "2.2.1RC" + '.' + 58;
    }

    /**
     * Generic way to get the last location.
     * Priority is to use the registered {@link LocationProvider}.
     * Otherwise use last location set by SDK Client Version.
     * If null has been return, it means that last location is not available.
     *
     * @return {@link #mLocation}.
     */
    public static Location getLocation() {
        if (mLocationProvider != null) {
            return mLocationProvider.getLocation();
        } else {
            return mLocation;
        }
    }

    public static String getMyAndroidDeviceId(Context context) {
        String myDeviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return myDeviceId;
    }

    public static String getMyAndroidDeviceOsVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    public static String getMyAndroidDeviceType() {
        return Build.MODEL.replace(" ", "");
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static byte[] getRandBytes(int lenToGen) {
        // A negative lenToGen throws NegativeArraySizeException, and 0 returns an empty array.
        Random rand = new Random();
        byte[] seed = new byte[lenToGen];
        rand.nextBytes(seed);
        return seed;
    }

    public static String getRelativeTimeSpanString(long mTestId) {
        // mTestId is read as epoch milliseconds. The span is shown no finer than whole minutes.
        return DateUtils.getRelativeTimeSpanString(mTestId, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
                .toString();
    }

    @SuppressLint("SimpleDateFormat")
    public static String getTimeString(long milliSeconds) {
        // Uses 24-hour time with the default locale and time zone. A new instance per call avoids
        // sharing SimpleDateFormat, which is not thread-safe.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm MMM dd");
        return simpleDateFormat.format(new Date(milliSeconds));
    }

    public static void setLocation(Location location) {
        mLocation = location;
    }

    public static void setLocationProvider(LocationProvider locationProvider) {
        mLocationProvider = locationProvider;
    }

    public static String toLowerCase(String data) {
        if (data != null) {
            // Maps each char separately with Character.toLowerCase, so the result keeps the input
            // length and does not depend on the default locale. Null is returned unchanged.
            char[] chDat = data.toCharArray();
            for (int i = 0; i < chDat.length; i++) {
                char ch = chDat[i];
                if (Character.isLetter(ch) && Character.isUpperCase(ch)) {
                    chDat[i] = Character.toLowerCase(ch);
                }
            }
            return new String(chDat);
        }
        return data;
    }

    public static String toUpperCase(String data) {
        if (data != null) {
            // Same per-char rule as toLowerCase: the length is kept, there is no locale
            // dependence, and null is returned unchanged.
            char[] chDat = data.toCharArray();
            for (int i = 0; i < chDat.length; i++) {
                char ch = chDat[i];
                if (Character.isLetter(ch) && Character.isLowerCase(ch)) {
                    chDat[i] = Character.toUpperCase(ch);
                }
            }
            return new String(chDat);
        }
        return data;
    }


    //*****************************************************************
    //      Nested types
    //*****************************************************************

    /**
     * Interface used to get local Location
     */
    public interface LocationProvider {

        /**
         * Returns the current location.
         *
         * @return {@link Location}
         */
        Location getLocation();
    }
}
