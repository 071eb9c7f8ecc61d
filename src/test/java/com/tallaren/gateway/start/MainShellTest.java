package com.tallaren.gateway.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import app.dialog.ActionDialog;
import app.intents.HealthHelpActivityIntent;

import app.devices.DeviceListFragment;
import app.devices.HealthMainFragment;
import app.devices.LogDebugFragment;
import app.devices.MoreFragment;
import app.devices.NetworkInfoFragment;
import app.devices.OverviewFragment;
import app.devices.SpeedTestFragment2;

import com.tallaren.gateway.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.LoginActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The main shell's tabs and back stack, from a start with a stored session. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest extends AppLaunch {

    @Test
    public void tabsOpenTheirScreensAndBackReturnsToOverview() {
        signInEarlier("ON");
        MainActivity main = launch(MainActivity.class);
        shows(main, OverviewFragment.class, R.id.overview);

        // tabs and screens are parallel arrays: the tab at index i must open the screen at index
        // i, so the two must change together.
        int[] tabs = {R.id.devices, R.id.wifi, R.id.speed, R.id.troubleshoot};
        Class<?>[] screens = {DeviceListFragment.class, NetworkInfoFragment.class, SpeedTestFragment2.class,
                HealthMainFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shows(main, screens[i], tabs[i]);
            // Back must return to the overview before the next tab is clicked, so each tab is
            // tried from the same starting screen.
            main.onBackPressed();
            shows(main, OverviewFragment.class, R.id.overview);
        }

        // More has no tab: the overview's link broadcasts its action to the shell
        main.findViewById(R.id.overviewMore).performClick();
        // Only the content fragment is waited for here, since shows would also assert a tab's
        // selected state.
        waitFor("More", () -> content(main) instanceof MoreFragment);
        main.onBackPressed();
        shows(main, OverviewFragment.class, R.id.overview);

        // back at the overview asks to press again before the app exits
        main.onBackPressed();
        // The toast is matched against the string resource, and the activity must still be running
        // after this first press.
        assertEquals(main.getString(R.string.main_back), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void backFromTheDebugLogOpenedOnItsOwnLeavesTheMainScreen() {
        signInEarlier("ON");
        // This is built directly with the health-help intent rather than through launch, so it is
        // not in the started list that is destroyed after each test.
        ActivityController<MainActivity> opened =
                Robolectric.buildActivity(MainActivity.class, new HealthHelpActivityIntent(context)).setup();
        MainActivity main = opened.get();
        waitFor("the debug log", () -> content(main) instanceof LogDebugFragment);
        main.onBackPressed();
        // Back here finishes the activity instead of going to the overview.
        assertTrue(main.isFinishing());
        // The test destroys this activity itself, because destroyActivities only covers
        // controllers that launch and follow added.
        opened.pause().stop().destroy();
    }

    @Test
    public void sessionEndedAtTheGatewayStartsOverWhenTheAppComesBack() {
        signInEarlier("ON");
        MainActivity main = launch(MainActivity.class);
        shows(main, OverviewFragment.class, R.id.overview);

        // The reset stands for the gateway ending the session while the app is in the background.
        standIn.reset();
        // Stopping and then restarting, starting and resuming imitates the user leaving the app
        // and coming back to it.
        controller.pause().stop();
        controller.restart().start().resume();
        // follow starts each activity the app asks for until InitActivity is on top, and the main
        // screen must be finishing by then.
        follow(InitActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void anotherUsersSignInAsksToSignInAgain() throws Exception {
        signInEarlier("ON");
        MainActivity main = launch(MainActivity.class);
        shows(main, OverviewFragment.class, R.id.overview);

        // a second phone registers and signs in at the gateway
        String token = call("/App/Register", null, "{}").get("token").getAsString();
        call("/Users/Login", token, "{\"name\":\"cusadmin\",\"pswd\":\"4711\",\"ip\":\"127.0.0.2\"}");

        controller.pause().stop();
        controller.restart().start().resume();
        waitFor("the re-login dialog", () -> shownDialog(main) instanceof ActionDialog);
        // Pressing the dialog's OK is what leads to LoginActivity.
        shownDialog(main).getView().findViewById(R.id.ok).performClick();
        follow(LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /** One request of another phone to the gateway stand-in; returns the reply's data. */
    private static JsonObject call(String path, String token, String model) throws IOException {
        HttpsURLConnection c = (HttpsURLConnection) new URL("https://" + gatewayIp + "/1/Device" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // A null token, as for registering, sends no auth header.
        if (token != null) {
            c.setRequestProperty("ht-app-auth", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            // The JSON goes form-encoded in a model field: "{}" is sent as model=%7B%7D.
            out.write(("model=" + URLEncoder.encode(model, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            JsonObject reply = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            // Any reply other than "000" fails the test here rather than at a later step.
            assertEquals("000", reply.get("errCode").getAsString());
            return reply;
        }
    }

    /**
     * The wait allows up to 20 s, and the tab is asserted only once its screen is shown.
     */
    private static void shows(MainActivity main, Class<?> screen, int tab) {
        waitFor(screen.getSimpleName(), () -> screen.isInstance(content(main)));
        assertTrue(main.findViewById(tab).isSelected());
    }

    /** The overview says the gateway is online, and its devices link opens the Devices tab. */
    @Test
    public void overviewShowsTheGatewayOnlineAndLeadsToTheDevices() {
        startSignedIn();
        String online = main.getString(R.string.overview_online);
        // This is compared with the string resource and waited for, because the text may not show
        // as soon as the overview does.
        waitFor("the gateway online", () -> visibleTexts(main).contains(online));
        // The devices link must select the Devices tab as well as open its screen.
        main.findViewById(R.id.overviewDevices).performClick();
        shows(main, DeviceListFragment.class, R.id.devices);
    }
}
