/*
 * Production environment: always reports isProduction true, starts at the PRODUCTION logging level
 * and serves a fixed production url unless one is given. Unlike the development class, its url
 * field is private, so subclasses cannot swap the default.
 */
package com.weldabex.cloudcheck.sdk.common.enviroment;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class RunningEnvironmentProduction implements RunningEnvironment {

    private String url = "https://prod.sdk-service.example/api/";
    private BaseCloudcheckLogger.LoggingLevel loggingLevel = BaseCloudcheckLogger.LoggingLevel.PRODUCTION;

    public RunningEnvironmentProduction() {
    }

    @Override
    public boolean isProduction() {
        return true;
    }

    @Override
    public BaseCloudcheckLogger.LoggingLevel getLoggingLevel() {
        return loggingLevel;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public void setLoggingLevel(BaseCloudcheckLogger.LoggingLevel loggingLevel) {
        this.loggingLevel = loggingLevel;
    }

    @Override
    public String toString() {
        return "[" + url + ", " + loggingLevel.name() + "]";
    }

    /**
     * BaseRunningEnvironmentManager uses this constructor when the redirector returns an effective
     * url.
     */
    public RunningEnvironmentProduction(String url) {
        this.url = url;
    }
}
