/*
 * Accumulates the bytes of one socket reply and, unless a length was given up front, reads a
 * varint length prefix from them so the read loop can stop once the whole message is in.
 * handleResponse takes each chunk, and enoughData and isFinished tell the loop when to stop.
 * finish must run before getResponse or getResponseData, which read the array it fills.
 */
package com.weldabex.cloudcheck.protobuf;

import com.google.protobuf.CodedInputStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class ResponseHandler2 {
	private byte[] data = null;
	private int dataStart = 0;
	private int dataLen = 0;
	private boolean finished = false;
	private int expectedLength = -1;
	private ByteArrayOutputStream bos;

	public ResponseHandler2(int expectedLen) {
		expectedLength = expectedLen;
		bos = new ByteArrayOutputStream();
	}

	// Reads the varint length prefix; returns {prefix size, message length}
	private int[] computeExpectedBytes(byte[] dataBuf) {
		int[] expectedData = new int[] { 0, -1 };

		try {
			// A byte with its high bit set, negative in Java, means another prefix byte follows:
			// 0xAC 0x02 gives size 2 and length 300; if every byte seen continues, {buffer length,
			// -1} is returned.
			do {
				if (expectedData[0] >= dataBuf.length) {
					return expectedData;
				}
				expectedData[0]++;
			} while (dataBuf[expectedData[0] - 1] < 0);

			expectedData[1] = CodedInputStream.newInstance(dataBuf, 0, expectedData[0]).readRawVarint32();

			if (expectedData[1] < 0) {
				LogUtil.log("Negative length received: " + expectedData[1]);
			}
		} catch (IOException e) {
			LogUtil.log(e.toString());
		}

		return expectedData;
	}

	public boolean enoughData() {
		return (expectedLength > 0 && dataLen - dataStart >= expectedLength);
	}

	public boolean finish() {
		finished = true;
		data = bos.toByteArray();
		try {
			bos.close();
		} catch (IOException e) {
			LogUtil.log(e.toString());
		}
		return true;
	}

	public int getDataLen() {
		return dataLen;
	}

	public int getDataStart() {
		return dataStart;
	}

	public int getExpectedLength() {
		return expectedLength;
	}

	public byte[] getResponse() {
		return data;
	}

	public byte[] getResponseData() {
		return Arrays.copyOfRange(data, dataStart, dataLen);
	}

	public void handleResponse(byte[] dataBuf, int len) {
		// The prefix is parsed from all bytes received so far once more than 4 have arrived, and
		// never when a non-negative length was passed to the constructor.
		bos.write(dataBuf, 0, len);

		dataLen += len;

		if (expectedLength < 0 && dataLen > 4) {
			int[] dataToRead = computeExpectedBytes(bos.toByteArray());
			dataStart = dataToRead[0];
			expectedLength = dataToRead[1];
		}
	}

	public boolean isFinished() {
		return finished;
	}
}
