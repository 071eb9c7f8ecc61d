/*
 * Builds a confirmation or progress dialog for one of six gateway actions and reports confirmed
 * actions to a shared handler. The factory methods store the action in the arguments bundle.
 * onCreateView reads it back, inflates the layout for that action and passes the view to one bind
 * method, which wires that layout's buttons. Confirm buttons call the static handler with the
 * action and then dismiss. RESTART_WIFI and REBOOT_MODEM share one layout and only set text and
 * start an animation, so they wire no buttons. The factory-reset confirm button becomes usable
 * only after the user types the word Reset.
 */
package app.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tallaren.gateway.R;

import androidx.core.content.ContextCompat;

public class ActionDialog extends BaseDialog {
    /**
     * The action is kept in the arguments bundle and read back per instance. The handler is
     * static: each two-argument newInstance call overwrites it for every instance, the
     * one-argument overload keeps any earlier handler, and it lasts only as long as the process.
     */
    private static final String ARG_ACTION = "action";
    /**
     * Null until onCreateView reads the arguments; if there are none it stays null, no branch
     * matches and the base class view is returned.
     */
    private ActionType   action;
    private static ActionHandler handler;

    /**
     * The no-argument constructor sits beside the factories; all per-instance state reaches the
     * dialog through the arguments bundle set in withAction.
     */
    public ActionDialog() {
    }

    public static ActionDialog newInstance(ActionType a) {
        return withAction(a);
    }

    /**
     * Replaces the shared handler before building the dialog, so a handler set by an earlier
     * dialog no longer receives confirms.
     */
    public static ActionDialog newInstance(ActionType a, ActionHandler h) {
        handler = h;
        return withAction(a);
    }

