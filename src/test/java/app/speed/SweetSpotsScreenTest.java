package app.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.tallaren.gateway.R;

import app.db.RoomDao;
import app.db.RoomRecord;
import app.devices.SweetSpotsFragment;
import app.models.SpeedRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SweetSpotsScreenTest extends SpeedScreenTest {

    /** Job 24: the 17 rooms, repeated Wi-Fi tests on the chart, a reading recorded into the chosen room. */
    @Test
    public void readingsAreRecordedIntoTheChosenRoom() throws Exception {
        SweetSpotsFragment screen = show(SweetSpotsFragment.newInstance());
        List<RoomRecord> rooms = RoomDao.getInstance().queryAll(context);
        assertEquals(17, rooms.size());
        assertEquals("Kitchen", rooms.get(10).name);
        TextView measurement = screen.getView().findViewById(R.id.measurement);

        screen.getView().findViewById(R.id.startButton).performClick();
        runUntil("readings shown", 60000, () -> !"0.0".equals(measurement.getText().toString()));
        float first = Float.parseFloat(measurement.getText().toString());
        assertTrue("speed " + first, first > 5 && first < 15);
        ListView roomList = screen.getView().findViewById(R.id.roomlist);
        roomList.performItemClick(null, 10, 10);
        assertEquals("Kitchen", ((TextView) screen.getView().findViewById(R.id.selecttext)).getText().toString());

        screen.getView().findViewById(R.id.resetButton).performClick();
        ListView records = screen.getView().findViewById(R.id.recordlist);
        assertEquals(1, records.getAdapter().getCount());
        SpeedRecord record = (SpeedRecord) records.getAdapter().getItem(0);
        assertEquals("Kitchen", record.roomName);
        String kitchen = null;
        for (RoomRecord room : RoomDao.getInstance().queryAll(context)) {
            if ("Kitchen".equals(room.name)) {
                kitchen = room.now;
            }
        }
        assertEquals(String.valueOf(record.speed), kitchen);

        screen.getView().findViewById(R.id.startButton).performClick();
        assertEquals(screen.getString(R.string.start), ((TextView) screen.getView().findViewById(R.id.startButton)).getText().toString());
    }
}
