/*
 * Shows a live debug log, lets the user pick a log level, and stops or shares the log file. On
 * view creation it checks storage permission and, if granted, starts DebugLogService with
 * logListener, which passes each LogEntry to appendLog. Whether the service runs is tracked by a
 * DebugLogConfig flag, read before every start and stop, so a repeated start or stop does nothing.
 * The stop menu item opens a ConfirmDialog whose callbacks stop logging and then either leave for
 * the help screen or share. The send button opens a SendDialog whose confirm stops logging and
 * shares the file.
 */
package app.devices;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.DebugLogService;

import app.util.LimitedQueue;

import device.helper.LogConfig;
import device.helper.Logger2;

import logs.LogEntry;

import app.logging.DebugLogConfig;
import logstore.LogFiles;

import dialogs.ConfirmDialog;
import dialogs.SendDialog;
import dialogs.WaitDialog;

import app.routing.AppRouter;

import androidx.core.content.ContextCompat;

import app.intents.HealthHelpActivityIntent;

import settings.LogSettings;

public class LogDebugFragment extends BaseFragment implements View.OnClickListener, ConfirmDialog.Listener {

    private View rootView;
    private TextView logText;

    /**
     * Built with a limit of 50; its entries are what the text view is rebuilt from.
     */
    private LimitedQueue<String> logLines = new LimitedQueue<>(50);
    /**
     * Counts the entries appended to the text view since the last rebuild.
     */
    private int lineCount = 0;

    private WaitDialog waitDialog;
    private ConfirmDialog dialog;
    private SendDialog confirmDialog;

    private DebugLogService.LogListener logListener = new DebugLogService.LogListener() {
        @Override
        public void onLog(LogEntry data) {
            appendLog(data);
        }
    };

    @SuppressLint("SetTextI18n")
    private void appendLog(LogEntry data) {
        logLines.add(data.toString());

        if(LogFiles.getInstance(getActivity()).isWritable()) {
            // While lineCount is 0 through 199 the entry is appended and the count rises. The call
            // that finds it at 200 instead replaces the whole text with logLines.toString() and
            // resets the count to 0. So the view is rebuilt from the recent entries once every 201
            // entries.
            if(lineCount < 200) {
                lineCount++;
                logText.append(data.toString());
            } else {
                logText.setText(logLines.toString());
                lineCount = 0;
            }

            // A full file only opens the wait dialog here; logging carries on.
            if(LogFiles.getInstance(getActivity()).isFileFull()) {
                showWaitDialog();
            }
        } else {
            // If the file is not writable and DebugLogConfig reports no space, the activity gets a
            // log_file_full error and the service is stopped.
            if(!DebugLogConfig.getInstance(getActivity()).hasSpace()) {
                broadcastConnectError(false, getString(R.string.log_file_full));
                stopLogService();
            }
        }
    }

