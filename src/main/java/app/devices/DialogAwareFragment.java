package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tallaren.gateway.R;

import broadcast.BroadcastHelper;

/**
 * Sends the same network-dialog broadcasts as BaseFragment, but extends the androidx Fragment.
 */
public class DialogAwareFragment extends Fragment {

    protected String tag = "Acme:" + getClass().getSimpleName();

    /**
     * Changes only when i() is non-null. A call while i() is null keeps the state and sends
     * nothing, so it can be retried.
     */
    private boolean networkDialogShown = false;

    private TextView disconnectText;

    public DialogAwareFragment() {
    }

    protected void showNetworkDialog() {
        if(!networkDialogShown) {
            if(i() != null) {
                networkDialogShown = true;
                Intent intent = new Intent();
                intent.setAction("com.tallaren.gateway-action_receiver_network_dialog");
                intent.putExtra("show", networkDialogShown);
                sendBroadcastIntent(intent);
            }
        }
    }

    protected void hideNetworkDialog() {
        if(networkDialogShown) {
            if(i() != null) {
                networkDialogShown = false;
                Intent intent = new Intent();
                intent.setAction ("com.tallaren.gateway-action_receiver_network_dialog");
                intent.putExtra("show", networkDialogShown);
                sendBroadcastIntent(intent);
            }
        }
    }

    /**
     * Checked again here, so a direct call with i() null sends nothing.
     */
    private void sendBroadcastIntent(Intent intent) {
        if (i() != null) {
            BroadcastHelper.getInstance(i()).sendBroadcast(intent);
        }
    }

    @Override
    public void Z(Bundle savedInstanceState) {
        super.Z(savedInstanceState);

    }

    @Override
    public void e0() {
        super.e0();
    }

    @Override
    public void u0() {
        super.u0();

        // The disconnect text is set only when i() is non-null.
        if (i() != null) {
            disconnectText = (TextView) i().findViewById(R.id.disconnect);
            disconnectText.setText(R.string.help_disconnect);
        }
    }
}
