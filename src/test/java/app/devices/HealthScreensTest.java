package app.devices;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusReq;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusRsp;
import com.tallaren.gateway.R;

import api.gateway.GatewayManager;
import app.db.HealthCheckRecord;
import app.dialog.ChooseWifiDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest extends GatewayScreenTest {

    /** Weak Wi-Fi with band steering off: merging under the 5 GHz name turns band steering on. */
    @Test
    public void chooseWifiMergesTheNetworks() {
        UpdateBandSteeringStatusReq off = new UpdateBandSteeringStatusReq();
        off.status = "OFF";
        boolean[] done = new boolean[1];
        GatewayManager.getInstance().updateBandSteeringStatus(context, off, (code, rsp) -> done[0] = true);
        waitFor("band steering off", () -> done[0]);
        assertEquals("OFF", state().getAsJsonObject("bandSteering").get("status").getAsString());

        HealthCheckRecord record = new HealthCheckRecord("502", "5", "1", "Home", 0, "2", "Laptop", "");
        ChooseWifiFragment screen = show(ChooseWifiFragment.newInstance(record, "OFF"));
        TextView ssid5 = screen.getView().findViewById(R.id.ssid2);
        waitFor("5 GHz name shown", () -> "Home-5G".equals(ssid5.getText().toString()));
        assertEquals("Home", ((TextView) screen.getView().findViewById(R.id.ssid1)).getText().toString());

        screen.getView().findViewById(R.id.ssidtwolay).performClick();
        screen.getView().findViewById(R.id.save).performClick();
        dialog(ChooseWifiDialog.class).getView().findViewById(R.id.save).performClick();

        waitFor("band steering on", () -> "ON".equals(state().getAsJsonObject("bandSteering").get("status").getAsString()));
        JsonObject steering = state().getAsJsonObject("bandSteering");
        assertEquals("1", steering.get("preferSSID").getAsString());
    }
}
