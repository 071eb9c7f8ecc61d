/*
 * Exposes one public entry point per gateway operation. Each one forwards its context, its
 * callback and, where the signature has them, a request and an id to a GatewayClient obtained from
 * createClient. Every method follows the same three steps: build the inherited Volley request
 * queue if none exists yet, ask the subclass for a client, then hand that client the shared queue
 * before delegating. The queue in session is therefore shared by every operation and every client,
 * and it is built from whichever Context arrives first. Results come back only through the
 * callbacks, since every method returns void.
 */
package api.gateway;

import android.content.Context;

import com.sylelin.entities.gateway.AccessTempAssignReq;
import com.sylelin.entities.gateway.AccessTempAssignRsp;
import com.sylelin.entities.gateway.AccessTempStatusReq;
import com.sylelin.entities.gateway.AccessTempStatusRsp;
import com.sylelin.entities.gateway.CMRebootReq;
import com.sylelin.entities.gateway.CMRebootRsp;
import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetAllowChannelsRsp;
import com.sylelin.entities.gateway.GetWeldabexAgentRsp;
import com.sylelin.entities.gateway.GetAtfInfoRsp;
import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetBasicSysInfoRsp;
import com.sylelin.entities.gateway.GetCMVersionRsp;
import com.sylelin.entities.gateway.GetCmSysInfoRsp;
import com.sylelin.entities.gateway.GetGuestSSIDRsp;
import com.sylelin.entities.gateway.GetHealthSettingsRsp;
import com.sylelin.entities.gateway.GetHostDefFwLevelRsp;
import com.sylelin.entities.gateway.GetHostRsp;
import com.sylelin.entities.gateway.GetHostsInfoRsp;
import com.sylelin.entities.gateway.GetPortForwardRulesRsp;
import com.sylelin.entities.gateway.GetPortTriggerRulesRsp;
import com.sylelin.entities.gateway.GetRadioRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.GetRouterInfoRsp;
import com.sylelin.entities.gateway.GetSSIDRsp;
import com.sylelin.entities.gateway.HealthCheckRsp;
import com.sylelin.entities.gateway.HealthChecksRsp;
import com.sylelin.entities.gateway.LoginConfigRsp;
import com.sylelin.entities.gateway.LoginStatusReq;
import com.sylelin.entities.gateway.LoginStatusRsp;
import com.sylelin.entities.gateway.ReloadReq;
import com.sylelin.entities.gateway.ReloadRsp;
import com.sylelin.entities.gateway.SetLoginConfigReq;
import com.sylelin.entities.gateway.SetLoginConfigRsp;
import com.sylelin.entities.gateway.UpdateAtfConfReq;
import com.sylelin.entities.gateway.UpdateAtfConfRsp;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusReq;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusRsp;
import com.sylelin.entities.gateway.UpdateGuestSSIDReq;
import com.sylelin.entities.gateway.UpdateGuestSSIDRsp;
import com.sylelin.entities.gateway.UpdateHealthSettingsReq;
import com.sylelin.entities.gateway.UpdateHealthSettingsRsp;
import com.sylelin.entities.gateway.UpdateHostReq;
import com.sylelin.entities.gateway.UpdateHostRsp;
import com.sylelin.entities.gateway.UpdatePortForwardRuleReq;
import com.sylelin.entities.gateway.UpdatePortForwardRuleRsp;
import com.sylelin.entities.gateway.UpdatePortTriggerRuleReq;
import com.sylelin.entities.gateway.UpdatePortTriggerRuleRsp;
import com.sylelin.entities.gateway.UpdateRadioReq;
import com.sylelin.entities.gateway.UpdateRadioRsp;
import com.sylelin.entities.gateway.UpdateSSIDReq;
import com.sylelin.entities.gateway.UpdateSSIDRsp;
import com.sylelin.entities.gateway.UpdateTimeFilterRuleReq;
import com.sylelin.entities.gateway.UpdateTimeFilterRuleRsp;
import com.sylelin.entities.gateway.UpdateUtc8TimeStampReq;
import com.sylelin.entities.gateway.UpdateUtc8TimeStampRsp;

import com.android.volley.toolbox.Volley;

public abstract class GatewayClientBase extends SessionHolder {

    /**
     * Called before every delegation, so subclasses decide whether each operation gets a new or a
     * reused client. It is package-private, so only subclasses inside api.gateway can implement
     * it. It must not return null, because the caller immediately invokes setSession on the
     * result.
     */
    abstract GatewayClient createClient();