    /**
     * Both overloads end here, so the action is stored the same way whichever factory is used.
     */
    private static ActionDialog withAction(ActionType a) {
        ActionDialog dialog = new ActionDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_ACTION, a);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Starts the confirm button disabled and grey_light, then lets the text watcher switch it on
     * and off as the input changes.
     */
    private void bindFactoryResetViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);

        EditText input = (EditText) v.findViewById(R.id.input);
        TextView resetMoedem = (TextView) v.findViewById(R.id.resetModem);
        resetMoedem.setEnabled(false);

        input.setOnFocusChangeListener((v1, hasFocus) -> onResetFocusChanged(input, v1, hasFocus));
        input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed and compared ignoring case: "  reset " enables the button
                // and turns it aqua, while "Resets" or an empty field disables it and turns it
                // grey_light.
                if (s.toString().trim().equalsIgnoreCase("Reset")) {
                    resetMoedem.setEnabled(true);
                    resetMoedem.setTextColor(ContextCompat
                            .getColor(getActivity(), R.color.aqua));
                } else {
                    resetMoedem.setEnabled(false);
                    resetMoedem.setTextColor(ContextCompat
                            .getColor(getActivity(), R.color.grey_light));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // This looks up the same resetModem view again. While the view is disabled it receives no
        // clicks, so the confirm handler runs only after the input matches.
        v.findViewById(R.id.resetModem).setOnClickListener(view -> onResetConfirmClick(view));
        v.findViewById(R.id.cancel).setOnClickListener(view -> onResetCancelClick(view));
    }

    private void bindLogoutViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);

        v.findViewById(R.id.ok).setOnClickListener(view -> onLogoutConfirmClick(view));
        v.findViewById(R.id.cancel).setOnClickListener(view -> onLogoutCancelClick(view));
    }

    /**
     * Sets a wait message and HTML-styled text and starts the checking_device animation; no
     * buttons are wired, so this dialog gives the handler no confirm path.
     */
    private void bindRebootModemViews(View v) {

        TextView wait = (TextView) v.findViewById(R.id.waittext);
        wait.setText(R.string.reboot_your_modem);

        TextView minitext = (TextView) v.findViewById(R.id.minitext);
        // Html.fromHtml turns the markup in the string resource into styled text before it is
        // shown.
        minitext.setText(Html.fromHtml(getString(R.string.weak_wifi_minimi_modem_text)));

        ImageView loading = (ImageView) v.findViewById(R.id.loading);
        loading.setBackgroundResource(R.drawable.checking_device);
        // The cast holds only if checking_device is an animation drawable; start() then runs its
        // frames on the ImageView background.
        AnimationDrawable animation = (AnimationDrawable) loading.getBackground();
        animation.start();
    }

    /**
     * The relogin layout wires only an ok button, with no cancel and no title lookup.
     */
    private void bindReloginViews(View v) {
        v.findViewById(R.id.ok).setOnClickListener(view -> onReloginConfirmClick(view));
    }

    private void bindRestartModemViews(View v) {
        titleView = (TextView) v.findViewById(R.id.title);

        v.findViewById(R.id.restart).setOnClickListener(view -> onRestartConfirmClick(view));
        v.findViewById(R.id.cancel).setOnClickListener(view -> onRestartCancelClick(view));
    }

    /**
     * Same flow as the reboot binding, except that the layout's wait text is left as it is and a
     * different HTML string is shown.
     */
    private void bindRestartWifiViews(View v) {
        TextView minitext = (TextView) v.findViewById(R.id.minitext);
        minitext.setText(Html.fromHtml(getString(R.string.weak_wifi_minimi_dialog_text)));

        ImageView loading = (ImageView) v.findViewById(R.id.loading);
        loading.setBackgroundResource(R.drawable.checking_device);
        AnimationDrawable animation = (AnimationDrawable) loading.getBackground();
        animation.start();
    }

    /**
     * Shows the reset input in aqua while it has focus and in grey_medium after it loses focus.
     */
    private void onResetFocusChanged(EditText input, View v, boolean hasFocus) {
        if (hasFocus) {
            input.setTextColor(ContextCompat
                    .getColor(getActivity(), R.color.aqua));
        } else {
            input.setTextColor(ContextCompat
                    .getColor(getActivity(), R.color.grey_medium));
        }

    }

    /**
     * Confirm handlers report this dialog's action to the static handler before dismissing; cancel
     * handlers only dismiss.
     */
    private void onResetConfirmClick(View view) {
        handler.onConfirm(action);
        dismiss();
    }

    private void onResetCancelClick(View view) {
        dismiss();
    }

    private void onLogoutConfirmClick(View view) {
        handler.onConfirm(action);
        dismiss();
    }

    private void onLogoutCancelClick(View view) {
        dismiss();
    }

    private void onReloginConfirmClick(View view) {
        handler.onConfirm(action);
        dismiss();
    }

    private void onRestartConfirmClick(View view) {
        handler.onConfirm(action);
        dismiss();
    }

    private void onRestartCancelClick(View view) {
        dismiss();
    }

    /**
     * Reads the action on every view creation and inflates the layout that matches it.
     * RESTART_WIFI and REBOOT_MODEM both inflate dialog_reboot_modem but bind it differently.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (getArguments() != null) {
            action = (ActionType) getArguments().getSerializable(ARG_ACTION);
        }

        if (action == ActionType.RESTART_MODEM) {
            View v = inflater.inflate(R.layout.dialog_restart_modem, container,
                    false);
            bindRestartModemViews(v);
            return v;
        } else if (action == ActionType.RESTART_WIFI) {
            View v = inflater.inflate(R.layout.dialog_reboot_modem, container,
                    false);
            bindRestartWifiViews(v);
            return v;
        } else if (action == ActionType.REBOOT_MODEM) {
            View v = inflater.inflate(R.layout.dialog_reboot_modem, container,
                    false);
            bindRebootModemViews(v);
            return v;
        } else if (action == ActionType.RESET_FACTORY) {
            View v = inflater.inflate(R.layout.dialog_factory_reset, container,
                    false);
            bindFactoryResetViews(v);
            return v;
        } else if (action == ActionType.LOGOUT) {
            View v = inflater.inflate(R.layout.dialog_logout, container,
                    false);
            bindLogoutViews(v);
            return v;
        } else if (action == ActionType.RELOGIN) {
            View v = inflater.inflate(R.layout.dialog_relogin, container,
                    false);
            bindReloginViews(v);
            return v;
        }

        // Reached only when action is null or matches no branch; the base class then supplies the
        // view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Stored in the arguments as a Serializable and compared by identity in onCreateView.
     */
    public enum ActionType {
        RESTART_MODEM,
        RESTART_WIFI,
        REBOOT_MODEM,
        RESET_FACTORY,
        LOGOUT,
        RELOGIN
    }

    /**
     * A single implementation is shared by every ActionDialog and receives the action of the
     * dialog whose confirm button was clicked.
     */
    public interface ActionHandler {
        void onConfirm(ActionType type);
    }
}
