package com.tallaren.gateway.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import app.devices.HelpTypeFragment;
import app.devices.OverviewFragment;
import app.dialog.AppStatusDialog;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.HelpActivity;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.LoginActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import gateway.GatewayStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 1: start-up routing from the launcher against the gateway stand-in. */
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
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - sent) < 60);
    }

    @Test
    public void keepLoginOffAsksForTheCodeAgain() {
        signInEarlier("OFF");

        launch(LoginActivity.class);
    }

    @Test
    public void unreachableGatewayOpensHelpAfterOneRetry() {
        connectWifi("127.0.0.254");

        HelpActivity help = launch(HelpActivity.class);
        assertEquals("OtherError", help.getIntent().getStringExtra("ErrCode"));
        waitFor("the first help page", () -> help.getSupportFragmentManager().getFragments().stream()
                .anyMatch(page -> page instanceof HelpTypeFragment && page.getView() != null && page.getView().isShown()));
    }

    @Test
    public void helpForARefusedRegistrationShowsItsDialog() {
        Intent refused = new Intent(context, HelpActivity.class).putExtra("ErrCode", "022");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, refused).setup().get();
        waitFor("the dialog", () -> shownDialog(help) != null);
        assertEquals(AppStatusDialog.DialogType.AppNotSupported, type(shownDialog(help)));

        // contact leads to the last help page (no connection)
        shownDialog(help).getDialog().findViewById(R.id.contact).performClick();
        waitFor("the dialog to close", () -> shownDialog(help) == null);
        assertEquals(3, ((ViewPager) help.findViewById(R.id.pager)).getCurrentItem());

        HelpActivity again = Robolectric.buildActivity(HelpActivity.class, refused).setup().get();
        waitFor("the dialog", () -> shownDialog(again) != null);
        shownDialog(again).getDialog().findViewById(R.id.close).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void apiVersionOtherThanTheAppsShowsItsDialog() throws Exception {
        assertEquals(AppStatusDialog.DialogType.UpdateYourApplication, dialogAtApiVersion("2.0"));
        assertEquals(AppStatusDialog.DialogType.OldModemFirmwareDetected, dialogAtApiVersion("0.9"));
    }

    /** Starts against a gateway of the given API version; the dialog start-up stops at. */
    private AppStatusDialog.DialogType dialogAtApiVersion(String apiVersion) throws Exception {
        GatewayStandIn gateway = new GatewayStandIn(seedWith("cmVersion", "ApiVersion", apiVersion));
        try {
            connectWifi(serve(gateway));
            InitActivity init = launch(InitActivity.class);
            waitFor("a dialog", () -> shownDialog(init) != null);
            return type(shownDialog(init));
        } finally {
            gateway.stop();
        }
    }

    private static AppStatusDialog.DialogType type(DialogFragment dialog) {
        assertNotNull(dialog);
        return (AppStatusDialog.DialogType) dialog.getArguments().getSerializable("OPERATE");
    }
}
