/*
 * Shows a static contact-support screen whose only action is a close button, which finishes the
 * whole host activity. When speedTest, a field from the base class, is true, the action bar is
 * hidden. newInstance stores the record and the flag in the arguments under "health_check_store"
 * and "isSpeedTest"; this file writes those keys but never reads them.
 */
package app.devices;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import app.db.HealthCheckRecord;

public class ContactSupportFragment extends HealthFragmentBase implements View.OnClickListener{

    private View rootView;

    private void setupActionBar() {
        setHasOptionsMenu(true);
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            // The action bar is only hidden here, never shown, so when speedTest is false it stays
            // as the previous screen left it.
            if (speedTest) {
                actionBar.hide();
            }
        }
    }

    private void closeActivity() {
        getActivity().finish();
    }

    private void setupViews() {
        TextView titleView = rootView.findViewById(R.id.title);
        FontManager.getInstance(getActivity()).applyRegular(titleView);
        rootView.findViewById(R.id.close).setOnClickListener(this);
    }

    public static ContactSupportFragment newInstance(HealthCheckRecord record, boolean isSpeedTest) {
        ContactSupportFragment fragment = new ContactSupportFragment();
        Bundle args = new Bundle();
        args.putSerializable("health_check_store", record);
        args.putBoolean("isSpeedTest", isSpeedTest);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Closing ends the host activity, not just this fragment.
            case R.id.close: {
                closeActivity();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_health_contact_support, container, false);
        setupViews();
        setupActionBar();
        return this.rootView;
    }
}
