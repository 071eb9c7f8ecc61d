/*
 * Asks whether to keep unsaved changes. The save listener is given to newInstance and kept in a
 * static field, while the discard listener belongs to the instance and is set through setListener.
 * onClick routes save and don't-save to these listeners and then dismisses for every button.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

public class SaveChangeDialog extends BaseDialog implements View.OnClickListener {
    private static SaveListener saveListener;
    /**
     * An instance field, unlike saveListener, so a recreated dialog starts without it. It must be
     * set through setListener before don't-save is clicked.
     */
    private DiscardListener discardListener;
    private View view;

    public interface SaveListener {
        public void onSave();
    }

    public interface DiscardListener {
        public void onDiscard();
    }

    private void bindViews() {
        titleView = (TextView) view.findViewById(R.id.title);
        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.notSave).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    public static SaveChangeDialog newInstance(SaveListener listener) {
        SaveChangeDialog dialog = new SaveChangeDialog();
        saveListener = listener;
        return dialog;
    }

    public void setListener(DiscardListener listener) {
        discardListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                saveListener.onSave();
                break;
            case R.id.notSave:
                discardListener.onDiscard();
                break;
            // Every button ends at the dismiss after the switch; close reports nothing to either
            // listener.
            case R.id.close:
                dismiss();
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.dialog_save_change, container);
        bindViews();
        return view;
    }
}