    public void reload(Context context, ReloadReq req, ReloadRsp.Callback callback) {
        // The queue is built only when no earlier call has built one. The Context of later calls
        // is not used for the queue; it is passed on only to the delegated operation.
        if (session == null) {
            // Volley.newRequestQueue creates and starts a RequestQueue. The result goes into the
            // session field inherited from SessionHolder and is reused by every later call in this
            // class.
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        // The shared queue is handed to the client on every call, not once. The client therefore
        // sends through this holder's current queue even if createClient returns an object that
        // was configured earlier or elsewhere.
        wrapper.setSession(session);
        // The request and callback pass through unchanged. Success or failure is reported to the
        // callback by the client, not by this method.
        wrapper.reload(context, req, callback);
    }

    public void setLoginConfig(Context context, SetLoginConfigReq req, SetLoginConfigRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.setLoginConfig(context, req, callback);
    }

    /**
     * The public name and the client method differ: this forwards to updateAtfConfig, not
     * updateAtfConf, so keep both names in mind when searching for the call chain.
     */
    public void updateAtfConf(Context context, UpdateAtfConfReq req, UpdateAtfConfRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updateAtfConfig(context, req, callback);
    }

    /**
     * This writes the setting that getBandSteeringStatus further down reads back. Both fetch their
     * own client from createClient, so nothing ties the two calls together except the shared
     * queue.
     */
    public void updateBandSteeringStatus(Context context, UpdateBandSteeringStatusReq req, UpdateBandSteeringStatusRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updateBandSteeringStatus(context, req, callback);
    }

    /**
     * As with the other updates, the request object is built by the caller. This method does not
     * inspect or change it before the client sees it.
     */
    public void updateGuestSsid(Context context, UpdateGuestSSIDReq req, UpdateGuestSSIDRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updateGuestSsid(context, req, callback);
    }

    public void updateHealthSettings(Context context, UpdateHealthSettingsReq req, UpdateHealthSettingsRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updateHealthSettings(context, req, callback);
    }

    /**
     * Besides the request, this takes an id, which is forwarded unchanged as the last argument,
     * after the callback. The client decides how the id is used.
     */
    public void updateHost(Context context, UpdateHostReq req, UpdateHostRsp.Callback callback, String id) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updateHost(context, req, callback, id);
    }

    public void updatePortForwardRule(Context context, UpdatePortForwardRuleReq req, UpdatePortForwardRuleRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updatePortForwardRule(context, req, callback);
    }

    public void updatePortTriggerRule(Context context, UpdatePortTriggerRuleReq req, UpdatePortTriggerRuleRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updatePortTriggerRule(context, req, callback);
    }

