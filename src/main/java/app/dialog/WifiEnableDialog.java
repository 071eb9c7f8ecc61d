/*
 * Shows a simple notice that applies a semibold font to its title and closes when the sure button
 * is clicked. It has no arguments, listener or result; onCreateView always inflates the same
 * layout.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

public class WifiEnableDialog extends BaseDialog {

    public WifiEnableDialog() {
    }

    /**
     * The title gets the semibold font, and sure only dismisses, so nothing is reported back.
     */
    private void setupViews(View v) {
        TextView enableTitle = (TextView) v.findViewById(R.id.enabletitle);
        FontManager.getInstance(getActivity()).applySemibold(enableTitle);
        v.findViewById(R.id.sure).setOnClickListener(view -> onSureClick(view));
    }

    private void onSureClick(View view) {
        dismiss();
    }

    public static WifiEnableDialog newInstance() {
        return new WifiEnableDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_wifi_enable, container, false);
        setupViews(v);
        return v;
    }
}
