/*
 * Decides whether the agent is present on the wifi device in two steps. First it tries a TCP
 * connect to AGENT_PORT at the device IP, with a 5000 ms timeout. Only if that succeeds does it
 * ask the manager to wait for the agent, which must report Ready. Every failure along the way
 * yields false.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice;

import com.weldabex.cloudcheck.protobuf.WifiServiceManager.WaitingForAgentToBeReadyResult;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

final class WifiDeviceAgentPresentCheckerUtility {

	/**
	 * The tag takes WifiDeviceManager's name, so these logs appear under the manager's tag.
	 */
	private static final String TAG = WifiDeviceManager.class.getSimpleName();
	
	private WifiDeviceManager mWifiDeviceManager;
	
	WifiDeviceAgentPresentCheckerUtility(WifiDeviceManager wifiDeviceManager){
		mWifiDeviceManager = wifiDeviceManager;
	}
	
	/**
	 * A null or unusable address makes InetSocketAddress throw IllegalArgumentException, which is
	 * reported as no valid IP. The socket is closed in finally whether or not the connect
	 * succeeded.
	 */
	private boolean isAgentPortOpen(){
		
		boolean isOpen = false;
		Socket socket = new Socket();
		try{
			String address = mWifiDeviceManager.getWifiIpAddress();
			BaseCloudcheckLogger.debug(TAG, "isAgentPortOpen IP used: " + address);
			socket.connect(new InetSocketAddress(address, WifiDeviceManager.AGENT_PORT), 5000);
			isOpen = socket.isConnected();
		}catch (IllegalArgumentException e) {
			BaseCloudcheckLogger.debug(TAG, "There is not a valid wifi device ip.");
		} catch (SocketTimeoutException timeoutEx) {
			BaseCloudcheckLogger.debug(TAG, timeoutEx.toString());
		} catch (IOException e) {
			BaseCloudcheckLogger.error(TAG, "Cannot open agent port | "+ e);
		} finally {
			try {
				if(!socket.isClosed()){
					socket.close();
				}
			} catch (IOException e) {
				BaseCloudcheckLogger.debug(TAG,"Error trying to close the socket");
			}
		}
		BaseCloudcheckLogger.debug(TAG, "isAgentPortOpen() " + isOpen);
		return isOpen;
	}
	
	/**
	 * The quick port probe runs first, so the retrying readiness wait is skipped when nothing
	 * listens on the agent port.
	 */
	boolean isAgentPresent(){
		
		if(isAgentPortOpen()){
			WaitingForAgentToBeReadyResult agentIsReady = mWifiDeviceManager.waitForAgentToBeReady();
			return agentIsReady == WaitingForAgentToBeReadyResult.Ready;
		}
		
		return false;
	}
}
