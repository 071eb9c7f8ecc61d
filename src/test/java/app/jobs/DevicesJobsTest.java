/*
 * Drives the device screens end to end in the app started through AppLaunch. Each test signs in,
 * reaches a screen by tapping tabs, rows and buttons, and checks both the texts shown and the
 * gateway's JSON state read from standIn.state(). Replies arrive asynchronously, so results are
 * awaited with waitFor and a labelled condition instead of asserted at once. Some changes are sent
 * straight through GatewayManager, as another phone would send them, to set up a bedtime, a block
 * or a rename before the screens are checked. The private helpers look hosts up in that state by
 * hostID, read list rows through their adapters, and wait for a fragment or dialog of a given
 * class.
 */
package app.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sylelin.entities.gateway.TimeFilterRule;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusReq;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.sylelin.entities.gateway.UpdateTimeFilterRuleReq;
import com.tallaren.gateway.R;
import com.tallaren.gateway.start.AppLaunch;

import api.gateway.GatewayManager;
import app.devices.DeviceListFragment;
import app.devices.HostFirewallFragment;
import app.devices.MoreFragment;
import app.devices.NetworkInfoFragment;
import app.devices.WifiDetailFragment;
import app.devicelist.HostDisplayHelper;
import app.gateway.AppPreferences;
import app.devices.BlockedDevicesFragment;
import app.devices.DeviceAdvancedFragment;
import app.devices.DeviceEditFragment;
import app.devices.DeviceInfoFragment;
import app.dialog.BedtimeScheduleDialog;
import app.dialog.BlockDeviceDialog;
import app.dialog.DeviceTypeDialog;
import app.dialog.PauseDialog;
import app.dialog.SaveChangeDialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The device screens, from the app's start against the gateway stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest extends AppLaunch {

    /**
     * Waits until the content fragment is of the given class, labelling the wait with the class's
     * simple name, then casts it. A cast before the wait could fail while an earlier screen is
     * still shown.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(content()));
        return type.cast(content());
    }

    /**
     * Same as shown, but for the dialog fragment currently shown over main.
     */
    private <T extends DialogFragment> T dialog(Class<T> type) {
        waitFor(type.getSimpleName(), () -> type.isInstance(shownDialog(main)));
        return type.cast(shownDialog(main));
    }

    /**
     * Scans the "hosts" array of the gateway state for a matching hostID string. It returns null
     * when none matches, which is how the delete tests detect that a host is gone.
     */
    private JsonObject host(String hostId) {
        for (JsonElement host : standIn.state().getAsJsonArray("hosts")) {
            if (hostId.equals(host.getAsJsonObject().get("hostID").getAsString())) {
                return host.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Throws if the host is missing. The tests expect "0" after a block, "2" after a pause, and
     * "4" after unblocking or resuming.
     */
    private String fwLevel(String hostId) {
        return host(hostId).get("fwLevel").getAsString();
    }

    private static ListView list(Fragment screen, int id) {
        return screen.getView().findViewById(id);
    }

    /**
     * Gives -1 while no adapter is set, so a wait for a row count cannot pass on a list that has
     * not been filled.
     */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    /**
     * Asks the adapter for a new view with no recycled one, so each call shows the adapter's data
     * at that moment, not what was last drawn on screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Robolectric's shadow reports the resource id the drawable was created from, which is
     * compared with R.drawable ids such as the tumbler states.
     */
    private static int drawable(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private DeviceListFragment openDevices() {
        startSignedIn();
        return devicesTab();
    }

    private DeviceListFragment devicesTab() {
        main.findViewById(R.id.devices).performClick();
        DeviceListFragment screen = shown(DeviceListFragment.class);
        // The wait expects two online rows (the phone, then the laptop) and one offline row (the
        // printer).
        waitFor("the device lists", () -> rows(list(screen, R.id.onlineListView)) == 2
                && rows(list(screen, R.id.offlineListView)) == 1);
        return screen;
    }

    /** Taps the row of a list on the device list and returns the details screen it opens. */
    private DeviceInfoFragment openDetails(int listId, int position) {
        return openDetails(openDevices(), listId, position);
    }

    private DeviceInfoFragment openDetails(DeviceListFragment devices, int listId, int position) {
        ListView rows = list(devices, listId);
        // Clicks with the row's view, passing its position as both the position and the id; the
        // details screen is then awaited.
        rows.performItemClick(row(rows, position), position, position);
        return shown(DeviceInfoFragment.class);
    }

    /** The details have the gateway's answer (the radio's channel comes after it). */
    private static void loaded(View details) {
        waitFor("the host from the gateway", () -> text(details, R.id.channel).length() > 0);
    }

    private JsonObject timeFilter(String hostId) {
        // Returns the host's Firewall.TimeFilter object, which holds enable and the Tms_List
        // rules.
        return host(hostId).getAsJsonObject("Firewall").getAsJsonObject("TimeFilter");
    }

    /** Sets the wheel the bedtime dialog opens for a start or end time, and confirms it. */
    private static void pickTime(View timeView, int hour, int minute, boolean pm) {
        timeView.performClick();
        // The wheel is the latest dialog Robolectric recorded, the one this click opened. The
        // period picker takes 1 for pm and 0 for am.
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((NumberPicker) wheel.findViewById(R.id.hour)).setValue(hour);
        ((NumberPicker) wheel.findViewById(R.id.minute)).setValue(minute);
        ((NumberPicker) wheel.findViewById(R.id.period)).setValue(pm ? 1 : 0);
        wheel.findViewById(R.id.ok).performClick();
    }

    /** Block and unblock, pause and resume, a bedtime schedule edited and switched, signal. */
    @Test
    public void deviceDetailsBlockPauseBedtime() {
        // Online position 1 is the laptop, host "2"; position 0 is the pinned phone.
        DeviceInfoFragment screen = openDetails(R.id.onlineListView, 1);
        View v = screen.getView();
        String status = main.getString(R.string.online);
        waitFor("the laptop online", () -> "Laptop".equals(text(v, R.id.hostName)) && status.equals(text(v, R.id.status)));
        loaded(v);
        // -82 dBm is under the poor threshold (-75 unless set)
        assertEquals(main.getString(R.string.signal_dbm, main.getString(R.string.weak), -82), text(v, R.id.signalStrength));
        // At -82 dBm the alert icon is shown as well.
        assertEquals(View.VISIBLE, v.findViewById(R.id.alert).getVisibility());

        v.findViewById(R.id.block).performClick();
        // Confirming in BlockDeviceDialog sets the laptop's fwLevel to "0". The details then offer
        // unblockView, which restores "4" without another dialog.
        dialog(BlockDeviceDialog.class).getView().findViewById(R.id.block).performClick();
        waitFor("blocked at the gateway", () -> "0".equals(fwLevel("2")));
        waitFor("shown blocked", () -> main.getString(R.string.blocked).equals(text(v, R.id.status)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.unblockView).getVisibility());
        v.findViewById(R.id.unblockView).performClick();
        waitFor("unblocked at the gateway", () -> "4".equals(fwLevel("2")));
        waitFor("shown online", () -> status.equals(text(v, R.id.status)));

        // The first pause tap opens PauseDialog. Once the device is paused, a second tap on the
        // same view resumes it at once without a dialog.
        v.findViewById(R.id.pause).performClick();
        dialog(PauseDialog.class).getView().findViewById(R.id.pause).performClick();
        waitFor("paused at the gateway", () -> "2".equals(fwLevel("2")));
        waitFor("shown paused", () -> main.getString(R.string.device_list_less_minute).equals(text(v, R.id.status)));
        v.findViewById(R.id.pause).performClick();
        waitFor("resumed at the gateway", () -> "4".equals(fwLevel("2")));
        waitFor("shown online again", () -> status.equals(text(v, R.id.status)));

        // bedtime 10:30 pm to 6:15 am, Monday to Friday as offered, and Sunday added
        v.findViewById(R.id.edit).performClick();
        BedtimeScheduleDialog bedtime = dialog(BedtimeScheduleDialog.class);
        View d = bedtime.getView();
        // Picking 10:30 pm gives tacStartHour "22" (10 + 12), and 6:15 am stays 6. The offered
        // Monday to Friday plus Sunday gives "1111110", whose first flag is Sunday and last is
        // Saturday, six days in all as the shown text says.
        pickTime(d.findViewById(R.id.starttime), 10, 30, true);
        pickTime(d.findViewById(R.id.endtime), 6, 15, false);
        d.findViewById(R.id.buttonsun).performClick();
        d.findViewById(R.id.save).performClick();
        waitFor("the rule at the gateway", () -> "ON".equals(timeFilter("2").get("enable").getAsString()));
        // The gateway keeps each part as a separate string, so they are joined here into one value
        // to compare.
        JsonObject rule = timeFilter("2").getAsJsonArray("Tms_List").get(0).getAsJsonObject();
        assertEquals("22:30-6:15 1111110", rule.get("tacStartHour").getAsString() + ":" + rule.get("tacStartMin").getAsString()
                + "-" + rule.get("tacEndHour").getAsString() + ":" + rule.get("tacEndMin").getAsString()
                + " " + rule.get("blockedWeekdays").getAsString());
        String shownRule = main.getString(R.string.device_info_bedtime_text, "10:30 " + main.getString(R.string.pm),
                "6:15 " + main.getString(R.string.am), main.getString(R.string.device_info_day_plural, 6));
        waitFor("the rule shown back", () -> shownRule.equals(text(v, R.id.bedtime)));
        assertEquals(R.drawable.tumbler_on, drawable(v, R.id.bedtimeSwitch));

        // Switching bedtime off only turns enable to OFF: the rule text stays shown, and switching
        // it on again keeps the stored start hour 22.
        v.findViewById(R.id.bedtimeSwitch).performClick();
        waitFor("bedtime off at the gateway", () -> "OFF".equals(timeFilter("2").get("enable").getAsString()));
        waitFor("the switch off", () -> drawable(v, R.id.bedtimeSwitch) == R.drawable.tumbler_off);
        assertEquals(shownRule, text(v, R.id.bedtime));
        v.findViewById(R.id.bedtimeSwitch).performClick();
        waitFor("bedtime on again", () -> "ON".equals(timeFilter("2").get("enable").getAsString()));
        assertEquals("22", timeFilter("2").getAsJsonArray("Tms_List").get(0).getAsJsonObject().get("tacStartHour").getAsString());
    }

    /** An offline device is deleted from its details, which close. */
    @Test
    public void offlineDeviceIsDeletedFromItsDetails() {
        // Offline position 0 is the printer, host "3". Deleting it closes the details back to the
        // device list.
        DeviceInfoFragment screen = openDetails(R.id.offlineListView, 0);
        View v = screen.getView();
        waitFor("the printer not connected", () -> main.getString(R.string.not_connected).equals(text(v, R.id.status)));
        assertEquals(View.VISIBLE, v.findViewById(R.id.deleteView).getVisibility());
        v.findViewById(R.id.delete).performClick();
        waitFor("deleted at the gateway", () -> host("3") == null);
        DeviceListFragment list = shown(DeviceListFragment.class);
        waitFor("the offline list empty", () -> rows(list(list, R.id.offlineListView)) == 0);
    }

    /**
     * Inside its bedtime a device shows paused until the rule's end; resume grants temporary access
     * until then, and pause takes it away again.
     */
    @Test
    public void bedtimePauseIsLiftedUntilTheRuleEnds() {
        startSignedIn();
        // The rule covers the current hour on every day, so the laptop is inside its bedtime.
        // until is the status text that both the list and the details are expected to show.
        String end = bedtimeNow("2");
        String until = pausedUntil(end);
        DeviceListFragment devices = devicesTab();
        ListView online = list(devices, R.id.onlineListView);
        waitFor("listed as paused for bedtime", () -> until.equals(text(row(online, 1), R.id.status)));
        View v = openDetails(devices, R.id.onlineListView, 1).getView();
        waitFor("paused for bedtime", () -> until.equals(text(v, R.id.status)));
        loaded(v);

        // Resuming inside bedtime adds the host to accessTemp instead of changing its fwLevel,
        // which stays "4".
        v.findViewById(R.id.pause).performClick();
        waitFor("temporary access at the gateway", () -> standIn.state().getAsJsonObject("accessTemp").has("2"));
        String on = main.getString(R.string.device_info_bedtime_online);
        waitFor("online in bedtime", () -> on.equals(text(v, R.id.status)));
        assertEquals("4", fwLevel("2"));

        // Pausing again, confirmed in PauseDialog, removes that entry so the bedtime pause is
        // shown once more.
        v.findViewById(R.id.pause).performClick();
        dialog(PauseDialog.class).getView().findViewById(R.id.pause).performClick();
        waitFor("temporary access taken away", () -> !standIn.state().getAsJsonObject("accessTemp").has("2"));
        waitFor("paused for bedtime again", () -> until.equals(text(v, R.id.status)));
    }

    /** The signal text follows the thresholds kept in the settings; the phone itself can't be blocked. */
    @Test
    public void signalTextFollowsTheSettingsThresholds() {
        // With average at -80 and poor at -85, the laptop's -82 dBm falls between them and reads
        // as average, so the alert is hidden. The phone's -48 dBm reads as good.
        AppPreferences.getInstance(context).setRssiAverageThreshold(-80);
        AppPreferences.getInstance(context).setRssiPoorThreshold(-85);
        View laptop = openDetails(R.id.onlineListView, 1).getView();
        String average = main.getString(R.string.signal_dbm, main.getString(R.string.average), -82);
        waitFor("average signal", () -> average.equals(text(laptop, R.id.signalStrength)));
        assertEquals(View.GONE, laptop.findViewById(R.id.alert).getVisibility());
        // Only the phone's details show "This phone", and only there is block disabled.
        assertFalse(visibleTexts(main).contains("This phone"));
        assertTrue(laptop.findViewById(R.id.block).isEnabled());

        main.onBackPressed();
        ListView online = list(shown(DeviceListFragment.class), R.id.onlineListView);
        waitFor("the list again", () -> rows(online) == 2);
        online.performItemClick(row(online, 0), 0, 0);
        View phone = shown(DeviceInfoFragment.class).getView();
        String good = main.getString(R.string.signal_dbm, main.getString(R.string.good), -48);
        waitFor("good signal", () -> good.equals(text(phone, R.id.signalStrength)));
        assertTrue(visibleTexts(main).contains("This phone"));
        assertFalse(phone.findViewById(R.id.block).isEnabled());
    }

    /** A new name and type saved after the confirmation, URL-encoded on the wire, shown in the list. */
    @Test
    public void deviceEditSavesNameAndType() throws Exception {
        DeviceInfoFragment info = openDetails(R.id.onlineListView, 1);
        waitFor("the laptop's details", () -> "Laptop".equals(text(info.getView(), R.id.hostName)));
        info.getView().findViewById(R.id.editHost).performClick();
        DeviceEditFragment edit = shown(DeviceEditFragment.class);
        View v = edit.getView();
        // hostResponse is read by reflection with access forced. It becomes non-null once the
        // gateway's copy of the host has arrived.
        Field answer = DeviceEditFragment.class.getDeclaredField("hostResponse");
        answer.setAccessible(true);
        // the gateway's copy of the host fills the fields once it is in: edits come after it
        waitFor("the host from the gateway", () -> {
            try {
                return answer.get(edit) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(main.getString(R.string.computer), text(v, R.id.deviceType));

        ((EditText) v.findViewById(R.id.deviceName)).setText("Kid's tablet & more");
        v.findViewById(R.id.deviceType).performClick();
        dialog(DeviceTypeDialog.class).getView().findViewById(R.id.tablet).performClick();
        assertEquals(main.getString(R.string.tablet), text(v, R.id.deviceType));
        assertTrue(shadowOf(main).clickMenuItem(R.id.save));
        dialog(SaveChangeDialog.class).getView().findViewById(R.id.save).performClick();

        // The tablet type is stored as "5" at the gateway, and the name arrives percent-encoded: '
        // as %27, a space as %20 and & as %26.
        waitFor("saved at the gateway", () -> "5".equals(host("2").get("deviceType").getAsString()));
        assertEquals("Kid%27s%20tablet%20%26%20more", host("2").get("hostName").getAsString());
        // The save returns to the details screen. Going back from there leads to the list, which
        // is expected to show the decoded name and the new type.
        shown(DeviceInfoFragment.class);
        main.onBackPressed();
        DeviceListFragment list = shown(DeviceListFragment.class);
        ListView online = list(list, R.id.onlineListView);
        waitFor("the new name listed", () -> rows(online) == 2 && "Kid's tablet & more".equals(text(row(online, 1), R.id.deviceName)));
        assertEquals(main.getString(R.string.tablet), text(row(online, 1), R.id.deviceType));
    }

    /**
     * Gives null when the host has no counters key.
     */
    private String counters(String hostId) {
        JsonElement counters = host(hostId).get("counters");
        return counters == null ? null : counters.getAsString();
    }

    /** The newest point of the chart's series (0 up, 1 down). */
    private static float latest(CombinedChart chart, int series) {
        // Throws on an empty series, since the last index would be -1.
        List<Entry> points = chart.getData().getDataSetByIndex(series).getValues();
        return points.get(points.size() - 1).getY();
    }

    /** The live traffic of a device, counted only while shown, with its addresses. */
    @Test
    public void liveTrafficIsChartedWhileShown() {
        DeviceInfoFragment info = openDetails(R.id.onlineListView, 1);
        waitFor("the laptop's details", () -> "Laptop".equals(text(info.getView(), R.id.hostName)));
        info.getView().findViewById(R.id.advance).performClick();
        DeviceAdvancedFragment screen = shown(DeviceAdvancedFragment.class);
        View v = screen.getView();
        // The IP address, MAC and connection standard are expected at once. The Wi-Fi standard and
        // the counters switch come from later replies, so they are waited for.
        assertEquals("127.0.0.2", text(v, R.id.ip));
        assertEquals("02:00:00:00:10:02", text(v, R.id.mac));
        assertEquals("802.11ac", text(v, R.id.connect));
        waitFor("the radio's standard", () -> "802.11ac".equals(text(v, R.id.wifi)));
        waitFor("counters on at the gateway", () -> "ON".equals(counters("2")));

        CombinedChart chart = v.findViewById(R.id.chart);
        waitFor("both rates drawn", () -> latest(chart, 0) > 0 && latest(chart, 1) > 0);
        // Each series is expected to hold 25 points.
        assertEquals(25, chart.getData().getDataSetByIndex(0).getValues().size());
        // the seed's traffic for the laptop: 40 000 bytes/s up, 250 000 down
        assertTrue(latest(chart, 1) > latest(chart, 0));
        // The download text must differ from the zero-rate text.
        assertFalse(main.getString(R.string.kb, "0.00").equals(text(v, R.id.downloadSpeed)));

        // Leaving the advanced screen turns the gateway's counters off for the host.
        main.onBackPressed();
        shown(DeviceInfoFragment.class);
        waitFor("counters off at the gateway", () -> "OFF".equals(counters("2")));
    }

    /** A bedtime rule on the host from an hour ago to the next full hour, every day; returns its end hour. */
    private String bedtimeNow(String hostId) {
        // Start is an hour before now and end is the next hour, both wrapping at midnight: at hour
        // 0 the rule runs from 23 to 1, and at hour 23 from 22 to 0. tz is the phone's own UTC
        // offset, so the rule needs no conversion when shown.
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        String end = String.valueOf((hour + 1) % 24);
        UpdateTimeFilterRuleReq req = new UpdateTimeFilterRuleReq();
        req.enable = "ON";
        req.tz = String.valueOf(HostDisplayHelper.getInstance().getUtcOffsetHours());
        TimeFilterRule rule = new TimeFilterRule();
        rule.blockedWeekdays = "1111111";
        rule.blockAllTime = "NO";
        rule.tacStartHour = String.valueOf((hour + 23) % 24);
        rule.tacStartMin = "0";
        rule.tacEndHour = end;
        rule.tacEndMin = "0";
        req.Tms_List = java.util.Collections.singletonList(rule);
        // A one-element array lets the callback, which can only capture an effectively final
        // variable, record that the gateway answered. The reply code is not checked.
        boolean[] set = new boolean[1];
        GatewayManager.getInstance().updateTimeFilterRule(context, req, (code, rsp) -> set[0] = true, hostId);
        waitFor("the bedtime of host " + hostId, () -> set[0]);
        return end;
    }

    private String pausedUntil(String endHour) {
        HostDisplayHelper helper = HostDisplayHelper.getInstance();
        // Builds the expected status from the end hour in 12-hour form, followed by ":00" and its
        // AM or PM label.
        return main.getString(R.string.device_info_bedtime_paused,
                helper.formatHour12(endHour) + ":00 " + helper.getAmPmLabel(main, endHour));
    }

    /** A gateway change made by another phone: the laptop's fwLevel. */
    private void setFwLevel(String hostId, String level) {
        UpdateHostReq req = new UpdateHostReq();
        req.method = "PATCH";
        req.fwLevel = level;
        boolean[] done = new boolean[1];
        GatewayManager.getInstance().updateHost(context, req, (code, rsp) -> done[0] = true, hostId);
        // Waits both for the callback and for the new level to appear in the gateway state.
        waitFor("fwLevel " + level, () -> done[0] && level.equals(fwLevel(hostId)));
    }

    /** A blocked device is listed under More's blocked devices and unblocked there. */
    @Test
    public void blockedDeviceIsUnblockedFromMore() {
        startSignedIn();
        // Blocking the laptop this way is expected to list it under More's blocked devices.
        setFwLevel("2", "0");
        main.findViewById(R.id.overviewMore).performClick();
        shown(MoreFragment.class).getView().findViewById(R.id.blockedDevices).performClick();
        BlockedDevicesFragment screen = shown(BlockedDevicesFragment.class);
        ListView blocked = list(screen, R.id.list);
        waitFor("the laptop listed", () -> rows(blocked) == 1 && "Laptop".equals(text(row(blocked, 0), R.id.deviceName)));

        // The row's delete view opens BlockDeviceDialog. Its unblock restores fwLevel "4" and
        // empties the list, leaving the noBlocked message shown.
        row(blocked, 0).findViewById(R.id.delete).performClick();
        dialog(BlockDeviceDialog.class).getView().findViewById(R.id.unblock).performClick();
        waitFor("unblocked at the gateway", () -> "4".equals(fwLevel("2")));
        waitFor("the list empty", () -> rows(blocked) == 0);
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.noBlocked).getVisibility());
    }

    /**
     * The devices on one Wi-Fi, from its detail page; a device inside its bedtime without
     * temporary access shows as paused until the rule's end. Band steering is off at the gateway,
     * so the 5 GHz row is shown whichever reply comes first.
     */
    @Test
    public void devicesOnOneWifiShowBedtimePauseUntilItsEnd() {
        startSignedIn();
        String end = bedtimeNow("2");
        UpdateBandSteeringStatusReq steering = new UpdateBandSteeringStatusReq();
        steering.status = "OFF";
        steering.preferSSID = "1";
        // The callback is ignored; the wait reads the status from the gateway state instead.
        GatewayManager.getInstance().updateBandSteeringStatus(context, steering, (code, rsp) -> { });
        waitFor("band steering off", () -> "OFF".equals(standIn.state().getAsJsonObject("bandSteering").get("status").getAsString()));

        main.findViewById(R.id.wifi).performClick();
        View networks = shown(NetworkInfoFragment.class).getView();
        waitFor("the 5 GHz and guest networks", () -> text(networks, R.id.password5GText).length() > 0
                && text(networks, R.id.guestSsidNameText).length() > 0);
        // each network's row: name, password, band; the guest network under its heading
        List<String> shown = visibleTexts(main);
        // The five texts from the 5 GHz name onward must appear in this order among the visible
        // texts.
        int row = shown.indexOf("Home-5G");
        assertEquals(java.util.Arrays.asList("Home-5G", "secret-5g", "5 GHz", "Guest network", "Home-Guest"),
                shown.subList(row, row + 5));
        networks.findViewById(R.id.ssid5GLay).performClick();
        View detail = shown(WifiDetailFragment.class).getView();
        // The connected-devices entry is enabled only after the count arrives, so it is tapped
        // after the wait.
        waitFor("the connected devices counted", () -> detail.findViewById(R.id.deviceConnectedLay).isEnabled());
        detail.findViewById(R.id.deviceConnectedLay).performClick();
        HostFirewallFragment screen = shown(HostFirewallFragment.class);
        ListView hosts = list(screen, R.id.commonlist);
        // The laptop is expected to be the only host on the 5 GHz network.
        waitFor("the laptop alone", () -> rows(hosts) == 1 && "Laptop".equals(text(row(hosts, 0), R.id.deviceName)));
        String until = pausedUntil(end);
        waitFor("paused until the end", () -> until.equals(text(row(hosts, 0), R.id.status)));
    }

    /** A gateway change made by another phone: the host's name. */
    private void rename(String hostId, String name) {
        UpdateHostReq rename = new UpdateHostReq();
        rename.method = "PATCH";
        rename.hostName = name;
        boolean[] renamed = new boolean[1];
        GatewayManager.getInstance().updateHost(context, rename, (code, rsp) -> renamed[0] = true, hostId);
        waitFor("renamed elsewhere", () -> renamed[0]);
    }

    /** The devices tab shows the list it last read at once, then the gateway's fresh one. */
    @Test
    public void deviceListShowsTheCachedListFirst() {
        openDevices();
        // The rename changes only the gateway. The devices tab is expected to show "Phone" from
        // what it last read until its own reply comes in.
        rename("1", "Renamed");
        // off to a tab that reads no hosts (Overview saves the gateway's fresh list)
        main.findViewById(R.id.wifi).performClick();
        shown(NetworkInfoFragment.class);

        main.findViewById(R.id.devices).performClick();
        // Runs the tab switch synchronously, so the list is read before any gateway reply is
        // handled.
        main.getFragmentManager().executePendingTransactions();
        ListView online = list(content(), R.id.onlineListView);
        // no reply has been handled yet: the cached list
        assertEquals("Phone", text(row(online, 0), R.id.deviceName));
        waitFor("the fresh list", () -> "Renamed".equals(text(row(online, 0), R.id.deviceName)));
    }

    /** The devices tab splits online from offline, pauses and resumes, deletes, refreshes. */
    @Test
    public void deviceListPausesResumesDeletesAndRefreshes() throws Exception {
        DeviceListFragment screen = openDevices();
        ListView online = list(screen, R.id.onlineListView);
        ListView offline = list(screen, R.id.offlineListView);
        assertEquals("Printer", text(row(offline, 0), R.id.deviceName));
        // the phone itself (the signed-in host) is pinned first
        assertEquals("Phone", text(row(online, 0), R.id.deviceName));

        // On the online list, the internetStatus view pauses through PauseDialog and resumes
        // directly. On the offline list, it deletes the host without a dialog.
        row(online, 1).findViewById(R.id.internetStatus).performClick();
        dialog(PauseDialog.class).getView().findViewById(R.id.pause).performClick();
        waitFor("laptop paused at the gateway", () -> "2".equals(fwLevel("2")));
        waitFor("laptop shown paused", () -> !main.getString(R.string.online).equals(text(row(online, 1), R.id.status)));

        row(online, 1).findViewById(R.id.internetStatus).performClick();
        waitFor("laptop resumed at the gateway", () -> "4".equals(fwLevel("2")));
        waitFor("laptop shown online", () -> main.getString(R.string.online).equals(text(row(online, 1), R.id.status)));

        row(offline, 0).findViewById(R.id.internetStatus).performClick();
        waitFor("printer deleted at the gateway", () -> host("3") == null);
        waitFor("printer gone from the list", () -> rows(offline) == 0);
        // With the printer gone, the offline heading is hidden.
        assertEquals(View.GONE, screen.getView().findViewById(R.id.offline).getVisibility());

        // pull to refresh reads the gateway again
        rename("1", "Renamed");
        SwipeRefreshLayout swipe = screen.getView().findViewById(R.id.swipeRefresh);
        // SwipeRefreshLayout keeps its listener in the private mListener field. Calling its
        // onRefresh acts as a pull, which must read the gateway again for the rename to appear.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("the fresh name", () -> "Renamed".equals(text(row(online, 0), R.id.deviceName)));
    }
}
