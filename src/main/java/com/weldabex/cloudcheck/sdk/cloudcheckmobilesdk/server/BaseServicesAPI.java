/*
 * Groups REST endpoint constants. Each nested interface extends Common to inherit the shared
 * service paths and parameter names, and adds its own RESOURCE and HTTP VERB and, for some, a
 * SERVICE_NAME. Endpoints are told apart by both resource and verb.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.server;

import com.weldabex.cloudcheck.sdk.smartifi.server.core.HttpManager;

public class BaseServicesAPI {

	public interface Common {
		String OAUTH_TOKEN_SERVICE_NAME = "oauth/token";
		String DIAGNOSTICS_SERVICE_NAME_1 = "api/v2/diagnostics";
		String DIAGNOSTICS_SERVICE_NAME_2 = "api/v2/misc";
		String GENERAL_SERVICE_NAME_2 = "api/v2/general";
		String PARAM_COUNTRY_CODE = "cc_country_code";
		String SLASH_URL = "/";
	}

	public interface ObtainApplicationToken extends Common {
		String GRANT_TYPE = "client_credentials";
		String CLIENT_ID = "YOUR_CLIENT_ID";
		String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
		HttpManager.RequestTypes VERB = HttpManager.RequestTypes.POST;
	}

	public interface ObtainApplicationTokenForSDK extends Common {
		String GRANT_TYPE = "password";
		String CLIENT_ID = "YOUR_SDK_CLIENT_ID";
		String CLIENT_SECRET = "YOUR_SDK_CLIENT_SECRET";
	}

	public interface StartCheckup extends Common {
		String RESOURCE = "checkup";
		HttpManager.RequestTypes VERB = HttpManager.RequestTypes.POST;
	}

	public interface Connections extends Common {
		String RESOURCE = "connections";
		HttpManager.RequestTypes VERB = HttpManager.RequestTypes.POST;
	}

	/**
	 * Shares the resource "checkup" with StartCheckup, so only the verb tells the two apart: PUT
	 * here and POST there.
	 */
	public interface SubmitTest extends Common {
		String RESOURCE = "checkup";
		HttpManager.RequestTypes VERB = HttpManager.RequestTypes.PUT;
	}

	public interface DiagnostiocResults extends Common {
		/**
		 * Aliases the shared diagnostics path from Common rather than repeating the string.
		 */
		String SERVICE_NAME = DIAGNOSTICS_SERVICE_NAME_1;
		String RESOURCE = "checkup/result";
		HttpManager.RequestTypes VERB = HttpManager.RequestTypes.GET;
	}

	public interface Comment extends Common {
		String SERVICE_NAME = "api/v2/feedback";
		String RESOURCE = "comment";
		HttpManager.RequestTypes VERB = HttpManager.RequestTypes.POST;
	}
	
	public interface Advice extends Common {
		String SERVICE_NAME = "api/v2/message";
		String RESOURCE = "advice";
		/**
		 * Includes the leading '?' and the trailing '=', so a code can be appended directly:
		 * "?language=" + "en" gives "?language=en".
		 */
		String LANGUAGE_PARAM = "?language=";
		HttpManager.RequestTypes VERB = HttpManager.RequestTypes.GET;
	}

	public interface GetCloudcheckEffectiveServerUrl extends Common {
		/**
		 * Reuses the misc path, DIAGNOSTICS_SERVICE_NAME_2, from Common.
		 */
		String SERVICE_NAME = DIAGNOSTICS_SERVICE_NAME_2;
		String CLOUDCHECK_URL = "cloudcheckurl";
		HttpManager.RequestTypes VERB = HttpManager.RequestTypes.GET;
	}
}
