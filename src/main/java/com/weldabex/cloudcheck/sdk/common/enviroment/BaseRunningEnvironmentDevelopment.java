/*
 * Default development environment: reports itself as non-production, starts at the DEVELOPMENT
 * logging level and serves a fixed development url unless one is passed in. Its logging level can
 * be changed later.
 */
package com.weldabex.cloudcheck.sdk.common.enviroment;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public class BaseRunningEnvironmentDevelopment implements RunningEnvironment {

    /**
     * Protected, unlike the production class's url, so subclasses can replace the default
     * endpoint.
     */
    protected String url = "https://dev.sdk-service.example/api/";
    private BaseCloudcheckLogger.LoggingLevel loggingLevel = BaseCloudcheckLogger.LoggingLevel.DEVELOPMENT;

    public BaseRunningEnvironmentDevelopment() {
    }

    @Override
    public boolean isProduction() {
        return false;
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
    public BaseRunningEnvironmentDevelopment(String url) {
        this.url = url;
    }

}
