/*
 * Gives fragments shared plumbing: local broadcasts to the host activity, colour-aware string
 * formatting, action-bar setup, options-menu toggling and pull-to-refresh styling. Every broadcast
 * goes through broadcastIntent to LocalBroadcastManager and is sent only while getActivity() is
 * non-null. Each uses either the network-dialog action with a "show" extra or the connect action
 * with "connected" and optional "ErrorMsg" and "RemainMsgVisible" extras. The format helpers turn
 * a colour resource into a hex string through ColorHexProvider and pass it to String.format with a
 * string resource. The menu field is filled by onCreateOptionsMenu, so showMenuItem and
 * hideMenuItem take effect only after that callback has run.
 */
package app.devices;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Menu;
import android.view.MenuInflater;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallaren.gateway.R;

import app.util.AppLog;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import theme.ColorHexProvider;

import androidx.core.content.ContextCompat;

/**
 * Define
 * 1. Broadcast helpers
 *    a. broadcastConnected - send connect command
 *    b. broadcastConnectError - send error message with error
 * 2. Other helpers
 */
public class BaseFragment extends Fragment {

    // HELPERS

    protected String tag = "Acme:" + getClass().getSimpleName();

    /**
     * Broadcasts through LocalBroadcastManager with this fragment's activity, if attached.
     */
    protected void sendIntent(Intent intent) {
        // While detached the intent is dropped, not queued.
        if(getActivity() != null) {
            broadcastIntent(intent);
        }
    }

    /**
     * Per-instance guard so show and hide broadcast only on a change of state. Two
     * showNetworkDialog calls in a row send one intent, and a hide with nothing shown sends none.
     * The flag flips only while an activity is attached, so a call made while detached leaves it
     * as it was.
     */
    private boolean networkDialogShown = false;

    /**
     * Callback
     */
    protected static Listener callback;

    /**
     * show network connection error
     */
    protected void showNetworkDialog() {
        if(!networkDialogShown) {
            if(getActivity() != null) {
                networkDialogShown = true;
                Intent intent = new Intent();
                intent.setAction("com.tallaren.gateway-action_receiver_network_dialog");
                // The extra carries the new flag value, true here and false in hideNetworkDialog,
                // so one receiver action serves both.
                intent.putExtra("show", networkDialogShown);
                broadcastIntent(intent);
            }
        }
    }

    /**
     * hide network connection error
     */
    protected void hideNetworkDialog() {
        if(networkDialogShown) {
            if(getActivity() != null) {
                networkDialogShown = false;
                Intent intent = new Intent();
                intent.setAction ("com.tallaren.gateway-action_receiver_network_dialog");
                intent.putExtra("show", networkDialogShown);
                broadcastIntent(intent);
            }
        }
    }

