package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

import app.dialog.BaseDialog;

/**
 * Asked when the debug log is stopped: stop logging and leave, share the log, or cancel. The
 * listener decides what each choice does and dismisses the dialog.
 */
public class ConfirmDialog extends BaseDialog {

    public interface Listener {
        void onStopConfirmed();

        void onShareConfirmed();

        void onCancel();
    }

    private Listener listener;

    public static ConfirmDialog newInstance(Listener listener) {
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_log_confirm, container, false);
        titleView = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.stop).setOnClickListener(v -> listener.onStopConfirmed());
        view.findViewById(R.id.share).setOnClickListener(v -> listener.onShareConfirmed());
        view.findViewById(R.id.cancel).setOnClickListener(v -> listener.onCancel());
        return view;
    }
}
