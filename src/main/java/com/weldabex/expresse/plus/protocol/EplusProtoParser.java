package com.weldabex.expresse.plus.protocol;

import com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse;
import com.weldabex.expresse.plus.protocol.EplusProto.EventData;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor.JavaType;
import com.google.protobuf.Descriptors.FieldDescriptor.Type;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.google.protobuf.Message.Builder;
import com.google.protobuf.MessageLite;
import com.google.protobuf.ProtocolMessageEnum;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Formatter;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Eplus protobuf messages parsing utilities */
public class EplusProtoParser {

	/**
	 * Converts a bytestring to a string.
	 * 
	 * @param bs
	 *            the bytestring
	 * @return the String
	 * 
	 */
	public static String bytesToString(ByteString bs) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < bs.size(); i++) {
			byte b = bs.byteAt(i);
			// Each byte becomes two lowercase hex digits, so 0xAB becomes "ab". The high nibble is
			// masked before shifting, so sign extension does not leak in. An empty input gives "".
			builder.append(Integer.toHexString((b & 0xf0) >> 4));
			builder.append(Integer.toHexString(b & 0xf));
		}
		return builder.toString();
	}

	/**
	 * Translate the java object into the proper protobuf object.
	 * 
	 * @param map
	 *            the map being converted
	 * @param fieldName
	 *            the field name
	 * @param fieldType
	 *            the field descriptor
	 * @param field
	 *            the java object
	 * @return the translated object
	 */
	@SuppressWarnings("unchecked")
	private static Object fieldToProtobuf(Map<?, ?> map, String fieldName,
			FieldDescriptor fieldType, Object field) {
		switch (fieldType.getJavaType()) {
		case ENUM:
			Integer intValue = null;
			if (field instanceof String) {
				EnumValueDescriptor enumval = fieldType.getEnumType()
						.findValueByName((String) field);
				if (enumval != null) {
					return enumval;
				}
				else {
					throw new EplusParseException("Invalid enum value for "
							+ fieldType.getEnumType().getFullName() + ": "
							+ field);
				}
			}
			else if (field instanceof Number) {
				intValue = ((Number) field).intValue();
			}
			else {
				throw new EplusParseException("Invalid class for enum on field "
						+ fieldName + ": " + field.getClass());
			}

			EnumValueDescriptor ret = fieldType.getEnumType().findValueByNumber(intValue);
			if (ret != null) {
				return ret;
			}
			else {
				throw new EplusParseException("Invalid enum number for "
						+ fieldType.getEnumType().getFullName() + ": " + field);
			}
		case INT:
			if (field instanceof String) {
				try {
					field = Integer.parseInt((String) field);
				} catch (NumberFormatException e) {
					// A non-numeric string may be an enum constant name resolved through the rest
					// of the map (moduleId, eventId). If that fails, field is still a String and
					// reaches the exception below.
					Integer res = getIntFromEnum(map, fieldName, (String) field);
					if (res != null) {
						return res.intValue();
					}
					// Do not throw an exception here, go beyond.
				}
			}
			if (field instanceof Date) {
				// Dates are stored as whole seconds in int fields. protoToMap multiplies by 1000
				// for "timestamp", so milliseconds are lost on a round trip.
				return (int)(((Date) field).getTime() / 1000);
			}
			else if (field instanceof Number) {
				return ((Number) field).intValue();
			}
			throw new EplusParseException("Invalid class for int on field "
					+ fieldName + ": (" + field.getClass() + ") " + field);
		case LONG:
			if (field instanceof String) {
				try {
					field = Long.parseLong((String) field);
				} catch (NumberFormatException e) {
					throw new EplusParseException("Invalid value for long on field "
							+ fieldName + ": (" + field.getClass() + ") "
							+ field);
				}
			}
			if (field instanceof Date) {
				// Unlike the INT case, long fields keep the Date in milliseconds.
				return ((Date) field).getTime();
			}
			else if (field instanceof Number) {
				return ((Number) field).longValue();
			}
			else {
				throw new EplusParseException("Invalid class for long on field "
						+ fieldName + ": (" + field.getClass() + ") "
						+ field);
			}
		case STRING:
			if (field instanceof String) {
				return field;
			}
			throw new EplusParseException("Invalid class for String on field "
					+ fieldName + ": (" + field.getClass() + ") " + field);
		case BOOLEAN:
			if (field instanceof Boolean) {
				return field;
			}
			throw new EplusParseException("Invalid class for boolean on field "
					+ fieldName + ": (" + field.getClass() + ") " + field);
		case BYTE_STRING:
			if (field instanceof byte[]) {
				return ByteString.copyFrom((byte[]) field);
			}
			else if (field instanceof String && ("mac".equals(fieldName)
					|| "bssid".equals(fieldName))) {
				return stringToMac((String) field);
			}
			else if (field instanceof String) {
				return stringToBytes((String) field);
			}
			else if (field instanceof ByteString) {
				return field;
			}
			else {
				throw new EplusParseException("Invalid class for bytes on field "
						+ fieldName + ": (" + field.getClass() + ") " + field);
			}
		case MESSAGE:
			if (field instanceof Map<?, ?>) {
				// Nested maps are built with a DynamicMessage for the field's declared message
				// type.
				return mapToProtobuf(DynamicMessage.newBuilder(fieldType.getMessageType()), (Map<String, Object>) field);
			}
			else {
				throw new EplusParseException("Invalid class for protobuf message on field "
						+ fieldName + ": (" + field.getClass() + ") " + field);
			}
		default:
			break;
		}
		// Other Java types, such as float and double, pass through unchanged, and setField checks
		// their type.
		return field;
	}

	/**
	 * Get the string for an enum. The given field must be an enum.
	 * 
	 * The following code sequence returns the enum string of the
	 * {my_protobuf_item.my_enum_field} protobuf field.
	 * 
	 * <pre>
	 * {@code
	 * MyProto msg;
	 * String value = getEnumString(msg, msg.getDescriptorForType().findFieldByName("my_enum_field"));
	 * }
	 * </pre>
	 * 
	 * @param eplusMessage
	 *            the eplus message for context
	 * @param eplusEnum
	 *            the field to be converted to a string
	 * @return the enum string, null if unknown
	 */
	public static String getEnumString(Message eplusMessage, FieldDescriptor eplusEnum) {
		// Module is a special case
		try {
			// moduleId is shown as its Module name. Any failure here falls through to the
			// InternalEnum loop.
			if ("moduleId".equals(eplusEnum.getName())) {
				Module m = getModuleFromObject(eplusMessage.getField(eplusEnum));
				if (m == null) {
					return null;
				}
				return m.name();
			}
		} catch (Exception e) {
			// Do nothing
		}

		// Deal with different cases
		for (InternalEnum e : InternalEnum.values()) {
			try {
				if (eplusEnum.getName().equals(e.getFieldName())) {
					// Retrieve module
					FieldDescriptor moduleId = eplusMessage.getDescriptorForType().findFieldByName("moduleId");
					if (moduleId == null) {
						return null;
					}
					Module module = getModuleFromObject(eplusMessage.getField(moduleId));
					if (module == null) {
						return null;
					}

					// Retrieve base
					Object o = eplusMessage.getField(eplusEnum);
					if (!(o instanceof Integer)) {
						return null;
					}
					Integer val = (Integer) o;
					String base = "";
					// A field with a base, such as eventInfo, needs its base field resolved first.
					// The name is built as base plus suffix, for example "<event name>Info".
					if (e.getFieldBase() != null) {
						base = getEnumString(eplusMessage, eplusMessage.getDescriptorForType().findFieldByName(e.getFieldBase()));
						if (base == null) {
							return null;
						}
					}

					// Return result
					String name = base + e.getSuffix();
					return EplusMessageBuilder.getEnumFromInt(module, val, name).toString();
				}
			} catch (Exception e1) {
				// Do nothing
			}
		}

		return null;
	}

	/**
	 * Used to retrieve the protobuf integer from a string enum.
	 * 
	 * @param map
	 *            the map being converted.
	 * @param fieldType
	 *            the current field being evaluated.
	 * @param value
	 *            the value being converted.
	 * @return the interger value if found, null otherwise.
	 */
	private static Integer getIntFromEnum(Map<?, ?> map, String fieldType, String value) {
		// First get the module
		try {
			// The value is read from the map under this key rather than from value. An unknown
			// name or a missing entry throws inside the try and falls through to the loop.
			if (fieldType.startsWith("moduleId")) { // Special case for
													// moduleId
				return getModuleFromObject(map.get(fieldType)).getNumber();
			}
		} catch (Exception e) {
			// Do nothing
		}

		for (InternalEnum e : InternalEnum.values()) {
			if (fieldType.equals(e.getFieldName())) {
				try {
					Module module = getModuleFromObject(map.get("moduleId"));
					if (module == null) {
						return null;
					}

					// Retrieve base
					String base = "";
					// eventInfo enums are scoped by event, so the eventId string in the same map
					// is turned into its number and then back into the enum name used as the class
					// prefix.
					if (e.getFieldBase() != null) {
						String moduleField = e.getFieldBase();
						InternalEnum moduleFieldEnum = InternalEnum.getFromFieldName(moduleField);
						String moduleFieldEnumVal = EplusMessageBuilder.getEnumFromInt(module, getIntFromEnum(map, moduleField, (String) map.get(moduleField)), moduleFieldEnum.getSuffix()).toString();
						base = moduleFieldEnumVal;
					}

					// Pseudo hard code and no cache.
					String fullClassname = "com.weldabex.expresse.plus.protocol." + module.name() + "$" + base + e.getSuffix();
					Class<?> enumClass = Class.forName(fullClassname);
					java.lang.reflect.Field enumField = enumClass.getField(value);
					return ((ProtocolMessageEnum) enumField.get(null)).getNumber();
				} catch (Exception e1) {
					// Do nothing
				}
			}
		}

		return null;
	}

	/**
	 * Tools to read a Module from an input.
	 * 
	 * @param module
	 *            the input
	 * @return the module, null if unknown
	 */
	private static Module getModuleFromObject(Object module) {
		if (module instanceof Number) {
			// An unknown number gives null, while an unknown name throws IllegalArgumentException.
			// Callers catch both cases.
			return Module.valueOf(((Number)module).intValue());
		}
		else if (module instanceof String) {
			return Module.valueOf((String)module);
		}
		return null;
	}

	/**
	 * Translates the list of java structures into the corresponding list of
	 * protobuf Request objects.
	 * 
	 * @param request
	 *            the request
	 * @return the corresponding protobuf request
	 */
	public static List<EplusRequest> listToRequests(Iterable<Map<String, Object>> request) {
		List<EplusRequest> result = new ArrayList<EplusRequest>();
		for (Map<String, Object> req : request) {
			result.add(mapToRequest(req));
		}
		return result;
	}

	/**
	 * Converts a Mac address to a string.
	 * 
	 * @param mac
	 *            the bytestring
	 * @return the String
	 * 
	 */
	public static String macToString(ByteString mac) {
		StringBuilder builder = new StringBuilder();
		if (mac.size() == 6) { // 6 bytes mac address
			Formatter f = new Formatter(builder);
			// For a Byte argument %X prints the unsigned 8-bit value, so -1 prints as "FF". Values
			// that are not exactly 6 bytes give an empty string.
			f.format("%02X:%02X:%02X:%02X:%02X:%02X", mac.byteAt(0),
					mac.byteAt(1), mac.byteAt(2), mac.byteAt(3), mac.byteAt(4),
					mac.byteAt(5));
			f.close();
		}
		return builder.toString();
	}

	/**
	 * Translates the java structure into the corresponding protobuf message
	 * object.
	 * 
	 * @param messageBuilder
	 *            the builder of the message
	 * @param message
	 *            the message
	 * @return the corresponding protobuf message
	 * @see #mapToRequest(Map)
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Message> T mapToProtobuf(Message.Builder messageBuilder, Map<String, Object> message) {
		try {
			// Sets all the values in the request
			Descriptor descriptor = messageBuilder.getDescriptorForType();
			// Keys that match no field in the descriptor are skipped without error.
			for (String field : message.keySet()) {
				Object value = message.get(field);
				// Each list element becomes one repeated entry, in list order. The whole map is
				// passed on so enum names can be resolved against moduleId.
				if (value instanceof List) {
					List<Object> fieldList = (List<Object>) value;
					FieldDescriptor fieldType = descriptor.findFieldByName(field);
					if (fieldType == null) {
						// Cannot find the right field type.
						continue;
					}
					for (Object fieldValue : fieldList) {
						messageBuilder.addRepeatedField(fieldType, fieldToProtobuf(message, field, fieldType, fieldValue));
					}
				}
				else if ("request".equals(field) && "EplusRequest".equals(messageBuilder.getDescriptorForType().getName()) && value instanceof Map<?, ?>) {
					setRequestBlobFromMap(messageBuilder, message, (Map<String, Object>) value);
				}
				else if ("response".equals(field) && "EplusResponse".equals(messageBuilder.getDescriptorForType().getName()) && value instanceof Map<?, ?>) {
					setResponseBlobFromMap(messageBuilder, message, (Map<String, Object>) value);
				}
				else if ("data".equals(field) && "EventData".equals(messageBuilder.getDescriptorForType().getName()) && value instanceof Map<?, ?>) {
					setEventDataFromMap(messageBuilder, message, (Map<String, Object>) value);
				}
				else {
					final FieldDescriptor fieldType = descriptor.findFieldByName(field);
					if (fieldType == null) {
						// Cannot find the right field type.
						continue;
					}
					messageBuilder.setField(fieldType, fieldToProtobuf(message, field, fieldType, value));
				}
			}
			return (T) messageBuilder.build();
		} catch (IllegalArgumentException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid object structure", e);
		}
	}

	/**
	 * Translates the java structure into the corresponding protobuf request
	 * object.
	 * 
	 * @param request
	 *            the request
	 * @return the corresponding protobuf request
	 * @see #mapToProtobuf(Message.Builder, Map)
	 */
	public static EplusRequest mapToRequest(Map<String, Object> request) {
		return (EplusRequest) mapToProtobuf(EplusRequest.newBuilder(), request);
	}

	/**
	 * Translates the list of Protobuf objects into the corresponding list of
	 * Java structures. The protobufs can be of any type which extends Message.
	 * 
	 * @see #protoToMap(Message)
	 * @param request
	 *            the requests
	 * @return the corresponding java structure
	 */
	public static List<Map<String, Object>> protoToList(List<? extends Message> request) {
		List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
		for (Message req : request) {
			result.add(protoToMap(req));
		}
		return result;
	}

	/**
	 * Translates the Protobuf request into the corresponding Java structure.
	 * 
	 * @param request
	 *            the request
	 * @return the corresponding java structure
	 */
	public static Map<String, Object> protoToMap(Message request) {
		// LinkedHashMap keeps the fields in the order getAllFields yields them.
		return protoToMap(request, new LinkedHashMap<String, Object>());
	}

	/**
	 * Sets the event data field of the given data from the map
	 * 
	 * @param builder
	 *            the eplus event being built
	 * @param eplusEvent
	 *            the map of the eplus event
	 * @param data
	 *            the object blob to add to the builder
	 */
	private static void setEventDataFromMap(Message.Builder builder, Map<String, Object> eplusEvent, Map<String, Object> data) {
		try {
			// Builds the class <Module>$<event>Data by name. moduleId and eventId must be name
			// strings, not numbers.
			Method newBuilder = Class.forName("com.weldabex.expresse.plus.protocol." + (String) eplusEvent.get("moduleId") + "$" + (String) eplusEvent.get("eventId") + "Data").getMethod("newBuilder");
			Builder eventBuilder = (Builder) newBuilder.invoke(null);
			MessageLite eventData = mapToProtobuf(eventBuilder, data);
			builder.setField(builder.getDescriptorForType().findFieldByName("dataBlob"), eventData.toByteString());
		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Invalid event data", e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (IllegalArgumentException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid object structure", e);
		}
	}

	/**
	 * Sets the request blob field of the given request from the map
	 * 
	 * @param builder
	 *            the Eplus request being built
	 * @param eplusRequest
	 *            the map of the Eplus request
	 * @param request
	 *            the object blob to add to the request
	 */
	private static void setRequestBlobFromMap(Message.Builder builder, Map<String, Object> eplusRequest, Map<String, Object> request) {
		try {
			Method newBuilder = Class.forName(
					"com.weldabex.expresse.plus.protocol." + (String) eplusRequest.get("moduleId") + 
						"$" + (String) eplusRequest.get("actionId") + "Request").getMethod("newBuilder");
			Builder requestBuilder = (Builder) newBuilder.invoke(null);
			MessageLite requestBlob = mapToProtobuf(requestBuilder, request);
			builder.setField(builder.getDescriptorForType().findFieldByName("requestBlob"), requestBlob.toByteString());
		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Invalid requestblob", e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (IllegalArgumentException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid object structure", e);
		}
	}

	/**
	 * Sets the response blob field of the given response from the map
	 * 
	 * @param builder
	 *            the Eplus response being built
	 * @param eplusResponse
	 *            the map of the Eplus response
	 * @param response
	 *            the object blob to add to the response
	 */
	private static void setResponseBlobFromMap(Message.Builder builder, Map<String, Object> eplusResponse, Map<String, Object> response) {
		try {
			Method newBuilder = Class.forName(
					"com.weldabex.expresse.plus.protocol." + (String) eplusResponse.get("moduleId") + 
						"$" + (String) eplusResponse.get("actionId") + "Response").getMethod("newBuilder");
			Builder responseBuilder = (Builder) newBuilder.invoke(null);
			MessageLite responseBlob = mapToProtobuf(responseBuilder, response);
			builder.setField(builder.getDescriptorForType().findFieldByName("responseBlob"), responseBlob.toByteString());
		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Invalid responseblob", e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (IllegalArgumentException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Invalid object structure", e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid object structure", e);
		}
	}

	/**
	 * Converts a string of hex values to a {@link ByteString}.
	 * 
	 * @param value
	 *            the hexadecimal string.
	 * @return the corresponding ByteString
	 */
	public static ByteString stringToBytes(String value) {
		ByteBuffer bb = ByteBuffer.allocate(value.length() / 2);
		for (int i = 0; i < bb.capacity(); i++) {
			// Reads two hex digits per byte, so "0aFF" gives {0x0a, 0xff}. A trailing odd digit is
			// ignored, and a non-hex digit throws NumberFormatException.
			int hiByte = Integer.parseInt(value.substring(2 * i, 2 * i + 1), 16);
			int loByte = Integer.parseInt(value.substring(2 * i + 1, 2 * i + 2), 16);
			bb.put((byte) (hiByte << 4 | loByte));
		}
		((Buffer) bb).flip();
		return ByteString.copyFrom(bb);
	}

	/**
	 * Converts a string MAC address to a {@link ByteString}.
	 * 
	 * Example input: "0X:0Y:0Z:..."
	 * 
	 * @param value
	 *            the MAC address string.
	 * @return the corresponding ByteString
	 */
	public static ByteString stringToMac(String value) {
		// Only the fixed offsets 0, 3, 6, 9, 12 and 15 are read, so any separator character works.
		// Input needs at least 17 characters, and anything after that is ignored.
		byte[] result = new byte[] { (byte) Integer.parseInt(value.substring(0, 2), 16), (byte) Integer.parseInt(value.substring(3, 5), 16), (byte) Integer.parseInt(value.substring(6, 8), 16), (byte) Integer.parseInt(value.substring(9, 11), 16), (byte) Integer.parseInt(value.substring(12, 14), 16), (byte) Integer.parseInt(value.substring(15, 17), 16) };

		return ByteString.copyFrom(result);
	}

	/**
	 * Translates the protobuf field into the corresponding java structure. This
	 * can be called recursively for Protobuf fields of type
	 * {@link Message}
	 * 
	 * @param fieldType
	 *            the field corresponding field descriptor
	 * @param field
	 *            the field
	 * @return the java structure
	 */
	private static Object translateField(FieldDescriptor fieldType, Object field) {
		Type type = fieldType.getType();
		if (type.equals(Type.MESSAGE)) {
			return protoToMap((Message) field);
		}
		else if (type.equals(Type.ENUM)) {
			return ((EnumValueDescriptor) field).getName();
		}
		else if (type.equals(Type.UINT32) || type.equals(Type.FIXED32)) {
			// uint32 and fixed32 arrive as signed ints. Negative ones are widened, so -1 becomes
			// 4294967295L, while non-negative values stay Integer.
			int unsigned = (Integer) field;
			// For long's to be printed, we need unsigned ints
			if (unsigned < 0) {
				return Long.valueOf((long) unsigned & 0xFFFFFFFFL);
			}
		}
		else if (type.equals(Type.BYTES)) {
			return ((ByteString)field).toByteArray();
		}
		return field;
	}

	/**
	 * Translates the Protobuf request into the corresponding Java structure.
	 * 
	 * @param request
	 *            the request
	 * @param response
	 *            the result map
	 * @return the corresponding java structure
	 */
	public static Map<String, Object> protoToMap(Message request, Map<String, Object> response) {
		Map<FieldDescriptor, Object> allFields = request.getAllFields();
		for (FieldDescriptor field : allFields.keySet()) {
			// Int fields that name an action, event, error, info or module become their enum name,
			// and all later branches are skipped.
			if (field.getJavaType() == JavaType.INT) {
				String value = getEnumString(request, field);
				if (value != null) {
					response.put(field.getName(), value);
					continue;
				}
			}
			// Blob fields are decoded into nested maps under "request", "response" and "data",
			// mirroring the keys mapToProtobuf accepts.
			if (request instanceof EplusRequest && "requestBlob".equals(field.getName())) {
				EplusRequest r = (EplusRequest) request;
				response.put("request", protoToMap(EplusMessageBuilder.parseRequestBlob(r)));
			}
			else if (request instanceof EplusResponse && "responseBlob".equals(field.getName())) {
				EplusResponse r = (EplusResponse) request;
				response.put("response", protoToMap(EplusMessageBuilder.parseResponseBlob(r)));
			}
			else if (request instanceof EventData && "dataBlob".equals(field.getName())) {
				EventData e = (EventData) request;
				response.put("data", protoToMap(EplusMessageBuilder.parseEventData(e)));
			}
			else if (field.isRepeated()) {
				int count = request.getRepeatedFieldCount(field);
				List<Object> result = new ArrayList<Object>(count);
				for (int i = 0; i < count; i++) {
					Object repeatedValue = request.getRepeatedField(field, i);
					result.add(translateField(field, repeatedValue));
				}
				response.put(field.getName(), result);
			}
			else if (field.getJavaType() == JavaType.INT && "timestamp".equals(field.getName())) {
				// The 1000L makes the product long. Seconds such as 1500000000 times 1000 would
				// overflow an int.
				response.put(field.getName(), new Date(((Number) allFields.get(field)).intValue() * 1000L));
			}
			else if (field.getJavaType() == JavaType.BYTE_STRING && ("mac".equals(field.getName()) || "bssid".equals(field.getName()))) {
				response.put(field.getName(), macToString((ByteString) allFields.get(field)));
			}
			else {
				response.put(field.getName(), translateField(field, allFields.get(field)));
			}
		}
		return response;
	}
	
	/**
	 * Used internally when parsing to an external string.
	 * It serves as a status relationship between the 
	 * action/event/info and the corresponding field.
	 */
	enum InternalEnum {
		/**
		 * fieldName is the message field, suffix is the enum class suffix, and fieldBase names the
		 * field whose enum name prefixes the suffix.
		 */
		ACTION("actionId", "Action"),
		EVENT("eventId", "Event"),
		ERROR("actionInternalError", "Error"),
		/**
		 * EVENTINFO depends on EVENT, so eventId must resolve for eventInfo to resolve.
		 */
		EVENTINFO("eventInfo", "Info", "eventId");
		
		private String fieldName;
		private String fieldBase;
		private String suffix;
		
		private InternalEnum(String fieldName, String suffix) {
			this(fieldName, suffix, null);
		}
		
		private InternalEnum(String fieldName, String suffix, String fieldBase) {
			this.fieldName = fieldName;
			this.fieldBase = fieldBase;
			this.suffix = suffix;
		}
		
		public String getFieldName() {
			return fieldName;
		}
		
		public String getFieldBase() {
			return fieldBase;
		}
		
		public String getSuffix() {
			return suffix;
		}
		
		public static InternalEnum getFromFieldName(String value) {
			for (InternalEnum e : values()) {
				if (e.getFieldName().equals(value)) {
					return e;
				}
			}
			return null;
		}
		
	}

}
