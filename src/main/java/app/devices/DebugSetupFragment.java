/*
 * Edits the gateway health-check settings and the debug logging options. The good RSSI threshold
 * and the speed-test URL live only in AppPreferences. The poor RSSI threshold is read from and
 * written to the gateway through GatewayManager, and it is cached locally only after the gateway
 * answers with status 200 and code "000". onCreateView fills the fields from preferences and then
 * asks the gateway for the poor threshold, and the TextWatcher compares each edit with the stored
 * values to swap the Save and Reset menu items. Turning the log switch off stops the debug log
 * service and opens a ConfirmDialog, whose callbacks share the log file or open the help screen.
 */
package app.devices;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.sylelin.entities.gateway.GetHealthSettingsRsp;
import com.sylelin.entities.gateway.UpdateHealthSettingsReq;
import com.sylelin.entities.gateway.UpdateHealthSettingsRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.DebugLogService;
import com.tallaren.gateway.manager.FontManager;

import app.gateway.AppPreferences;

import api.gateway.GatewayManager;

import app.logging.DebugLogConfig;

import logstore.LogFiles;

import dialogs.ConfirmDialog;

import app.routing.AppRouter;

import app.intents.HealthHelpActivityIntent;

public class DebugSetupFragment extends GatewayFacade implements View.OnClickListener, View.OnFocusChangeListener,TextWatcher, ConfirmDialog.Listener {
    private EditText goodRSSIET, speedTestET, poorRSSIET;
    private ImageView debugSwitchIV;
    private ImageView logSwitchIV;
    private View rootView;
    private ConfirmDialog confirmDialog;

    /**
     * Compares the trimmed text of all three fields with the stored values. Thresholds are
     * compared as the decimal string of the stored int, so "-80" matches a stored -80 but "-080"
     * does not.
     */
    private boolean isEditTextModified() {

        if (!goodRSSIET.getText().toString().trim().equals(String.valueOf(AppPreferences.getInstance(getActivity()).getRssiAverageThreshold())) ||
                !poorRSSIET.getText().toString().trim().equals(String.valueOf(AppPreferences.getInstance(getActivity()).getRssiPoorThreshold())) ||
                !speedTestET.getText().toString().trim().equals(AppPreferences.getInstance(getActivity()).getSpeedTestUrl())
        ) {

            return true;
        } else
            return false;
    }

    private void loadHealthSettings() {
        GatewayManager.getInstance().getHealthSettings(getActivity(), (test, ret) ->
                onHealthSettingsLoaded(test, ret));
    }

    /**
     * Callback for the gateway read. Success needs status 200, a body, a threshold and error code
     * "000"; anything else shows the locally cached poor threshold instead.
     */
    private void onHealthSettingsLoaded(int test, GetHealthSettingsRsp ret) {
        // The answer can arrive after the fragment has left its activity, and the preference and
        // view calls below need an attached activity.
        if (getActivity() == null) {
            return;
        }
        if (test == 200 &&
                ret != null &&
                ret.rssiThre != null && ret.errCode != null && ret.errCode.equals("000")) {
            // -999 is what gets cached when the gateway text is not an integer. The field still
            // shows the raw text, so the form then counts as modified against the stored -999.
            int poorThreshold = -999;
            try {
                poorThreshold = Integer.valueOf(ret.rssiThre);
            } catch (Exception e) {
                // keeps -999 when the value is not a number
            }

            AppPreferences.getInstance(getActivity()).setRssiPoorThreshold(poorThreshold);
            // This setText runs afterTextChanged, because initViews has already attached the
            // watchers, so Save and Reset are recomputed against the value just cached.
            poorRSSIET.setText(ret.rssiThre);
        } else {

            poorRSSIET.setText(String.valueOf(AppPreferences.getInstance(getActivity()).getRssiPoorThreshold()));
        }

    }

    public static DebugSetupFragment newInstance() {
        return new DebugSetupFragment();
    }

