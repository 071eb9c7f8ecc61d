package app.gateway;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

import app.util.AppLog;

/**
 * Replaces one of the system's default typefaces (a static field of Typeface such as "MONOSPACE")
 * with a font from the app's assets, so views that ask for that family get the app's font.
 */
public class FontUtils {

    private static final String TAG = "FontUtils";

    public static void setTypefaceFromAsset(Context context, String staticTypefaceFieldName, String fontAssetName) {
        try {
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontAssetName);
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            // A missing asset or a field the platform does not let us replace leaves the default.
            AppLog.error(TAG, "Cannot set " + staticTypefaceFieldName + " from " + fontAssetName, e);
        }
    }
}