    private void checkStoragePermission() {

        // Request code 101 is matched in onRequestPermissionsResult, which starts the service once
        // access is granted. Below Android M nothing is requested, so without the permission the
        // service is not started.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
            }
        } else {
            startLogService();
        }

        // Runs whatever the permission state.
        AppRouter.getInstance().openLogs();
    }

    private void setupViews() {
        setupLogoBar(R.drawable.rogers);

        RadioButton all = (RadioButton) rootView.findViewById(R.id.all_button);
        RadioButton normal = (RadioButton) rootView.findViewById(R.id.normal_button);
        RadioButton error = (RadioButton) rootView.findViewById(R.id.error_button);
        Button send = (Button) rootView.findViewById(R.id.send);

        all.setOnClickListener(this);
        normal.setOnClickListener(this);
        error.setOnClickListener(this);
        send.setOnClickListener(this);

        logText = (TextView) rootView.findViewById(R.id.log_text);
        logText.setMovementMethod(new ScrollingMovementMethod());
    }

    public static LogDebugFragment newInstance() {
        LogDebugFragment fragment = new LogDebugFragment();
        return fragment;
    }

    private void shareLog() {
        // The service is stopped before any share.
        stopLogService();

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        // If the log file does not exist, nothing is shared.
        if (LogFiles.getInstance(getActivity()).getLogFile().exists()) {
            // From API 24 a file URI may not be handed to another app, so the file goes out as a
            // FileProvider content URI with read and write grants. Older versions use a plain file
            // URI.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri uri = FileProvider.getUriForFile(getContext(), "com.tallaren.gateway.provider", LogFiles.getInstance(getActivity()).getLogFile());
                i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra(Intent.EXTRA_STREAM, uri);
                startActivity(Intent.createChooser(i, "Share Log"));
            } else {
                i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(LogFiles.getInstance(getActivity()).getLogFile()));
                startActivity(Intent.createChooser(i, "Share Log"));
            }
        }
    }

    private void showWaitDialog() {
        waitDialog = WaitDialog.newInstance();
        waitDialog.show(getFragmentManager());
    }

    private void showConfirmDialog() {
        dialog = ConfirmDialog.newInstance(this);
        dialog.show(getFragmentManager());
    }

    private void showSendDialog() {
        confirmDialog = SendDialog.newInstance(new SendDialog.Listener() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // shareLog stops the service again; that second call does nothing because the
                // DebugLogConfig flag is already false.
                stopLogService();

                confirmDialog.dismiss();
                shareLog();
            }
        });
        confirmDialog.show(getFragmentManager());
    }

    private void startLogService() {
        // Logs the current running flag as "true" or "false" at error level.
        Logger2.logError(tag, DebugLogConfig.getInstance(getActivity()).isServiceRunning()? "true" : "false");
        // The listener is set on every call, even when the service already runs, so a recreated
        // fragment takes over the log stream.
        DebugLogService.setListener(logListener);

        if(!DebugLogConfig.getInstance(getActivity()).isServiceRunning()) {
            // The flag is set before the service starts. Here and in stopLogService it is
            // DebugLogConfig's flag, not the system, that decides whether to act.
            DebugLogConfig.getInstance(getActivity()).setServiceRunning(true);
            Intent intent = new Intent(getActivity(), DebugLogService.class);
            getActivity().startService(intent);
        }
    }

    private void stopLogService() {
        if(DebugLogConfig.getInstance(getActivity()).isServiceRunning()) {
            Intent logIntent = new Intent(getActivity(), DebugLogService.class);
            getActivity().stopService(logIntent);
            DebugLogConfig.getInstance(getActivity()).setServiceRunning(false);
        }
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
        stopLogService();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_button:
                // Each level button writes the same value to LogConfig and to LogSettings.flags,
                // so the two stay in step.
                LogConfig.getInstance().setLogFlags(63);
                LogSettings.flags = 63;
                break;
            case R.id.normal_button:
                LogConfig.getInstance().setLogFlags(7);
                LogSettings.flags = 7;
                break;
            case R.id.error_button:
                LogConfig.getInstance().setLogFlags(24);
                LogSettings.flags = 24;
                break;
            case R.id.send:
                showSendDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // super runs first so BaseFragment keeps the menu, then stop_close is added to it.
        inflater.inflate(R.menu.stop_close, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_log_debug, container, false);

        checkStoragePermission();
        setupViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static listener so later entries no longer reach this fragment.
        DebugLogService.setListener(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.stop:
                showConfirmDialog();
                break;
            default:
                break;
        }

        // Handling the stop item still returns super's result rather than true.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts the service only for request 101, when the first permission is storage write and
        // was granted; a denial leaves logging off.
        if (101 == requestCode
            && permissions.length > 0
            && permissions[0].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLogService();
        }
    }

    @Override
    public void onStopConfirmed() {
        // Dismiss the dialog and stop logging first, then go back, then open the help activity.
        dialog.dismiss();
        stopLogService();
        getActivity().onBackPressed();
        AppRouter.getInstance().openActivity(getActivity(), new HealthHelpActivityIntent(getActivity()));
    }

    @Override
    public void onShareConfirmed() {
        // Unlike onStopConfirmed, this does not stop the service itself; shareLog does that first.
        dialog.dismiss();
        shareLog();
    }
}
