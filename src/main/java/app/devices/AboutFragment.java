/*
 * Shows the app version from DeviceHelper at once and fills in the gateway's firmware and hardware
 * versions when getBasicSysInfo answers. Each answer also reports the connection state through
 * broadcastConnected. The debug-setup row hands off by broadcasting an intent through sendIntent,
 * and the terms row opens WebActivity on the terms page.
 */
package app.devices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetBasicSysInfoRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.WebActivity;

import api.gateway.GatewayManager;
import app.util.CommonUtils;
import device.helper.DeviceHelper;

/**
 * The app's and the gateway's versions, the way to the debug setup, and the terms page.
 */
public class AboutFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Filled only by the asynchronous sys-info reply; until it arrives they keep whatever the
     * layout shows.
     */
    private TextView firmwareText;
    private TextView hardwareText;

    public static AboutFragment newInstance() {
        return new AboutFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        setupTitleBar(getString(R.string.about));
        ((TextView) rootView.findViewById(R.id.appVersion)).setText(DeviceHelper.getVersion());
        firmwareText = (TextView) rootView.findViewById(R.id.firmwareVersion);
        hardwareText = (TextView) rootView.findViewById(R.id.hardwareVersion);
        rootView.findViewById(R.id.debugSetup).setOnClickListener(this);
        rootView.findViewById(R.id.terms).setOnClickListener(this);
        // Started only after both version fields are assigned, because the callback writes into
        // them.
        fetchSysInfo();
        return rootView;
    }

    private void fetchSysInfo() {
        GatewayManager.getInstance().getBasicSysInfo(getActivity(), new GatewayResponse.Callback<GetBasicSysInfoRsp>() {
            @Override
            public void onSuccess(GetBasicSysInfoRsp response) {
                // The reply can arrive after the fragment has left its activity; returning here
                // keeps the callback from touching a detached fragment.
                if (getActivity() == null) {
                    return;
                }
                broadcastConnected(true);
                // Versions come URL-encoded and are shown only when errCode is "000"; any other
                // reply still counts as connected, since the gateway answered.
                if (response != null && "000".equals(response.errCode)) {
                    firmwareText.setText(CommonUtils.urlDecode(response.swver));
                    hardwareText.setText(CommonUtils.urlDecode(response.hwver));
                }
            }

            @Override
            public void onError(int code, String error) {
                if (getActivity() == null) {
                    return;
                }
                // A failed request only reports the gateway as unreachable; the version fields
                // stay as they were.
                broadcastConnected(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.debugSetup:
                // The debug setup is not started here; whatever receives this action through
                // sendIntent opens it.
                sendIntent(new Intent("com.tallaren.gateway-action_receive_about_debug_setup"));
                break;
            case R.id.terms:
                Bundle bundle = new Bundle();
                bundle.putString("url", getString(R.string.about_terms_url));
                bundle.putString("title", getString(R.string.about_terms));
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // The address and title travel together in one bundle under the "bun" extra rather
                // than as separate extras.
                intent.putExtra("bun", bundle);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow acts like the back key, and the call still falls through to the parent
            // afterwards.
            getActivity().onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
