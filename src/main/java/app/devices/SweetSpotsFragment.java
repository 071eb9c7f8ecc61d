/*
 * Runs a repeating Wi-Fi speed check for finding good spots in a home. The start button begins a
 * single-shot test through the SpeedTestServiceClient singleton, and each result arrives as a
 * local broadcast. onSpeedResult shows the result, slides it into a nine-point line chart and,
 * while the record button is held, collects it. After each result the handler checks Wi-Fi on a
 * background thread and then starts the next test or polls again a second later; this loop
 * continues only while running is true. Stored measurements go to the room whose list index is
 * held in roomList's tag, are saved through RoomDao and are listed newest first.
 */
package app.devices;

import app.db.RoomRecord;
import app.db.RoomDao;
import app.models.SpeedRecord;
import speedtest.DeviceViewHolder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.views.WrappingSlidingDrawer;
import com.tallaren.gateway.speedtest.smartifi.SpeedTestServiceClient;

import app.adapters.CloudCheckAdapter;
import app.adapters.RoomAdapter;
import app.adapters.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Handles clicks for its own start, record/reset and speaker buttons; the record/reset button also
 * gets touch and long-click handlers.
 */
public class SweetSpotsFragment extends BaseFragment implements View.OnClickListener {
    private TextView measurementText;
    private Button startButton, resetButton;
    private Button speakerButton;
    private LineChart chart;
    /**
     * sampleCount counts results drawn on the chart and becomes each new point's x value;
     * resultCount counts every result received and is never reset.
     */
    private int sampleCount, resultCount;
    /**
     * After initSamples this always holds nine values, oldest first; its average, max and min
     * drive the y-axis bounds.
     */
    private List<Float> speeds = new ArrayList<>();
    /**
     * Parallel to speeds, one Entry per value; updateChart recycles the oldest Entry object rather
     * than allocating a new one.
     */
    private List<Entry> entries = new ArrayList<>();
    /**
     * Starting y bounds only; the first charted sample replaces both.
     */
    private float axisMax = 12, axisMin = 0;
    /**
     * running gates the handler loop. voiceEnabled is kept while the test is stopped and applied
     * on the next start.
     */
    private boolean running = false, voiceEnabled = false;
    /**
     * One-decimal text of the latest result, "0.0" after a failure, and null until the first
     * result arrives.
     */
    private String lastSpeed;
    private TextView holdToAverage, selectText,menuSelect;
    private List<SpeedRecord> records = new ArrayList<>();
    /**
     * Speeds collected between pressing and releasing the record button, averaged by
     * finishRecording.
     */
    private List<Float> recordedValues = new ArrayList<>();
    private boolean recording = false;

    private ImageView mpbsCounter;
    private ListView recordList;
    private CloudCheckAdapter recordAdapter;
    private LinearLayout picLayout;

    private WrappingSlidingDrawer slidingDrawer;
    private ListView roomList;
    private RoomAdapter roomAdapter;
    private List<RoomRecord> rooms = new ArrayList<>();

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment, so
     * messages posted from checkWifi's thread run there.
     */
    private Handler handler = new Handler(this::handleMessage);
    private BroadcastReceiver wifiReceiver;
    private RelativeLayout slideLayout;
    private TextView selectRoomText;
    /**
     * Per-point circle colors; null until the first buildChartData call creates them.
     */
    private ArrayList<Integer> colors;

