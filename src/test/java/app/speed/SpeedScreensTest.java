package app.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.speedtest.smartifi.SpeedTestServiceClient;

import app.devices.SpeedTestFragment;
import app.devices.SpeedTestFragment2;
import speedtest.SpeedTestStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeedScreensTest extends SpeedScreenTest {
    private static final String TESTING = "com.tallaren.gateway-ACTION_RECEIVE_SPEED_Testing";

    @Override
    protected IntentFilter actions() {
        return new IntentFilter(TESTING);
    }

    private static String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /**
     * Jobs 23 and 22: the gateway checks, the agent's broadband test and the Wi-Fi test, then the
     * results screen shows what was measured and saved.
     */
    @Test
    public void speedTestRunsBothTestsAndTheResultsScreenShowsThem() throws Exception {
        SpeedTestFragment testing = show(new SpeedTestFragment());
        runUntil("test finished", 90000, () -> activity.isFinishing());
        SpeedTestServiceClient client = SpeedTestServiceClient.getInstance(context);
        float broadband = client.getSmartifiResult().speed;
        float wifi = client.getWifiResult().speed;
        assertTrue("broadband " + broadband, broadband > 0);
        // the counter grows at 10 Mbps
        assertTrue("wifi " + wifi, wifi > 5 && wifi < 15);
        assertEquals(String.valueOf((int) (wifi + 0.5f)), text(testing, R.id.wifiSpeedText));
        SpeedTestStatus saved = SpeedTestStatus.getInstance();
        assertEquals(0.96f, saved.downstreamRate, 0.0001);
        assertEquals(0.05f, saved.upstreamRate, 0.0001);
        assertTrue(saved.channelInfo, saved.channelInfo.endsWith(" 6"));

        SpeedTestFragment2 results = show(new SpeedTestFragment2());
        assertEquals(String.valueOf((int) (broadband + 0.5f)), text(results, R.id.modemSpeedText));
        assertEquals(String.valueOf((int) (wifi + 0.5f)), text(results, R.id.wifiSpeedText));
        assertEquals("Good (-48 dBm)", text(results, R.id.signalStrength));
        assertEquals(saved.channelInfo, text(results, R.id.wifiChannel));
        assertEquals("Up to 0.96 Mbps", text(results, R.id.maxSpeedText));
        assertEquals(View.VISIBLE, results.getView().findViewById(R.id.maxSpeedText).getVisibility());
        assertTrue(text(results, R.id.lastCheck), text(results, R.id.lastCheck).startsWith("Last checked"));
        assertEquals(View.GONE, results.getView().findViewById(R.id.modemTroubleshoot).getVisibility());

        results.getView().findViewById(R.id.testAgain).performClick();
        idle();
        assertEquals(TESTING, sent.get(0).getAction());
    }
}
