package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.Advice;

/**
 * Advice Listener to get returned mAdvices
 */
public interface AdviceListener {

    /**
     * Receives the returned advices as one array in a single callback.
     */
    void onResult(Advice[] mAdvices);

}
