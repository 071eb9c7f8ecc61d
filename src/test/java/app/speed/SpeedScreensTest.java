package app.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.speedtest.smartifi.SpeedTestServiceClient;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.tallaren.gateway.ui.activities.HealthActivity;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;

import app.db.HealthCheckRecord;
import app.db.RoomDao;
import app.db.RoomRecord;
import app.devices.MoreFragment;
import app.dialog.InternetPlanDialog;
import app.gateway.AppPreferences;
import app.devices.SpeedTestFragment;
import app.devices.SpeedTestFragment2;
import app.devices.SweetSpotsFragment;
import app.dialog.TroubleshootDialog;
import app.dialog.TroubleshootDialog.TroubleshootType;
import app.dialog.WifiIssueDialog;
import gateway.GatewayStandIn;
import app.models.SpeedRecord;
import speedtest.SpeedTestStatus;

import java.io.File;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** From the app's start: the Speed tab, a test run from it, and sweet spots from More. */
@RunWith(RobolectricTestRunner.class)
public class SpeedScreensTest extends SpeedScreenTest {

    /**
     * "test again" on the Speed tab runs the gateway checks, the agent's broadband
     * test and the Wi-Fi test, then the tab shows what was measured and saved.
     */
    @Test
    public void speedTestRunsBothTestsAndTheResultsScreenShowsThem() throws Exception {
        // Returns only once the results fragment has a view, so both results are in the client by
        // the time they are read below.
        runSpeedTest();

        SpeedTestServiceClient client = SpeedTestServiceClient.getInstance(context);
        float broadband = client.getSmartifiResult().speed;
        // The counter in the base class adds 1,250 bytes a millisecond, which is 1,250 × 8 =
        // 10,000 bits a millisecond, or 10 Mbps. The window of 5 to 15 leaves room for the counter
        // thread's 5 ms steps and scheduling delays.
        float wifi = client.getWifiResult().speed;
        assertTrue("broadband " + broadband, broadband > 0);
        // the counter grows at 10 Mbps
        assertTrue("wifi " + wifi, wifi > 5 && wifi < 15);
        // SpeedTestStatus is a singleton that holds what the run saved. Its float rates are
        // compared within 0.0001 because they are floats.
        SpeedTestStatus saved = SpeedTestStatus.getInstance();
        assertEquals(0.96f, saved.downstreamRate, 0.0001);
        assertEquals(0.05f, saved.upstreamRate, 0.0001);
        assertTrue(saved.channelInfo, saved.channelInfo.endsWith(" 6"));

        // The screen rounds half up by adding 0.5 and truncating. For example, 9.6 becomes 10.1
        // and shows as 10, while 9.4 becomes 9.9 and shows as 9.
        assertEquals(String.valueOf((int) (broadband + 0.5f)), text(R.id.modemSpeedText));
        assertEquals(String.valueOf((int) (wifi + 0.5f)), text(R.id.wifiSpeedText));
        // The -48 dBm is the RSSI that connectWifi gives the phone's Wi-Fi.
        assertEquals("Good (-48 dBm)", text(R.id.signalStrength));
        assertEquals(saved.channelInfo, text(R.id.wifiChannel));
        // The plan's download rate is shown here, matching downstreamRate above.
        assertEquals("Up to 0.96 Mbps", text(R.id.maxSpeedText));
        assertTrue(text(R.id.lastCheck), text(R.id.lastCheck).startsWith("Last checked"));
        // With both readings acceptable, the modem's troubleshoot row stays hidden.
        assertEquals(View.GONE, content().getView().findViewById(R.id.modemTroubleshoot).getVisibility());

        // Tapping the plan's speed opens InternetPlanDialog, which also lists the upload rate.
        content().getView().findViewById(R.id.maxSpeedText).performClick();
        runUntil("the plan", 20000, () -> shownDialog(main) instanceof InternetPlanDialog);
        assertTrue(visibleTexts(main).contains("Up to 0.05 Mbps"));
    }

