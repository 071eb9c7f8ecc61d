package analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK that SylelinApp starts (no registry serves it). It takes the
 * builder calls SylelinApp makes and sends nothing.
 */
public class Analytics {

    /** The builder: setLogEnabled switches logging, start(Context, String) starts with the API key. */
    public static class Builder {
        public Builder setLogEnabled(boolean logEnabled) {
            return this;
        }

        public void start(Context context, String apiKey) {
            // Nothing is sent anywhere.
        }
    }
}
