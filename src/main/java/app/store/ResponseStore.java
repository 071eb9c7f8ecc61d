package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Keeps the last gateway response of one kind as JSON in the app's private preferences, so a
 * screen can show it at once while the live request runs.
 */
public class ResponseStore<T> {

    private static final String FILE = "response_cache";

    private final SharedPreferences preferences;
    private final String key;
    private final Class<T> type;

    protected ResponseStore(Context context, String key, Class<T> type) {
        this.preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        this.key = key;
        this.type = type;
    }

    /** The stored response, or null when none is stored (or it no longer parses). */
    public T load() {
        String json = preferences.getString(key, null);
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** Replaces the stored response; null clears it. */
    public void save(T response) {
        if (response == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, new Gson().toJson(response)).apply();
        }
    }
}
