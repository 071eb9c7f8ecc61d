/*
 * Shows an animated waiting dialog in one of three modes chosen by a string: waiting for a named
 * device to reconnect, a minimized notice, or a modem reboot notice. newInstance stores the device
 * name and the mode in static fields. onCreateView picks the layout and bind method from the mode,
 * and each bind method starts the checking-device frame animation.
 */
package app.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaren.gateway.R;
import app.util.CommonUtils;

public class WeakWifiWaitDialog extends BaseDialog {
    private static String deviceName;
    private static String mode;

    /**
     * An empty or null name yields the literal "NULL"; otherwise it returns formatString applied
     * to the wait_reconnect_wifi string, the red color and the name.
     */
    private String getWaitMessage(String devicename) {
        if (TextUtils.isEmpty(devicename)) {
            return "NULL";
        }

        return formatString(R.string.wait_reconnect_wifi, R.color.red, devicename);
    }

    private void bindRebootModem(View view) {
        TextView waitText = view.findViewById(R.id.waittext);
        waitText.setText(R.string.reboot_your_modem);

        TextView miniText = view.findViewById(R.id.minitext);
        miniText.setText(Html.fromHtml(getString(R.string.weak_wifi_minimi_modem_text)));

        ImageView status = view.findViewById(R.id.loading);
        // The background must be an animation-list drawable, since it is cast to AnimationDrawable
        // before start is called.
        status.setBackgroundResource(R.drawable.checking_device);
        AnimationDrawable checkDeviceAnimation = (AnimationDrawable) status.getBackground();
        checkDeviceAnimation.start();
    }

    private void bindMinimize(View view) {
        ImageView status = view.findViewById(R.id.loading);
        TextView miniText = view.findViewById(R.id.minitext);
        miniText.setText(R.string.weak_wifi_minimi_dialog_text);

        status.setBackgroundResource(R.drawable.checking_device);
        AnimationDrawable checkDeviceAnimation = (AnimationDrawable) status.getBackground();
        checkDeviceAnimation.start();
    }

    private void bindRebootDevice(View view) {
        TextView waitText = view.findViewById(R.id.waittext);
        // The stored name is URL-decoded before use, and the resulting message is parsed as HTML
        // so that markup from getWaitMessage is rendered.
        waitText.setText(Html.fromHtml(getWaitMessage(CommonUtils.urlDecode(deviceName))));

        ImageView status = view.findViewById(R.id.loading);
        status.setBackgroundResource(R.drawable.checking_device);
        AnimationDrawable checkDeviceAnimation = (AnimationDrawable) status.getBackground();
        checkDeviceAnimation.start();
    }

    public static WeakWifiWaitDialog newInstance(String name, String type) {
        deviceName = name;
        mode = type;
        return new WeakWifiWaitDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A null or unknown mode falls through to the base class view. "minimize" and
        // "rebootmodem" share one layout and differ only in their bind method.
        if (mode != null) {
            switch (mode) {
                case "rebootdevice":
                    View rootView = inflater.inflate(R.layout.dialog_weak_waitting, container);
                    bindRebootDevice(rootView);
                    return rootView;
                case "minimize":
                    rootView = inflater.inflate(R.layout.fragment_dialog_minimize, container);
                    bindMinimize(rootView);
                    return rootView;
                case "rebootmodem":
                    rootView = inflater.inflate(R.layout.fragment_dialog_minimize, container);
                    bindRebootModem(rootView);
                    return rootView;

                default:
                    break;
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
