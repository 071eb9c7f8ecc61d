package theme;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * The "#RRGGBB" form of a colour resource, for the HTML <font color=...> the screens put in their
 * texts.
 */
public class ColorHexProvider {

    private static final ColorHexProvider INSTANCE = new ColorHexProvider();

    public static ColorHexProvider getInstance() {
        return INSTANCE;
    }

    public String getHex(Context context, int colorRes) {
        return String.format("#%06X", 0xFFFFFF & ContextCompat.getColor(context, colorRes));
    }
}
