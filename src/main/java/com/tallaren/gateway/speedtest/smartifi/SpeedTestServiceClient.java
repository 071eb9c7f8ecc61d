/*
 * Process-wide singleton through which callers run the Smartifi and WiFi speed tests held by
 * SpeedTestService. The first start request binds to the service by its action name, limited to
 * this app's package. The connection callback stores the service and starts the requested test,
 * and later requests call the stored service directly. Without a held service, the stop, sound and
 * result methods log, do nothing or return null. WifiSpeedTest's result handler reads and resets
 * the static singleShot flag.
 */
package com.tallaren.gateway.speedtest.smartifi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.util.AppLog;
import speedtest.DeviceViewHolder;
import speedtest.SpeedTestResult2;
import speedtest.SpeedTestStatus;

public class SpeedTestServiceClient
{
    private String tag = "Gateway:" + this.getClass().getSimpleName();

    /**
     * Both connections share this field: whichever connects sets it, and a disconnect clears it so
     * the next start call binds again.
     */
    private SpeedTestService service;

    /**
     * Set only on the first getInstance call. While it is null, the start and sound methods return
     * at once.
     */
    private static Context appContext;

    /**
     * When true, the WiFi test stops after its first speed sample, and WifiSpeedTest sets this
     * back to false when that run stops. It must be set before the run starts.
     */
    public static boolean singleShot;

    private static SpeedTestServiceClient instance;

    private SpeedTestServiceClient()
    {
    }

    /**
     * The Smartifi test starts only when the binding completes, so the first startSmartifiTest
     * call returns before the test begins.
     */
    private ServiceConnection smartifiConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder)
        {
            AppLog.verbose(tag, "onServiceConnected() ");

            // The cast holds because onBind returns a LocalBinder within the same process.
            SpeedTestService.LocalBinder b = (SpeedTestService.LocalBinder)binder;
            service = b.getService();

            service.startSmartifiTest();
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            AppLog.verbose(tag, "onServiceDisconnected()");
            service = null;
        }
    };

    /**
     * Works like the Smartifi connection, but starts the WiFi test once connected.
     */
    private ServiceConnection wifiConnection = new ServiceConnection()
    {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder)
        {
            AppLog.verbose(tag, "onServiceConnected() ");

            SpeedTestService.LocalBinder b = (SpeedTestService.LocalBinder)binder;
            service = b.getService();

            service.startWifiTest();
        }

        @Override
        public void onServiceDisconnected(ComponentName className)
        {
            AppLog.verbose(tag, "onServiceDisconnected()");
            service = null;
        }
    };

    /**
     * Binds with smartifiConnection, so the connection starts the Smartifi test. BIND_AUTO_CREATE
     * creates the service if it is not running.
     */
    private void bindAndStopWifi()
    {
        Intent intent = new Intent("com.tallaren.gateway.speedtest.smartifi.SpeedTestService");
        intent.setPackage(appContext.getPackageName());
        appContext.getApplicationContext().bindService(intent, smartifiConnection, Context.BIND_AUTO_CREATE);
    }

    private void bindAndStartWifi()
    {
        Intent intent = new Intent("com.tallaren.gateway.speedtest.smartifi.SpeedTestService");
        intent.setPackage(appContext.getPackageName());
        appContext.getApplicationContext().bindService(intent, wifiConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Later calls return the same instance and ignore their context.
     */
    public static SpeedTestServiceClient getInstance(Context context)
    {
        if (instance == null)
        {
            appContext = context.getApplicationContext();

            synchronized (Object.class)
            {
                instance = new SpeedTestServiceClient();
            }
        }

        return instance;
    }

    public void stopSmartifiTest()
    {
        if (service == null)
        {
            AppLog.debug(tag, "Service is not created");
        }
        else
        {
            service.stopSmartifiTest();
        }
    }

    public void stopWifiTest()
    {
        if (service == null)
        {
            AppLog.debug(tag, "Service is not created");
        }
        else
        {
            service.stopWifiTest();
        }
    }

    /**
     * get current wifi info
     */
    public SpeedTestStatus getWifiInfo()
    {
        return SpeedTestStatus.getInstance();
    }

    /**
     * get latest or current smartifi result
     */
    public SpeedTestResult2 getSmartifiResult()
    {
        if (service == null)
        {
            return null;
        }

        return service.getSmartifiResult();
    }

    /**
     * get latest or current wifi result
     */
    public DeviceViewHolder getWifiResult()
    {
        if (service == null)
        {
            return null;
        }

        return service.getWifiResult();
    }

    /**
     * True when either stored result has a positive speed. Failures, zero speeds, and the null
     * results returned when no service is bound all give false.
     */
    public boolean hasResult()
    {
        SpeedTestResult2 s = getSmartifiResult();
        DeviceViewHolder w = getWifiResult();

        return ((s != null) && (s.speed > 0)) || ((w != null) && (w.speed > 0 ));
    }

    public void setSingleShot(boolean val)
    {
        singleShot = val;
    }

    public void startSmartifiTest()
    {
        if (appContext == null)
        {
            return;
        }

        // With no service yet, the test is started from the connection callback instead.
        if (service == null)
        {
            bindAndStopWifi();
        }
        else
        {
            service.startSmartifiTest();
        }
    }

    public void enableWifiSound()
    {
        if (appContext == null)
        {
            return;
        }

        // Before the service is bound, the sound setting is dropped, not saved for later.
        if (service != null)
        {
            service.enableWifiSound();
        }
    }

    public void startWifiTest()
    {
        if (appContext == null)
        {
            return;
        }

        if (service == null)
        {
            bindAndStartWifi();
        }
        else
        {
            service.startWifiTest();
        }
    }

    /**
     * Behaves exactly like startWifiTest.
     */
    public void restartWifiTest()
    {
        startWifiTest();
    }

    public void disableWifiSound()
    {
        if (appContext == null)
        {
            return;
        }

        if (service != null)
        {
            service.disableWifiSound();
        }
    }
}
