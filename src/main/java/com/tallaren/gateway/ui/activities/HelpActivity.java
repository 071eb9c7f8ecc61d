/*
 * Shows help as four pages in a NoPreloadViewPager. When the activity is launched with an ErrCode
 * extra, it also opens an AppStatusDialog over them. The dialog reports back through the
 * DialogListener methods: closing finishes the activity, and contact moves the pager through the
 * static setPage. onCreate builds the pager before reading the error code, so the pages already
 * exist behind any dialog.
 */
package com.tallaren.gateway.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.views.NoPreloadViewPager;

import app.dialog.AppStatusDialog;

import app.devices.HelpTypeFragment;
import app.devices.LightHelpFragment;
import app.devices.NetworkHelpFragment;
import app.devices.HelpNoConnectionFragment;

import java.util.ArrayList;
import java.util.List;

import app.util.AppLog;

public class HelpActivity extends SubBaseFragmentActivity implements AppStatusDialog.DialogListener {
    /**
     * Static so setPage can be called without an instance; it holds the pager of the most recently
     * created HelpActivity until that activity is destroyed, and setPage does nothing without it.
     */
    private static NoPreloadViewPager pager;

    private void showAppNotEnabledDialog() {
        AppStatusDialog dialog = AppStatusDialog.newInstance(AppStatusDialog.DialogType.AppNotEnabled, this);
        // Dialogs go through the platform getFragmentManager, while the pages use the support
        // manager given to HelpPagerAdapter.
        dialog.show(getFragmentManager());
    }

    private void showAppNotSupportedDialog() {
        AppStatusDialog dialog = AppStatusDialog.newInstance(AppStatusDialog.DialogType.AppNotSupported, this);
        dialog.show(getFragmentManager());
    }

    private void initPager() {
        pager = (NoPreloadViewPager) findViewById(R.id.pager);
        // The adapter starts without a page list and getCount returns 0 until setPages runs, so
        // setting the adapter first does not fail.
        HelpPagerAdapter adapter = new HelpPagerAdapter(this);

        List<Fragment> pages = new ArrayList<>();
        pages.add(new HelpTypeFragment().newInstance());
        pages.add(new LightHelpFragment().createInstance());
        pages.add(new NetworkHelpFragment().newInstance());
        pages.add(new HelpNoConnectionFragment().newInstance());

        pager.setAdapter(adapter);
        // setPages calls notifyDataSetChanged, which makes the pager pick up the four pages.
        adapter.setPages(pages);
    }
    private void handleErrorCode() {
        AppLog.verbose(logTag,"jwtError()");
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }
        String errCode = bundle.getString("ErrCode");
        if (errCode == null) {
            return;
        }
        // Example: "011" or "022" opens the app-not-supported dialog, "021" the modem one and
        // "998" the app-not-enabled one; any other code opens nothing.
        switch (errCode) {
            case "011":
            case "022":
                showAppNotSupportedDialog();
                break;
            case "021":
                showModemNotSupportedDialog();
                break;
            case "998":
                showAppNotEnabledDialog();
                break;
            default:

                break;
        }
    }

    private void showModemNotSupportedDialog() {
        AppStatusDialog dialog = AppStatusDialog.newInstance(AppStatusDialog.DialogType.ModemNotSupported, this);
        dialog.show(getFragmentManager());
    }

    /**
     * Returns without effect when no HelpActivity pager is currently set.
     */
    public static void setPage(int position) {
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    @Override
    public void onClose(AppStatusDialog.DialogType type) {
        finish();
    }

    @Override
    public void onContact(AppStatusDialog.DialogType type) {
        // Goes through setPage, so it has no effect once the pager has been cleared.
        setPage(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        initPager();
        handleErrorCode();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only when it belongs to this activity, so destroying an older
        // HelpActivity does not clear a newer one's pager.
        if (pager != null && pager.getContext() == this) {
            pager = null;
        }
        super.onDestroy();
    }

    private class HelpPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> pages;

        HelpPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragment instance itself; pages is null until setPages runs, and
            // getCount reports 0 until then.
            return pages.get(position);
        }

        @Override
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        public void setPages(List<Fragment> pages) {
            this.pages = pages;
            notifyDataSetChanged();
        }

    }
}
