/*
 * Shows a list of hosts in one of two layouts and reports the button the user pressed as an
 * integer code. newInstance stores the listener, host list and mode in static fields rather than
 * in arguments, so every instance reads whatever the most recent call set. onCreateView picks the
 * layout by mode, and both bind methods fill the list through DeviceDialogAdapter and put the host
 * count in the title. Buttons send 0 for save, 1 for not save (WIFI_DETAIL only) and 2 for close,
 * and then dismiss.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sylelin.entities.gateway.Host;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.adapters.DeviceDialogAdapter;

import java.util.List;

public class HostSelectDialog extends BaseDialog {
    /**
     * Static and overwritten by each newInstance call, so these values last only as long as the
     * process.
     */
    private static Listener listener;
    private static List<Host> hosts;
    private static Mode mode;

    private TextView deviceTitle;
    private ListView deviceList;

    private void bindSecurityViews(View v) {
        titleView = (TextView) v.findViewById(R.id.pausetitle);
        deviceTitle = (TextView) v.findViewById(R.id.devicetitle);
        deviceList = (ListView) v.findViewById(R.id.condevicelist);

        // The adapter receives the list even when it is null; only the count title is guarded.
        deviceList.setAdapter(new DeviceDialogAdapter(getActivity(), hosts));

        if (hosts != null) {
            // The count is formatted into the string resource; a list of 3 hosts passes 3.
            deviceTitle.setText(getString(R.string.choose_wifi_conn_device,
                    hosts.size()));
        }

        v.findViewById(R.id.save).setOnClickListener(view -> onSecuritySaveClick(view));
        v.findViewById(R.id.close).setOnClickListener(view -> onSecurityCloseClick(view));
    }

    private void bindWifiDetailViews(View v) {
        titleView = (TextView) v.findViewById(R.id.pausetitle);
        deviceTitle = (TextView) v.findViewById(R.id.devicetitle);
        TextView content = (TextView) v.findViewById(R.id.content);
        deviceList = (ListView) v.findViewById(R.id.condevicelist);
        deviceList.setAdapter(new DeviceDialogAdapter(getActivity(), hosts));
        FontManager.getInstance(getActivity()).applySemiBoldItalic(content);

        if (hosts != null) {
            deviceTitle.setText(getString(R.string.choose_wifi_conn_device,
                    hosts.size()));
        }

        v.findViewById(R.id.save).setOnClickListener(view -> onWifiSaveClick(view));
        v.findViewById(R.id.notsave).setOnClickListener(view -> onWifiNotSaveClick(view));
        v.findViewById(R.id.close).setOnClickListener(view -> onWifiCloseClick(view));
    }

    /**
     * Security mode sends only 0 (save) or 2 (close) and never 1.
     */
    private void onSecuritySaveClick(View view) {
        listener.onSelected(0);
        dismiss();
    }

    private void onSecurityCloseClick(View view) {
        listener.onSelected(2);
        dismiss();
    }

    private void onWifiSaveClick(View view) {
        listener.onSelected(0);
        dismiss();
    }

    /**
     * Code 1 exists only in WIFI_DETAIL mode, where a separate not-save button is shown.
     */
    private void onWifiNotSaveClick(View view) {
        listener.onSelected(1);
        dismiss();
    }

    private void onWifiCloseClick(View view) {
        listener.onSelected(2);
        dismiss();
    }

    public HostSelectDialog() {
    }

    /**
     * Sets the shared state first, then returns a dialog with no arguments, because onCreateView
     * reads only the static fields.
     */
    public static HostSelectDialog newInstance(List<Host> h, Listener l, Mode m) {
        listener = l;
        hosts = h;
        mode = m;
        return new HostSelectDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // A null mode matches neither branch and falls back to the base view.
        if (mode == Mode.SETUP_SECURITY) {
            View v = inflater.inflate(R.layout.dialog_security_save, container, false);
            bindSecurityViews(v);
            return v;
        } else if (mode == Mode.WIFI_DETAIL) {
            View v = inflater.inflate(R.layout.dialog_wifi_save, container, false);
            bindWifiDetailViews(v);
            return v;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public enum Mode {
        WIFI_DETAIL,
        SETUP_SECURITY
    }

    /**
     * Receives 0, 1 or 2 as described above; the caller must know which mode produced the code.
     */
    public interface Listener {
        void onSelected(int which);
    }
}
