/*
 * Callback interface that receives a list of TestNode servers through availableNodes.
 */
package com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.listeners;

import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;

import java.util.List;

public interface GetNodesListener {

	public void availableNodes(List<TestNode> servers);
}
