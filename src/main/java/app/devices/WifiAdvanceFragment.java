/*
 * Shows and edits the advanced Wi-Fi settings of the SSID passed in the fragment arguments: a
 * channel row per band, the security mode, band steering and airtime fairness. On resume it
 * fetches band steering and airtime fairness from the gateway. The band steering reply then chains
 * into a radio fetch that fills the channel rows and swaps in the full SSID entry. Toggling either
 * switch opens a confirm dialog, sends an update, shows a restart dialog and arms a 30-second
 * timeout. It then polls login status every 5 seconds until the gateway answers, and on that
 * answer both settings are fetched again.
 */
package app.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylelin.entities.gateway.AtfInfo;
import com.sylelin.entities.gateway.GatewayResponse;
import com.sylelin.entities.gateway.GetAtfInfoRsp;
import com.sylelin.entities.gateway.GetBandSteeringStatusRsp;
import com.sylelin.entities.gateway.GetRadiosRsp;
import com.sylelin.entities.gateway.Host;
import com.sylelin.entities.gateway.LoginStatusReq;
import com.sylelin.entities.gateway.LoginStatusRsp;
import com.sylelin.entities.gateway.Radio;
import com.sylelin.entities.gateway.SSID;
import com.sylelin.entities.gateway.UpdateAtfConfReq;
import com.sylelin.entities.gateway.UpdateAtfConfRsp;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusReq;
import com.sylelin.entities.gateway.UpdateBandSteeringStatusRsp;
import com.tallaren.gateway.R;
import com.tallaren.gateway.manager.FontManager;

import api.gateway.GatewayManager;

import app.dialog.ActionDialog;
import app.dialog.ActionDialog.ActionType;
import app.dialog.HostSelectDialog;
import app.dialog.HostSelectDialog.Mode;
import app.dialog.WifiBandDialog;
import app.dialog.WifiBandDialog.BandMode;
import app.dialog.WifiIssueDialog;
import app.dialog.WifiIssueDialog.IssueType;

