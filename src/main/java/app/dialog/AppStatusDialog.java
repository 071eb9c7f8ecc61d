/*
 * Shows a non-cancelable status dialog for one of five app or modem conditions. The type is stored
 * under "OPERATE" by newInstance, read in onCreate and used in onCreateView to choose a layout and
 * a bind method that sets fonts and click handlers. For AppNotEnabled, AppNotSupported and
 * ModemNotSupported, Contact and Close forward the type to the static listener, if one is set, and
 * then dismiss. For old firmware, Contact opens HealthActivity and finishes the host activity. The
 * update dialog's Close, and the old firmware Close, finish the host activity instead of calling
 * the listener. ModemNotSupported reuses the AppNotSupported layout and sets its own title and
 * content.
 */
package app.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.ui.activities.HealthActivity;

public class AppStatusDialog extends BaseDialog {

    /**
     * Shared by all instances and set only by the two-argument factory. Each use is null-checked,
     * so dialogs created without a listener still dismiss.
     */
    private static DialogListener listener;

    /**
     * Set in onCreate from the arguments; it stays null without arguments, and onCreateView then
     * falls back to the base view.
     */
    private DialogType type;

    /**
     * These fields are reassigned by whichever bind method runs for the current type.
     */
    private TextView                contentView;
    private TextView                contactView;
    private TextView                closeView;

    public AppStatusDialog() {
    }

    /**
     * Finishes the host activity without calling the listener or dismissing the dialog first.
     */
    private void onOldFirmwareCloseClick(View view) {
        getActivity().finish();
    }

    private void onUpdateCloseClick(View view) {
        getActivity().finish();
    }

    /**
     * Leaves the static listener as it is, so a listener set by an earlier two-argument call still
     * receives this dialog's clicks.
     */
    public static AppStatusDialog newInstance(DialogType type) {
        AppStatusDialog dialog = new AppStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("OPERATE", type);
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Sets the shared listener for this and all later dialogs until another two-argument call
     * replaces it.
     */
    public static AppStatusDialog newInstance(DialogType type, DialogListener l) {
        AppStatusDialog dialog = new AppStatusDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("OPERATE", type);
        listener = l;
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Starts HealthActivity with an action string in "extra" and isSpeedTest set to true, then
     * finishes the current activity so it leaves the back stack.
     */
    private void openHealthActivity() {
        Intent intent = new Intent(getActivity(), HealthActivity.class);
        intent.putExtra("extra", "com.tallaren.gateway-ACTION_RECEIVE_Health_Contact");
        intent.putExtra("isSpeedTest", true);
        getActivity().startActivity(intent);
        getActivity().finish();
    }

    /**
     * The title gets the regular font and the content, contact and close views get the medium
     * font; the same pattern repeats in the other bind methods.
     */
    private void bindAppNotEnabledViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        contentView = (TextView) v.findViewById(R.id.content);
        contactView = (TextView) v.findViewById(R.id.contact);
        closeView = (TextView) v.findViewById(R.id.close);

        FontManager.getInstance(getActivity()).applyRegular(titleView);
        FontManager.getInstance(getActivity()).applyMedium(contentView);
        FontManager.getInstance(getActivity()).applyMedium(contactView);
        FontManager.getInstance(getActivity()).applyMedium(closeView);

        contactView.setOnClickListener(view -> onAppNotEnabledContactClick(view));
        closeView.setOnClickListener(view -> onAppNotEnabledCloseClick(view));
    }

    private void bindAppNotSupportedViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        contentView = (TextView) v.findViewById(R.id.content);
        contactView = (TextView) v.findViewById(R.id.contact);
        closeView = (TextView) v.findViewById(R.id.close);

        FontManager.getInstance(getActivity()).applyRegular(titleView);
        FontManager.getInstance(getActivity()).applyMedium(contentView);
        FontManager.getInstance(getActivity()).applyMedium(contactView);
        FontManager.getInstance(getActivity()).applyMedium(closeView);

        contactView.setOnClickListener(view -> onAppNotSupportedContactClick(view));
        closeView.setOnClickListener(view -> onAppNotSupportedCloseClick(view));
    }

    /**
     * The layout is shared with AppNotSupported, so the modem-specific title and content strings
     * are set in code; the title gets no font from FontManager here.
     */
    private void bindModemNotSupportedViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        TextView contentView = (TextView) v.findViewById(R.id.content);
        TextView contactView = (TextView) v.findViewById(R.id.contact);
        TextView closeView = (TextView) v.findViewById(R.id.close);

        titleView.setText(R.string.modem_model_not_support_title);
        contentView.setText(R.string.modem_model_not_support_content);

