/*
 * Shows a grid of device-type buttons and reports the choice to a listener as a display label plus
 * a numeric code string. newInstance stores the listener in a static field, onCreateView inflates
 * the layout, and bindViews wires every button to onClick, which calls the listener at most once
 * and then dismisses. Because the listener is static, the most recent newInstance call decides
 * which listener any open instance reports to.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

public class DeviceTypeDialog extends BaseDialog implements View.OnClickListener {
    private View view;

    public interface DeviceTypeListener {
        public void onTypeSelected(String type, String value);
    }

    /**
     * Static, so it is still set when the framework recreates the dialog through the no-argument
     * constructor, which bypasses newInstance.
     */
    private static DeviceTypeListener listener;

    private void bindViews() {
        // Assigning titleView lets BaseDialog.onResume apply the semibold font to the title.
        titleView = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.smartPhone).setOnClickListener(this);
        view.findViewById(R.id.tablet).setOnClickListener(this);
        view.findViewById(R.id.computer).setOnClickListener(this);
        view.findViewById(R.id.extender).setOnClickListener(this);
        view.findViewById(R.id.game).setOnClickListener(this);
        view.findViewById(R.id.smartHome).setOnClickListener(this);
        view.findViewById(R.id.other).setOnClickListener(this);
        // The cancel button goes to the same handler but has no case in the switch, so it only
        // dismisses.
        view.findViewById(R.id.cancel).setOnClickListener(this);
        view.findViewById(R.id.smartTV).setOnClickListener(this);
        view.findViewById(R.id.printer).setOnClickListener(this);
        view.findViewById(R.id.thermostat).setOnClickListener(this);
        view.findViewById(R.id.media).setOnClickListener(this);
    }

    public static DeviceTypeDialog newInstance(DeviceTypeListener dListener) {
        DeviceTypeDialog dialog = new DeviceTypeDialog();
        listener = dListener;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Each case passes the localized label and its code. For example, the tablet button yields
        // (tablet string, "5"). An unmatched id sends nothing.
        switch (v.getId()) {
            case R.id.smartPhone:
                listener.onTypeSelected(getString(R.string.smartphone), "1");
                break;
            case R.id.tablet:
                listener.onTypeSelected(getString(R.string.tablet), "5");
                break;
            case R.id.game:
                listener.onTypeSelected(getString(R.string.gaming_system), "6");
                break;
            case R.id.computer:
                listener.onTypeSelected(getString(R.string.computer), "2");
                break;
            case R.id.printer:
                listener.onTypeSelected(getString(R.string.device_type_printer), "3");
                break;
            case R.id.thermostat:
                listener.onTypeSelected(getString(R.string.device_type_digital), "9");
                break;
            case R.id.smartTV:
                listener.onTypeSelected(getString(R.string.device_type_smart_tv), "8");
                break;
            case R.id.media:
                listener.onTypeSelected(getString(R.string.device_type_media), "10");
                break;
            case R.id.extender:
                listener.onTypeSelected(getString(R.string.extender), "4");
                break;
            case R.id.other:
                listener.onTypeSelected(getString(R.string.other), "0");
                break;
            case R.id.smartHome:
                listener.onTypeSelected(getString(R.string.smart_home), "7");
                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call is kept for its side effects: no title bar, a transparent background
        // and no cancelling. The view it returns is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.dialog_device_type, container);
        bindViews();
        return view;
    }
}
