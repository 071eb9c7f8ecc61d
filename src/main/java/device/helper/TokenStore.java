/*
 * Lazily created singleton that keeps two tokens in a private SharedPreferences file, read and
 * written by DeviceHelper through package-private methods. getInstance must run first, because the
 * read and write methods use the static preferences it sets. Reads return an empty string for a
 * missing key, and writes are saved asynchronously through apply.
 */
package device.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {
    protected static SharedPreferences preferences;
    protected static TokenStore instance;

    /*
     * Constructor for singleton
     */
    protected TokenStore() {
    }

    /**
     * Get instance of TokenStore
     *
     * @return instance of TokenStore
     */
    public static TokenStore getInstance(Context context) {
        // Double-checked initialisation keyed on preferences, with instance assigned before
        // preferences. Only the application context is used, and later calls ignore their context
        // argument.
        if (preferences == null) {
            synchronized (TokenStore.class) {
                if (preferences == null) {
                    instance = new TokenStore();
                    Context applicationContext = context.getApplicationContext();
                    preferences = applicationContext.getSharedPreferences("com_tallaren_net_sharePre",
                            Context.MODE_PRIVATE);
                }
            }
        }
        return instance;
    }

    /**
     * Read loginStatusToken from SharedPreferences
     *
     * @return LoginStatusToken
     */
    String readLoginStatusToken() {
        return preferences.getString("key_login_status_token", "");
    }

    /**
     * Read registerToken from SharedPreferences
     *
     * @return RegisterToken
     */
    String readRegisterToken() {
        return preferences.getString("key_register_token", "");
    }

    /**
     * Write LoginStatusToken with preferences
     */
    void writeLoginStatusToken(String loginStatusToken) {
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putString("key_login_status_token", loginStatusToken);
        edit.apply();
        edit.clear();
    }

    /**
     * Write RegisterToken with preferences
     */
    void writeRegisterToken(String registerToken) {
        final SharedPreferences.Editor edit = preferences.edit();
        edit.putString("key_register_token", registerToken);
        edit.apply();
        edit.clear();
    }
}
