package com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.multisession;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.core.diagnostic.DiagnosticException;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedSample;
import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.SpeedTestResult;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;

import org.apache.commons.math3.stat.descriptive.rank.Max;

/**
 * Base Multisession Dianostic implementation
 * All common multisession speedtest spread the loading between several connections
 * running on parallel
 */
public abstract class BaseMultisessionDiagnostic implements
        BaseMultisessionTester.OnFinishedListener {

    /**
     * The maximum duration for a test stream.
     */
    protected int duration;

    /**
     * List of current active test streams tasks.
     */
    private List<BaseMultisessionTester> tasks;

    /**
     * List of final results of test stream tasks.
     */
    private List<TimingResult> results;

    /**
     * List of latencies of all test streams.
     */
    private List<Long> latencies;

    /**
     * Reference to the speed test result
     */
    private SpeedTestResult speedTestResult;

    /**
     * Timestamp in milliseconds when the test started
     */
    protected long startTS;

    /**
     * Flag to detect when all tasks are completed.
     */
    private volatile boolean allTasksCompleted;

    /**
     * Thread pool to launch the tests
     */
    private ExecutorService fixedTasksThreadPool;

    /**
     * List of all test urls to upload
     */
    protected URL[] testURLs;

    /**
     * The shown code only ever appends to this list, so repeated runs on one instance add to the
     * same list.
     */
    protected List<SpeedSample> clientSpeedSamples = new ArrayList<SpeedSample>();

    /**
     * This callback is called when the test stream task finishes running.
     * The main thread needs to be waiting for all streams to finish before moving to the next test.
     */
    @Override
    public synchronized void onMultisessionTesterFinished(BaseMultisessionTester processedTest) {
        // This runs once per stream, from the tester's onPostExecute.
        tasks.remove(processedTest);
        BaseCloudcheckLogger.debug(getTag(), "Task finished");

        TimingResult res = processedTest.getTimingResult();
        // A stream with a null result counts as finished but adds nothing to the speed or the
        // latency.
        if (res != null) {
            results.add(processedTest.getTimingResult());
            latencies.add(processedTest.getLatency());
        }
        else {
            BaseCloudcheckLogger.debug(getTag(), String.format("Stream %s failed", processedTest.getSpeedTestURL()));
        }
        // This becomes true only when the last task has been removed.
        allTasksCompleted = tasks.isEmpty();
    }

    /**
     * Computes the average speed based on the collected multisession stream measurements.
     *
     * @return the average speed in megabits (calculated by 1000) per second
     */
    private double computeSpeed(List<TimingResult> resultList){
        StringBuilder sb = new StringBuilder();

        StringBuilder streamsTable = new StringBuilder();
        StringBuilder summaryTable = new StringBuilder();

        // number of streams
        int numOfStreams = resultList.size();
        // One function per successful stream is built from its timestamp-to-bytes map, anchored at
        // startTS, and sampled at each window boundary below.
        LinearSpeedFunction[] f = new LinearSpeedFunction[numOfStreams];

        sb.append("<html>\n<body>\n");
        summaryTable.append("<table>\n<tr><th>TS j</th>");

        int k = 0;
        for(TimingResult tr : resultList){
            BaseCloudcheckLogger.debug("UPLOAD_RESULT_URL: ", tr.getURL());
            streamsTable.append(String.format(Locale.getDefault(), "<table>\n<tr></th><th>Stream%d</th></tr>\n<tr><th>TS</th><th>bytes</th></tr>\n", k));

            f[k] = new LinearSpeedFunction(startTS, tr.getResults());

            if(tr.getResults().size() >= 1){
                Map<Long, Long> res = tr.getResults();
                for(Map.Entry<Long, Long> entry : res.entrySet()){
                    streamsTable.append(String.format(Locale.getDefault(), "<tr><td>%d</td><td>%d</td></tr>\n", entry.getKey() - startTS, entry.getValue()));
                }
                // This takes the last key in the map's iteration order.
                Object[] times = res.keySet().toArray();
                BaseCloudcheckLogger.debug(getTag(), String.format(Locale.getDefault(), "### Stream%d Last result ts: %d ###", k, (Long) times[times.length - 1] - startTS));
            }

            summaryTable.append(String.format(Locale.getDefault(), "<th>Stream %d bytes</th>", k));

            streamsTable.append("</table>\n");

            k++;
        }

        summaryTable.append("<th>totalSpeed[j] mbps</th></tr>\n");

        // The test duration is split into 40 windows. For example, a duration of 10000 gives a 250
        // ms interval. A duration below 40 gives an interval of 0, and the divisions below then
        // yield Infinity or NaN.
        int windows = 40;
        // length in milliseconds of each measurement interval
        int interval = duration / windows;
        double[] totalSpeed = new double[windows];

        double[] prevYj = new double[numOfStreams];
        double[] yj = new double[numOfStreams];
        double[] speedStreamj = new double[numOfStreams];

        DescriptiveStatistics window = new DescriptiveStatistics(10);

        Arrays.fill(totalSpeed, 0d);
        Arrays.fill(prevYj, 0d);

        DecimalFormat df = new DecimalFormat("#.000");

        // The loop starts at j = 1, so totalSpeed[0] stays 0 and is still included in the range
        // passed at the final step.
        for(int j = 1; j < windows; j++){
            Arrays.fill(speedStreamj, 0d);
            Arrays.fill(yj, 0d);
            summaryTable.append(String.format("<tr><td>%d</td>", interval * j));

            long xj = startTS + (interval * j);
            //bytes transferred by all streams during this interval
            double sumOfBytes = 0d;
            for(int i = 0; i < numOfStreams; i++){
                yj[i] = f[i].value(xj);
                // A negative change is clamped to 0, so a stream's value going down never
                // subtracts from the total.
                double streamBytes = Math.max(yj[i] - prevYj[i], 0d);
                sumOfBytes += streamBytes;

                // This gives bytes per millisecond for this window.
                speedStreamj[i] = streamBytes / interval;

                summaryTable.append(String.format("<td>%s</td>", df.format(yj[i])));
            }

            // The values are copied so the next window's change is measured from this window's
            // boundary.
            prevYj = Arrays.copyOf(yj, yj.length);
            // Bytes/ms × 8 gives kbit/s, and dividing by 1000 gives Mbit/s. For example, 1250
            // bytes/ms gives 10 Mbps.
            window.addValue(sum(speedStreamj) * 8 / 1000); //Calculate in Mbps
            totalSpeed[j] = window.getMean();
            summaryTable.append(String.format("<td>%s<td></tr>\n", df.format(totalSpeed[j])));

            // Each sample holds the bytes sent across all streams in this window, and the window's
            // end offset in ms from startTS.
            clientSpeedSamples.add(new SpeedSample((long) sumOfBytes, (long) (interval * j)));
        }

        double E = new Max().evaluate(totalSpeed, 0, windows);
        summaryTable.append(String.format("<tr><td>Calculated speed:</td><td>%s</td></tr>\n", df.format(E)));
        summaryTable.append("</table>");

        sb.append(streamsTable).append(summaryTable).append("</body>\n</html>");
        log(sb.toString());

        return E;
    }

    /**
     * calculates the sum of an array sample
     * @param arr of sample results
     * @return sum in double
     */
    private double sum(double[] arr){
        double sum = 0;
        for(int i = 0; i < arr.length; i++){
            sum += arr[i];
        }
        return sum;
    }
    /**
     * Log big messages in chunks of 4000 characters.
     * @param s
     */
    private void log(String s) {
        // For example, a 9000-character message is logged as pieces of 4000, 4000 and 1000
        // characters.
        int maxLogSize = 4000;
        for (int i = 0; i < s.length(); i += maxLogSize) {
            int endi = Math.min(i + maxLogSize, s.length());
            BaseCloudcheckLogger.debug(getTag(), s.substring(i, endi));
        }
    }

    /**
     * Adds a task for downloading a stream to the list of current tasks.
     * This task is not yet started.
     * To start it, the startAllTasks should be called.
     *
     * @param index The index corresponding to the speed test URL to download in the testURLs array.
     */
    private void prepareParallelTask(int index) {
        BaseMultisessionTester task = createTester(index, duration);
        task.setOnFinishedListener(this);
        tasks.add(task);
    }

    /**
     * Starts all current tasks and defines a callback for completed streams
     */
    private void startAllTasks() {
        if (fixedTasksThreadPool == null) {
            // A cached pool gives each task its own thread, so all streams run at the same time.
            fixedTasksThreadPool = Executors.newCachedThreadPool();
        }

        // A copy: a stream that ends at once is removed from tasks (on the main thread) while
        // the others are still being started.
        for (BaseMultisessionTester task : new ArrayList<BaseMultisessionTester>(tasks)) {
            task.executeOnExecutor(fixedTasksThreadPool);
        }
    }

    /**
     * Waits until all tasks are completed.
     *
     * @return <code>true</code> if the operations is completed normally, <code>false</code> if there is an error.
     */
    private boolean waitUntilTasksAreCompleted() {
        boolean failed = false;
        while (!allTasksCompleted && !failed) {
            try {
                // The completion flag is polled every duration/2 ms. For example, a duration of
                // 10000 polls every 5 s.
                Thread.sleep(duration / 2);
            } catch (InterruptedException e) {
                failed = true;
            }
        }
        return !failed; // Exit ok.
    }

    /**
     * Obtains the latency of this set of tests.
     * It defines it just as the lower latency of all tests.
     *
     * @return the latency in milliseconds
     */
    private long getLatency() {
        if(latencies == null || latencies.size() == 0){
            return 0;
        }

        // Unboxes every latency; a null entry fails here.
        for (Long l : latencies) {
            l.longValue();
        }

        // The lowest latency across the successful streams is reported.
        long minLatencie = latencies.get(0);
        for(int i = 1; i < latencies.size(); i++){
            minLatencie = Math.min(minLatencie, latencies.get(i));
        }
        return minLatencie; // The lower latency
    }

    /**
     * Creates absolute URLs from a relative ones and formats them with the test duration.
     *
     * @param urls            The relative URLs to be converted.
     * @param urlFormatter    formatter to be use for knowing the currently url format class
     * @return the initialized array with the absolute URLs
     * @throws DiagnosticException if there is an error creating the URLs
     */
    protected URL[] createUrls(String[] urls, UrlFormatter urlFormatter) throws DiagnosticException {
        URL[] absoluteUrls = new URL[urls.length];
        try {
            int urlCt = 0;
            for (String speedTestURL : urls) {
                if (!speedTestURL.startsWith("http://") && !speedTestURL.startsWith("https://")) {
                    speedTestURL = "http://" + speedTestURL;
                }
                // Format the url with the test duration
                String url = urlFormatter.format(speedTestURL, duration);
                absoluteUrls[urlCt++] = new URL(url);
            }
        } catch (MalformedURLException e) {
            throw new DiagnosticException("Bad URL", e);
        }
        return absoluteUrls;
    }

    /**
     * Execute the diagnostic with the provided parameters
     *
     * @param urls            the urls that we will test
     * @param duration        the period that the test will be running
     * @param speedTestResult the result to store the speed test result
     * @throws DiagnosticException if there is an exception when trying to execute the diagnostic
     */
    protected void execute(String[] urls, long duration, SpeedTestResult speedTestResult) throws DiagnosticException {
        // The duration is narrowed to int, so values above Integer.MAX_VALUE wrap.
        init(urls, (int) duration, speedTestResult);
        execute();
    }

    protected abstract void setComputedSpeed(double speed, SpeedTestResult speedTestResult);

    /**
     * Inits current instance.
     *
     * @param testList  The test list with the sites providing the speedtest.
     *                  Each url is formatted with the duration as its only argument.
     * @param duration  to store the duration in milliseconds
     * @param speedTestResult to be use in set the result for the speed test result
     * @throws DiagnosticException if exist an exception when trying to create urls
     */
    protected void init(String[] testList, int duration, SpeedTestResult speedTestResult) throws DiagnosticException {
        this.duration = duration;
        this.speedTestResult = speedTestResult;
        testURLs = createUrls(testList, new UrlFormatter() {
            @Override
            public String format(String url, int size) {
                // Each URL is used as a String.format pattern with the duration as its only
                // argument. For example, "host/f?ms=%d" with 10000 gives "host/f?ms=10000". A
                // literal % must be written as %%.
                return String.format(Locale.US, url, size);
            }
        });
    }

    private String execute() throws DiagnosticException {

        int numOfURLs = testURLs.length;

        // create the tasks list with one task per URL provided
        tasks = new ArrayList<BaseMultisessionTester>(numOfURLs);
        results = new ArrayList<TimingResult>(numOfURLs);
        latencies = new ArrayList<Long>(numOfURLs);

        // create the right number of tasks given the test URLs
        for (int i = 0; i < numOfURLs; i++) {
            prepareParallelTask(i);
        }

        // launch the tasks
        startTS = System.currentTimeMillis();
        startAllTasks();

        // waiting tasks
        DiagnosticException toThrow = null;
        if (waitUntilTasksAreCompleted()) {
            // A speed is computed only when at least one stream returned a result.
            if (results.size() > 0) {
                double speed = computeSpeed(results);
                speedTestResult.setLatency(getLatency());
                speedTestResult.setLatencies(latencies);
                setComputedSpeed(speed, speedTestResult);
            }
            else {
                toThrow = new DiagnosticException("No test stream produced valid results.");
            }
        }
        else {
            toThrow = new DiagnosticException("Error while waiting test streams.");
        }

        // The pool is shut down on both the success and failure paths before any exception is
        // thrown.
        fixedTasksThreadPool.shutdown();
        if (toThrow != null) {
            throw toThrow;
        }

        return "";
    }

    /**
     * Creates the corresponding tester for the multisession diagnostic
     *
     * @param index    The index of the file on the intializing URLs array
     *                 to download.
     * @param duration The period of time in milliseconds during which
     *                 the file will be downloaded.
     * @return the {@link BaseMultisessionTester} tester that will be use to run the current diagnostic
     */
    protected abstract BaseMultisessionTester createTester(int index, int duration);

    /**
     * @return the Tag for the current diagnostic
     */
    protected abstract String getTag();

    /**
     * This interface is for allowing different formats in the urls
     */
    protected interface UrlFormatter {
        /**
         * This method must return in the desired format the {@code url}
         *
         * @param url  nedeed to be formatted
         * @param size to be use in the new format of the submitted url
         * @return the formatted string url
         */
        String format(String url, int size);
    }
}
