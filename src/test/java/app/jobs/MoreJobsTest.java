/*
 * Drives the More tab and the screens it leads to (restart, logout, factory reset, feedback,
 * About, language, port forwarding and triggering, debug setup and the log viewer) through the
 * running app, then checks the outcome in the gateway state that standIn.state() exposes, in app
 * preferences or in Robolectric's record of started activities and services. Every test begins
 * with openMore, which signs in, launches MainActivity and reaches MoreFragment; the small helpers
 * screen, tap and tapDialog then move step by step, each waiting for or idling after the UI
 * change. Tests that change rules read the gateway state back by key ("portForward",
 * "portTrigger", "healthSettings"), so what the screen shows and what reached the gateway are both
 * asserted.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.devices.AboutFragment;
import app.devices.BlockedDevicesFragment;
import app.devices.CommonAppSelectFragment;
import app.devices.DebugSetupFragment;
import app.devices.LanguageFragment;
import app.devices.LogDebugFragment;
import app.devices.MoreFragment;
import app.devices.PortForwardFragment;
import app.devices.PortForwardFragment2;
import app.devices.PortForwardFragment3;
import app.devices.PortTriggerFragment;
import app.devices.SweetSpotsFragment;
import app.gateway.AppPreferences;
import app.logging.DebugLogConfig;

import api.gateway.GatewayManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylelin.entities.gateway.PortForwardRule;
import com.sylelin.entities.gateway.UpdatePortForwardRuleReq;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.DebugLogService;
import com.tallaren.gateway.start.AppLaunch;
import com.tallaren.gateway.ui.activities.InitActivity;
import com.tallaren.gateway.ui.activities.LoginActivity;
import com.tallaren.gateway.ui.activities.MainActivity;
import com.tallaren.gateway.ui.activities.WebActivity;

import device.helper.Logger2;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** More, language, port forwarding and triggering, debug setup and log, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MoreJobsTest extends AppLaunch {

    /** Signs in, starts the app and opens More from the overview. */
    private MoreFragment openMore() {
        // Runs before launch so the app starts already signed in; the "ON" argument is passed
        // through unchanged.
        signInEarlier("ON");
        main = launch(MainActivity.class);
        // The overview loads asynchronously, so the More button is looked up only after it exists.
        waitFor("the overview", () -> main.findViewById(R.id.overviewMore) != null);
        main.findViewById(R.id.overviewMore).performClick();
        return screen(MoreFragment.class);
    }

    private <T extends Fragment> T screen(Class<T> type) {
        // Waiting for the view as well as the type matters: right after a transaction the fragment
        // may be attached but not yet have created its view, and getView() would return null in
        // the callers.
        waitFor(type.getSimpleName(), () -> type.isInstance(content()) && content().getView() != null);
        return type.cast(content());
    }

    private void tap(Fragment screen, int id) {
        // The view is looked up in the screen's own hierarchy, so an id that also occurs on
        // another screen cannot be hit by mistake.
        screen.getView().findViewById(id).performClick();
        // Idling runs the main looper so that any click that replaces fragments or posts work has
        // taken effect before the next step.
        idle();
    }

    private void tapDialog(int id) {
        waitFor("a dialog", () -> shownDialog(main) != null);
        // The button is searched in the dialog's window, not the activity, because a
        // DialogFragment's buttons live there.
        shownDialog(main).getDialog().findViewById(id).performClick();
        idle();
    }

    /**
     * Sets the whole text at once, bypassing the keyboard filter; keys() is used instead where
     * that filter itself is being tested.
     */
    private static void type(Fragment screen, int id, String text) {
        ((EditText) screen.getView().findViewById(id)).setText(text);
    }

    /** Types key by key, as on a keyboard: the field keeps what its input type accepts. */
    private static void keys(Fragment screen, int id, String typed) {
        // Clearing and focusing first makes the typed characters land in an empty, focused field,
        // so the result depends only on what the input type lets through: typing "30x00" into a
        // number field leaves "3000".
        EditText field = screen.getView().findViewById(id);
        field.setText("");
        field.requestFocus();
        // The virtual-keyboard character map turns each character into its key-down/key-up events,
        // the same path a real keystroke takes, so the field's input filter sees every key.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(typed.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    private JsonObject state(String key) {
        // Returns the named section of the gateway's current state, read fresh on every call, so
        // waits see updates.
        return standIn.state().getAsJsonObject(key);
    }

    private boolean showsText(String text) {
        // Matches whole visible texts exactly, not substrings.
        return visibleTexts(main).contains(text);
    }

    @Test
    public void moreRestartsTheModemAndStartsOver() {
        MoreFragment more = openMore();
        tap(more, R.id.restartModem);
        tapDialog(R.id.restart);
        // The reboot request is seen at the gateway as a "reboots" entry in its state; only its
        // presence is checked.
        waitFor("the reboot", () -> standIn.state().has("reboots"));
        // After the reboot the app goes back to its start screen and closes MainActivity, which
        // the finishing check confirms.
        follow(InitActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void moreLogsOutToTheSignIn() {
        MoreFragment more = openMore();
        tap(more, R.id.logout);
        tapDialog(R.id.ok);
        LoginActivity login = follow(LoginActivity.class);
        // LoginActivity is started with the "extra" value "login", which distinguishes a logout
        // from other ways of reaching sign-in.
        assertEquals("login", login.getIntent().getStringExtra("extra"));
    }

    @Test
    public void moreFactoryResetTakesTheTypedWordAndResetsTheGateway() {
        MoreFragment more = openMore();
        tap(more, R.id.factoryReset);
        waitFor("a dialog", () -> shownDialog(main) != null);
        ((EditText) shownDialog(main).getDialog().findViewById(R.id.input)).setText(" reset ");
        tapDialog(R.id.resetModem);
        follow(InitActivity.class);
        // the reset ended the gateway's sessions: the start asks for the sign-in
        follow(LoginActivity.class);
    }

    @Test
    public void moreFeedbackOpensAMailToTheSupportAddress() {
        MoreFragment more = openMore();
        tap(more, R.id.feedback);
        // The feedback button starts a chooser, so the mail intent itself is the chooser's
        // EXTRA_INTENT.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
    }

    @Test
    public void aboutShowsTheGatewayVersionsAndLeadsToDebugSetup() {
        MoreFragment more = openMore();
        tap(more, R.id.about);
        AboutFragment about = screen(AboutFragment.class);
        TextView firmware = about.getView().findViewById(R.id.firmwareVersion);
        // "1.0.3" and "2.0" come from the gateway's state; the firmware text arrives
        // asynchronously, hence the wait before the hardware check.
        waitFor("the firmware version", () -> "1.0.3".equals(firmware.getText().toString()));
        assertEquals("2.0", ((TextView) about.getView().findViewById(R.id.hardwareVersion)).getText().toString());
        tap(about, R.id.terms);
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // WebActivity receives its address inside the "bun" bundle under "url", compared with the
        // string resource so the test follows the resource.
        assertEquals(main.getString(R.string.about_terms_url), web.getBundleExtra("bun").getString("url"));
        tap(about, R.id.debugSetup);
        screen(DebugSetupFragment.class);
    }

    @Test
    public void moreOpensRoomsAndBlockedDevices() {
        MoreFragment more = openMore();
        tap(more, R.id.rooms);
        screen(SweetSpotsFragment.class);
        // Back must return to MoreFragment, which screen() below waits for before the second
        // button is tapped.
        main.onBackPressed();
        tap(screen(MoreFragment.class), R.id.blockedDevices);
        screen(BlockedDevicesFragment.class);
    }

    @Test
    public void frenchRestartsTheAppInFrench() {
        MoreFragment more = openMore();
        tap(more, R.id.setLanguage);
        LanguageFragment language = screen(LanguageFragment.class);
        ListView list = language.getView().findViewById(R.id.commonlist);
        // Clicks the row at position 2, which the assertion below expects to select French.
        list.performItemClick(list.getChildAt(2), 2, 2);
        // Saving is driven through the options menu handler with a fake item, since the test has
        // no toolbar to tap.
        language.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        tapDialog(R.id.save);
        // Changing the language restarts the app from InitActivity and then MainActivity again, so
        // main is replaced with the new activity.
        follow(InitActivity.class);
        main = follow(MainActivity.class);
        assertEquals(com.tallaren.gateway.manager.Language.France,
                AppPreferences.getInstance(context).getLanguageType());
        waitFor("the overview", () -> main.findViewById(R.id.overviewMore) != null);
        main.findViewById(R.id.overviewMore).performClick();
        screen(MoreFragment.class);
        // The expected label is taken from French resources rather than written out, so the check
        // holds whatever the translation says.
        String french = frenchString(R.string.language_french);
        waitFor("French texts", () -> showsText(french));
    }

    private String frenchString(int id) {
        // Copies the current configuration instead of changing it, so only this lookup is in
        // French and the app's own resources are left as they are.
        android.content.res.Configuration c = new android.content.res.Configuration(context.getResources().getConfiguration());
        c.setLocale(java.util.Locale.FRENCH);
        return context.createConfigurationContext(c).getString(id);
    }

    private PortForwardFragment2 openForwarding() {
        MoreFragment more = openMore();
        tap(more, R.id.portForward);
        PortForwardFragment2 list = screen(PortForwardFragment2.class);
        TextView wanIp = list.getView().findViewById(R.id.modemIpText);
        // The list screen loads the WAN IP and rules separately; both waits mean the screen has
        // finished its gateway calls, and the count of 1 is the rule the gateway already holds.
        waitFor("the WAN IP", () -> "127.0.0.1".equals(wanIp.getText().toString()));
        ListView rules = list.getView().findViewById(R.id.portlist);
        waitFor("the rules", () -> rules.getAdapter() != null && rules.getAdapter().getCount() == 1);
        return list;
    }

    @Test
    public void forwardingRuleAddedWithAProtocolReachesTheGatewayAndTheList() {
        PortForwardFragment2 list = openForwarding();
        tap(list, R.id.portadd);
        PortForwardFragment form = screen(PortForwardFragment.class);
        type(form, R.id.portappname, "Game");
        // a letter typed into a port field does not go in
        keys(form, R.id.pubstart, "30x00");
        type(form, R.id.pubend, "3010");
        type(form, R.id.pristart, "3000");
        type(form, R.id.priend, "3010");
        type(form, R.id.iplocal, "127.0.0.5");
        tap(form, R.id.protocollay);
        CommonAppSelectFragment protocols = screen(CommonAppSelectFragment.class);
        ListView options = protocols.getView().findViewById(R.id.commonlist);
        // Position 1 in the protocol list; the expected text is read from the same array index so
        // the check follows the resource.
        options.performItemClick(options.getChildAt(1), 1, 1);
        form = screen(PortForwardFragment.class);
        String protocol = main.getResources().getStringArray(R.array.protocol_array)[1];
        TextView protocolText = form.getView().findViewById(R.id.protocoltext);
        waitFor("the protocol", () -> protocol.equals(protocolText.getText().toString()));

        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        tapDialog(R.id.save);
        // One existing rule plus the new one gives 2; the new rule is expected at index 0, ahead
        // of the existing rule.
        waitFor("the rule at the gateway", () -> state("portForward").getAsJsonArray("Rules_List").size() == 2);
        JsonObject rule = state("portForward").getAsJsonArray("Rules_List").get(0).getAsJsonObject();
        assertEquals("Game", rule.get("appName").getAsString());
        assertEquals("3000", rule.get("pubStart").getAsString());
        assertEquals(protocol, rule.get("protocol").getAsString());
        // Saving a rule also leaves forwarding as a whole switched on.
        assertEquals("ON", state("portForward").get("enable").getAsString());

        list = screen(PortForwardFragment2.class);
        ListView rules = list.getView().findViewById(R.id.portlist);
        // Back on the list, it reloads from the gateway and shows both rules.
        waitFor("two rules listed", () -> rules.getAdapter() != null && rules.getAdapter().getCount() == 2);
    }

    @Test
    public void forwardingFormRefusesEachBadFieldWithItsMessage() {
        PortForwardFragment2 list = openForwarding();
        tap(list, R.id.portadd);
        PortForwardFragment form = screen(PortForwardFragment.class);
        type(form, R.id.portappname, "Game");
        // Each step fixes the field refused before and leaves the next one wrong, so every message
        // shows that the checks run in this order and stop at the first bad field: start port
        // empty, out-of-range 70000, end below start, private end below private start, bad local
        // IP, bad remote IP, no protocol chosen.
        refuses(form, "Enter the public start port.");
        type(form, R.id.pubstart, "70000");
        type(form, R.id.pubend, "70000");
        refuses(form, "Enter ports between 1 and 65535.");
        type(form, R.id.pubstart, "20");
        type(form, R.id.pubend, "10");
        refuses(form, "The public end port must not be lower than the public start port.");
        type(form, R.id.pubend, "30");
        type(form, R.id.pristart, "30");
        type(form, R.id.priend, "20");
        refuses(form, "The private end port must not be lower than the private start port.");
        type(form, R.id.priend, "40");
        type(form, R.id.iplocal, "300.1.1.1");
        refuses(form, "Enter a valid local IP address.");
        type(form, R.id.iplocal, "127.0.0.5");
        type(form, R.id.ipstar, "1.2.3");
        refuses(form, "Enter a valid remote start IP address.");
        type(form, R.id.ipstar, "0.0.0.0");
        refuses(form, "Select a protocol.");
        // After seven refusals the gateway still holds just its original rule.
        assertEquals(1, state("portForward").getAsJsonArray("Rules_List").size());
    }

    private void refuses(PortForwardFragment form, String message) {
        // The save menu item opens a confirmation dialog; the message only appears after its save
        // button.
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        tapDialog(R.id.save);
        waitFor("\"" + message + "\" on screen", () -> showsText(message));
    }

    @Test
    public void forwardingRuleSwitchedOffAndDeletedReachTheGateway() {
        PortForwardFragment2 list = openForwarding();
        ListView rules = list.getView().findViewById(R.id.portlist);
        // The adapter builds a fresh row view for position 0 and its edit icon is clicked
        // directly, without the ListView laying out rows.
        rules.getAdapter().getView(0, null, rules).findViewById(R.id.editimg).performClick();
        PortForwardFragment form = screen(PortForwardFragment.class);
        // Tapping the status switch on the form turns this one rule off; the overall "enable"
        // stays "ON", checked below.
        tap(form, R.id.rulestatus);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        tapDialog(R.id.save);
        waitFor("the rule off", () -> "OFF".equals(state("portForward").getAsJsonArray("Rules_List")
                .get(0).getAsJsonObject().get("ruleOnOff").getAsString()));
        assertEquals("ON", state("portForward").get("enable").getAsString());

        list = screen(PortForwardFragment2.class);
        ListView shown = list.getView().findViewById(R.id.portlist);
        waitFor("the rule listed", () -> shown.getAdapter() != null && shown.getAdapter().getCount() == 1);
        // Deleting is done from the list row's delete icon and confirmed with the dialog's sure
        // button; the gateway then holds no rules.
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.deleteimg).performClick();
        tapDialog(R.id.sure);
        waitFor("the rule deleted", () -> state("portForward").getAsJsonArray("Rules_List").size() == 0);
    }

    @Test
    public void forwardingAddsNoRuleBeyond128() {
        // More is opened first so the app is running before rules are pushed, and the forwarding
        // list is opened only afterwards so it loads all 128.
        MoreFragment more = openMore();
        // an earlier session left the gateway full
        UpdatePortForwardRuleReq req = new UpdatePortForwardRuleReq();
        req.enable = "ON";
        req.Rules_List = new ArrayList<>();
        for (int i = 0; i < 128; i++) {
            PortForwardRule rule = new PortForwardRule();
            rule.appName = "Rule" + i;
            rule.ruleOnOff = "ON";
            rule.protocol = "TCP";
            // Ports 1000 to 1127, one per rule, so no two rules overlap; for example rule 5 uses
            // 1005 for all four ports.
            rule.pubStart = rule.pubEnd = rule.priStart = rule.priEnd = String.valueOf(1000 + i);
            rule.localIpAddr = "127.0.0.5";
            rule.remoteIpStar = "0.0.0.0";
            rule.remoteIpEnd = "255.255.255.255";
            req.Rules_List.add(rule);
        }
        // The request goes through the app's own GatewayManager with a callback that ignores the
        // result; success is judged by the wait on the gateway state.
        GatewayManager.getInstance().updatePortForwardRule(context, req, (code, rsp) -> { });
        waitFor("128 rules at the gateway", () -> state("portForward").getAsJsonArray("Rules_List").size() == 128);

        tap(more, R.id.portForward);
        PortForwardFragment2 list = screen(PortForwardFragment2.class);
        ListView rules = list.getView().findViewById(R.id.portlist);
        waitFor("128 rules listed", () -> rules.getAdapter() != null && rules.getAdapter().getCount() == 128);
        tap(list, R.id.portadd);
        String full = main.getString(R.string.msg_too_more_port_rules);
        // With 128 rules already listed, the add button shows the limit message instead of opening
        // a form, and the list stays the current screen.
        waitFor("the limit on screen", () -> showsText(full));
        assertTrue(content() instanceof PortForwardFragment2);
    }

    @Test
    public void triggerRuleAddedReachesTheGatewayAndTheList() {
        MoreFragment more = openMore();
        tap(more, R.id.portTrigger);
        PortForwardFragment3 list = screen(PortForwardFragment3.class);
        TextView wanIp = list.getView().findViewById(R.id.modemIpText);
        waitFor("the WAN IP", () -> "127.0.0.1".equals(wanIp.getText().toString()));
        tap(list, R.id.portadd);
        PortTriggerFragment form = screen(PortTriggerFragment.class);
        type(form, R.id.portappname, "Chat");
        type(form, R.id.pubstart, "5000");
        // An end port of 4000 below a start of 5000 is the first thing refused.
        type(form, R.id.pubend, "4000");
        type(form, R.id.pristart, "6000");
        type(form, R.id.priend, "6001");
        tap(form, R.id.protocollay);
        CommonAppSelectFragment protocols = screen(CommonAppSelectFragment.class);
        ListView options = protocols.getView().findViewById(R.id.commonlist);
        options.performItemClick(options.getChildAt(0), 0, 0);
        form = screen(PortTriggerFragment.class);
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        tapDialog(R.id.save);
        waitFor("the trigger ports refused", () -> showsText("The trigger end port must not be lower than the trigger start port."));
        // Twenty nines exceed Java's long range, yet the form answers with the ordinary range
        // message.
        type(form, R.id.pubend, "99999999999999999999");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        tapDialog(R.id.save);
        waitFor("a port too long for a number refused", () -> showsText("Enter ports between 1 and 65535."));
        type(form, R.id.pubend, "5001");
        // keys() drops the 's', leaving 40, which is below the 50 ms minimum and so refused.
        keys(form, R.id.timeout, "4s0");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        tapDialog(R.id.save);
        waitFor("the timeout refused", () -> showsText("Enter a timeout between 50 and 30000 ms."));
        // None of the three refusals saved anything at the gateway.
        assertEquals(0, state("portTrigger").getAsJsonArray("Rules_List").size());
        type(form, R.id.timeout, "5000");
        form.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        tapDialog(R.id.save);
        waitFor("the trigger rule at the gateway", () -> state("portTrigger").getAsJsonArray("Rules_List").size() == 1);
        JsonArray saved = state("portTrigger").getAsJsonArray("Rules_List");
        assertEquals("Chat", saved.get(0).getAsJsonObject().get("appName").getAsString());

        list = screen(PortForwardFragment3.class);
        ListView rules = list.getView().findViewById(R.id.portlist);
        waitFor("the rule listed", () -> rules.getAdapter() != null && rules.getAdapter().getCount() == 1);
    }

    private DebugSetupFragment openDebugSetup() {
        MoreFragment more = openMore();
        tap(more, R.id.about);
        tap(screen(AboutFragment.class), R.id.debugSetup);
        DebugSetupFragment setup = screen(DebugSetupFragment.class);
        EditText poor = setup.getView().findViewById(R.id.poorRssi);
        // "-75" is the gateway's poor-RSSI threshold; waiting for it means the screen has loaded
        // the gateway's settings before any field is changed.
        waitFor("the gateway's threshold", () -> "-75".equals(poor.getText().toString()));
        return setup;
    }

    @Test
    public void debugThresholdsReachTheGatewayAndThePreferences() {
        DebugSetupFragment setup = openDebugSetup();
        type(setup, R.id.goodRssi, "-55");
        // The letter 'o' is dropped by the field, leaving "-80", which is what reaches the gateway
        // and the preferences below.
        keys(setup, R.id.poorRssi, "-8o0");
        type(setup, R.id.speedTest, "http://127.0.0.1/speed");
        // Toggling this switch is what turns the speed test on in the preferences asserted below.
        tap(setup, R.id.debugSwitch);
        setup.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        // The save goes to the gateway first; the preferences are checked afterwards with their
        // own wait.
        waitFor("the threshold at the gateway", () -> "-80".equals(state("healthSettings").get("rssiThre").getAsString()));
        AppPreferences prefs = AppPreferences.getInstance(context);
        waitFor("the threshold kept", () -> prefs.getRssiPoorThreshold() == -80);
        assertEquals(-55, prefs.getRssiAverageThreshold());
        assertEquals("http://127.0.0.1/speed", prefs.getSpeedTestUrl());
        assertTrue(prefs.isSpeedTestEnabled());
    }

    @Test
    public void debugThresholdsOutOfOrderAreNotSaved() {
        DebugSetupFragment setup = openDebugSetup();
        // An empty good-RSSI field is refused as not a number before any ordering check.
        type(setup, R.id.goodRssi, "");
        type(setup, R.id.poorRssi, "-80");
        setup.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertEquals("Good RSSI and Poor RSSI must be numbers!", ShadowToast.getTextOfLatestToast());
        // -90 is below the poor threshold of -80, so the ordering rule refuses it; the gateway and
        // preferences keep -75 and the screen stays open.
        type(setup, R.id.goodRssi, "-90");
        setup.onOptionsItemSelected(new RoboMenuItem(R.id.save));
        idle();
        assertEquals("Good RSSI must be greater than Poor RSSI!", ShadowToast.getTextOfLatestToast());
        assertEquals("-75", state("healthSettings").get("rssiThre").getAsString());
        assertEquals(-75, AppPreferences.getInstance(context).getRssiPoorThreshold());
        assertTrue(setup.isResumed());
    }

    @Test
    public void debugLogSwitchedOffStopsTheServiceAndAsksWhatToDoWithTheLog() {
        // The config is marked running before the screen opens, so the switch starts in its on
        // state.
        DebugLogConfig.getInstance(context).setServiceRunning(true);
        DebugSetupFragment setup = openDebugSetup();
        ImageView logSwitch = setup.getView().findViewById(R.id.log_switch_img);
        assertEquals(R.drawable.tumbler_on, shadowOf(logSwitch.getDrawable()).getCreatedFromResId());
        // Switching off stops DebugLogService at once and disables logging before the dialog about
        // the log file appears; cancelling leaves the switch shown as off.
        tap(setup, R.id.log_switch_img);
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(DebugLogService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(DebugLogConfig.getInstance(context).isEnabled());
        tapDialog(R.id.cancel);
        assertEquals(R.drawable.tumbler_off, shadowOf(logSwitch.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void logViewerShowsEntriesAtTheChosenLevelAndSharesTheFile() {
        // The write permission is granted up front so switching the log on goes straight to the
        // log viewer without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DebugSetupFragment setup = openDebugSetup();
        tap(setup, R.id.log_switch_img);
        LogDebugFragment log = screen(LogDebugFragment.class);
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DebugLogService.class.getName(), service.getComponent().getClassName());
        // started a second time, as a sticky restart does after the app itself started it
        Robolectric.buildService(DebugLogService.class, service).create().startCommand(0, 1).startCommand(0, 2);
        TextView text = log.getView().findViewById(R.id.log_text);

        waitFor("the log running", () -> DebugLogService.running);
        // the service's thread hooks into the logger shortly after it starts
        waitFor("the entry shown", () -> {
            // The error is logged again on every poll until it shows, since entries logged before
            // the hook is in place never appear.
            Logger2.logError("Jobs", "first error");
            return text.getText().toString().contains("Jobs/first error");
        });

        // The error button limits the view to error entries: the verbose line logged next must not
        // appear, while the error does.
        tap(log, R.id.error_button);
        Logger2.logVerbose("Jobs", "hidden detail");
        Logger2.logError("Jobs", "second error");
        waitFor("the second error", () -> text.getText().toString().contains("Jobs/second error"));
        assertFalse(text.getText().toString().contains("hidden detail"));

        // Sharing is confirmed in a dialog and then goes out through a chooser whose inner intent
        // is an ACTION_SEND with a content: stream.
        tap(log, R.id.send);
        tapDialog(R.id.ok);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void logViewerStopEndsTheLogService() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Switching the log on opens the viewer and marks the service as running in
        // DebugLogConfig.
        tap(openDebugSetup(), R.id.log_switch_img);
        LogDebugFragment log = screen(LogDebugFragment.class);
        assertTrue(DebugLogConfig.getInstance(context).isServiceRunning());
        // Stopping needs both the menu item and the dialog's stop button; afterwards the service
        // is stopped and no longer marked running.
        log.onOptionsItemSelected(new RoboMenuItem(R.id.stop));
        tapDialog(R.id.stop);
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(DebugLogService.class.getName(), stopped.getComponent().getClassName());
        assertFalse(DebugLogConfig.getInstance(context).isServiceRunning());
    }

    /** The list's switch turns forwarding off at the gateway and keeps the rules. */
    @Test
    public void forwardingSwitchedOffOnTheListReachesTheGateway() {
        PortForwardFragment2 list = openForwarding();
        ImageView status = list.getView().findViewById(R.id.portstatus);
        // The switch reflects the gateway's enable flag, which is on at the start.
        assertEquals(R.drawable.tumbler_on, shadowOf(status.getDrawable()).getCreatedFromResId());
        tap(list, R.id.portstatus);
        waitFor("forwarding off at the gateway", () -> "OFF".equals(state("portForward").get("enable").getAsString()));
        assertEquals(R.drawable.tumbler_off, shadowOf(status.getDrawable()).getCreatedFromResId());
        assertEquals(1, state("portForward").getAsJsonArray("Rules_List").size());
    }
}