    /**
     * Resets the average threshold and the URL locally at once. The default poor threshold is sent
     * to the gateway with PATCH and cached only in onResetSaved on success. The fields are not
     * refreshed here; on success the screen closes.
     */
    private void resetSettings() {
        AppPreferences.getInstance(getActivity()).setRssiAverageThreshold(AppPreferences.DEFAULT_RSSI_AVERAGE);
        AppPreferences.getInstance(getActivity()).setSpeedTestUrl("");

        UpdateHealthSettingsReq setting = new UpdateHealthSettingsReq();
        setting.method = "PATCH"; // set health setting
        setting.rssiThre = String.valueOf(AppPreferences.DEFAULT_RSSI_POOR);
        GatewayManager.getInstance().updateHealthSettings(getActivity(), setting, (test, ret) ->
                onResetSaved(test, ret));
    }

    /**
     * Passes whether the status was 200 to broadcastConnected. On 200 with a code other than
     * "000", nothing is cached and the screen stays open.
     */
    private void onResetSaved(int test, UpdateHealthSettingsRsp ret) {
        if (getActivity() == null) {
            return;
        }
        hideNetworkDialog();
        broadcastConnected(test == 200);
        if (test == 200 &&
                ret != null &&
                ret.errCode != null && ret.errCode.equals("000")) {

            AppPreferences.getInstance(getActivity()).setRssiPoorThreshold(AppPreferences.DEFAULT_RSSI_POOR);
            getActivity().onBackPressed();

        }

    }

