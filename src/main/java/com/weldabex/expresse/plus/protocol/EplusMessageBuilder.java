package com.weldabex.expresse.plus.protocol;

import com.weldabex.expresse.plus.protocol.EplusProto.EplusRequest;
import com.weldabex.expresse.plus.protocol.EplusProto.EplusResponse;
import com.weldabex.expresse.plus.protocol.EplusProto.EventData;
import com.weldabex.expresse.plus.protocol.EplusProto.Module;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.ByteString;
import com.google.protobuf.Message;

import java.lang.reflect.InvocationTargetException;

/**
 * Maps between typed messages and generic requests and responses by naming convention: a module is
 * a nested class of this package named like a Module constant, holding an Action enum, an Event
 * enum, an Error enum and messages named <action>Request, <action>Response and <event>Data.
 */
public class EplusMessageBuilder {

	static final String EPLUS_PROTO_PACKAGE = "com.weldabex.expresse.plus.protocol";
	
	private static final String REQUEST_SUFFIX = "Request";
	private static final String RESPONSE_SUFFIX = "Response";
	private static final String EVENTDATA_SUFFIX = "Data";
	private static final String ACTION_CLASS = "Action";
	private static final String EVENT_CLASS = "Event";
	private static final String ERROR_CLASS = "Error";

	
	/** 
	 * Build a request with no parameters 
	 * @see #buildRequest(Module, ProtocolMessageEnum, Message) 
	 */
	public static EplusRequest buildRequest (ProtocolMessageEnum action) {
		// The enclosing class's simple name must match a Module constant, or Module.valueOf throws
		// IllegalArgumentException.
		if (! action.getClass().getSimpleName().endsWith(ACTION_CLASS)) throw new EplusParseException("Invalid action: "+action);
		return buildRequest(Module.valueOf(action.getClass().getEnclosingClass().getSimpleName()), action, null);
	}
	
	private static ProtocolMessageEnum getActionFromName (String module, String actionName) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
		// '$' is the binary-name separator that Class.forName needs for a nested class.
		Class<?> actionClass = Class.forName(EPLUS_PROTO_PACKAGE+"."+module+"$"+ACTION_CLASS);
		// An unknown action name makes valueOf throw, which reaches the caller wrapped in
		// InvocationTargetException.
		return (ProtocolMessageEnum) actionClass.getMethod("valueOf", String.class).invoke(null, actionName);
	}
	
	/**
	 * Get an enum from its int value.
	 * See also {@link #getResponseError(EplusResponse)}, to get ResponseError's.
	 */
	public static ProtocolMessageEnum getEnumFromInt (Module module, int value, String messageName) {
		try {
			return (ProtocolMessageEnum) Class.forName(EPLUS_PROTO_PACKAGE+"."+module.toString()+"$"+messageName).getMethod("valueOf", int.class).invoke(null, value);
		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Cannot get enum from module "+module+" with name "+messageName+" and value "+value, e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Cannot get enum from module "+module+" with name "+messageName+" and value "+value, e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Cannot get enum from module "+module+" with name "+messageName+" and value "+value, e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Cannot get enum from module "+module+" with name "+messageName+" and value "+value, e);
		}
	}



	/**
	 * Handle special case of ResponseError. This is typically used to parse a response.
	 * Response may contain either {@link EplusResponse#getResponseError()} or {@link EplusResponse#getActionInternalError()}.
	 * If the latter is present, we need additional information (the module) to parse.
	 * Note that this method returns the error as an enum rather than throwing it.
	 * 
	 * See {@link #getEnumFromInt(Module, int, String)}, to get arbitrary enums from their int value, or {@link EplusResponse#getResponseError()} directly.
	 * @return error or null if there is no error
	 */
	public static ProtocolMessageEnum getResponseError (EplusResponse response) {
		if (! response.hasResponseError()) return null;
		// The internal error is only read when a response error is also set; it is then looked up
		// in the module's Error enum.
		if (! response.hasActionInternalError()) return response.getResponseError();
		return getEnumFromInt(Module.valueOf(response.getModuleId()), response.getActionInternalError(), ERROR_CLASS);
	}
	
	private static Message parseBlob (String module, String name, ByteString blob, String messageName) {
		try {
			// For module M, name X and suffix "Request" this loads
			// com.weldabex.expresse.plus.protocol.M$XRequest.
			Class<?> messageContainer = Class.forName(EPLUS_PROTO_PACKAGE+"."+module+"$"+name+messageName);
			return (Message) messageContainer.getMethod("parseFrom", ByteString.class).invoke(null, blob);
		} catch (InvocationTargetException e) {
			// The cause is unwrapped so the exception carries the parser's own error, not the
			// reflection wrapper.
			throw new EplusParseException("Cannot parse Blob", e.getCause());
		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Cannot parse Blob", e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Cannot parse Blob", e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Cannot parse Blob", e);
		}
	}

	public static Message parseEventData (EventData eventData) {
		Module module = Module.valueOf(eventData.getModuleId());
		return parseBlob(module.getValueDescriptor().getName(), getEnumFromInt(module, eventData.getEventId(), EVENT_CLASS).toString(), eventData.getDataBlob(), EVENTDATA_SUFFIX);
	}

	public static Message parseRequestBlob (EplusRequest request)  {
		Module module = Module.valueOf(request.getModuleId());
		return parseBlob(module.getValueDescriptor().getName(), getEnumFromInt(module, request.getActionId(), ACTION_CLASS).toString(), request.getRequestBlob(), REQUEST_SUFFIX);
	}

	public static Message parseResponseBlob (EplusResponse response)  {
		Module module = Module.valueOf(response.getModuleId());
		return parseBlob(module.getValueDescriptor().getName(), getEnumFromInt(module, response.getActionId(), ACTION_CLASS).toString(), response.getResponseBlob(), RESPONSE_SUFFIX);
	}
	
	public static EplusRequest buildRequest (Message request) {
		try {
			String messageName = request.getDescriptorForType().getName();
			if (! messageName.endsWith(REQUEST_SUFFIX)) throw new EplusParseException("Invalid message: "+request);
			// Strips the suffix, e.g. "FooRequest" (10 chars) minus 7 gives "Foo".
			String actionName = messageName.substring(0, messageName.length()-REQUEST_SUFFIX.length());
			String module = request.getClass().getEnclosingClass().getSimpleName();
			return buildRequest(Module.valueOf(module), getActionFromName(module, actionName), request);
		} catch (ClassNotFoundException e) {
			throw new EplusParseException("Invalid message: "+request, e);
		} catch (IllegalArgumentException e) {
			// Also catches an unknown module name from Module.valueOf.
			throw new EplusParseException("Invalid message: "+request, e);
		} catch (SecurityException e) {
			throw new EplusParseException("Invalid message: "+request, e);
		} catch (IllegalAccessException e) {
			throw new EplusParseException("Invalid message: "+request, e);
		} catch (InvocationTargetException e) {
			throw new EplusParseException("Invalid message: "+request, e);
		} catch (NoSuchMethodException e) {
			throw new EplusParseException("Invalid message: "+request, e);
		}
	}
	
	/** Create a request for the given module and action, no matter which value the action has.
	 * The parameters, if not null, are stored as the request blob.
	 */
	public static EplusRequest buildRequest (Module module, ProtocolMessageEnum action, Message parameters) {
		EplusRequest.Builder b = EplusRequest.newBuilder();
		b.setModuleId(module.getNumber());
		b.setActionId(action.getNumber());
		// With null parameters the request blob stays unset.
		if (parameters!=null) b.setRequestBlob(parameters.toByteString());
		return b.build();
	}
	
	
}
