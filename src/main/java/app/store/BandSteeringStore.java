package app.store;

import android.content.Context;

import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;


/**
 * The last band steering status (GET bandSteering).
 */
public class BandSteeringStore extends ResponseStore<GetBandSteeringStatusRsp> {

    public BandSteeringStore(Context context) {
        super(context, "band_steering_status", GetBandSteeringStatusRsp.class);
    }
}
