package app.dialog;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tallaren.gateway.R;

/**
 * The spinner the activities show while a gateway request runs. The user cannot dismiss it; the
 * activity removes it when the request ends.
 */
public class ConnectionDialogFragment extends DialogFragment {

    public static ConnectionDialogFragment newInstance() {
        return new ConnectionDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCancelable(false);
        return inflater.inflate(R.layout.dialog_connection, container, false);
    }
}
