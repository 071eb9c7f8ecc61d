/*
 * Sends protobuf requests to a remote agent over TCP, using a new connection for every call, and
 * decodes the length-prefixed reply. sendRequest wraps a module/action request and its optional
 * payload in a server message stamped with this instance's ack and sequence counters, then
 * serializes it with a length prefix. It hands the bytes to send, which writes them and reads into
 * a ResponseHandler2 until the reply is complete. The wait overloads turn a module and event code
 * into an EventMask. They send a WaitForEvent request to the connection-manager module and decode
 * the returned event payload with the caller's parser.
 */
package com.weldabex.cloudcheck.protobuf;

import com.weldabex.expresse.plus.protocol.ConnectionManager;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusDeviceMessage;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusServerMessage;
import com.weldabex.expresse.plus.protocol.EplusProto.EventMask;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;
import com.google.protobuf.Parser;
import com.google.protobuf.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

public class ProtobufClient2 {

	/**
	 * Per-read socket timeout used by the overloads that take no I/O timeout; send turns it into
	 * 2000 ms.
	 */
	private static final int DEFAULT_IO_TIMEOUT_SECONDS = 2;

	private InetSocketAddress socketAddress;

	private String host;

	private int port;

	/**
	 * Both counters belong to the instance and advance once per sendRequest call: the first
	 * message carries ack 0 and sequence 1, the next ack 1 and sequence 2.
	 */
	private int ackNum = 0;

	private int seqNum = 1;

	public ProtobufClient2(InetAddress host, int port) {
		this.host = host.getHostAddress();
		this.port = port;
		init(new InetSocketAddress(host, port));
	}

	public ProtobufClient2(String host, int port) throws IOException {
		this.host = host;
		this.port = port;
		init(new InetSocketAddress(host, port));
	}

	private void init(InetSocketAddress socketAddress) {
		this.socketAddress = socketAddress;
	}

