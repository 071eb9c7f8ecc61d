/*
 * Checks that AppHelper.getSavedAddress returns the speed-test URL kept in AppPreferences only
 * after the speed-test switch is turned on.
 */
package app.gateway;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppHelper;

/** The speed test's server from the debug setup. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void debugSpeedTestServerIsUsedOnlyWhileItsSwitchIsOn() {
        AppPreferences.getInstance(context).setSpeedTestUrl("speed.example.test");
        // The URL is already stored here, yet with the switch still off it is not returned.
        assertEquals("", AppHelper.getSavedAddress(context));
        AppPreferences.getInstance(context).setSpeedTestEnabled(true);
        assertEquals("speed.example.test", AppHelper.getSavedAddress(context));
    }
}
