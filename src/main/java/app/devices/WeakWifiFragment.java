/*
 * Shows the detail of one health-check record for a weak signal and the actions on it. The
 * record's result code and decoded hostName build an HTML message. A band steering request, once
 * answered, enables the start button and picks the dot indicator. Start clears the record's level
 * and sends a move-closer intent carrying the record and the band steering status; ignore stores
 * level 1 and closes the activity.
 */
package app.devices;

import app.db.HealthCheckDao;
import app.db.HealthCheckRecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import api.gateway.GatewayManager;

import app.dialog.ReasonDialog;

import app.util.AppHelper;
import app.util.CommonUtils;

import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.ui.views.CircleIndicatorView;

public class WeakWifiFragment extends HealthFragmentBase implements View.OnClickListener {

	private Button startButton;
	private CircleIndicatorView dotIndicator;
	private TextView contentView;
	/**
	 * Set to the record's hostName in initViews and passed URL-decoded into the title.
	 */
	private String description = "";
	/**
	 * Stays "OFF" until a "000" response with a status replaces it; both updateDotIndicator and
	 * startMoveCloser read it.
	 */
	private String bandSteeringStatus = "OFF";

	// Fragment view
	private View rootView;

	/**
	 * Packs the record as a Serializable argument under "health_check_store".
	 */
	public static WeakWifiFragment newInstance(HealthCheckRecord store) {

		WeakWifiFragment fragment = new WeakWifiFragment();
		Bundle args = new Bundle();
		args.putSerializable("health_check_store", store);

		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
	}

	/**
	 * initViews must run first, because it binds contentView and sets description, which
	 * updateContent reads.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_weak_wifi, container, false);
		initViews();

		updateContent();

		requestBandSteeringStatus();
		return rootView;
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.start:
			startMoveCloser();
			break;

		case R.id.ignore:
			HealthCheckDao.getInstance().updateLevelById(getActivity(), healthCheckStore.rowId, 1);
			closeScreen();
			break;

		case R.id.close:
			closeScreen();
			break;
		case R.id.reason:
			ReasonDialog.newInstance("weakwifi").showDialog(getFragmentManager());
			break;
		}
	}

	private void closeScreen() {

		try {
			if (getActivity() != null) {
				getActivity().finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void requestBandSteeringStatus() {

		GatewayManager.getInstance().getBandSteeringStatus(getActivity(), this::onBandSteeringStatus);
	}

	/**
	 * Most codes insert arg in red through formatWithArg, and 401 ignores arg. A missing record, a
	 * missing resultId or an unknown code yields the literal text "NULL".
	 */
	private String getTitle(String arg) {
		String str = "";
		if (healthCheckStore != null && healthCheckStore.resultId != null) {
			String resultId = healthCheckStore.resultId;
			switch (resultId) {
			case "201":
				str = formatWithArg(R.string.health_start_open_title, R.color.red, arg);
				break;

			case "202":
				str = formatWithArg(R.string.health_start_wep_title, R.color.red, arg);
				break;

			case "204":
				str = formatWithArg(R.string.health_start_default_title, R.color.red, arg);
				break;

			case "205":
				str = formatWithArg(R.string.health_start_weak_title, R.color.red, arg);
				break;

			case "401":
				str = getString(R.string.health_start_modem_title);
				break;

			case "502":
				str = formatWithArg(R.string.health_start_signal_title, R.color.red, arg);
				break;

			default:
				str = "NULL";
				break;
			}
		} else {
			return "NULL";
		}

		return str;
	}

	private void initViews() {

		startButton = (Button) rootView.findViewById(R.id.start);
		TextView ignoreView = (TextView) rootView.findViewById(R.id.ignore);
		TextView closeView = (TextView) rootView.findViewById(R.id.close);
		contentView = (TextView) rootView.findViewById(R.id.content);
		dotIndicator = (CircleIndicatorView) rootView.findViewById(R.id.dotimg);
		rootView.findViewById(R.id.reason).setOnClickListener(this);

		ignoreView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		startButton.setOnClickListener(this);

		description = healthCheckStore.hostName;
	}

	/**
	 * Only errCode "000" with a non-null status changes anything: the status is stored, the start
	 * button enabled and the indicator redrawn. Other codes show an error toast, and a non-200
	 * request only reports the connection state.
	 */
	private void onBandSteeringStatus(int request, GetBandSteeringStatusRsp rsp) {

		if (getActivity() == null) {
			return;
		}

		broadcastConnected(request == 200);

		if (request == 200 && rsp != null && rsp.errCode != null) {
			if (rsp.errCode.equals("000")) {
				if (rsp.status != null) {
					bandSteeringStatus = rsp.status;
					startButton.setEnabled(true);
					startButton.setBackgroundResource(R.drawable.btn_primary_enable);
					updateDotIndicator();
				}
			} else {
				AppHelper.showErrorToast(getActivity(), rsp.errCode, rsp.errMsg);
			}
		}
	}

	/**
	 * cableReboot true with "ON" gives 4 and false with "OFF" gives 6. Every other pairing gives
	 * 5, for example cableReboot true with "OFF".
	 */
	private void updateDotIndicator() {
		if (healthCheckStore.cableReboot && bandSteeringStatus.equals("ON")) {
			dotIndicator.setIndicator(4, 1);
		} else if (!healthCheckStore.cableReboot && bandSteeringStatus.equals("OFF")) {
			dotIndicator.setIndicator(6, 1);
		} else {
			dotIndicator.setIndicator(5, 1);
		}
	}

	private void updateContent() {

		String title = getTitle(CommonUtils.urlDecode(description));
		contentView.setText(Html.fromHtml(title));
	}

	/**
	 * Resets the level both on the in-memory record and in the database, the latter by key code
	 * rather than rowId. The record is then sent on, so the intent carries level 0.
	 */
	private void startMoveCloser() {
		healthCheckStore.level = 0;
		HealthCheckDao.getInstance().updateLevelByKeyCode(getActivity(), healthCheckStore.getKeyCode(), 0);

		Intent intent = new Intent("com.tallaren.gateway-action_receive_move_closer");
		intent.putExtra("health_check_store", healthCheckStore);
		intent.putExtra("bandsteering", bandSteeringStatus);
		sendIntent(intent);
	}
}
