/*
 * Shows one gateway host's IP, MAC and connection type, plus a live chart of its upload and
 * download rates. While the fragment is resumed, it asks the gateway to switch the host's counters
 * on. A successful reply starts a loop in which Handler message 100 triggers a host request, and
 * each reply schedules the next one 3 seconds later. The cumulative tx/rx counters in each reply
 * become rates, which fill the speed texts and a 25-point sliding window drawn as two line sets.
 * Pausing ends the loop through the stopped flag, a generation bump and removal of queued
 * messages, then asks for counters off.
 */
package app.devices;

import androidx.core.content.ContextCompat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.GetRadioRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.sylelin.entities.gateway.UpdateHostRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.util.AppHelper;
import app.util.AppLog;

import api.gateway.GatewayManager;

public class DeviceAdvancedFragment extends GatewayFacade {

    /**
     * Host passed in through newInstance and read back in onCreate; its hostID addresses the
     * counter and host requests.
     */
    private Host host;

    private TextView ipText;
    private TextView macText;
    private TextView wifiText;
    private TextView connectText;
    private TextView downloadSpeedText;
    private TextView uploadSpeedText;
    private CombinedChart speedChart;

    /**
     * Set in onPause and onDestroy and cleared in onResume; the reply handlers check it so that no
     * new poll is scheduled once the fragment has stopped.
     */
    private boolean stopped = false;

    /**
     * Previous sample time and cumulative byte counters. A counter of 0 means there is no baseline
     * yet, so the first reply only records the counters and charts a zero rate.
     */
    private long lastSampleTime = 0;
    /**
     * Milliseconds between the last two replies with code 000; it is the divisor for both rates.
     */
    private float sampleIntervalMs = 0;
    private long lastTxBytes = 0;
    private long lastRxBytes = 0;
    /**
     * Top of both y axes. It starts at 21, so the floor of 20 from maxSpeed sits inside the
     * 40%..100% band and no rescale happens while traffic is low (20 is neither below 8.4 nor
     * above 21).
     */
    private float chartMaxY = 21;

    /**
     * Last 25 rates per direction, oldest first, used to find the axis peak; each sample removes
     * one and adds one, so the size stays 25.
     */
    private List<Float> downSpeeds = new ArrayList<>();
    private List<Float> upSpeeds = new ArrayList<>();
    /**
     * Chart points for the same windows; the Entry objects are recycled rather than recreated,
     * which keeps x within 0..24.
     */
    private List<Entry> downEntries = new ArrayList<>();
    private List<Entry> upEntries = new ArrayList<>();

    /**
     * Drives the poll loop: each message fires one host request through handleHostMessage.
     */
    private Handler handler;

    /**
     * Advanced in onPause, so a host reply requested before the pause is ignored.
     */
    private int pollGeneration = 0;

    public DeviceAdvancedFragment() {
        // The callback form sends every message, whatever its code, to handleHostMessage.
        handler = new Handler(this::handleHostMessage);
    }

    /**
     * Resets both windows to 25 zero samples and rebuilds the chart, so it starts as two flat
     * lines at 0.
     */
    private void initSpeedSamples(){
        upSpeeds.clear();
        downSpeeds.clear();
        upEntries.clear();
        downEntries.clear();

        for(int i = 0; i < 25; i++){
            upSpeeds.add(0f);
        }

        for(int i = 0; i < 25; i++){
            downSpeeds.add(0f);
        }

        initChartEntries();
    }

    /**
     * Creates one Entry per sample, with x equal to its index; the entry lists must be filled
     * before setupChart builds the data sets from them.
     */
    private void initChartEntries(){
        for(int i = 0; i < upSpeeds.size(); i++){
            upEntries.add(new Entry(i,  upSpeeds.get(i)));
        }

        for(int i = 0; i < downSpeeds.size(); i++){
            downEntries.add(new Entry(i,  downSpeeds.get(i)));
        }

        setupChart();
    }

