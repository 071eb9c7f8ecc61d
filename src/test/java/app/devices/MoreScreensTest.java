package app.devices;

import static org.junit.Assert.assertEquals;

import android.content.IntentFilter;
import android.widget.TextView;

import com.tallaren.gateway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends GatewayScreenTest {

    @Override
    protected IntentFilter actions() {
        IntentFilter filter = new IntentFilter("com.tallaren.gateway-ACTION_RECEIVE_MORE_About");
        filter.addAction("com.tallaren.gateway-action_receive_about_debug_setup");
        return filter;
    }

    /** More opens About, which shows the gateway's versions and leads to the debug setup. */
    @Test
    public void aboutShowsTheGatewayVersions() {
        MoreFragment more = show(MoreFragment.newInstance());
        more.getView().findViewById(R.id.about).performClick();
        idle();
        assertEquals("com.tallaren.gateway-ACTION_RECEIVE_MORE_About", sent.get(0).getAction());

        AboutFragment about = show(AboutFragment.newInstance());
        TextView firmware = about.getView().findViewById(R.id.firmwareVersion);
        waitFor("firmware shown", () -> "1.0.3".equals(firmware.getText().toString()));
        assertEquals("2.0", ((TextView) about.getView().findViewById(R.id.hardwareVersion)).getText().toString());

        about.getView().findViewById(R.id.debugSetup).performClick();
        idle();
        assertEquals("com.tallaren.gateway-action_receive_about_debug_setup", sent.get(1).getAction());
    }
}
