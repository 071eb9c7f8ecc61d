package app.store;

import android.content.Context;

import com.sylelin.entities.gateway.HealthChecksRsp;


/**
 * The last health checks (GET healthChecks).
 */
public class HealthChecksStore extends ResponseStore<HealthChecksRsp> {

    public HealthChecksStore(Context context) {
        super(context, "health_checks", HealthChecksRsp.class);
    }
}
