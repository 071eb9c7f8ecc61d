/*
 * Shows the download and upload speeds of a plan, with a single cancel button. Unlike the other
 * dialogs here, newInstance passes its values through the arguments Bundle. onCreate reads them
 * into fields before onCreateView formats them.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallaren.gateway.R;

public class InternetPlanDialog extends BaseDialog {
    /**
     * Stay 0 when there are no arguments, and become -1 when the Bundle lacks a key.
     */
    private float downSpeed, upSpeed;

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.title);
        TextView downLoadSpeedValue = (TextView) view.findViewById(R.id.downloadSpeedValue);
        TextView uploadLoadSpeedValue = (TextView) view.findViewById(R.id.uploadSpeedValue);
        // Values below 1 keep their decimals and others are truncated to an integer. For example,
        // 0.5 shows "0.5" and 25.9 shows "25". Both speeds use the same up_max string.
        if (downSpeed < 1.0f)
            downLoadSpeedValue.setText(getString(R.string.up_max, String.valueOf(downSpeed)));
        else
            downLoadSpeedValue.setText(getString(R.string.up_max, String.valueOf((int) downSpeed)));
        if (upSpeed < 1.0f)
            uploadLoadSpeedValue.setText(getString(R.string.up_max, String.valueOf(upSpeed)));
        else
            uploadLoadSpeedValue.setText(getString(R.string.up_max, String.valueOf((int) upSpeed)));

        view.findViewById(R.id.cancel).setOnClickListener(this::onCancelClicked);
    }

    private void onCancelClicked(View view) {
        dismiss();

    }

    public static InternetPlanDialog newInstance(float downloadSpeed, float uploadSpeed) {
        InternetPlanDialog dialog = new InternetPlanDialog();
        Bundle bundle = new Bundle();
        bundle.putFloat("DOWNLOAD_SPEED", downloadSpeed);
        bundle.putFloat("UPLOAD_SPEED", uploadSpeed);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading here works because onCreate runs before onCreateView in the fragment lifecycle.
        if (getArguments() != null) {
            downSpeed = getArguments().getFloat("DOWNLOAD_SPEED", -1);
            upSpeed = getArguments().getFloat("UPLOAD_SPEED", -1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.dialog_internet_plan, container, false);
        bindViews(v);
        return v;
    }

}
