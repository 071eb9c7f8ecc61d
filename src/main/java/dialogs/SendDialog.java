package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

import app.dialog.BaseDialog;

/**
 * Asks whether to stop logging and send the debug log. The listener dismisses the dialog.
 */
public class SendDialog extends BaseDialog {

    public interface Listener {
        void onConfirm();

        void onCancel();
    }

    private Listener listener;

    public static SendDialog newInstance(Listener listener) {
        SendDialog dialog = new SendDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_log_send, container, false);
        titleView = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.ok).setOnClickListener(v -> listener.onConfirm());
        view.findViewById(R.id.cancel).setOnClickListener(v -> listener.onCancel());
        return view;
    }
}
