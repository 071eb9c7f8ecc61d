/*
 * Sends requests to a gateway over a shared HTTP session and turns each JSON reply into a typed
 * response object for the caller's callback. Almost every operation has the same shape. It
 * requires a non-null callback and reports 10005 with no result when the context is null.
 * Otherwise it builds a listener that stringifies the reply, cleans it with compact or a response
 * object's cleanJson, parses it with an anonymous GenericResponseParser subclass and reports code
 * 200, then queues the request through sendRequest or sendWithHandler. Methods that take a request
 * object send request type 1 with that object's query string as the body; the others send type 0
 * with an empty body. Subclasses supply the headers and cmHeaders maps, while session, tag,
 * compact and the request builders come from JsonRequestBase.
 */
package api.gateway;

import android.content.Context;
import android.text.TextUtils;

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

import device.helper.DeviceHelper;
import device.helper.JsonCallback;
import device.helper.JsonResultListener;
import device.helper.Logger2;

import network.HttpRequest;

import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

/**
 * Abstract because headers and cmHeaders have no body here. The inherited session, tag, compact,
 * buildRequest and buildRequestWithHandler are the only shared state and helpers the methods below
 * rely on. Results reach callers in three styles, picked by the response type: onResult(code,
 * rsp), onResponse(code, rsp), and the GatewayResponse pair onSuccess/onError.
 */
abstract class GatewayClient extends JsonRequestBase {
    /**
     * Header map used instead of headers by exactly three senders: loadRouterInfo, getCmVersion
     * and getCmSysInfo. Each calls it after its null-context check, so the context it receives is
     * never null.
     */
    protected abstract Map<String, String> cmHeaders(Context context);

