/*
 * Asks the user to confirm a delete: the confirm button calls a listener and closes, and cancel
 * only closes. newInstance keeps the listener in a static field, so all instances share it and it
 * must be set before confirm is pressed.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallaren.gateway.R;

public class PortDeleteDialog extends BaseDialog {
    private static ConfirmListener listener;

    public interface ConfirmListener {
        void onConfirm();
    }

    private void bindButtons(View view) {
        view.findViewById(R.id.sure).setOnClickListener(this::onSureClick);
        view.findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
    }

    private void onSureClick(View view) {
        listener.onConfirm();
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public static PortDeleteDialog newInstance(ConfirmListener confirmListener) {
        listener = confirmListener;
        return new PortDeleteDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false, so the inflated layout root itself is returned as the
        // dialog content.
        View rootView = inflater.inflate(R.layout.layout_dialog_portdelete, container, false);
        bindButtons(rootView);
        return rootView;
    }
}
