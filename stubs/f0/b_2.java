package f0;

import android.content.Context;

/**
 * Stand-in for the analytics SDK that SylelinApp starts (no registry serves it). It takes the
 * builder calls SylelinApp makes and sends nothing.
 */
public class b_2 {

    /** The builder: b(boolean) switches logging, a(Context, String) starts with the API key. */
    public static class a_2 {
        public a_2 b(boolean logEnabled) {
            return this;
        }

        public void a(Context context, String apiKey) {
            // Nothing is sent anywhere.
        }
    }
}
