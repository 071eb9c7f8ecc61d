/*
 * Contract for an environment: whether it is production, its endpoint url and a changeable logging
 * level.
 */
package com.weldabex.cloudcheck.sdk.common.enviroment;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

public interface RunningEnvironment {

    boolean isProduction();

    BaseCloudcheckLogger.LoggingLevel getLoggingLevel();

    void setLoggingLevel(BaseCloudcheckLogger.LoggingLevel level);

    String getUrl();
}