    /** A Wi-Fi test with no reading (its socket's port held) ends at its time limit with the error dialog; nothing is kept. */
    @Test
    public void wifiTestWithoutReadingsEndsAtItsTimeLimit() throws Exception {
        // While this socket holds UDP port 19001, the Wi-Fi test gets no reading.
        // Try-with-resources frees the port before the Speed tab is checked.
        try (DatagramSocket held = new DatagramSocket(19001)) {
            testAgain();
            runUntil("the broadband result", 60000, () -> SpeedTestServiceClient.getInstance(context).getSmartifiResult() != null);
            // Moves the main looper's clock 61 seconds ahead, so the Wi-Fi test's time limit
            // passes without waiting on the wall clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            runUntil("the error", 20000, () -> shownDialog(main) instanceof TroubleshootDialog);
            assertEquals(TroubleshootType.TestError, type(shownDialog(main)));
        }
        runUntil("the Speed tab", 20000, () -> content() instanceof SpeedTestFragment2);
        // A null view means the results layout is not on the tab.
        assertEquals(null, content().getView().findViewById(R.id.modemSpeedText));
        // A last check time of 0 means nothing from the failed run was saved.
        assertEquals(0, AppPreferences.getInstance(context).getLastCheckTime());
    }

    /** The Speed tab, then "test again" there, until the tab is back with the results. */
    private void runSpeedTest() throws InterruptedException {
        testAgain();
        runUntil("the test screen", 20000, () -> content() instanceof SpeedTestFragment);
        // The results get 90 s because both measurements must finish first.
        runUntil("the results", 90000, () -> content() instanceof SpeedTestFragment2 && content().getView() != null);
    }

    /**
     * Opens the Speed tab from the start screen and waits for SpeedTestFragment2 before tapping,
     * since testAgain exists only in that fragment's view.
     */
    private void testAgain() throws InterruptedException {
        startSignedIn().findViewById(R.id.speed).performClick();
        runUntil("the Speed tab", 20000, () -> content() instanceof SpeedTestFragment2);
        content().getView().findViewById(R.id.testAgain).performClick();
    }

    /**
     * Reads TroubleshootDialog's private field "type" by reflection. If that field is renamed,
     * this throws NoSuchFieldException.
     */
    private static TroubleshootType type(DialogFragment dialog) throws ReflectiveOperationException {
        Field type = TroubleshootDialog.class.getDeclaredField("type");
        type.setAccessible(true);
        return (TroubleshootType) type.get(dialog);
    }

    /** A download at half the plan's speed or below is poor: its row says so and explains in a dialog. */
    @Test
    public void broadbandAtHalfThePlanOrBelowIsPoor() throws Exception {
        // A DsDataRate of 100,000,000,000 shows as "Up to 100000 Mbps", that is 100,000,000,000 /
        // 1,000,000. The measured broadband speed is far below half of that, so the row reads
        // slow.
        GatewayStandIn gateway = new GatewayStandIn(seedWith("cmSysInfo", "DsDataRate", "100000000000"));
        try {
            connectWifi(serve(gateway));
            runSpeedTest();
            assertEquals("Up to 100000 Mbps", text(R.id.maxSpeedText));
            assertTrue(text(R.id.modemResult), text(R.id.modemResult).endsWith("slow."));
            content().getView().findViewById(R.id.modemResult).performClick();
            runUntil("the dialog", 20000, () -> shownDialog(main) instanceof TroubleshootDialog);
            assertEquals(TroubleshootType.PoorInternetSpeed, type(shownDialog(main)));
        } finally {
            // The gateway is stopped in finally so that a failed assertion does not leave it
            // serving into the next test.
            gateway.stop();
        }
    }