    /**
     * Callers check getActivity() first because LocalBroadcastManager.getInstance needs a non-null
     * context.
     */
    private void broadcastIntent(Intent intent) {
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Static, so one listener is shared by every instance and subclass; the last call wins, and
     * passing null clears it.
     */
    public static void setListener(Listener listener) {
        callback = listener;
    }

    protected Menu menu;

    /**
     * The colour hex is the string resource's only format argument.
     */
    protected String formatString(int strResId, int colorResId) {
        String payload = getColorHex(getActivity(), colorResId);
        return String.format(getString(strResId), payload);
    }

    /**
     * Arguments go in the order battery, colour hex, statusInt, so the resource's placeholders
     * must match that order and those types.
     */
    protected String formatWithCounts(int rawText, int colorResId, int battery, int statusInt) {
        String payload = getColorHex(getActivity(), colorResId);

        String rawStr = getString(rawText);
        String formatStr = String.format(rawStr, battery, payload, statusInt);

        return formatStr;
    }

    /**
     * The colour hex fills the first placeholder and arg fills the second.
     */
    protected String formatWithArg(int rawText, int colorResId, String arg) {
        String payload = getColorHex(getActivity(), colorResId);

        String rawStr = getString(rawText);
        String formatStr = String.format(rawStr, payload, arg);

        return formatStr;
    }

    protected String formatWithArgs(int rawText, int colorResId, String arg1, String arg2) {

        String payload = getColorHex(getActivity(), colorResId);

        String rawStr = getString(rawText);
        // The same hex is passed twice, giving the order colour, arg1, colour, arg2, so each
        // argument can follow its own copy of the colour.
        String formatStr = String.format(rawStr, payload, arg1, payload, arg2);

        return formatStr;
    }

    public String getColorHex(Context c, int colorResId) {
        return ColorHexProvider.getInstance().getHex(c, colorResId);
    }

    // HELPERS

    protected void broadcastConnected(boolean connected) {
        if(getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction("com.tallaren.gateway-action_receiver_connect");
            intent.putExtra("connected", connected);
            broadcastIntent(intent);
        }
    }

    /**
     * Displayed error on activity
     * @param connected
     * @param resId
     */
    protected void broadcastConnectedRes(boolean connected, int resId) {
        // getString needs the fragment attached, so the check runs before the resource is
        // resolved.
        if(getActivity() != null) {
            broadcastConnectError(connected, getString(resId));
        }
    }

    /**
     * Uses the same action as broadcastConnected and adds the error text.
     */
    protected void broadcastConnectError(boolean connected, String error) {
        if(getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction("com.tallaren.gateway-action_receiver_connect");
            intent.putExtra("connected", connected);
            intent.putExtra("ErrorMsg", error);
            broadcastIntent(intent);
        }
    }

    /**
     * display message
     * @param connected
     * @param error
     * @param remainMsgVisible
     */
    protected void broadcastConnectFull(boolean connected, String error, boolean remainMsgVisible) {
        if(getActivity() != null) {
            Intent intent = new Intent();
            intent.setAction("com.tallaren.gateway-action_receiver_connect");
            intent.putExtra("connected", connected);
            intent.putExtra("ErrorMsg", error);
            // Same as broadcastConnectError, plus a flag the receiver can read to keep the message
            // on screen.
            intent.putExtra("RemainMsgVisible", remainMsgVisible);
            broadcastIntent(intent);
        }
    }

    // UI + HELPERS + ERROR HANDLING

    /**
     * Setup title bar
     * @param title
     */
    protected void setupTitleBar(String title) {
        // Turns on this fragment's options menu so onCreateOptionsMenu runs and fills menu.
        setHasOptionsMenu(true);
        // getActivity() is used without a check, so the title-bar helpers must be called while
        // attached; only a missing ActionBar is tolerated.
        ActionBar actionBar = getActivity().getActionBar();
        if(actionBar != null) {
            // Unlike setupLogoBar and setupTitleBarColor, this leaves the home-as-up setting as it
            // is.
            actionBar.setLogo(R.drawable.actionbar_navigate_icon);
            actionBar.setTitle(title);
            actionBar.show();
        }
    }

    protected void setupLogoBar(int logoId)
    {
        setHasOptionsMenu(true);
        ActionBar actionBar = getActivity().getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setLogo(logoId);
            // Clears the title so only the logo shows.
            actionBar.setTitle(null);
            actionBar.show();
        }
    }

    protected void setupTitleBarColor(String title) {
        setHasOptionsMenu(true);
        ActionBar actionBar = getActivity().getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setLogo(new ColorDrawable(
                ContextCompat.getColor(getActivity(), android.R.color.transparent)
            )); // hide launcher icon
            actionBar.setTitle(title);
            actionBar.show();
        }
    }

    /**
     * show action menu
     * @param menuId
     */
    protected void showMenuItem(int menuId) {
        try {
            // If menu is still null or lacks the id, the exception is caught and logged at verbose
            // level, and the call does nothing.
            menu.findItem(menuId).setVisible(true);
        } catch (Exception e) {
            AppLog.verbose(tag, e.getMessage());
        }
    }

    /**
     * hide action menu
     * @param menuId
     */
    protected void hideMenuItem(int menuId) {
        try {
            menu.findItem(menuId).setVisible(false);
        } catch (Exception e) {
            AppLog.verbose(tag, e.getMessage());
        }
    }

    /**
     * customize pull to refresh
     * @param refreshLayout
     * @return
     */
    protected SwipeRefreshLayout styleRefreshLayout(SwipeRefreshLayout refreshLayout) {
        // Returns the same layout so the call can be chained.
        refreshLayout.setProgressBackgroundColorSchemeResource(android.R.color.white);
        refreshLayout.setColorSchemeResources(
            android.R.color.holo_blue_light,
            android.R.color.holo_red_light,
            android.R.color.holo_orange_light,
            android.R.color.holo_green_light);
        return refreshLayout;
    }

    /**
     * set loading control
     * @param refreshLayout
     * @param state
     */
    protected void setRefreshing(SwipeRefreshLayout refreshLayout, boolean state) {
        // A null layout is ignored.
        if(refreshLayout != null) {
            refreshLayout.setRefreshing(state);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept for showMenuItem and hideMenuItem; overriding subclasses must call super so this
        // still happens.
        this.menu = menu;
    }

    /**
     * Selection callbacks from CommonAppSelectFragment
     */
    public interface Listener {
        void onProtocolSelected(int index);
        void onCommonSelected(int index);
    }
}
