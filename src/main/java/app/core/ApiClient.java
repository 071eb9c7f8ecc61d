package app.core;

import device.helper.Logger2;

/**
 * Logs the app's plain HTTP calls through Logger2.
 */
public class ApiClient {

    private static final ApiClient INSTANCE = new ApiClient();

    private ApiClient() {
    }

    public static ApiClient getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        Logger2.logBasic("ApiClient", message);
    }
}
