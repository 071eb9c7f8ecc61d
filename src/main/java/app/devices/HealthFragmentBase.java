/*
 * Base for the health screens. In onCreate it turns on the options menu, titles the platform
 * action bar from the result code held in healthCheckStore, and fills three lists of status
 * strings for subclasses to match against. The home button goes back.
 */
package app.devices;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.tallaren.gateway.R;

import java.util.ArrayList;
import java.util.List;

public class HealthFragmentBase extends HealthStoreFragment {
    protected List<String> syncStates = new ArrayList<String>();
    protected List<String> readyStates = new ArrayList<String>();
    protected List<String> errorCodes = new ArrayList<String>();

    /**
     * Maps resultId codes to titles: 201 open, 202 weak encryption, 204 default, 205 weak security
     * code, 401 modem offline and 502 weak signal. Code 203, any other code, a missing store or a
     * null id all show the unknown title.
     */
    private void setActionBarTitle(ActionBar actionBar) {

        if (this.healthCheckStore == null || this.healthCheckStore.resultId == null) {
            actionBar.setTitle(R.string.health_main_unknown_title);
            this.getString(R.string.health_main_unknown_title);
            return;
        }

        switch (this.healthCheckStore.resultId) {
            case "201":
                actionBar.setTitle(R.string.health_main_open_title);
                this.getString(R.string.health_main_open_title);
                break;
            case "202":
                actionBar.setTitle(R.string.health_main_weak_encryption_title);
                this.getString(R.string.health_main_weak_encryption_title);
                break;
            case "203":
                actionBar.setTitle(R.string.health_main_unknown_title);
                this.getString(R.string.health_main_unknown_title);
                break;
            case "204":
                actionBar.setTitle(R.string.health_main_default_title);
                this.getString(R.string.health_main_default_title);
                break;
            case "205":
                actionBar.setTitle(R.string.health_main_weak_security_code_title);
                this.getString(R.string.health_main_weak_security_code_title);
                break;
            case "401":
                // This case passes the resolved string, while the others pass the resource id;
                // either form sets the title.
                actionBar.setTitle(this.getString(R.string.health_main_modem_offline_title));
                this.getString(R.string.health_main_modem_offline_title);
                break;
            case "502":
                actionBar.setTitle(R.string.health_main_weak_signal_title);
                this.getString(R.string.health_main_weak_signal_title);
                break;
            default:
                actionBar.setTitle(R.string.health_main_unknown_title);
                this.getString(R.string.health_main_unknown_title);
        }

    }

    /**
     * Logo, title and show are applied only when the activity has a platform action bar; without
     * one, only the options-menu flag is set.
     */
    private void setupActionBar() {
        this.setHasOptionsMenu(true);
        ActionBar actionBar = this.getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setLogo(R.drawable.actionbar_navigate_icon);
            this.setActionBarTitle(actionBar);
            actionBar.show();
        }

    }

    /**
     * Each call appends to the lists, so they gain these entries once per onCreate.
     * "NOT_SYNCHRONIZED" is in both syncStates and readyStates.
     */
    private void populateStatusLists() {
        this.syncStates.add("NOT_SYNCHRONIZED");
        this.errorCodes.add("CM_ENTER_TEST_MODE");
        this.errorCodes.add("CFG_FILE");
        this.errorCodes.add("ALL_US_FAILED");
        this.errorCodes.add("BAD_DHCP_ACK");
        this.errorCodes.add("LINK_LOCAL_ADDRESS_IN_USE");
        this.errorCodes.add("T6_EXPIRED");
        this.errorCodes.add("FAILED_PRIM_DS");
        this.errorCodes.add("TCS_FAILED_ON_ALL_US");
        this.errorCodes.add("MTCM_CHANGE");
        this.errorCodes.add("T4_EXPIRED");
        this.errorCodes.add("DHCPV6_BAD_REPLY");
        this.readyStates.add("NOT_READY");
        this.readyStates.add("NOT_SYNCHRONIZED");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is chosen from healthCheckStore as it stands after super.onCreate.
        this.setupActionBar();
        this.populateStatusLists();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is consumed here by going back; every other item goes to the superclass.
        switch (item.getItemId()){
            case android.R.id.home:
                this.getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
}
