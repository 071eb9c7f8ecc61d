/*
 * Response holding the user list and its count as a string.
 */
package com.sylelin.entities.gateway;

import java.util.List;

public class GetUsersRsp extends GatewayResponse {
	public String UserNumberOfEntries;
	public List<User> Users_List;

	public static interface Callback {
	}
}
