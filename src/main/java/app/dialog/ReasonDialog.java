/*
 * Shows one of two explanation layouts chosen by a code string, and each layout's OK button only
 * closes the dialog. newInstance stores the code in a static field, and onCreateView reads it from
 * there.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallaren.gateway.R;

public class ReasonDialog extends BaseDialog {
    private static String reason;

    private void bindOkButton(View view) {
        view.findViewById(R.id.ok).setOnClickListener(this::onOkClick);
    }

    private void onOkClick(View view) {
        dismiss();
    }

    public static ReasonDialog newInstance(String code) {
        reason = code;
        return new ReasonDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The code must be non-null because equals is called on it. Only "weakwifi" and
        // "mergewifi" have layouts, and any other code falls through to the base class view.
        if (reason.equals("weakwifi")) {
            View rootView = inflater.inflate(R.layout.fragment_reason_weak_wifi_signal, container);
            bindOkButton(rootView);
            return rootView;
        } else if (reason.equals("mergewifi")) {
            View rootView = inflater.inflate(R.layout.fragment_dialog_know_more, container);
            bindOkButton(rootView);
            return rootView;
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
