/*
 * Loads the DataSecurity native library the first time the class is used, then returns a key
 * string from one of two native calls, depending on whether a package name is available.
 */
package com.tallaren.encryption;

import android.content.Context;
import android.util.Log;

public class EncryptionTest {

    static {
        Log.e("Sylelin:" + EncryptionTest.class.getSimpleName(), "LoadLibrary");
        System.loadLibrary("DataSecurity");
    }

    public static native String getEncrytionKey();
    public static native String getEncrotionKey(String packageName);

    /**
     * A null context or package name returns the no-argument key; otherwise that key, which is
     * always fetched first, is dropped and the package-specific key is returned.
     */
    public static String getKey(Context context) {
        String AppKey1 = EncryptionTest.getEncrytionKey();
        if (null == context) {
            return AppKey1;
        }

        Context appContext = context.getApplicationContext();
        String packageName = appContext.getPackageName();
        if (null == packageName) {
            return AppKey1;
        }
        String AppKey2 = EncryptionTest.getEncrotionKey(packageName);

        return AppKey2;
    }
}
