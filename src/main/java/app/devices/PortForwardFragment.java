/*
 * Lets the user fill in or edit one port forwarding rule, validates it, writes it into a shared
 * rule list and sends that list to GatewayManager. Arguments read in onCreate choose between ADD,
 * which prefills defaults, and MODIFY, which copies an existing rule; onCreateView then binds the
 * views and fills them. Every edit, toggle or selection reruns hasUnsavedChanges to show or hide
 * the save menu item, and saving, or leaving with changes, goes through a PortSaveDialog. Choices
 * from the selection screen arrive as handler messages that update the form a moment later.
 */
package app.devices;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylelin.entities.gateway.PortForwardRule;
import com.sylelin.entities.gateway.UpdatePortForwardRuleReq;
import com.sylelin.entities.gateway.UpdatePortForwardRuleRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.SubMainActivity;

import api.gateway.GatewayManager;
import app.dialog.PortSaveDialog;
import app.util.AppHelper;
import app.util.CommonUtils;
import app.util.InputValidator;

import static app.util.InputValidator.toLong;

import java.util.List;

/**
 * Form for adding or editing one port forwarding rule. Saving sends the whole rule list, with this
 * rule applied, to the gateway. onCommonSelected and onProtocolSelected receive the chosen
 * common-application row and protocol row from the selection screen.
 */
public class PortForwardFragment extends BaseFragment implements View.OnClickListener, BaseFragment.Listener,TextWatcher,View.OnKeyListener{
    /**
     * The rule being edited: the list's own element in MODIFY, a new object otherwise;
     * validateAndSave writes the form values straight into it.
     */
    private PortForwardRule rule;
    /**
     * Rule list taken from the arguments; it is changed in place and sent whole as Rules_List.
     */
    private List<PortForwardRule> rules;
    /**
     * initialStatus is the rule's ruleOnOff at load time and is the baseline for change detection
     * in MODIFY; action is always compared ignoring case.
     */
    private String action,portStatus,initialStatus;
    private int ruleIndex=-1;
    private String[] commonAppNames,protocolNames;
    private TextView protocolText;
    private EditText appNameInput, pubStartInput,pubEndInput,localIpInput,priStartInput,priEndInput,remoteIpEndInput,remoteIpStartInput;
    private ImageView statusSwitch;
    private View rootView;
    /**
     * commonAppIndex stays 0 when the rule's app name matches no entry; protocolIndex stays -1
     * until a protocol is matched or picked, and validateAndSave then falls back to rule.protocol.
     */
    private int commonAppIndex = 0,protocolIndex=-1;
    /**
     * Parallel to commonAppNames: index i gives the start port, stop port and protocol of common
     * application i.
     */
    private int [] startPorts,stopPorts;
    private String [] presetProtocols;

    public PortForwardFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "action" is ADD or MODIFY, "rule" indexes into "mPortLv", and "mPortStatusImg" is passed
        // through unchanged as the request's enable flag.
        if (getArguments() != null) {
            action=getArguments().getString("action");
            ruleIndex=getArguments().getInt("rule");
            portStatus=getArguments().getString("mPortStatusImg");
            rules=(List<PortForwardRule>)getArguments().getSerializable("mPortLv");
            // An existing rule is taken only when both an index other than -1 and a list were
            // passed; its on/off state becomes the baseline.
            if(ruleIndex!=-1&&rules!=null){
                rule=rules.get(ruleIndex);
                initialStatus=rule.ruleOnOff;
            }
            if (rule==null)
                rule=new PortForwardRule();
        }
        commonAppNames=getActivity().getResources().getStringArray(R.array.commonapp_array);
        protocolNames=getActivity().getResources().getStringArray(R.array.protocol_array);
        startPorts=getActivity().getResources().getIntArray(R.array.startport_array);
        stopPorts=getActivity().getResources().getIntArray(R.array.stopport_array);
        presetProtocols=getActivity().getResources().getStringArray(R.array.commonprotocol_array);
        // Preselects the protocol and common application whose names match the rule's stored text,
        // ignoring case; with no match the field defaults remain.
        for (int i=0;i<protocolNames.length;i++){
            if(protocolNames[i].equalsIgnoreCase(rule.protocol)) {
                protocolIndex = i;
                break;
            }
        }
        for (int i=0;i<commonAppNames.length;i++){
            if(commonAppNames[i].equalsIgnoreCase(rule.appName)) {
                commonAppIndex = i;
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_port, container, false);
        setupActionBar();
        // populateFields uses the views that setupActionBar binds through bindViews, so this order
        // must hold.
        populateFields();
        installBackKeyListener();
        return rootView;
    }

