package app.gateway;

import android.content.Context;
import android.content.SharedPreferences;

import com.tallaren.gateway.manager.Language;

/**
 * The app's settings in one private SharedPreferences file: the signed-in gateway user and host,
 * the security code and remember-me choice, the gateway's API version, the language, the RSSI
 * thresholds that class a signal as good, average or poor, the debug speed-test URL and the time
 * of the last speed test.
 */
public class AppPreferences {

    private static final String FILE = "app_preferences";

    /** Defaults of the debug setup screen's "reset" (DebugSetupFragment). */
    public static final int DEFAULT_RSSI_AVERAGE = -60;
    public static final int DEFAULT_RSSI_POOR = -75;

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    public String getHostId() {
        return preferences.getString("host_id", "");
    }

    public void setHostId(String hostId) {
        preferences.edit().putString("host_id", hostId).apply();
    }

    public String getUserId() {
        return preferences.getString("user_id", "");
    }

    public void setUserId(String userId) {
        preferences.edit().putString("user_id", userId).apply();
    }

    public String getSecurityCode() {
        return preferences.getString("security_code", "");
    }

    public void setSecurityCode(String code) {
        preferences.edit().putString("security_code", code).apply();
    }

    public boolean isRememberMe() {
        return preferences.getBoolean("remember_me", false);
    }

    public void setRememberMe(boolean rememberMe) {
        preferences.edit().putBoolean("remember_me", rememberMe).apply();
    }

    public String getApiVersion() {
        return preferences.getString("api_version", "");
    }

    public void setApiVersion(String version) {
        preferences.edit().putString("api_version", version).apply();
    }

    /** Auto until the user picks a language; an unknown stored value also reads as Auto. */
    public Language getLanguageType() {
        int value = preferences.getInt("language", Language.Auto.getValue());
        for (Language language : Language.values()) {
            if (language.getValue() == value) {
                return language;
            }
        }
        return Language.Auto;
    }

    public void setLanguageType(Language language) {
        preferences.edit().putInt("language", language.getValue()).apply();
    }

    /** At or above this RSSI (dBm) a signal is good; between it and the poor one, average. */
    public int getRssiAverageThreshold() {
        return preferences.getInt("rssi_average", DEFAULT_RSSI_AVERAGE);
    }

    public void setRssiAverageThreshold(int threshold) {
        preferences.edit().putInt("rssi_average", threshold).apply();
    }

    /** Below this RSSI (dBm) a signal is poor. */
    public int getRssiPoorThreshold() {
        return preferences.getInt("rssi_poor", DEFAULT_RSSI_POOR);
    }

    public void setRssiPoorThreshold(int threshold) {
        preferences.edit().putInt("rssi_poor", threshold).apply();
    }

    public String getSpeedTestUrl() {
        return preferences.getString("speed_test_url", "");
    }

    public void setSpeedTestUrl(String url) {
        preferences.edit().putString("speed_test_url", url).apply();
    }

    public boolean isSpeedTestEnabled() {
        return preferences.getBoolean("speed_test_enabled", false);
    }

    public void setSpeedTestEnabled(boolean enabled) {
        preferences.edit().putBoolean("speed_test_enabled", enabled).apply();
    }

    /** Epoch milliseconds of the last successful speed test, 0 when none ran. */
    public long getLastCheckTime() {
        return preferences.getLong("last_check_time", 0);
    }

    public void setLastTime(long time) {
        preferences.edit().putLong("last_check_time", time).apply();
    }
}
