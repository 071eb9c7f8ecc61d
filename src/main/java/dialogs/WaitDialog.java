package dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

import app.dialog.BaseDialog;

/**
 * Tells that the debug log file is full; OK closes it.
 */
public class WaitDialog extends BaseDialog {

    public static WaitDialog newInstance() {
        return new WaitDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_log_wait, container, false);
        titleView = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.ok).setOnClickListener(v -> dismiss());
        return view;
    }
}