    /**
     * The modem offline (401) and the phone's signal weak (502): each poor row opens its health
     * flow with the record the test stored.
     */
    @Test
    public void poorRowsOpenTheirHealthFlowsWithTheStoredRecords() throws Exception {
        // Sets the first host (the phone) to -85 dBm for a weak signal and groupID 0. A groupID of
        // 1 would end the test with TestNotAvailable instead, as
        // blockingDialogsEndTheTestBeforeItMeasures shows.
        JsonObject seed = seed(new File("stubs/gateway/gateway-seed-health.json"));
        JsonObject phone = seed.getAsJsonArray("hosts").get(0).getAsJsonObject();
        phone.addProperty("rssi", "-85");
        phone.addProperty("groupID", "0");
        GatewayStandIn gateway = new GatewayStandIn(seed);
        try {
            connectWifi(serve(gateway));
            runSpeedTest();
            assertEquals(View.VISIBLE, content().getView().findViewById(R.id.modemOfflineText).getVisibility());
            // Each call takes the next started activity, so the modem row must be checked before
            // the Wi-Fi row.
            assertEquals("401", troubleshoot(R.id.modemTroubleshoot, "com.tallaren.gateway-action_receive_modem_offline").resultId);
            assertEquals("502", troubleshoot(R.id.wifiTroubleshoot, "com.tallaren.gateway-action_receive_weak_wifi").resultId);
        } finally {
            gateway.stop();
        }
    }

    /**
     * Taps the row, then takes the next activity the application started. It checks that the
     * activity is HealthActivity with the flow's action in "extra", and returns the record passed
     * as "health_check_store".
     */
    private HealthCheckRecord troubleshoot(int row, String flow) {
        content().getView().findViewById(row).performClick();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HealthActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(flow, started.getStringExtra("extra"));
        return (HealthCheckRecord) started.getSerializableExtra("health_check_store");
    }

    /**
     * The test ends at a dialog before it measures: the gateway's agent switched off, the phone's
     * host in a group, the phone off Wi-Fi. Closing it leads back to the Speed tab.
     */
    @Test
    public void blockingDialogsEndTheTestBeforeItMeasures() throws Exception {
        JsonObject grouped = seedWith("agent", "enable", "ON");
        grouped.getAsJsonArray("hosts").get(0).getAsJsonObject().addProperty("groupID", "1");
        // The three cases run in order, each against its own gateway. blockingDialog destroys the
        // activities in its finally block, so each case starts from a fresh launch.
        assertEquals(TroubleshootType.TestDisabled, type(blockingDialog(seedWith("agent", "enable", "OFF"), false)));
        assertEquals(TroubleshootType.TestNotAvailable, type(blockingDialog(grouped, false)));
        assertTrue(blockingDialog(seedWith("agent", "enable", "ON"), true) instanceof WifiIssueDialog);
    }

    /**
     * In the off-Wi-Fi case, the active network becomes mobile only after the Speed tab is shown
     * and just before "test again". This way the launch still sees Wi-Fi, but the test's check
     * does not.
     */
    private DialogFragment blockingDialog(JsonObject seed, boolean offWifi) throws Exception {
        GatewayStandIn gateway = new GatewayStandIn(seed);
        try {
            connectWifi(serve(gateway));
            if (offWifi) {
                startSignedIn().findViewById(R.id.speed).performClick();
                runUntil("the Speed tab", 20000, () -> content() instanceof SpeedTestFragment2);
                shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                        ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
                content().getView().findViewById(R.id.testAgain).performClick();
            } else {
                testAgain();
            }
            // Waits for either kind of dialog, since the off-Wi-Fi case shows a WifiIssueDialog
            // rather than a TroubleshootDialog.
            runUntil("a dialog", 20000, () -> shownDialog(main) instanceof TroubleshootDialog
                    || shownDialog(main) instanceof WifiIssueDialog);
            DialogFragment dialog = shownDialog(main);
            // Closing the dialog must lead back to SpeedTestFragment2, otherwise the next wait
            // fails.
            dialog.getDialog().findViewById(R.id.close).performClick();
            runUntil("the Speed tab again", 20000, () -> content() instanceof SpeedTestFragment2);
            return dialog;
        } finally {
            destroyActivities();
            gateway.stop();
        }
    }

