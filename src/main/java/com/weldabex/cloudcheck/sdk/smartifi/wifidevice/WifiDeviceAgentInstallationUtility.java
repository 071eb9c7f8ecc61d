/*
 * Drives the router side of agent setup: it detects the router over HTTP, logs in to its web
 * console, enables and logs in to telnet, installs an agent script over telnet, and asks the wifi
 * service manager whether the agent answers. Two mutable fields carry state between calls.
 * Detection fills mBaseRouterInterface, and a successful loginWithRouter fills
 * mTelentVerifiedRouterInterface. So callers must detect before logging in, and log in before
 * launchAgent or the telnet half of getWifiDeviceModel can do anything. Model and type results are
 * kept in the shared WifiDeviceCache and served from it until it is cleaned. Failures become logs,
 * codes or enum values; only the two detect methods let exceptions out.
 */
package com.weldabex.cloudcheck.sdk.smartifi.wifidevice;

import com.weldabex.cloudcheck.protobuf.WifiServiceManager;
import com.weldabex.cloudcheck.protobuf.WifiServiceManager.WaitingForAgentToBeReadyResult;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.LoginWifiDeviceResult;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.WifiDeviceTypeResponse;
import com.weldabex.cloudcheck.sdk.smartifi.wifidevice.responses.data.WifiDeviceModel;
import com.weldabex.cloudcheck.wifi.RouterBasicInfo;
import com.weldabex.cloudcheck.wifi.RouterModel;
import com.weldabex.cloudcheck.wifi.RouterTypeDetector;
import com.weldabex.cloudcheck.wifi.RouterTypeDetector.SupportedRouterDetectors;
import com.weldabex.cloudcheck.wifi.exceptions.AgentNotRunning;
import com.weldabex.cloudcheck.wifi.exceptions.CannotInstallAgentException;
import com.weldabex.cloudcheck.wifi.exceptions.CredentialsHasChangedException;
import com.weldabex.cloudcheck.wifi.exceptions.HttpPortNotOpen;
import com.weldabex.cloudcheck.wifi.exceptions.InvalidCredentialsException;
import com.weldabex.cloudcheck.wifi.exceptions.NoDetectorsException;
import com.weldabex.cloudcheck.wifi.exceptions.OtherUserIsLoggedInException;
import com.weldabex.cloudcheck.wifi.exceptions.TelnetNotEnabledException;
import com.weldabex.cloudcheck.wifi.exceptions.UnreachableRouterException;
import com.weldabex.cloudcheck.wifi.routerinterfaces.BaseRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.TelnetEnabledRouterInterface;
import com.weldabex.cloudcheck.wifi.routerinterfaces.TelnetVerifiedRouterInterface;

import java.util.LinkedHashSet;
import java.util.concurrent.TimeUnit;

final class WifiDeviceAgentInstallationUtility {

	private static final String TAG = WifiDeviceAgentInstallationUtility.class.getSimpleName();
	
	/**
	 * Set by each detection, and null when detection finds nothing; every other method checks it
	 * or, in getWifiDeviceModel, relies on the Throwable catch when it is null.
	 */
	private BaseRouterInterface mBaseRouterInterface;
	/**
	 * Set only by a successful loginWithRouter and never cleared here, even after
	 * disconnectTelnet.
	 */
	private TelnetVerifiedRouterInterface mTelentVerifiedRouterInterface;
	private final RouterTypeDetector mDetector;
	private final WifiIpManager mWifiIpManager;
	private final WifiDeviceCache mCache;
	private final WifiDeviceManager mWifiDeviceManager;
	
	WifiDeviceAgentInstallationUtility(WifiIpManager ipManager, WifiDeviceManager wifiDeviceManager, WifiDeviceCache cache) {
		mWifiIpManager = ipManager;
		mWifiDeviceManager = wifiDeviceManager;
		mCache = cache;
		// The detector is built once per utility instance with the fixed detector set below.
		mDetector = new RouterTypeDetector(buildSupportedRouterDetectors());
	}
	
