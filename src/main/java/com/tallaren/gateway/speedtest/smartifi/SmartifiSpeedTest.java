/*
 * Runs a network speed test through the Smartifi SDK and reports each outcome as a local
 * broadcast. start() saves the current result and posts a delayed handler message that begins
 * agent discovery. When an agent is present, the test runs at once if the SDK is already
 * initialized; otherwise the SDK is initialized first and its onReady callback runs the test. The
 * listener callbacks turn SDK results or failures into SpeedTestResult2 objects, broadcast them
 * and update the shared static lastResult, unless cancel() has set the cancelled flag. Reported
 * speeds weigh the SDK's measured speed against its server-side throughput samples.
 */
package com.tallaren.gateway.speedtest.smartifi;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.sdk.smartifi.AgentDiscoveryListener;
import com.weldabex.cloudcheck.sdk.smartifi.GetDeviceIdListener;
import com.weldabex.cloudcheck.sdk.smartifi.MultiThreadSpeedTestListener;
import com.weldabex.cloudcheck.sdk.smartifi.Smartifi;
import com.weldabex.cloudcheck.sdk.smartifi.SmartifiFactory;
import com.weldabex.cloudcheck.sdk.smartifi.SmartifiInitializeListener;
import com.weldabex.cloudcheck.sdk.smartifi.SpeedTestListener;
import com.weldabex.cloudcheck.sdk.smartifi.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.smartifi.UpdateSpeedTestForDisplayListener;
import com.weldabex.cloudcheck.sdk.smartifi.exception.SmartifiException;
import com.tallaren.gateway.R;

