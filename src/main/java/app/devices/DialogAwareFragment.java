package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tallaren.gateway.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Sends the same network-dialog broadcasts as BaseFragment, but extends the androidx Fragment.
 */
public class DialogAwareFragment extends Fragment {

    protected String tag = "Acme:" + getClass().getSimpleName();

    /**
     * Changes only when getActivity() is non-null. A call while getActivity() is null keeps the state and sends
     * nothing, so it can be retried.
     */
    private boolean networkDialogShown = false;

    private TextView disconnectText;

    public DialogAwareFragment() {
    }

    protected void showNetworkDialog() {
        if(!networkDialogShown) {
            if(getActivity() != null) {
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
            if(getActivity() != null) {
                networkDialogShown = false;
                Intent intent = new Intent();
                intent.setAction ("com.tallaren.gateway-action_receiver_network_dialog");
                intent.putExtra("show", networkDialogShown);
                sendBroadcastIntent(intent);
            }
        }
    }

    /**
     * Checked again here, so a direct call with getActivity() null sends nothing.
     */
    private void sendBroadcastIntent(Intent intent) {
        if (getActivity() != null) {
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The disconnect text is set only when getActivity() is non-null.
        if (getActivity() != null) {
            disconnectText = (TextView) getActivity().findViewById(R.id.disconnect);
            disconnectText.setText(R.string.help_disconnect);
        }
    }
}