        FontManager.getInstance(getActivity()).applyMedium(contentView);
        FontManager.getInstance(getActivity()).applyMedium(contactView);
        FontManager.getInstance(getActivity()).applyMedium(closeView);

        contactView.setOnClickListener(view -> onModemContactClick(view));
        closeView.setOnClickListener(view -> onModemCloseClick(view));
    }

    private void bindOldFirmwareViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        contentView = (TextView) v.findViewById(R.id.content);
        contactView = (TextView) v.findViewById(R.id.contact);
        closeView = (TextView) v.findViewById(R.id.close);

        FontManager.getInstance(getActivity()).applyRegular(titleView);
        FontManager.getInstance(getActivity()).applyMedium(contentView);
        FontManager.getInstance(getActivity()).applyMedium(contactView);
        FontManager.getInstance(getActivity()).applyMedium(closeView);

        contactView.setOnClickListener(view -> onOldFirmwareContactClick(view));
        closeView.setOnClickListener(view -> onOldFirmwareCloseClick(view));
    }

    /**
     * The update layout has no contact view, so Close is the only action and it finishes the
     * activity.
     */
    private void bindUpdateViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);
        contentView = (TextView) v.findViewById(R.id.content);
        closeView = (TextView) v.findViewById(R.id.close);

        FontManager.getInstance(getActivity()).applyRegular(titleView);
        FontManager.getInstance(getActivity()).applyMedium(contentView);
        FontManager.getInstance(getActivity()).applyMedium(closeView);

        closeView.setOnClickListener(view -> onUpdateCloseClick(view));
    }

    /**
     * Passing the type lets one listener tell which of the three listener-backed dialogs was
     * answered.
     */
    private void onAppNotEnabledContactClick(View view) {
        if (listener != null) {
            listener.onContact(type);
        }
        dismiss();
    }

    private void onAppNotEnabledCloseClick(View view) {
        if (listener != null) {
            listener.onClose(type);
        }
        dismiss();
    }

    private void onAppNotSupportedContactClick(View view) {
        if (listener != null) {
            listener.onContact(type);
        }
        dismiss();
    }

    private void onAppNotSupportedCloseClick(View view) {
        if (listener != null) {
            listener.onClose(type);
        }
        dismiss();
    }

    private void onModemContactClick(View view) {
        if (listener != null) {
            listener.onContact(type);
        }
        dismiss();
    }

    private void onModemCloseClick(View view) {
        if (listener != null) {
            listener.onClose(type);
        }
        dismiss();
    }

    /**
     * Does not notify the listener; dismiss runs after openHealthActivity has already asked the
     * activity to finish.
     */
    private void onOldFirmwareContactClick(View view) {
        openHealthActivity();
        dismiss();
    }

    /**
     * The type is read here, before onCreateView runs, because the layout choice depends on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = (DialogType) getArguments().getSerializable("OPERATE");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The dialog is made non-cancelable, so the user has to answer through its buttons.
        setCancelable(false);

        // For example, OldModemFirmwareDetected inflates dialog_old_modem_firmware_detected and
        // binds contact to HealthActivity and close to finishing the activity.
        if (type == DialogType.AppNotEnabled) {
            View v = inflater.inflate(R.layout.dialog_app_not_enabled, container, false);
            bindAppNotEnabledViews(v);
            return v;
        } else if (type == DialogType.AppNotSupported) {
            View v = inflater.inflate(R.layout.dialog_app_not_supported, container, false);
            bindAppNotSupportedViews(v);
            return v;
        } else if (type == DialogType.ModemNotSupported) {
            View v = inflater.inflate(R.layout.dialog_app_not_supported, container, false);
            bindModemNotSupportedViews(v);
            return v;
        } else if (type == DialogType.UpdateYourApplication) {
            View v = inflater.inflate(R.layout.dialog_update_your_application, container, false);
            bindUpdateViews(v);
            return v;
        } else if (type == DialogType.OldModemFirmwareDetected) {
            View v = inflater.inflate(R.layout.dialog_old_modem_firmware_detected, container, false);
            bindOldFirmwareViews(v);
            return v;
        }

        // Reached when type is null or matches no branch.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public enum DialogType {
        AppNotEnabled,
        AppNotSupported,
        ModemNotSupported,
        UpdateYourApplication,
        OldModemFirmwareDetected
    }

    /**
     * Receives the dialog type with each callback; onContact and onClose are called only by the
     * three listener-backed types.
     */
    public interface DialogListener {
        void onContact(DialogType type);

        void onClose(DialogType type);
    }
}
