/*
 * Explains that a device could not be found on a Wi-Fi network. The device and network names are
 * URL-decoded into a highlighted string, and the security code is shown as plain text. newInstance
 * stores the three strings and the record in the arguments, and onCreateView reads them back
 * before setupViews uses them, so that order matters. The close button finishes the host activity.
 * The help button opens HealthConnectHelpDialog with the security code and Wi-Fi name exactly as
 * they were received, without decoding.
 */
package app.devices;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.db.HealthCheckRecord;
import app.dialog.HealthConnectHelpDialog;

import app.util.CommonUtils;

public class CouldNotFindDeviceFragment extends HealthFragmentBase implements View.OnClickListener {

    private View rootView;

    /**
     * Per instance, read from the arguments set by newInstance.
     */
    private String securityCode;
    private String wifiName;
    private String deviceName;

    private void closeActivity() {
        // Any exception from finishing is printed and swallowed, so closing never throws out of
        // onClick.
        try {
            if (getActivity() != null) {
                getActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupViews() {
        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        FontManager.getInstance(getActivity()).applyRegular(titleView);
        TextView contentView = (TextView) rootView.findViewById(R.id.content);
        TextView securityCodeView = (TextView) rootView.findViewById(R.id.securityCode);

        // formatWithArgs gets the content string, the red colour resource and both decoded names;
        // its result is parsed as HTML so the markup it produces shows as styling.
        contentView.setText(Html.fromHtml(formatWithArgs(R.string.health_could_not_find_device_content, R.color.red, CommonUtils.urlDecode(deviceName),CommonUtils.urlDecode(wifiName))));
        // The security code is shown as passed in, without URL decoding.
        securityCodeView.setText(securityCode);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        rootView.findViewById(R.id.help).setOnClickListener(this);
    }

    public static CouldNotFindDeviceFragment newInstance(HealthCheckRecord record, String securityCode, String wifiName, String deviceName) {
        CouldNotFindDeviceFragment fragment = new CouldNotFindDeviceFragment();
        Bundle args = new Bundle();
        args.putString("security_code", securityCode);
        args.putString("wifi_name", wifiName);
        args.putString("device_name", deviceName);
        args.putSerializable("health_check_store", record);
        fragment.setArguments(args);
        return  fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.close: {
                closeActivity();
                break;
            }
        }
        id = view.getId();
        switch (id) {
            case R.id.close: {
                closeActivity();
                break;
            }
            // The dialog gets the raw, still-encoded security code and Wi-Fi name fields.
            case R.id.help: {
                HealthConnectHelpDialog dialog = HealthConnectHelpDialog.newInstance(securityCode, wifiName);
                dialog.show(getFragmentManager());
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_could_not_find_device, container, false);
        Bundle args = getArguments();
        // Without arguments, all three fields stay null and setupViews uses the null values.
        if (args != null) {
            securityCode = args.getString("security_code");
            wifiName = args.getString("wifi_name");
            deviceName = args.getString("device_name");
        }
        setupViews();
        return this.rootView;
    }
}
