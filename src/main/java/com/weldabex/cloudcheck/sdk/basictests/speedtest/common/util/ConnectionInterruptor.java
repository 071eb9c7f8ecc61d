/*
 * Runs on its own thread as a watchdog over an HttpURLConnection. It sleeps for the given number
 * of milliseconds, then disconnects the connection unless stop() was called first. An interrupt
 * during the sleep also disconnects it. The listener is told in every case, including after
 * stop(), so the owner can react however the wait ended.
 */
package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.util;

import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.net.HttpURLConnection;

public class ConnectionInterruptor implements Runnable {

    private static final String TAG = ConnectionInterruptor.class.getSimpleName();


    private IConnectionIterruptionListener mClient;
    private HttpURLConnection mConnection;
    private int mTimeout;
    private boolean mRun = false;

    public ConnectionInterruptor (IConnectionIterruptionListener pClient, HttpURLConnection pConnection, int pTimeout) {
        mClient = pClient;
        mConnection = pConnection;
        mTimeout = pTimeout;
    }

    public void run () {
        BaseCloudcheckLogger.debug(TAG,"###########ConnectionInterruptor - start interruptor thread #########");
        mRun = true;
        try {
            Thread.sleep(mTimeout);
        }  catch (InterruptedException e) {
            mConnection.disconnect();
        }
        // Reached on a normal timeout, on an interrupt and after stop(); only the mRun check below
        // tells a forced timeout apart from a stopped watchdog.
        if (mClient!=null) {
            mClient.onConnectionInterrupted();
        }
        if (mRun) {
            BaseCloudcheckLogger.debug(TAG,"###########ConnectionInterruptor - forcing timeout #########");
            mConnection.disconnect();
            mRun=false;
        }
    }

    public synchronized void stop () {
        BaseCloudcheckLogger.debug(TAG,"###########ConnectionInterruptor - stopped #########");
        mRun=false;
    }

    public interface IConnectionIterruptionListener {
        public void onConnectionInterrupted ();
    }
}
