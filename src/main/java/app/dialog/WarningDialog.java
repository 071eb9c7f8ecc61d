/*
 * Builds the WEP warning from layout dialog_wep_warning, whose OK button is its only action.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

/**
 * Explains why WEP encryption is not safe (health issue 202); OK closes it.
 */
public class WarningDialog extends BaseDialog {

    /**
     * Each call returns a new dialog with no arguments.
     */
    public static WarningDialog getInstance() {
        return new WarningDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_wep_warning, container, false);
        titleView = (TextView) view.findViewById(R.id.title);
        // OK only dismisses; nothing is reported back to whoever showed the dialog.
        view.findViewById(R.id.ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
