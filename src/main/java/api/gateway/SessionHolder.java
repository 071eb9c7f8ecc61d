package api.gateway;

import d0.p_2;

/**
 * Starts null; GatewayClientBase subclasses create it lazily on first use.
 */
public class SessionHolder {

    protected p_2 session;
}
