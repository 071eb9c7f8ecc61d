/*
 * Edits one port-trigger rule, either a new one or an existing entry of a rule list passed in the
 * fragment arguments, and saves the whole list to the gateway. onCreate picks or creates the rule
 * and snapshots its on/off flags; onCreateView binds the widgets, fills them and gives the root
 * view focus for the back key. Every text edit, toggle and picker result re-runs hasUnsavedChanges
 * to show or hide the save menu item. Saving goes through a confirmation dialog, validateAndSave,
 * sendSaveRequest and onSaveResponse, whose success posts handler message 3 to leave the screen.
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

import com.sylelin.entities.gateway.PortTriggerRule;
import com.sylelin.entities.gateway.UpdatePortTriggerRuleReq;
import com.sylelin.entities.gateway.UpdatePortTriggerRuleRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.activities.SubMainActivity;

import app.dialog.PortSaveDialog;

import api.gateway.GatewayManager;

import app.util.InputValidator;

import static app.util.InputValidator.toLong;

import java.util.ArrayList;
import java.util.List;

public class PortTriggerFragment extends BaseFragment implements
		View.OnClickListener, BaseFragment.Listener, TextWatcher, View.OnKeyListener {
	/**
	 * action is matched case-insensitively against "ADD" and "MODIFY"; the two initial strings
	 * hold the rule's flags as they were in onCreate, because onClick changes the rule's own flags
	 * in place.
	 */
	private String action, initialRuleOnOff, initialTwoWayOnOff;
	private View rootView;
	/**
	 * ruleIndex -1 means a new rule and protocolIndex -1 means no protocol chosen yet;
	 * commonAppIndex falls back to 0 when the rule's name matches no preset.
	 */
	private int ruleIndex = -1, commonAppIndex = 0, protocolIndex = -1;
	private EditText priStartInput, priEndInput, appNameInput, pubStartInput,
			pubEndInput, timeoutInput;
	private List<PortTriggerRule> rules = new ArrayList<PortTriggerRule>();
	private PortTriggerRule rule;
	private ImageView ruleStatusIcon, twoWayStatusIcon;
	private InputMethodManager inputMethodManager;
	/**
	 * commonAppNames, startPorts, stopPorts and protocolTriggers are read as parallel arrays
	 * sharing commonAppIndex; protocolNames is indexed by protocolIndex.
	 */
	private String[] commonAppNames, protocolNames, protocolTriggers;
	private int[] startPorts, stopPorts;
	private TextView protocolText;
	/**
	 * handleMessage maps what 0 to applyCommonApp, 1 to applyProtocol and 3 to going back.
	 */
	private Handler handler = new Handler(msg -> handleMessage(msg));

	/**
	 * Needs rootView already inflated; setupActionBar calls this, so it runs before populateFields
	 * touches the widgets.
	 */
	private void bindViews() {
		ruleStatusIcon = (ImageView) rootView.findViewById(R.id.rulestatus);
		appNameInput = (EditText) rootView.findViewById(R.id.portappname);
		pubStartInput = (EditText) rootView.findViewById(R.id.pubstart);
		pubEndInput = (EditText) rootView.findViewById(R.id.pubend);
		priStartInput = (EditText) rootView.findViewById(R.id.pristart);
		priEndInput = (EditText) rootView.findViewById(R.id.priend);
		timeoutInput = (EditText) rootView.findViewById(R.id.timeout);
		protocolText = (TextView) rootView.findViewById(R.id.protocoltext);
		twoWayStatusIcon = (ImageView) rootView.findViewById(R.id.ruletwostatus);
		LinearLayout commonApp = (LinearLayout) rootView.findViewById(R.id.commonapp);
		LinearLayout protocolLay = (LinearLayout) rootView.findViewById(R.id.protocollay);

		// Each field reports edits to afterTextChanged so the save item follows every keystroke.
		appNameInput.addTextChangedListener(this);
		pubStartInput.addTextChangedListener(this);
		pubEndInput.addTextChangedListener(this);
		priStartInput.addTextChangedListener(this);
		priEndInput.addTextChangedListener(this);
		timeoutInput.addTextChangedListener(this);
		// onKey hides the keyboard on back and hands focus back to the root view.
		appNameInput.setOnKeyListener(this);
		pubStartInput.setOnKeyListener(this);
		pubEndInput.setOnKeyListener(this);
		priStartInput.setOnKeyListener(this);
		priEndInput.setOnKeyListener(this);
		timeoutInput.setOnKeyListener(this);
		
		ruleStatusIcon.setOnClickListener(this);
		commonApp.setOnClickListener(this);
		protocolLay.setOnClickListener(this);
		twoWayStatusIcon.setOnClickListener(this);
	}

	/**
	 * The root view must be focusable and hold focus to get the hardware back key, which onRootKey
	 * handles; onKey calls this again after a field had focus.
	 */
	private void bindBackKey() {
		// Back Key
		rootView.setFocusable(true);
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener((v, keyCode, event) -> onRootKey(v, keyCode, event));
	}

	private void setupActionBar() {
		setHasOptionsMenu(true);
		ActionBar actionBar = getActivity().getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(false);
			actionBar.setLogo(R.drawable.actionbar_navigate_icon);
			actionBar.setIcon(new ColorDrawable(getResources().getColor(
					android.R.color.transparent)));
			if ("ADD".equalsIgnoreCase(action)) {
				actionBar.setTitle(R.string.add_rule);
			} else if ("MODIFY".equalsIgnoreCase(action)) {
				actionBar.setTitle(R.string.edit_rule);
			}
			actionBar.show();
		}
		bindViews();
	}

	/**
	 * MODIFY compares the widgets with the rule's fields and the initial flag snapshots; ADD
	 * compares them with the defaults populateFields sets (both toggles ON, timeout "5000", all
	 * else empty). A null or other action gives false. Nothing is trimmed, so a timeout of "5000 "
	 * counts as a change, and a null rule field never equals its text, so it also counts as one.
	 */
	private boolean hasUnsavedChanges() {
		boolean changed = false;
		if (action != null) {
			if (action.equalsIgnoreCase("MODIFY")) {
				if (ruleStatusIcon.getTag().toString()
						.equalsIgnoreCase(initialRuleOnOff)
						&& twoWayStatusIcon.getTag().toString()
								.equalsIgnoreCase(initialTwoWayOnOff)
						&& appNameInput.getText().toString()
								.equalsIgnoreCase(rule.appName)
						&& pubStartInput.getText().toString()
								.equalsIgnoreCase(rule.pubStart)
						&& pubEndInput.getText().toString()
								.equalsIgnoreCase(rule.pubEnd)
						&& timeoutInput.getText().toString()
								.equalsIgnoreCase(rule.timeout)
						&& priStartInput.getText().toString()
								.equalsIgnoreCase(rule.priStart)
						&& priEndInput.getText().toString()
								.equalsIgnoreCase(rule.priEnd)
						&& protocolText.getText().toString()
								.equalsIgnoreCase(rule.protocol)) {
					changed = false;
				} else {
					changed = true;
				}
			} else if (action.equalsIgnoreCase("ADD")) {
				if (ruleStatusIcon.getTag().toString().equalsIgnoreCase("ON")
						&& twoWayStatusIcon.getTag().toString()
								.equalsIgnoreCase("ON")
						&& appNameInput.getText().toString()
								.equalsIgnoreCase("")
						&& pubStartInput.getText().toString()
								.equalsIgnoreCase("")
						&& pubEndInput.getText().toString()
								.equalsIgnoreCase("")
						&& timeoutInput.getText().toString()
								.equalsIgnoreCase("5000")
						&& priStartInput.getText().toString()
								.equalsIgnoreCase("")
						&& priEndInput.getText().toString()
								.equalsIgnoreCase("")
						&& protocolText.getText().toString()
								.equalsIgnoreCase("")) {
					changed = false;
				} else {
					changed = true;
				}
			}
		}
		return changed;
	}

	// Back Key
	private boolean onRootKey(View v, int keyCode, KeyEvent event) {
		// Acting only on key-up handles each press once; returning true consumes back so the
		// activity does not also pop.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if(hasUnsavedChanges()){
					showSaveDialog("exit");
				} else {
					getActivity().onBackPressed();
				}
				return true;
			}
		}
		return false;
	}

	private boolean handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 0:
			applyCommonApp();
			break;
		case 1:
			applyProtocol();
			break;
		case 3:
			// A delayed message can arrive after the fragment left its activity, so the null check
			// guards the back navigation.
			if (getActivity() != null) {
				getActivity().onBackPressed();
			}
			break;
		}
		return true;
	}

	/**
	 * Status 200 is success; any other code shows the failure text and stays on screen. rules
	 * already holds the edited rule when this runs, whatever the outcome.
	 */
	private void onSaveResponse(int state, UpdatePortTriggerRuleRsp nResponse) {
		if (getActivity() == null) {
			return;
		}
		hideNetworkDialog();
		broadcastConnected(state == 200);
		if (state != 200) {
			broadcastConnectedRes(false, R.string.failure_to_save);
			return;
		}
		handler.sendEmptyMessage(3);
	}

	private void validateAndSave() {
		// All fields are read into locals before checking, so every check below reads the trimmed
		// values; rule is updated only once every check passes.
		String priStart = priStartInput.getText().toString().trim();
		String priEnd = priEndInput.getText().toString().trim();
		String appName = appNameInput.getText().toString().trim();
		String protocol = protocolText.getText().toString().trim();
		String pubStart = pubStartInput.getText().toString().trim();
		String pubEnd = pubEndInput.getText().toString().trim();
		String timeout = timeoutInput.getText().toString().trim();
		// A non-null message from InputValidator means the name is invalid; checks then run in
		// screen order and the first failure is shown before returning.
		String nErrMsg = InputValidator.getApplicationNameError(getActivity(),getActivity().getResources().getString(R.string.application_name), appName);
		if(nErrMsg != null ){
			broadcastConnectError(false,nErrMsg);
			return;
		}
		if (TextUtils.isEmpty(pubStart)) {
			broadcastConnectError(false,getString(R.string.tip_empty_trigger_start));
			return;
		}
		if (TextUtils.isEmpty(pubEnd)) {
			broadcastConnectError(false,getString(R.string.tip_empty_trigger_end));
			return;
		}

		// Ports are bounded inclusively: 1 and 65535 pass, 0 and 65536 are rejected.
		if (65535L < toLong(pubStart) || toLong(pubStart) < 1L) {
			broadcastConnectedRes(false, R.string.tip_port_value);
			return;
		}
		if (65535L < toLong(pubEnd) || toLong(pubEnd) < 1L) {
			broadcastConnectedRes(false, R.string.tip_port_value);
			return;
		}
		// Equal bounds are allowed, so 6000 to 6000 is a single port, while 6000 to 5999 is
		// rejected.
		if (toLong(pubEnd) < toLong(pubStart)) {
			broadcastConnectedRes(false, R.string.tip_invalid_trigger_port);
			return;
		}
		if (TextUtils.isEmpty(priStart)) {
			broadcastConnectError(false,getString(R.string.tip_empty_target_start));
			return;
		}
		if (TextUtils.isEmpty(priEnd)) {
			broadcastConnectError(false,getString(R.string.tip_empty_target_end));
			return;
		}
		
		if (65535L < toLong(priStart) || toLong(priStart) < 1L) {
			broadcastConnectedRes(false, R.string.tip_port_value);
			return;
		}
		if (65535L < toLong(priEnd) || toLong(priEnd) < 1L) {
			broadcastConnectedRes(false, R.string.tip_port_value);
			return;
		}
		if (toLong(priEnd) < toLong(priStart)) {
			broadcastConnectedRes(false, R.string.tip_invalid_target_port);
			return;
		}
		if (TextUtils.isEmpty(protocol)) {
			broadcastConnectError(false,getString(R.string.tip_select_protocol));
			return;
		}

		if (TextUtils.isEmpty(timeout)) {
			broadcastConnectError(false,getString(R.string.tip_empty_timeout));
			return;
		}
		// The timeout range is inclusive, 50 to 30000; the default 5000 lies inside it.
		if (30000L < toLong(timeout) || toLong(timeout) < 50L) {
			broadcastConnectedRes(false, R.string.tip_timeout_value);
			return;
		}

		// For MODIFY, rule is the object taken from rules in onCreate, so these writes already
		// change the list entry.
		rule.priStart = priStart;
		rule.priEnd = priEnd;
		rule.appName = appName;
		rule.protocol = protocol;
		rule.pubStart = pubStart;
		rule.pubEnd = pubEnd;
		rule.timeout = timeout;

		// A new rule goes to the head of the list once; an edited one replaces the entry at its
		// original index.
		if (action.equalsIgnoreCase("ADD")) {
			// The identity check covers a second save after a failed response: the rule inserted
			// at index 0 the first time is not inserted again.
			if (rules.isEmpty() || rules.get(0) != rule) {
				rules.add(0, rule);
			}
		} else if (action.equalsIgnoreCase("MODIFY")) {
			// ruleIndex comes from the arguments and is the rule's original position.
			rules.set(ruleIndex, rule);
		}

		sendSaveRequest();
	}


	/**
	 * Also reverts the form when the save dialog is discarded outside exit mode; MODIFY restores
	 * the toggles from the snapshots and the text from the rule, whose fields change only after a
	 * save passes validation.
	 */
	private void populateFields() {
		if ("ADD".equalsIgnoreCase(action)) {
			rule.ruleOnOff = "ON";
			rule.twowayOnOff = "ON";
			ruleStatusIcon.setImageResource(R.drawable.tumbler_on);
			twoWayStatusIcon.setImageResource(R.drawable.tumbler_on);
			ruleStatusIcon.setTag("ON");
			twoWayStatusIcon.setTag("ON");
			timeoutInput.setText("5000");
			appNameInput.setText("");
			protocolText.setText("");
			pubStartInput.setText("");
			pubEndInput.setText("");
			priStartInput.setText("");
			priEndInput.setText("");

		} else if ("MODIFY".equalsIgnoreCase(action)) {
			rule.ruleOnOff = initialRuleOnOff;
			rule.twowayOnOff = initialTwoWayOnOff;
			ruleStatusIcon.setImageResource((initialRuleOnOff
					.equalsIgnoreCase("ON")) ? R.drawable.tumbler_on
					: R.drawable.tumbler_off);
			if (initialRuleOnOff.equalsIgnoreCase("ON")) {
				ruleStatusIcon.setTag("ON");
			} else {
				ruleStatusIcon.setTag("OFF");
			}
			// A null two-way flag is shown as OFF.
			if (initialTwoWayOnOff == null) {
				twoWayStatusIcon.setImageResource(R.drawable.tumbler_off);
				twoWayStatusIcon.setTag("OFF");
			} else if (initialTwoWayOnOff.equalsIgnoreCase("ON")) {
				twoWayStatusIcon.setImageResource(R.drawable.tumbler_on);
				twoWayStatusIcon.setTag("ON");
			} else {
				twoWayStatusIcon.setImageResource(R.drawable.tumbler_off);
				twoWayStatusIcon.setTag("OFF");
			}
			appNameInput.setText(rule.appName);
			pubStartInput.setText(rule.pubStart);
			pubEndInput.setText(rule.pubEnd);
			priStartInput.setText(rule.priStart);
			priEndInput.setText(rule.priEnd);
			protocolText.setText(rule.protocol);
			timeoutInput.setText(rule.timeout);
		}
	}
	
	/**
	 * target "exit" makes discard leave the screen, while any other target makes discard reset the
	 * form. Save proceeds only for dialogType 0, and a successful save leaves the screen whatever
	 * the target.
	 */
	private void showSaveDialog(final String target){ 
		PortSaveDialog.newInstance(PortSaveDialog.PortType.PORTTRIGGER, new PortSaveDialog.PortSaveListener(){

			@Override
			public void onSave(final int dialogType) {
				if (dialogType == 0) {
					validateAndSave();
				}
			}
			@Override
			public void onDiscard() {
				if (target.equalsIgnoreCase("exit")) {
					getActivity().onBackPressed();
				} else {
					populateFields();
				}
			}
		}).show(getFragmentManager());
	}
	
	/**
	 * The request carries the full rule list, not just this rule; the progress dialog shown here
	 * is hidden in onSaveResponse.
	 */
	private void sendSaveRequest(){
		UpdatePortTriggerRuleReq nRequest = new UpdatePortTriggerRuleReq();
		nRequest.Rules_List = rules;
		showNetworkDialog();
		GatewayManager.getInstance().updatePortTriggerRule(getActivity(), nRequest,
				(int returnCode, UpdatePortTriggerRuleRsp nResponse) -> onSaveResponse(
						returnCode, nResponse));
	}
	
	/**
	 * A preset fills the public and private ranges with the same start and stop ports, e.g. preset
	 * ports 6000 and 6010 put 6000 in both start fields and 6010 in both end fields.
	 */
	public void applyCommonApp() {
		if (commonAppIndex >= 0) {
			appNameInput.setText(commonAppNames[commonAppIndex]);
			pubStartInput.setText(String.valueOf(startPorts[commonAppIndex]));
			priStartInput.setText(String.valueOf(startPorts[commonAppIndex]));
			pubEndInput.setText(String.valueOf(stopPorts[commonAppIndex]));
			priEndInput.setText(String.valueOf(stopPorts[commonAppIndex]));
			protocolText.setText(protocolTriggers[commonAppIndex]);
			// Syncing protocolIndex to the preset's protocol lets the protocol picker preselect
			// it; with no match the previous index is kept.
			for (int i = 0; i < protocolNames.length; i++) {
				if (protocolTriggers[commonAppIndex].equals(protocolNames[i])) {
					protocolIndex = i;
					break;
				}
			}
		}
		if (hasUnsavedChanges()) {
			showMenuItem(R.id.save);
		} else {
			hideMenuItem(R.id.save);
		}
	}

	/**
	 * protocolIndex was stored by onProtocolSelected or onClick; -1 leaves the text unchanged.
	 */
	public void applyProtocol() {
		if (protocolIndex >= 0) {
			protocolText.setText(protocolNames[protocolIndex]);
		}
		if (hasUnsavedChanges()) {
			showMenuItem(R.id.save);
		} else {
			hideMenuItem(R.id.save);
		}
	}

	@Override
	public void onProtocolSelected(int index) {
		protocolIndex = index;
		handler.sendEmptyMessageDelayed(1, 100);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (hasUnsavedChanges()) {
			showMenuItem(R.id.save);
		} else {
			hideMenuItem(R.id.save);
		}
	}

	@Override
	public void onCommonSelected(int index) {
		// Applied through handler message 0 after 100 ms; onDestroy drops it if the fragment goes
		// first.
		commonAppIndex = index;
		handler.sendEmptyMessageDelayed(0, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commonapp:
			// Registers this fragment for the picker's result before the intent is sent; selectid
			// -1 asks for no preselection.
			SubMainActivity.setPendingAppData(this);
			Intent intent = new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_CommonAppSelect");
			intent.putExtra("action", "COMMON");
			intent.putExtra("arraydata", commonAppNames);
			intent.putExtra("selectid", -1);
			sendIntent(intent);
			break;
		case R.id.protocollay:
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
			}
			SubMainActivity.setPendingAppData(this);
			Intent intent2 = new Intent("com.tallaren.gateway-ACTION_RECEIVE_MORE_CommonAppSelect");
			intent2.putExtra("action", "PROTOCOL");
			intent2.putExtra("arraydata", protocolNames);
			// Finds the current protocol text case-insensitively so the picker opens on it; an
			// unmatched text keeps the previous protocolIndex, and empty text sends -1 instead.
			for (int i = 0; i < protocolNames.length; i++) {
				if (protocolNames[i].equalsIgnoreCase(protocolText.getText()
						.toString())) {
					protocolIndex = i;
					break;
				}
			}
			if (protocolText.getText().toString().equals("")) {
				intent2.putExtra("selectid", -1);
			} else {
				intent2.putExtra("selectid", protocolIndex);
			}
			sendIntent(intent2);
			break;
		case R.id.rulestatus:
			// Both the rule flag and the icon tag flip; hasUnsavedChanges reads the tag, so it
			// must stay in step with the image.
			if (rule.ruleOnOff.equalsIgnoreCase("ON")) {
				rule.ruleOnOff = "OFF";
				ruleStatusIcon.setImageResource(R.drawable.tumbler_off);
				ruleStatusIcon.setTag("OFF");
			} else if (rule.ruleOnOff.equalsIgnoreCase("OFF")) {
				rule.ruleOnOff = "ON";
				ruleStatusIcon.setImageResource(R.drawable.tumbler_on);
				ruleStatusIcon.setTag("ON");
			}
			if (hasUnsavedChanges()) {
				showMenuItem(R.id.save);
			} else {
				hideMenuItem(R.id.save);
			}
			break;
		case R.id.ruletwostatus:
			if ("ON".equalsIgnoreCase(rule.twowayOnOff)) {
				rule.twowayOnOff = "OFF";
				twoWayStatusIcon.setImageResource(R.drawable.tumbler_off);
				twoWayStatusIcon.setTag("OFF");
			} else if (rule.twowayOnOff == null || rule.twowayOnOff.equalsIgnoreCase("OFF")) {
				rule.twowayOnOff = "ON";
				twoWayStatusIcon.setImageResource(R.drawable.tumbler_on);
				twoWayStatusIcon.setTag("ON");
			}
			if (hasUnsavedChanges()) {
				showMenuItem(R.id.save);
			} else {
				hideMenuItem(R.id.save);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt yields 0 for a missing "rule" key. A supplied "mPortLv" list replaces the
		// empty default; ruleIndex -1 creates a fresh rule with both flags ON.
		if (getArguments() != null) {
			action = getArguments().getString("action");
			ruleIndex = getArguments().getInt("rule");
			if (getArguments().getSerializable("mPortLv") != null) {
				rules = (List<PortTriggerRule>) getArguments().getSerializable("mPortLv");
			}
			if (ruleIndex != -1 && rules != null) {
				rule = rules.get(ruleIndex);
			}
			if (ruleIndex == -1) {
				rule = new PortTriggerRule();
				rule.ruleOnOff = "ON";
				rule.twowayOnOff = "ON";
			}
		}
		// The snapshot must be taken before any toggle, since onClick edits these rule fields
		// directly.
		initialRuleOnOff = rule.ruleOnOff;
		initialTwoWayOnOff = rule.twowayOnOff;
		commonAppNames = getActivity().getResources().getStringArray(R.array.commonapp_array);
		protocolNames = getActivity().getResources().getStringArray(R.array.porttrig_array);
		startPorts = getActivity().getResources().getIntArray(R.array.startport_array);
		stopPorts = getActivity().getResources().getIntArray(R.array.stopport_array);
		protocolTriggers = getActivity().getResources().getStringArray(R.array.common_protocol_trigger_array);

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// A new rule's null protocol or name matches nothing, leaving protocolIndex at -1 and
		// commonAppIndex at 0.
		for (int i = 0; i < protocolNames.length; i++) {
			if (protocolNames[i].equalsIgnoreCase(rule.protocol)) {
				protocolIndex = i;
				break;
			}
		}

		for (int i = 0; i < commonAppNames.length; i++) {
			if (commonAppNames[i].equalsIgnoreCase(rule.appName)) {
				commonAppIndex = i;
				break;
			}
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.setting_save, menu);
		// The save item stays hidden until an edit is detected.
		hideMenuItem(R.id.save);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_add_porttrig, container,
				false);
		// setupActionBar binds the views, so it must precede populateFields; bindBackKey comes
		// last so the root view ends up holding focus.
		setupActionBar();
		populateFields();
		bindBackKey();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes pending delayed messages so applyCommonApp or applyProtocol never touch views of
		// a destroyed fragment.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// On back key-down inside a field the keyboard is hidden and focus returns to the
			// root; false leaves the event unconsumed.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0);
				}
				bindBackKey();
				return false;
			}
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The up arrow follows the same unsaved-changes rule as the back key.
		case android.R.id.home:
			
			if(hasUnsavedChanges()){
				showSaveDialog("exit");
			} else {
				getActivity().onBackPressed();
			}
			return true;
		case R.id.save:
			// Save always confirms through the dialog in save mode, where discarding resets the
			// form instead of leaving.
			showSaveDialog("save");
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
