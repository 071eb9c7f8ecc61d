/*
 * Robolectric tests that drive the app's troubleshooting flows from start to finish against a
 * GatewayStandIn seeded from the health seed file. Each test reaches a HealthActivity in one of
 * two ways: from a row of the Troubleshoot list, or by starting it directly with a
 * HealthCheckRecord extra. It then clicks through the fix's fragments and checks both the screen
 * reached and the state the gateway holds afterwards. The helpers share the inherited main,
 * context and standIn fields, so troubleshoot or open must run before row or pullToRefresh read
 * main. Screens are found by scanning the activity's fragments for a visible one.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.widget.TextView;

import app.db.HealthCheckDao;
import app.db.HealthCheckRecord;
import app.devices.HealthMainFragment;
import app.devices.HealthRestartFragment;
import app.devices.HealthFailFragment;
import app.devices.HealthModemProvisionFragment;
import android.content.Intent;
import org.robolectric.Robolectric;
import com.google.gson.JsonObject;
import app.devices.SignalFailFragment;
import app.devices.ContactSupportFragment;
import app.devices.WeakWifiFragment;
import app.devices.MoveCloserFragment;
import app.devices.RebootDeviceFragment;
import app.devices.MinimizeFragment;
import app.devices.IncorrectWifiFragment2;
import app.devices.ModemVerifyFragment;
import app.devices.RebootModemFragment;
import app.devices.CongratSuccessFragment;
import app.dialog.MoveCloserDialog;
import app.devices.HealthStartFragment;
import app.devices.HealthSuccessFragment;
import app.devices.SetupSecurityFragment;
import app.dialog.HostSelectDialog;
import app.dialog.WarningDialog;
import app.model.HealthItem;
import android.widget.EditText;

import com.tallaren.gateway.R;
import com.tallaren.gateway.start.AppLaunch;
import com.tallaren.gateway.ui.activities.HealthActivity;
import com.tallaren.gateway.ui.activities.MainActivity;

import gateway.GatewayStandIn;
import api.gateway.GatewayManager;
import com.sylelin.entities.gateway.CMRebootReq;
import com.sylelin.entities.gateway.UpdateHealthSettingsReq;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The health checks and their guided fixes, from the app's start against the health seed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HealthJobsTest extends AppLaunch {

    /**
     * Read once for the class-wide gateway, and read again through seed(HEALTH_SEED) by tests that
     * change a copy before serving a gateway of their own.
     */
    private static final File HEALTH_SEED = new File("stubs/gateway/gateway-seed-health.json");

    /** Replaces AppLaunch's: the stand-in seeded with the issues these flows handle. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        // Assigns the static standIn inherited from AppLaunch, so every test talks to this one
        // gateway unless it connects the app to another with connectWifi.
        standIn = GatewayStandIn.fromFile(HEALTH_SEED);
        // serve must start the gateway here, since the help tests call stop right after it; its
        // result is kept in gatewayIp.
        gatewayIp = serve(standIn);
    }

    /** The health records are kept by a process-wide store: each test starts with none. */
    @Before
    public void forgetRecords() {
        // Without this, a row deferred with "later" in one test would still sit in the ignored
        // list at the start of the next test and lower its counts.
        HealthCheckDao.getInstance().deleteAll(context);
    }

    /** Signed in, the Troubleshoot tab open and its list loaded from the gateway (not the stored records shown first). */
    private HealthMainFragment troubleshoot() {
        signInEarlier("ON");
        // The launched activity becomes the shared main field, which row, pullToRefresh and open
        // all read afterwards.
        main = launch(MainActivity.class);
        main.findViewById(R.id.troubleshoot).performClick();
        // The wait needs all three conditions. The fragment must be shown, the refresh spinner
        // must have stopped, and the security count must no longer be "0", the value shown while
        // only the emptied store has been read; with the health seed the count settles at "4".
        waitFor("the issues from the gateway", () -> content() instanceof HealthMainFragment
                && !((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing()
                && !"0".equals(text(R.id.securityCount)));
        return (HealthMainFragment) content();
    }

    /** The row's content (child 0 of the swipe row) or its "later" button (the right menu's). */
    private View row(int index, boolean later) {
        // getChildAt counts the RecyclerView's laid-out children, not adapter positions, so index
        // 0 is the first row on screen.
        ViewGroup row = (ViewGroup) ((RecyclerView) main.findViewById(R.id.issuesList)).getChildAt(index);
        return later ? ((ViewGroup) row.getChildAt(2)).getChildAt(0) : row.getChildAt(0);
    }

    @Test
    public void issuesListCountsDefersAndOpensTheirFlows() {
        troubleshoot();
        // The seeded gateway reports four security issues and two performance issues.
        assertEquals("4", text(R.id.securityCount));
        assertEquals("2", text(R.id.performanceCount));
        assertTrue(visibleTexts(main).contains("Home has a weak security code."));

        // "later" on the first row moves it to the ignored list, and a reload from the gateway keeps it there
        row(0, true).performClick();
        // sucessList is the list of ignored rows; one entry means the deferral took effect.
        waitFor("the ignored row", () -> ((ListView) main.findViewById(R.id.sucessList)).getCount() == 1);
        // Leaving for the Devices tab and coming back makes the Troubleshoot screen load the
        // gateway's issues again.
        main.findViewById(R.id.devices).performClick();
        main.findViewById(R.id.troubleshoot).performClick();
        waitFor("the list again", () -> content() instanceof HealthMainFragment
                && ((ListView) main.findViewById(R.id.sucessList)).getCount() == 1
                && ((RecyclerView) main.findViewById(R.id.issuesList)).getChildCount() > 0);
        // Four seeded security issues minus the deferred one give "3", showing the deferral
        // survived the reload.
        assertEquals("3", text(R.id.securityCount));

        // the modem back online at the gateway: a pull to refresh drops its issue and keeps the ignored row
        waitFor("the gateway's list", () -> !((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
        CMRebootReq reboot = new CMRebootReq();
        reboot.rebootMsg = "reboot";
        GatewayManager.getInstance().rebootCm(context, reboot, (code, rsp) -> { });
        // The gateway adds a "reboots" entry to its state once it has handled the request.
        waitFor("the modem restarted", () -> standIn.state().has("reboots"));
        pullToRefresh();
        // Two performance issues drop to one, because the modem's issue is gone from the gateway's
        // list.
        waitFor("one performance issue", () -> "1".equals(text(R.id.performanceCount)));
        assertEquals(1, ((ListView) main.findViewById(R.id.sucessList)).getCount());
        assertEquals("3", text(R.id.securityCount));

        // a tap on the default-password row, once the refreshed rows are laid out, opens the security fix
        RecyclerView list = main.findViewById(R.id.issuesList);
        // Until layout and adapter updates have settled, the first child could still be a row from
        // before the refresh, and the tap would open the wrong issue.
        waitFor("the refreshed rows", () -> !list.isLayoutRequested() && !list.hasPendingAdapterUpdates()
                && list.getChildCount() == list.getAdapter().getItemCount());
        row(0, false).performClick();
        HealthActivity health = follow(HealthActivity.class);
        waitFor("the fix's start", () -> screen(health) instanceof HealthStartFragment);
        // After the refresh, the first laid-out row carries result 204, which the app passes on in
        // the "health_check_store" extra.
        assertEquals("204", ((HealthCheckRecord) health.getIntent().getSerializableExtra("health_check_store")).resultId);
    }

    /** The end of a pull on the issues screen: the layout calls the listener the app gave it. */
    private void pullToRefresh() {
        // Reads the library's private mListener field by reflection, so a change to that field's
        // name in SwipeRefreshLayout breaks this helper.
        SwipeRefreshLayout.OnRefreshListener listener = field(main.findViewById(R.id.swipeRefresh), "mListener");
        listener.onRefresh();
    }

    /** Opens the issue's row from the list and follows the app into HealthActivity. */
    private HealthActivity open(String resultId) {
        troubleshoot();
        RecyclerView list = main.findViewById(R.id.issuesList);
        // The fragment's private issues list gives the adapter order, so the row is found by its
        // resultId rather than by its place on screen.
        List<?> items = field(content(), "issues");
        for (int i = 0; i < items.size(); i++) {
            if (((HealthItem) items.get(i)).record.resultId.equals(resultId)) {
                // findViewByPosition returns null for positions that are not laid out, so the row
                // is scrolled into view first and the code waits for it.
                list.scrollToPosition(i);
                // Copied into an effectively final local, because the lambda below cannot capture
                // the loop variable.
                int position = i;
                waitFor("row " + resultId, () -> list.getLayoutManager().findViewByPosition(position) != null);
                ((ViewGroup) list.getLayoutManager().findViewByPosition(position)).getChildAt(0).performClick();
                return follow(HealthActivity.class);
            }
        }
        // Reached when no issue in the loaded list has this resultId.
        throw new AssertionError("no row " + resultId);
    }

    /**
     * getDeclaredField looks only at the runtime class's own fields, not inherited ones. The
     * unchecked cast leaves a wrong T to fail with ClassCastException where the caller uses the
     * value.
     */
    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) {
        try {
            java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            // Turns a missing or inaccessible field into a test failure rather than a checked
            // exception that every caller would have to declare.
            throw new AssertionError(e);
        }
    }

    /**
     * The same wait as waitScreen, but routed through runClock and returning an untyped Fragment,
     * so callers cast the result themselves.
     */
    private static Fragment waitScreenByClock(Activity activity, Class<? extends Fragment> type) {
        runClock(type.getSimpleName(), () -> type.isInstance(screen(activity)));
        return screen(activity);
    }

    /**
     * The screen is read again after the wait, and type.cast returns it with the requested type.
     */
    private static <T extends Fragment> T waitScreen(Activity activity, Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(screen(activity)));
        return type.cast(screen(activity));
    }

    /**
     * Runs the app's clock on until the condition holds: the timed polls come due. AppLaunch's
     * waitFor moves it 100 ms a step, slow enough for the stand-in's replies to come within a poll.
     */
    private static void runClock(String what, java.util.function.BooleanSupplier condition) {
        // Passes the label and condition to waitFor unchanged, so it behaves exactly like waitFor.
        waitFor(what, condition);
    }

    @Test
    public void weakSecurityCodeIsReplacedAndTheIssueClears() {
        HealthActivity health = open("205");
        HealthStartFragment start = waitScreen(health, HealthStartFragment.class);
        start.getView().findViewById(R.id.start).performClick();
        SetupSecurityFragment setup = waitScreen(health, SetupSecurityFragment.class);
        EditText first = setup.getView().findViewById(R.id.initial_securityCode);
        // Waits until the field holds the gateway's current code, so the new code is typed in only
        // after the load has filled the field.
        waitFor("the current code", () -> "password1".equals(first.getText().toString()));
        first.setText("Str0ng!Code");
        ((EditText) setup.getView().findViewById(R.id.confirm_securityCode)).setText("Str0ng!Code");
        setup.getView().findViewById(R.id.save).performClick();
        // Saving first lists the devices on that Wi-Fi in a HostSelectDialog, and its own save
        // button confirms the change.
        waitFor("the devices on the Wi-Fi", () -> shownDialog(health) instanceof HostSelectDialog);
        shownDialog(health).getDialog().findViewById(R.id.save).performClick();

        waitScreen(health, HealthRestartFragment.class);
        // The gateway stores the passphrase URL-encoded, so it is decoded before being compared
        // with the code typed in SSID 1's fields.
        waitFor("the new code at the gateway", () -> "Str0ng!Code".equals(app.util.CommonUtils.urlDecode(
                standIn.state().getAsJsonObject("ssids").getAsJsonObject("1").get("passPhrase").getAsString())));
        // The success screen comes only after the restart screen's timed polls find the issue
        // cleared.
        runClock("success", () -> screen(health) instanceof HealthSuccessFragment);
    }

    @Test
    public void openWifiIsSecuredAndTheIssueClears() {
        HealthActivity health = open("201");
        HealthStartFragment start = waitScreen(health, HealthStartFragment.class);
        // The start button stays disabled until the Wi-Fi's name has arrived.
        waitFor("the Wi-Fi's name", () -> start.getView().findViewById(R.id.start).isEnabled());
        start.getView().findViewById(R.id.start).performClick();
        SetupSecurityFragment setup = waitScreen(health, SetupSecurityFragment.class);
        // A non-null private passPhrase means the fragment has loaded the network's current
        // settings.
        waitFor("the current code", () -> field(setup, "passPhrase") != null);
        ((EditText) setup.getView().findViewById(R.id.initial_securityCode)).setText("Att1c!Code");
        ((EditText) setup.getView().findViewById(R.id.confirm_securityCode)).setText("Att1c!Code");
        setup.getView().findViewById(R.id.save).performClick();
        waitFor("the devices on the Wi-Fi", () -> shownDialog(health) instanceof HostSelectDialog);
        shownDialog(health).getDialog().findViewById(R.id.save).performClick();

        waitScreen(health, HealthRestartFragment.class);
        // SSID 3 must report exactly these authMode and SecuMode values before the success screen
        // is awaited.
        waitFor("WPA2 at the gateway", () -> {
            JsonObject attic = standIn.state().getAsJsonObject("ssids").getAsJsonObject("3");
            return "4".equals(attic.get("authMode").getAsString()) && "2".equals(attic.get("SecuMode").getAsString());
        });
        HealthSuccessFragment success = (HealthSuccessFragment) waitScreenByClock(health, HealthSuccessFragment.class);
        // The success title is the open-network variant, health_success_open, rather than a
        // generic one.
        assertEquals(health.getString(R.string.health_success_open),
                ((TextView) success.getView().findViewById(R.id.title)).getText().toString());
    }

    /** 202: the start warns of WEP, and the new code's fields start from the WEP key. */
    @Test
    public void wepWifiIsWarnedOfAndItsKeyOffered() {
        HealthActivity health = open("202");
        HealthStartFragment start = waitScreen(health, HealthStartFragment.class);
        // The warning control opens a WarningDialog, which is dismissed before the fix is started.
        start.getView().findViewById(R.id.warning).performClick();
        waitFor("the WEP warning", () -> shownDialog(health) instanceof WarningDialog);
        shownDialog(health).dismiss();
        start.getView().findViewById(R.id.start).performClick();
        SetupSecurityFragment setup = waitScreen(health, SetupSecurityFragment.class);
        EditText first = setup.getView().findViewById(R.id.initial_securityCode);
        // Both fields are filled with the seeded WEP key "wep40" as the starting point for the new
        // code.
        waitFor("the WEP key", () -> "wep40".equals(first.getText().toString()));
        assertEquals("wep40", ((EditText) setup.getView().findViewById(R.id.confirm_securityCode)).getText().toString());
    }

    @Test
    public void offlineModemIsRebootedUntilTheGatewayReportsItOnline() {
        HealthActivity health = open("401");
        waitScreen(health, HealthStartFragment.class).getView().findViewById(R.id.start).performClick();
        // CMStatus NOT_READY is a ready state: the modem is verified first, and it is still offline
        ModemVerifyFragment verify = waitScreen(health, ModemVerifyFragment.class);
        verify.getView().findViewById(R.id.start).performClick();
        // MoveCloserDialog is the dialog used for the reboot advice, and its next button leads on
        // to RebootModemFragment.
        waitFor("the reboot advice", () -> shownDialog(health) instanceof MoveCloserDialog);
        shownDialog(health).getDialog().findViewById(R.id.next).performClick();

        RebootModemFragment reboot = waitScreen(health, RebootModemFragment.class);
        reboot.getView().findViewById(R.id.reboot).performClick();
        waitFor("the modem restarted", () -> standIn.state().has("reboots"));
        // CongratSuccessFragment appears once the gateway's modem status has changed after the
        // reboot, which the assertion below confirms.
        runClock("the modem online", () -> screen(health) instanceof CongratSuccessFragment);
        assertEquals("OPERATIONAL", standIn.state().getAsJsonObject("modem").get("CMStatus").getAsString());
    }

    /** From the list to Minimize: moving closer and restarting the laptop leave its weak signal as it was. */
    private MinimizeFragment minimize(HealthActivity health) {
        WeakWifiFragment weak = waitScreen(health, WeakWifiFragment.class);
        // The start button stays disabled until the band steering reply has come in.
        waitFor("start enabled by the band steering reply", () -> weak.getView().findViewById(R.id.start).isEnabled());
        weak.getView().findViewById(R.id.start).performClick();
        waitScreen(health, MoveCloserFragment.class).getView().findViewById(R.id.start).performClick();
        // After "move closer", the dialog reports the issue still there, and its next button moves
        // on to restarting the device.
        waitFor("the issue still there", () -> shownDialog(health) instanceof MoveCloserDialog);
        shownDialog(health).getDialog().findViewById(R.id.next).performClick();
        // usedevice on RebootDeviceFragment skips past the device restart to MinimizeFragment.
        waitScreen(health, RebootDeviceFragment.class).getView().findViewById(R.id.usedevice).performClick();
        return waitScreen(health, MinimizeFragment.class);
    }

    @Test
    public void weakSignalClearsAfterTheChannelChange() {
        HealthActivity health = open("502");
        minimize(health).getView().findViewById(R.id.start).performClick();
        // the laptop's radio (5 GHz) picks its channel itself: the gateway reloads it
        waitFor("the radio reloaded", () -> standIn.state().has("reloads"));
        // on the new channel the laptop's signal (-82 dBm) passes the gateway's check (a threshold of -90 dBm)
        UpdateHealthSettingsReq settings = new UpdateHealthSettingsReq();
        // The threshold is lowered by calling GatewayManager directly, with no UI involved. The
        // one-element array is a flag the callback can set from inside its lambda. Waiting for the
        // callback makes sure the gateway holds -90 before the app's next poll.
        settings.method = "PATCH";
        settings.rssiThre = "-90";
        boolean[] set = new boolean[1];
        GatewayManager.getInstance().updateHealthSettings(context, settings, (code, rsp) -> set[0] = true);
        waitFor("the threshold", () -> set[0]);
        runClock("success", () -> screen(health) instanceof CongratSuccessFragment);
    }

    @Test
    public void weakSignalThatStaysLeadsThroughTheReconnectCheck() {
        HealthActivity health = open("502");
        minimize(health).getView().findViewById(R.id.start).performClick();
        waitFor("the radio reloaded", () -> standIn.state().has("reloads"));
        // Without the threshold change, the poll after the reload sends the flow to the reconnect
        // check.
        runClock("the reconnect check", () -> screen(health) instanceof IncorrectWifiFragment2);
        // the phone is back on its Wi-Fi: the check finds the laptop's signal still weak
        IncorrectWifiFragment2 reconnect = (IncorrectWifiFragment2) screen(health);
        // the phone's Wi-Fi code as the gateway holds it, the Wi-Fi tab never opened
        assertEquals("Security code: password1",
                ((TextView) reconnect.getView().findViewById(R.id.content_security_code)).getText().toString());
        // The connect button leads to the advice dialog, then to the modem restart.
        reconnect.getView().findViewById(R.id.connect).performClick();
        waitFor("the advice", () -> shownDialog(health) instanceof MoveCloserDialog);
        shownDialog(health).getDialog().findViewById(R.id.next).performClick();
        waitScreen(health, RebootModemFragment.class).getView().findViewById(R.id.reboot).performClick();
        waitFor("the modem restarted", () -> standIn.state().has("reboots"));
        // the laptop's signal is as weak as before: the flow ends with contact to support
        SignalFailFragment fail = (SignalFailFragment) waitScreenByClock(health, SignalFailFragment.class);
        // On the fail screen, the control with id reboot is the one that opens
        // ContactSupportFragment.
        fail.getView().findViewById(R.id.reboot).performClick();
        waitScreen(health, ContactSupportFragment.class);
    }

    /** A weak signal that stays after its modem restart: the next try offers no second restart. */
    @Test
    public void weakSignalAfterAModemRestartSkipsASecondRestart() {
        HealthActivity health = open("502");
        // skiptext on MinimizeFragment goes straight to restarting the modem.
        minimize(health).getView().findViewById(R.id.skiptext).performClick();
        waitScreen(health, RebootModemFragment.class).getView().findViewById(R.id.reboot).performClick();
        waitScreenByClock(health, SignalFailFragment.class);
        // Closing the first activity leaves the stored health records in place, because nothing
        // clears them until the next test's forgetRecords.
        health.finish();

        HealthActivity again = open("502");
        minimize(again).getView().findViewById(R.id.skiptext).performClick();
        // The second pass lands on SignalFailFragment with no RebootModemFragment in between.
        waitScreen(again, SignalFailFragment.class);
    }

    /**
     * A gateway that keeps reporting SSID 2's default password after the new one is saved, listed
     * after another SSID's issue: the fix ends in the fail screen and contact to support.
     */
    @Test
    public void defaultPasswordThatPersistsEndsInContact() throws Exception {
        // A fresh copy of the seed file, so the class-wide gateway keeps its own seed.
        JsonObject seed = seed(HEALTH_SEED);
        JsonObject issue = new JsonObject();
        issue.addProperty("resultID", "204");
        issue.addProperty("typeID", "2");
        issue.addProperty("SSID_ID", "2");
        issue.addProperty("hostID", "");
        issue.addProperty("detail", "");
        // With defaultPassPhrase gone from SSID 2, the added issue 204 is the one the gateway
        // keeps reporting after the save.
        seed.getAsJsonObject("ssids").getAsJsonObject("2").remove("defaultPassPhrase");
        seed.getAsJsonArray("healthChecks").add(issue);
        GatewayStandIn stuck = new GatewayStandIn(seed);
        // Points the app at this gateway for the test in place of the class-wide one.
        connectWifi(serve(stuck));
        try {
            HealthActivity health = open("204");
            waitScreen(health, HealthStartFragment.class).getView().findViewById(R.id.start).performClick();
            SetupSecurityFragment setup = waitScreen(health, SetupSecurityFragment.class);
            ((EditText) setup.getView().findViewById(R.id.initial_securityCode)).setText("Fresh-code-42");
            ((EditText) setup.getView().findViewById(R.id.confirm_securityCode)).setText("Fresh-code-42");
            setup.getView().findViewById(R.id.save).performClick();
            waitFor("the devices on the Wi-Fi", () -> shownDialog(health) instanceof HostSelectDialog);
            shownDialog(health).getDialog().findViewById(R.id.save).performClick();
            waitFor("the new code at the gateway", () -> "Fresh-code-42".equals(app.util.CommonUtils.urlDecode(
                    stuck.state().getAsJsonObject("ssids").getAsJsonObject("2").get("passPhrase").getAsString())));
            // The fail message names SSID 2's network, Home-5G.
            HealthFailFragment fail = (HealthFailFragment) waitScreenByClock(health, HealthFailFragment.class);
            assertEquals("The new security code could not be applied to the network Home-5G.",
                    ((TextView) fail.getView().findViewById(R.id.content)).getText().toString());
            fail.getView().findViewById(R.id.contact).performClick();
            waitScreen(health, ContactSupportFragment.class);
        } finally {
            // Stopped in finally, so the server does not outlive a failed assertion.
            stuck.stop();
        }
    }

    /** A modem that is not in a ready state and whose reason is a provisioning error. */
    @Test
    public void modemReasonInTheErrorListShowsProvisioning() {
        signInEarlier("ON");
        // The record's last argument is the detail text carrying the modem status and reason that
        // the start screen reads.
        HealthCheckRecord record = new HealthCheckRecord("401", "4", "", null, 0, "", null, "CMStatus:REJECT Reason:CFG_FILE");
        Intent intent = new Intent(context, HealthActivity.class)
                .putExtra("health_check_store", record)
                .putExtra("extra", "com.tallaren.gateway-action_receive_modem_offline");
        // Builds HealthActivity straight from the intent, skipping the Troubleshoot list and its
        // gateway load.
        HealthActivity health = Robolectric.buildActivity(HealthActivity.class, intent).setup().get();
        waitScreen(health, HealthStartFragment.class).getView().findViewById(R.id.start).performClick();
        waitScreen(health, HealthModemProvisionFragment.class);
        assertTrue(visibleTexts(health).contains(health.getString(R.string.health_modem_offline_provision_content)));
    }

    private SetupSecurityFragment setupFor(String resultId, String ssidId) {
        signInEarlier("ON");
        // MainActivity is launched before the health screen, but its instance is not kept.
        launch(MainActivity.class);
        Intent intent = new Intent(context, HealthActivity.class)
                .putExtra("health_check_store", new HealthCheckRecord(resultId, "2", ssidId, "Home", 0, "", null, ""))
                .putExtra("extra", "com.tallaren.gateway-action_receive_health_check");
        HealthActivity health = Robolectric.buildActivity(HealthActivity.class, intent).setup().get();
        waitScreen(health, HealthStartFragment.class).getView().findViewById(R.id.start).performClick();
        SetupSecurityFragment setup = waitScreen(health, SetupSecurityFragment.class);
        waitFor("the current code", () -> field(setup, "passPhrase") != null);
        return setup;
    }

    /**
     * Both fields get the same text, so a mismatch between them never decides the result; only the
     * save button's enabled state is returned.
     */
    private static boolean saveAllowed(SetupSecurityFragment setup, String code) {
        ((EditText) setup.getView().findViewById(R.id.initial_securityCode)).setText(code);
        ((EditText) setup.getView().findViewById(R.id.confirm_securityCode)).setText(code);
        return setup.getView().findViewById(R.id.save).isEnabled();
    }

    /** 204: any valid code but the current (default) one; 205: only a strong code. */
    @Test
    public void newCodeRulesForDefaultAndWeakCodes() {
        SetupSecurityFragment defaults = setupFor("204", "2");
        // For 204, "secret-5g" is refused and the match label shows health_setup_default.
        assertFalse(saveAllowed(defaults, "secret-5g"));
        assertEquals(defaults.getString(R.string.health_setup_default),
                ((TextView) defaults.getView().findViewById(R.id.match)).getText().toString());
        // A different code that is otherwise the same form is accepted for 204.
        assertTrue(saveAllowed(defaults, "another-5g"));

        SetupSecurityFragment weak = setupFor("205", "1");
        // For 205, that same code is refused.
        assertFalse(saveAllowed(weak, "another-5g"));
        // Refused even though it mixes cases, a digit and a symbol.
        assertFalse(saveAllowed(weak, "Sh0rt!"));
        assertTrue(saveAllowed(weak, "An0ther-5g"));
    }

    private static Fragment screen(Activity activity) {
        // Stays null when no fragment is visible.
        Fragment shown = null;
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A later visible fragment in getFragments order replaces an earlier one, so the
                // last visible fragment is returned.
                shown = f;
            }
        }
        return shown;
    }

    /** Band steering off: the weak-signal flow merges the two networks under the 2.4 GHz name chosen. */
    @Test
    public void weakSignalWithBandSteeringOffMergesTheNetworks() throws Exception {
        JsonObject seed = seed(HEALTH_SEED);
        // With band steering OFF, skiptext on MinimizeFragment leads to MergeWifiFragment instead
        // of restarting the modem.
        seed.getAsJsonObject("bandSteering").addProperty("status", "OFF");
        GatewayStandIn apart = new GatewayStandIn(seed);
        connectWifi(serve(apart));
        try {
            HealthActivity health = open("502");
            minimize(health).getView().findViewById(R.id.skiptext).performClick();
            waitScreen(health, app.devices.MergeWifiFragment.class).getView().findViewById(R.id.merge).performClick();
            app.devices.ChooseWifiFragment choose = waitScreen(health, app.devices.ChooseWifiFragment.class);
            TextView ssid5 = choose.getView().findViewById(R.id.ssid2);
            // ChooseWifiFragment fills the 5 GHz name asynchronously; the 2.4 GHz name "Home" is
            // checked once it is there.
            waitFor("the 5 GHz name", () -> "Home-5G".equals(ssid5.getText().toString()));
            assertEquals("Home", ((TextView) choose.getView().findViewById(R.id.ssid1)).getText().toString());

            // Tapping the 5 GHz choice and then the 2.4 GHz one leaves "Home" as the final choice
            // before saving.
            choose.getView().findViewById(R.id.ssidtwolay).performClick();
            choose.getView().findViewById(R.id.ssidonelay).performClick();
            choose.getView().findViewById(R.id.save).performClick();
            // Saving asks in a ChooseWifiDialog for the devices to reconnect, and its save button
            // sends the merge.
            waitFor("the devices to reconnect", () -> shownDialog(health) instanceof app.dialog.ChooseWifiDialog);
            shownDialog(health).getDialog().findViewById(R.id.save).performClick();
            // The merge turns band steering on at the gateway and sets preferSSID to the value
            // asserted below.
            waitFor("band steering on", () -> "ON".equals(apart.state().getAsJsonObject("bandSteering").get("status").getAsString()));
            assertEquals("0", apart.state().getAsJsonObject("bandSteering").get("preferSSID").getAsString());
        } finally {
            apart.stop();
        }
    }
}
