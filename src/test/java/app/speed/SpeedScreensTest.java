package app.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.speedtest.smartifi.SpeedTestServiceClient;
import com.tallaren.gateway.ui.activities.MainActivity;

import app.db.RoomDao;
import app.db.RoomRecord;
import app.devices.MoreFragment;
import app.devices.OverviewFragment;
import app.devices.SpeedTestFragment;
import app.devices.SpeedTestFragment2;
import app.devices.SweetSpotsFragment;
import app.models.SpeedRecord;
import speedtest.SpeedTestStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 22-24 from the app's start: the Speed tab, a test run from it, and sweet spots from More. */
@RunWith(RobolectricTestRunner.class)
public class SpeedScreensTest extends SpeedScreenTest {

    private MainActivity main;

    private MainActivity start() {
        signInEarlier("ON");
        main = launch(MainActivity.class);
        waitFor("the overview", () -> content() instanceof OverviewFragment);
        return main;
    }

    private Fragment content() {
        return main.getFragmentManager().findFragmentById(R.id.fragment_Content);
    }

    private String text(int id) {
        return ((TextView) content().getView().findViewById(id)).getText().toString();
    }

    /**
     * Jobs 23 and 22: "test again" on the Speed tab runs the gateway checks, the agent's broadband
     * test and the Wi-Fi test, then the tab shows what was measured and saved.
     */
    @Test
    public void speedTestRunsBothTestsAndTheResultsScreenShowsThem() throws Exception {
        start().findViewById(R.id.speed).performClick();
        runUntil("the Speed tab", 20000, () -> content() instanceof SpeedTestFragment2);
        content().getView().findViewById(R.id.testAgain).performClick();
        runUntil("the test screen", 20000, () -> content() instanceof SpeedTestFragment);
        runUntil("the results", 90000, () -> content() instanceof SpeedTestFragment2 && content().getView() != null);

        SpeedTestServiceClient client = SpeedTestServiceClient.getInstance(context);
        float broadband = client.getSmartifiResult().speed;
        float wifi = client.getWifiResult().speed;
        assertTrue("broadband " + broadband, broadband > 0);
        // the counter grows at 10 Mbps
        assertTrue("wifi " + wifi, wifi > 5 && wifi < 15);
        SpeedTestStatus saved = SpeedTestStatus.getInstance();
        assertEquals(0.96f, saved.downstreamRate, 0.0001);
        assertEquals(0.05f, saved.upstreamRate, 0.0001);
        assertTrue(saved.channelInfo, saved.channelInfo.endsWith(" 6"));

        assertEquals(String.valueOf((int) (broadband + 0.5f)), text(R.id.modemSpeedText));
        assertEquals(String.valueOf((int) (wifi + 0.5f)), text(R.id.wifiSpeedText));
        assertEquals("Good (-48 dBm)", text(R.id.signalStrength));
        assertEquals(saved.channelInfo, text(R.id.wifiChannel));
        assertEquals("Up to 0.96 Mbps", text(R.id.maxSpeedText));
        assertTrue(text(R.id.lastCheck), text(R.id.lastCheck).startsWith("Last checked"));
        assertEquals(View.GONE, content().getView().findViewById(R.id.modemTroubleshoot).getVisibility());
    }

    /** Job 24: the 17 rooms, repeated Wi-Fi tests on the chart, a reading recorded into the chosen room. */
    @Test
    public void readingsAreRecordedIntoTheChosenRoom() throws Exception {
        start().findViewById(R.id.overviewMore).performClick();
        waitFor("More", () -> content() instanceof MoreFragment);
        content().getView().findViewById(R.id.rooms).performClick();
        waitFor("sweet spots", () -> content() instanceof SweetSpotsFragment);
        View screen = content().getView();
        assertEquals(17, RoomDao.getInstance().queryAll(context).size());
        TextView measurement = screen.findViewById(R.id.measurement);

        screen.findViewById(R.id.startButton).performClick();
        runUntil("readings shown", 60000, () -> !"0.0".equals(measurement.getText().toString()));
        float first = Float.parseFloat(measurement.getText().toString());
        assertTrue("speed " + first, first > 5 && first < 15);
        ListView roomList = screen.findViewById(R.id.roomlist);
        roomList.performItemClick(null, 10, 10);
        assertEquals("Kitchen", ((TextView) screen.findViewById(R.id.selecttext)).getText().toString());

        screen.findViewById(R.id.resetButton).performClick();
        ListView records = screen.findViewById(R.id.recordlist);
        assertEquals(1, records.getAdapter().getCount());
        SpeedRecord record = (SpeedRecord) records.getAdapter().getItem(0);
        assertEquals("Kitchen", record.roomName);
        String kitchen = null;
        for (RoomRecord room : RoomDao.getInstance().queryAll(context)) {
            if ("Kitchen".equals(room.name)) {
                kitchen = room.now;
            }
        }
        assertEquals(String.valueOf(record.speed), kitchen);

        screen.findViewById(R.id.startButton).performClick();
        assertEquals(main.getString(R.string.start), ((TextView) screen.findViewById(R.id.startButton)).getText().toString());
    }
}
