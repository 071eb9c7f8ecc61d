/*
 * Asks whether to save a language change, with save, don't-save and close buttons. newInstance
 * stores the listener statically, and onCreateView inflates the layout and wires the buttons.
 * onClick then maps save to onSave(0), don't-save to onDiscard and close to a plain dismiss.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallaren.gateway.R;

public class LanguageSaveDialog extends BaseDialog implements View.OnClickListener {
    private View view;

    public interface LanguageListener {
        public void onSave(int id);

        public void onDiscard();
    }

    private static LanguageListener listener;

    private void bindViews() {
        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.notSave).setOnClickListener(this);
        // No titleView is assigned here, so BaseDialog.onResume applies no font.
        view.findViewById(R.id.close).setOnClickListener(this);
    }

    public static LanguageSaveDialog newInstance(LanguageListener lListener) {
        LanguageSaveDialog dialog = new LanguageSaveDialog();
        listener = lListener;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                // The id passed to onSave is always 0.
                listener.onSave(0);
                dismiss();
                break;
            case R.id.notSave:
                listener.onDiscard();
                dismiss();
                break;
            // Close reports nothing to the listener.
            case R.id.close:
                dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.dialog_set_language, container);
        bindViews();
        return view;
    }
}
