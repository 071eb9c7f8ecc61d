/*
 * Shows one of two confirmation layouts, chosen by a static PauseMode, and reports confirmation to
 * a static listener. newInstance must run first to set the mode and listener. onCreateView then
 * inflates the matching layout and wires its buttons. Confirm reports a mode-specific number and
 * dismisses, while cancel dismisses without any callback.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallaren.gateway.R;

public class PauseDialog extends BaseDialog{

    private static PauseMode mode;
    private static PauseListener pauseListener;

    public enum PauseMode{
        MYDEVICEPAUSE, ADVANCED
    }

    public interface PauseListener {
        void onPauseResult(PauseMode state, int day);
    }

    //dialog_device_pause
    private void setupPauseView(View view) {
        view.findViewById(R.id.pause).setOnClickListener(this::confirmPause);
        view.findViewById(R.id.cancel).findViewById(R.id.cancel).setOnClickListener(this::cancelPause);
    }

    private void confirmPause(View view) {
        // Pause mode reports 0 as the day argument.
        pauseListener.onPauseResult(PauseDialog.mode, 0);
        dismiss();
    }

    private void cancelPause(View view) {
        dismiss();
    }

    //dialog_wifi_advanced
    private void setupAdvancedView(View view){
        // Only the advanced layout sets titleView, so only its title gets the semibold font in
        // onResume.
        titleView = view.findViewById(R.id.pausetitle);
        view.findViewById(R.id.sure).setOnClickListener(this::confirmAdvanced);
        view.findViewById(R.id.cancel).setOnClickListener(this::cancelAdvanced);
    }

    private void confirmAdvanced(View view) {
        // Advanced mode reports -2 instead of 0, so the number alone also tells the two
        // confirmations apart.
        pauseListener.onPauseResult(PauseDialog.mode, -2);
        dismiss();
    }

    private void cancelAdvanced(View view) {
        dismiss();
    }

    public static PauseDialog newInstance(PauseMode mode, PauseListener listener){
        PauseDialog.mode = mode;
        pauseListener = listener;
        return new PauseDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = null;
        if (mode == PauseMode.MYDEVICEPAUSE){
            v = inflater.inflate(R.layout.dialog_device_pause, container, false);
            setupPauseView(v);
        }else if (mode == PauseMode.ADVANCED){
            v = inflater.inflate(R.layout.dialog_wifi_advanced, container, false);
            setupAdvancedView(v);
        }else {
            // Reached only when mode is null, for example when newInstance was never called or was
            // given null. The base dialog view is used.
            v = super.onCreateView(inflater, container, savedInstanceState);
        }
        return v;
    }

}