    /** The 17 rooms, repeated Wi-Fi tests on the chart, a reading recorded into the chosen room. */
    @Test
    public void readingsAreRecordedIntoTheChosenRoom() throws Exception {
        View screen = openSweetSpots();
        // The seventeen rooms are the defaults stored on first open. The pager has four pages.
        assertEquals(17, RoomDao.getInstance().queryAll(context).size());
        assertEquals(4, ((ViewPager) screen.findViewById(R.id.vp)).getAdapter().getCount());
        TextView measurement = screen.findViewById(R.id.measurement);

        View speaker = screen.findViewById(R.id.speaker);
        speaker.performClick();
        // Tapping the speaker switches its background to the "on" icon.
        assertEquals(R.drawable.voice_icon_on, shadowOf(speaker.getBackground()).getCreatedFromResId());
        screen.findViewById(R.id.startButton).performClick();
        // The measurement reads "0.0" until the first reading arrives.
        runUntil("readings shown", 60000, () -> !"0.0".equals(measurement.getText().toString()));
        float first = Float.parseFloat(measurement.getText().toString());
        assertTrue("speed " + first, first > 5 && first < 15);
        // Start, Record and Sound whole on the screen; Record with no room chosen opens the rooms
        for (int id : new int[] {R.id.startButton, R.id.resetButton, R.id.speaker}) {
            assertWholeOnScreen(screen.findViewById(id));
        }
        View recordButton = screen.findViewById(R.id.resetButton);
        // A short press made of a down event and an up event 50 ms later, both at (0, 0).
        long pressed = SystemClock.uptimeMillis();
        recordButton.dispatchTouchEvent(MotionEvent.obtain(pressed, pressed, MotionEvent.ACTION_DOWN, 0, 0, 0));
        recordButton.dispatchTouchEvent(MotionEvent.obtain(pressed, pressed + 50, MotionEvent.ACTION_UP, 0, 0, 0));
        ListView roomList = screen.findViewById(R.id.roomlist);
        // Requiring more than one child means the list has been laid out with rooms, not just made
        // visible.
        runUntil("the rooms shown", 20000, () -> roomList.isShown() && roomList.getChildCount() > 1);
        // the stored rooms, newest first; the seventeen defaults share one second unless a tick falls between them
        List<RoomRecord> stored = RoomDao.getInstance().queryAll(context);
        assertEquals(stored.get(0).name, ((TextView) roomList.getChildAt(0).findViewById(R.id.roomtitle)).getText().toString());
        // The list's order is the stored order, as the first row's check shows, so Kitchen's index
        // in the stored list is also its list position. The loop runs past the end if no room is
        // named Kitchen.
        int kitchenAt = 0;
        while (!"Kitchen".equals(stored.get(kitchenAt).name)) {
            kitchenAt++;
        }
        roomList.performItemClick(null, kitchenAt, kitchenAt);
        assertEquals("Kitchen", ((TextView) screen.findViewById(R.id.selecttext)).getText().toString());

        // With a room chosen, Record adds one record and writes its speed into that room.
        screen.findViewById(R.id.resetButton).performClick();
        ListView records = screen.findViewById(R.id.recordlist);
        assertEquals(1, records.getAdapter().getCount());
        // the reading stays whole on screen with the records listed
        idle();
        assertWholeOnScreen(measurement);
        SpeedRecord record = (SpeedRecord) records.getAdapter().getItem(0);
        assertEquals("Kitchen", record.roomName);
        // The Kitchen room's "now" must equal the record's speed as a string.
        String kitchen = null;
        for (RoomRecord room : RoomDao.getInstance().queryAll(context)) {
            if ("Kitchen".equals(room.name)) {
                kitchen = room.now;
            }
        }
        assertEquals(String.valueOf(record.speed), kitchen);

        // held: the readings while held, averaged to one decimal
        long down = SystemClock.uptimeMillis();
        // Holding the button is a down event with a long click and no up event. The two waits each
        // need the measurement to change, so at least two readings fall within the hold before the
        // up event ends it.
        recordButton.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 0, 0, 0));
        recordButton.performLongClick();
        String before = measurement.getText().toString();
        runUntil("two readings held", 60000, () -> !before.equals(measurement.getText().toString()));
        String second = measurement.getText().toString();
        runUntil("two readings held", 60000, () -> !second.equals(measurement.getText().toString()));
        recordButton.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(2, records.getAdapter().getCount());
        SpeedRecord held = (SpeedRecord) records.getAdapter().getItem(0);
        assertEquals("longclick", held.type);
        assertTrue("count " + held.count, held.count >= 2);
        // The speed must already be rounded to one decimal. For example, 9.8 passes, while 9.84
        // would become 9.8 when rounded and fail.
        assertEquals(held.speed, Math.round(held.speed * 10) / 10.0, 0);

        // The speaker goes back to "off". Tapping Start while readings run stops them, so the
        // label returns to Start.
        speaker.performClick();
        assertEquals(R.drawable.voice_icon_off, shadowOf(speaker.getBackground()).getCreatedFromResId());
        screen.findViewById(R.id.startButton).performClick();
        assertEquals(main.getString(R.string.start), ((TextView) screen.findViewById(R.id.startButton)).getText().toString());
    }

    private View openSweetSpots() throws InterruptedException {
        startSignedIn().findViewById(R.id.overviewMore).performClick();
        waitFor("More", () -> content() instanceof MoreFragment);
        content().getView().findViewById(R.id.rooms).performClick();
        waitFor("sweet spots", () -> content() instanceof SweetSpotsFragment);
        return content().getView();
    }

    /**
     * A view is whole on screen only if it has a visible rectangle, a non-zero height, and that
     * rectangle's height equals the view's full height, meaning no part of it is clipped.
     */
    private static void assertWholeOnScreen(View view) {
        Rect seen = new Rect();
        assertTrue(view.getGlobalVisibleRect(seen) && view.getHeight() > 0 && seen.height() == view.getHeight());
    }

    /** The x of the chart's newest point: the count of readings charted. */
    private static float charted(LineChart chart) {
        // Takes the x value of the last point of the first data set. This throws if the chart has
        // no data yet.
        List<Entry> points = chart.getData().getDataSetByIndex(0).getValues();
        return points.get(points.size() - 1).getX();
    }

    /**
     * Runs the looper for ms of wall-clock time. The 20 s added to the timeout keeps runUntil from
     * failing before the time is up.
     */
    private void runFor(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        runUntil(ms + " ms", ms + 20000, () -> System.currentTimeMillis() > end);
    }

    /**
     * Changes only the TYPE_WIFI network info and leaves the active network as it was.
     */
    private void setWifiConnected(boolean connected) {
        shadowOf(context.getSystemService(ConnectivityManager.class)).setNetworkInfo(
                ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
                        : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /**
     * Stop holds, tapped right after a reading and tapped while the Wi-Fi is down and
     * then returns; Start starts the readings again.
     */
    @Test
    public void stopHoldsUntilStartIsTappedAgain() throws Exception {
        View screen = openSweetSpots();
        TextView start = screen.findViewById(R.id.startButton);
        LineChart chart = screen.findViewById(R.id.chart);
        TextView measurement = screen.findViewById(R.id.measurement);
        // Stop tapped as the first reading shows, before the screen goes on to the next
        measurement.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // The watcher removes itself first, so it taps Stop only once, right after the
                // first reading's text is set.
                measurement.removeTextChangedListener(this);
                screen.findViewById(R.id.startButton).performClick();
            }
        });
        start.performClick();
        // Waits until at least one reading is charted, then records the count so the next steps
        // can check that no point is added.
        runUntil("a reading", 60000, () -> charted(chart) > 0);
        float stopped = charted(chart);
        // Four seconds with no new point and the label back at Start show that Stop held after the
        // early tap.
        runFor(4000);
        assertEquals(main.getString(R.string.start), start.getText().toString());
        assertEquals(stopped, charted(chart), 0);

        start.performClick();
        runUntil("readings again", 60000, () -> charted(chart) > stopped);
        // Wi-Fi goes down for three seconds before Stop is tapped. After it returns, four seconds
        // must pass with no new point charted.
        setWifiConnected(false);
        runFor(3000);
        start.performClick();
        float down = charted(chart);
        setWifiConnected(true);
        runFor(4000);
        assertEquals(main.getString(R.string.start), start.getText().toString());
        assertEquals(down, charted(chart), 0);
    }
}
