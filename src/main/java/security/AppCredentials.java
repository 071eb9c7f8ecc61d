package security;

/**
 * The app id and signing secret handed to the gateway at registration; every later request is
 * signed with them.
 */
public class AppCredentials {

    private static String appId = "";
    private static String signSecret = "";

    private AppCredentials() {
    }

    public static synchronized void init(String id, String secret) {
        appId = id == null ? "" : id;
        signSecret = secret == null ? "" : secret;
    }

    public static synchronized String getAppId() {
        return appId;
    }

    public static synchronized String getSignSecret() {
        return signSecret;
    }
}
