package app.devices;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.tallaren.gateway.R;

import api.gateway.GatewayManager;
import app.dialog.BlockDeviceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceScreensTest extends GatewayScreenTest {

    private String fwLevel(String hostId) {
        for (JsonElement host : state().getAsJsonArray("hosts")) {
            if (hostId.equals(host.getAsJsonObject().get("hostID").getAsString())) {
                return host.getAsJsonObject().get("fwLevel").getAsString();
            }
        }
        return null;
    }

    /** A blocked device is listed and unblocked from the blocked-devices screen. */
    @Test
    public void blockedDeviceIsUnblocked() {
        UpdateHostReq block = new UpdateHostReq();
        block.method = "PATCH";
        block.fwLevel = "0";
        boolean[] done = new boolean[1];
        GatewayManager.getInstance().updateHost(context, block, (code, rsp) -> done[0] = true, "2");
        waitFor("host blocked", () -> done[0] && "0".equals(fwLevel("2")));

        BlockedDevicesFragment screen = show(BlockedDevicesFragment.newInstance());
        ListView list = screen.getView().findViewById(R.id.list);
        waitFor("blocked device listed", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.delete).performClick();
        dialog(BlockDeviceDialog.class).getView().findViewById(R.id.unblock).performClick();

        waitFor("host unblocked", () -> "4".equals(fwLevel("2")));
        waitFor("list emptied", () -> list.getAdapter().getCount() == 0);
    }
}
