package com.weldabex.cloudcheck.sdk.smartifi;

import com.weldabex.cloudcheck.protobuf.ConnectedDeviceSummary;

import java.util.List;

/**
 * Listener that receives the connected device summaries when the request succeeds.
 */
public interface StationDevicesListener extends SmartifiListener {
    /**
     * Returns a list of {@link ConnectedDeviceSummary} if the request is successful
     */
    void onSuccess(List<ConnectedDeviceSummary> connectedDeviceSummaries);
}
