package app.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    private static String text(android.app.Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /** Job 23: the gateway checks, then the agent's broadband test and the Wi-Fi test, saved for the results screen. */
    @Test
    public void speedTestRunsBothTestsAndSavesTheResults() throws Exception {
        SpeedTestFragment screen = show(new SpeedTestFragment());

        runUntil("test finished", 90000, () -> activity.isFinishing());
        SpeedTestServiceClient client = SpeedTestServiceClient.getInstance(context);
        assertTrue("broadband " + client.getSmartifiResult(), client.getSmartifiResult().speed > 0);
        assertTrue(client.getWifiResult().speed > 5 && client.getWifiResult().speed < 15);
        assertEquals(String.valueOf((int) (client.getWifiResult().speed + 0.5f)), text(screen, R.id.wifiSpeedText));
        SpeedTestStatus saved = SpeedTestStatus.getInstance();
        assertEquals(960000 / 1000000f, saved.downstreamRate, 0.0001);
        assertTrue(saved.channelInfo, saved.channelInfo.endsWith(" 6"));
    }
}
