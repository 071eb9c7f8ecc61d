package app.devicelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.TimeFilterRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import app.db.HostDao;
import app.db.HostRecord;
import app.model.DeviceItem;

/**
 * The device list's rules: bedtime rules moved into the phone's time zone, whether a bedtime
 * blocks now, the last-seen text and the favourites order. The clock is Robolectric's (the
 * packages are instrumented so System.currentTimeMillis reads it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"app.devicelist", "app.util"})
public class HostDisplayHelperTest {

    private final HostDisplayHelper helper = HostDisplayHelper.getInstance();
    private TimeZone savedZone;
    private Context context;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Singapore"));
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(savedZone);
    }

    /**
     * Moves the clock (only forward) to the given local time (Asia/Singapore, UTC+8) in January
     * 2026, whose 4th and 11th are Sundays.
     */
    private static long setLocalTime(int dayOfMonth, int hour, int minute) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Singapore"));
        calendar.clear();
        calendar.set(2026, Calendar.JANUARY, dayOfMonth, hour, minute, 30);
        SystemClock.setCurrentTimeMillis(calendar.getTimeInMillis());
        return calendar.getTimeInMillis();
    }

    private static TimeFilterRule rule(String startHour, String endHour, String weekdays) {
        TimeFilterRule rule = new TimeFilterRule();
        rule.tacStartHour = startHour;
        rule.tacStartMin = "0";
        rule.tacEndHour = endHour;
        rule.tacEndMin = "0";
        rule.blockedWeekdays = weekdays;
        return rule;
    }

    @Test
    public void bedtimeRulesMoveIntoThePhonesTimeZone() {
        List<TimeFilterRule> stored = Collections.singletonList(rule("21", "7", "0100000"));

        // Stored at UTC-5, shown at UTC+8: 13 hours later, past midnight, so Monday's flag moves
        // to Tuesday.
        TimeFilterRule converted = helper.getConvertedRules(stored, "-5").get(0);
        assertEquals("10", converted.tacStartHour);
        assertEquals("20", converted.tacEndHour);
        assertEquals("0010000", converted.blockedWeekdays);
        assertEquals("NO", converted.blockAllTime);

        // Stored at UTC+11: 3 hours earlier, before midnight, so Monday's flag moves to Sunday.
        TimeFilterRule earlier = helper.getConvertedRules(Collections.singletonList(rule("2", "6", "0100000")), "11").get(0);
        assertEquals("23", earlier.tacStartHour);
        assertEquals("3", earlier.tacEndHour);
        assertEquals("1000000", earlier.blockedWeekdays);

        // Rules already in the phone's zone come back as they are.
        assertSame(stored, helper.getConvertedRules(stored, "8"));
    }

    @Test
    public void overnightBedtimeBlocksUntilWakeUpOnTheNextDay() {
        // Saturday only, 21:00 to 07:00: Saturday night and the small hours of Sunday.
        setLocalTime(10, 22, 0);
        assertTrue(helper.isBlockedNow("21", "0", "7", "0", "0000001"));
        setLocalTime(11, 3, 0);
        assertTrue(helper.isBlockedNow("21", "0", "7", "0", "0000001"));
        setLocalTime(11, 8, 0);
        assertFalse(helper.isBlockedNow("21", "0", "7", "0", "0000001"));
        // Sunday and Saturday: Saturday night still carries into Sunday morning.
        setLocalTime(18, 3, 0);
        assertTrue(helper.isBlockedNow("21", "0", "7", "0", "1000001"));
    }

    @Test
    public void daytimeWindowBlocksOnlyOnItsDays() {
        setLocalTime(5, 10, 0);
        assertTrue(helper.isBlockedNow("9", "0", "17", "0", "0100000"));
        assertFalse(helper.isBlockedNow("9", "0", "17", "0", "0010000"));
        assertFalse(helper.isBlockedNow("11", "0", "17", "0", "0100000"));
    }

    @Test
    public void lastSeenTextCountsFromThePauseTime() {
        long now = setLocalTime(5, 12, 0) / 1000;
        assertEquals("Paused 2 hours ago", helper.formatLastSeen(context, String.valueOf(now - 7200)));
        assertEquals("Paused 1 minute ago", helper.formatLastSeen(context, String.valueOf(now - 90)));
        assertEquals("Paused 3 days ago", helper.formatLastSeen(context, String.valueOf(now - 3 * 86400 - 5)));
        assertEquals("Paused", helper.formatLastSeen(context, null));
    }

    @Test
    public void favouritesComeFirstInTheirStoredOrder() {
        HostDao dao = HostDao.getInstance();
        dao.closeHelper();
        dao.insert(context, new HostRecord("h3", "mac-c", "1", "Acme"));
        dao.insert(context, new HostRecord("h1", "mac-a", "2", "Zeta"));

        List<DeviceItem> items = new ArrayList<>(Arrays.asList(item("mac-a"), item("mac-b"), item("mac-c"), item("mac-d")));
        helper.sortHostItems(context, items);

        List<String> order = new ArrayList<>();
        for (DeviceItem item : items) {
            order.add(item.host.macAddr);
        }
        assertEquals(Arrays.asList("mac-c", "mac-a", "mac-b", "mac-d"), order);
    }

    private static DeviceItem item(String mac) {
        DeviceItem item = new DeviceItem();
        item.host = new Host();
        item.host.macAddr = mac;
        return item;
    }
}
