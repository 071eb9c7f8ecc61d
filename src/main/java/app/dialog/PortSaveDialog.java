/*
 * Asks whether to save port settings, with the prompt text picked by a static PortType.
 * newInstance stores the type and listener statically. onCreateView inflates the layout, and
 * bindViews sets the prompt and wires save, don't-save and close to onClick. Save calls onSave(0),
 * don't-save calls onDiscard, and close only dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

public class PortSaveDialog extends BaseDialog implements View.OnClickListener {
    private View view;
    protected TextView saveText;
    public enum PortType{
        PORTFORWARD, PORTTRIGGER
    }
    public interface PortSaveListener {
        void onSave(int id);
        void onDiscard();
    }
    /**
     * Static, so the type from the latest newInstance call applies to whichever instance runs
     * bindViews.
     */
    private static PortType portType;
    private static PortSaveListener listener;

    private void bindViews() {
        titleView = (TextView) view.findViewById(R.id.title);
        saveText = view.findViewById(R.id.saveporttext);
        view.findViewById(R.id.save).setOnClickListener(this);
        view.findViewById(R.id.notSave).setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        // With a null type neither branch runs and the layout's own text stays.
        if (portType == PortType.PORTFORWARD){
            saveText.setText(R.string.save_portforward_dialog);
        }else if (portType == PortType.PORTTRIGGER){
            saveText.setText(R.string.save_porttrigger_dialog);
        }
    }

    public static PortSaveDialog newInstance(PortType type, PortSaveListener llistener) {
        PortSaveDialog dialog = new PortSaveDialog();
        listener = llistener;
        portType = type;
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:
                listener.onSave(0);
                dismiss();
                break;
            case R.id.notSave:
                listener.onDiscard();
                dismiss();
                break;
            case R.id.close:
                dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called for the base window setup; its returned view is replaced by the inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.dialog_save_port, container);
        bindViews();
        return view;
    }
}
