/*
 * Turns a protostuff message into a BSON document. The Schema given at construction maps each
 * field index to a name, and each write call adds that name and its value to a shared
 * DocumentBuilder. Repeated values from consecutive writes are grouped into one array. A nested
 * message is written by a fresh DocumentOutput built on its own schema and is added as a
 * sub-document. Callers pass an instance to Schema.writeTo and then read the document from get.
 */
package com.weldabex.expresse.plus.protocol;

import com.allanbank.mongodb.bson.builder.ArrayBuilder;
import com.allanbank.mongodb.bson.builder.BuilderFactory;
import com.allanbank.mongodb.bson.builder.DocumentBuilder;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Date;

import io.protostuff.ByteString;
import io.protostuff.Output;
import io.protostuff.Schema;

public class DocumentOutput implements Output {

	/**
	 * Collects every field written to this instance; get hands back this same builder, not a copy.
	 */
	private DocumentBuilder result = BuilderFactory.start();
	/**
	 * Holds the array that repeated writes are currently appended to; null means the next repeated
	 * write starts a new array.
	 */
	private ArrayBuilder arrayBuilder;
	/**
	 * Holds the name from the previous write and is compared with the next repeated write's name
	 * to decide whether to keep appending to the current array.
	 */
	String lastName;
	private Schema<?> schema;

	public DocumentOutput (Schema<?> schema) {
		this.schema = schema;
	}

	/**
	 * Receives boxed values such as doubles, strings, byte arrays, sub-documents and the Dates
	 * built by the int overload.
	 */
	private void genericWrite (int fieldIndex, Object value, boolean isRepeated) {
		String name = schema.getFieldName(fieldIndex);
		if (value instanceof Integer && name.equals("timestamp")) {
			// Treats the value as seconds and multiplies by 1000L in long arithmetic, so
			// 1500000000 becomes 1500000000000 milliseconds without int overflow.
			value = new Date(((Integer) value).intValue()*1000L);
		} else if (value instanceof byte[] && (name.equals("mac") || name.equals("bssid"))) {
			value = ProtocolUtil.macToString((byte[]) value);
		}
		if (isRepeated) {
			// The name check uses reference equality, so an array is reused only while consecutive
			// repeated writes return the same name object from the schema.
			if (arrayBuilder==null || name!=lastName) arrayBuilder = result.pushArray(name);
			arrayBuilder.add(value);
		} else {
			// Clears the current array so that a later repeated write opens a new array instead of
			// adding to an earlier one.
			arrayBuilder = null;
			result.add(name, value);
		}
		lastName=name;		
	}

	public DocumentBuilder get () {
		return result;
	}


	@Override public void writeBool(int index, boolean value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public void writeByteArray(int index, byte[] value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	/**
	 * Byte ranges are not supported, and any call throws.
	 */
	public void writeByteRange(boolean copyByteArray, int index, byte[] value, int offset, int length, boolean isRepeated) { throw new UnsupportedOperationException(); }
	/**
	 * Goes through writeByteArray so the mac and bssid conversion applies to ByteString values as
	 * well.
	 */
	public void writeBytes(int index, ByteString value, boolean isRepeated) { writeByteArray(index, value.toByteArray(), isRepeated); }
	@Override public void writeDouble(int index, double value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public void writeEnum(int index, int value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	public void writeFixed32(int index, int value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	public void writeFixed64(int index, long value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public void writeFloat(int index, float value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public void writeInt32(int index, int value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public void writeInt64(int index, long value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public <T> void writeObject(int index, T value, Schema<T> messageField, boolean isRepeated) throws IOException {
		// The sub-message is written into its own builder with its own schema, so field names
		// resolve against the nested type.
		DocumentOutput sink = new DocumentOutput(messageField);
		messageField.writeTo(sink, value);
		genericWrite(index, sink.get(), isRepeated);
	}
	@Override public void writeSFixed32(int index, int value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	public void writeSFixed64(int index, long value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public void writeSInt32(int index, int value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	public void writeSInt64(int index, long value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public void writeString(int index, CharSequence value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public void writeUInt32(int index, int value, boolean isRepeated) { genericWrite(index, value, isRepeated); }
	@Override public void writeUInt64(int index, long value, boolean isRepeated) { genericWrite(index, value, isRepeated);
	}
	public void writeBytes(int index, ByteBuffer value,  boolean isRepeated) { genericWrite(index, value, isRepeated); }

	/**
	 * Overload resolution sends primitive int writes here, from writeInt32, writeEnum,
	 * writeFixed32 and the other int-typed writers.
	 */
	private void genericWrite (int index, int value, boolean isRepeated) {
		String name = schema.getFieldName(index);
		// fields named "timestamp" hold seconds since the epoch and are stored as dates
		if (name.equals("timestamp")) {
			// The Date is an Object, so this call reaches the Object overload, which adds it as a
			// single value or to an array.
			genericWrite(index, new Date(value*1000L), isRepeated);
			return;
		}
		if (isRepeated) {
			if (arrayBuilder==null || name!=lastName) arrayBuilder = result.pushArray(name);
			arrayBuilder.add(value);
		} else {
			arrayBuilder = null;
			result.add(name, value);
		}
		lastName=name;
	}

	/**
	 * Overload resolution sends primitive long writes here, from writeInt64, writeFixed64,
	 * writeUInt64 and the other long-typed writers.
	 */
	private void genericWrite (int index, long value, boolean isRepeated) {
		String name = schema.getFieldName(index);
		if (isRepeated) {
			if (arrayBuilder==null || name!=lastName) arrayBuilder = result.pushArray(name);
			arrayBuilder.add(value);
		} else {
			arrayBuilder = null;
			result.add(name, value);
		}
		lastName=name;
	}

	private void genericWrite (int index, float value, boolean isRepeated) {
		String name = schema.getFieldName(index);
		if (isRepeated) {
			if (arrayBuilder==null || name!=lastName) arrayBuilder = result.pushArray(name);
			arrayBuilder.add(value);
		} else {
			arrayBuilder = null;
			result.add(name, value);
		}
		lastName=name;
	}

	private void genericWrite (int index, boolean value, boolean isRepeated) {
		String name = schema.getFieldName(index);
		if (isRepeated) {
			if (arrayBuilder==null || name!=lastName) arrayBuilder = result.pushArray(name);
			arrayBuilder.add(value);
		} else {
			arrayBuilder = null;
			result.add(name, value);
		}
		lastName=name;
	}


}
