package app.devices;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.tallaren.gateway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PortScreensTest extends GatewayScreenTest {

    /** The port forwarding list shows the gateway's rules and its switch turns forwarding off. */
    @Test
    public void forwardingSwitchReachesTheGateway() {
        PortForwardFragment2 screen = show(new PortForwardFragment2());
        ListView list = screen.getView().findViewById(R.id.portlist);
        waitFor("rules listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        screen.getView().findViewById(R.id.portstatus).performClick();
        waitFor("forwarding off", () -> "OFF".equals(state().getAsJsonObject("portForward").get("enable").getAsString()));
        assertEquals(1, state().getAsJsonObject("portForward").getAsJsonArray("Rules_List").size());
    }
}
