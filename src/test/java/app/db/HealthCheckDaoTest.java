/*
 * Checks HealthCheckDao against a Robolectric database. Refreshing the table with markAndInsertAll
 * must keep a row's level and cable-reboot flag when the same key arrives again, and an empty
 * refresh must change nothing. Each query finds rows by result, host, key, level or reboot flag,
 * and returns null when nothing matches.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthCheckDaoTest {
    private Context context;
    private HealthCheckDao dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The DAO is a single shared instance, so its helper is closed and every row deleted to
        // give each test an empty table.
        dao = HealthCheckDao.getInstance();
        dao.closeHelper();
        dao.deleteAll(context);
    }

    @Test
    public void refreshKeepsLaterLevelAndCableReboot() {
        HealthCheckRecord weak = new HealthCheckRecord("502", "2", "ssid1", "Home", 0, "host1", "Phone", null);
        HealthCheckRecord open = new HealthCheckRecord("201", "1", "ssid1", "Home", 0);
        assertTrue(dao.markAndInsertAll(context, Arrays.asList(weak, open)));
        HealthCheckRecord stored = dao.queryByKeyCode(context, weak.getKeyCode());
        // The level and reboot flag are set on the stored row, found through its key code, before
        // the same records arrive again.
        assertTrue(dao.updateLevelById(context, stored.rowId, 1));
        assertTrue(dao.updateCableRebootById(context, stored.rowId, true));

        HealthCheckRecord weakAgain = new HealthCheckRecord("502", "2", "ssid1", "Home", 0, "host1", "Phone", null);
        HealthCheckRecord openAgain = new HealthCheckRecord("201", "1", "ssid1", "Home", 0);
        assertTrue(dao.markAndInsertAll(context, Arrays.asList(weakAgain, openAgain)));

        // The second refresh must leave two rows, not four. The weak row keeps level 1 and its
        // reboot flag, and the open row stays at level 0.
        assertEquals(2, dao.queryAll(context).size());
        HealthCheckRecord later = dao.queryByKeyCode(context, weak.getKeyCode());
        assertEquals(1, later.level);
        assertTrue(later.cableReboot);
        assertEquals(0, dao.queryByKeyCode(context, open.getKeyCode()).level);
        assertEquals(1, dao.queryByLevel(context, 1).size());
    }

    @Test
    public void emptyRefreshLeavesTheTable() {
        dao.markAndInsertAll(context, Arrays.asList(new HealthCheckRecord("201", "1", "ssid1", "Home", 0)));
        // An empty list returns false and must leave the existing row in place.
        assertFalse(dao.markAndInsertAll(context, Arrays.<HealthCheckRecord>asList()));
        assertEquals(1, dao.queryAll(context).size());
    }

    @Test
    public void queriesFindTheRightRows() {
        dao.markAndInsertAll(context, Arrays.asList(
                new HealthCheckRecord("502", "2", "ssid1", "Home", 0, "host1", "Phone", null),
                new HealthCheckRecord("502", "2", "ssid1", "Home", 0, "host2", "Laptop", null),
                new HealthCheckRecord("205", "1", "ssid2", "Home-5G", 0)));

        // The two 502 records differ only by host, so giving the host narrows the result to the
        // Laptop row. A query with no match returns null, not an empty list.
        List<HealthCheckRecord> rows = dao.queryByHostAndResult(context, "502", "host2");
        assertEquals(1, rows.size());
        assertEquals("Laptop", rows.get(0).hostName);
        assertNull(dao.queryByHostAndResult(context, "205", "host2"));

        // The three-argument record is used only to build a key code. The same result with ssid1
        // finds nothing, so the ssid id is part of the key.
        HealthCheckRecord key = new HealthCheckRecord("205", "ssid2", null);
        assertEquals("Home-5G", dao.queryByKeyCode(context, key.getKeyCode()).ssidName);
        assertNull(dao.queryByKeyCode(context, new HealthCheckRecord("205", "ssid1", null).getKeyCode()));
        assertEquals("ssid2", dao.queryBySingleResultId(context, "205").ssidId);
        // No row had its reboot flag set, so this query returns null.
        assertNull(dao.queryByCableReboot(context, true));
    }
}
