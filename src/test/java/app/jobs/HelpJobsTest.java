/*
 * Robolectric tests of HelpActivity's pager. They check which page each button leads to, the retry
 * that restarts the app once the gateway answers, the support mail intent, and the dialogs shown
 * when a GatewayStandIn refuses registration with a code. Pages are found by the tag the pager
 * adapter gives each fragment, "android:switcher:" plus the pager id and the current item. The
 * click and onPage helpers idle the main looper so page changes have settled before anything is
 * read.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.devices.HelpNoConnectionFragment;
import app.devices.HelpTypeFragment;
import app.devices.LightHelpFragment;
import app.devices.NetworkHelpFragment;
import app.dialog.AppStatusDialog;

import com.google.gson.JsonObject;
import com.tallaren.gateway.R;
import com.tallaren.gateway.start.AppLaunch;
import com.tallaren.gateway.ui.activities.HelpActivity;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.LoginActivity;

import gateway.GatewayStandIn;

import java.io.File;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Help when the gateway can't be reached or refuses the app, from the app's start (the
 * version dialogs are StartupTest's).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest extends AppLaunch {

    @Test
    public void unreachableGatewayRetriesFromHelpToTheStart() throws Exception {
        // Served and then stopped at once, so the app gets a known address where nothing answers.
        GatewayStandIn gateway = GatewayStandIn.fromFile(new File("stubs/gateway/gateway-seed.json"));
        String ip = serve(gateway);
        gateway.stop();
        try {
            connectWifi(ip);
            HelpActivity help = launch(HelpActivity.class);
            // Page 0 is the help type choice; helpNetwork moves to page 2.
            waitFor("the first page", () -> onPage(help, 0, HelpTypeFragment.class));
            click(help, R.id.helpNetwork);
            assertTrue(onPage(help, 2, NetworkHelpFragment.class));

            // still off: "yes" tries again and ends on the no-connection page
            click(help, R.id.yes);
            waitFor("the no-connection page", () -> onPage(help, 3, HelpNoConnectionFragment.class));
            click(help, R.id.retry);
            assertTrue(onPage(help, 0, HelpTypeFragment.class));
            click(help, R.id.helpNetwork);

            // the gateway answers: retry starts the app again
            gateway.start(InetAddress.getByName(ip), 443, new File("target/standin-tls/standin.p12"), "standin".toCharArray());
            click(help, R.id.retry);
            // Once the gateway answers, retry starts InitActivity, finishes HelpActivity and goes
            // on to LoginActivity.
            follow(InitActivity.class);
            assertTrue(help.isFinishing());
            follow(LoginActivity.class);
        } finally {
            // Stopping an already stopped gateway here is harmless; the call covers a failure
            // after the restart.
            gateway.stop();
        }
    }

    @Test
    public void helpPagesLeadToEachOtherAndToSupport() {
        // Built without a gateway, since these pages only move between one another.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertTrue(onPage(help, 0, HelpTypeFragment.class));
        // helpLights leads to page 1, "no" there to page 3, and "yes" to page 2.
        click(help, R.id.helpLights);
        assertTrue(onPage(help, 1, LightHelpFragment.class));
        click(help, R.id.no);
        assertTrue(onPage(help, 3, HelpNoConnectionFragment.class));
        click(help, R.id.retry);
        click(help, R.id.helpLights);
        click(help, R.id.yes);
        assertTrue(onPage(help, 2, NetworkHelpFragment.class));

        ((ViewPager) help.findViewById(R.id.pager)).setCurrentItem(3);
        // The pager change is applied on the main looper, so it must run before the contact button
        // on page 3 is clicked.
        idle();
        click(help, R.id.contact);
        // The contact button starts a chooser, and the mail intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@helpdesk.example", mail.getDataString());
    }

    @Test
    public void appNotEnabledFromTheStartLeadsToTheLastPage() throws Exception {
        HelpActivity help = startRefusedWith("998");
        // The refusal code reaches HelpActivity as its ErrCode extra.
        assertEquals("998", help.getIntent().getStringExtra("ErrCode"));
        assertEquals(AppStatusDialog.DialogType.AppNotEnabled, type(shownDialog(help)));

        // The dialog's contact button closes it and leaves the pager on page 3.
        shownDialog(help).getDialog().findViewById(R.id.contact).performClick();
        waitFor("the dialog to close", () -> shownDialog(help) == null);
        assertTrue(onPage(help, 3, HelpNoConnectionFragment.class));
    }

    @Test
    public void modemNotSupportedFromTheStartSaysSoAndCloses() throws Exception {
        HelpActivity help = startRefusedWith("021");
        DialogFragment dialog = shownDialog(help);
        assertEquals(AppStatusDialog.DialogType.ModemNotSupported, type(dialog));
        assertTrue(visibleTexts(help).contains(help.getString(R.string.modem_model_not_support_title)));

        // For a modem that is not supported, close finishes HelpActivity outright.
        dialog.getDialog().findViewById(R.id.close).performClick();
        assertTrue(help.isFinishing());
    }

    /** Starts the app against a gateway that refuses its registration with the given code. */
    private HelpActivity startRefusedWith(String code) throws Exception {
        JsonObject seed = seed();
        // registerRefusal makes this gateway answer the app's registration with the given code.
        seed.addProperty("registerRefusal", code);
        GatewayStandIn gateway = new GatewayStandIn(seed);
        try {
            connectWifi(serve(gateway));
            HelpActivity help = launch(HelpActivity.class);
            waitFor("the dialog", () -> shownDialog(help) != null);
            return help;
        } finally {
            // The dialog has already been shown by the time this runs, so the test goes on with
            // the gateway stopped.
            gateway.stop();
        }
    }


    private static AppStatusDialog.DialogType type(DialogFragment dialog) {
        // The dialog's kind is read from its "OPERATE" argument.
        return (AppStatusDialog.DialogType) dialog.getArguments().getSerializable("OPERATE");
    }

    /** Whether the pager shows the given page, and that page is of the given class. */
    private static boolean onPage(HelpActivity help, int position, Class<? extends Fragment> page) {
        // Idling first lets any pending page change land before the current item is read.
        idle();
        return ((ViewPager) help.findViewById(R.id.pager)).getCurrentItem() == position
                && page.isInstance(currentPage(help));
    }

    private static Fragment currentPage(HelpActivity help) {
        ViewPager pager = (ViewPager) help.findViewById(R.id.pager);
        // Reads the pager's current item, so it returns null if the page's fragment has not been
        // added yet.
        return help.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
    }

    /** Taps the view of the given id on the page shown. */
    private static void click(HelpActivity help, int id) {
        View view = currentPage(help).getView().findViewById(id);
        // Fails with an assertion when the page lacks the view, rather than a NullPointerException
        // on the click.
        assertFalse(view == null);
        view.performClick();
        idle();
    }
}
