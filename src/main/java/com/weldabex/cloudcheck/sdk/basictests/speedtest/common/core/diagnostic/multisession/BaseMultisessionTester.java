package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import android.os.AsyncTask;

import java.net.URL;

/**
 * Create a new testing thread.
 * The task will be launched as a thread and a callback will be called when the data has been downloaded.
 *
 */
public abstract class BaseMultisessionTester extends AsyncTask<Void, Void, TimingResult> {

    /**
     * The URL to upload the file.
     */
    protected URL speedTestURL;

    /**
     * The maximum duration for download
     */
    protected int duration;

    /**
     * Latency at beginning of file download.
     */
    protected long latency;

    /**
     * the reference to our Onfinished listener
     */
    private OnFinishedListener onFinishedListener;

    /**
     * reference to our result
     */
    private TimingResult timingResult;

    /**
     * Creates a new speedtest tester
     *
     * @param speedTestURL url to upload
     * @param duration     duration of the test
     */
    public BaseMultisessionTester(URL speedTestURL, int duration) {
        this.speedTestURL = speedTestURL;
        this.duration = duration;
    }

    /**
     * @return the latency for the current download test
     */
    public long getLatency() {
        return latency;
    }

    /**
     * @return the speed test url
     */
    public URL getSpeedTestURL() {
        return speedTestURL;
    }

    /**
     * @return the corresponding timing result for the speedtest
     */
    public TimingResult getTimingResult() {
        return timingResult;
    }

    /**
     * sets on finished listener
     *
     * @param onFinishedListener listener to be called when the task is done
     */
    public void setOnFinishedListener(OnFinishedListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    @Override
    protected void onPostExecute(TimingResult timingResult) {
        super.onPostExecute(timingResult);

        // The result is stored before the callback so the listener can read it. A null result
        // means the stream failed.
        this.timingResult = timingResult;

        // setOnFinishedListener must be called before the task executes, or this call throws
        // NullPointerException. It runs on the thread that runs AsyncTask's onPostExecute.
        onFinishedListener.onMultisessionTesterFinished(this);
    }

    /**
     * @return the tag for the corresponding url
     */
    protected abstract String getTag();

    /**
     * Interface to be implemented by classes that require to be notified when the execution of a <code>BaseMultisessionTester</code>.
     * be finish
     */
    public interface OnFinishedListener {
        /**
         * Called when the corresponding {@link BaseMultisessionTester} finish
         *
         * @param multisessionTester who finished
         */
        void onMultisessionTesterFinished(BaseMultisessionTester multisessionTester);

    }
}
