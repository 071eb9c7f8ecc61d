package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.tallaren.gateway.manager.Language;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.gateway.AppPreferences;

/**
 * Gives the app's activities the language chosen on the language screen (AppPreferences): Auto
 * keeps the phone's, English and French override it. Activities register while alive.
 */
public class LocaleManager {

    private static final LocaleManager INSTANCE = new LocaleManager();

    private final List<Activity> activities = new ArrayList<>();

    private LocaleManager() {
    }

    public static LocaleManager getInstance() {
        return INSTANCE;
    }

    public void register(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** The locale of the saved language, null for Auto. */
    private Locale getLocale(Context context) {
        Language language = AppPreferences.getInstance(context).getLanguageType();
        switch (language) {
            case English:
                return Locale.ENGLISH;
            case France:
                return Locale.FRENCH;
            default:
                return null;
        }
    }

    /** base itself for Auto, else a context whose resources use the chosen language. */
    public Context createLocalizedContext(Context base) {
        Locale locale = getLocale(base);
        if (locale == null) {
            return base;
        }
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
