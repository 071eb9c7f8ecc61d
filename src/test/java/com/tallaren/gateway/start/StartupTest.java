/*
 * Tests where start-up routes against the gateway. storedSessionLandsOnMainWithOverview seeds an
 * earlier sign-in with remember-me "ON" and launches MainActivity. It then expects Overview, the
 * gateway's model, and the clock the app sent. The API-version test runs startAtApiVersion once
 * with "2.0" and once with "0.9", each against its own gateway. It reads the AppStatusDialog type
 * from the dialog's "OPERATE" argument and presses that dialog's button.
 */
package com.tallaren.gateway.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;

import app.devices.ContactSupportFragment;
import app.devices.OverviewFragment;
import app.dialog.AppStatusDialog;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.HealthActivity;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start-up routing from the launcher against the gateway stand-in (to Login: SignInTest; to
 * Help, unreachable or refused: HelpJobsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppLaunch {

    @Test
    public void storedSessionLandsOnMainWithOverview() {
        signInEarlier("ON");

        MainActivity main = launch(MainActivity.class);
        waitFor("the overview", () -> main.getFragmentManager().findFragmentById(R.id.fragment_Content) instanceof OverviewFragment);
        assertTrue(main.findViewById(R.id.overview).isSelected());
        waitFor("the gateway's model", () -> visibleTexts(main).contains("Gateway 1"));
        // the gateway asked for the time: start-up sent it, in seconds
        long sent = standIn.state().get("clock").getAsLong();
        // Clock values are seconds, so milliseconds are divided by 1000 before comparing, with 60
        // s of slack. For example, a local 1000000 against a sent 999990 differs by 10 and passes.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - sent) < 60);
    }

    /** A newer API closes the app; an older one (old modem firmware) leads to support. */
    @Test
    public void apiVersionOtherThanTheAppsShowsItsDialog() throws Exception {
        InitActivity newer = startAtApiVersion("2.0");
        // "2.0" is newer than the app's API and gives UpdateYourApplication; its close button must
        // finish InitActivity.
        assertEquals(AppStatusDialog.DialogType.UpdateYourApplication, type(shownDialog(newer)));
        shownDialog(newer).getDialog().findViewById(R.id.close).performClick();
        assertTrue(newer.isFinishing());

        InitActivity older = startAtApiVersion("0.9");
        assertEquals(AppStatusDialog.DialogType.OldModemFirmwareDetected, type(shownDialog(older)));
        shownDialog(older).getDialog().findViewById(R.id.contact).performClick();
        // "0.9" gives OldModemFirmwareDetected; its contact button opens HealthActivity, finishes
        // InitActivity, and shows ContactSupportFragment.
        HealthActivity health = follow(HealthActivity.class);
        assertTrue(older.isFinishing());
        waitFor("contact support", () -> health.getFragmentManager().findFragmentById(R.id.fragment_Content) instanceof ContactSupportFragment);
    }

    /** Starts against a gateway of the given API version, until start-up shows its dialog. */
    private InitActivity startAtApiVersion(String apiVersion) throws Exception {
        // The seed sets the gateway's cmVersion ApiVersion to the given string, and start-up
        // compares it with the app's own.
        GatewayStandIn gateway = new GatewayStandIn(seedWith("cmVersion", "ApiVersion", apiVersion));
        try {
            connectWifi(serve(gateway));
            InitActivity init = launch(InitActivity.class);
            waitFor("a dialog", () -> shownDialog(init) != null);
            return init;
        } finally {
            // The gateway is stopped even when no dialog shows. The caller only inspects the
            // dialog already displayed, so the gateway isn't needed after the return.
            gateway.stop();
        }
    }

    private static AppStatusDialog.DialogType type(DialogFragment dialog) {
        // Asserting first makes a missing dialog fail with a clear assertion instead of a
        // NullPointerException on getArguments.
        assertNotNull(dialog);
        return (AppStatusDialog.DialogType) dialog.getArguments().getSerializable("OPERATE");
    }
}