import app.util.AppHelper;
import app.util.AppLog;
import speedtest.SpeedTestResult2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmartifiSpeedTest implements Serializable
{
    private String tag = "Gateway:" + this.getClass().getSimpleName();

    private Context context;

    /**
     * Set by cancel() and cleared by start(). While it is true, each callback that would broadcast
     * returns first. cancel() itself stops no SDK work.
     */
    private boolean cancelled = false;

    /**
     * True once the SDK has reported onReady, so onAgentPresent runs the test instead of
     * initializing again. An initialization error resets it.
     */
    private boolean ready = false;

    /**
     * lastResult as it stood when start() ran, restored by cancel().
     */
    private SpeedTestResult2 previousResult;

    private static Smartifi smartifi;

    /**
     * Set to a success result after each completed test and set to null by most failure callbacks.
     * It is read through getLastResult().
     */
    private static SpeedTestResult2 lastResult;

    private static SmartifiSpeedTest instance;

    /**
     * The first call builds the instance and the shared SDK object from the given context. Later
     * calls return that instance and ignore their argument.
     */
    public static SmartifiSpeedTest getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (Object.class)
            {
                instance = new SmartifiSpeedTest(context);
                smartifi = SmartifiFactory.createSmartifiInstance(context);
            }
        }

        return instance;
    }

    private SmartifiSpeedTest(Context context)
    {
        this.context = context;
    }

    /**
     * Any message, whatever its what value, starts agent discovery. start() posts one with a
     * one-second delay.
     */
    private Handler handler = new Handler(new Handler.Callback()
    {
        // The Handler is built without an explicit Looper, so it uses the looper of the thread
        // that first called getInstance(), and discovery starts on that thread.
        @Override
        public boolean handleMessage(Message msg)
        {
            AppLog.verbose(tag, "startTest()");

            smartifi.discoverAgent(agentDiscoveryListener);
            return true;
        }
    });

    /**
     * Success and failure results both reach in-process receivers registered with
     * LocalBroadcastManager for this action, carried as the extra under the second key.
     */
    private void broadcastResult(SpeedTestResult2 result)
    {
        final Intent callbackIntent = new Intent("com.tallaren.gateway-action_receiver_smartifi_test");
        callbackIntent.putExtra("com.tallaren.gateway-action_receiver_smartifi_extra", result);
        LocalBroadcastManager
                .getInstance(context)
                .sendBroadcast(callbackIntent);
    }

    private SmartifiInitializeListener initializeListener = new SmartifiInitializeListener()
    {
        @Override
        public void onError(SmartifiException exception)
        {
            AppLog.verbose(tag, "SmartifiInitializeListener Fail");
            // Clearing ready makes the next discovered agent trigger initialization again. Unlike
            // the other failure paths, this one leaves lastResult as it was.
            ready = false;
            if (cancelled)
            {
                return;
            }

            SpeedTestResult2 result = SpeedTestResult2.failure(R.string.speed_test_fail_smartifi_test);
            broadcastResult(result);
        }

        @Override
        public void onReady()
        {
            AppLog.verbose(tag, "SmartifiInitializeListener onReady()");

            // Only the first onReady after a reset starts a test, so a repeated onReady does not
            // launch a second run.
            if (!ready)
            {
                String address = AppHelper.getSavedAddress(context);

                // TextUtils.isEmpty is true for null as well as "", so a missing address selects
                // the multi-stream test. On this path both kinds of test report to
                // speedTestListener.
                if (TextUtils.isEmpty(address))
                {
                    smartifi.runMultiStreamSpeedTest(speedTestListener);
                }
                else
                {
                    smartifi.runSpeedTest(speedTestListener, address, 10);
                }
            }

            ready = true;
        }
    };

    private MultiThreadSpeedTestListener multiThreadListener = new MultiThreadSpeedTestListener()
    {
        @Override
        public void onError(SmartifiException exception)
        {
            AppLog.error(tag, "onError()", exception);

            if (cancelled)
            {
                return;
            }

            lastResult = null;
            SpeedTestResult2 result = SpeedTestResult2.failure(R.string.speed_test_fail_smartifi_test);
            broadcastResult(result);
        }

        @Override
        public void onLatencyTestTriggered()
        {
            // A latency-test trigger is handled like an error: lastResult is cleared and a failure
            // is broadcast.
            AppLog.warning(tag, "onLatencyTestTriggered()");

            if (cancelled)
            {
                return;
            }

            lastResult = null;
            SpeedTestResult2 result = SpeedTestResult2.failure(R.string.speed_test_fail_smartifi_test);
            broadcastResult(result);
        }

        @Override
        public void onSpeedResult(SpeedTestResult result)
        {
            // The raw SDK figures are logged before the cancelled check, so they appear even for a
            // cancelled run.
            AppLog.verbose(tag, "DownloadURL(" + result.getDownloadURL() + "), UploadURL(" + result.getUploadURL() + ").");
            AppLog.verbose(tag, "getDownloadSpeed() " + result.getDownloadSpeed() + "KB, " +
                                "getDownloadWanTputKbps() " + result.getDownloadWanTputKbps() + "KB, " +
                                "getNormalizedDownloadSpeed() " + result.getNormalizedDownloadSpeed() + "KB");
            AppLog.verbose(tag, "Download ValidSamples " + result.getDownloadWanTputKbpsSamples());
            AppLog.verbose(tag, "getUploadSpeed() " + result.getUploadSpeed() + "KB, " +
                                "getUploadWanTputKbps() " + result.getUploadWanTputKbps() + "KB, " +
                                "getNormalizedUploadSpeed() " + result.getNormalizedUploadSpeed() + "KB");
            AppLog.verbose(tag, "Upload ValidSamples " + result.getUploadWanTputKbpsSamples());
            AppLog.verbose(tag, "getDownloadLatency() " + result.getDownloadLatency() + "MS, " +
                                "getUploadLatency() " + result.getUploadLatency() + "MS");

            if (cancelled)
            {
                return;
            }

            // The speeds come from the derivation helpers rather than the raw fields. The
            // latencies and the download URL pass through unchanged.
            SpeedTestResult2 test = SpeedTestResult2.success(getDownloadSpeedKbps(result),
                                                         result.getDownloadLatency(),
                                                         getUploadSpeedKbps(result),
                                                         result.getUploadLatency(),
                                                         result.getDownloadURL());
            broadcastResult(test);
            lastResult = test;
        }

        @Override
        public void onSpeedTestCancelled()
        {
            AppLog.warning(tag, "onSpeedTestCancelled()");

            if (cancelled)
            {
                return;
            }

            lastResult = null;
            SpeedTestResult2 result = SpeedTestResult2.failure(R.string.speed_test_fail_smartifi_test);
            broadcastResult(result);
        }
    };

    private SpeedTestListener speedTestListener = new SpeedTestListener()
    {
        @Override
        public void onError(SmartifiException exception)
        {
            exception.printStackTrace();
            AppLog.error(tag, "onError()", exception);

            if (cancelled)
            {
                return;
            }

            lastResult = null;
            SpeedTestResult2 result = SpeedTestResult2.failure(R.string.speed_test_fail_smartifi_test);
            broadcastResult(result);
        }

        @Override
        public void onSpeedResult(SpeedTestResult result)
        {
            AppLog.verbose(tag, "DownloadURL(" + result.getDownloadURL() + "), UploadURL(" + result.getUploadURL() + ").");
            AppLog.verbose(tag, "getDownloadSpeed() " + result.getDownloadSpeed() + "KB, " +
                                "getDownloadWanTputKbps() " + result.getDownloadWanTputKbps() + "KB, " +
                                "getNormalizedDownloadSpeed() " + result.getNormalizedDownloadSpeed() + "KB");
            AppLog.verbose(tag, "Download ValidSamples " + result.getDownloadWanTputKbpsSamples());
            AppLog.verbose(tag, "getUploadSpeed() " + result.getUploadSpeed() + "KB, " +
                                "getUploadWanTputKbps() " + result.getUploadWanTputKbps() + "KB, " +
                                "getNormalizedUploadSpeed() " + result.getNormalizedUploadSpeed() + "KB");
            AppLog.verbose(tag, "Upload ValidSamples " + result.getUploadWanTputKbpsSamples());
            AppLog.verbose(tag, "getDownloadLatency() " + result.getDownloadLatency() + "MS, " +
                                "getUploadLatency() " + result.getUploadLatency() + "MS");

            if (cancelled)
            {
                return;
            }

            SpeedTestResult2 test = SpeedTestResult2.success(getDownloadSpeedKbps(result),
                                                         result.getDownloadLatency(),
                                                         getUploadSpeedKbps(result),
                                                         result.getUploadLatency(),
                                                         result.getDownloadURL());
            broadcastResult(test);
            lastResult = test;

            // After the broadcast, the derived speeds are also sent back to the SDK for display.
            // The outcome is only logged and does not affect lastResult. The helpers are called
            // again here and return the same values, because each one filters into a new list of
            // its own.
            smartifi.updateSpeedTestForDisplay(getDownloadSpeedKbps(result), getUploadSpeedKbps(result), new UpdateSpeedTestForDisplayListener()
            {
                @Override
                public void onError(SmartifiException exception)
                {
                    AppLog.debug(tag, "UpdateSpeedTestForDisplay Error!!!");
                }

                @Override
                public void onSuccess()
                {
                    AppLog.info(tag, "UpdateSpeedTestForDisplay Success!!!");
                }
            });

        }

        @Override
        public void onSpeedTestCancelled()
        {
            AppLog.warning(tag, "onSpeedTestCancelled()");

            if (cancelled)
            {
                return;
            }

            lastResult = null;
            SpeedTestResult2 result = SpeedTestResult2.failure(R.string.speed_test_fail_smartifi_test);
            broadcastResult(result);
        }
    };

    /**
     * With no server throughput (zero) or no samples, the measured speed is returned. Otherwise
     * samples that are non-positive, above 2000000, or below a tenth of the measured speed are
     * dropped. The larger of the measured speed and the second-largest remaining sample is then
     * returned. Example: measured 8000 with samples [500, 9000, 12000, 3000000, 10500] keeps 9000,
     * 12000 and 10500, and returns 10500 because it exceeds 8000.
     */
    private int getDownloadSpeedKbps(SpeedTestResult result)
    {
        int srvSpeedKbps = result.getDownloadWanTputKbps();
        int speedTestSpeedKbps = result.getDownloadSpeed();
        if (srvSpeedKbps == 0)
        {
            return speedTestSpeedKbps;
        }
        List<Integer> samples = result.getDownloadWanTputKbpsSamples();
        if ((samples != null) && (samples.size() > 0))
        {
            // keep only samples in range and not far below the measured speed
            List<Integer> innerSamples = new ArrayList<>();
            for (Integer curr : samples)
            {
                // The bounds are checked first, so curr * 10 is only computed for values up to
                // 2000000 and stays far below the int limit.
                if ((curr > 0) && (curr <= 2000000) && (curr * 10 >= speedTestSpeedKbps))
                {
                    innerSamples.add(curr);
                }
            }
            if (innerSamples.size() == 0)
            {
                return speedTestSpeedKbps;
            }
            int secondLargest = secondLargest(innerSamples);
            return (secondLargest > speedTestSpeedKbps) ? secondLargest : speedTestSpeedKbps;
        }
        return speedTestSpeedKbps;
    }

    /**
     * Uses the same selection as the download helper, on the upload figures. Example: measured
     * 4000 with samples [300, 5000, 6000] drops 300 (3000 < 4000) and returns 5000.
     */
    private int getUploadSpeedKbps(SpeedTestResult result)
    {
        int srvSpeedKbps = result.getUploadWanTputKbps();
        int speedTestSpeedKbps = result.getUploadSpeed();
        if (srvSpeedKbps == 0)
        {
            return speedTestSpeedKbps;
        }
        List<Integer> samples = result.getUploadWanTputKbpsSamples();
        if ((samples != null) && (samples.size() > 0))
        {
            // keep only samples in range and not far below the measured speed
            List<Integer> innerSamples = new ArrayList<>();
            for (Integer curr : samples)
            {
                if ((curr > 0) && (curr <= 2000000) && (curr * 10 >= speedTestSpeedKbps))
                {
                    innerSamples.add(curr);
                }
            }
            if (innerSamples.size() == 0)
            {
                return speedTestSpeedKbps;
            }
            int secondLargest = secondLargest(innerSamples);
            return (secondLargest > speedTestSpeedKbps) ? secondLargest : speedTestSpeedKbps;
        }
        return speedTestSpeedKbps;
    }

    /**
     * Duplicates count separately: [3, 9, 9] gives 9, and [3, 7, 9] gives 7. One element is
     * returned as is, and an empty list gives 0. The method removes an element from the list it is
     * given, so callers pass a list they own.
     */
    private int secondLargest(List<Integer> list)
    {
        if (list.size() == 0)
        {
            return 0;
        }
        else if (list.size() == 1)
        {
            return list.get(0);
        }
        else
        {
            Integer max = Collections.max(list);
            // max is an Integer, so this calls remove(Object) and drops one matching element
            // instead of treating the value as an index.
            list.remove(max);
            max = Collections.max(list);// returns second max
            return max;
        }
    }

    /**
     * Only logs the device id or the error. It changes no state and broadcasts nothing.
     */
    private GetDeviceIdListener getDeviceIdListener = new GetDeviceIdListener()
    {
        @Override
        public void onError(SmartifiException exception)
        {
            AppLog.error(tag, "GetDeviceIdListener : onError()", exception);
        }

        @Override
        public void onSuccess(String deviceId)
        {
            AppLog.verbose(tag, "onSuccess() " + deviceId);
        }
    };

    private AgentDiscoveryListener agentDiscoveryListener = new AgentDiscoveryListener()
    {
        @Override
        public void onAgentNotPresent()
        {
            AppLog.verbose(tag, "onAgentNotPresent()");

            if (cancelled)
            {
                return;
            }

            lastResult = null;
            SpeedTestResult2 result = SpeedTestResult2.failure(R.string.speed_test_fail_smartifi_test);
            broadcastResult(result);
        }

        @Override
        public void onAgentPresent()
        {
            AppLog.verbose(tag, "onAgentPresent()");

            // With the SDK already initialized the test runs straight away. Without a saved
            // address the multi-stream test reports to multiThreadListener. Otherwise
            // initialization is requested and initializeListener.onReady starts the test.
            if (ready)
            {
                String address = AppHelper.getSavedAddress(context);

                if (TextUtils.isEmpty(address))
                {
                    smartifi.runMultiStreamSpeedTest(multiThreadListener);
                }
                else
                {
                    smartifi.runSpeedTest(speedTestListener, address, 10);
                }
            }
            else
            {
                smartifi.initialize(initializeListener, "YOUR_USERNAME", "YOUR_PASSWORD", Boolean.TRUE);
            }
        }

        @Override
        public void onError(SmartifiException exception)
        {
            AppLog.error(tag, "AgentDiscoveryListener : onError()", exception);

            // The SDK test is cancelled even when the caller has already cancelled this run; only
            // the broadcast depends on the flag.
            if (smartifi != null)
            {
                smartifi.cancelTest();
            }

            if (cancelled)
            {
                return;
            }

            lastResult = null;
            SpeedTestResult2 result = SpeedTestResult2.failure(R.string.speed_test_fail_smartifi_test);
            broadcastResult(result);
        }
    };

    /**
     * Saves lastResult for cancel(), clears the flag, and posts message 1 with a one-second delay,
     * so discovery begins later on the handler's thread. The outcome arrives only as a broadcast.
     */
    public void start()
    {
        AppLog.info(tag, "SpeedSmartifiTest start()");

        previousResult = lastResult;
        cancelled = false;

        handler.sendEmptyMessageDelayed(1, 1000);
    }

    /**
     * Makes no SDK call. It only suppresses the remaining callbacks of this run and restores the
     * result saved by start().
     */
    void cancel()
    {
        // If start() was never called, previousResult is null, so lastResult becomes null.
        lastResult = previousResult;
        cancelled = true;
    }

    /**
     * Returns null before any success, after a failure, or after a cancel that restored null.
     */
    public SpeedTestResult2 getLastResult()
    {
        return lastResult;
    }
}
