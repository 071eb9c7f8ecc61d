package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.tallaren.gateway.R;
import com.tallaren.gateway.start.AppLaunch;
import com.tallaren.gateway.ui.activities.MainActivity;

import api.gateway.GatewayManager;
import app.devices.DeviceListFragment;
import app.devices.OverviewFragment;
import app.dialog.PauseDialog;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 4-8: the device screens, from the app's start against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest extends AppLaunch {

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

    private <T extends Fragment> T shown(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(content()));
        return type.cast(content());
    }

    private <T extends DialogFragment> T dialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(shownDialog(main)));
        return type.cast(shownDialog(main));
    }

    private JsonObject host(String hostId) {
        for (JsonElement host : standIn.state().getAsJsonArray("hosts")) {
            if (hostId.equals(host.getAsJsonObject().get("hostID").getAsString())) {
                return host.getAsJsonObject();
            }
        }
        return null;
    }

    private String fwLevel(String hostId) {
        return host(hostId).get("fwLevel").getAsString();
    }

    private static ListView list(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Job 4: the devices tab splits online from offline, pauses and resumes, deletes, refreshes. */
    @Test
    public void deviceListPausesResumesDeletesAndRefreshes() throws Exception {
        start();
        main.findViewById(R.id.devices).performClick();
        DeviceListFragment screen = shown(DeviceListFragment.class);
        ListView online = list(screen, R.id.onlineListView);
        ListView offline = list(screen, R.id.offlineListView);
        waitFor("two online, one offline", () -> rows(online) == 2 && rows(offline) == 1);
        assertEquals("Printer", text(row(offline, 0), R.id.deviceName));
        // the phone itself (the signed-in host) is pinned first
        assertEquals("Phone", text(row(online, 0), R.id.deviceName));

        row(online, 1).findViewById(R.id.internetStatus).performClick();
        dialog(PauseDialog.class).getView().findViewById(R.id.pause).performClick();
        waitFor("laptop paused at the gateway", () -> "2".equals(fwLevel("2")));
        waitFor("laptop shown paused", () -> !main.getString(R.string.online).equals(text(row(online, 1), R.id.status)));

        row(online, 1).findViewById(R.id.internetStatus).performClick();
        waitFor("laptop resumed at the gateway", () -> "4".equals(fwLevel("2")));
        waitFor("laptop shown online", () -> main.getString(R.string.online).equals(text(row(online, 1), R.id.status)));

        row(offline, 0).findViewById(R.id.internetStatus).performClick();
        waitFor("printer deleted at the gateway", () -> host("3") == null);
        waitFor("printer gone from the list", () -> rows(offline) == 0);
        assertEquals(View.GONE, screen.getView().findViewById(R.id.offline).getVisibility());

        // pull to refresh reads the gateway again
        UpdateHostReq rename = new UpdateHostReq();
        rename.method = "PATCH";
        rename.hostName = "Renamed";
        boolean[] renamed = new boolean[1];
        GatewayManager.getInstance().updateHost(context, rename, (code, rsp) -> renamed[0] = true, "1");
        waitFor("renamed elsewhere", () -> renamed[0]);
        SwipeRefreshLayout swipe = screen.getView().findViewById(R.id.swipeRefresh);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("the fresh name", () -> "Renamed".equals(text(row(online, 0), R.id.deviceName)));
    }
}
