/*
 * Shows a failed health-check result: an image chosen by typeId, a title and an HTML body chosen
 * by resultId, and buttons to close or contact support. healthCheckStore, from the base class,
 * supplies both ids. The "SSID" argument, which newInstance fills from its securityCode parameter,
 * is read into errorCode in onCreate, URL-decoded, and inserted into the body. onCreateView finds
 * the views in setupViews before bindContent writes to them. Contact sends an intent that carries
 * the record through sendIntent, and close finishes the host activity.
 */
package app.devices;

import androidx.core.content.ContextCompat;
import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.db.HealthCheckRecord;

import app.util.CommonUtils;

public class HealthFailFragment extends HealthFragmentBase implements View.OnClickListener {

    /**
     * Holds the "SSID" argument, which newInstance fills with the security code text.
     */
    private String errorCode;
    private View rootView;
    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;



    private void setupActionBar() {
        setHasOptionsMenu(false);
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            // A transparent drawable replaces the logo, so no icon shows while the bar itself
            // stays visible.
            actionBar.setLogo(new ColorDrawable(ContextCompat.getColor(getActivity(), android.R.color.transparent)));
            actionBar.show();
        }
    }


    private void closeActivity() {
        getActivity().finish();
    }

    private void openContactIntent() {
        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_Health_Contact");
        intent.putExtra("health_check_store", healthCheckStore);
        sendIntent(intent);
    }

    private int getImageRes() {
        // typeId "4" gives the modem-offline image, any other non-null typeId gives the
        // unencryption image, and a missing record or typeId gives not_secured.
        if (healthCheckStore != null && healthCheckStore.typeId != null) {
            switch (healthCheckStore.typeId) {
                case "4" : {
                    return R.drawable.health_modem_offline;
                }
                default: {
                    return R.drawable.error_unencryption;
                }
            }
        }
        return R.drawable.not_secured;
    }

    private String getContent(String securityCode) {
        // With no record or resultId, and for any resultId not listed below, the literal text
        // "NULL" is returned and shown as the body.
        if (healthCheckStore == null || healthCheckStore.resultId == null)return "NULL";
        switch (healthCheckStore.resultId) {
            // 201 and 202 share the same body text; only their titles differ, with 202 getting the
            // WEP title.
            case "201": {
                return formatWithArg(R.string.health_fail_open_content, R.color.red, securityCode);
            }
            case "202": {
                return formatWithArg(R.string.health_fail_open_content, R.color.red, securityCode);
            }
            // 204 and 205 share a title but use different body strings, both filled with the red
            // security code.
            case "204": {
                return formatWithArg(R.string.health_fail_default_content, R.color.red, securityCode);
            }
            case "205": {
                return formatWithArg(R.string.health_fail_weak_content, R.color.red, securityCode);
            }
            // The offline body takes no argument, so the security code is not shown for 401.
            case "401":
                return getString(R.string.health_fail_offline_content);
        }
        return "NULL";
    }

    private String getTitle() {
        // Falls back to the literal "NULL" title in the same cases as getContent.
        if (healthCheckStore == null || healthCheckStore.resultId == null)return "NULL";
        switch (healthCheckStore.resultId) {
            case "201": {
                return getString(R.string.health_fail_open_title);
            }
            case "202": {
                return getString(R.string.health_fail_wep_title);
            }
            case "204": {
                return getString(R.string.health_fail_default_title);
            }
            case "205": {
                return getString(R.string.health_fail_default_title);
            }
            case "401":
                return getString(R.string.health_fail_offline_title);
        }
        return "NULL";
    }

    private void setupViews() {
        setupActionBar();
        // This runs after setupActionBar set the options menu off, so the fragment ends with its
        // options menu enabled.
        setHasOptionsMenu(true);
        titleView = rootView.findViewById(R.id.title);
        contentView = rootView.findViewById(R.id.content);
        imageView = rootView.findViewById(R.id.image);
        FontManager.getInstance(getActivity()).applyRegular(titleView);
        rootView.findViewById(R.id.contact).setOnClickListener(this);
        rootView.findViewById(R.id.close).setOnClickListener(this);
    }

    public static HealthFailFragment newInstance(HealthCheckRecord record, String securityCode) {
        HealthFailFragment fragment = new HealthFailFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", record);
        args.putString("SSID", securityCode);
        fragment.setArguments(args);

        return  fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            errorCode = getArguments().getString("SSID");
        }
    }

    private void bindContent() {
        imageView.setImageResource(getImageRes());
        titleView.setText(getTitle());
        // The code is URL-decoded before it is inserted, and the HTML that results is parsed for
        // display.
        String content = getContent(CommonUtils.urlDecode(errorCode));
        contentView.setText(Html.fromHtml(content));
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.close: {
                closeActivity();
                break;
            }
            case R.id.contact: {
                openContactIntent();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_health_fail_encryption, container, false);
        setupViews();
        bindContent();
        return this.rootView;
    }
}