    /**
     * Like updateHost, updateRadio, updateSsid and updateTimeFilterRule each take a trailing id
     * that goes to the client untouched. In the client call it must keep its place after the
     * callback.
     */
    public void updateRadio(Context context, UpdateRadioReq req, UpdateRadioRsp.Callback callback, String id) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updateRadio(context, req, callback, id);
    }

    public void updateSsid(Context context, UpdateSSIDReq req, UpdateSSIDRsp.Callback callback, String id) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updateSsid(context, req, callback, id);
    }

    public void updateTimeFilterRule(Context context, UpdateTimeFilterRuleReq req, UpdateTimeFilterRuleRsp.Callback callback, String id) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updateTimeFilterRule(context, req, callback, id);
    }

    /**
     * The timestamp travels inside the request object. No clock is read here, so whatever the
     * caller put into the request is what the client sends.
     */
    public void updateUtc8TimeStamp(Context context, UpdateUtc8TimeStampReq req, UpdateUtc8TimeStampRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.updateUtc8TimeStamp(context, req, callback);
    }

    /**
     * The two access-temp operations are the only pair in this class where both the write and the
     * read carry a request object.
     */
    public void assignAccessTemp(Context context, AccessTempAssignReq req, AccessTempAssignRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.assignAccessTemp(context, req, callback);
    }

    /**
     * This is a read that still takes a request; it is passed to getAccessTempStatus on the client
     * exactly as given.
     */
    public void getAccessTempStatus(Context context, AccessTempStatusReq req, AccessTempStatusRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getAccessTempStatus(context, req, callback);
    }

    /**
     * Most reads carry no request object: only the callback and, here, an id are forwarded.
     */
    public void getAllowChannels(Context context, GetAllowChannelsRsp.Callback callback, String id) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getAllowChannels(context, callback, id);
    }

    public void getWeldabexAgent(Context context, GetWeldabexAgentRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getWeldabexAgent(context, callback);
    }

    public void getAtfInfo(Context context, GetAtfInfoRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getAtfInfo(context, callback);
    }

    public void getBandSteeringStatus(Context context, GetBandSteeringStatusRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getBandSteeringStatus(context, callback);
    }

    /**
     * Unlike most reads, this uses the generic GatewayResponse.Callback, parameterised with the
     * response type, instead of a Callback nested in the response class. getCmSysInfo and
     * getLoginStatus use the same form, so their callers implement that generic interface.
     */
    public void getBasicSysInfo(Context context, GatewayResponse.Callback<GetBasicSysInfoRsp> callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getBasicSysInfo(context, callback);
    }

    /**
     * This uses the Callback nested in GetCMVersionRsp, while getCmSysInfo just below uses the
     * generic GatewayResponse form. The two neighbouring methods therefore need different callback
     * types.
     */
    public void getCmVersion(Context context, GetCMVersionRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getCmVersion(context, callback);
    }

    public void getCmSysInfo(Context context, GatewayResponse.Callback<GetCmSysInfoRsp> callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getCmSysInfo(context, callback);
    }

    public void getGuestSsid(Context context, GetGuestSSIDRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getGuestSsid(context, callback);
    }

    public void getHealthSettings(Context context, GetHealthSettingsRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getHealthSettings(context, callback);
    }

    /**
     * The id selects which host to fetch and is forwarded as the last argument. getHostsInfo below
     * takes no id and goes through a separate client method.
     */
    public void getHost(Context context, GetHostRsp.Callback callback, String id) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getHost(context, callback, id);
    }

    public void getHostDefFwLevel(Context context, GetHostDefFwLevelRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getHostDefFwLevel(context, callback);
    }

    /**
     * No id and no request are forwarded; only the context and callback reach the client.
     */
    public void getHostsInfo(Context context, GetHostsInfoRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getHostsInfo(context, callback);
    }

    public void getPortForwardRules(Context context, GetPortForwardRulesRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getPortForwardRules(context, callback);
    }

    public void getPortTriggerRules(Context context, GetPortTriggerRulesRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getPortTriggerRules(context, callback);
    }

    /**
     * This single-radio read takes an id, while getRadios just below takes none. Each forwards to
     * its own client method with the same name.
     */
    public void getRadio(Context context, GetRadioRsp.Callback callback, String id) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getRadio(context, callback, id);
    }

    public void getRadios(Context context, GetRadiosRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getRadios(context, callback);
    }

    public void getRouterInfo(Context context, GetRouterInfoRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getRouterInfo(context, callback);
    }

    /**
     * The client method has a different name: this forwards to loadSsid, not getSsid.
     * getHealthCheck below likewise maps to loadHealthCheck.
     */
    public void getSsid(Context context, GetSSIDRsp.Callback callback, String id) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.loadSsid(context, callback, id);
    }

    /**
     * Forwards the id to the client's loadHealthCheck. getHealthChecks below takes no id and calls
     * the client's getHealthChecks.
     */
    public void getHealthCheck(Context context, HealthCheckRsp.Callback callback, String id) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.loadHealthCheck(context, callback, id);
    }

    public void getHealthChecks(Context context, HealthChecksRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getHealthChecks(context, callback);
    }

    /**
     * This read takes no request. setLoginConfig near the top of the class is the matching write.
     */
    public void getLoginConfig(Context context, LoginConfigRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getLoginConfig(context, callback);
    }

    /**
     * This read also takes a request object and uses the generic callback form. Its callback
     * therefore receives a LoginStatusRsp through GatewayResponse.Callback.
     */
    public void getLoginStatus(Context context, LoginStatusReq req, GatewayResponse.Callback<LoginStatusRsp> callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.getLoginStatus(context, req, callback);
    }

    /**
     * The CMRebootReq is sent through the same shared queue as every other operation. This method
     * neither waits for nor checks the outcome; the callback receives it.
     */
    public void rebootCm(Context context, CMRebootReq req, CMRebootRsp.Callback callback) {
        if (session == null) {
            session = Volley.newRequestQueue(context);
        }
        GatewayClient wrapper = createClient();
        wrapper.setSession(session);
        wrapper.rebootCm(context, req, callback);
    }
}