	/**
	 * A LinkedHashSet keeps insertion order, so the detector receives ASUS_1 before ASUS_2; these
	 * two are the only kinds offered.
	 */
	private LinkedHashSet<SupportedRouterDetectors> buildSupportedRouterDetectors() {
		
		LinkedHashSet<SupportedRouterDetectors> supportedDetectors = new LinkedHashSet<SupportedRouterDetectors>();
		
		supportedDetectors.add(SupportedRouterDetectors.ASUS_1);
		supportedDetectors.add(SupportedRouterDetectors.ASUS_2);
		
		return supportedDetectors;
	}
	
	public void detectConnectedToRouter(final String scheme, final String routerIp, final int routerPort) throws HttpPortNotOpen, NoDetectorsException, OtherUserIsLoggedInException {
		
		detectConnectedToRouterWithHint(scheme, routerIp, routerPort, null);
	}

	/**
	 * Overwrites mBaseRouterInterface with whatever the detector returns, so a failed detection
	 * also drops a previously detected router. The hint may be null, as detectConnectedToRouter
	 * passes.
	 */
	public void detectConnectedToRouterWithHint(final String scheme, final String routerIp, final int routerPort, final String routerTypeHint) throws HttpPortNotOpen, NoDetectorsException, OtherUserIsLoggedInException {
		
		long start = System.nanoTime();
		BaseCloudcheckLogger.debug(TAG, "Detecting router with hint " + routerTypeHint + "...");
		mBaseRouterInterface = mDetector.detectRouter(scheme, routerIp, routerPort, routerTypeHint);
		if(mBaseRouterInterface == null) {
			BaseCloudcheckLogger.error(TAG, "Unable to detect router.");
		}
		long end = System.nanoTime();
		// Elapsed time comes from two nanoTime readings; for example, 1,500,000,000 ns converts to
		// 1500 ms.
		BaseCloudcheckLogger.debug(TAG, "Router detection with hint took " + TimeUnit.NANOSECONDS.toMillis(end-start) + " ms.");
	}
	
	/**
	 * Returns the cached model when present. Otherwise it gathers firmware and driver version over
	 * telnet and vendor and type over the web interface, and builds a model only when all three
	 * are non-null. Partial results are dropped and nothing is cached, so the method returns null
	 * and a later call tries again.
	 */
	WifiDeviceModel getWifiDeviceModel(){
		
		String firmware = null;
		String wifiDriversVersion = null;
		WifiDeviceModel wifiDeviceModel = (WifiDeviceModel) mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_MODEL);
		if(wifiDeviceModel != null){
			BaseCloudcheckLogger.debug(TAG, "Returned a cached wifi device model | " + wifiDeviceModel);
			return wifiDeviceModel;
		}
		if( mTelentVerifiedRouterInterface != null) {
			try {
				RouterBasicInfo routerBasicInfo = mTelentVerifiedRouterInterface.getRouterBasicInfo();
				firmware = routerBasicInfo.getFirmwareVersion();
				wifiDriversVersion = routerBasicInfo.getWifiDriverVersion();
			} catch (UnreachableRouterException unreachaleRouterEx) {
				BaseCloudcheckLogger.error(TAG, "Unable to get wifi device model. " + unreachaleRouterEx);
			} catch (CredentialsHasChangedException credentialsChangedEx){
				// On changed credentials or an unexpected error the telnet session is closed; on
				// an unreachable router it is left as is.
				mTelentVerifiedRouterInterface.disconnectTelnet();
				BaseCloudcheckLogger.debug(TAG, "Router credentials has changed. " + credentialsChangedEx);
			} catch (Throwable e) {
				mTelentVerifiedRouterInterface.disconnectTelnet();
				BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk. " + e);
			}
		}else {
			BaseCloudcheckLogger.error(TAG, "Cannot get wifi device basic info, there is not a valid router interface.");
		}
		