    // 0: apply the selected common application, 1: apply the selected protocol
    private Handler handler= new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // The handler is built with the fragment, so messages run on that thread's looper.
            // onCommonSelected and onProtocolSelected store the index at once and post message 0
            // or 1 about 100 ms later.
            switch (msg.what){
                case 0:
                    applyCommonApp();
                    break;
                case 1:
                   applyProtocol();
                break;
            }
            return true;
        }
    });

    private boolean isValidIp(String IP){
        if("0.0.0.0".equals(IP)){
            return true;
        }
        if("255.255.255.255".equals(IP)){
            return true;
        }
        return InputValidator.isValidIpAddress(IP);
    }

    private void bindViews(){
        // All eight text fields share this fragment as TextWatcher and key listener, so every
        // keystroke reaches afterTextChanged and every back press in a field reaches onKey.
        statusSwitch=rootView.findViewById(R.id.rulestatus);
        appNameInput=rootView.findViewById(R.id.portappname);
        pubStartInput=rootView.findViewById(R.id.pubstart);
        pubEndInput=rootView.findViewById(R.id.pubend);
        localIpInput=rootView.findViewById(R.id.iplocal);
        priStartInput=rootView.findViewById(R.id.pristart);
        priEndInput=rootView.findViewById(R.id.priend);
        remoteIpEndInput=rootView.findViewById(R.id.ipend);
        remoteIpStartInput=rootView.findViewById(R.id.ipstar);
        protocolText=rootView.findViewById(R.id.protocoltext);
        LinearLayout commonApp=rootView.findViewById(R.id.commonapp);
        LinearLayout protocolLay=rootView.findViewById(R.id.protocollay);
        appNameInput.addTextChangedListener(this);
        pubStartInput.addTextChangedListener(this);
        pubEndInput.addTextChangedListener(this);
        localIpInput.addTextChangedListener(this);
        priStartInput.addTextChangedListener(this);
        priEndInput.addTextChangedListener(this);
        remoteIpEndInput.addTextChangedListener(this);
        remoteIpStartInput.addTextChangedListener(this);
        appNameInput.setOnKeyListener(this);
        pubStartInput.setOnKeyListener(this);
        pubEndInput.setOnKeyListener(this);
        localIpInput.setOnKeyListener(this);
        priStartInput.setOnKeyListener(this);
        priEndInput.setOnKeyListener(this);
        remoteIpEndInput.setOnKeyListener(this);
        remoteIpStartInput.setOnKeyListener(this);
        statusSwitch.setOnClickListener(this);
        commonApp.setOnClickListener(this);
        protocolLay.setOnClickListener(this);
    }

    private void installBackKeyListener() {
        // The root must be focusable and focused to receive key events; onKey calls this again
        // after hiding the keyboard to pull focus back from a text field.
        rootView.setFocusable(true);
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener((v, keyCode, event) -> {
            // Acting only on ACTION_UP handles each press once; returning true for back keeps the
            // activity from handling the same key.
            if (event.getAction() != KeyEvent.ACTION_UP) {
                return false;
            }

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (hasUnsavedChanges()){
                        showConfirmDialog("exit");
                    }else{
                        getActivity().onBackPressed();
                    }
                    return true;
                default:
                    return false;
            }
        });
    }

    private void setupActionBar() {
        setHasOptionsMenu(true);
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setLogo(R.drawable.actionbar_navigate_icon);
            actionBar.setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
            if ("ADD".equalsIgnoreCase(action)){
                actionBar.setTitle(R.string.add_rule);
            }else if ("MODIFY".equalsIgnoreCase(action)){
                actionBar.setTitle(R.string.edit_rule);
            }
            actionBar.show();
        }
        // Binding happens here, so callers must run setupActionBar before any form view is
        // touched.
        bindViews();
    }

    private boolean hasUnsavedChanges() {
        if (action == null) {
            return false;
        }
        if (action.equalsIgnoreCase("MODIFY")) {
            // Each field is compared, ignoring case, with the rule as loaded, and the switch tag
            // stands for the current on/off state. Example: changing pubStart from 80 to 81 makes
            // this true; typing 81 then back to 80 makes it false again.
            return !statusSwitch.getTag().toString().equalsIgnoreCase(initialStatus)||!appNameInput.getText().toString().equalsIgnoreCase(rule.appName)
                || !pubStartInput.getText().toString().equalsIgnoreCase(rule.pubStart)||!pubEndInput.getText().toString().equalsIgnoreCase(rule.pubEnd)
                    ||!localIpInput.getText().toString().equalsIgnoreCase(rule.localIpAddr)||!priStartInput.getText().toString().equalsIgnoreCase(rule.priStart)
                    ||!priEndInput.getText().toString().equalsIgnoreCase(rule.priEnd)||!remoteIpStartInput.getText().toString().equalsIgnoreCase(rule.remoteIpStar)
                    ||!remoteIpEndInput.getText().toString().equalsIgnoreCase(rule.remoteIpEnd)||!protocolText.getText().toString().equalsIgnoreCase(rule.protocol);
        }else if (action.equalsIgnoreCase("ADD")) {
            return !statusSwitch.getTag().toString().equalsIgnoreCase("ON")|| !appNameInput.getText().toString().equalsIgnoreCase("")
                    || !pubStartInput.getText().toString().equalsIgnoreCase("") || !pubEndInput.getText().toString().equalsIgnoreCase("")
                    ||!localIpInput.getText().toString().equalsIgnoreCase(rule.localIpAddr)||!priStartInput.getText().toString().equalsIgnoreCase("")
                    ||!priEndInput.getText().toString().equalsIgnoreCase("")||!remoteIpStartInput.getText().toString().equalsIgnoreCase(rule.remoteIpStar)
                    ||!remoteIpEndInput.getText().toString().equalsIgnoreCase(rule.remoteIpEnd)||!protocolText.getText().toString().equalsIgnoreCase("");
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean result;

        switch (item.getItemId()) {
            case R.id.save:
                // Save always asks for confirmation first; validation runs only if the dialog's
                // onSave reports index 0.
                showConfirmDialog("save");
                result = true;
                break;
            case android.R.id.home:
                if (hasUnsavedChanges()){
                    showConfirmDialog("exit");
                }else{
                    getActivity().onBackPressed();
                }
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public void onCommonSelected(int index) {
        commonAppIndex=index;
        handler.sendEmptyMessageDelayed(0,100);
    }

    public void applyCommonApp(){
        // One index reads all four parallel arrays, so the public and private ranges both get the
        // preset ports. Example: presets 20 and 21 put 20 in both start fields and 21 in both end
        // fields.
        if (commonAppIndex>=0){
            appNameInput.setText(commonAppNames[commonAppIndex]);
            pubStartInput.setText(String.valueOf(startPorts[commonAppIndex]));
            priStartInput.setText(String.valueOf(startPorts[commonAppIndex]));
            pubEndInput.setText(String.valueOf(stopPorts[commonAppIndex]));
            priEndInput.setText(String.valueOf(stopPorts[commonAppIndex]));
            protocolText.setText(presetProtocols[commonAppIndex]);
            // Unlike in onCreate, this match is case-sensitive; with no match protocolIndex keeps
            // its earlier value.
            for (int i=0;i<protocolNames.length;i++){
                if(presetProtocols[commonAppIndex].equals(protocolNames[i])) {
                    protocolIndex = i;
                    break;
                }
            }
        }

        // Each setText above already triggers afterTextChanged; this final check also covers
        // protocolText, which has no watcher.
        if (hasUnsavedChanges()){
            showMenuItem(R.id.save);
        }else {
            hideMenuItem(R.id.save);
        }
    }

    @Override
    public void onProtocolSelected(int index) {
        protocolIndex=index;
        handler.sendEmptyMessageDelayed(1,100);
    }

    public void applyProtocol(){
        // -1 means nothing was picked, so the label is left as it is.
        if (protocolIndex>=0){
            protocolText.setText(protocolNames[protocolIndex]);
        }
        if (hasUnsavedChanges()){
            showMenuItem(R.id.save);
        }else {
            hideMenuItem(R.id.save);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every change to any of the eight text fields, including programmatic setText
        // calls.
        if (hasUnsavedChanges()){
            showMenuItem(R.id.save);
        }else {
            hideMenuItem(R.id.save);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.setting_save, menu);
        // Save starts hidden and appears only once hasUnsavedChanges reports a difference.
        hideMenuItem(R.id.save);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // On back key-down inside a text field, the keyboard is hidden and focus returns to the
        // root view, whose listener then handles the key-up. Returning false lets the field
        // process the key as well.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm != null){
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
            installBackKeyListener();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.commonapp:
                // Hands this fragment to SubMainActivity before the selection screen opens; the
                // chosen row comes back through onCommonSelected or onProtocolSelected.
                SubMainActivity.setPendingAppData(PortForwardFragment.this);
                Intent commonAppIntent=new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_CommonAppSelect");
                commonAppIntent.putExtra("action","COMMON");
                commonAppIntent.putExtra("arraydata",commonAppNames);
                commonAppIntent.putExtra("selectid",-1);
                sendIntent(commonAppIntent);
                break;
            case R.id.rulestatus:
                // Flips between ON and OFF in both the rule and the switch tag; any other stored
                // value leaves both unchanged.
                if(rule.ruleOnOff.equalsIgnoreCase("ON")){
                    rule.ruleOnOff= "OFF";
                    statusSwitch.setImageResource(R.drawable.tumbler_off);
                    statusSwitch.setTag("OFF");
                }else if(rule.ruleOnOff.equalsIgnoreCase("OFF")){
                    rule.ruleOnOff= "ON";
                    statusSwitch.setImageResource(R.drawable.tumbler_on);
                    statusSwitch.setTag("ON");
                }
                if (hasUnsavedChanges()){
                    showMenuItem(R.id.save);
                }else {
                    hideMenuItem(R.id.save);
                }
                break;
            case R.id.protocollay:
                SubMainActivity.setPendingAppData(PortForwardFragment.this);
                Intent intentProtocol=new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_CommonAppSelect");
                intentProtocol.putExtra("action","PROTOCOL");
                intentProtocol.putExtra("arraydata",protocolNames);
                // Resyncs protocolIndex with the shown label, ignoring case, before it is sent as
                // selectid; an empty label sends -1 instead.
                for (int i=0;i<protocolNames.length;i++){
                    if(protocolNames[i].equalsIgnoreCase(protocolText.getText().toString())) {
                        protocolIndex = i;
                        break;
                    }
                }
                if (protocolText.getText().toString().equals(""))
                    intentProtocol.putExtra("selectid",-1);
                else
                    intentProtocol.putExtra("selectid",protocolIndex);
                sendIntent(intentProtocol);
                break;
            default:
            break;
        }
    }

    private void populateFields() {
        // ADD overwrites the rule with defaults, taking the local IP from the device's Wi-Fi
        // address; running this again, as onDiscard does, resets the whole form.
        if ("ADD".equalsIgnoreCase(action)) {
            statusSwitch.setTag("ON");
            rule.ruleOnOff="ON";
            rule.remoteIpStar="0.0.0.0";
            rule.remoteIpEnd="255.255.255.255";
            rule.localIpAddr= CommonUtils.getWifiIpAddress(getActivity());
            localIpInput.setText(rule.localIpAddr);
            remoteIpStartInput.setText(rule.remoteIpStar);
            remoteIpEndInput.setText(rule.remoteIpEnd);
            appNameInput.setText("");
            protocolText.setText("");
            pubStartInput.setText("");
            pubEndInput.setText("");
            priStartInput.setText("");
            priEndInput.setText("");
            statusSwitch.setImageResource(R.drawable.tumbler_on);
        }else if ("MODIFY".equalsIgnoreCase(action)){
            // MODIFY restores ruleOnOff from initialStatus, so a discard also undoes a toggled
            // switch.
            rule.ruleOnOff=initialStatus;
            statusSwitch.setImageResource(initialStatus.equalsIgnoreCase("ON")? R.drawable.tumbler_on:R.drawable.tumbler_off);
            if (initialStatus.equalsIgnoreCase("ON"))
                statusSwitch.setTag("ON");
            else
                statusSwitch.setTag("OFF");
            appNameInput.setText(rule.appName);
            pubStartInput.setText(rule.pubStart);
            pubEndInput.setText(rule.pubEnd);
            localIpInput.setText(rule.localIpAddr);
            priStartInput.setText(rule.priStart);
            priEndInput.setText(rule.priEnd);
            remoteIpStartInput.setText(rule.remoteIpStar);
            remoteIpEndInput.setText(rule.remoteIpEnd);
            protocolText.setText(rule.protocol);
        }
    }

    /**
     * The parameter shadows the field action: "exit" or "save" here decides only what onDiscard
     * does.
     */
    private void showConfirmDialog(String action) {
        PortSaveDialog.newInstance(PortSaveDialog.PortType.PORTFORWARD, new PortSaveDialog.PortSaveListener() {
            @Override
            public void onSave(int which) {
                if (which == 0) {
                    validateAndSave();
                }
            }

            @Override
            public void onDiscard() {
                // Discarding on exit leaves the screen; discarding on save reloads the form from
                // the rule and its defaults.
                if (action.equalsIgnoreCase("exit")) {
                    getActivity().onBackPressed();
                } else {
                    populateFields();
                }
            }
        }).show(getFragmentManager());
    }

    private void validateAndSave(){
        // Trimmed form values are read into locals and checked in form order; the first failing
        // check reports and stops. rule takes them only once every check has passed.
        String localIpAddr = localIpInput.getText().toString().trim();
        String priStart = priStartInput.getText().toString().trim();
        String priEnd = priEndInput.getText().toString().trim();
        String appName = appNameInput.getText().toString().trim();
        // An index from a selection wins over the stored protocol text.
        String protocol = protocolIndex >= 0 ? protocolNames[protocolIndex] : rule.protocol;
        String pubStart = pubStartInput.getText().toString().trim();
        String pubEnd = pubEndInput.getText().toString().trim();
        String remoteIpStar = remoteIpStartInput.getText().toString().trim();
        String remoteIpEnd = remoteIpEndInput.getText().toString().trim();
        // The name check returns an error message, or null when the name is acceptable.
        String nameError = InputValidator.getApplicationNameError(getActivity(), getActivity().getResources().getString(R.string.application_name), appName);
        if (nameError != null) {
            broadcastConnectError(false,nameError);
            return;
        }
        if (TextUtils.isEmpty(pubStart)){
            broadcastConnectError(false,getString(R.string.tip_empty_public_start));
            return;
        }
        if (TextUtils.isEmpty(pubEnd)){
            broadcastConnectError(false,getString(R.string.tip_empty_public_end));
            return;
        }
        // Ports must lie in 1..65535 and the end must not be below the start. Example: 80 to 8080
        // passes; 0 or 65536 gives tip_port_value; 8080 to 80 gives tip_invalid_public_port.
        if (65535 < toLong(pubStart) || toLong(pubStart) < 1) {
            broadcastConnectedRes(false, R.string.tip_port_value);
            return;
        }
        if (65535 < toLong(pubEnd) || toLong(pubEnd) < 1) {
            broadcastConnectedRes(false, R.string.tip_port_value);
            return;
        }
        if (toLong(pubEnd) < toLong(pubStart)) {
            broadcastConnectedRes(false, R.string.tip_invalid_public_port);
            return;
        }

        if (TextUtils.isEmpty(priStart)) {
            broadcastConnectError(false,getString(R.string.tip_empty_private_start));
            return;
        }
        if (TextUtils.isEmpty(priEnd)) {
            broadcastConnectError(false,getString(R.string.tip_empty_private_end));
            return;
        }
        // The same limits apply to the private range, checked only after the public range has
        // passed.
        if (65535 < toLong(priStart) || toLong(priStart) < 1) {
            broadcastConnectedRes(false, R.string.tip_port_value);
            return;
        }
        if (65535 < toLong(priEnd) || toLong(priEnd) < 1) {
            broadcastConnectedRes(false, R.string.tip_port_value);
            return;
        }
        if (toLong(priEnd) < toLong(priStart)) {
            broadcastConnectedRes(false, R.string.tip_invalid_private_port);
            return;
        }

        if (TextUtils.isEmpty(localIpAddr)){
            broadcastConnectError(false,getString(R.string.tip_empty_local_IP));
            return;
        }
        // isValidIp lets the two remote-range defaults through even for the local address.
        if (!isValidIp(localIpAddr)) {
            broadcastConnectedRes(false, R.string.local_ip_error);
            return;
        }

        if (TextUtils.isEmpty(remoteIpStar)){
            broadcastConnectError(false,getString(R.string.tip_empty_remote_start));
            return;
        }
        if (!isValidIp(remoteIpStar)) {
            broadcastConnectedRes(false, R.string.remote_start_ip_error);
            return;
        }
        if (TextUtils.isEmpty(remoteIpEnd)){
            broadcastConnectError(false,getString(R.string.tip_empty_remote_end));
            return;
        }
        if (!isValidIp(remoteIpEnd)) {
            broadcastConnectedRes(false, R.string.remote_end_ip_error);
            return;
        }

        // Reached only when no protocol index was picked and rule.protocol is empty or null.
        if (TextUtils.isEmpty(protocol)) {
            broadcastConnectError(false,getString(R.string.tip_select_protocol));
            return;
        }

        // Committed only here, so a failed check leaves the rule untouched and the user can
        // correct the form.
        rule.localIpAddr = localIpAddr;
        rule.priStart = priStart;
        rule.priEnd = priEnd;
        rule.appName = appName;
        rule.protocol = protocol;
        rule.pubStart = pubStart;
        rule.pubEnd = pubEnd;
        rule.remoteIpStar = remoteIpStar;
        rule.remoteIpEnd = remoteIpEnd;

        if (action.equalsIgnoreCase("ADD")){
            // A new rule goes to the front. After a failed save the same object is already at
            // index 0, so saving again does not add it twice.
            if (rules.isEmpty() || rules.get(0) != rule) {
                rules.add(0,rule);
            }
        }else if (action.equalsIgnoreCase("MODIFY")){
            // In MODIFY the rule is already the list's element at ruleIndex, so this keeps the
            // same object in place.
            rules.set(ruleIndex,rule);
        }
        sendSaveRequest();
    }



    private void onSaveResponse(int rspCode, UpdatePortForwardRuleRsp rsp) {
        if(getActivity()==null) {
            return;
        }
        hideNetworkDialog();
        // broadcastConnected receives whether rspCode was 200 before the body is examined.
        broadcastConnected(rspCode == 200);
        if (rspCode != 200) {
            return;
        }
        // With code 200, errCode "000" closes the form via onBackPressed, any other errCode is
        // shown as a toast with errMsg, and a missing body or errCode reports save_failed.
        if (rsp != null && rsp.errCode != null) {
            if (rsp.errCode.equals("000")) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            } else {
                AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
            }
        } else {
            broadcastConnectError(false, getString(R.string.save_failed));
        }
    }

    private void sendSaveRequest() {
        UpdatePortForwardRuleReq request = new UpdatePortForwardRuleReq();
        // enable is the "mPortStatusImg" argument passed through unchanged. Rules_List carries the
        // full list.
        request.enable = portStatus;
        request.Rules_List = rules;
        // The network dialog stays up until onSaveResponse hides it; a reply after the fragment
        // leaves its activity is ignored there.
        showNetworkDialog();
        GatewayManager.getInstance().updatePortForwardRule(getActivity(), request,  (rspCode, rsp) -> onSaveResponse(rspCode, rsp));
    }

}
