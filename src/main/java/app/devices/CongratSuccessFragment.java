/*
 * Shows the success screen for a finished health check. newInstance stores the HealthCheckRecord
 * under "health_check_store". onCreateView then binds the views and fills the icon and title, and
 * for resultId "502" it also fills the body text. Last, it deletes the stored record by its rowId.
 * The reboot button finishes the host activity.
 */
package app.devices;

import app.db.HealthCheckRecord;
import app.db.HealthCheckDao;
import app.util.CommonUtils;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaren.gateway.R;

import androidx.core.content.ContextCompat;

public class CongratSuccessFragment extends HealthFragmentBase implements View.OnClickListener {

    private View rootView;

    private TextView titleView;
    private ImageView iconView;
    private TextView contentText;

    /**
     * Static, so every instance shares it, and it holds the hostName from whichever instance bound
     * its views last.
     */
    private static String devicename = "";

    // ACTIONBAR

    private void setupActionBar() {
        // Turns off the options menu, unlike BaseFragment's title-bar helpers, and hides the logo
        // behind a transparent drawable.
        setHasOptionsMenu(false);
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setLogo(new ColorDrawable(
               ContextCompat.getColor(getActivity(), android.R.color.transparent)
            ));
            actionBar.show();
        }
    }

    private void finishActivity() {
        try {
            // Does nothing while detached; an exception from finish() is printed, not rethrown.
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by rowId each time the view is created, so a recreated view deletes the same rowId
     * again. The in-memory healthCheckStore remains in use after this.
     */
    private void deleteStoredIssue() {
        // removes the stored health check record
        HealthCheckDao.getInstance().deleteById(getActivity(), healthCheckStore.rowId);
    }

    private int getSignalIcon() {
        // This default icon is used for a null store, a null resultId, or any resultId other than
        // "401" and "502". getSignalTitle falls back the same way, to the literal "NULL".
        int ret = R.drawable.not_secured;

        if (healthCheckStore != null && healthCheckStore.resultId != null) {
            switch (healthCheckStore.resultId) {
                case "401":
                    ret = R.drawable.modem_fixed;
                    break;
                case "502":
                    ret = R.drawable.wifi_fixed;
                    break;
            }
        }

        return ret;
    }

    private String getSignalTitle() {
        String ret = "NULL";

        if (healthCheckStore != null && healthCheckStore.resultId != null) {
            switch (healthCheckStore.resultId) {
                case "401":
                    ret = getString(R.string.health_success_offline_title);
                    break;
                case "502":
                    ret = getString(R.string.health_success_signal_title);
                    break;
            }
        }

        return ret;
    }

    private void bindViews() {
        setupActionBar();

        titleView = (TextView) rootView.findViewById(R.id.title);
        Button reboot = (Button) rootView.findViewById(R.id.reboot);
        iconView = (ImageView) rootView.findViewById(R.id.icon);
        contentText = (TextView) rootView.findViewById(R.id.content);

        reboot.setOnClickListener(this);
        // healthCheckStore is dereferenced here without a check, so it must be set before
        // onCreateView runs.
        CongratSuccessFragment.devicename = healthCheckStore.hostName;
    }

    public static CongratSuccessFragment newInstance(HealthCheckRecord n) {
        CongratSuccessFragment fragment = new CongratSuccessFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", n);
        fragment.setArguments(args);
        return fragment;
    }

    private void populateViews() {
        iconView.setImageResource(getSignalIcon());

        String title = getSignalTitle();
        titleView.setText(title);
        // Only "502" sets the content text; for "401" and other results the layout's own text
        // stays.
        if ("502".equals(healthCheckStore.resultId)) {
            // formatWithArg puts the red colour hex first and devicename, after
            // CommonUtils.urlDecode, second. Html.fromHtml then renders the markup into styled
            // text.
            String rawContent = formatWithArg(R.string.wek_wifi_congrat_succes_text, R.color.red, CommonUtils.urlDecode(CongratSuccessFragment.devicename));
            contentText.setText(Html.fromHtml(rawContent));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reboot:
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_congrat_success, container, false);

        bindViews();
        populateViews();
        // Runs after populateViews, so the views are filled from the in-memory record before its
        // stored row is removed.
        deleteStoredIssue();

        return rootView;
    }
}