    // Rates come from the change of the cumulative tx/rx counters over the sample interval.
    private void updateSpeeds(GetHostRsp rsp){
        float upStream = 0;
        float downStream = 0;

        try {
            // The interval and lastSampleTime advance only on code 000; a reply with another code
            // still updates the counters but divides by the previous interval. A null reply or
            // null code throws here, the catch logs it, and both rates stay 0.
            if(rsp.errCode.equals("000")) {
                long currentTime = System.currentTimeMillis();
                sampleIntervalMs = (float)(currentTime - lastSampleTime);
                lastSampleTime = currentTime;
            }

            if(rsp.tx != null) {
                // Example: a last tx of 1,000,000 and a current tx of 1,307,200 over an interval
                // of 3000 ms gives 307200 / 3000 = 102.4.
                int txBytes = (int) (Long.parseLong(rsp.tx.trim()) - lastTxBytes);

                // Without a baseline the difference would be the whole counter, so the rate is
                // skipped and only the counter is stored.
                if (lastTxBytes > 0) {
                    upStream = txBytes / sampleIntervalMs;
                }

                lastTxBytes = Long.parseLong(rsp.tx.trim());
            }

            if(rsp.rx != null){
                int rxBytes = (int)(Long.parseLong(rsp.rx.trim()) - lastRxBytes);

                if(lastRxBytes > 0) {
                    downStream = rxBytes / sampleIntervalMs;
                }

                lastRxBytes = Long.parseLong(rsp.rx.trim());
            }
        }catch (Exception e){
            // Parse failures land here too; any rate computed before the failure is still shown
            // and charted.
            AppLog.error(logTag, e.getMessage(), e);
        }

        // Values above 1024 are divided by 1024 and shown with the mb string (2048 becomes 2.00);
        // others are shown raw with the kb string. Both use two decimals in the device locale.
        if (upStream > 1024) {
            uploadSpeedText.setText(getString(R.string.mb, String.format(Locale.getDefault(), "%.2f", (upStream / 1024))));
        } else {
            uploadSpeedText.setText(getString(R.string.kb, String.format(Locale.getDefault(), "%.2f", upStream)));
        }

        if (downStream > 1024) {
            downloadSpeedText.setText(getString(R.string.mb, String.format(Locale.getDefault(), "%.2f",( downStream / 1024))));
        } else {
            downloadSpeedText.setText(getString(R.string.kb, String.format(Locale.getDefault(), "%.2f", downStream )));
        }

        // Every reply, even a failed one, adds exactly one sample, so the window moves one step
        // per poll.
        pushSpeedSample(downStream, upStream);
    }

    /**
     * Slides both windows one step, rescales the axis if needed and redraws. Rescale example: with
     * chartMaxY at 21, a new peak of 100 gives 105; if the peak later falls to 30, then 30 < 0.4 *
     * 105 = 42, so the axis shrinks to 31.5.
     */
    private void pushSpeedSample(float downStream, float upStream){
        AppLog.info(logTag, "downStream " + downStream +", upStream " + upStream);

        downSpeeds.remove(0);
        downSpeeds.add(downStream);

        upSpeeds.remove(0);
        upSpeeds.add(upStream);

        float max = maxSpeed();

        // Rescale the y axis once the peak leaves the 40%..100% band of the current maximum.
        if(max < chartMaxY * 0.4 || max > chartMaxY){
            chartMaxY = max * 1.05f;
        }

        // Shifting every x down by one moves the oldest point to -1. That Entry is then reused as
        // the newest point at x 24, so the x range stays 0..24 without allocating.
        for (int i = 0; i < upEntries.size(); i++) {
            upEntries.get(i).setX(i - 1);
        }

        Entry entry = upEntries.remove(0);
        entry.setY(upStream);
        entry.setX(24f);
        upEntries.add(entry);

        for (int i = 0; i < downEntries.size(); i++) {
            downEntries.get(i).setX(i - 1);
        }

        Entry entry1 = downEntries.remove(0);
        entry1.setY(downStream);
        entry1.setX(24f);
        downEntries.add(entry1);

        // Called for their side effect: once the data sets are in the chart, these only swap in
        // the updated entry lists, and the returned sets are discarded.
        createUpStreamDataSet();
        createDownStreamDataSet();

        // The maxima are reapplied on every sample because chartMaxY may have changed above.
        speedChart.getAxisLeft().setAxisMaximum(chartMaxY);
        speedChart.getAxisRight().setAxisMaximum(chartMaxY);

        speedChart.notifyDataSetChanged();
        speedChart.invalidate();
    }

