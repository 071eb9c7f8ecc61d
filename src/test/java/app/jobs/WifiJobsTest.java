package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.devices.GuestWifiDetailFragment;
import app.devices.NetworkInfoFragment;
import app.devices.WifiDetailFragment;
import app.dialog.HostSelectDialog;

import com.google.gson.JsonObject;
import com.tallaren.gateway.R;
import com.tallaren.gateway.start.AppLaunch;
import com.tallaren.gateway.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Jobs 9-12: the Wi-Fi tab and its screens, from the app's start against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest extends AppLaunch {

    private MainActivity main;

    private MainActivity startOnWifiTab() {
        signInEarlier("ON");
        main = launch(MainActivity.class);
        waitFor("the overview", () -> content() != null);
        main.findViewById(R.id.wifi).performClick();
        waitFor("My Wi-Fi", () -> content() instanceof NetworkInfoFragment);
        return main;
    }

    private Fragment content() {
        return main.getFragmentManager().findFragmentById(R.id.fragment_Content);
    }

    private String text(int id) {
        return ((TextView) content().getView().findViewById(id)).getText().toString();
    }

    private JsonObject ssid(String id) {
        return standIn.state().getAsJsonObject("ssids").getAsJsonObject(id);
    }

    private HostSelectDialog hostSelect() {
        waitFor("HostSelectDialog", () -> shownDialog(main) instanceof HostSelectDialog);
        return (HostSelectDialog) shownDialog(main);
    }

    /** Job 9: both bands merged under band steering, and the guest network, from the gateway. */
    @Test
    public void myWifiShowsTheNetworksAndOpensTheirDetails() {
        startOnWifiTab();
        waitFor("the names", () -> "Home".equals(text(R.id.ssid24GNameText)) && "Home-Guest".equals(text(R.id.guestSsidNameText)));
        assertEquals("secret-2g", text(R.id.password24GText));
        assertEquals("guest-pass", text(R.id.guestPasswordText));
        assertEquals(main.getString(R.string.network_both_ssid), text(R.id.ssid24GText));
        assertEquals(View.INVISIBLE, content().getView().findViewById(R.id.ssid5GLay).getVisibility());

        content().getView().findViewById(R.id.guestLay).performClick();
        waitFor("guest details", () -> content() instanceof GuestWifiDetailFragment);
    }

    /** Job 10: a new name and strong password, confirmed for the devices, reach the radio and come back. */
    @Test
    public void wifiDetailsSavesNameAndPassword() {
        startOnWifiTab();
        waitFor("the names", () -> "Home".equals(text(R.id.ssid24GNameText)));
        content().getView().findViewById(R.id.ssid24GLay).performClick();
        waitFor("details", () -> content() instanceof WifiDetailFragment);
        Fragment detail = content();
        waitFor("devices counted", () -> !"".equals(text(R.id.deviceNumberText)) && !"0".equals(text(R.id.deviceNumberText)));

        ((EditText) detail.getView().findViewById(R.id.ssidNameText)).setText("Attic");
        ((EditText) detail.getView().findViewById(R.id.passwordText)).setText("Str0ng!Pass");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        hostSelect().getView().findViewById(R.id.save).performClick();

        waitFor("the radio saved", () -> "Attic".equals(ssid("1").get("ssidName").getAsString()));
        assertEquals("Str0ng%21Pass", ssid("1").get("passPhrase").getAsString());
        waitFor("My Wi-Fi again", () -> content() instanceof NetworkInfoFragment);
        waitFor("the new name shown", () -> "Attic".equals(text(R.id.ssid24GNameText)));
        assertEquals("Str0ng!Pass", text(R.id.password24GText));
    }
}
