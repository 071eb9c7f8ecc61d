/*
 * Checks HostDao and RoomDao through Robolectric's application context. Host records are inserted,
 * found by MAC address and by host id, updated in place and listed. Room lists are replaced as a
 * whole by insertAll, and single rows are changed with update. Both DAOs are singletons from
 * getInstance, and setUp calls closeHelper on each before every test.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HostRoomDaoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        HostDao.getInstance().closeHelper();
        RoomDao.getInstance().closeHelper();
    }

    @Test
    public void hostFoundByIdAndMacKeepsItsIdThroughAnUpdate() {
        HostDao dao = HostDao.getInstance();
        dao.insert(context, new HostRecord("7", "02:00:00:00:10:07", "2", "Zeta"));
        dao.insert(context, new HostRecord("8", "02:00:00:00:10:08", "1", "Acme"));

        // The record found by MAC carries its host id. The same object, with only deviceType
        // changed, is handed back to update, which is expected to report success with true.
        HostRecord byMac = dao.queryByMac(context, "02:00:00:00:10:07");
        assertEquals("7", byMac.hostId);
        byMac.deviceType = "5";
        assertTrue(dao.update(context, byMac));

        HostRecord byId = dao.queryByHostId(context, "7");
        assertEquals("5", byId.deviceType);
        assertEquals("02:00:00:00:10:07", byId.macAddress);
        // An id that was never inserted gives null rather than an empty record.
        assertNull(dao.queryByHostId(context, "9"));

        List<HostRecord> all = dao.queryAll(context);
        // Acme, inserted second, is expected ahead of Zeta in queryAll's result.
        assertEquals(Arrays.asList("Acme", "Zeta"), Arrays.asList(all.get(0).manufacturer, all.get(1).manufacturer));
    }

    @Test
    public void roomsAreReplacedAndUpdatedByRow() {
        RoomDao dao = RoomDao.getInstance();
        dao.insertAll(context, Arrays.asList(new RoomRecord("Old", "1", "2")));
        // The second insertAll drops the earlier "Old" row, so only Kitchen is listed after it.
        assertTrue(dao.insertAll(context, Arrays.asList(new RoomRecord("Kitchen", "10", "20"))));

        List<RoomRecord> rooms = dao.queryAll(context);
        assertEquals(1, rooms.size());
        RoomRecord kitchen = rooms.get(0);
        assertEquals("Kitchen", kitchen.name);
        kitchen.now = "35";
        assertTrue(dao.update(context, kitchen));
        assertEquals("35", dao.queryAll(context).get(0).now);
        assertEquals("10", dao.queryAll(context).get(0).last);
    }
}
