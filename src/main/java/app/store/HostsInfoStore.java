package app.store;

import android.content.Context;

import com.sylelin.entities.gateway.GetHostsInfoRsp;


/**
 * The last list of the gateway's hosts (GET hostsInfo).
 */
public class HostsInfoStore extends ResponseStore<GetHostsInfoRsp> {

    public HostsInfoStore(Context context) {
        super(context, "hosts_info", GetHostsInfoRsp.class);
    }
}
