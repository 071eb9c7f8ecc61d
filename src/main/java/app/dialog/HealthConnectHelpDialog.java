/*
 * Shows a help message with the network name and security code, each URL-decoded and highlighted
 * in red, and closes on OK. newInstance stores both values in static fields. onCreateView binds
 * the text views first and then fills them, since showContent writes to fields that bindViews
 * sets.
 */
package app.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.CommonUtils;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

public class HealthConnectHelpDialog extends BaseDialog implements View.OnClickListener{
    /**
     * Static, so the latest newInstance call sets what every instance shows.
     */
    private static String securityCode;
    private static String ssid;
    private TextView ssidText;
    private TextView securityCodeText;

    private void bindViews(View v) {
        TextView titleText = (TextView) v.findViewById(R.id.title);
        TextView noteText = (TextView) v.findViewById(R.id.note);
        ssidText = (TextView) v.findViewById(R.id.content_ssid);
        securityCodeText = (TextView) v.findViewById(R.id.content_security_code);
        v.findViewById(R.id.ok).setOnClickListener(this);
        // Only fonts are set on title and note; their text comes from the layout.
        FontManager.getInstance(getActivity()).applyRegular(titleText);
        FontManager.getInstance(getActivity()).applySemiBoldItalic(noteText);
    }

    public static HealthConnectHelpDialog newInstance(String securitycode, String mSsid) {
        HealthConnectHelpDialog dialog = new HealthConnectHelpDialog();
        securityCode = securitycode;
        ssid = mSsid;
        return dialog;
    }

    private void showContent() {
        // Each value is formatted into its own string resource with the red colour and rendered as
        // HTML.
        ssidText.setText(Html.fromHtml(formatString(R.string.health_connect_help_content1,
                R.color.red, CommonUtils.urlDecode(ssid))));
        securityCodeText.setText(Html.fromHtml(formatString(R.string.health_connect_help_content2,
                R.color.red, CommonUtils.urlDecode(securityCode))));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok:
                this.dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_health_help, container);
        bindViews(v);
        showContent();
        return v;
    }
}