    private void initViews() {
        setupTitleBar(getString(R.string.debug_setup));
        TextView goodTitle = (TextView) rootView.findViewById(R.id.goodRssiTitle);
        TextView poorTitle = (TextView) rootView.findViewById(R.id.poorRssiTitle);
        TextView speedTitle = (TextView) rootView.findViewById(R.id.speedTestTitle);
        TextView debugTitle = (TextView) rootView.findViewById(R.id.debugTitle);
        TextView logTitle = (TextView) rootView.findViewById(R.id.log_title);
        TextView logFile = (TextView) rootView.findViewById(R.id.log_file);
        goodRSSIET = (EditText) rootView.findViewById(R.id.goodRssi);
        speedTestET = (EditText) rootView.findViewById(R.id.speedTest);
        poorRSSIET = (EditText) rootView.findViewById(R.id.poorRssi);
        debugSwitchIV = (ImageView) rootView.findViewById(R.id.debugSwitch);
        logSwitchIV = (ImageView) rootView.findViewById(R.id.log_switch_img);


        // The good threshold and the URL are set before the watchers are attached below, so these
        // setText calls do not run afterTextChanged. The poor field is filled later by
        // onHealthSettingsLoaded.
        goodRSSIET.setText(String.valueOf(AppPreferences.getInstance(getActivity()).getRssiAverageThreshold()));
        speedTestET.setText(AppPreferences.getInstance(getActivity()).getSpeedTestUrl());

        goodRSSIET.setOnFocusChangeListener(this);
        speedTestET.setOnFocusChangeListener(this);
        poorRSSIET.setOnFocusChangeListener(this);

        goodRSSIET.addTextChangedListener(this);
        speedTestET.addTextChangedListener(this);
        poorRSSIET.addTextChangedListener(this);

        // the log path is only shown once storage access is granted
        if (ContextCompat.checkSelfPermission(getActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE")
                != 0) {
            // 0 is PackageManager.PERMISSION_GRANTED, so any other result blanks the path.
            logFile.setText("");
        } else
            logFile.setText(LogFiles.getInstance(getActivity()).getLogFile().getAbsolutePath());


        // The debugSwitch image reflects the speed-test preference, and the log switch image
        // reflects DebugLogConfig.
        debugSwitchIV.setImageResource(AppPreferences.getInstance(getActivity()).isSpeedTestEnabled() ? R.drawable.tumbler_on : R.drawable.tumbler_off);
        logSwitchIV.setImageResource(DebugLogConfig.getInstance(getActivity()).isEnabled() ? R.drawable.tumbler_on : R.drawable.tumbler_off);

        FontManager.getInstance(getActivity()).applySemibold(goodTitle);
        FontManager.getInstance(getActivity()).applySemibold(poorTitle);
        FontManager.getInstance(getActivity()).applySemibold(speedTitle);
        FontManager.getInstance(getActivity()).applySemibold(debugTitle);
        FontManager.getInstance(getActivity()).applySemibold(logTitle);
        debugSwitchIV.setOnClickListener(this);
        logSwitchIV.setOnClickListener(this);

        // Tapping the whole log row sends the receiver intent, the same as turning the log switch
        // on.
        rootView.findViewById(R.id.log_layout).setOnClickListener(this);
    }

    /**
     * Both RSSI fields must hold integers. Empty or non-numeric text is refused with a toast and
     * nothing is saved.
     */
    private void saveSettings() {

        int good;
        int bad;
        try {
            good = Integer.valueOf(goodRSSIET.getText().toString().trim());
            bad = Integer.valueOf(poorRSSIET.getText().toString().trim());
        } catch (NumberFormatException e) {
            Toast.makeText(getActivity(), "Good RSSI and Poor RSSI must be numbers!", Toast.LENGTH_SHORT).show();
            return;
        }

        // The check is strict. Good -60 with poor -80 passes, while -80 with -80 is refused with a
        // toast and nothing is saved.
        if (good <= bad) {
            Toast.makeText(getActivity(), "Good RSSI must be greater than Poor RSSI!", Toast.LENGTH_SHORT).show();
        } else {
            // The average threshold and the URL are written locally before any network call, so
            // they stay saved even if the gateway update below fails.
            AppPreferences.getInstance(getActivity()).setRssiAverageThreshold(Integer.valueOf(goodRSSIET.getText().toString().trim()));
            AppPreferences.getInstance(getActivity()).setSpeedTestUrl(speedTestET.getText().toString().trim());

            // Only a changed poor threshold goes to the gateway. With a stored -80, a field of
            // "-80" skips the request and closes the screen, while "-75" shows the network dialog
            // and sends a PATCH.
            if (!poorRSSIET.getText().toString().trim().equals(String.valueOf(AppPreferences.getInstance(getActivity()).getRssiPoorThreshold()))) {

                showNetworkDialog();
                final UpdateHealthSettingsReq setting = new UpdateHealthSettingsReq();
                setting.method = "PATCH"; // set health setting
                setting.rssiThre = poorRSSIET.getText().toString().trim();
                GatewayManager.getInstance().updateHealthSettings(getActivity(), setting, (test, ret) ->
                        onSettingsSaved(setting, test, ret));
            } else
                getActivity().onBackPressed();
        }


    }

    /**
     * Receives the request that was sent, so the cached value is exactly the text the gateway
     * accepted. Integer.valueOf does not throw here because saveSettings already parsed the same
     * trimmed text. On failure the dialog is hidden and the screen stays open with no message.
     */
    private void onSettingsSaved(UpdateHealthSettingsReq setting, int test, UpdateHealthSettingsRsp ret) {
        if (getActivity() == null) {
            return;
        }
        hideNetworkDialog();
        broadcastConnected(test == 200);
        if (test == 200 &&
                ret != null &&
                ret.errCode != null && ret.errCode.equals("000")) {

            AppPreferences.getInstance(getActivity()).setRssiPoorThreshold(Integer.valueOf(setting.rssiThre));
            getActivity().onBackPressed();

        }
    }

    /**
     * Stops logging and clears its flag before sending, then offers the log file through a
     * chooser. If the file does not exist, nothing is sent.
     */
    private void shareLog() {
        stopDebugLogService();

        Intent sendIntent = new Intent();

        sendIntent.setAction(Intent.ACTION_SEND);

        sendIntent.setType("text/plain");

        if (LogFiles.getInstance(getActivity()).getLogFile().exists()){

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri fileUri = FileProvider.getUriForFile(getContext(),
                        "com.tallaren.gateway.provider",
                        LogFiles.getInstance(getActivity()).getLogFile());
                sendIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK
                );
                sendIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                this.startActivity(Intent.createChooser(sendIntent, "Share Log"));
            }else {

                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(LogFiles.getInstance(getActivity()).getLogFile()));
                this.startActivity(Intent.createChooser(sendIntent, "Share Log"));
            }

        }

    }

    /**
     * Does nothing when logging is already off. Otherwise it stops DebugLogService and records it
     * as disabled, so the switch shows off the next time initViews runs.
     */
    private void stopDebugLogService() {
        if (DebugLogConfig.getInstance(getActivity()).isEnabled()) {
            Intent logService = new Intent(getActivity(), DebugLogService.class);
            getActivity().stopService(logService);
            DebugLogConfig.getInstance(getActivity()).setEnabled(false);
        }
    }

    /**
     * Hands an intent with this action to the inherited sendIntent. The log switch image is not
     * changed here.
     */
    private void startDebugLogReceiver() {
        Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_DEBUG_LOG");
        sendIntent(intent);
    }

    /**
     * Exactly one of Save and Reset is visible: Save while any field differs from its stored
     * value, Reset otherwise.
     */
    @Override
    public void afterTextChanged(Editable editable) {

        if (isEditTextModified()) {
            showMenuItem(R.id.save);
            hideMenuItem(R.id.reset);
        } else {
            showMenuItem(R.id.reset);
            hideMenuItem(R.id.save);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Cancelling dismisses the dialog and keeps logging off.
     */
    @Override
    public void onCancel() {

        confirmDialog.dismiss();
        stopDebugLogService();
    }

    /**
     * Closes this screen first, then opens the health help screen.
     */
    @Override
    public void onStopConfirmed() {
        confirmDialog.dismiss();
        getActivity().onBackPressed();

        AppRouter.getInstance().navigate(getActivity(), new HealthHelpActivityIntent(getActivity()));
    }

    /**
     * Logging is stopped before shareLog builds the share intent.
     */
    @Override
    public void onShareConfirmed() {
        confirmDialog.dismiss();
        stopDebugLogService();

        shareLog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.debugSwitch:
                // The debugSwitch flips the speed-test preference, then redraws its image from the
                // saved value.
                AppPreferences.getInstance(getActivity()).setSpeedTestEnabled(!AppPreferences.getInstance(getActivity()).isSpeedTestEnabled());
                debugSwitchIV.setImageResource(AppPreferences.getInstance(getActivity()).isSpeedTestEnabled() ? R.drawable.tumbler_on : R.drawable.tumbler_off);
                break;
            case R.id.log_switch_img:
                toggleDebugLog();
                break;
            case R.id.log_layout:
                startDebugLogReceiver();
                break;
            default:
                break;
        }
    }

    /**
     * Turning the log off shows the off image at once, stops the service and asks through
     * ConfirmDialog what to do next. Turning it on only sends the receiver intent.
     */
    private void toggleDebugLog() {
        if (DebugLogConfig.getInstance(getActivity()).isEnabled()) {
            logSwitchIV.setImageResource(R.drawable.tumbler_off);
            stopDebugLogService();
            confirmDialog = ConfirmDialog.newInstance(this);
            confirmDialog.showDialog(getFragmentManager());
        } else {
            startDebugLogReceiver();
        }

    }

    /**
     * Starts with Reset visible and Save hidden, which matches unedited fields.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_debug, menu);
        showMenuItem(R.id.reset);
        hideMenuItem(R.id.save);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_debug_setup, container, false);

        // initViews runs before loadHealthSettings, so the poor field and its watcher exist when
        // the gateway answer arrives.
        initViews();

        loadHealthSettings();

        return rootView;
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        // A focused field is drawn in aqua and an unfocused one in medium grey.
        switch (view.getId()) {
            case R.id.goodRssi:
                if (b)
                    goodRSSIET.setTextColor(getResources().getColor(R.color.aqua));
                else
                    goodRSSIET.setTextColor(getResources().getColor(R.color.grey_medium));
                break;
            case R.id.speedTest:
                if (b)
                    speedTestET.setTextColor(getResources().getColor(R.color.aqua));
                else
                    speedTestET.setTextColor(getResources().getColor(R.color.grey_medium));
                break;
            case R.id.poorRssi:
                if (b)
                    poorRSSIET.setTextColor(getResources().getColor(R.color.aqua));
                else
                    poorRSSIET.setTextColor(getResources().getColor(R.color.grey_medium));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:

                // Back with unsaved edits goes through saveSettings. That can keep the screen open
                // after a validation toast or a failed gateway update. Back with no edits just
                // leaves.
                if (isEditTextModified())
                    saveSettings();
                else
                    getActivity().onBackPressed();

                break;

            case R.id.reset:
                resetSettings();
                break;

            case R.id.save:
                saveSettings();
                break;


        }
        // The superclass result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }
}