    /**
     * Returns the download set. It reuses chart data set 1 once the chart holds at least two sets;
     * otherwise it builds a new unfilled line of width 2. The index must match setupChart, which
     * adds the upload set first and this one second.
     */
    private LineDataSet createDownStreamDataSet(){
        LineDataSet dataSet;

        if(speedChart.getData() != null && speedChart.getData().getDataSetCount() > 1){
            dataSet = speedChart.getData().getDataSetByIndex(1);
            dataSet.setValues(downEntries);
            speedChart.getData().notifyDataChanged();
            speedChart.notifyDataSetChanged();
        }else{
            dataSet = new LineDataSet(downEntries, "DownStream");
            dataSet.setHighlightEnabled(false);
            dataSet.resetCircleColors();
            dataSet.setColor(ContextCompat.getColor(getActivity(), R.color.aqua));
            dataSet.setLineWidth(2f);
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);
            dataSet.setDrawFilled(false);
            dataSet.setFillAlpha(15);
        }

        return dataSet;
    }

    /**
     * Same reuse-or-build logic for the upload set at index 0; a new set is drawn filled at alpha
     * 15 in the lighter colour.
     */
    private LineDataSet createUpStreamDataSet(){
        LineDataSet dataSet;

        if(speedChart.getData() != null && speedChart.getData().getDataSetCount() > 0){
            dataSet = speedChart.getData().getDataSetByIndex(0);
            dataSet.setValues(upEntries);
            speedChart.getData().notifyDataChanged();
            speedChart.notifyDataSetChanged();
        }else {
            dataSet = new LineDataSet(upEntries, "UpStream");
            dataSet.setHighlightEnabled(false);
            dataSet.resetCircleColors();
            dataSet.setColor(ContextCompat.getColor(getActivity(), R.color.aqua_light));
            dataSet.setDrawValues(false);
            dataSet.setDrawCircles(false);
            dataSet.setDrawFilled(true);
            dataSet.setFillAlpha(15);
            dataSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.aqua_light));
        }

        return dataSet;
    }

    /**
     * The radio reply only sets the Wi-Fi standard text, through onRadioResult.
     */
    private void fetchConnectType(final String connectType){
        GatewayManager.getInstance().getRadio(getActivity(), (statusCode, rsp) -> onRadioResult(statusCode, rsp), connectType);
    }

    /**
     * Maps the trimmed codes 3 and 4 to Ethernet and MoCA; null, empty or any other code gives an
     * empty string.
     */
    private String connectTypeName(String connectType){
        if (TextUtils.isEmpty(connectType)) {
            return "";
        }

        switch (connectType.trim()) {
            case "3":
                return "Ethernet";
            case "4":
                return "MoCA";
            default:
                return "";
        }
    }

    /**
     * Captures pollGeneration when the request is sent. If onPause bumps it before the reply
     * arrives, the reply is dropped, which also keeps it from scheduling another poll.
     */
    private void fetchHostStatus(){
        final int generation = pollGeneration;
        GatewayManager.getInstance().getHost(getActivity(), (statusCode, rxRsp) -> {
            if (generation == pollGeneration) {
                onHostResult(statusCode, rxRsp);
            }
        }, host.hostID);
    }

    /**
     * Peak of both windows with a floor of 20: peaks of 5 and 12 give 20, peaks of 5 and 40 give
     * 40. Collections.max needs non-empty lists, which initSpeedSamples provides.
     */
    private float maxSpeed(){
        float max1 = Collections.max(upSpeeds);
        float max2 = Collections.max(downSpeeds);


        float max = (max1 > max2)? max1 : max2;
        max = (max > 20)? max : 20;

        return max;
    }

    /**
     * Must run before bindHost and any poll, since those write to the views and chart looked up
     * here; initSpeedSamples at the end sets up the chart.
     */
    private void initViews(View rootView) {
        setupTitleBar(getAdvancedTitle(getActivity(), host));

        ipText = (TextView)rootView.findViewById(R.id.ip);
        macText = (TextView)rootView.findViewById(R.id.mac);
        wifiText = (TextView)rootView.findViewById(R.id.wifi);
        connectText = (TextView)rootView.findViewById(R.id.connect);
        speedChart = (CombinedChart)rootView.findViewById(R.id.chart);
        downloadSpeedText = (TextView)rootView.findViewById(R.id.downloadSpeed);
        uploadSpeedText = (TextView)rootView.findViewById(R.id.uploadSpeed);

        TextView ipTitle = (TextView)rootView.findViewById(R.id.ipTitle);
        TextView macTitle = (TextView)rootView.findViewById(R.id.macTitle);
        TextView wifiTitle = (TextView)rootView.findViewById(R.id.wifiTitle);
        TextView connectTitle = (TextView)rootView.findViewById(R.id.connectTitle);
        TextView activityMonitorTitle = (TextView)rootView.findViewById(R.id.activityMonitor);
        TextView downloadTitle = (TextView)rootView.findViewById(R.id.download);
        TextView uploadTitle = (TextView)rootView.findViewById(R.id.upload);

        FontManager.getInstance(getActivity()).applySemibold(ipTitle);
        FontManager.getInstance(getActivity()).applySemibold(macTitle);
        FontManager.getInstance(getActivity()).applySemibold(wifiTitle);
        FontManager.getInstance(getActivity()).applySemibold(connectTitle);
        FontManager.getInstance(getActivity()).applySemibold(activityMonitorTitle);
        FontManager.getInstance(getActivity()).applySemibold(downloadTitle);
        FontManager.getInstance(getActivity()).applySemibold(uploadTitle);

        initSpeedSamples();
    }

    /**
     * Ignores replies that arrive after the fragment has left its activity. Connection state is
     * broadcast for every reply; the Wi-Fi text changes only on status 200 with code 000, and any
     * other code shows an error toast.
     */
    private void onRadioResult(int statusCode, GetRadioRsp rsp) {

        if (getActivity() == null) {
            return;
        }

        broadcastConnected(200 == statusCode);

        if (200 == statusCode) {
            if(rsp != null && rsp.errCode != null) {
                if (rsp.errCode.equals("000")) {
                    showWlsMode(rsp);
                } else {
                    AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
                }
            }
        }
    }

    // Polls the host counters every 3 seconds while the fragment is active.
    private void onHostResult(int statusCode, GetHostRsp rxRsp) {

        if (getActivity() == null) {
            return;
        }

        broadcastConnected(200 == statusCode);

        // Once stopped, the loop ends here: no sample is added and no next message is queued.
        if(stopped){
            return;
        }

        // Runs whatever the status code was, so a failed request gives a zero sample rather than
        // stopping the loop.
        updateSpeeds(rxRsp);

        // This delayed message 100 is what continues the loop; without it polling stops after one
        // reply.
        handler.sendEmptyMessageDelayed(100, 3000);
    }

    /**
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private boolean handleHostMessage(Message msg) {
        fetchHostStatus();
        return false;
    }

    /**
     * succeed is the agree flag from updateCounters, so only the reply to the ON request can start
     * polling; the OFF reply from onPause only broadcasts connection state. Removing queued 100
     * messages first keeps a repeated ON reply from starting a second loop.
     */
    private void onUpdateHostResult(boolean succeed, int statusCode, UpdateHostRsp rsp) {

        if(getActivity() == null){
            return;
        }

        broadcastConnected(200 == statusCode);

        if (succeed) {
            if (rsp != null && rsp.errCode != null) {
                if (rsp.errCode.equals("000")) {
                    if (stopped) {
                        return;
                    }

                    handler.removeMessages(100);
                    handler.sendEmptyMessage(100);
                }
            }
        }
    }

    /**
     * The Host travels as a Serializable under the key host, which onCreate reads back.
     */
    public static DeviceAdvancedFragment newInstance(Host host) {
        DeviceAdvancedFragment fragment = new DeviceAdvancedFragment();
        Bundle args = new Bundle();
        args.putSerializable("host", host);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * PATCHes the host with counters ON or OFF; the reply goes to onUpdateHostResult along with
     * the same flag.
     */
    private void updateCounters(boolean agree){
        UpdateHostReq req = new UpdateHostReq();
        req.method = "PATCH";
        req.counters = agree? "ON" : "OFF";

        GatewayManager.getInstance().updateHost(getActivity(), req, (statusCode, rsp) -> onUpdateHostResult(agree, statusCode, rsp), host.hostID);
    }

    /**
     * Leaves the Wi-Fi text unchanged when the reply or its wlsMode is null.
     */
    private void showWlsMode(GetRadioRsp rsp){
        if(rsp != null && rsp.wlsMode != null){
            wifiText.setText(AppHelper.getWifiStandard(rsp.wlsMode));
        }
    }

    /**
     * Hides the x labels and sets both y axes from 0 to chartMaxY. It then attaches one LineData
     * holding upload then download, and that order fixes the indices 0 and 1 that the create
     * methods later reuse.
     */
    private void setupChart(){
        CombinedData data = new CombinedData();
        LineData dataSets = new LineData();

        speedChart.getLegend().setEnabled(false);
        speedChart.getDescription().setEnabled(false);

        AxisBase xAxis = speedChart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);

        AxisBase leftAxis = speedChart.getAxisLeft();
        leftAxis.setDrawAxisLine(true);
        leftAxis.setDrawGridLines(false);

        AxisBase rightAxis = speedChart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setDrawGridLines(true);

        leftAxis.setAxisMaximum(chartMaxY);
        rightAxis.setAxisMaximum(chartMaxY);
        leftAxis.setAxisMinimum(0);
        rightAxis.setAxisMinimum(0);

        dataSets.addDataSet(createUpStreamDataSet());
        dataSets.addDataSet(createDownStreamDataSet());

        data.setData(dataSets);
        speedChart.setData(data);
    }

    /**
     * For connection codes 1 and 2 it also requests the radio to fill the Wi-Fi text. The
     * connection text uses the Wi-Fi standard of host.wlsMode when that is non-empty, otherwise
     * the name from connectTypeName.
     */
    private void bindHost(){
        if(host == null){
            return;
        }

        ipText.setText(host.ip);
        macText.setText(host.macAddr);

        if(host.connectType != null && (host.connectType.equals("1") || host.connectType.equals("2"))) {
            fetchConnectType(host.connectType);
        }

        String wifi = AppHelper.getWifiStandard(host.wlsMode);
        String connect = TextUtils.isEmpty(wifi)? connectTypeName(host.connectType) : wifi;

        connectText.setText(connect);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(getArguments() != null){
            host = (Host)getArguments().getSerializable("host");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_device_advanced, container, false);
        initViews(rootView);
        bindHost();
        return rootView;
    }

    /**
     * Sets stopped so that a reply still in flight does not schedule another poll.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        stopped = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home button acts as back.
            case android.R.id.home:
                if (getActivity() != null)
                    getActivity().onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each step stops the loop at a different point: stopped blocks scheduling in the reply
     * handlers, the generation bump drops a reply already requested, and removeMessages drops a
     * queued poll.
     */
    @Override
    public void onPause() {
        super.onPause();

        stopped = true;
        pollGeneration++;
        handler.removeMessages(100);

        updateCounters(false);
    }

    /**
     * Polling restarts only when the counters ON reply succeeds, not directly here.
     */
    @Override
    public void onResume() {
        super.onResume();

        stopped = false;

        updateCounters(true);
    }
}
