package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.tallaren.gateway.R;

import java.util.ArrayList;

import app.dialog.HostSelectDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class WifiScreensTest extends GatewayScreenTest {

    /** Security mode: WPA2 to open, confirmed for the connected devices, reaches the SSID. */
    @Test
    public void encryptionOpensTheNetwork() {
        Bundle args = new Bundle();
        args.putString("secuMode", "2");
        args.putString("band", "2.4G");
        args.putString("id", "1");
        args.putString("passPhrase", "secret-2g");
        args.putSerializable("hostList", new ArrayList<>());
        WifiEncryptionFragment screen = new WifiEncryptionFragment();
        screen.setArguments(args);
        show(screen);

        screen.getView().findViewById(R.id.securityNone).performClick();
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        dialog(HostSelectDialog.class).getView().findViewById(R.id.save).performClick();

        waitFor("SSID opened", () -> "0".equals(state().getAsJsonObject("ssids").getAsJsonObject("1").get("SecuMode").getAsString()));
        waitFor("screen closed", () -> activity.isFinishing());
        assertEquals("2", state().getAsJsonObject("ssids").getAsJsonObject("2").get("SecuMode").getAsString());
    }
}
