/*
 * Turns gateway host data into device-list rows and decides how each row looks, with helpers for
 * bedtime schedules, time zones and last-seen text. Cached band-steering, host and health-check
 * responses are read and written through a new store on every call. buildHostItems turns hosts
 * into DeviceItem objects, shifting each bedtime rule into the phone's hour offset and setting
 * state flags. sortHostItems then moves favourites to the front, and bindDeviceView reads those
 * flags, plus any matching health check, to pick text, colours and icons. isBlockedNow and
 * countBedtimeDevices use the converted rule, the weekday and the clock to decide whether a
 * schedule blocks a device at this moment. The only state kept is the single shared instance.
 */
package app.devicelist;

import android.content.Context;
import android.graphics.Color;
import android.net.ParseException;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.ImageView;

import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.HealthCheck;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.TimeFilter;
import com.sylelin.entities.gateway.TimeFilterRule;
import com.tallaren.gateway.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import androidx.core.content.ContextCompat;
import app.db.HostRecord;
import app.gateway.AppPreferences;
import app.model.DeviceItem;
import app.model.DeviceViewHolder;
import app.store.BandSteeringStore;
import app.store.HealthChecksStore;
import app.store.HostsInfoStore;
import app.util.AppHelper;
import app.util.CommonUtils;

public class HostDisplayHelper {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and never returns
     * null.
     */
    private static final HostDisplayHelper INSTANCE = new HostDisplayHelper();

    public static HostDisplayHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Each fetch builds a new BandSteeringStore from the context and returns what its load gives,
     * so getBandSteeringState always sees the latest saved status.
     */
    public GetBandSteeringStatusRsp fetchBandSteeringStatus(Context context) {
        return new BandSteeringStore(context).load();
    }

    public GetHostsInfoRsp fetchHostsInfo(Context context) {
        return new HostsInfoStore(context).load();
    }

    public HealthChecksRsp loadHealthChecks(Context context) {
        return new HealthChecksStore(context).load();
    }

    /**
     * Writes through a fresh store of the same type that fetchBandSteeringStatus reads from.
     */
    public void saveBandSteeringStatus(Context context,
                                       GetBandSteeringStatusRsp bandSteeringStatusRsp) {
        new BandSteeringStore(context).save(bandSteeringStatusRsp);
    }

    public void saveHostsInfo(Context context, GetHostsInfoRsp getHostsInfoRsp) {
        new HostsInfoStore(context).save(getHostsInfoRsp);
    }

    public void saveHealthChecks(Context context, HealthChecksRsp healthChecksRsp) {
        new HealthChecksStore(context).save(healthChecksRsp);
    }

    /**
     * Returns null, not an empty list, when sourceHosts is null. Hosts lacking a firewall or time
     * filter are dropped, so the result can be shorter than the input. Each kept host's status and
     * fwLevel, and the filter's enable value, must be non-null because they are compared with
     * equalsIgnoreCase. Only online hosts get a state here; offline rows are styled later from the
     * host's own fields.
     */
    public List<DeviceItem> buildHostItems(Context context,
                                           List<Host> sourceHosts) {
        List<DeviceItem> hostItems = new ArrayList<>();
        if (sourceHosts == null) {
            return null;
        }

        for (Host host : sourceHosts) {
            if (host.firewall == null || host.firewall.timeFilter == null) {
                continue;
            }

            DeviceItem item = new DeviceItem();
            item.host = host;
            item.timeFilter = host.firewall.timeFilter;
            // When the stored tz matches the phone's offset, or the list or tz is empty, this is
            // the same list object as Tms_List, not a copy.
            item.convertedRules = getConvertedRules(
                    item.timeFilter.Tms_List,
                    item.timeFilter.tz);

            // Checked in order: fwLevel "2" wins over an enabled time filter, which wins over
            // plain online. Example: an online host with fwLevel "2" and filter "ON" becomes
            // manually paused, not bedtime online.
            if (host.status.equalsIgnoreCase("Online")) {
                if (host.fwLevel.equalsIgnoreCase("2")) {
                    // formatLastSeen reads fwlevel_updatetime as epoch seconds.
                    item.lastSeenText = formatLastSeen(context, host.fwlevel_updatetime);
                    item.manualPaused = true;
                } else if (host.firewall.timeFilter.enable.equalsIgnoreCase("ON")) {
                    setBedtimeOnlineState(item);
                } else {
                    setStateOnline(item);
                }
            }

            hostItems.add(item);
        }

        return hostItems;
    }

