package app.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import app.devicelist.HostDisplayHelper;

/** The device list shows the last hosts it saw while the gateway is asked again. */
@RunWith(RobolectricTestRunner.class)
public class ResponseStoreTest {

    @Test
    public void savedHostsAreReadBackUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        assertNull(HostDisplayHelper.getInstance().fetchHostsInfo(context));

        GetHostsInfoRsp rsp = new GetHostsInfoRsp();
        rsp.errCode = "000";
        Host host = new Host();
        host.hostName = "Kitchen%20TV";
        host.macAddr = "aa:bb:cc:dd:ee:ff";
        host.status = "Online";
        rsp.Hosts_List = Collections.singletonList(host);
        HostDisplayHelper.getInstance().saveHostsInfo(context, rsp);

        GetHostsInfoRsp read = new HostsInfoStore(context).load();
        assertEquals("000", read.errCode);
        assertEquals(1, read.Hosts_List.size());
        assertEquals("Kitchen%20TV", read.Hosts_List.get(0).hostName);
        assertEquals("aa:bb:cc:dd:ee:ff", read.Hosts_List.get(0).macAddr);

        new HostsInfoStore(context).save(null);
        assertNull(new HostsInfoStore(context).load());
    }
}
