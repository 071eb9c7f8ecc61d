/*
 * Holds the single Volley request queue that subclasses create and share.
 */
package api.gateway;

import com.android.volley.RequestQueue;

public class SessionHolder {

    protected RequestQueue session;
}