    /**
     * The holder is reused across rows, so the alert icon and content layout are reset first, and
     * an online row's text colours too.
     * After that the manual, bedtime-paused and bedtime-online flags are tested in that order, and
     * the first one set wins.
     */
    public void bindDeviceView(Context context, DeviceItem item, DeviceViewHolder holder,
                               View rootView, ArrayList<HealthCheck> healthChecks) {
        ImageView alertIcon = holder.alertIcon;
        alertIcon.setVisibility(View.GONE);
        holder.contentLayout.setVisibility(View.VISIBLE);
        // Status is trimmed here, so " Online " counts as online, unlike the untrimmed check in
        // buildHostItems.
        if (item.host.status.trim().equalsIgnoreCase("online")) {
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.grey_medium));
            holder.detailText.setTextColor(ContextCompat.getColor(context, R.color.grey_low));
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.grey_low));
            holder.actionLayout.setVisibility(item.actionVisible
                    ? View.VISIBLE : View.GONE);
            // May show the alert image; the moon branches below replace that image, so a bedtime
            // state shows over a health alert.
            updateAlertIcon(holder, item, healthChecks);
            if (item.manualPaused) {
                // Compared with case-sensitive equals, so only an exact "ON" adds the moon to a
                // manually paused row.
                if (item.timeFilter.enable.equals("ON")) {
                    holder.alertIcon.setVisibility(View.VISIBLE);
                    holder.alertIcon.setImageResource(R.drawable.moon);
                }
                holder.statusText.setText(item.lastSeenText);
                holder.actionIcon.setImageResource(R.drawable.play);
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                // Passing "Offline" makes getDeviceIconRes return the paused variant for this
                // device type while the row stays white.
                holder.deviceIcon.setImageResource(
                        getDeviceIconRes("Offline", item.host.deviceType));
            } else if (item.bedtimePaused) {
                holder.statusText.setText(context.getString(
                        R.string.device_info_bedtime_paused, item.pausedUntil));
                holder.actionIcon.setImageResource(R.drawable.play);
                holder.alertIcon.setVisibility(View.VISIBLE);
                holder.alertIcon.setImageResource(R.drawable.moon);
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.deviceIcon.setImageResource(
                        getDeviceIconRes("Offline", item.host.deviceType));
            } else if (item.bedtimeOnline) {
                holder.statusText.setText(context.getString(R.string.device_info_bedtime_online));
                holder.alertIcon.setVisibility(View.VISIBLE);
                holder.alertIcon.setImageResource(R.drawable.moon);
                holder.actionIcon.setImageResource(R.drawable.pause);
                rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.deviceIcon.setImageResource(
                        getDeviceIconRes("Online", item.host.deviceType));
            } else {
                holder.statusText.setText(context.getString(R.string.online));
                holder.actionIcon.setImageResource(R.drawable.pause);
                rootView.setBackgroundColor(Color.WHITE);
            }
        } else {
            // Offline rows get a grey background, a delete action instead of pause or play, dimmer
            // text and a hidden content layout.
            rootView.setBackgroundColor(context.getResources().getColor(R.color.grey_list_background));
            // fwLevel "2" means a manual pause here too, so an offline manually paused host reads
            // as paused rather than not connected.
            holder.statusText.setText(
                    context.getString("2".equalsIgnoreCase(item.host.fwLevel)
                            ? R.string.manual_pause : R.string.not_connected));
            holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.grey_medium));
            holder.detailText.setTextColor(ContextCompat.getColor(context, R.color.grey_lowest));
            holder.statusText.setTextColor(ContextCompat.getColor(context, R.color.grey_lowest));
            holder.actionIcon.setImageResource(R.drawable.delete_device);
            holder.contentLayout.setVisibility(View.GONE);
            // The moon still shows for an offline host whose filter is enabled; this check ignores
            // case.
            if ("ON".equalsIgnoreCase(item.host.firewall.timeFilter.enable)) {
                holder.alertIcon.setVisibility(View.VISIBLE);
                holder.alertIcon.setImageResource(R.drawable.moon);
            }
        }
    }

    /**
     * Reorders the list in place: items whose host MAC matches a stored HostRecord move to the
     * front in record order, and the rest keep their relative order behind them. Example: items A,
     * B, C with records for C then A give C, A, B. A null list or null records leaves the list
     * unchanged.
     */
    public void sortHostItems(Context context, List<DeviceItem> hostItems)
    {
        if (hostItems == null) {
            return;
        }

        List<HostRecord> hostRecords = DeviceIconBinder.loadHostRecords(
                context);
        if (hostRecords != null) {
            List<DeviceItem> favoriteItems = new ArrayList<>();
            for (HostRecord favorite : hostRecords) {
                for (DeviceItem allItems : hostItems) {
                    if (favorite.macAddress.equals(allItems.host.macAddr)) {
                        favoriteItems.add(allItems);
                        // Removing during the for-each is allowed only because the loop breaks
                        // right after; going on would throw ConcurrentModificationException. Only
                        // the first item with a matching MAC moves per record.
                        hostItems.remove(allItems);
                        break;
                    }
                }
            }
            // Unmatched items follow the favourites, then the contents are copied back so the
            // caller's own list object holds the new order.
            favoriteItems.addAll(hostItems);
            hostItems.clear();
            hostItems.addAll(favoriteItems);
            favoriteItems.clear();
        }
    }

    /**
     * Each state setter leaves at most one flag set; bindDeviceView tests manualPaused, then
     * bedtimePaused, then bedtimeOnline. A null item is ignored.
     */
    public void setStateOnline(DeviceItem item) {
        if (item == null) {
            return;
        }
        item.bedtimeOnline = false;
        item.bedtimePaused = false;
        item.manualPaused = false;
    }

    public void setBedtimeOnlineState(DeviceItem item) {
        if (item == null) {
            return;
        }
        item.bedtimeOnline = true;
        item.bedtimePaused = false;
        item.manualPaused = false;
    }

    public void setBedtimePausedState(DeviceItem item) {
        if (item == null) {
            return;
        }
        item.bedtimeOnline = false;
        item.bedtimePaused = true;
        item.manualPaused = false;
    }

    /**
     * Uses only the first health check whose hostID matches the item's host, ignoring case. It is
     * called only from the online branch of bindDeviceView, so the online test inside always
     * passes there.
     */
    private void updateAlertIcon(DeviceViewHolder holder, DeviceItem item,
                                 ArrayList<HealthCheck> healthChecks) {
        if (healthChecks == null) {
            return;
        }
        for (HealthCheck healthCheck : healthChecks) {
            if (!healthCheck.hostID.equalsIgnoreCase(item.host.hostID)) {
                continue;
            }
            holder.alertIcon.setVisibility(View.VISIBLE);
            if (item.host.status.trim().equalsIgnoreCase("online")) {
                holder.alertIcon.setImageResource(R.drawable.alert);
            }
            break;
        }
    }

    /**
     * Returns without change unless host and operateState are non-null and onLine reads "online"
     * after trimming; connectType must then be non-null. With "ON", codes 1 and 2 share one signal
     * icon; with "OFF" they get separate 2g and 5g icons. Codes 3 and 4 map alike in both states,
     * and any other code or state leaves the image untouched.
     */
    public void setDeviceIcon(ImageView imageIcon, Host host, String operateState,
                              String connectType, String onLine) {
        if (host == null || onLine == null || !(onLine.trim().equalsIgnoreCase("online"))
                || operateState == null) {
            return;
        }
        if (operateState.equalsIgnoreCase("ON")) {
            if (connectType.equalsIgnoreCase("1") || connectType.equalsIgnoreCase("2")) {
                imageIcon.setImageResource(R.drawable.signal);
            } else if (connectType.equalsIgnoreCase("3")) {
                imageIcon.setImageResource(R.drawable.ethernet);
            } else if (connectType.equalsIgnoreCase("4")) {
                imageIcon.setImageResource(R.drawable.moca);
            }
        } else if (operateState.equalsIgnoreCase("OFF")) {
            if (connectType.equalsIgnoreCase("1")) {
                imageIcon.setImageResource(R.drawable.signal_2g);
            } else if (connectType.equalsIgnoreCase("2")) {
                imageIcon.setImageResource(R.drawable.signal_5g);
            } else if (connectType.equalsIgnoreCase("3")) {
                imageIcon.setImageResource(R.drawable.ethernet);
            } else if (connectType.equalsIgnoreCase("4")) {
                imageIcon.setImageResource(R.drawable.moca);
            }
        }
    }

    /**
     * A null onLine gives the generic paused icon; "Online", trimmed and in any case, picks the
     * active icon and any other string the paused one. deviceType is trimmed and null becomes "",
     * so "0", null and unknown codes all reach the generic icon. Example: ("online", " 5 ") gives
     * tablet, ("Offline", "5") gives tablet_paused.
     */
    public int getDeviceIconRes(String onLine, String deviceType) {
        int deviceIcon;

        if (onLine == null) {
            deviceIcon = R.drawable.other_paused;
        } else if (onLine.trim().equalsIgnoreCase("Online")) {
            switch (null == deviceType ? "" : deviceType.trim()) {
                case "1":
                    deviceIcon = R.drawable.phone;
                    break;
                case "2":
                    deviceIcon = R.drawable.computer;
                    break;
                case "3":
                    deviceIcon = R.drawable.printer;
                    break;
                case "4":
                    deviceIcon = R.drawable.extender;
                    break;
                case "5":
                    deviceIcon = R.drawable.tablet;
                    break;
                case "6":
                    deviceIcon = R.drawable.game;
                    break;
                case "7":
                    deviceIcon = R.drawable.home;
                    break;
                case "8":
                    deviceIcon = R.drawable.smart_tv;
                    break;
                case "9":
                    deviceIcon = R.drawable.thermostat;
                    break;
                case "10":
                    deviceIcon = R.drawable.media_box;
                    break;
                case "0":
                default:
                    deviceIcon = R.drawable.other;
                    break;
            }
        } else {
            switch (null == deviceType ? "" : deviceType.trim()) {
                case "1":
                    deviceIcon = R.drawable.phone_paused;
                    break;
                case "2":
                    deviceIcon = R.drawable.computer_paused;
                    break;
                case "3":
                    deviceIcon = R.drawable.printer_paused;
                    break;
                case "4":
                    deviceIcon = R.drawable.extender_paused;
                    break;
                case "5":
                    deviceIcon = R.drawable.tablet_paused;
                    break;
                case "6":
                    deviceIcon = R.drawable.game_paused;
                    break;
                case "7":
                    deviceIcon = R.drawable.home_paused;
                    break;
                case "8":
                    deviceIcon = R.drawable.smart_tv_paused;
                    break;
                case "9":
                    deviceIcon = R.drawable.thermostat_paused;
                    break;
                case "10":
                    deviceIcon = R.drawable.media_box_paused;
                    break;
                case "0":
                default:
                    deviceIcon = R.drawable.other_paused;
                    break;
            }
        }

        return deviceIcon;
    }

    /**
     * Uses the same type codes as getDeviceIconRes; null, "0" and unknown codes keep the default
     * other label. The value is trimmed, so " 8" maps to the smart TV label.
     */
    public int getDeviceTypeLabel(String deviceType) {
        int deviceTypeLabelRes = R.string.other;
        if (deviceType != null) {
            String value = deviceType.trim();
            if (!value.equals("0")) {
                if (value.equals("1")) {
                    deviceTypeLabelRes = R.string.smartphone;
                } else if (value.equals("2")) {
                    deviceTypeLabelRes = R.string.computer;
                } else if (value.equals("3")) {
                    deviceTypeLabelRes = R.string.device_type_printer;
                } else if (value.equals("4")) {
                    deviceTypeLabelRes = R.string.extender;
                } else if (value.equals("5")) {
                    deviceTypeLabelRes = R.string.tablet;
                } else if (value.equals("6")) {
                    deviceTypeLabelRes = R.string.gaming_system;
                } else if (value.equals("7")) {
                    deviceTypeLabelRes = R.string.smart_home;
                } else if (value.equals("8")) {
                    deviceTypeLabelRes = R.string.device_type_smart_tv;
                } else if (value.equals("9")) {
                    deviceTypeLabelRes = R.string.device_type_digital;
                } else if (value.equals("10")) {
                    deviceTypeLabelRes = R.string.device_type_media;
                }
            }
        }
        return deviceTypeLabelRes;
    }

    /**
     * Reloads from the store on each call and returns null when nothing is stored or the response
     * has no status.
     */
    public String getBandSteeringState(Context context) {
        GetBandSteeringStatusRsp mBandSteeringStatusRsp = fetchBandSteeringStatus(context);
        if (null != mBandSteeringStatusRsp && null != mBandSteeringStatusRsp.status) {
            return mBandSteeringStatusRsp.status;
        }
        return null;
    }

    /**
     * The host name goes through CommonUtils.urlDecode and is cut to its first 20 characters
     * before "'s " and the advanced label are appended; a null host or name gives the bare label.
     * Example: a 25-character decoded name keeps characters 0 to 19.
     */
    public String getAdvancedTitle(Context context, Host mHost) {
        String title = context.getString(R.string.advanced);
        if (null != mHost && null != mHost.hostName) {
            String hostName = CommonUtils.urlDecode(mHost.hostName);
            if (hostName.length() > 20) {
                hostName = hostName.substring(0, 20);
            }
            title = hostName + "\'s " + title;
        }
        return title;
    }

    public String getCurrentHostId(Context context) {
        return AppPreferences.getInstance(context).getHostId();
    }

    /**
     * Left-pads c with zeros to width n; longer values are written in full. Example: n 2 and c 5
     * give "05", c 123 gives "123". Callers here pass only non-negative values.
     */
    private static void appendPadded(StringBuilder sb, int n, int c) {
        String value = java.lang.Integer.toString(c);
        for (int i = 0; i < n - value.length(); i++) {
            sb.append('0');
        }
        sb.append(value);
    }

    /**
     * offset is in milliseconds and is cut to whole minutes, then split into sign, two-digit hours
     * and two-digit minutes. Example: 19800000 ms is 330 minutes, giving "GMT+05:30" with both
     * flags set; -18000000 gives "GMT-05:00". The capacity of 9 fits that longest form.
     */
    private static String formatUtcOffset(boolean includeGmt, boolean useColon, int offset) {
        int totalMin = offset / 60000;
        int sign = '+';
        if (totalMin < 0) {
            sign = '-';
            totalMin = -totalMin;
        }
        StringBuilder builder = new StringBuilder(9);
        if (includeGmt) {
            builder.append("GMT");
        }
        builder.append((char) sign);
        appendPadded(builder, 2, totalMin / 60);
        if (useColon) {
            builder.append(':');
        }
        appendPadded(builder, 2, totalMin % 60);
        return builder.toString();
    }

    /**
     * Needs at least seven characters, index 0 for Sunday through 6 for Saturday, with "1" marking
     * a blocked day; a shorter string throws StringIndexOutOfBoundsException. Codes come out in
     * ascending order and match getWeekdayCode. Example: "1000001" gives ["0", "6"].
     */
    private static List<String> parseBlockedDays(String blockedWeekdays) {
        List<String> list = new ArrayList<>();
        if (blockedWeekdays.substring(0, 1).equals("1")) {
            list.add("0"); // Sunday
        }

        if (blockedWeekdays.substring(1, 2).equals("1")) {
            list.add("1"); // Monday
        }

        if (blockedWeekdays.substring(2, 3).equals("1")) {
            list.add("2"); // Tuesday
        }

        if (blockedWeekdays.substring(3, 4).equals("1")) {
            list.add("3"); // Wednesday
        }

        if (blockedWeekdays.substring(4, 5).equals("1")) {
            list.add("4"); // Thursday
        }

        if (blockedWeekdays.substring(5, 6).equals("1")) {
            list.add("5"); // Friday
        }

        if (blockedWeekdays.substring(6, 7).equals("1")) {
            list.add("6"); // Saturday
        }
        return list;
    }

    /**
     * getRawOffset leaves out daylight saving, so during summer time this stays at the standard
     * offset.
     */
    private static String getUtcOffsetString() {
        return formatUtcOffset(true, true, TimeZone.getDefault().getRawOffset());
    }

    /**
     * Reads the signed hour from the formatted offset and drops the minutes. prefix is 3, the
     * index of the sign after "GMT", and end is the colon's index, 6. Example: "GMT-05:00" yields
     * "-05", whose second character is "0", so only "5" is parsed and negated to -5; "GMT+10:00"
     * parses "10"; "GMT+05:30" gives 5. -4 is returned when the colon is not past the prefix or
     * parsing fails.
     */
    public int getUtcOffsetHours() {
        String gmtOffset = getUtcOffsetString();
        int prefix = "GMT+08:00".length() - 6;
        int end = gmtOffset.indexOf(":");
        int utcOffset = -4;
        if (end > prefix) {
            try {
                String time = gmtOffset.substring(prefix, end);
                String time_prefix = time.substring(0, 1);
                if (time.substring(1, 2).equals("0")) {
                    int hour = java.lang.Integer.valueOf(time.substring(time.length() - 1));
                    if (time_prefix.equals("-")) {
                        hour = 0 - hour;
                    }
                    utcOffset = hour;
                } else {
                    int hour = java.lang.Integer.valueOf(time.substring(1));
                    if (time_prefix.equals("-")) {
                        hour = 0 - hour;
                    }
                    utcOffset = hour;
                }
            } catch (NumberFormatException ignore) {
            }
        }
        return utcOffset;
    }

    /**
     * Maps the day of week in the default time zone to "0" for Sunday through "6" for Saturday;
     * exactly one test matches, so the result is one character.
     */
    private static String getWeekdayCode(long currentTime) {
        String today = "";
        Calendar date = Calendar.getInstance();
        try {
            date.setTime(new Date(currentTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
            today = today + "0";
        }
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            today = today + "1";
        }
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY) {
            today = today + "2";
        }
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.WEDNESDAY) {
            today = today + "3";
        }
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY) {
            today = today + "4";
        }
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.FRIDAY) {
            today = today + "5";
        }
        if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            today = today + "6";
        }
        return today;
    }

    /**
     * True when any health check's hostID matches the item's host id, ignoring case; false for a
     * null list or a null item.
     */
    public boolean hasHealthCheck(DeviceItem deviceItem , ArrayList<HealthCheck> healthChecks){

        if (healthChecks == null) {
            return false;
        }

        for (HealthCheck healthCheck : healthChecks) {
            if (deviceItem != null && healthCheck.hostID.equalsIgnoreCase(deviceItem.host.hostID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts online hosts not at fwLevel "2" whose filter is enabled and holds at least one rule.
     * Hosts missing fwLevel, status, firewall or filter are skipped instead of throwing.
     */
    public int countBedtimeDevices(List<Host> allHosts) {
        int onLinecount = 0;
        if (allHosts == null) return onLinecount;
        for (Host host : allHosts) {
            if (host.fwLevel == null || host.status == null
                    || host.firewall == null || host.firewall.timeFilter == null)
                continue;
            // Count online devices whose bedtime rule blocks them right now
            if (!host.fwLevel.equalsIgnoreCase("2")
                    && host.status.equalsIgnoreCase("Online")
                    && host.firewall.timeFilter.enable.equalsIgnoreCase("ON")
                    && host.firewall.timeFilter.Tms_List != null
                    && host.firewall.timeFilter.Tms_List.size() > 0) {
                TimeFilter timeFilter = host.firewall.timeFilter;
                List<TimeFilterRule> convertedRules = getConvertedRules(timeFilter.Tms_List, timeFilter.tz);
                // Only the first converted rule is tested; it is already in the phone's hour
                // offset, so it compares with the local clock.
                TimeFilterRule tr = convertedRules.get(0);
                if(isBlockedNow(tr.tacStartHour, tr.tacStartMin, tr.tacEndHour, tr.tacEndMin, tr.blockedWeekdays)){
                    onLinecount++;
                }
            }
        }
        return onLinecount;
    }

    /**
     * lastSeen is read as epoch seconds; if parsing fails it stays 0, the gap becomes the whole
     * time since 1970 and the over-a-year text is chosen. A future timestamp gives a negative gap
     * and the under-a-minute text. Months count as 30 days and a year as 360 days. Example: 150
     * seconds ago is 2 whole minutes and uses the plural minutes string with 2. A null or empty
     * value gives the paused text.
     */
    public String formatLastSeen(Context context, String lastSeen) {
        String lastSeenInfo = "";
        if (lastSeen != null && !lastSeen.equals("")) {
            long lastSeenUTC = 0;
            try {
                lastSeenUTC = Long.parseLong(lastSeen);
            } catch (Exception e) {
                e.printStackTrace();
            }
            long currentUTC = System.currentTimeMillis() / 1000;
            long diff = currentUTC - lastSeenUTC;

            if (diff < 60L) {
                // Less than 1 minute
                lastSeenInfo = context.getString(R.string.device_list_less_minute);
            } else if (diff < 3600L) {
                // From 1 minute to 1 hour
                long min = diff / 60L;
                if (min == 1) {
                    lastSeenInfo = context.getString(R.string.device_list_minute);
                } else {
                    lastSeenInfo = context.getString(R.string.device_list_minutes, min);
                }
            } else if (diff < 86400L) {
                // From 1 hour to 1 day
                long hour_ = diff / 3600L;
                if (hour_ == 1) {
                    lastSeenInfo = context.getString(R.string.device_list_hour);
                } else {
                    lastSeenInfo = context.getString(R.string.device_list_hours, hour_);
                }

            } else if (diff < 2592000L) {
                // From 1 day to 1 month
                long day_ = diff / 86400L;
                if (day_ == 1) {
                    lastSeenInfo = context.getString(R.string.device_list_day);
                } else {
                    lastSeenInfo = context.getString(R.string.device_list_days, day_);
                }

            } else if (diff < 31104000L) {
                // From 1 month to 1 year
                long month_ = diff / 2592000L;
                if (month_ == 1) {
                    lastSeenInfo = context.getString(R.string.device_list_month);
                } else {
                    lastSeenInfo = context.getString(R.string.device_list_months, month_);
                }

            } else if (diff > 31104000L) {
                // Over 1 year
                lastSeenInfo = context.getString(R.string.device_list_more_year);
            }
        } else {
            lastSeenInfo = context.getString(R.string.paused);
        }
        return lastSeenInfo;
    }

    /**
     * Returns, as a decimal string, the seconds until the next local hour:minute, today if still
     * ahead, else tomorrow. The target keeps the current seconds, so the result counts whole
     * minutes. Null hour or minute aims at midnight; non-numeric text throws
     * NumberFormatException. Example: at 22:15 a target of 07:00 lies 15 h 15 min behind, so a day
     * is added, giving 31500.
     */
    public String secondsUntil(String hourStr, String minuteStr) {
        int hour = 0, minute = 0;
        if (hourStr != null && minuteStr != null) {
            hour = Integer.parseInt(hourStr);
            minute = Integer.parseInt(minuteStr);
        }
        long now = System.currentTimeMillis();
        Time startOfDay = new Time();
        startOfDay.set(now);
        startOfDay.hour = hour;
        startOfDay.minute = minute;
        long startOfDayMillis = startOfDay.toMillis(true);
        long interval = startOfDayMillis - now;
        if (interval < 0) {
            interval += DateUtils.DAY_IN_MILLIS;
        }
        return (interval / DateUtils.SECOND_IN_MILLIS) + "";
    }

    /**
     * Converts a 24-hour value to its 12-hour number: 0 and 12 give "12", 13 gives "1", 9 stays
     * "9". getAmPmLabel gives pm for 12 and above.
     */
    public String formatHour12(String s) {
        int hour = Integer.parseInt(s);
        int hour_type = hour % 12;
        if (hour_type == 0) return "12";
        if (hour > 12) return hour_type + "";
        return hour + "";
    }

    public String getAmPmLabel(Context context, String hour) {
        return Integer.parseInt(hour) >= 12 ? context.getString(R.string.pm) : context.getString(R.string.am);
    }

    /**
     * Blocks only when the clock is inside the window and the relevant weekday is listed.
     * Unparsable times fall back to 21:00 to 07:00, but the end hour and minute strings must be
     * non-null for the padding step. All Time values are local and carry the current seconds, so
     * comparisons run to the second.
     */
    public boolean isBlockedNow(String strStartHour, String strStartMin, String strEndHour, String strEndMin, String block_days){
        int sh = 21;
        int sm = 0;
        int eh = 7;
        int em = 0;

        try {
            sh  = Integer.parseInt(strStartHour);
        } catch (NumberFormatException ignore) {
        }

        try {
            sm = Integer.parseInt(strStartMin);
        } catch (NumberFormatException ignore) {
        }
        try {
            eh = Integer.parseInt(strEndHour);
        } catch (NumberFormatException ignore) {
        }
        try {
            em = Integer.parseInt(strEndMin);
        } catch (NumberFormatException ignore) {
        }

        boolean interval = false;
        boolean local_block = false;

        // Padded to two digits to match the fields cut from AppHelper.getCurrentTimeString below.
        // Example: "7" becomes "07".
        String endHour = strEndHour;
        if(endHour.length() == 1){
            endHour = "0" + endHour;
        }
        String endMinute = strEndMin;
        if(endMinute.length() == 1){
            endMinute = "0" + endMinute;
        }

        List<String> rule = parseBlockedDays(block_days);
        String today = getWeekdayCode(System.currentTimeMillis());
        long now = System.currentTimeMillis();
        // startDay holds now; startOfDay and endOfDay are built from now as well, so they keep
        // today's date and seconds with the rule's hour and minute.
        Time startDay = new Time();
        startDay.set(now);

        Time startOfDay = new Time();
        startOfDay.set(now);
        startOfDay.hour = sh;
        startOfDay.minute = sm;

        Time endOfDay = new Time();
        endOfDay.set(now);
        endOfDay.hour = eh;
        endOfDay.minute = em;

        // Bedtime that starts on one day and ends on the next
        boolean overnight = !startOfDay.before(endOfDay);
        if (!overnight){
            //between
            if (!startDay.before(startOfDay) && !startDay.after(endOfDay)) {
                interval = true;

            }
            if (rule != null && rule.contains(today)) { // today blocked or not
                local_block = true;
            }
        }else{
            // bedtime that started yesterday and ends today
            startOfDay.set(startOfDay.toMillis(true) - DateUtils.DAY_IN_MILLIS);
            if (!startDay.before(startOfDay) && !startDay.after(endOfDay)) {
                interval = true;
            }
            if (interval && rule != null) {
                if (rule.contains(today)) {
                    local_block = true;
                } else {
                    // still blocked when the day before today is a blocked day
                    for (String day : rule) {
                        if (TextUtils.isEmpty(day)) {
                            continue;
                        }
                        try {
                            // A blocked previous day is matched by its code plus one equalling
                            // today's code, Saturday (6) wrapping to Sunday (0).
                            if ((Integer.parseInt(day) + 1) % 7 == Integer.parseInt(today)) {
                                local_block = true;
                                break;
                            }
                        } catch (NumberFormatException ignore) {
                        }
                    }
                }
            }

            // bedtime that starts today
            Time startToday = new Time();
            // Adding the day back gives today's start; from then until midnight the window counts,
            // and today itself must be listed. Example: at 22:00 with a 21:00 start, now is past
            // it.
            startToday.set(startOfDay.toMillis(true) + DateUtils.DAY_IN_MILLIS);
            if (!startDay.before(startToday)) {
                interval = true;
                if (rule != null && rule.contains(today)) {
                    local_block = true;
                }
            }
        }

        // During the end minute only its first second still counts as blocked
        String hour_local = AppHelper.getCurrentTimeString().substring(0, 2);
        String min_local = AppHelper.getCurrentTimeString().substring(3, 5);
        // This overrides both window results: at 07:00:30 with a 07:00 end the inclusive test
        // above passed, since endOfDay carries the same seconds, but here the rule reads as not
        // blocking.
        if(hour_local.equals(endHour) && min_local.equals(endMinute)){
            String sec_local =  AppHelper.getCurrentTimeString().substring(AppHelper.getCurrentTimeString().length()-2);
            interval = sec_local.equals("00");
        }

        // When today is the first listed blocked day and yesterday is not blocked, nothing carries
        // over from yesterday, so the time before today's start is not blocked.
        if(overnight && rule != null && !rule.isEmpty() && (today).equals(rule.get(0))
                && !rule.contains(String.valueOf((Integer.parseInt(today) + 6) % 7))){
            // startOfDay is rebuilt at today's start because it was moved back a day above.
            // Example: rule ["1", "3"] on Monday at 05:00 with 21:00 to 07:00; Sunday is not
            // listed, so the carry-over found earlier is cancelled.
            startOfDay.set(now);
            startOfDay.hour = sh;
            startOfDay.minute = sm;
            if(startDay.before(startOfDay)){
                interval = false;
            }

        }

        // Being inside the window is not enough on its own; a matching listed day is also
        // required.
        return interval && local_block;
    }

    /**
     * A non-empty tz must be an integer hour offset, or Integer.valueOf throws
     * NumberFormatException. A null or empty rule list or an empty tz returns the input, as does a
     * tz equal to getUtcOffsetHours; any other tz yields a new list with one shifted rule.
     */
    public List<TimeFilterRule> getConvertedRules(List<TimeFilterRule> oldRules, String old_tz) {
        List<TimeFilterRule> converted;
        if (oldRules == null || TextUtils.isEmpty(old_tz) || oldRules.size() == 0) {
            return oldRules;
        } else if(java.lang.Integer.valueOf(old_tz) == getUtcOffsetHours()) {
            return oldRules;
        } else {
            converted = shiftTimeFilterRules(oldRules, java.lang.Integer.valueOf(old_tz), getUtcOffsetHours());
        }
        return converted;
    }

    /**
     * Shifts only the first rule by the hour difference and returns it as the single entry of a
     * new list, with blockAllTime "NO". blockedWeekdays needs at least seven characters when the
     * start crosses midnight.
     */
    private static List<TimeFilterRule> shiftTimeFilterRules(List<TimeFilterRule> oldRules, int oldOffsetHour, int newOffsetHour) {
        List<TimeFilterRule> converted = new ArrayList<>();

        // Generate a new rule.
        TimeFilterRule newRule = new TimeFilterRule();
        newRule.blockAllTime = "NO";

        // Init some parameters
        String weekday       = oldRules.get(0).blockedWeekdays;
        // Positive when the phone is ahead of the stored zone. Example: stored -5 and phone +8
        // give 13.
        int offsetHour       = newOffsetHour - oldOffsetHour;
        int oldBedtimeHour   = java.lang.Integer.valueOf(oldRules.get(0).tacStartHour);
        int oldWakeupHour    = java.lang.Integer.valueOf(oldRules.get(0).tacEndHour);
        int newBedtimeHour   = oldBedtimeHour + offsetHour;
        int newWakeupHour    = oldWakeupHour  + offsetHour;
        String new_bedtime;
        String new_wakeup;

        // modify bedtime
        if(newBedtimeHour < 0){

            // The start fell back into the previous day: 24 is added and each day's flag moves one
            // place earlier, Monday's into the Sunday slot and Sunday's to Saturday. Example:
            // start 2 with offset -3 gives 23.
            new_bedtime = String.valueOf(newBedtimeHour+24);

            // modify weekday list;
            weekday = weekday.substring(1, 7) + weekday.substring(0, 1);

            if(newWakeupHour < 0){
                new_wakeup = String.valueOf(newWakeupHour + 24);
            }else {
                new_wakeup = String.valueOf(newWakeupHour);
            }

        } else if (newBedtimeHour >= 24){

            // The start passed midnight into the next day: 24 is taken off and each flag moves one
            // place later, Saturday's into the Sunday slot. Example: 21 with offset 13 gives 34,
            // so the start becomes 10, while the wakeup 7 + 13 = 20 stays.
            new_bedtime = String.valueOf(newBedtimeHour - 24);

            weekday = weekday.substring(6, 7) + weekday.substring(0, 6);

            if(newWakeupHour >= 24){
                new_wakeup = String.valueOf(newWakeupHour - 24);
            }else {
                new_wakeup = String.valueOf(newWakeupHour);
            }

        } else {

            // The start stays on the same day, so the weekdays are kept and only the wakeup is
            // wrapped into 0 to 23. Example: 21 to 7 with offset -13 gives 8 to 18.
            new_bedtime = String.valueOf(newBedtimeHour);

            if (newWakeupHour >= 24) {
                new_wakeup = String.valueOf(newWakeupHour - 24);
            } else if(newWakeupHour < 24 && newWakeupHour >=0){
                new_wakeup = String.valueOf(newWakeupHour);
            } else {
                new_wakeup = String.valueOf(newWakeupHour + 24);
            }
        }

        newRule.blockedWeekdays = weekday;

        newRule.tacStartHour = new_bedtime;

        newRule.tacEndHour = new_wakeup;

        // Minutes are copied as they are, since only whole-hour offsets are applied.
        newRule.tacStartMin = oldRules.get(0).tacStartMin;

        newRule.tacEndMin = oldRules.get(0).tacEndMin;

        converted.add(newRule);

        return converted;
    }
}