import app.util.AppHelper;
import app.util.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class WifiAdvanceFragment extends WifiBaseFragment implements OnClickListener {
	private TextView channelText,wifiChannelEvent, wifiChannel5GEvent,channel5GText;
	/**
	 * Set by updateRadios from the radios reply, so they stay null until a reply with at least two
	 * radios arrives; until then the channel rows send a null radio and the band dialog gets null
	 * SSID lists.
	 */
	private Radio radio24G,radio5G;
	private ImageView loadChannelImg,loadChannel5GImg,loadSecurityImg,airtimeFairnessImg,bandSteeringImg;
	private View rootView;
	/**
	 * Starts as the SSID from the arguments and is replaced by the matching entry from the radio
	 * list once found; its band decides which channel row, loader and ATF entry this screen acts
	 * on.
	 */
	private SSID ssid;
	private List<Host> hostList;
	private TextView securityText;
	private String securityMode;
	private RelativeLayout channelLay,channel5GLay,securityLay;
	private Animation loadAnimation;
	/**
	 * ATF entries per band, either taken from the gateway reply in parseAtfStatus or created in
	 * updateAtfConf with id "1" for 2.4G and "2" for 5G.
	 */
	private AtfInfo atf24G,atf5G;
	/**
	 * Both hold the gateway's own text and are compared with "ON" ignoring case, so any other
	 * value counts as off; "OFF" is assumed until a reply sets them.
	 */
	private String airtimeFairnessState = "OFF";
	private String bandSteeringState = "OFF";
	private ActionDialog restartDialog;
	/**
	 * Keeps startLoadingAnimation from restarting the spinners while a radios request is still
	 * pending; stopLoadingAnimation clears it.
	 */
	private boolean loading = false;
	/**
	 * True means the fetches show and hide the network dialog. A successful login check after an
	 * update sets it to false, so the next ATF reply dismisses the restart dialog instead and then
	 * sets it back to true.
	 */
	private boolean firstLoad =true;
	/**
	 * Message 0 runs the login-status poll and message 1 is the 30-second update timeout; both are
	 * queued with delays and dropped by removeCallbacksAndMessages(null).
	 */
	private Handler handler = new Handler(msg -> {
        switch(msg.what){
            case 0:
			    // The delayed poll can fire after the fragment has left its activity, so it is
			    // skipped in that case.
			    if(getActivity()==null){
			    	break;
			    }
			    requestLoginStatus();
                break;
			case 1:
				onRequestTimeout();
				break;
        }
        // Returning true marks every message as handled here.
        return true;
    });

	//get 24g, 5g list.
    private void updateRadios(List<Radio> radios){
		for(Radio radio:radios){
			// Radios without a band are skipped, because every check below calls equalsIgnoreCase
			// on the band.
			if(radio.band==null){
				continue;
			}
			// Only the radio on the same band as the shown SSID is searched for the full SSID
			// entry.
			if(radio.band.equalsIgnoreCase(ssid.band)){
				matchSsid(radio.ssid_list);
			}
			if(radio.band.equalsIgnoreCase("2.4G")){
				radio24G = radio;
				// With autoChannel "ON" the channel is shown through the auto2 format string, so
				// wlsChannel "6" is shown inside that template; otherwise the raw channel text is
				// shown.
				if(radio24G.autoChannel!=null&&radio24G.autoChannel.equalsIgnoreCase("ON")){
					channelText.setText(getString(R.string.auto2, radio24G.wlsChannel));
				}else{
					channelText.setText(radio24G.wlsChannel);
				}
				// The row is enabled only once its radio is known, because onClick passes that
				// radio on.
				channelLay.setEnabled(true);
			}else if(radio.band.equalsIgnoreCase("5G")){
				radio5G = radio;
				if(radio5G.autoChannel!=null&&radio5G.autoChannel.equalsIgnoreCase("ON")){
					channel5GText.setText(getString(R.string.auto2, radio5G.wlsChannel));
				}else{
					channel5GText.setText(radio5G.wlsChannel);
				}
				channel5GLay.setEnabled(true);
			}
		}
	}

	private void registerConnectivityReceiver(){
		if (getActivity() == null) {
			return;
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onPause, and registered again on each resume.
		getActivity().registerReceiver(connectivityReceiver, intentFilter);
    }

	private void updateChannelVisibility(boolean bandSteering){
		// With band steering on, both rows show with band-specific labels. With it off, only the
		// row for the SSID's band shows, under the generic label, and a band that is neither value
		// leaves visibility unchanged.
		if(bandSteering){
			channelLay.setVisibility(View.VISIBLE);
			wifiChannelEvent.setText(R.string.wifi_channel_24G);
			channel5GLay.setVisibility(View.VISIBLE);
			wifiChannel5GEvent.setText(R.string.wifi_channel_5G);
		}else{
			if(ssid.band!=null&&ssid.band.equalsIgnoreCase("2.4G")){
				channelLay.setVisibility(View.VISIBLE);
				wifiChannelEvent.setText(R.string.wifi_channel);
				channel5GLay.setVisibility(View.GONE);
			}else if(ssid.band!=null&&ssid.band.equalsIgnoreCase("5G")){
				channelLay.setVisibility(View.GONE);
				channel5GLay.setVisibility(View.VISIBLE);
				wifiChannel5GEvent.setText(R.string.wifi_channel);
			}
		}
	}

	private void updateSecurityText(){
		// Also makes the row tappable and visible, so it is called only after securityMode is
		// known.
		securityText.setText(getPassDisplay(getActivity(),securityMode));
		securityLay.setEnabled(true);
		securityText.setVisibility(View.VISIBLE);
	}

	private void matchSsid(List<SSID> ssidList){
		// A null or empty list leaves ssid and securityMode unchanged.
		if(ssidList==null||ssidList.size()<=0){
            return;
        }
        for(int i=0;i<ssidList.size();i++){
            SSID item = ssidList.get(i);
			if(item==null){
				continue;
			}
			// Entries are matched by SSID_URI ignoring case; a missing URI on either side can
			// never match.
			if(ssid==null||item.SSID_URI==null||ssid.SSID_URI==null){
			    continue;
			}
            if(item.SSID_URI.equalsIgnoreCase(ssid.SSID_URI)!=true){
                continue;
            }
            // Entries without a security mode are skipped so the shown mode is never blanked.
            if(TextUtils.isEmpty(item.SecuMode)){
                continue;
            }
            // The band is copied onto the new entry because later code reads ssid.band for
            // visibility, loaders and ATF.
            item.band=ssid.band;
            ssid=item;
            securityMode=ssid.SecuMode;
            updateSecurityText();
            // Only the first matching entry is used.
            break;
        }
    }
	
	private void showIncorrectWifiDialog(){
		WifiIssueDialog d = WifiIssueDialog.newInstance(IssueType.Incorrect_Wifi_Network);
		d.showDialog(getFragmentManager());
	}

	private void toggleBandSteering(){
		// The switch image is flipped before the user confirms; onBandSteeringDialogResult puts it
		// back if the dialog returns -1.
		if(bandSteeringState.equalsIgnoreCase("ON")){
			showBandSteeringDialog(BandMode.BANDCLOSE);
            bandSteeringImg.setImageResource(R.drawable.tumbler_off);
		}else{
			showBandSteeringDialog(BandMode.BANDOPEN);
			bandSteeringImg.setImageResource(R.drawable.tumbler_on);
		}
	}

	private void showRestartDialog(){
		// One dialog instance is kept, so dismissRestartDialog can close whichever one is showing.
		if(restartDialog==null){
		    restartDialog = ActionDialog.newInstance(ActionType.RESTART_WIFI);
		}
		restartDialog.showDialog(getFragmentManager());
	}

	private void toggleAirtimeFairness() {
		// As with band steering, the image shows the new state at once; onAirtimeFairnessToggled
		// restores it when the choice is 1 or 2.
		if(airtimeFairnessState.equalsIgnoreCase("ON")){
            airtimeFairnessImg.setImageResource(R.drawable.tumbler_off);
		}else{
            airtimeFairnessImg.setImageResource(R.drawable.tumbler_on);
		}
		HostSelectDialog d = HostSelectDialog.newInstance(hostList, which -> onAirtimeFairnessToggled(which), Mode.WIFI_DETAIL);
		d.showDialog(getFragmentManager());	
	}
	
	private void showBandSteeringDialog(BandMode mode){
		// The dialog gets both bands' SSID lists, which are null until radios have loaded; its
		// choice comes back through onBandSteeringDialogResult.
		WifiBandDialog d = WifiBandDialog.newInstance(mode, getband24SSIDs(), getband5SSIDs(), (bandMode, which) -> onBandSteeringDialogResult(bandMode, which));
		d.showDialog(getFragmentManager());	
	}
	
	private void startLoadingAnimation(){
		if(loading){
			return;
		}
		if(loadAnimation==null){
		    // Rotates about the view's centre, 4 s per turn; repeatCount 1 plays it twice (8 s
		    // total), and fillAfter holds the end angle. One instance is shared by every spinner.
		    loadAnimation = new RotateAnimation(0, 360,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		    LinearInterpolator lin = new LinearInterpolator();
		    loadAnimation.setInterpolator(lin);
		    loadAnimation.setRepeatCount(1);
		    loadAnimation.setFillAfter(true);
		    loadAnimation.setDuration(4*1000);
		}
		loading=true;
		// Spinners start on the same rows that updateChannelVisibility shows, plus the security
		// row.
		if(isBandSteeringOn()){
			loadChannelImg.setVisibility(View.VISIBLE);
			loadChannelImg.startAnimation(loadAnimation);
			loadChannel5GImg.setVisibility(View.VISIBLE);
			loadChannel5GImg.startAnimation(loadAnimation);
		}else{
			if("2.4G".equalsIgnoreCase(ssid.band)){
				loadChannelImg.setVisibility(View.VISIBLE);
				loadChannelImg.startAnimation(loadAnimation);
			}else if("5G".equalsIgnoreCase(ssid.band)){
				loadChannel5GImg.setVisibility(View.VISIBLE);
				loadChannel5GImg.startAnimation(loadAnimation);
			}
		}
		loadSecurityImg.setVisibility(View.VISIBLE);
		loadSecurityImg.startAnimation(loadAnimation);
	}
	
	private void stopLoadingAnimation(){
		// Chooses which spinners to stop by the same rule startLoadingAnimation used to start
		// them.
		if(isBandSteeringOn()){
			loadChannelImg.clearAnimation();
			loadChannelImg.setVisibility(View.GONE);
			loadChannel5GImg.clearAnimation();
			loadChannel5GImg.setVisibility(View.GONE);
		}else{
			if("2.4G".equalsIgnoreCase(ssid.band)){
				loadChannelImg.clearAnimation();
				loadChannelImg.setVisibility(View.GONE);
			}else if("5G".equalsIgnoreCase(ssid.band)){
				loadChannel5GImg.clearAnimation();
				loadChannel5GImg.setVisibility(View.GONE);
			}
		}
		loadSecurityImg.clearAnimation();
		loadSecurityImg.setVisibility(View.GONE);
		loading=false;
	}

	/**
	 * Sends the new airtime fairness setting. The entry for the SSID's band is set to the opposite
	 * of the current state, and with band steering on the other band copies it.
	 */
	private void updateAtfConf(){
		if(bandSteeringState!=null && bandSteeringState.equalsIgnoreCase("ON")){
			if(atf24G==null){
				atf24G =  new AtfInfo();
				atf24G.id= "1";
				atf24G.band = "2.4G";
			}
			if(atf5G==null){
				atf5G =  new AtfInfo();
				atf5G.id = "2";
				atf5G.band = "5G";
			}
		}else{
			// Without band steering, only the SSID's band gets an entry created.
			if(ssid.band.equalsIgnoreCase("2.4G")){
				if(atf24G==null){
					atf24G = new AtfInfo();
					atf24G.id = "1";
					atf24G.band = ssid.band;
				}
			} else if(ssid.band.equalsIgnoreCase("5G")){
				if(atf5G==null){
					atf5G = new AtfInfo();
					atf5G.id = "2";
					atf5G.band = ssid.band;
				}
			}
		}
		if(atf24G!=null){
			if(atf24G.band.equalsIgnoreCase(ssid.band)){
				// Inverts the current state: airtimeFairnessState "OFF" makes the entry "ON", and
				// any other value makes it "OFF". For example, with steering on, SSID band "5G"
				// and state "OFF", atf5G becomes "ON", then atf24G copies "ON".
				atf24G.enable = airtimeFairnessState.equalsIgnoreCase("ON")?"OFF":"ON";
			}
		}
		if(atf5G!=null){
			if(atf5G.band.equalsIgnoreCase(ssid.band)){
				atf5G.enable = airtimeFairnessState.equalsIgnoreCase("ON")?"OFF":"ON";
			}
		}
		if(bandSteeringState!=null && bandSteeringState.equalsIgnoreCase("ON")){
			if(atf24G!=null&&atf5G!=null){
				// While band steering is on, both bands must share one setting, so the other
				// band follows the band of this SSID.
				if(atf5G.band.equalsIgnoreCase(ssid.band)){
					atf24G.enable = atf5G.enable;
				}else{
					atf5G.enable = atf24G.enable;
				}
			}
		}
		// The request list always has two slots in the order 2.4G, then 5G.
		List<AtfInfo> ATFs = new ArrayList<>();
		ATFs.add(atf24G);
		ATFs.add(atf5G);
		UpdateAtfConfReq req = new UpdateAtfConfReq();
		req.confATFs=ATFs;
		// The restart dialog stays up until the ATF reply after a successful login check closes
		// it, or until the timeout fires.
		showRestartDialog();
		// Message 1 fires onRequestTimeout after 30 s unless a successful login check removes it
		// first.
		handler.sendEmptyMessageDelayed(1, 30*1000);
		GatewayManager.getInstance().updateAtfConf(getActivity(), req, (statusCode, response) -> onUpdateAtfResponse(statusCode, response));
	}

	private void updateBandSteeringStatus(int which, String status){
		// The dialog choice becomes the preferred SSID id only when turning steering on, so choice
		// 2 sends preferSSID "2"; turning it off sends only the status.
		final String preferSSID_ID=String.valueOf(which);
		UpdateBandSteeringStatusReq req = new UpdateBandSteeringStatusReq();
		req.status=status;
		if(status.equalsIgnoreCase("ON")){
			req.preferSSID=preferSSID_ID;
		}
		showRestartDialog();
		handler.sendEmptyMessageDelayed(1, 30*1000);
		GatewayManager.getInstance().updateBandSteeringStatus(getActivity(), req, (statusCode, response) -> onUpdateBandSteeringResponse(statusCode, response));
	}

	private void showAirtimeFairnessInfo(){
		WifiIssueDialog d = WifiIssueDialog.newInstance(IssueType.What_Airtime_Fairness);
		d.showDialog(getFragmentManager());
	}

	private void showBandSteeringInfo(){
		WifiIssueDialog d = WifiIssueDialog.newInstance(IssueType.What_Band_Steering);
		d.showDialog(getFragmentManager());
	}

	/**
	 * Checks whether the gateway answers again after an update or a connectivity change, using
	 * this device's Wi-Fi IP address.
	 */
	private void requestLoginStatus(){
		LoginStatusReq req = new LoginStatusReq();
		req.ip= CommonUtils.getWifiIpAddress(getActivity());
		GatewayManager.getInstance().getLoginStatus(getActivity(), req, new GatewayResponse.Callback<LoginStatusRsp>() {
			@Override
			public void onError(int statusCode, String content) {
				if(getActivity()==null){
			    	return;
			    }
			    // Failure retries through message 0 every 5 s, until a success, the timeout, or a
			    // pause clears the queue.
			    handler.sendEmptyMessageDelayed(0, 5*1000);
			}

			@Override
			public void onSuccess(LoginStatusRsp response) {
				if(getActivity()==null){
			    	return;
			    }
			    // Clears both the pending retry and the 30-second timeout.
			    handler.removeCallbacksAndMessages(null);
			    // The ATF reply that follows now takes the after-update path and closes the
			    // restart dialog.
			    firstLoad=false;
			    fetchBandSteeringStatus();
			    fetchAtfInfo();
			}
		});
	}

	private void onRequestTimeout(){
		dismissRestartDialog();
		showIncorrectWifiDialog();
		// Any pending poll is dropped, so no further login checks run after the timeout dialog
		// appears.
		handler.removeCallbacksAndMessages(null);
	}

	private void dismissRestartDialog(){
		if(restartDialog!=null){
			restartDialog.dismiss();
		}
	}

	private void fetchAtfInfo(){
		// On a first load each fetch shows the network dialog, and its reply handler hides it.
		if(firstLoad){
			showNetworkDialog();
		}
		GatewayManager.getInstance().getAtfInfo(getActivity(), (statusCode, response) -> onAtfInfoResponse(statusCode, response));
	}

	/**
	 * Stores the 2.4G and 5G entries from the reply, then takes the state from the entry on the
	 * SSID's band. A null list keeps the previous state, and with no matching entry the state
	 * stays as it was.
	 */
	private String parseAtfStatus(List<AtfInfo> atfs){
		if(atfs==null){
			return airtimeFairnessState;
		}
		for(int i=0;i<atfs.size();i++){
			if(atfs.get(i)==null){
				continue;
			}
			if(atfs.get(i).band.equalsIgnoreCase("2.4G")){
				this.atf24G=atfs.get(i);
			}else if(atfs.get(i).band.equalsIgnoreCase("5G")){
				this.atf5G=atfs.get(i);
			}
		}
		// The 2.4G entry is checked first; if neither entry's band matches the SSID's band, the
		// state is unchanged.
		if(atf24G!=null&&atf24G.band.equalsIgnoreCase(ssid.band)){
			airtimeFairnessState = atf24G.enable;
		}else if(atf5G!=null&&atf5G.band.equalsIgnoreCase(ssid.band)){
			airtimeFairnessState = atf5G.enable;
		}
		return airtimeFairnessState;
	}

	private void fetchBandSteeringStatus() {
		if(firstLoad){
			showNetworkDialog();
		}
		GatewayManager.getInstance().getBandSteeringStatus(getActivity(), (statusCode, response) -> onBandSteeringResponse(statusCode, response));
	}

	private void fetchRadios(){
		startLoadingAnimation();
		// The reply goes to onRadiosResponse, which stops the spinners and may fetch again.
		GatewayManager.getInstance().getRadios(getActivity(), (statusCode, response) -> onRadiosResponse(statusCode, response));
	}
	
	private void continueLoading(){
		// Radios are always loaded after band steering, because channel visibility and spinner
		// choice depend on its state.
		fetchRadios();
		return;
	}

	private List<SSID> getband24SSIDs(){
		// Null until a radios reply has set this band's radio.
		if(radio24G==null){
			return null;
		}
		return radio24G.ssid_list;
	}

	private List<SSID> getband5SSIDs(){
		if(radio5G==null){
			return null;
		}
		return radio5G.ssid_list;
	}

	private void initViews() {
		setupTitleBar(getString(R.string.advanced));
		channelText = (TextView) rootView.findViewById(R.id.channelText);
		wifiChannelEvent = (TextView) rootView.findViewById(R.id.wifiChannelEvent);
		wifiChannel5GEvent = (TextView) rootView.findViewById(R.id.wifiChannel5GEvent);
		channel5GText = (TextView) rootView.findViewById(R.id.channel5GText);
		securityText = (TextView) rootView.findViewById(R.id.securityText);
		loadChannelImg = (ImageView) rootView.findViewById(R.id.loadChannelImg);
		loadChannel5GImg = (ImageView) rootView.findViewById(R.id.loadChannel5GImg);
		loadSecurityImg = (ImageView) rootView.findViewById(R.id.loadSecurityImg);
		airtimeFairnessImg = (ImageView) rootView.findViewById(R.id.airtimeFairnessImg);
		bandSteeringImg = (ImageView) rootView.findViewById(R.id.bandSteeringImg);
		View bandSteeringLay = rootView.findViewById(R.id.bandSteeringLay);
		channelLay = (RelativeLayout) rootView.findViewById(R.id.channelLay);
		channel5GLay = (RelativeLayout) rootView.findViewById(R.id.channel5GLay);
		View airtimeFairnessLay = rootView.findViewById(R.id.airtimeFairnessLay);
		securityLay = (RelativeLayout) rootView.findViewById(R.id.securityLay);
		
		FontManager.getInstance(getActivity()).applySemibold(wifiChannelEvent);
		FontManager.getInstance(getActivity()).applySemibold(wifiChannel5GEvent);
		FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.securityEvent));
		FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.airtimeFairnessEvent));
		FontManager.getInstance(getActivity()).applySemibold((TextView) rootView.findViewById(R.id.bandSteeringEvent));
		
		airtimeFairnessImg.setOnClickListener(this);
		bandSteeringImg.setOnClickListener(this);
		securityLay.setOnClickListener(this);
		channelLay.setOnClickListener(this);
		channel5GLay.setOnClickListener(this);
		rootView.findViewById(R.id.airtimeFairnessEvent).setOnClickListener(this);
		rootView.findViewById(R.id.bandSteeringEvent).setOnClickListener(this);
		
		// The rows stay disabled until radio and security data arrive, because onClick sends those
		// values on.
		securityLay.setEnabled(false);
		channelLay.setEnabled(false);
		channel5GLay.setEnabled(false);
		if(ssid!=null){
			// A missing primary flag counts as primary, as does "YES" in any case; "NO" hides band
			// steering, airtime fairness and both channel rows.
			boolean primary = ssid.primary!=null&&!ssid.primary.equalsIgnoreCase("YES")?false:true;
			if(primary){
				bandSteeringLay.setVisibility(View.VISIBLE);
				airtimeFairnessLay.setVisibility(View.VISIBLE);
				updateChannelVisibility(false);
			}else{
				bandSteeringLay.setVisibility(View.GONE);
				airtimeFairnessLay.setVisibility(View.GONE);
				channelLay.setVisibility(View.GONE);
				channel5GLay.setVisibility(View.GONE);
			}
		}else{
			// With no SSID argument, every section except security is hidden.
			bandSteeringLay.setVisibility(View.GONE);
			channelLay.setVisibility(View.GONE);
			channel5GLay.setVisibility(View.GONE);
			airtimeFairnessLay.setVisibility(View.GONE);
		}
	}

	private boolean isBandSteeringOn() {
		return bandSteeringState.equalsIgnoreCase("ON");
	}

	private void onAtfInfoResponse(int statusCode, GetAtfInfoRsp response){
	    if(getActivity()==null){
	    	return;
	    }
	    // On a first load this reply closes the network dialog; after an update it closes the
	    // restart dialog and turns the first-load path back on.
	    if(firstLoad){
	    	hideNetworkDialog();
	    }else{
	    	dismissRestartDialog();
	    	firstLoad=true;
	    }
	    // Connection state is broadcast before the reply is checked, so a non-200 status reports a
	    // lost connection.
	    broadcastConnected(statusCode == 200);
	    if(statusCode!=200){
	    	return;
	    }
	    if(response==null|| response.errCode ==null){
	    	return;
	    }
	    // The code treats errCode "000" as success; any other code is shown as an error toast.
	    if(response.errCode.equals("000")){
			airtimeFairnessImg.setImageResource(parseAtfStatus(response.confATFs).equalsIgnoreCase("ON")?R.drawable.tumbler_on:R.drawable.tumbler_off);
		}else {
			AppHelper.showErrorToast(getActivity(), response.errCode,  response.errMsg);
		}
	}

	private void onBandSteeringResponse(int statusCode, GetBandSteeringStatusRsp response){
	    if(getActivity()==null){
	    	return;
	    }
	    if(firstLoad){
	    	hideNetworkDialog();
	    }
	    broadcastConnected(statusCode == 200);
	    // Radios are still fetched when this request fails, so the channel and security rows can
	    // load anyway.
	    if(statusCode!=200){
	    	continueLoading();
			return;
	    }
	    if(response!=null && response.errCode !=null){
	    	if(response.errCode.equals("000")){
				if(response.status!=null){
				    bandSteeringState = response.status;
				    bandSteeringImg.setImageResource(response.status.equalsIgnoreCase("ON")?R.drawable.tumbler_on:R.drawable.tumbler_off);
				    // Channel rows follow the new state at once, before the radios reply arrives.
				    updateChannelVisibility(isBandSteeringOn());
				}
			}else {
				AppHelper.showErrorToast(getActivity(), response.errCode,  response.errMsg);
			}	
	    }
	    continueLoading();
	}

	private void onRadiosResponse(int statusCode, GetRadiosRsp response){
	    if(getActivity()==null){
	    	return;
	    }
	    stopLoadingAnimation();
	    // The connection result is broadcast with the connect_error text for the failure case.
	    broadcastConnectFull(statusCode == 200,getString(R.string.connect_error), true);
	    if(response!=null && response.errCode !=null){
	    	if(response.errCode.equals("000")){
				// A reply counts as usable only when it has at least two radios; anything less
				// falls through to a retry.
				if(response.Raidos_List!=null&&response.Raidos_List.size()>=2){
				    updateRadios(response.Raidos_List);
				    return;
				}
			}
	    }
		// Fetching again is gated by canEditSsid; when it returns false the screen keeps its
		// current values and loading stops.
		if(!canEditSsid(getActivity())){
			return;
		}
		fetchRadios();
	}

	private void onAirtimeFairnessToggled(int which){
		// Choice 0 confirms and sends the update; choices 1 and 2 put the switch image back to
		// match the stored state.
		if(which==0){
			updateAtfConf();
		}else if(which==1||which==2){
			if(airtimeFairnessState.equalsIgnoreCase("ON")){
				airtimeFairnessImg.setImageResource(R.drawable.tumbler_on);
			}else{
				airtimeFairnessImg.setImageResource(R.drawable.tumbler_off);
			}
		}
	}

	private void onBandSteeringDialogResult(BandMode bandMode, int which){
		// -1 means the dialog was cancelled, so the image is put back to the stored state.
		if(which==-1){
			if(bandSteeringState.equalsIgnoreCase("ON")){
	            bandSteeringImg.setImageResource(R.drawable.tumbler_on);
			}else{
				bandSteeringImg.setImageResource(R.drawable.tumbler_off);
			}
			return;	
		}
		if(bandMode== BandMode.BANDCLOSE){
			// Turning steering off ignores the dialog choice and sends 0.
			updateBandSteeringStatus(0, "OFF");
		}else if(bandMode== BandMode.BANDOPEN){
			updateBandSteeringStatus(which, "ON");
		}
	}

	private void onUpdateAtfResponse(int statusCode, UpdateAtfConfRsp response){
	    if(getActivity()==null){
	    	return;
	    }
	    // The update reply is not read; success is judged by the login check and the refetch that
	    // follows it.
	    requestLoginStatus();
	}

	private void onUpdateBandSteeringResponse(int statusCode, UpdateBandSteeringStatusRsp response){
	    if(getActivity()==null){
	    	return;
	    }
	    requestLoginStatus();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Info labels open explanation dialogs, switches start the toggle flows, and the channel
		// and security rows send intents through sendIntent with the values loaded here.
		switch (v.getId()) {
		case R.id.airtimeFairnessEvent:showAirtimeFairnessInfo();
			break;
		case R.id.airtimeFairnessImg:toggleAirtimeFairness();
			break;
		case R.id.bandSteeringEvent:showBandSteeringInfo();
			break;
		case R.id.bandSteeringImg:toggleBandSteering();
			break;
		case R.id.channel5GLay:
			intent.setAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifichannel");
			intent.putExtra("hostList", (Serializable)hostList);
			intent.putExtra("radio", radio5G);
			sendIntent(intent);
			break;
		case R.id.channelLay:
			intent.setAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Wifichannel");
			intent.putExtra("hostList", (Serializable)hostList);
			intent.putExtra("radio", radio24G);
			sendIntent(intent);
			break;
		case R.id.securityLay:
			intent.setAction("com.tallaren.gateway-ACTION_RECEIVE_WIFI_Encyption");
			intent.putExtra("secuMode", securityMode);
			intent.putExtra("band", ssid.band);
			// The SSID id is derived from its URI and, like the passphrase, falls back to an empty
			// string when ssid is null.
			intent.putExtra("id",ssid!=null?getSsidIdFromUri(ssid.SSID_URI):"");
			intent.putExtra("passPhrase", ssid!=null?ssid.passPhrase:"");
			intent.putExtra("hostList", (Serializable)hostList);
			sendIntent(intent);
			break;
		default:break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Reads the "SSID" and "hostList" arguments; securityMode starts from the passed SSID
			// and may be replaced later by matchSsid.
			ssid = (SSID) getArguments().getSerializable("SSID");
			if(ssid!=null){
			    securityMode=ssid.SecuMode;
			}
			hostList=(List<Host>) getArguments().getSerializable("hostList");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_wifiadvance, container,false);
		// initViews reads ssid, so onCreate must already have run.
		initViews();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any retry or timeout message so none fires after destruction.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getActivity().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			// Unregistering a receiver that was never registered throws IllegalArgumentException;
			// it is caught so pausing always continues.
			getActivity().unregisterReceiver(connectivityReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // Stops polling and the timeout while paused; onResume starts fresh fetches.
        handler.removeCallbacksAndMessages(null);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both settings are fetched on every resume, and the band steering reply goes on to load
		// the radios.
		fetchBandSteeringStatus();
		fetchAtfInfo();
		registerConnectivityReceiver();
	}

	private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(getActivity() == null){
				return;
			}
			String action = intent.getAction();
			if(Objects.equals(action, ConnectivityManager.CONNECTIVITY_ACTION)){
				// After a connectivity change, the gateway is checked again only when canEditSsid
				// allows it; a success refetches both settings.
				if(canEditSsid(getActivity())){
					requestLoginStatus();
				}
			}
		}
	};
}
