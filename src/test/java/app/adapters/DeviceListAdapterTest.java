/*
 * Builds three device rows through HostDisplayHelper and draws them with DeviceListAdapter under
 * Robolectric. It checks the decoded name, the type label, the pause or schedule status, the
 * health alert, the row button's callback and how a recycled view is redrawn.
 */
package app.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylelin.entities.gateway.Firewall;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.TimeFilter;
import com.tallaren.gateway.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import app.devicelist.HostDisplayHelper;
import app.model.DeviceItem;

/** A device row shows the host as the list built it, and its button reports the row. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListAdapterTest {

    /**
     * Every host shares the same id and MAC and differs only in name, firewall level and
     * time-filter switch. The update time is 7200 seconds, two hours, before now, which the paused
     * row must show as "Paused 2 hours ago".
     */
    private static Host host(String name, String fwLevel, String filter) {
        Host host = new Host();
        host.hostID = "h1";
        host.hostName = name;
        host.macAddr = "11:22:33:44:55:66";
        host.status = "Online";
        host.deviceType = "1";
        host.connectType = "2";
        host.groupID = "0";
        host.groupMaster = "NO";
        host.fwLevel = fwLevel;
        host.fwlevel_updatetime = String.valueOf(System.currentTimeMillis() / 1000 - 7200);
        host.firewall = new Firewall();
        host.firewall.timeFilter = new TimeFilter();
        host.firewall.timeFilter.enable = filter;
        return host;
    }

    @Test
    public void rowShowsTheHostAndItsPauseState() {
        Context context = RuntimeEnvironment.getApplication();
        // Names are given URL-encoded; the first row must show them decoded, as "Anna's phone".
        ArrayList<DeviceItem> items = new ArrayList<>(HostDisplayHelper.getInstance().buildHostItems(context,
                java.util.Arrays.asList(host("Anna%27s%20phone", "2", "OFF"), host("Den%20PC", "4", "ON"), host("Old%20tablet", "4", "OFF"))));
        // The third host is made offline only after the list is built, so the adapter sees this
        // when it draws row 2.
        items.get(2).host.status = "Offline";

        DeviceListAdapter adapter = new DeviceListAdapter(context);
        adapter.setBandSteering("OFF");
        adapter.setDevices(items, null);
        // A one-element array lets the lambda record the position; -1 means no click arrived.
        int[] clicked = {-1};
        adapter.setListener(position -> clicked[0] = position);

        FrameLayout parent = new FrameLayout(context);
        View paused = adapter.getView(0, null, parent);
        assertEquals("Anna's phone", ((TextView) paused.findViewById(R.id.deviceName)).getText().toString());
        assertEquals("Smartphone", ((TextView) paused.findViewById(R.id.deviceType)).getText().toString());
        assertEquals("Paused 2 hours ago", ((TextView) paused.findViewById(R.id.status)).getText().toString());

        // Level 4 with the time filter on must read as the bedtime schedule and show the health
        // alert.
        View bedtime = adapter.getView(1, null, parent);
        assertEquals("Bedtime schedule on", ((TextView) bedtime.findViewById(R.id.status)).getText().toString());
        assertEquals(View.VISIBLE, bedtime.findViewById(R.id.healthAlert).getVisibility());

        bedtime.findViewById(R.id.internetStatus).performClick();
        assertEquals(1, clicked[0]);
        // The click must not hide the first row's content.
        assertTrue(paused.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);

        // an offline row's greyed text does not stay when the row is reused for an online host
        View reused = adapter.getView(1, adapter.getView(2, null, parent), parent);
        // Row 2's view is passed back as the convertView for row 1. The status text, and the
        // grey_low colour of both status and type, are checked after this reuse.
        assertEquals("Bedtime schedule on", ((TextView) reused.findViewById(R.id.status)).getText().toString());
        assertEquals(context.getColor(R.color.grey_low), ((TextView) reused.findViewById(R.id.status)).getCurrentTextColor());
        assertEquals(context.getColor(R.color.grey_low), ((TextView) reused.findViewById(R.id.deviceType)).getCurrentTextColor());
    }
}