		String vendorAndModel = null;
		RouterModel routerModel = null;
		try {
			// When no router was detected this call fails with a NullPointerException, which the
			// Throwable catch absorbs, leaving routerModel null.
			routerModel = mBaseRouterInterface.getRouterModel();
		} catch (OtherUserIsLoggedInException otherUserIsLogged) {
			BaseCloudcheckLogger.debug(TAG, "Another user is logged in. " + otherUserIsLogged);
		} catch (UnreachableRouterException unreachaleRouterEx) {
			BaseCloudcheckLogger.error(TAG, "Unable to get wifi device model. " + unreachaleRouterEx);
		} catch (Throwable e) {
			BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk. " + e);
		}
		
		if( (firmware == null) || (wifiDriversVersion == null) || (routerModel == null) ) {
			BaseCloudcheckLogger.error(TAG, "Unable to get wifi device model.");
		}else {
			// The label is vendor and type joined by one space, e.g. vendor "Vendor" and type "X1"
			// give "Vendor X1".
			vendorAndModel = routerModel.getVendor() + " " + routerModel.getType();
			wifiDeviceModel = new WifiDeviceModel(firmware, wifiDriversVersion, vendorAndModel);
			BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi device model | " + wifiDeviceModel);
			// Caching means later calls skip both the telnet and web queries until the cache is
			// cleaned.
			mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_MODEL, wifiDeviceModel);
		}
		
		return wifiDeviceModel;
	}
	
	/**
	 * Result codes: 0 for no router detected or an unexpected error, 1 for success with the type
	 * as data, 2 for a closed HTTP port or unreachable router, and 3 for another user logged in.
	 * Only code 1 is cached. Each uncached call runs a fresh detection without a hint, which
	 * replaces mBaseRouterInterface.
	 */
	WifiDeviceTypeResponse getWifiDeviceType() {
		
		WifiDeviceTypeResponse wifiDeviceTypeResponse = (WifiDeviceTypeResponse) mCache.get(WifiDeviceCache.KEY_WIFIDEVICE_TYPE);
		if(wifiDeviceTypeResponse != null){
			return wifiDeviceTypeResponse;
		}
		try{
			wifiDeviceTypeResponse = new WifiDeviceTypeResponse();
			// Code 0 is set before detection so that any path not reaching setCode(1), including
			// the Throwable catch, reports 0.
			wifiDeviceTypeResponse.setCode(0);
			// The address comes from mWifiIpManager, so the detection target follows whatever IP,
			// scheme and port it currently holds.
			detectConnectedToRouter(mWifiIpManager.getScheme(), mWifiIpManager.getIp(), mWifiIpManager.getPort());
			if (mBaseRouterInterface != null) {
				String wifiDeviceType = mBaseRouterInterface.getRouterModel().getType();
				wifiDeviceTypeResponse.setCode(1);
				wifiDeviceTypeResponse.setData(wifiDeviceType);
				mCache.put(WifiDeviceCache.KEY_WIFIDEVICE_TYPE, wifiDeviceTypeResponse);
				BaseCloudcheckLogger.debug(TAG, "Returned a non cached wifi device type | " + wifiDeviceTypeResponse.getData());
			}
		}catch (HttpPortNotOpen httpPortNotOpen) {
			BaseCloudcheckLogger.error(TAG, "Unable to get wifi device type | " + httpPortNotOpen);
			wifiDeviceTypeResponse.setCode(2);
		} catch (UnreachableRouterException unreachableRouterEx){
			BaseCloudcheckLogger.error(TAG, "Unable to get wifi device type | " + unreachableRouterEx);
			wifiDeviceTypeResponse.setCode(2);
		} catch (OtherUserIsLoggedInException otherUserIsLoggedInEx){
			BaseCloudcheckLogger.debug(TAG, "Unable to get wifi device type | " + otherUserIsLoggedInEx);
			wifiDeviceTypeResponse.setCode(3);
		} catch (Throwable e){
			BaseCloudcheckLogger.error(TAG, "Unable to get wifi device type, runtime exception in client-sdk " + e);
		}
		
		return wifiDeviceTypeResponse;
	}

	/**
	 * Needs a prior successful loginWithRouter. It returns true only when installAgent returns
	 * without throwing; a null script returns false. The install is given 60000 ms, that is 60
	 * seconds.
	 */
	boolean launchAgent(final String agentScript) {
		
		boolean launchOk = false;
		if (mTelentVerifiedRouterInterface != null) {
			try {
				if (agentScript != null) {
					mTelentVerifiedRouterInterface.installAgent(agentScript, 60000L);
					launchOk = true;
				} else {
					BaseCloudcheckLogger.error(TAG, "Cannot launch agent, agent script is null.");
				}
			} catch (UnreachableRouterException unreachableRouterEx) {
				BaseCloudcheckLogger.error(TAG, "Agent is not reachable. " + unreachableRouterEx);
			} catch (CredentialsHasChangedException credentialsChangedEx) {
				BaseCloudcheckLogger.error(TAG, "Credentials has been changed. " + credentialsChangedEx);
			} catch (CannotInstallAgentException couldNotInstallEx) {
				BaseCloudcheckLogger.error(TAG, "Cannot install agent script. " + couldNotInstallEx);
			} catch (AgentNotRunning agentNotRunningEx) {
				BaseCloudcheckLogger.error(TAG, "Agent is not running after timeout. " + agentNotRunningEx);
			} catch (Throwable e) {
				e.printStackTrace();
				BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk. " + e);
			} finally {
				// Once a telnet interface exists, the session is closed on every path, including
				// success and a null script.
				mTelentVerifiedRouterInterface.disconnectTelnet();
			}
		} else {
			BaseCloudcheckLogger.error(TAG, "Cannot launch agent, there is not a valid router interface to install an agent.");
		}
		return launchOk;
	}
	
	/**
	 * Logs in in two stages. Stage one sets web credentials and enables telnet; each checked
	 * failure returns its result at once. Stage two connects telnet and sends the same user and
	 * password as telnet credentials. None is returned only if enableTelnet yields null. With no
	 * detected router it returns NoRouterIntefaceAvailable.
	 */
	LoginWifiDeviceResult loginWithRouter(final String adminUser, final String adminPassword) {

		LoginWifiDeviceResult result = LoginWifiDeviceResult.None;

		if (mBaseRouterInterface != null) {
			TelnetEnabledRouterInterface telnetEnabledRouterInterface = null;
			try{
				telnetEnabledRouterInterface = mBaseRouterInterface.setWebCredentials(adminUser, adminPassword).enableTelnet();
			} catch (UnreachableRouterException unreachableRouterEx) {
				BaseCloudcheckLogger.error(TAG, "Unable to reach the router.");
				return LoginWifiDeviceResult.NetworkError;
			} catch (OtherUserIsLoggedInException otherUserIsLoggedInEx) {
				BaseCloudcheckLogger.debug(TAG, "Already logged in.");
				return LoginWifiDeviceResult.AdminAlreadyLoggedIn;
			} catch (InvalidCredentialsException invalidCredentialsEx) {
				BaseCloudcheckLogger.debug(TAG, "Invalid credentials.");
				return LoginWifiDeviceResult.InvalidCredentials;
			} catch (CredentialsHasChangedException credentialsChangedEx) {
				BaseCloudcheckLogger.debug(TAG, "Router credentials has changed.");
				// Changed credentials are reported the same way as wrong ones.
				return LoginWifiDeviceResult.InvalidCredentials;
			} catch (TelnetNotEnabledException telnetNotEnabledEx){
				BaseCloudcheckLogger.debug(TAG, "Could not enable telnet.");
				// Failure to enable telnet is reported as a network problem, not a credentials
				// problem.
				return LoginWifiDeviceResult.NetworkError;
			}
			if(telnetEnabledRouterInterface != null){
				try {
					telnetEnabledRouterInterface.connectTelnet();
					// The field is replaced only when setTelnetCredentials returns; on failure any
					// earlier telnet-verified interface stays in place.
					mTelentVerifiedRouterInterface = telnetEnabledRouterInterface.setTelnetCredentials(adminUser, adminPassword);
					result = LoginWifiDeviceResult.LoginOk;
				}catch (UnreachableRouterException unreachableRouterEx){
					BaseCloudcheckLogger.error(TAG, "Unable to reach the router.");
					result = LoginWifiDeviceResult.NetworkError;
					// Each stage-two failure closes the telnet connection before the result is
					// returned.
					telnetEnabledRouterInterface.disconnectTelnet();
				}catch (InvalidCredentialsException invalidCredentialsEx) {
					BaseCloudcheckLogger.debug(TAG, "Invalid credentials.");
					result = LoginWifiDeviceResult.InvalidCredentials;
					telnetEnabledRouterInterface.disconnectTelnet();
				}catch (Throwable e) {
					BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk " + e);
					telnetEnabledRouterInterface.disconnectTelnet();
					result = LoginWifiDeviceResult.NetworkError;
				}
			}
		}else {
			BaseCloudcheckLogger.error(TAG, "Cannot get wifi device basic info, there is not a valid router interface.");
			return LoginWifiDeviceResult.NoRouterIntefaceAvailable;
		}
		
		return result;
	}

	/**
	 * Returns Unknown when the service manager is null or the call throws; otherwise it returns
	 * the manager's own result.
	 */
	WaitingForAgentToBeReadyResult waitForAgentToBeReady() {
		WaitingForAgentToBeReadyResult result = WaitingForAgentToBeReadyResult.Unknown;
		try{
			WifiServiceManager wifiServerice = mWifiDeviceManager.getWifiServiceManager();
			if (wifiServerice != null) {
				BaseCloudcheckLogger.debug(TAG, "++ waitForAgentToBeReady AGENT_READY_RETRIES: 3 - AGENT_READY_RETRY_MILLISECONDS_BETWEEN_RETRIES: 2500");
				// Passes null as the first argument, with 3 tries and 2500 ms between them,
				// matching the log line above.
				result = wifiServerice.waitForAgentToBeReady(null, 3, 2500);
			}else {
				BaseCloudcheckLogger.error(TAG, "WifiServiceManager is null. Can't check for agent");
			}
		} catch (Throwable e) {
			e.printStackTrace();
			BaseCloudcheckLogger.error(TAG, "Runtime exception in client-sdk. " + e);
		}
		BaseCloudcheckLogger.debug(TAG, "-- waitForAgentToBeReady");
		return result;
	}

	/**
	 * Sets only the web credentials and does not touch telnet, so mTelentVerifiedRouterInterface
	 * is unchanged. With no detected router the result stays InvalidCredentials, unlike
	 * loginWithRouter, which reports NoRouterIntefaceAvailable. Exceptions outside the three
	 * caught types reach the caller.
	 */
	LoginWifiDeviceResult webLoginWithRouter(String adminUser,  String adminPassword) {

		LoginWifiDeviceResult webLoginResult = LoginWifiDeviceResult.InvalidCredentials;

		if (mBaseRouterInterface != null) {
			try {
				mBaseRouterInterface.setWebCredentials(adminUser, adminPassword);
				webLoginResult = LoginWifiDeviceResult.LoginOk;
			} catch (UnreachableRouterException unreachableRouterEx) {
				BaseCloudcheckLogger.error(TAG, "Cannot login to web console, unreachable router.");
				webLoginResult = LoginWifiDeviceResult.NetworkError;
			} catch (OtherUserIsLoggedInException otherUserLoggedInEx) {
				BaseCloudcheckLogger.debug(TAG, "Cannot login to web console, other user is logged in.");
				webLoginResult = LoginWifiDeviceResult.AdminAlreadyLoggedIn;
			} catch (InvalidCredentialsException invalidCredentialsEx) {
				BaseCloudcheckLogger.debug(TAG, "Cannot login to web console, invalid credentials.");
				webLoginResult = LoginWifiDeviceResult.InvalidCredentials;
			}
		}else { 
			BaseCloudcheckLogger.error(TAG, "Cannot login to web console, there is not a valid router interface.");
		}

		return webLoginResult;
	}
}
