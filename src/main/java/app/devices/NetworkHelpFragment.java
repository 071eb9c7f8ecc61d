/*
 * Shows the lost-connection screen with a looping connecting animation and two buttons that both
 * ask GatewayManager to register this device again. A successful reply whose errCode is "000"
 * opens InitActivity and closes the host activity. Any other outcome hides the progress dialog
 * and, only for the yes button, sets HelpActivity's page to 4. The retry button stays disabled
 * while its request is pending, and both callbacks return early once the fragment has no activity.
 */
package app.devices;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import api.gateway.GatewayManager;
import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.RegisterRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;
import com.tallaren.gateway.ui.activities.HelpActivity;
import com.tallaren.gateway.ui.activities.InitActivity;

/**
 * Network disconnection page.
 */
public class NetworkHelpFragment extends DialogAwareFragment implements View.OnClickListener {
    /**
     * Kept as a field because both registration callbacks re-enable it, whichever outcome arrives.
     */
    private TextView retryButton;

    public NetworkHelpFragment newInstance() {
        return  new NetworkHelpFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_help_network, container, false);
        TextView title = (TextView)rootView.findViewById(R.id.title);
        TextView content = (TextView)rootView.findViewById(R.id.content);
        Button yes = (Button)rootView.findViewById(R.id.yes);
        retryButton = (TextView) rootView.findViewById(R.id.retry);

        ImageView network = (ImageView) rootView.findViewById(R.id.network);
        // getBackground is cast to AnimationDrawable, so network_connecting must be an animation
        // list or this method throws ClassCastException.
        network.setBackgroundResource(R.drawable.network_connecting);
        AnimationDrawable networkAnimation = (AnimationDrawable) network.getBackground();
        networkAnimation.start();

        // FontManager is fetched with the activity as its context, so fonts are applied only while
        // the fragment is attached.
        if (getActivity() != null) {
            FontManager.getInstance(getActivity()).applyRegular(title);
            FontManager.getInstance(getActivity()).applyMedium(content);
            FontManager.getInstance(getActivity()).applyMedium(yes);
            FontManager.getInstance(getActivity()).applyMedium(retryButton);
        }

        retryButton.setOnClickListener(this);
        yes.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry:
                // Disabled to block repeat taps until onError or onSuccess enables it again.
                retryButton.setEnabled(false);
                requestRegistration(false);
                break;
            case R.id.yes:
                requestRegistration(true);
                break;
        }
    }

    private void requestRegistration(boolean showHelpOnFailure) {
        if(getActivity()==null) {
            return;
        }
        showNetworkDialog();
        GatewayManager.getInstance().register(getActivity(),  new GatewayResponse.Callback<RegisterRsp>() {
            @Override
            public void onError(int code, String message) {
                // The reply can arrive after the fragment has left its activity, in which case it
                // is ignored.
                if(getActivity()==null) {
                    return;
                }
                hideNetworkDialog();
                retryButton.setEnabled(true);
                if (showHelpOnFailure) {
                   HelpActivity.setPage(4);
                }
            }

            @Override
            public void onSuccess(RegisterRsp response) {
                if(getActivity()==null) {
                    return;
                }
                hideNetworkDialog();
                retryButton.setEnabled(true);
                // Only errCode "000" counts as success; a null response, a null errCode or any
                // other code falls to the failure branch.
                if (response != null && response.errCode != null && response.errCode.equals("000")) {
                    Intent intent = new Intent(getActivity(), InitActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    if (showHelpOnFailure) {
                        HelpActivity.setPage(4);
                    }
                }
            }
        }, "0", "REGISTRATION_TOKEN_PLACEHOLDER");
    }
}
