package app.request;

import android.content.Context;

import com.sylelin.entities.gateway.GetGuestSSIDRsp;

import app.store.ResponseStore;

/**
 * The last guest Wi-Fi settings (GET guest SSID).
 */
public class GuestSsidRequest extends ResponseStore<GetGuestSSIDRsp> {

    public GuestSsidRequest(Context context) {
        super(context, "guest_ssid", GetGuestSSIDRsp.class);
    }
}
