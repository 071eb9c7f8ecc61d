package app.request;

import android.content.Context;

import com.sylelin.entities.gateway.GetRadiosRsp;

import app.store.ResponseStore;

/**
 * The last radios with their SSIDs (GET radios).
 */
public class RadioInfoRequest extends ResponseStore<GetRadiosRsp> {

    public RadioInfoRequest(Context context) {
        super(context, "radios", GetRadiosRsp.class);
    }
}
