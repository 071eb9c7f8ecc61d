/*
 * Shows the weak-signal failure screen for the host in the health-check record, with two HTML
 * texts that include its decoded name. onCreateView binds the views and action bar, then fills the
 * texts. The close link finishes the activity, and the button with id reboot sends the contact
 * broadcast carrying the record.
 */
package app.devices;

import androidx.core.content.ContextCompat;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.tallaren.gateway.R;

import app.db.HealthCheckRecord;
import app.util.CommonUtils;

// 訊號比較弱時的裝置頁面
public class SignalFailFragment extends HealthFragmentBase implements View.OnClickListener {
    private View rootView;
    /**
     * Static and shared by all instances. bindViews sets it from healthCheckStore.hostName before
     * showFailTexts reads it.
     */
    private static String deviceId = "";
    private TextView signalText;
    private TextView failText;

    /**
     * Runs from onCreateView, so getActivity is expected to be non-null. It turns off this
     * fragment's options menu, swaps the logo for a transparent drawable and shows the framework
     * action bar when one exists.
     */
    private void setupActionBar() {
        setHasOptionsMenu(false);
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setLogo(new ColorDrawable(ContextCompat.getColor(getActivity()
                    , android.R.color.transparent)));
            actionBar.show();
        }
    }

    private void closeActivity() {
        // Exceptions from finishing are printed and swallowed, so a close tap never crashes the
        // screen.
        try {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        setupActionBar();
        Button rebootButton = (Button) rootView.findViewById(R.id.reboot);
        TextView closeView = (TextView) rootView.findViewById(R.id.close);
        signalText = (TextView) rootView.findViewById(R.id.content);
        failText = (TextView) rootView.findViewById(R.id.failtext);

        closeView.setOnClickListener(this);
        rebootButton.setOnClickListener(this);
        deviceId = healthCheckStore.hostName;
    }

    // //創建Fragment的工廠方法
    public static SignalFailFragment newInstance(HealthCheckRecord data) {
        // Stores only the record under "health_check_store". This screen carries no bandsteering
        // value, unlike the reboot screen.
        SignalFailFragment fragment = new SignalFailFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both texts use the same pattern: a string resource filled with red color and the URL-decoded
     * name, then parsed as HTML.
     */
    private void showFailTexts() {
        String failTextContent = formatWithArg(R.string.wek_wifi_fail_text, R.color.red, CommonUtils.urlDecode(deviceId));
        failText.setText(Html.fromHtml(failTextContent));

        String signalTextContent = formatWithArg(R.string.wek_wifi_signal_fail_text, R.color.red, CommonUtils.urlDecode(deviceId));
        signalText.setText(Html.fromHtml(signalTextContent));
    }

    // 發送聯絡廣播
    private void sendContactBroadcast() {
        // Only the record is attached as an extra here.
        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_Health_Contact");
        intent.putExtra("health_check_store", healthCheckStore);
        sendIntent(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                closeActivity();
                break;
            case R.id.reboot:
                sendContactBroadcast();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_signal_fail, container, false);
        // bindViews must come first because it sets deviceId and the two text views that
        // showFailTexts writes to.
        bindViews();
        showFailTexts();
        return rootView;
    }
}
