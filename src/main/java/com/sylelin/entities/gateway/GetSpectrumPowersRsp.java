/*
 * Response holding a list of Power entries under the key data.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetSpectrumPowersRsp extends GatewayResponse {
	public List<Power> data;

	public static interface Callback {
	}
}
