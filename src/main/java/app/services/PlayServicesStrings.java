package app.services;

/**
 * String resource IDs.
 */
public final class PlayServicesStrings {
    /**
     * The resource ID for the string "common_google_play_services_unknown_issue".
     */
    public static final int common_google_play_services_unknown_issue = 2131689659;
}
