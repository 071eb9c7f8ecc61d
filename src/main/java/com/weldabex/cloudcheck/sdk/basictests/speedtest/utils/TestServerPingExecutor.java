package com.weldabex.cloudcheck.sdk.basictests.speedtest.utils;

import android.os.AsyncTask;

import com.weldabex.cloudcheck.sdk.basictests.speedtest.common.model.LatencyTestServer;
import com.weldabex.cloudcheck.sdk.cloudcheckmobilesdk.model.TestNode;
import com.weldabex.cloudcheck.sdk.common.logger.BaseCloudcheckLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Measures the TCP connect time to each test node (a TCPPing each, all at once) and, when the
 * last one has answered, hands the listener the nodes that could be reached, fastest first, with
 * their latencies. Nodes that could not be reached are left out; if none could, both lists are
 * empty.
 */
public class TestServerPingExecutor {

	private static final String TAG = TestServerPingExecutor.class.getSimpleName();

	private final TestServerPingListener mListener;
	private final List<TestNode> mReachedNodes = new ArrayList<>();
	private int mPending;

	public TestServerPingExecutor(TestServerPingListener listener) {
		mListener = listener;
	}

	/**
	 * The listener is called on the main thread (or at once for an empty list).
	 */
	public void executePings(String testId, List<TestNode> nodes) {
		BaseCloudcheckLogger.debug(TAG, "executePings for test " + testId + ": " + nodes);
		mPending = nodes.size();
		if (mPending == 0) {
			finish();
			return;
		}
		for (TestNode node : nodes) {
			new TCPPing(node, new TCPPing.TCPPingListener() {
				@Override
				public void pingResult(TestNode testNode, Long result) {
					if (result != null) {
						testNode.setPingTime(result);
						mReachedNodes.add(testNode);
					}
					if (--mPending == 0) {
						finish();
					}
				}
			}).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
	}

	private void finish() {
		ArrayList<TestNode> sorted = new ArrayList<>(mReachedNodes);
		Collections.sort(sorted, new Comparator<TestNode>() {
			@Override
			public int compare(TestNode a, TestNode b) {
				return Long.compare(a.getPingTime(), b.getPingTime());
			}
		});
		ArrayList<LatencyTestServer> latencies = new ArrayList<>();
		for (TestNode node : sorted) {
			LatencyTestServer server = new LatencyTestServer();
			server.setUrl(node.getUrl());
			server.setLatency(node.getPingTime());
			latencies.add(server);
		}
		mListener.pingExecutionsFinished(sorted, latencies);
	}

	public interface TestServerPingListener {
		void pingExecutionsFinished(ArrayList<TestNode> sortedList, ArrayList<LatencyTestServer> latencyList);
	}
}
