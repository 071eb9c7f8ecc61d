/*
 * Shows the result screen for a health check: a title and HTML content chosen by the stored
 * resultId, the security code, and buttons to finish or open a help dialog. newInstance packs the
 * values into the arguments and onCreate reads them back. onCreateView then inflates the layout,
 * wires the views and fills them, in that order.
 */
package app.devices;

import android.app.ActionBar;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tallaren.gateway.R;

import com.tallaren.gateway.manager.FontManager;

import androidx.core.content.ContextCompat;

import app.util.CommonUtils;

import app.dialog.HealthConnectHelpDialog;

import app.db.HealthCheckRecord;

public class HealthSuccessFragment extends HealthFragmentBase implements OnClickListener {

    /**
     * securityCode and passPhrase are stored in the arguments Bundle and read back in onCreate,
     * so each instance keeps its own values.
     */
    public static HealthSuccessFragment newInstance(HealthCheckRecord healthCheckStore, String security, String name) {
        // The name argument is stored under "pass_phrase". showResult URL-decodes it into the
        // content text, and onClick passes it unchanged to the help dialog.
        final HealthSuccessFragment fragment = new HealthSuccessFragment();
        final Bundle args = new Bundle();
        args.putString("security_code", security);
        args.putString("pass_phrase", name);
        args.putSerializable("health_check_store", healthCheckStore);
        fragment.setArguments(args);
        return fragment;
    }

    private String securityCode;
    private String passPhrase;

    private TextView titleText;
    private TextView contentText;
    private View rootView;

    private void setupActionBar() {
        setHasOptionsMenu(false);
        // The logo is replaced with a transparent drawable, so no icon shows in the action bar.
        final ActionBar actionBar = getActivity().getActionBar();

        if (actionBar != null) {
            actionBar.setLogo(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
            actionBar.show();
        }
    }

    private String getTitleForStatus() {
        // Only result IDs 201, 202, 204 and 205 have a title. A missing record, or any other ID
        // such as 401 or 502 from the shared code list, yields the literal text "NULL".
        if (healthCheckStore == null || healthCheckStore.resultId == null) return "NULL";

        switch (healthCheckStore.resultId) {
            case "201":
                return getString(R.string.health_success_open);

            case "202":
                return getString(R.string.health_success_wep);

            case "204":
                return getString(R.string.health_success_default);

            case "205":
                return getString(R.string.health_success_weak);
        }

        return "NULL";
    }

    private String getContentForStatus(String name) {
        if (healthCheckStore == null || healthCheckStore.resultId == null) return "NULL";

        // Each case passes the decoded name and R.color.red to formatWithArg. showResult parses
        // the returned string as HTML, and unmatched IDs give "NULL" just as in getTitleForStatus.
        switch (healthCheckStore.resultId) {
            case "201":
                return formatWithArg(R.string.health_success_open_content, R.color.red, name);

            case "202":
                return formatWithArg(R.string.health_success_wep_content, R.color.red, name);

            case "204":
                return formatWithArg(R.string.health_success_default_content, R.color.red, name);

            case "205":
                return formatWithArg(R.string.health_success_weak_content, R.color.red, name);
        }

        return "NULL";
    }

    private void initViews() {
        setupActionBar();

        titleText = (TextView) rootView.findViewById(R.id.title);
        // This local shadows the securityCode field, hence the this-qualified read below.
        final TextView securityCode = (TextView) rootView.findViewById(R.id.securityCode);
        final Button finish = (Button) rootView.findViewById(R.id.finish);
        final TextView help = (TextView) rootView.findViewById(R.id.help);
        contentText = (TextView) rootView.findViewById(R.id.content);

        // A null securityCode from missing arguments shows as empty text.
        securityCode.setText(this.securityCode);
        finish.setOnClickListener(this);
        help.setOnClickListener(this);

        // Only the title gets the regular font; the other views keep the layout's typeface.
        FontManager.getInstance(getActivity()).applyRegular(titleText);
    }

    private void showResult() {
        // Relies on initViews having assigned titleText and contentText, so it must run after it.
        titleText.setText(getTitleForStatus());
        final String name = CommonUtils.urlDecode(passPhrase);
        final String s = getContentForStatus(name);
        contentText.setText(Html.fromHtml(s));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        // With no arguments, both fields stay null.
        if (args != null) {
            securityCode = args.getString("security_code");
            passPhrase = args.getString("pass_phrase");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_health_success, container, false);
        initViews();
        showResult();
        return rootView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.finish:
                // Finish closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;

            case R.id.help:
                HealthConnectHelpDialog.newInstance(securityCode, passPhrase).showDialog(getFragmentManager());
                break;
        }
    }
}
