/*
 * Shows a dialog that cannot be cancelled, with an icon and message chosen from a health-check
 * record's result code and one button that notifies a caller-supplied listener and then closes.
 * The factory puts the record into the fragment arguments and the listener into a static field.
 * onCreate reads the record back, then onCreateView inflates the layout, binds the views and fills
 * them.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaren.gateway.R;
import app.db.HealthCheckRecord;

public class MoveCloserDialog extends BaseDialog implements View.OnClickListener {
    private View view;
    private ImageView icon;
    private TextView content;
    private HealthCheckRecord healthCheckStore;
    /**
     * Static, so every instance shares it and sees whatever the latest newInstance call passed.
     */
    private static ActionListener listener;

    public interface ActionListener {
        void onAction();
    }

    private void bindViews() {
        icon = view.findViewById(R.id.icon);
        content = view.findViewById(R.id.content);
        view.findViewById(R.id.next).setOnClickListener(this);
    }

    /**
     * The record goes into the Bundle as a Serializable, and its key must match the one read in
     * onCreate.
     */
    public static MoveCloserDialog newInstance(ActionListener listener, HealthCheckRecord healthCheckRecord)    {
        MoveCloserDialog.listener = listener;
        MoveCloserDialog dialog = new MoveCloserDialog();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", healthCheckRecord);
        dialog.setArguments(args);
        return dialog;
    }

    private void updateUi() {
        icon.setImageResource(getIconRes());
        String contentText = getContentText();
        content.setText(contentText);
    }

    /**
     * Result codes "401" and "502" each map to their own string. A null record, a null code or any
     * other code yields the literal "NULL", which is then shown as is.
     */
    protected String getContentText() {
        if (healthCheckStore == null || healthCheckStore.resultId == null) {
            return "NULL";
        }

        switch (healthCheckStore.resultId) {
            case "401":
                return getString(R.string.seem_wifi_offline_not_improve);
            case "502":
                return getString(R.string.seem_wifi_not_improve);

            default:
                return "NULL";
        }
    }

    /**
     * Only "401" gets its own icon, and every other case, including a null record or code, falls
     * back to the not-fixed icon.
     */
    protected int getIconRes() {
        if (healthCheckStore == null || healthCheckStore.resultId == null) {
            return R.drawable.wifi_not_fixed;
        }

        switch (healthCheckStore.resultId) {
            case "401":
                return R.drawable.health_modem_offline;

            default:
                return R.drawable.wifi_not_fixed;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.next) {
            listener.onAction();
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null)    {
            healthCheckStore = (HealthCheckRecord) getArguments().getSerializable("health_check_store");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_move_closer_dialog, container);
        bindViews();
        // The views must be bound before updateUi writes to them, and updateUi relies on the
        // record already loaded in onCreate.
        updateUi();
        setCancelable(false);
        return view;
    }
}
