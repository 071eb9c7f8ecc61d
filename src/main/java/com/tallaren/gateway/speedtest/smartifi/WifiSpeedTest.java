/*
 * Runs a WiFi speed test through the SDK's WiFiTester and reports each outcome as a local
 * broadcast. The tester is created on the first start or sound call. startTest saves the current
 * lastResult in pendingResult, and the result handler collects speed samples until five arrive, or
 * stops after the first one in single-shot mode. When the tester stops, the average or the single
 * value is broadcast. The exception handler broadcasts a partial average or a failure. cancelTest
 * sets the cancelled flag, restores pendingResult and stops the tester.
 */
package com.tallaren.gateway.speedtest.smartifi;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.ExceptionHandler;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.TesterFactory;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.WiFiResultListener;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.WiFiTester;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.CloudcheckException;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.exception.WifiNotConnectedException;
import com.tallaren.gateway.R;

import app.util.AppLog;
import speedtest.DeviceViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WifiSpeedTest implements Serializable
{
    private String tag = "Gateway:" + this.getClass().getSimpleName();

    private WiFiTester wifiTester;

    private boolean cancelled = false;

    /**
     * lastResult as it was when startTest ran, restored by cancelTest.
     */
    private DeviceViewHolder pendingResult;

    /**
     * Holds the average of the last normal completed run, or the value the exception handler sets.
     * Single-shot runs leave it unchanged.
     */
    private static DeviceViewHolder lastResult;

    private Context context;

    /**
     * Samples of the current run, cleared when the tester reports onStart.
     */
    private List<Float> speeds = new ArrayList<Float>();

    private float lastSpeed;

    private static WifiSpeedTest instance;

    public static WifiSpeedTest getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (Object.class)
            {
                instance = new WifiSpeedTest(context);
            }
        }

        return instance;
    }

    private WifiSpeedTest(Context context)
    {
        this.context = context;
    }

    private void broadcastResult(DeviceViewHolder result)
    {
        final Intent callbackIntent = new Intent("com.tallaren.gateway-action_receiver_wifi_test");
        callbackIntent.putExtra("com.tallaren.gateway-action_receiver_wifi_extra", result);
        LocalBroadcastManager.getInstance(context).sendBroadcast(callbackIntent);
    }

    /**
     * With no context this returns and the tester stays null. Otherwise sound starts off, and
     * results and errors go to the two inner handlers.
     */
    private void initTester()
    {
        if (context == null)
        {
            return;
        }

        wifiTester = TesterFactory.createWiFiTester(context, "YOUR_USERNAME", "YOUR_PASSWORD", true);
        wifiTester.initialize(context, null, null, null, null);

        wifiTester.setExceptionHandler(new WifiExceptionHandler());
        wifiTester.setSoundEnabled(false);
        wifiTester.setResultListener(new WifiResultHandler());
    }

    /**
     * Example: [10, 20, 30] gives 20. An empty list gives 0 instead of dividing by zero.
     */
    private float averageSpeed()
    {
        float speedSum = 0;
        for (Float speed : speeds)
        {
            speedSum += speed;
        }

        if (speeds.size() > 0)
        {
            return speedSum / speeds.size();
        }

        return 0;
    }

    private class WifiResultHandler implements WiFiResultListener
    {
        @Override
        public void onSpeed(float wifiSpeed, String btitrate, String fileInfo, int speed, int progress)
        {
            // In single-shot mode the sample is kept out of speeds and the tester stops at once;
            // onStop broadcasts the value.
            if (SpeedTestServiceClient.singleShot)
            {
                lastSpeed = wifiSpeed;
                stopTester();
            }
            else
            {
                speeds.add(wifiSpeed);
                AppLog.info(tag, "wiFiSpeed " + wifiSpeed);
                // Stops the tester once the fifth sample is in; onStop then broadcasts the
                // average.
                if (speeds.size() >= 5)
                {
                    stopTester();
                }
            }
        }

        @Override
        public void onStart()
        {
            speeds.clear();
        }

        @Override
        public void onStop()
        {
            // A single-shot stop broadcasts even if the run was cancelled and leaves lastResult
            // untouched. It then clears the flag, so the next run collects samples again.
            if (SpeedTestServiceClient.singleShot)
            {
                DeviceViewHolder result = DeviceViewHolder.success(lastSpeed);
                broadcastResult(result);
                SpeedTestServiceClient.singleShot = false;
            }
            else if (!cancelled)
            {
                // After cancelTest, a normal stop broadcasts nothing, because cancelTest has
                // already restored the previous result.
                DeviceViewHolder result = DeviceViewHolder.success(averageSpeed());
                lastResult = result;
                broadcastResult(result);
            }
        }
    }

    private class WifiExceptionHandler implements ExceptionHandler
    {
        @Override
        public void handle(CloudcheckException cloudcheckException)
        {
            if (cancelled)
            {
                return;
            }

            DeviceViewHolder result;
            // With samples already collected, the partial average is broadcast as a success and
            // lastResult is set to null. With none, the failure result is both broadcast and
            // stored.
            if (speeds.size() > 0)
            {
                result = DeviceViewHolder.success(averageSpeed());
                lastResult = null;
            }
            else
            {
                result = DeviceViewHolder.failure(R.string.speed_test_fail_wifi_speed);
                lastResult = result;
            }

            broadcastResult(result);
        }
    }

    void cancelTest()
    {
        // The flag is set before the tester is stopped, so an onStop that follows the stop does
        // not overwrite the restored result.
        cancelled = true;

        // if cancelled, use the old one
        lastResult = pendingResult;

        if ((wifiTester != null) && wifiTester.isReady())
        {
            wifiTester.stop();
        }
    }

    public DeviceViewHolder getLastResult()
    {
        return lastResult;
    }

    /**
     * Creates the tester if needed, so the setting is in place before the first run; startTest
     * reuses that tester and keeps it.
     */
    public void enableSound()
    {
        if (wifiTester == null)
        {
            initTester();
        }

        wifiTester.setSoundEnabled(true);
    }

    void startTest()
    {
        cancelled = false;

        // keep the previous result in case the test is cancelled
        pendingResult = lastResult;

        if (wifiTester == null)
        {
            initTester();
        }

        try
        {
            // When the tester is not ready, the run does not start and nothing is broadcast.
            if (wifiTester.isReady())
            {
                wifiTester.start();
            }
            else
            {
                AppLog.info(tag, "isReady false");
            }
        }
        catch (WifiNotConnectedException ex)
        {
            // A disconnected WiFi is reported as an unknown-error failure, and lastResult keeps
            // its previous value.
            ex.printStackTrace();

            DeviceViewHolder result = DeviceViewHolder.failure(R.string.speed_test_unknownerror);
            broadcastResult(result);
        }
    }

    /**
     * Stops the tester only when it is ready. The result handler calls this once enough samples
     * are in.
     */
    void stopTester()
    {
        if ((wifiTester != null) && wifiTester.isReady())
        {
            wifiTester.stop();
        }
    }

    public void disableSound()
    {
        if (wifiTester == null)
        {
            initTester();
        }

        wifiTester.setSoundEnabled(false);
    }
}
