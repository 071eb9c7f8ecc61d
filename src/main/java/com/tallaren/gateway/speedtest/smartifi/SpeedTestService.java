/*
 * Bound service that hands in-process clients a LocalBinder returning the service itself, through
 * which they start, stop and query the Smartifi and WiFi speed tests. onBind fetches both test
 * singletons with the application context, and the other methods forward to them. The lifecycle
 * overrides only log and defer to the superclass.
 */
package com.tallaren.gateway.speedtest.smartifi;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.util.AppLog;
import speedtest.DeviceViewHolder;
import speedtest.SpeedTestResult2;

public class SpeedTestService extends Service
{
    private String tag = "Gateway:" + this.getClass().getSimpleName();

    /**
     * This field stays null until onBind or initSmartifi runs. The start and stop methods need it
     * set, while getSmartifiResult checks for null.
     */
    private SmartifiSpeedTest smartifiTest;

    private WifiSpeedTest wifiTest;

    public SpeedTestService ()
    {

    }

    public class LocalBinder extends Binder
    {
        public SpeedTestService getService()
        {
            // Return this service so clients can call its public methods
            return SpeedTestService.this;
        }
    }

    public void stopSmartifiTest()
    {
        smartifiTest.cancel();
    }

    public void stopWifiTest()
    {
        wifiTest.cancelTest();
    }

    public void initSmartifi()
    {
        // If the singleton already exists, it is returned and this context is ignored.
        smartifiTest = SmartifiSpeedTest.getInstance(this.getApplicationContext());
    }

    public void initWifi()
    {
        wifiTest = WifiSpeedTest.getInstance(this.getApplicationContext());
    }

    /**
     * get latest or current smartifi result
     */
    public SpeedTestResult2 getSmartifiResult()
    {
        if (smartifiTest == null)
        {
            return null;
        }

        return smartifiTest.getLastResult();
    }

    /**
     * get latest or current wifi result
     */
    public DeviceViewHolder getWifiResult()
    {
        if (wifiTest == null)
        {
            return null;
        }

        return wifiTest.getLastResult();
    }

    public void startSmartifiTest()
    {
        smartifiTest.start();
    }

    public void enableWifiSound()
    {
        wifiTest.enableSound();
    }

    public void startWifiTest()
    {
        wifiTest.startTest();
    }

    public void disableWifiSound()
    {
        wifiTest.disableSound();
    }

    /**
     * Every bind receives this one binder and so the same service.
     */
    private LocalBinder binder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent)
    {
        AppLog.verbose(tag, "onBind()");

        // This runs on every bind, but after the first call both getInstance calls return the
        // existing singletons.
        initSmartifi();
        initWifi();

        return binder;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        AppLog.verbose(tag, "onDestroy()");
    }

    @Override
    public void onRebind(Intent intent)
    {
        super.onRebind(intent);

        AppLog.verbose(tag, "onRebind()");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        AppLog.verbose(tag, "onStartCommand()");

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        AppLog.verbose(tag, "onUnbind()");

        return super.onUnbind(intent);
    }
}
