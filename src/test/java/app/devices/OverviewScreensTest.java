package app.devices;

import static org.junit.Assert.assertEquals;

import android.content.IntentFilter;
import android.widget.TextView;

import com.tallaren.gateway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OverviewScreensTest extends GatewayScreenTest {

    @Override
    protected IntentFilter actions() {
        IntentFilter filter = new IntentFilter("com.tallaren.gateway-ACTION_RECEIVE_MORE_Main");
        filter.addAction("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main");
        return filter;
    }

    /** The home tab shows the gateway's model from the gateway and leads to More and the tabs. */
    @Test
    public void overviewShowsTheGatewayAndOpensMore() {
        OverviewFragment screen = show(new OverviewFragment());
        TextView model = screen.getView().findViewById(R.id.modelName);
        waitFor("model shown", () -> "Gateway 1".equals(model.getText().toString()));
        assertEquals(context.getString(R.string.overview_online),
                ((TextView) screen.getView().findViewById(R.id.gatewayStatus)).getText().toString());

        screen.getView().findViewById(R.id.overviewMore).performClick();
        screen.getView().findViewById(R.id.overviewDevices).performClick();
        idle();
        assertEquals(2, sent.size());
        assertEquals("com.tallaren.gateway-ACTION_RECEIVE_MORE_Main", sent.get(0).getAction());
        assertEquals("com.tallaren.gateway-ACTION_RECEIVE_DEVICE_Main", sent.get(1).getAction());
    }
}
