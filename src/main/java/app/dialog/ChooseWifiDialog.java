/*
 * Shows the network name and password, both URL-decoded and highlighted, together with a list of
 * hosts, and reports the user's choice. newInstance puts the hosts, listener, name and password in
 * static fields that bindViews reads. Save reports option 0 and close reports option 2; each then
 * dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.adapters.DeviceDialogAdapter;
import app.util.CommonUtils;
import com.sylelin.entities.gateway.Host;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import java.util.List;

public class ChooseWifiDialog extends BaseDialog {
    private static List<Host> hosts;
    private static ChooseWifiListener listener;
    /**
     * Start as empty strings, then are replaced by whatever newInstance receives.
     */
    private static String ssid = "", password="";
    protected TextView mContent;

    private void bindViews(View v) {
        titleView = (TextView) v.findViewById(R.id.pausetitle);
        TextView deviceTitle = (TextView) v.findViewById(R.id.devicetitle);
        TextView chooseNote = (TextView) v.findViewById(R.id.choosenote);
        mContent = (TextView) v.findViewById(R.id.content);
        ListView deviceListView = (ListView) v.findViewById(R.id.condevicelist);
        // Both values are URL-decoded before being formatted into the content string with the red
        // colour resource and rendered as HTML.
        mContent.setText(Html.fromHtml(formatStrings(R.string.choose_wifi_dialog_content_text, R.color.red, CommonUtils.urlDecode(ssid), CommonUtils.urlDecode(password))));
        // The adapter gets hosts even when it is null; only the count line below is guarded.
        DeviceDialogAdapter adapter = new DeviceDialogAdapter(getActivity(), hosts);
        deviceListView.setAdapter(adapter);
        if (hosts != null) {
            // The host count fills the title, so three hosts passes 3.
            deviceTitle.setText(getString(R.string.choose_wifi_conn_device, hosts.size()));
        }

        v.findViewById(R.id.save).setOnClickListener(this::onSaveClicked);
        v.findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        FontManager.getInstance(getActivity()).applySemiBoldItalic(chooseNote);
    }

    private void onSaveClicked(View view){
        // This dialog only ever sends 0 (save) or 2 (close).
        listener.onOptionSelected(0);
        dismiss();
    }

    private void onCloseClicked(View view){
        listener.onOptionSelected(2);
        dismiss();
    }

    public static ChooseWifiDialog newInstance(List<Host> serverHost, ChooseWifiListener serverListener, String aSsid, String aPassword) {
        listener = serverListener;
        hosts = serverHost;
        ssid = aSsid;
        password = aPassword;
        return new ChooseWifiDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_choose_wifi, container, false);
        bindViews(v);
        return v;
    }

    public interface ChooseWifiListener {
        void onOptionSelected(int option);
    }
}