    /**
     * Fetches port forwarding rules from a url the caller has already built. A null callback makes
     * requireNonNull throw NullPointerException before any request exists. A null context is
     * logged and reported as onResult(10005, null), and nothing is queued.
     */
    private void loadPortForwardRules(Context context, final GetPortForwardRulesRsp.Callback callback, String url) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        sendRequest(new JsonResultListener() {
            // Runs when the session delivers a JSON reply. Its result goes to the callback on
            // whatever thread the session uses to invoke the listener.
            @Override
            public void onSuccess(JSONObject response) {
                // The reply text passes through the base class's compact helper, not through a
                // response object's cleanJson as most methods further down do.
                String responseStr = compact(response.toString());
                // The empty braces create an anonymous subclass, so GetPortForwardRulesRsp stays
                // recorded as the type argument of its generic superclass at runtime. A plain new
                // GenericResponseParser<GetPortForwardRulesRsp>() would lose that argument to
                // erasure.
                GenericResponseParser<GetPortForwardRulesRsp> parser = new GenericResponseParser<GetPortForwardRulesRsp>() {
                };
                // The 200 is fixed here, because onSuccess receives no status of its own. Every
                // reply that reaches this listener is reported as 200 together with the parsed
                // object.
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                // The error code is passed through unchanged with a null result, so callers must
                // check the code before touching the response.
                callback.onResult(error, null);
            }
        }, 0, url, "", headers(context));
    }

    /**
     * Same flow as loadPortForwardRules, but for port trigger rules. Type 0, empty body, headers,
     * compact and then a typed parse.
     */
    private void loadPortTriggerRules(Context context, final GetPortTriggerRulesRsp.Callback callback, String url) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        sendRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = compact(response.toString());
                GenericResponseParser<GetPortTriggerRulesRsp> parser = new GenericResponseParser<GetPortTriggerRulesRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        }, 0, url, "", headers(context));
    }

    /**
     * Differs from the port rule loaders in two ways: it cleans with GetRouterInfoRsp.cleanJson
     * instead of compact, and it sends cmHeaders instead of headers.
     */
    private void loadRouterInfo(Context context, final GetRouterInfoRsp.Callback callback, String url) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        // Used only for its cleanJson method. The callback receives the separately parsed bean,
        // not this instance.
        final GetRouterInfoRsp getRouterInfoRsp = new GetRouterInfoRsp();
        // The listener captures getRouterInfoRsp, which is why that local is final.
        sendRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getRouterInfoRsp.cleanJson(response.toString());
                GetRouterInfoRsp bean = new GenericResponseParser<GetRouterInfoRsp>() {
                }.parse(responseStr);
                callback.onResult(200, bean);
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        }, 0, url, "", cmHeaders(context));
    }

    // Reports a missing context or a lost connection to the callback; true means the request must not be sent.
    private <T> boolean checkConnection(Context context, GatewayResponse.Callback<T> callback) {
        // The null check must come first, because the network check passes the context to
        // DeviceHelper. Traces: a null context gives onError(10005, "") and returns true; a
        // present context with no network gives onError(9997, "Lost your Internet.") and returns
        // true; otherwise it returns false and the caller goes on.
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onError(10005, "");
            return true;
        }
        if (!DeviceHelper.isNetworkConnected(context)) {
            Logger2.logError(tag, "Lost Wi-Fi Connection");
            callback.onError(9997, "Lost your Internet.");
            return true;
        }
        return false;
    }

    /**
     * Counterpart of sendRequest for JsonCallback handlers. It builds through
     * buildRequestWithHandler, sets the form-urlencoded content type and adds the request to the
     * shared session. Only loadBasicSysInfo and getCmSysInfo use it.
     */
    private void sendWithHandler(JsonCallback handler, int method, String url, String body, Map<String, String> headers) {
        HttpRequest request = buildRequestWithHandler(handler, method, url, body, headers);
        // Set on every request, even type 0 ones with an empty body, because it is applied after
        // the request is built whatever the type.
        request.setContentType("application/x-www-form-urlencoded");
        session.add(request);
    }

    /**
     * Sends req's query string as the type 1 body. req is read only after the context check
     * passes, so with a null context a null req is never touched. With a present context,
     * buildQueryString is called on req while the arguments to sendRequest are evaluated.
     */
    private void updatePortForwardRuleLoad(Context context, final UpdatePortForwardRuleReq req, final UpdatePortForwardRuleRsp.Callback callback, String url) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        sendRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Cleaned with compact, matching the port rule loaders rather than the
                // cleanJson-based update methods.
                String responseStr = compact(response.toString());
                GenericResponseParser<UpdatePortForwardRuleRsp> parser = new GenericResponseParser<UpdatePortForwardRuleRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        }, 1, url, req.buildQueryString(), headers(context));
    }

    /**
     * Mirror of updatePortForwardRuleLoad for port trigger rules. It uses the same type 1 body,
     * headers and compact cleaning.
     */
    private void updatePortTriggerRuleLoad(Context context, final UpdatePortTriggerRuleReq req, final UpdatePortTriggerRuleRsp.Callback callback, String url) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        sendRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = compact(response.toString());
                GenericResponseParser<UpdatePortTriggerRuleRsp> parser = new GenericResponseParser<UpdatePortTriggerRuleRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        }, 1, url, req.buildQueryString(), headers(context));
    }

    /**
     * The only listener-free loader that goes through checkConnection. A null context or a missing
     * network is therefore reported through onError before anything is queued.
     */
    private void loadBasicSysInfo(final Context context, final GatewayResponse.Callback<GetBasicSysInfoRsp> callback, String url) {
        // Returning on true is required. checkConnection has already told the callback, so going
        // on would queue a request whose outcome reaches the same callback again.
        if (checkConnection(context, callback)) return;
        // JsonCallback hands over both the error code and its text. onError forwards them
        // unchanged, unlike the JsonResultListener methods, which only receive a code.
        JsonCallback handler = new JsonCallback() {
            @Override
            public void onError(int error, String ignore) {
                callback.onError(error, ignore);
            }

            @Override
            public void onResponse(JSONObject response) {
                // compact again, as in the port rule loaders. The parsed object goes to onSuccess
                // with no status code, because this callback style carries none on success.
                String responseStr = compact(response.toString());
                GenericResponseParser<GetBasicSysInfoRsp> parser = new GenericResponseParser<GetBasicSysInfoRsp>() {
                };
                GetBasicSysInfoRsp responseObj = parser.parse(responseStr);
                callback.onSuccess(responseObj);
            }
        };
        // Sent with headers, not cmHeaders, unlike getCmSysInfo, which also uses sendWithHandler.
        sendWithHandler(handler, 0, url, "", headers(context));
    }

    /**
     * The url is built before loadPortForwardRules runs its null check, so getPortForwardUrl
     * receives the context as given, null included.
     */
    void getPortForwardRules(Context context, final GetPortForwardRulesRsp.Callback callback) {
        loadPortForwardRules(context, callback, GetPortForwardRulesRsp.getPortForwardUrl(context));
    }

    /**
     * As with getPortForwardRules, getPortTriggerUrl is evaluated on the raw context before any
     * null check.
     */
    void getPortTriggerRules(Context context, final GetPortTriggerRulesRsp.Callback callback) {
        loadPortTriggerRules(context, callback, GetPortTriggerRulesRsp.getPortTriggerUrl(context));
    }

    /**
     * The radio id only shapes the url through GetRadioRsp.getRadioUrl. That url is built before
     * loadRadio checks the context.
     */
    void getRadio(Context context, final GetRadioRsp.Callback callback, String radioId) {
        loadRadio(context, callback, GetRadioRsp.getRadioUrl(context, radioId));
    }

    /**
     * Package-private and takes a finished url, so a caller can point it at any address. getRadio
     * is the path that builds the url from a radio id.
     */
    void loadRadio(Context context, final GetRadioRsp.Callback callback, String url) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        sendRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // compact is used here, as in the other url-taking loaders loadRadios and the port
                // rule loaders.
                String responseStr = compact(response.toString());
                GenericResponseParser<GetRadioRsp> parser = new GenericResponseParser<GetRadioRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        }, 0, url, "", headers(context));
    }

    /**
     * Builds the url with GetRadiosRsp.getRadiosUrl on the raw context, then delegates to
     * loadRadios.
     */
    void getRadios(Context context, final GetRadiosRsp.Callback callback) {
        loadRadios(context, callback, GetRadiosRsp.getRadiosUrl(context));
    }

    /**
     * Same flow as loadRadio, but for the whole radio list, parsed into GetRadiosRsp.
     */
    void loadRadios(Context context, final GetRadiosRsp.Callback callback, String url) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        sendRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = compact(response.toString());
                GenericResponseParser<GetRadiosRsp> parser = new GenericResponseParser<GetRadiosRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        }, 0, url, "", headers(context));
    }

    /**
     * getRouterInfoUrl runs before loadRouterInfo checks the context, as in the other thin
     * wrappers.
     */
    void getRouterInfo(Context context, final GetRouterInfoRsp.Callback callback) {
        loadRouterInfo(context, callback, GetRouterInfoRsp.getRouterInfoUrl(context));
    }


    /**
     * Takes an ssid id, not a url. Unlike the wrappers above, the url here is built after the
     * context check, when the sendRequest arguments are evaluated.
     */
    void loadSsid(Context context, final GetSSIDRsp.Callback callback, String ssidId) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        // One instance serves twice: cleanJson inside the listener and getSSIDUrl when the request
        // is built.
        final GetSSIDRsp getSSIDRsp = new GetSSIDRsp();
        sendRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Cleaned with GetSSIDRsp.cleanJson. From here on most handlers clean with their
                // own response class rather than compact.
                String responseStr = getSSIDRsp.cleanJson(response.toString());
                GenericResponseParser<GetSSIDRsp> parser = new GenericResponseParser<GetSSIDRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        }, 0, getSSIDRsp.getSSIDUrl(context, ssidId), "", headers(context));
    }

    /**
     * Same id-based flow as loadSsid. The health check id goes into
     * HealthCheckRsp.getHealthCheckUrl, which runs only once the context is known to be non-null.
     */
    void loadHealthCheck(Context context, final HealthCheckRsp.Callback callback, String healthCheckId) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final HealthCheckRsp healthCheckRsp = new HealthCheckRsp();
        sendRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = healthCheckRsp.cleanJson(response.toString());
                HealthCheckRsp bean = new GenericResponseParser<HealthCheckRsp>() {
                }.parse(responseStr);
                callback.onResult(200, bean);
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        }, 0, healthCheckRsp.getHealthCheckUrl(context, healthCheckId), "", headers(context));
    }

    /**
     * Fetches every health check. It takes no id, and its url comes from healthChecksRsp after the
     * context check.
     */
    void getHealthChecks(Context context, final HealthChecksRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final HealthChecksRsp healthChecksRsp = new HealthChecksRsp();
        sendRequest(new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = healthChecksRsp.cleanJson(response.toString());
                HealthChecksRsp bean = new GenericResponseParser<HealthChecksRsp>() {
                }.parse(responseStr);
                callback.onResult(200, bean);
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        }, 0, healthChecksRsp.getHealthChecksUrl(context), "", headers(context));
    }

    /**
     * Passes null as the header map to buildRequest. Every other sender in this class passes
     * headers or cmHeaders.
     */
    protected void sendSimple(JsonResultListener listener, int requestType, String url, String params) {
        sendRequest(listener, requestType, url, params, null);
    }

    /**
     * Common exit for every JsonResultListener-based method. The listener is handed to
     * buildRequest, so all of the callback's reporting happens later, inside that listener, when
     * the session delivers the result.
     */
    protected void sendRequest(JsonResultListener listener, int requestType, String url, String params, Map<String, String> headers) {
        HttpRequest requestBody = buildRequest(listener, requestType, url, params, headers);
        // Applied after buildRequest returns, so every listener-based request carries this content
        // type whatever its request type or body.
        requestBody.setContentType("application/x-www-form-urlencoded");
        session.add(requestBody);
    }

    /**
     * Header map for most requests; each subclass decides its contents. Every caller here invokes
     * it only after its own null-context check or checkConnection, so the context passed in is
     * never null.
     */
    protected abstract Map<String, String> headers(Context context);

    /**
     * Reads the login configuration with a type 0 request. The url comes from
     * LoginConfigRsp.getLoginConfigUrl and the reply is cleaned with that same instance.
     */
    void getLoginConfig(Context context, final LoginConfigRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final LoginConfigRsp loginConfigRsp = new LoginConfigRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = loginConfigRsp.cleanJson(response.toString());
                GenericResponseParser<LoginConfigRsp> parser = new GenericResponseParser<LoginConfigRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        sendRequest(listener, 0, loginConfigRsp.getLoginConfigUrl(context), "", headers(context));
    }

    /**
     * Sends data's query string as a type 1 body to LoginStatusRsp's url. Before success is
     * reported, any non-empty token in the reply is saved through DeviceHelper.
     */
    void getLoginStatus(final Context context, LoginStatusReq data, final GatewayResponse.Callback<LoginStatusRsp> callback) {
        // Unlike the onResult and onResponse methods here, getLoginStatus also refuses to send when the
        // device reports no network. In that case the callback gets 9997 through checkConnection.
        if (checkConnection(context, callback)) return;
        final LoginStatusRsp loginStatusRsp = new LoginStatusRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The bare context is used inside this listener, which is why the parameter is
                // declared final.
                String responseStr = loginStatusRsp.cleanJson(response.toString());
                GenericResponseParser<LoginStatusRsp> parser = new GenericResponseParser<LoginStatusRsp>() {
                };
                LoginStatusRsp rsp = parser.parse(responseStr);
                // TextUtils.isEmpty is true for null and for "", so only a real token is saved.
                // Example: token "" leaves any earlier saved token in place, while token "abc"
                // replaces it before onSuccess runs.
                if (!TextUtils.isEmpty(rsp.token))
                    DeviceHelper.saveLoginStatusToken(context, rsp.token);
                callback.onSuccess(parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                // The failure path reports the code with a null message. checkConnection, by
                // contrast, always supplies a string.
                callback.onError(error, null);
            }
        };
        String params = data.buildQueryString();
        // data must be non-null here, since buildQueryString is called on it once the connection
        // check has passed.
        sendRequest(listener, 1, loginStatusRsp.getLoginStatusUrl(context), params, headers(context));
    }

    /**
     * Sends a reboot request with data's query string as a type 1 body. It uses headers, not
     * cmHeaders, though getCmVersion and getCmSysInfo use cmHeaders.
     */
    void rebootCm(Context context, CMRebootReq data, final CMRebootRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final CMRebootRsp cmRebootRsp = new CMRebootRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // Cleaned with CMRebootRsp.cleanJson, and the same instance also supplies
                // getRebootUrl.
                String responseStr = cmRebootRsp.cleanJson(response.toString());
                GenericResponseParser<CMRebootRsp> parser = new GenericResponseParser<CMRebootRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, cmRebootRsp.getRebootUrl(context), params, headers(context));
    }

    /**
     * Same type 1 flow as rebootCm. ReloadRsp supplies both the url and the cleaning step.
     */
    void reload(Context context, ReloadReq data, final ReloadRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final ReloadRsp reloadRsp = new ReloadRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = reloadRsp.cleanJson(response.toString());
                GenericResponseParser<ReloadRsp> parser = new GenericResponseParser<ReloadRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, reloadRsp.getReloadUrl(context), params, headers(context));
    }

    /**
     * Sends the new login configuration as a type 1 body. On success it clears the saved login
     * token.
     */
    void setLoginConfig(Context context, SetLoginConfigReq data, final SetLoginConfigRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final SetLoginConfigRsp setLoginConfigRsp = new SetLoginConfigRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = setLoginConfigRsp.cleanJson(response.toString());
                GenericResponseParser<SetLoginConfigRsp> parser = new GenericResponseParser<SetLoginConfigRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
                // Runs after the callback returns, so code inside the callback that reads the
                // saved token still sees the old value. The failure path leaves the token alone.
                DeviceHelper.saveLoginStatusToken(context, "");
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, setLoginConfigRsp.getSetLoginConfigUrl(context), params, headers(context));
    }

    /**
     * Type 1 update, with data's query string as the body. The url comes from
     * UpdateAtfConfRsp.getUrl, which takes only the context.
     */
    void updateAtfConfig(Context context, UpdateAtfConfReq data, final UpdateAtfConfRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final UpdateAtfConfRsp updateAtfConfRsp = new UpdateAtfConfRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                // The same instance that builds the url cleans the reply, so both steps share one
                // response object per call.
                String responseStr = updateAtfConfRsp.cleanJson(response.toString());
                GenericResponseParser<UpdateAtfConfRsp> parser = new GenericResponseParser<UpdateAtfConfRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, updateAtfConfRsp.getUrl(context), params, headers(context));
    }

    /**
     * Same flow as updateAtfConfig, for band steering status, through UpdateBandSteeringStatusRsp.
     */
    void updateBandSteeringStatus(Context context, UpdateBandSteeringStatusReq data, final UpdateBandSteeringStatusRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final UpdateBandSteeringStatusRsp updateBandSteeringStatusRsp = new UpdateBandSteeringStatusRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = updateBandSteeringStatusRsp.cleanJson(response.toString());
                GenericResponseParser<UpdateBandSteeringStatusRsp> parser = new GenericResponseParser<UpdateBandSteeringStatusRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, updateBandSteeringStatusRsp.getUrl(context), params, headers(context));
    }

    /**
     * Same type 1 update flow for the guest SSID. No id is needed, because getUrl takes only the
     * context.
     */
    void updateGuestSsid(Context context, UpdateGuestSSIDReq data, final UpdateGuestSSIDRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final UpdateGuestSSIDRsp updateGuestSSIDRsp = new UpdateGuestSSIDRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = updateGuestSSIDRsp.cleanJson(response.toString());
                GenericResponseParser<UpdateGuestSSIDRsp> parser = new GenericResponseParser<UpdateGuestSSIDRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, updateGuestSSIDRsp.getUrl(context), params, headers(context));
    }

    /**
     * Same type 1 update flow for health settings, through UpdateHealthSettingsRsp.
     */
    void updateHealthSettings(Context context, UpdateHealthSettingsReq data, final UpdateHealthSettingsRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final UpdateHealthSettingsRsp updateHealthSettingsRsp = new UpdateHealthSettingsRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = updateHealthSettingsRsp.cleanJson(response.toString());
                GenericResponseParser<UpdateHealthSettingsRsp> parser = new GenericResponseParser<UpdateHealthSettingsRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, updateHealthSettingsRsp.getUrl(context), params, headers(context));
    }

    /**
     * The host id is the last parameter and goes only into the url. The body is still data's query
     * string.
     */
    void updateHost(Context context, UpdateHostReq data, final UpdateHostRsp.Callback callback, String updateHostId) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final UpdateHostRsp updateHostRsp = new UpdateHostRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = updateHostRsp.cleanJson(response.toString());
                GenericResponseParser<UpdateHostRsp> parser = new GenericResponseParser<UpdateHostRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        // Both the id-based url and the body are built after the null check, so with a null
        // context neither data nor updateHostId is read.
        sendRequest(listener, 1, updateHostRsp.getUrl(context, updateHostId), params, headers(context));
    }

    /**
     * Thin wrapper: UpdatePortForwardRuleRsp.getUrl is evaluated on the raw context before
     * updatePortForwardRuleLoad checks it.
     */
    void updatePortForwardRule(Context context, UpdatePortForwardRuleReq req, final UpdatePortForwardRuleRsp.Callback callback) {
        updatePortForwardRuleLoad(context, req, callback, UpdatePortForwardRuleRsp.getUrl(context));
    }

    /**
     * Thin wrapper for trigger rules; getUrl again sees the context before the null check.
     */
    void updatePortTriggerRule(Context context, UpdatePortTriggerRuleReq req, final UpdatePortTriggerRuleRsp.Callback callback) {
        updatePortTriggerRuleLoad(context, req, callback, UpdatePortTriggerRuleRsp.getUrl(context));
    }

    /**
     * Id-based update like updateHost. updateRadioId selects the radio in the url, and data
     * supplies the body.
     */
    void updateRadio(Context context, UpdateRadioReq data, final UpdateRadioRsp.Callback callback, String updateRadioId) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final UpdateRadioRsp updateRadioRsp = new UpdateRadioRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = updateRadioRsp.cleanJson(response.toString());
                GenericResponseParser<UpdateRadioRsp> parser = new GenericResponseParser<UpdateRadioRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, updateRadioRsp.getUrl(context, updateRadioId), params, headers(context));
    }

    /**
     * Same id-based flow, for one SSID. id goes into UpdateSSIDRsp.getUrl.
     */
    void updateSsid(Context context, UpdateSSIDReq data, final UpdateSSIDRsp.Callback callback, String id) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final UpdateSSIDRsp updateSSIDRsp = new UpdateSSIDRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = updateSSIDRsp.cleanJson(response.toString());
                GenericResponseParser<UpdateSSIDRsp> parser = new GenericResponseParser<UpdateSSIDRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, updateSSIDRsp.getUrl(context, id), params, headers(context));
    }

    /**
     * Same id-based flow, for one time filter rule.
     */
    void updateTimeFilterRule(Context context, UpdateTimeFilterRuleReq data, final UpdateTimeFilterRuleRsp.Callback callback, String id) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final UpdateTimeFilterRuleRsp updateTimeFilterRuleRsp = new UpdateTimeFilterRuleRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = updateTimeFilterRuleRsp.cleanJson(response.toString());
                GenericResponseParser<UpdateTimeFilterRuleRsp> parser = new GenericResponseParser<UpdateTimeFilterRuleRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, updateTimeFilterRuleRsp.getUrl(context, id), params, headers(context));
    }

    /**
     * Type 1 update with no id. The body comes from data and the url from
     * UpdateUtc8TimeStampRsp.getUrl.
     */
    void updateUtc8TimeStamp(Context context, UpdateUtc8TimeStampReq data, final UpdateUtc8TimeStampRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final UpdateUtc8TimeStampRsp updateUtc8TimeStampRsp = new UpdateUtc8TimeStampRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = updateUtc8TimeStampRsp.cleanJson(response.toString());
                GenericResponseParser<UpdateUtc8TimeStampRsp> parser = new GenericResponseParser<UpdateUtc8TimeStampRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, updateUtc8TimeStampRsp.getUrl(context), params, headers(context));
    }

    /**
     * Reports through onResponse(code, rsp) rather than onResult, with the same codes: 10005 for a
     * null context, 200 on success and the passed-through code on failure.
     */
    void assignAccessTemp(Context context, AccessTempAssignReq data, final AccessTempAssignRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResponse(10005, null);
            return;
        }
        final AccessTempAssignRsp accessTempAssignRsp = new AccessTempAssignRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = accessTempAssignRsp.cleanJson(response.toString());
                GenericResponseParser<AccessTempAssignRsp> parser = new GenericResponseParser<AccessTempAssignRsp>() {
                };
                callback.onResponse(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResponse(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, accessTempAssignRsp.getAccessTempAssignUrl(context), params, headers(context));
    }

    /**
     * Although it reads a status, it sends type 1 with data's query string as the body, like the
     * update methods. It reports through onResponse.
     */
    void getAccessTempStatus(Context context, AccessTempStatusReq data, final AccessTempStatusRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResponse(10005, null);
            return;
        }
        final AccessTempStatusRsp accessTempStatusRsp = new AccessTempStatusRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = accessTempStatusRsp.cleanJson(response.toString());
                GenericResponseParser<AccessTempStatusRsp> parser = new GenericResponseParser<AccessTempStatusRsp>() {
                };
                callback.onResponse(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResponse(error, null);
            }
        };
        String params = data.buildQueryString();
        sendRequest(listener, 1, accessTempStatusRsp.getAccessTempStatusUrl(context), params, headers(context));
    }

    /**
     * The radio id only shapes the url through getAllowChannelsUrl. The request is type 0 with an
     * empty body and reports through onResponse.
     */
    void getAllowChannels(Context context, final GetAllowChannelsRsp.Callback callback, String radioId) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResponse(10005, null);
            return;
        }
        final GetAllowChannelsRsp getAllowChannelsRsp = new GetAllowChannelsRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getAllowChannelsRsp.cleanJson(response.toString());
                GenericResponseParser<GetAllowChannelsRsp> parser = new GenericResponseParser<GetAllowChannelsRsp>() {
                };
                callback.onResponse(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResponse(error, null);
            }
        };
        sendRequest(listener, 0, getAllowChannelsRsp.getAllowChannelsUrl(context, radioId), "", headers(context));
    }

    /**
     * Type 0 read with no parameters beyond the context. The reply is cleaned and parsed into
     * GetWeldabexAgentRsp.
     */
    void getWeldabexAgent(Context context, final GetWeldabexAgentRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResponse(10005, null);
            return;
        }
        final GetWeldabexAgentRsp getWeldabexAgentRsp = new GetWeldabexAgentRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getWeldabexAgentRsp.cleanJson(response.toString());
                GetWeldabexAgentRsp bean = new GenericResponseParser<GetWeldabexAgentRsp>() {
                }.parse(responseStr);
                callback.onResponse(200, bean);
            }

            @Override
            public void onFailure(int error) {
                callback.onResponse(error, null);
            }
        };
        sendRequest(listener, 0, getWeldabexAgentRsp.getWeldabexAgentUrl(context), "", headers(context));
    }

    /**
     * Type 0 read through GetAtfInfoRsp, reporting through onResponse.
     */
    void getAtfInfo(Context context, final GetAtfInfoRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResponse(10005, null);
            return;
        }
        final GetAtfInfoRsp getAtfInfoRsp = new GetAtfInfoRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getAtfInfoRsp.cleanJson(response.toString());
                GenericResponseParser<GetAtfInfoRsp> parser = new GenericResponseParser<GetAtfInfoRsp>() {
                };
                callback.onResponse(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResponse(error, null);
            }
        };
        sendRequest(listener, 0, getAtfInfoRsp.getAtfInfoUrl(context), "", headers(context));
    }

    /**
     * Type 0 read of the band steering status. The matching write is updateBandSteeringStatus,
     * which reports through onResult instead.
     */
    void getBandSteeringStatus(Context context, final GetBandSteeringStatusRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResponse(10005, null);
            return;
        }
        final GetBandSteeringStatusRsp getBandSteeringStatusRsp = new GetBandSteeringStatusRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getBandSteeringStatusRsp.cleanJson(response.toString());
                GenericResponseParser<GetBandSteeringStatusRsp> parser = new GenericResponseParser<GetBandSteeringStatusRsp>() {
                };
                callback.onResponse(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResponse(error, null);
            }
        };
        sendRequest(listener, 0, getBandSteeringStatusRsp.getBandSteeringStatusUrl(context), "", headers(context));
    }

    /**
     * Delegates to loadBasicSysInfo, so this read also gets the lost-network check.
     * getBasicSysInfoUrl is evaluated on the raw context before that check runs.
     */
    void getBasicSysInfo(Context context, final GatewayResponse.Callback<GetBasicSysInfoRsp> callback) {
        loadBasicSysInfo(context, callback, GetBasicSysInfoRsp.getBasicSysInfoUrl(context));
    }

    /**
     * One of the three cmHeaders senders. The url comes from getCmVersionFullUrl after the context
     * check.
     */
    void getCmVersion(Context context, final GetCMVersionRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResponse(10005, null);
            return;
        }
        final GetCMVersionRsp cMVersionRsp = new GetCMVersionRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = cMVersionRsp.cleanJson(response.toString());
                GenericResponseParser<GetCMVersionRsp> parser = new GenericResponseParser<GetCMVersionRsp>() {
                };
                callback.onResponse(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResponse(error, null);
            }
        };
        sendRequest(listener, 0, cMVersionRsp.getCmVersionFullUrl(context), "", cmHeaders(context));
    }

    /**
     * Uses the GatewayResponse style like loadBasicSysInfo, but checks only for a null context,
     * reported as onError(10005, ""). It has no network check.
     */
    void getCmSysInfo(final Context context, final GatewayResponse.Callback<GetCmSysInfoRsp> callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onError(10005, "");
            return;
        }
        JsonCallback handler = new JsonCallback() {
            @Override
            public void onError(int error, String ignore) {
                callback.onError(error, ignore);
            }

            @Override
            public void onResponse(JSONObject response) {
                // Cleaned with compact, not with a GetCmSysInfoRsp instance, since none is created
                // here.
                String responseStr = compact(response.toString());
                GenericResponseParser<GetCmSysInfoRsp> parser = new GenericResponseParser<GetCmSysInfoRsp>() {
                };
                GetCmSysInfoRsp responseObj = parser.parse(responseStr);
                callback.onSuccess(responseObj);
            }
        };
        // Goes through sendWithHandler with cmHeaders. The url comes from a static helper on
        // GetCmSysInfoRsp.
        sendWithHandler(handler, 0, GetCmSysInfoRsp.getCmSysInfoFullUrl(context), "", cmHeaders(context));
    }

    /**
     * Type 0 read of the guest SSID, reporting through onResponse. The write side,
     * updateGuestSsid, reports through onResult.
     */
    void getGuestSsid(Context context, final GetGuestSSIDRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResponse(10005, null);
            return;
        }
        final GetGuestSSIDRsp getGuestSSIDRsp = new GetGuestSSIDRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getGuestSSIDRsp.cleanJson(response.toString());
                GenericResponseParser<GetGuestSSIDRsp> parser = new GenericResponseParser<GetGuestSSIDRsp>() {
                };
                callback.onResponse(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResponse(error, null);
            }
        };
        sendRequest(listener, 0, getGuestSSIDRsp.getGuestSsidUrl(context), "", headers(context));
    }

    /**
     * Type 0 read of the health settings, reporting through onResponse.
     */
    void getHealthSettings(Context context, final GetHealthSettingsRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResponse(10005, null);
            return;
        }
        final GetHealthSettingsRsp getHealthSettingsRsp = new GetHealthSettingsRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getHealthSettingsRsp.cleanJson(response.toString());
                GetHealthSettingsRsp bean = new GenericResponseParser<GetHealthSettingsRsp>() {
                }.parse(responseStr);
                callback.onResponse(200, bean);
            }

            @Override
            public void onFailure(int error) {
                callback.onResponse(error, null);
            }
        };
        sendRequest(listener, 0, getHealthSettingsRsp.getHealthSettingsUrl(context), "", headers(context));
    }

    /**
     * Type 0 read of one host. hostId goes only into getHostUrl, and results go through onResult.
     */
    void getHost(Context context, final GetHostRsp.Callback callback, String hostId) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final GetHostRsp getHostRsp = new GetHostRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getHostRsp.cleanJson(response.toString());
                GenericResponseParser<GetHostRsp> parser = new GenericResponseParser<GetHostRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        sendRequest(listener, 0, getHostRsp.getHostUrl(context, hostId), "", headers(context));
    }

    /**
     * Type 0 read through GetHostDefFwLevelRsp, reporting through onResult.
     */
    void getHostDefFwLevel(Context context, final GetHostDefFwLevelRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final GetHostDefFwLevelRsp getHostDefFwLevelRsp = new GetHostDefFwLevelRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getHostDefFwLevelRsp.cleanJson(response.toString());
                GenericResponseParser<GetHostDefFwLevelRsp> parser = new GenericResponseParser<GetHostDefFwLevelRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        sendRequest(listener, 0, getHostDefFwLevelRsp.getHostDefFwLevelUrl(context), "", headers(context));
    }

    /**
     * Type 0 read of all hosts. It has the same null-context handling and onResult reporting as
     * getHost, without an id.
     */
    void getHostsInfo(Context context, final GetHostsInfoRsp.Callback callback) {
        Objects.requireNonNull(callback, "Callback is NULL!");
        if (context == null) {
            Logger2.logError(tag, "Context is NULL!");
            callback.onResult(10005, null);
            return;
        }
        final GetHostsInfoRsp getHostsInfoRsp = new GetHostsInfoRsp();
        JsonResultListener listener = new JsonResultListener() {
            @Override
            public void onSuccess(JSONObject response) {
                String responseStr = getHostsInfoRsp.cleanJson(response.toString());
                GenericResponseParser<GetHostsInfoRsp> parser = new GenericResponseParser<GetHostsInfoRsp>() {
                };
                callback.onResult(200, parser.parse(responseStr));
            }

            @Override
            public void onFailure(int error) {
                callback.onResult(error, null);
            }
        };
        sendRequest(listener, 0, getHostsInfoRsp.getHostsInfoUrl(context), "", headers(context));
    }

}
