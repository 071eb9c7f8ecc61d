package app.devices;

import static org.junit.Assert.assertEquals;

import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusReq;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusRsp;
import com.tallaren.gateway.R;

import api.gateway.GatewayManager;
import app.db.HealthCheckRecord;
import app.dialog.ChooseWifiDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class HealthScreensTest extends GatewayScreenTest {

    @Override
    protected IntentFilter actions() {
        IntentFilter filter = new IntentFilter("com.tallaren.gateway-action_receive_congrat_success");
        filter.addAction("com.tallaren.gateway-action_receive_signal_fail");
        return filter;
    }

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

    /**
     * Restarting the modem reaches the gateway; once it answers without the issue (the phone's signal
     * is good in the stand-in), the flow ends in success.
     */
    @Test
    public void rebootModemEndsInSuccessWhenTheIssueIsGone() {
        HealthCheckRecord record = new HealthCheckRecord("502", "5", "1", "Home", 0, "1", "Phone", "");
        RebootModemFragment screen = show(RebootModemFragment.newInstance(record, "ON"));
        screen.getView().findViewById(R.id.reboot).performClick();
        waitFor("modem restarted", () -> state().has("reboots") && state().get("reboots").getAsInt() == 1);

        // The screen polls the gateway every 10 s of the app's clock; it runs here 100 ms a step.
        waitFor("next step sent", () -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return !sent.isEmpty();
        });
        assertEquals("com.tallaren.gateway-action_receive_congrat_success", sent.get(0).getAction());
        assertEquals(record.resultId, ((HealthCheckRecord) sent.get(0).getSerializableExtra("health_check_store")).resultId);
    }
}