	/**
	 * Manual check of send against a plain HTTP server: the handler gets -1, so it treats the
	 * first reply bytes as a length prefix, and whatever arrived before reading stopped is logged
	 * as text.
	 */
	public static void main(String[] args) {
		try {
			ProtobufClient2 client = new ProtobufClient2(InetAddress.getByName("www.javaworld.com"), 80);
			ResponseHandler2 respHdlr = new ResponseHandler2(-1);
			client.send("GET / HTTP/1.0\r\n\r\n".getBytes(), respHdlr, 5);
			LogUtil.log(new String(respHdlr.getResponse()));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public InetSocketAddress getSocketAddress() {
		return socketAddress;
	}

	/**
	 * Each call opens its own socket and closes it in the finally block; ConnectException and
	 * SocketTimeoutException are rethrown wrapped in AgentUnreachableException, and other
	 * IOExceptions reach the caller unchanged.
	 */
	public byte[] send(byte[] dataBytes, ResponseHandler2 responseHandler, int timeoutSeconds) throws IOException {

		Socket server = null;
		try {
			// Create a socket
			server = new Socket();
			try {
				LogUtil.log("ProtobufClient2 socket address: " + socketAddress.toString());
				server.setReuseAddress(true);
				// The timeout bounds each blocking read, not the whole exchange: timeoutSeconds 5
				// allows up to 5000 ms between chunks, while connecting has its own fixed 3000 ms
				// limit.
				server.setSoTimeout(timeoutSeconds * 1000);
				server.connect(socketAddress, 3000);
				byte[] dataBuf = new byte[4096];
				if (server.isConnected()) {
					OutputStream out = server.getOutputStream();
					InputStream in = server.getInputStream();
					out.write(dataBytes);
					// Half-closing output signals the end of the request to the peer while the
					// input stays open for the reply.
					server.shutdownOutput();
					LogUtil.log("ProtobufClient2 wrote " + dataBytes.length + " bytes to socket");
					int bytesRead;

					// Reads chunks of up to 4096 bytes until the peer closes, when read returns -1
					// and the handler is marked finished, or until the handler holds as many bytes
					// as the reply's prefix announced.
					do {
						bytesRead = in.read(dataBuf);
						if (bytesRead >= 0) {
							responseHandler.handleResponse(dataBuf, bytesRead);
							LogUtil.log("ProtobufClient2 Read " + bytesRead + " bytes from socket");
						} else {
							responseHandler.finish();
						}
					} while (!responseHandler.isFinished() && !responseHandler.enoughData());

				}
				// Runs again so the collected bytes are in the response even when the loop ended
				// through enoughData or the socket never reported connected.
				responseHandler.finish();
				return responseHandler.getResponse();
			} catch (ConnectException e) {
				LogUtil.log("ProtobufClient2: ConnectException - " +e.getMessage());
				throw new AgentUnreachableException(e);
			} catch (SocketTimeoutException e) {
				LogUtil.log("ProtobufClient2: SocketTimeoutException - " +e.getMessage());
				throw new AgentUnreachableException(e);
			}
		} finally {
			if (server != null && !server.isClosed()) {
				try {
					if (!server.isOutputShutdown()) {
						server.shutdownOutput();
					}
					if (!server.isInputShutdown()) {
						server.shutdownInput();
					}
					server.close();
					LogUtil.log("ProtobufClient2: socket closed");
				} catch (Exception e) {
					LogUtil.log("This can be ignored: " + e.getMessage());
				}
			}
		}

	}

	public EplusDeviceMessage sendRequest(String targetDeviceId, Module requestModule, int requestAction, Message requestBlob) throws IOException {
		return sendRequest(targetDeviceId, requestModule, requestAction, requestBlob, DEFAULT_IO_TIMEOUT_SECONDS);
	}

	/**
	 * Request and message are first made with buildPartial, which skips the required-field check,
	 * and then rebuilt with build, so that check runs once the optional payload or device id is in
	 * place.
	 */
	public EplusDeviceMessage sendRequest(String targetDeviceId, Module requestModule, int requestAction, Message requestBlob, int ioTimeout) throws IOException {
		EplusRequest request = EplusRequest.newBuilder().setModuleId(requestModule.getNumber()).setActionId(requestAction).buildPartial();
		if (requestBlob != null) {
			request = EplusRequest.newBuilder(request).setRequestBlob(requestBlob.toByteString()).build();
		} else {
			request = EplusRequest.newBuilder(request).build();
		}

		EplusServerMessage message = EplusServerMessage.newBuilder().setAckNumber(ackNum++).setSequenceNumber(seqNum++).addRequests(request)
                .buildPartial();
		if (targetDeviceId != null) {
			message = EplusServerMessage.newBuilder(message).setDeviceId(targetDeviceId).build();
		} else {
			message = EplusServerMessage.newBuilder(message).build();
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// writeDelimitedTo puts a varint length before the message bytes, the same framing
		// ResponseHandler2 looks for at the start of the reply.
		message.writeDelimitedTo(baos);

		byte[] dataBytes = baos.toByteArray();
		baos.close();

		ResponseHandler2 responseHandler = new ResponseHandler2(-1);
		send(dataBytes, responseHandler, ioTimeout);
		// getResponseData drops the reply's prefix: with a one-byte prefix of 42 followed by 42
		// body bytes, bytes 1 to 42 are parsed.
		return EplusDeviceMessage.parseFrom(responseHandler.getResponseData());
	}

	public <E> E sendRequestAndWait(String targetDeviceId, Module module, int action, int eventCode, Message requestBlob, int seconds, Parser<E> parser) throws IOException {
		return sendRequestAndWait(targetDeviceId, module, action, eventCode, requestBlob, seconds, parser, DEFAULT_IO_TIMEOUT_SECONDS);
	}
	
	public <E> E sendRequestAndWait(String targetDeviceId, Module module, int action, int eventCode, Message requestBlob, int seconds, Parser<E> parser, int ioTimeoutSeconds) throws IOException {
		EventMask eventMask = EventMask.newBuilder().setModuleId(module.getNumber()).setEventId(eventCode).build();
		
		return sendRequestAndWait(targetDeviceId, module, action, eventMask, requestBlob, seconds, parser, ioTimeoutSeconds);
	}
	
	public <E> E sendRequestAndWaitForEvent(String targetDeviceId, Module module, int eventCode, EplusRequest requestBlob, int seconds, Parser<E> parser, int ioTimeoutSeconds) throws IOException {
		EventMask eventMask = EventMask.newBuilder().setModuleId(module.getNumber()).setEventId(eventCode).build();
		
		return sendRequestAndWaitForEvent(targetDeviceId, module, eventMask, requestBlob, seconds, parser, ioTimeoutSeconds);
	}
	
	public <E> E sendRequestAndWait(String targetDeviceId, Module module, int action, EventMask eventMask, Message requestBlob, int seconds, Parser<E> parser, int ioTimeoutSeconds) throws IOException {
		EplusRequest request = EplusRequest.newBuilder().setModuleId(module.getNumber()).setActionId(action).buildPartial();
		if (requestBlob != null) {
			request = EplusRequest.newBuilder(request).setRequestBlob(requestBlob.toByteString()).build();
		} else {
			request = EplusRequest.newBuilder(request).build();
		}
		
		return sendRequestAndWaitForEvent(targetDeviceId, module, eventMask, request, seconds, parser, ioTimeoutSeconds);
	}

	/**
	 * seconds travels inside the WaitForEvent request as its timeout, while ioTimeoutSeconds only
	 * bounds each socket read in send; only the first response in the device's reply is examined.
	 */
	public <E> E sendRequestAndWaitForEvent(String targetDeviceId, Module moduleToWaitForEvent, EventMask eventMask, EplusRequest requestToWaitForEvent, int seconds, Parser<E> parser, int ioTimeoutSeconds) throws IOException {
		
		ConnectionManager.WaitForEventRequest waitRequest = ConnectionManager.WaitForEventRequest.newBuilder().setEventMask(eventMask).setTimeoutSeconds(seconds).buildPartial();
		if (requestToWaitForEvent != null) {
			waitRequest = ConnectionManager.WaitForEventRequest.newBuilder(waitRequest).addRequests(requestToWaitForEvent).build();
		} else {
			waitRequest = ConnectionManager.WaitForEventRequest.newBuilder(waitRequest).build();
		}

		EplusResponse response = sendRequest(targetDeviceId, Module.ConnectionManager, ConnectionManager.Action.WaitForEvent.getNumber(), waitRequest, ioTimeoutSeconds).getResponses(0);

		E event = null;
		if (parser != null) {
			try {
				ConnectionManager.WaitForEventResponse waitForEventResponse = ConnectionManager.WaitForEventResponse.parseFrom(response.getResponseBlob().toByteArray());
				
				// An error on the first wrapped response becomes an ActionInternalException
				// carrying the internal error when present, otherwise the numeric response error
				// code.
				if (waitForEventResponse.getResponsesCount() > 0 && waitForEventResponse.getResponses(0).hasResponseError()) {
					if ( waitForEventResponse.getResponses(0).hasActionInternalError() ) {
						throw new ActionInternalException(waitForEventResponse.getResponses(0).getActionInternalError());
					}
					else {
						throw new ActionInternalException(waitForEventResponse.getResponses(0).getResponseError().getNumber());
					}
				}
				
				// With a null parser or no event data the result is null; an IOException raised
				// while parsing in this block is logged and also yields null.
				if( waitForEventResponse.hasEventData() ) {
					event = parser.parseFrom(waitForEventResponse.getEventData().getDataBlob().toByteArray());
				}
			} catch (IOException e) {
				LogUtil.log(e);
			}
		}

		return event;
	}
}
