/*
 * Runs the Wi-Fi tab and the screens it opens (network details, guest network, advanced settings,
 * channel and security choices) inside the launched app, and checks each change both in the
 * gateway state and on screen afterwards. Tests reach the tab through startOnWifiTab and use
 * openDetails or openAdvanced to go deeper. Changes are confirmed through HostSelectDialog via
 * hostSelect(), then read back from standIn.state(), or from a separate GatewayStandIn built from
 * a modified seed() when a test needs different starting data. Tests with their own gateway serve
 * and connect to it before starting the app and stop it in finally.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import android.app.Fragment;
import android.view.View;
import android.widget.EditText;

import app.devices.GuestWifiDetailFragment;
import app.devices.NetworkInfoFragment;
import app.devices.WifiAdvanceFragment;
import app.devices.WifiChannelFragment;
import app.devices.WifiDetailFragment;
import app.dialog.HostSelectDialog;
import app.dialog.PauseDialog;
import app.dialog.WifiBandDialog;

import com.google.gson.JsonObject;
import com.sylelin.entities.gateway.AllowChannel;
import gateway.GatewayStandIn;
import com.tallaren.gateway.R;
import com.tallaren.gateway.start.AppLaunch;
import com.tallaren.gateway.ui.activities.MainActivity;


import android.widget.ImageView;
import android.widget.ListView;

import app.dialog.ActionDialog;
import app.dialog.EncryptionSaveDialog;
import app.dialog.WifiIssueDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Shadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** The Wi-Fi tab and its screens, from the app's start against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest extends AppLaunch {

    /**
     * The overview must have content before the Wi-Fi tab button is clicked; the tab then shows
     * NetworkInfoFragment.
     */
    private MainActivity startOnWifiTab() {
        signInEarlier("ON");
        main = launch(MainActivity.class);
        waitFor("the overview", () -> content() != null);
        main.findViewById(R.id.wifi).performClick();
        waitFor("My Wi-Fi", () -> content() instanceof NetworkInfoFragment);
        return main;
    }

    private JsonObject ssid(String id) {
        // Looks up one network in the gateway state's "ssids" map by id; the main network is "1".
        return standIn.state().getAsJsonObject("ssids").getAsJsonObject(id);
    }

    /** A finger's tap on the view where it shows in the window. */
    private void tapOn(View view) {
        // Before layout the width is 0 and the window position means nothing, so the tap waits for
        // it.
        waitFor("the view laid out", () -> view.getWidth() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Aims at the centre: a view at (100, 200) that is 80 by 40 is touched at x = 140, y =
        // 220.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        View window = main.getWindow().getDecorView();
        // Dispatching through the decor view sends the touch down the window's view tree, as a
        // finger would, instead of calling the view's click listener directly.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private HostSelectDialog hostSelect() {
        // Confirmations use HostSelectDialog, so each save waits until that dialog is the one
        // shown.
        waitFor("HostSelectDialog", () -> shownDialog(main) instanceof HostSelectDialog);
        return (HostSelectDialog) shownDialog(main);
    }

    /** Both bands merged under band steering, and the guest network, from the gateway. */
    @Test
    public void myWifiShowsTheNetworksAndOpensTheirDetails() {
        startOnWifiTab();
        // Names come from the gateway asynchronously, so both are waited for before anything is
        // read.
        waitFor("the names", () -> "Home".equals(text(R.id.ssid24GNameText)) && "Home-Guest".equals(text(R.id.guestSsidNameText)));
        // band steering on: one network for both bands, once its state is in
        waitFor("the merged bands", () -> main.getString(R.string.network_both_ssid).equals(text(R.id.ssid24GText)));
        assertEquals("secret-2g", text(R.id.password24GText));
        assertEquals("guest-pass", text(R.id.guestPasswordText));
        // Under band steering the separate 5 GHz row is hidden but keeps its space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, content().getView().findViewById(R.id.ssid5GLay).getVisibility());
        // the network's row: name, password, bands; the guest network under its heading
        List<String> shown = visibleTexts(main);
        // Finding the heading and then comparing the next seven texts checks their order, not just
        // their presence.
        int row = shown.indexOf("My Wi-Fi network");
        assertEquals(Arrays.asList("My Wi-Fi network", "Home", "secret-2g", "2.4 GHz and 5 GHz", "Guest network", "Home-Guest", "guest-pass"),
                shown.subList(row, row + 7));

        content().getView().findViewById(R.id.guestLay).performClick();
        waitFor("guest details", () -> content() instanceof GuestWifiDetailFragment);
    }

    /** Shared as it is; a new name and strong password, confirmed for the devices, reach the radio and come back. */
    @Test
    public void wifiDetailsSavesNameAndPassword() {
        startOnWifiTab();
        openDetails();
        Fragment detail = content();
        // The share menu starts a chooser; its inner intent carries the text checked for the name
        // and password.
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.share));
        android.content.Intent shared = shadowOf(main).getNextStartedActivity().getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        String sharedText = shared.getStringExtra(android.content.Intent.EXTRA_TEXT);
        assertTrue(sharedText, sharedText.contains("Home") && sharedText.contains("secret-2g"));

        ((EditText) detail.getView().findViewById(R.id.ssidNameText)).setText("Attic");
        ((EditText) detail.getView().findViewById(R.id.passwordText)).setText("Str0ng!Pass");
        detail.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // The save menu opens HostSelectDialog, and only its save button sends the change.
        hostSelect().getView().findViewById(R.id.save).performClick();

        waitFor("the radio saved", () -> "Attic".equals(ssid("1").get("ssidName").getAsString()));
        // The gateway's state holds the passphrase with '!' stored as %21, while the screen below
        // shows it as typed.
        assertEquals("Str0ng%21Pass", ssid("1").get("passPhrase").getAsString());
        waitFor("My Wi-Fi again", () -> content() instanceof NetworkInfoFragment);
        waitFor("the new name shown", () -> "Attic".equals(text(R.id.ssid24GNameText)));
        assertEquals("Str0ng!Pass", text(R.id.password24GText));
    }

    private void openDetails() {
        waitFor("the names", () -> "Home".equals(text(R.id.ssid24GNameText)));
        content().getView().findViewById(R.id.ssid24GLay).performClick();
        waitFor("details", () -> content() instanceof WifiDetailFragment);
        // A count of "1" means the details screen has finished loading its connected devices.
        waitFor("devices counted", () -> "1".equals(text(R.id.deviceNumberText)));
    }

    /** Guest names for both bands, password and on, saved to the gateway and shown back. */
    @Test
    public void guestWifiSavesNamesPasswordAndSwitch() throws Exception {
        JsonObject seed = seed();
        // A copy of the second seeded host, given its own id and MAC and attached to the guest
        // network, so the guest details count exactly one device.
        JsonObject visitor = seed.getAsJsonArray("hosts").get(1).getAsJsonObject().deepCopy();
        visitor.addProperty("hostID", "9");
        visitor.addProperty("macAddr", "02:00:00:00:10:09");
        visitor.addProperty("ssidId", "guest");
        seed.getAsJsonArray("hosts").add(visitor);
        GatewayStandIn gateway = new GatewayStandIn(seed);
        try {
            // This test serves its own gateway from the modified seed and connects to it before
            // starting the app.
            connectWifi(serve(gateway));
            startOnWifiTab();
            waitFor("the guest name", () -> "Home-Guest".equals(text(R.id.guestSsidNameText)));
            content().getView().findViewById(R.id.guestLay).performClick();
            waitFor("guest details", () -> content() instanceof GuestWifiDetailFragment);
            Fragment guest = content();
            waitFor("the guest device counted", () -> "1".equals(text(R.id.deviceNumberText)));

            ((EditText) guest.getView().findViewById(R.id.ssidNameText)).setText("Porch");
            ((EditText) guest.getView().findViewById(R.id.ssidName5GText)).setText("Porch-5G");
            ((EditText) guest.getView().findViewById(R.id.passwordText)).setText("Gu3st!Pass");
            // Tapping the switch leads to the guest network being saved with enable "ON", checked
            // below.
            guest.getView().findViewById(R.id.wifiEnableImg).performClick();
            guest.onOptionsItemSelected(new RoboMenuItem(R.id.save));
            hostSelect().getView().findViewById(R.id.save).performClick();

            JsonObject[] saved = new JsonObject[1];
            // The one-element array lets the lambda keep the section it read, so the later asserts
            // use the same state that passed the wait.
            waitFor("the guest network saved", () -> "ON".equals((saved[0] = gateway.state().getAsJsonObject("guest")).get("enable").getAsString()));
            assertEquals("Porch", saved[0].get("ssidName").getAsString());
            assertEquals("Porch-5G", saved[0].get("ssidName5G").getAsString());
            assertEquals("Gu3st%21Pass", saved[0].get("pswd").getAsString());
            waitFor("My Wi-Fi again", () -> content() instanceof NetworkInfoFragment);
            waitFor("the new guest name shown", () -> "Porch".equals(text(R.id.guestSsidNameText)));
            assertEquals("Gu3st!Pass", text(R.id.guestPasswordText));
        } finally {
            gateway.stop();
        }
    }

    /** Band steering off, airtime fairness on, a fixed 2.4 GHz channel, then an open network, each reaching the gateway. */
    @Test
    public void wifiAdvancedChangesBandSteeringAirtimeAndChannel() {
        openAdvanced();
        // band steering on: both bands' channels, each labelled in its row
        waitFor("the 5 GHz channel", () -> main.getString(R.string.auto2, "36").equals(text(R.id.channel5GText)));
        List<String> shown = visibleTexts(main);
        int row = shown.indexOf("2.4 GHz channel");
        assertEquals(Arrays.asList("2.4 GHz channel", "6", "5 GHz channel", "Auto (36)"), shown.subList(row, row + 4));
        // A real touch is used on the 5 GHz channel text to open the channel list for that band.
        tapOn(content().getView().findViewById(R.id.channel5GText));
        waitFor("channels", () -> content() instanceof WifiChannelFragment);
        ListView channels = content().getView().findViewById(R.id.commonlist);
        waitFor("the 5 GHz channels", () -> channels.getAdapter() != null && channels.getAdapter().getCount() > 2);
        List<String> offered = new java.util.ArrayList<>();
        for (int i = 0; i < channels.getAdapter().getCount(); i++) {
            Object item = channels.getAdapter().getItem(i);
            // Adapter items may be AllowChannel objects or plain values, so each is reduced to its
            // channel id text.
            offered.add(String.valueOf(item instanceof AllowChannel ? ((AllowChannel) item).id : item));
        }
        // The list offers 5 GHz channels: 149 is present and the 2.4 GHz channel 6 is not.
        assertTrue(offered.toString(), offered.contains("149") && !offered.contains("6"));
        main.onBackPressed();
        waitFor("advanced again", () -> content() instanceof WifiAdvanceFragment && content().getView() != null
                && "6".equals(text(R.id.channelText)));

        content().getView().findViewById(R.id.bandSteeringImg).performClick();
        waitFor("WifiBandDialog", () -> shownDialog(main) instanceof WifiBandDialog);
        shownDialog(main).getView().findViewById(R.id.sure).performClick();
        waitFor("band steering off", () -> "OFF".equals(standIn.state().getAsJsonObject("bandSteering").get("status").getAsString()));
        // Waits until any ActionDialog shown while the change is applied has gone before the next
        // switch is tapped.
        waitFor("Wi-Fi back", () -> !(shownDialog(main) instanceof app.dialog.ActionDialog));

        content().getView().findViewById(R.id.airtimeFairnessImg).performClick();
        hostSelect().getView().findViewById(R.id.save).performClick();
        waitFor("airtime fairness on", () -> "ON".equals(standIn.state().getAsJsonArray("confATFs").get(0).getAsJsonObject().get("enable").getAsString()));
        waitFor("Wi-Fi back", () -> !(shownDialog(main) instanceof app.dialog.ActionDialog));

        content().getView().findViewById(R.id.channelLay).performClick();
        waitFor("channels", () -> content() instanceof WifiChannelFragment);
        ListView list = content().getView().findViewById(R.id.commonlist);
        waitFor("the channel list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        int eleven = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Scans the whole list and keeps the last index whose id is "11", so the click follows
            // the list's contents rather than a fixed position.
            if ("11".equals(item instanceof AllowChannel ? ((AllowChannel) item).id : item)) {
                eleven = i;
            }
        }
        // The ListView itself is passed as the clicked view; the item click needs only the
        // position and id.
        list.performItemClick(list, eleven, eleven);
        content().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        hostSelect().getView().findViewById(R.id.save).performClick();
        waitFor("channel 11", () -> "11".equals(standIn.state().getAsJsonObject("radios").getAsJsonObject("1").get("wlsChannel").getAsString()));
        waitFor("advanced again", () -> content() instanceof WifiAdvanceFragment);
        waitFor("the new channel shown", () -> "11".equals(text(R.id.channelText)));

        content().getView().findViewById(R.id.securityLay).performClick();
        waitFor("security mode", () -> content() instanceof app.devices.WifiEncryptionFragment);
        content().getView().findViewById(R.id.securityNone).performClick();
        content().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        hostSelect().getView().findViewById(R.id.save).performClick();
        // Choosing no security stores SecuMode "0" for the network, and the advanced screen then
        // shows it as unencrypted.
        waitFor("the network opened", () -> "0".equals(ssid("1").get("SecuMode").getAsString()));
        waitFor("advanced again", () -> content() instanceof WifiAdvanceFragment);
        waitFor("open shown", () -> main.getString(R.string.unencrypted).equals(text(R.id.securityText)));
    }


    private static boolean good(View dialog, int icon) {
        // A check counts as passed when its icon was created from the encypgood drawable.
        return Shadows.shadowOf(((ImageView) dialog.findViewById(icon)).getDrawable()).getCreatedFromResId() == R.drawable.encypgood;
    }

    /** Each of EncryptionSaveDialog's checks refuses its own password; "don't save" puts the gateway's values back. */
    @Test
    public void passwordRefusedForEachCheck() {
        startOnWifiTab();
        openDetails();
        Fragment detail = content();
        EditText password = detail.getView().findViewById(R.id.passwordText);
        // Each password is meant to fail exactly one check: index 0 fails check a, 1 fails b, 2
        // fails c, and the other two icons must show passed.
        String[] refused = {"Sh0rt!", "N\u00e4hma1!Abc", "weakpassword1"};
        for (int check = 0; check < refused.length; check++) {
            password.setText(refused[check]);
            detail.onOptionsItemSelected(new RoboMenuItem(R.id.save));
            waitFor("EncryptionSaveDialog", () -> shownDialog(main) instanceof EncryptionSaveDialog);
            View dialog = shownDialog(main).getView();
            assertEquals(refused[check], check != 0, good(dialog, R.id.encyptionimagea));
            assertEquals(refused[check], check != 1, good(dialog, R.id.encyptionimageb));
            assertEquals(refused[check], check != 2, good(dialog, R.id.encyptionimagec));
            // "Don't save" restores the gateway's password in the field, so each round starts
            // again from "secret-2g".
            dialog.findViewById(R.id.notsave).performClick();
            waitFor("the dialog closed", () -> shownDialog(main) == null);
            assertEquals("secret-2g", password.getText().toString());
        }
        // No refused password reached the gateway.
        assertEquals("secret-2g", ssid("1").get("passPhrase").getAsString());
    }

    /** An open network's empty password is no change of password: a new name is saved without the checks. */
    @Test
    public void openNetworkKeepsItsEmptyPassword() throws Exception {
        JsonObject seed = seed();
        // The seed makes network 1 open and turns band steering off before this test's gateway is
        // built from it.
        seed.getAsJsonObject("ssids").getAsJsonObject("1").addProperty("SecuMode", "0");
        seed.getAsJsonObject("bandSteering").addProperty("status", "OFF");
        GatewayStandIn gateway = new GatewayStandIn(seed);
        try {
            connectWifi(serve(gateway));
            startOnWifiTab();
            waitFor("the open network", () -> main.getString(R.string.unencrypted).equals(text(R.id.password24GText)));
            openDetails();
            Fragment detail = content();
            // An open network shows an empty password field even though the gateway still holds a
            // passphrase.
            assertEquals("", ((EditText) detail.getView().findViewById(R.id.passwordText)).getText().toString());
            ((EditText) detail.getView().findViewById(R.id.ssidNameText)).setText("Cafe");
            detail.onOptionsItemSelected(new RoboMenuItem(R.id.save));
            hostSelect().getView().findViewById(R.id.save).performClick();
            waitFor("the name saved", () -> "Cafe".equals(gateway.state().getAsJsonObject("ssids").getAsJsonObject("1").get("ssidName").getAsString()));
            JsonObject saved = gateway.state().getAsJsonObject("ssids").getAsJsonObject("1");
            // Only the name changes: the security mode stays "0" and the stored passphrase is left
            // as it was.
            assertEquals("0", saved.get("SecuMode").getAsString());
            assertEquals("secret-2g", saved.get("passPhrase").getAsString());
        } finally {
            gateway.stop();
        }
    }

    private WifiAdvanceFragment openAdvanced() {
        startOnWifiTab();
        openDetails();
        content().getView().findViewById(R.id.advancedLay).performClick();
        // Opening advanced settings first asks in a PauseDialog, which has to be confirmed.
        waitFor("the advanced question", () -> shownDialog(main) instanceof PauseDialog);
        shownDialog(main).getView().findViewById(R.id.sure).performClick();
        waitFor("advanced", () -> content() instanceof WifiAdvanceFragment);
        // Waiting for channel "6" means the advanced screen has loaded the radio's settings.
        waitFor("the channel", () -> "6".equals(text(R.id.channelText)));
        return (WifiAdvanceFragment) content();
    }

    /** Auto (the list's first row) on a radio with a fixed channel sends channel "0" and comes back as auto. */
    @Test
    public void autoChannelChosenForAFixedRadio() {
        openAdvanced();
        content().getView().findViewById(R.id.channelLay).performClick();
        waitFor("channels", () -> content() instanceof WifiChannelFragment);
        ListView list = content().getView().findViewById(R.id.commonlist);
        waitFor("the channel list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Row 0 is the automatic option.
        list.performItemClick(list, 0, 0);
        content().onOptionsItemSelected(new RoboMenuItem(R.id.save));
        hostSelect().getView().findViewById(R.id.save).performClick();
        waitFor("auto channel", () -> "ON".equals(standIn.state().getAsJsonObject("radios").getAsJsonObject("1").get("autoChannel").getAsString()));
        // A missing "reloads" entry counts as 0, so choosing auto must not trigger a reload.
        assertEquals(0, standIn.state().has("reloads") ? standIn.state().get("reloads").getAsInt() : 0);
        waitFor("advanced again", () -> content() instanceof WifiAdvanceFragment);
        // The screen then shows auto together with the channel currently in use, 6.
        waitFor("auto shown", () -> main.getString(R.string.auto2, "6").equals(text(R.id.channelText)));
    }

    /** A change after which the gateway does not answer again: after 30 s the app says the Wi-Fi is not back. */
    @Test
    public void wifiNotBackAfterAChangeIsShown() throws Exception {
        GatewayStandIn gateway = new GatewayStandIn(seed());
        try {
            connectWifi(serve(gateway));
            openAdvanced();
            // The gateway is stopped after the advanced screen has loaded, so the band-steering
            // change gets no answer.
            gateway.stop();
            content().getView().findViewById(R.id.bandSteeringImg).performClick();
            waitFor("WifiBandDialog", () -> shownDialog(main) instanceof WifiBandDialog);
            shownDialog(main).getView().findViewById(R.id.sure).performClick();
            waitFor("the restart notice", () -> main.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ActionDialog));
            // Advances the main looper's clock by 31 seconds, just past the 30-second wait,
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            waitFor("the Wi-Fi issue", () -> main.getFragmentManager().getFragments().stream().anyMatch(f -> f instanceof WifiIssueDialog));
        } finally {
            // Stopping in finally shuts the gateway down even when a wait or assertion fails
            // earlier.
            gateway.stop();
        }
    }
}
