package app.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.Language;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import app.util.AppHelper;
import app.util.LocaleManager;

/** The settings the screens read before the user changed anything, and after. */
@RunWith(RobolectricTestRunner.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Locale savedLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(savedLocale);
    }

    @Test
    public void defaultsBeforeTheUserChangesAnything() {
        AppPreferences preferences = AppPreferences.getInstance(context);
        assertEquals(-60, preferences.getRssiAverageThreshold());
        assertEquals(-75, preferences.getRssiPoorThreshold());
        assertEquals(Language.Auto, preferences.getLanguageType());
        assertFalse(preferences.isRememberMe());
        assertEquals(0, preferences.getLastCheckTime());
        assertEquals("", AppHelper.getSavedAddress(context));
        // Auto keeps the phone's own language.
        assertSame(context, LocaleManager.getInstance().createLocalizedContext(context));
    }

    @Test
    public void savedSettingsAreReadBackByEveryScreen() {
        AppPreferences.getInstance(context).setRssiAverageThreshold(-55);
        AppPreferences.getInstance(context).setRssiPoorThreshold(-80);
        AppPreferences.getInstance(context).setSpeedTestUrl("speed.example.test");
        AppPreferences.getInstance(context).setLanguageType(Language.France);

        AppPreferences other = AppPreferences.getInstance(context);
        assertEquals(-55, other.getRssiAverageThreshold());
        assertEquals(-80, other.getRssiPoorThreshold());
        // The debug speed-test server is used only while its switch is on.
        assertEquals("", AppHelper.getSavedAddress(context));
        other.setSpeedTestEnabled(true);
        assertEquals("speed.example.test", AppHelper.getSavedAddress(context));
        // French was chosen: the app's activities get French texts.
        Context french = LocaleManager.getInstance().createLocalizedContext(context);
        assertEquals("Non connecté", french.getString(R.string.not_connected));
    }
}
