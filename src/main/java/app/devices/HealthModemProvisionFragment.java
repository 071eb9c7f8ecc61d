/*
 * Shows one modem health issue. On creation it inflates the layout and finds the views, fills the
 * icon, title and body from the detail text of the record in healthCheckStore, then sets the step
 * indicator from the record's cableReboot flag. Icon, title and body share one test: the text
 * after the first "Reason:" marker is looked up in errorCodes. A hit picks the provisioning
 * variant and a miss picks the communication variant. The start button hands the record on through
 * sendIntent, and the close button finishes the hosting activity.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.db.HealthCheckRecord;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.ui.views.CircleIndicatorView;

public class HealthModemProvisionFragment extends HealthFragmentBase implements View.OnClickListener {

    private View rootView;
    private TextView titleText;
    private TextView goodBehaviourText;
    private ImageView iconImage;
    private CircleIndicatorView dotIndicator;

    /**
     * Packs the current record under the same "health_check_store" key that newInstance uses for
     * its argument, then passes the intent to sendIntent.
     */
    private void openHealthContact() {
        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_Health_Contact");
        intent.putExtra("health_check_store", healthCheckStore);
        sendIntent(intent);
    }

    /**
     * Returns the body text. When there is no record, or its resultId is null, it returns the
     * literal text "NULL", which is then shown; detail is read only when both are present.
     */
    private String getOfflineContent(String detail) {

        if (healthCheckStore != null && healthCheckStore.resultId != null) {
            String errorCode = "";
            // The offset 7 is the length of "Reason:", so the code is everything after the first
            // marker, spaces included. For example, "Modem offline Reason: E12" gives " E12",
            // which must match an errorCodes entry exactly.
            if (detail.contains("Reason:"))
                errorCode = detail.substring(detail.indexOf("Reason:") + 7);
            if (errorCodes.contains(errorCode)) {
                return getString(R.string.health_modem_offline_provision_content);
            } else {
                return getString(R.string.health_modem_offline_communication_content);
            }
        }

        return "NULL";
    }

    private int getIconRes(String detail) {
        // Unlike the title and body, the icon ignores the record's resultId. A null or empty
        // detail selects the provisioning icon.
        if (detail == null || detail.equals("")) {
            return R.drawable.modem_provsioning_issue;
        } else {

            // the error code follows the "Reason:" marker in the detail text
            String errorCode = "";
            if (detail.contains("Reason:"))
                errorCode = detail.substring(detail.indexOf("Reason:") + 7);
            if (errorCodes.contains(errorCode)) {
                return R.drawable.modem_provsioning_issue;
            } else {
                return R.drawable.modem_communication;
            }
        }
    }

    /**
     * Uses the same test and the same "NULL" fallback as getOfflineContent, but chooses between
     * the two heading strings.
     */
    private String getOfflineTitle(String detail) {
        if (healthCheckStore != null && healthCheckStore.resultId != null) {
            String errorCode = "";
            if (detail.contains("Reason:"))
                errorCode = detail.substring(detail.indexOf("Reason:") + 7);
            if (errorCodes.contains(errorCode))
                return getString(R.string.health_modem_offline_provision);
            else
                return getString(R.string.health_modem_offline_communication);
        }
        return "NULL";
    }

    /**
     * Must run before bindData and setDotIndicator, which write to the views found here. Only the
     * title gets the regular font.
     */
    private void initViews() {

        titleText = rootView.findViewById(R.id.title);
        iconImage = rootView.findViewById(R.id.icon);
        dotIndicator = rootView.findViewById(R.id.dotimg);
        goodBehaviourText = rootView.findViewById(R.id.goodBehaviour);

        FontManager.getInstance(getActivity()).applyRegular(titleText);

        rootView.findViewById(R.id.start).setOnClickListener(this);
        rootView.findViewById(R.id.close).setOnClickListener(this);
    }

    /**
     * Stores the record as a Serializable argument, so it stays with the fragment's arguments if
     * the fragment is recreated.
     */
    public static HealthModemProvisionFragment newInstance(HealthCheckRecord store) {
        HealthModemProvisionFragment fragment = new HealthModemProvisionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("health_check_store", store);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Reads healthCheckStore.detail, so a record must be present by the time the view is created.
     */
    private void bindData() {
        int iconRes = getIconRes(healthCheckStore.detail);
        iconImage.setImageResource(iconRes);
        String title = getOfflineTitle(healthCheckStore.detail);
        String content = getOfflineContent(healthCheckStore.detail);

        titleText.setText(title);
        goodBehaviourText.setText(content);
    }

    private void setDotIndicator() {
        // The first indicator argument is 2 when cableReboot is set and 3 otherwise; the second
        // argument is 2 in both cases.
        if (healthCheckStore.cableReboot)
            dotIndicator.setIndicator(2, 2);
        else
            dotIndicator.setIndicator(3, 2);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_health_modem_provsion, container, false);
        initViews();
        bindData();
        setDotIndicator();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.start:
                openHealthContact();
                break;
            case R.id.close:
                getActivity().finish();
                break;
        }
    }
}
