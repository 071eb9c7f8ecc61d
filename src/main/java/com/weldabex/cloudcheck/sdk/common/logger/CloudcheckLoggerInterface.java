/*
 * Contract that BaseCloudcheckLogger's static methods forward to, plus shared constants for the
 * default tag and the level labels written into each record. Each level has tag-and-message and
 * message-only variants, and error also has a variant with a throwable.
 */
package com.weldabex.cloudcheck.sdk.common.logger;

public interface CloudcheckLoggerInterface {

    /**
     * Tag used by the message-only variants.
     */
    String CLOUDCHECK_TAG = "CloudCheck";

    String DEBUG_LEVEL = "DEBUG";
    String ERROR_LEVEL = "ERROR";
    String INFO_LEVEL = "INFO";

    void debugImpl(String tag, String message);
    void debugImpl(String message);

    void errorImpl(String tag, String message, Throwable t);
    void errorImpl(String tag, String message);
    void errorImpl(String message);

    void infoImpl(String tag, String message);
    void infoImpl(String message);

    void setLoggingLevelImpl(BaseCloudcheckLogger.LoggingLevel loggingLevel);

}