    public SweetSpotsFragment() {
        wifiReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Drops broadcasts that arrive after the fragment is no longer attached to an
                // activity.
                if(getActivity() == null){
                    return;
                }
                if ("com.tallaren.gateway-action_receiver_wifi_test".equals(intent.getAction())) {
                    if(getActivity() == null){
                        return;
                    }
                    // The extra may be null; onSpeedResult treats null the same as a failed test.
                    DeviceViewHolder data = (DeviceViewHolder) intent.getSerializableExtra("com.tallaren.gateway-action_receiver_wifi_extra");
                    onSpeedResult(data);
                }
            }
        };
    }

    /**
     * Used after a failed result. running is left unchanged, so the loop still retries.
     */
    private void stopSpeedTest() {
        SpeedTestServiceClient client = SpeedTestServiceClient.getInstance(getActivity());
        client.stopWifiTest();
    }

    private void checkWifi() {
        // Queries connectivity on a new thread and only posts messages back to the handler.
        new Thread() {
            @Override
            public void run() {
                try {
                    // If connected, posts 1 at once to start the next test; otherwise posts 0
                    // after one second, which runs this check again, so polling repeats every
                    // second until Wi-Fi returns or messages are removed.
                    if (isWifiConnected()) {
                        handler.sendEmptyMessage(1);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 1000);
                    }
                    sleep(100);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Returns the chart's single data set, creating it on the first call and refreshing it in
     * place on later calls.
     */
    private LineDataSet buildChartData() {
        LineDataSet dataSet;
        // The first call, from configureChart, finds no chart data and takes the else branch;
        // calls from updateChart reuse data set 0.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            dataSet = chart.getData().getDataSetByIndex(0);

            // While sampleCount is at most 9, inserts sampleCount aqua colors at indexes 9 -
            // sampleCount through 8; add(index, …) shifts later colors right, so the list grows on
            // each such call. Example: sampleCount 1 inserts one aqua at index 8, giving ten
            // colors.
            if (sampleCount <= 9) {
                for (int i = 9 - sampleCount; i < 9; i++) {
                    colors.add(i, getActivity().getResources().getColor(R.color.aqua));
                }
            }
            // The entries list is the same object the set already holds, but its Entry objects
            // were recycled, so both notify calls are needed to recompute the data bounds.
            dataSet.setValues(entries);
            dataSet.resetCircleColors();
            dataSet.setDrawCircles(true);
            dataSet.setCircleColors(colors);
            dataSet.setCircleRadius(4f);
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawValues(false);
            dataSet.setColor(ContextCompat.getColor(getActivity(),R.color.aqua));
            dataSet.setDrawFilled(false);
            dataSet.setLineWidth(3f);
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();

        } else {
            dataSet = new LineDataSet(entries,"speed");
            // The colors list is created only here, so this branch must run before any updateChart
            // call.
            colors = new ArrayList<>();
            dataSet.resetCircleColors();
            dataSet.setDrawCircles(true);

            for (int s = 0; s < 9; s++) {
               colors.add(getActivity().getResources().getColor(R.color.transparent));
            }
            dataSet.setCircleColors(colors);
            dataSet.setCircleRadius(4f);
            dataSet.setDrawCircleHole(false);
            dataSet.setDrawValues(false);
            dataSet.setColor(ContextCompat.getColor(getActivity(),R.color.aqua));
            dataSet.setDrawFilled(false);
            dataSet.setLineWidth(3f);
        }
        return dataSet;
    }

    /**
     * Averages all nine values, so the zero placeholders count until real samples push them out:
     * eight zeros and a 10 give about 1.11.
     */
    private float averageSpeed() {
        float sum = 0;
        for (float speed : speeds) {
            sum += speed;
        }
        return sum / speeds.size();
    }

    /**
     * Returns false when there is no ConnectivityManager; otherwise reports whether the Wi-Fi
     * network is connected.
     */
    private boolean isWifiConnected() {
        ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifi.isConnected();
        }
        return false;
    }

    /**
     * Collections.max and Collections.min throw on an empty list; speeds always holds nine values
     * here.
     */
    private float maxSpeed() {
        return Collections.max(speeds);
    }

    private float minSpeed() {
        return Collections.min(speeds);
    }

    /**
     * Fills the pager with four pages inflated from static layouts.
     */
    private void setupPager(View view) {

        ViewPager vp = view.findViewById(R.id.vp);
        ArrayList<View> views = new ArrayList<>();
        views.add(View.inflate(getActivity(), R.layout.layout_wifispeed1, null));
        views.add(View.inflate(getActivity(), R.layout.layout_wifispeed2, null));
        views.add(View.inflate(getActivity(), R.layout.layout_wifispeed3, null));
        views.add(View.inflate(getActivity(), R.layout.layout_wifispeed4, null));
        ViewPagerAdapter adapter = new ViewPagerAdapter(views);
        vp.setAdapter(adapter);
    }

    /**
     * initSamples runs last because it configures the chart, which must already be bound.
     */
    private void bindViews(View view) {
        setupTitleBar(getString(R.string.sweet_spots));
        chart = view.findViewById(R.id.chart);
        measurementText = view.findViewById(R.id.measurement);
        // Formats with the device locale, so the decimal separator follows the user's settings.
        measurementText.setText(String.format(Locale.getDefault(), "%.1f", 0.0f));
        startButton = view.findViewById(R.id.startButton);
        resetButton = view.findViewById(R.id.resetButton);
        resetButton.setText(R.string.sweetspot_seset);
        holdToAverage = view.findViewById(R.id.holdToAverage);
        speakerButton = view.findViewById(R.id.speaker);

        selectText = view.findViewById(R.id.selecttext);
        menuSelect = view.findViewById(R.id.menuselect);
        selectRoomText = view.findViewById(R.id.selectroomtext);
        mpbsCounter = view.findViewById(R.id.mpbs_counter);
        recordList = view.findViewById(R.id.recordlist);
        picLayout = view.findViewById(R.id.piclay);
        recordAdapter = new CloudCheckAdapter(getActivity());
        recordList.setAdapter(recordAdapter);
        slidingDrawer = view.findViewById(R.id.slidingdrawer);
        slideLayout = view.findViewById(R.id.slidelay);
        roomList = view.findViewById(R.id.roomlist);
        roomAdapter = new RoomAdapter(getActivity());
        roomList.setAdapter(roomAdapter);
        speakerButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        setupPager(view);
        setupResetButton();
        setListeners();
        initSamples();
    }

    /**
     * Runs only when the database holds no rooms, and seeds seventeen fixed room names.
     */
    private void loadDefaultRooms() {
        rooms = new ArrayList<>();
        rooms.add(new RoomRecord("Backyard", " ", " "));
        rooms.add(new RoomRecord("Bathroom - 1", " ", " "));
        rooms.add(new RoomRecord("Bathroom - 2", " ", ""));
        rooms.add(new RoomRecord("Bathroom - 3", " ", " "));
        rooms.add(new RoomRecord("Bedroom - 1", " ", " "));
        rooms.add(new RoomRecord("Bedroom - 2", " ", " "));
        rooms.add(new RoomRecord("Bedroom - 3", " ", " "));
        rooms.add(new RoomRecord("Bedroom - 4", " ", " "));
        rooms.add(new RoomRecord("Dining Room", " ", " "));
        rooms.add(new RoomRecord("Garage", " ", " "));
        rooms.add(new RoomRecord("Kitchen", " ", " "));
        rooms.add(new RoomRecord("Living Room - 1", " ", " "));
        rooms.add(new RoomRecord("Living Room - 2", " ", " "));
        rooms.add(new RoomRecord("Office", " ", " "));
        rooms.add(new RoomRecord("Patio", " ", " "));
        rooms.add(new RoomRecord("Stairs - 1", " ", " "));
        rooms.add(new RoomRecord("Stairs - 2", " ", " "));
        RoomDao.getInstance().insertAll(getActivity(), rooms);
        // Read back, so the rooms carry the row ids that recording into them updates by.
        rooms = RoomDao.getInstance().queryAll(getActivity());
        roomAdapter.setRooms(rooms);
    }

    // 0: check Wi-Fi again, 1: Wi-Fi is connected, start the test; both only while running
    private boolean handleMessage(Message message) {
        // A checkWifi thread can still post after stopTest has removed pending messages; this
        // check drops those late messages.
        if (!running) {
            return true;
        }
        switch (message.what) {
            case 0:
                checkWifi();
                return true;
            case 1:
                startTest();
                return true;
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupResetButton() {
        // The long-click handler marks the button's tag, and the touch handler reads that tag on
        // release.
        resetButton.setOnLongClickListener(this::onResetLongClick);
        resetButton.setOnTouchListener(this::onResetTouch);
    }

    /**
     * Returning true consumes the long press, so onClick does not also fire for it.
     */
    private boolean onResetLongClick(View view) {
        resetButton.setTag("longclick");
        return true;
    }

    // Holding the button collects samples; releasing after a long press stores their average
    private boolean onResetTouch(View view, MotionEvent event) {
        // Every press starts recording, even one that ends as a plain tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startRecording();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The tag is read before this press's onClick runs, so on a short tap it still holds
            // whatever the previous press left. Recording is turned off only when the tag reads
            // "longclick".
            if (view.getTag() != null && "longclick".equalsIgnoreCase(view.getTag().toString())) {
                recording = false;
                mpbsCounter.setImageResource(R.drawable.mpbs_counter);
                // Only presses held more than 300 ms from down to up store the collected values.
                if (event.getEventTime() - event.getDownTime() > 300) {
                    finishRecording();
                }
            }
        }
        // Returning false leaves the event to the click and long-click listeners.
        return false;
    }

    /**
     * Stores the chosen position in roomList's tag; startRecording, addRecord and
     * renameSelectedRoom read it back as text, and -1 means no room.
     */
    private void onRoomSelected(AdapterView<?> parent, View view, int position, long id) {
        slidingDrawer.close();
        roomAdapter.setSelected(position);
        roomList.setTag(position);
        selectText.setText(rooms.get(position).name);
    }

    private void onDrawerOpened() {
        slideLayout.setBackgroundResource(R.drawable.sweetspots_selectopen_bg);
        menuSelect.setVisibility(View.VISIBLE);
        // Shows the current room, or a dash placeholder when none has been chosen.
        selectRoomText.setText(TextUtils.isEmpty(selectText.getText())? "-  -  -" : selectText.getText());
    }

    private void onDrawerClosed() {
        slideLayout.setBackgroundResource(R.drawable.btn_primary_enable);
        menuSelect.setVisibility(View.GONE);
        selectRoomText.setText(getString(R.string.select_room));
    }

    public static SweetSpotsFragment newInstance() {
        return new SweetSpotsFragment();
    }


    private void loadRooms() {
        rooms = RoomDao.getInstance().queryAll(getActivity());
        // A null or empty result seeds the default rooms.
        if (rooms == null || rooms.size() <= 0) {
            loadDefaultRooms();
        } else {
            roomAdapter.setRooms(rooms);
        }
    }

    /**
     * Registered in onCreateView and removed in onDestroy.
     */
    private void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tallaren.gateway-action_receiver_wifi_test");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Expects roomList's tag to be set. With no room chosen while running, it opens the drawer
     * instead of recording; while stopped it records anyway, and addRecord later discards the
     * result.
     */
    private void startRecording() {
        if (Integer.valueOf(roomList.getTag().toString()) == -1 && running) {
            slidingDrawer.open();
            return;
        }
        // Clears the previous hold's values so each average covers only one press.
        recordedValues.clear();
        recording = true;
        mpbsCounter.setImageResource(R.drawable.mpbs_counter_recording);
    }

    /**
     * Clears the stored list and zeroes the readout; the chart is left as it is.
     */
    private void resetDisplay() {
        measurementText.setText(String.format(Locale.getDefault(), "%.1f", 0.0f));
        records.clear();
        recordAdapter.setRecords(records);
    }

    /**
     * Both axes start with the same bounds, but updateChart later moves only the left axis.
     */
    private void configureChart() {
        LineData dataSets = new LineData();
        chart.getLegend().setEnabled(false);
        chart.getDescription().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawLabels(false);
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextSize(10.0f);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));
        xAxis.setAvoidFirstLastClipping(true);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey));

        AxisBase rightAxis = chart.getAxisRight();
        rightAxis.setDrawLabels(false);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);

        leftAxis.setAxisMaximum(axisMax);
        leftAxis.setAxisMinimum(axisMin);
        rightAxis.setAxisMaximum(axisMax);
        rightAxis.setAxisMinimum(axisMin);
        dataSets.addDataSet(buildChartData());

        chart.setData(dataSets);
    }

    /**
     * Nine zeros fill the chart window before any result arrives.
     */
    private void initSamples() {
        for (int i = 0; i < 9; i++) {
            speeds.add(0f);
        }
        fillEntries();
    }

    private void fillEntries() {
        for (int i = 0; i < speeds.size(); i++) {
            // Gives x values -8 through 0, so the first real sample, at x = sampleCount = 1,
            // continues the line to the right.
            int x = i - 8;
            float y = speeds.get(i);
            entries.add(new Entry(x, y));
        }
        configureChart();
    }

    private void setListeners() {
        roomList.setOnItemClickListener(SweetSpotsFragment.this::onRoomSelected);
        slidingDrawer.setOnDrawerOpenListener(this::onDrawerOpened);
        slidingDrawer.setOnDrawerCloseListener(this::onDrawerClosed);
    }

    /**
     * Keeps the old value as last, saves the room, then reloads the whole list. The
     * selected index is assumed to point at the same room afterwards.
     */
    private void renameSelectedRoom(String newId) {
        if (Integer.valueOf(roomList.getTag().toString()) == -1) {
            return;
        }
        int selectedIndex = Integer.valueOf(roomList.getTag().toString());
        // Indexes the current rooms list by the tag value, so that list must be in the same order
        // as the adapter.
        RoomRecord room = rooms.get(selectedIndex);
        room.last = room.now;
        room.now = newId;
        RoomDao dao = RoomDao.getInstance();
        dao.update(getActivity(), room);
        rooms = dao.queryAll(getActivity());
        roomAdapter.setRooms(rooms);
    }

    private void setVoiceEnabled(boolean enabled) {
        SpeedTestServiceClient client = SpeedTestServiceClient.getInstance(getActivity());
        if (enabled) {
            client.enableWifiSound();
        } else {
            client.disableWifiSound();
        }
    }

    /**
     * Does nothing when no room is selected; otherwise lists the record and saves the speed on the
     * room.
     */
    private void addRecord(String type, double speed, int recordCount) {
        if (Integer.valueOf(roomList.getTag().toString()) == -1) {
            return;
        }

        SpeedRecord record = new SpeedRecord();
        record.type = type;
        record.speed = speed;
        record.count = recordCount;
        record.roomName = rooms.get(Integer.valueOf(roomList.getTag().toString())).name;
        // Inserted at index 0 so the list shows the newest record first.
        records.add(0, record);
        recordAdapter.setRecords(records);
        // The speed's text becomes the room's value; 23.5 is stored as "23.5".
        renameSelectedRoom(String.valueOf(speed));
    }

    private void finishRecording() {
        if (recordedValues.size() <= 0) {
            return;
        }
        // A single collected value is stored as a "click" record with count 1.
        if (recordedValues.size() == 1) {
            addRecord("click", recordedValues.get(0), 1);
        } else {
            double sum = 0;
            for (float value : recordedValues) {
                sum += value;
            }
            double average = sum / recordedValues.size();
            // Rounds to one decimal through Locale.US text, so parseDouble always sees a dot.
            // Example: 10.0, 11.0 and 12.5 average to 11.1666…, stored as 11.2 with count 3.
            double formattedAvg = Double.parseDouble(String.format(Locale.US, "%.1f", average));
            addRecord("longclick", formattedAvg, recordedValues.size());
        }
    }

    /**
     * Called from the start button and from handler message 1. Each call starts one single-shot
     * test and reapplies the running UI.
     */
    private void startTest() {
        startButton.setBackgroundResource(R.drawable.button_stop);
        startButton.setText(R.string.sweetspot_stop);
        resetButton.setBackgroundResource(R.drawable.button_record);
        resetButton.setText(R.string.sweetspot_record);
        holdToAverage.setVisibility(View.VISIBLE);
        SpeedTestServiceClient client = SpeedTestServiceClient.getInstance(getActivity());
        client.setSingleShot(true);
        client.startWifiTest();
        running = true;
        if (voiceEnabled) {
            setVoiceEnabled(true);
        }
    }

    private void stopTest() {
        startButton.setBackgroundResource(R.drawable.button_start);
        startButton.setText(R.string.start);
        resetButton.setBackgroundResource(R.drawable.button_reset);
        resetButton.setText(R.string.sweetspot_seset);
        holdToAverage.setVisibility(View.INVISIBLE);
        SpeedTestServiceClient client = SpeedTestServiceClient.getInstance(getActivity());
        client.setSingleShot(true);
        client.stopWifiTest();
        running = false;
        // Removes pending check and start messages so the loop stops here.
        handler.removeCallbacksAndMessages(null);
        if (voiceEnabled) {
            setVoiceEnabled(false);
        }
    }

    /**
     * Skips the first result for display but keeps the loop going; later results are shown,
     * charted and collected.
     */
    private void onSpeedResult(DeviceViewHolder data) {
        resultCount++;
        float speedValue = 0;
        if (data != null && data.resultTextId != R.string.speed_test_fail_wifi_speed) {
            // Rounds to one decimal: a speed of 23.47 becomes round(234.7) = 235, then 23.5,
            // stored as the text "23.5".
            speedValue = Float.parseFloat(lastSpeed = String.valueOf(Math.round(data.speed * 10) / 10f));
        } else {
            // A failed test counts as 0: shown, charted, held and stored on a tap alike.
            lastSpeed = String.valueOf(speedValue);
            stopSpeedTest();
        }

        if (running) {
            // resultCount is never reset, so only the first result this fragment ever receives is
            // skipped.
            if (resultCount <= 1) {
                handler.sendEmptyMessage(0);
            } else {
                measurementText.setText(lastSpeed);
                updateChart(speedValue);
                if (recording) {
                    recordedValues.add(speedValue);
                }
                // Each result triggers the next Wi-Fi check, which starts the next single-shot
                // test.
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * Shifts the nine-value window, widens the y bounds when needed and redraws.
     */
    private void updateChart(float speed) {
        sampleCount++;
        speeds.remove(0);
        speeds.add(speed);

        // The first sample sets the bounds from itself: 10.0 gives a minimum of 5 and a maximum of
        // 12.
        if (sampleCount == 1) {
            axisMin = 0.5f * speed;
            axisMax = 1.2f * speed;
        }

        float max = maxSpeed();
        float min = minSpeed();
        // Midpoint of max and min. Example, continuing with a first sample of 10: max 10, min 0,
        // range 5, avg about 1.11. avg minus 5 is not above 5, and 10 is not above 12, but min 0
        // is below 5, so axisMin becomes 0.8 × 0 = 0.
        float range = (max + min) / 2;
        float avg = averageSpeed();

        if (avg - axisMin > range) {
            axisMin = avg - range;
        }
        if (max > axisMax) {
            axisMax = 1.2f * max;
        }
        if (min < axisMin) {
            axisMin = 0.8f * min;
        }

        // Reuses the oldest Entry with the new value at x = sampleCount, keeping nine points.
        Entry entry = entries.remove(0);
        entry.setY(speed);
        entry.setX(sampleCount);
        entries.add(entry);
        buildChartData();
        // Only the left axis receives the new bounds.
        chart.getAxisLeft().setAxisMaximum(axisMax);
        chart.getAxisLeft().setAxisMinimum(axisMin);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.resetButton:
                resetButton.setTag("click");
                mpbsCounter.setImageResource(R.drawable.mpbs_counter);
                // While running with a result in hand, a tap stores lastSpeed; otherwise the
                // button acts as reset.
                if (running && lastSpeed != null) {
                    addRecord("click", Double.valueOf(lastSpeed), 1);
                } else {
                    resetDisplay();
                }
                break;
            case R.id.speaker:
                // The voice setting is applied at once only while running; startTest and stopTest
                // apply it otherwise.
                if (voiceEnabled) {
                    speakerButton.setBackgroundResource(R.drawable.voice_icon_off);
                    voiceEnabled = false;
                    if (running) {
                        setVoiceEnabled(false);
                    }
                } else {
                    speakerButton.setBackgroundResource(R.drawable.voice_icon_on);
                    voiceEnabled = true;
                    if (running) {
                        setVoiceEnabled(true);
                    }
                }
                break;
            case R.id.startButton:
                picLayout.setVisibility(View.GONE);
                recordList.setVisibility(View.VISIBLE);
                // The button's text is the state: anything other than the start label means a test
                // is running.
                if (!startButton.getText().toString().equalsIgnoreCase(getString(R.string.start))) {
                    stopTest();
                } else {
                    startTest();
                }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before loadRooms, which uses roomAdapter.
        View view = inflater.inflate(R.layout.fragment_sweetspots, container, false);
        bindViews(view);
        registerWifiReceiver();
        loadRooms();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        try{
            // An IllegalArgumentException from unregistering is printed and otherwise ignored.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(wifiReceiver);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the test whenever the fragment pauses, even if it was not running.
        stopTest();
    }
}
