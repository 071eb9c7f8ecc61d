/*
 * Provides protostuff Schema implementations that write the connection-manager messages
 * (connection configuration, event registration, waiting for events, redirects and DNS error data)
 * and read them back into builders. For every message type a holder class keeps two shared
 * singletons. WRITE is a MessageSchema whose writeTo emits each present field of a built message
 * under its field number. MERGE is a BuilderSchema whose mergeFrom reads field numbers in a loop
 * and fills a builder until the input reports 0. Both schemas of a type consult the holder's
 * static name-to-number map and number-to-name switch, and these must agree with each other and
 * with the numbers used in writeTo and mergeFrom. Nested messages are handled by passing the inner
 * type's WRITE or MERGE schema, taken from this class or from SchemaEplusProto.
 */
package com.weldabex.expresse.plus.protocol;

import java.util.HashMap;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;
import java.io.IOException;

/**
 * Serves as a namespace only: it declares no fields or methods of its own, and each nested class
 * groups the schemas and field tables of one ConnectionManager message type.
 */
public final class SchemaConnectionManager {

  /**
   * Inside this file the bare name ConfigureConnectionRequest resolves to this holder, so calls
   * such as ConfigureConnectionRequest.getFieldName reach the static table below, while the
   * message type itself is always written with the ConnectionManager prefix.
   */
  public static final class ConfigureConnectionRequest {
    /**
     * The schema keeps no per-call state, so one shared instance serves every caller, including
     * GetConnectionConfigurationResponse's writeTo when it writes the nested configuration under
     * field 1.
     */
    public static final MessageSchema WRITE = new MessageSchema();
    /**
     * Reading counterpart, which GetConnectionConfigurationResponse's BuilderSchema passes to
     * mergeObject together with a fresh builder.
     */
    public static final BuilderSchema MERGE = new BuilderSchema();

    /**
     * Works on the built message and is used for output.
     */
    public static class MessageSchema
    implements Schema<ConnectionManager.ConfigureConnectionRequest>{

	/**
	 * Delegates to the holder's switch, so 4 gives "heartbeatPeriodSec" and 9 gives null because
	 * no field of this message uses 9.
	 */
	public String getFieldName(int number)
	{
	    return ConfigureConnectionRequest.getFieldName(number);
	}

	/**
	 * An unknown name yields 0, the same value that mergeFrom treats as the end of the message
	 * rather than as a real field.
	 */
	public int getFieldNumber(String name)
	{
	    return ConfigureConnectionRequest.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    // getName gives the binary name of the nested class, e.g.
	    // "com.weldabex.expresse.plus.protocol.ConnectionManager$ConfigureConnectionRequest".
	    // messageName gives just "ConfigureConnectionRequest".
	    return ConnectionManager.ConfigureConnectionRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.ConfigureConnectionRequest.class.getSimpleName();
	}

	/**
	 * Reports the message class, whereas BuilderSchema reports Builder.class for the same message.
	 */
	public Class<ConnectionManager.ConfigureConnectionRequest> typeClass()
	{
	    return ConnectionManager.ConfigureConnectionRequest.class;
	}

	public boolean isInitialized(ConnectionManager.ConfigureConnectionRequest message)
	{
	    return message.isInitialized();
	}
	
	/**
	 * Writes fields in ascending number order and skips any whose has-check is false, so an unset
	 * field produces no output at all rather than a default value; the final false argument to
	 * each write marks the value as not part of a repeated field.
	 */
	public void writeTo(Output output, ConnectionManager.ConfigureConnectionRequest message) throws IOException
	{
	if(message.hasHeartbeatPeriodSec())
	    output.writeUInt32(4, message.getHeartbeatPeriodSec(), false);
	if(message.hasHeartbeatTimeoutSec())
	    output.writeUInt32(5, message.getHeartbeatTimeoutSec(), false);
	if(message.hasPingHost())
	    output.writeString(6, message.getPingHost(), false);
	if(message.hasPingPort())
	    output.writeUInt32(7, message.getPingPort(), false);
	if(message.hasPingPeriodSec())
	    output.writeUInt32(8, message.getPingPeriodSec(), false);
	// Field numbers go from 8 to 10 here; 9 belongs to no field, which matches both lookup tables
	// below.
	if(message.hasAckTimeout())
	    output.writeUInt32(10, message.getAckTimeout(), false);
	if(message.hasPingTimeoutSec())
	    output.writeUInt32(11, message.getPingTimeoutSec(), false);
	// The only boolean field of this message; every other numeric field is written as uint32.
	if(message.hasFullMessage())
	    output.writeBool(12, message.getFullMessage(), false);
	if(message.hasMaxMessageSize())
	    output.writeUInt32(13, message.getMaxMessageSize(), false);
	if(message.hasFirstPingPeriod())
	    output.writeUInt32(14, message.getFirstPingPeriod(), false);
	}
	
    public void mergeFrom(Input input, ConnectionManager.ConfigureConnectionRequest message)
	{
	}
	
        public ConnectionManager.ConfigureConnectionRequest newMessage()
	{
	return null;
	}

	}
	
    /**
     * Works on the mutable builder and is used for input: mergeFrom fills a builder it is given,
     * and newMessage supplies an empty one.
     */
    public static class BuilderSchema
    implements Schema<ConnectionManager.ConfigureConnectionRequest.Builder>{

	public String getFieldName(int number)
	{
	    return ConfigureConnectionRequest.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return ConfigureConnectionRequest.getFieldNumber(name);
	}


	/**
	 * Although this schema handles the builder, it reports the message's names, so both schemas of
	 * this type present one identity.
	 */
	public String messageFullName()
	{
	    return ConnectionManager.ConfigureConnectionRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.ConfigureConnectionRequest.class.getSimpleName();
	}

	/**
	 * Returns the Builder class, while messageFullName and messageName still name the message.
	 */
	public Class<ConnectionManager.ConfigureConnectionRequest.Builder> typeClass()
	{
	    return ConnectionManager.ConfigureConnectionRequest.Builder.class;
	}

	public boolean isInitialized(ConnectionManager.ConfigureConnectionRequest.Builder builder)
	{
	    return builder.isInitialized();
	}
	
	public void writeTo(Output output, ConnectionManager.ConfigureConnectionRequest.Builder message)
	{
	}
	
    /**
     * Each known number dispatches to the matching setter with a read of the same wire type that
     * writeTo uses for that number (uint32, string or bool); any other number goes to
     * handleUnknownField so the field is skipped instead of ending the loop. A number that appears
     * twice calls its setter twice, so the value read last is the one set last.
     */
    public void mergeFrom(Input input, ConnectionManager.ConfigureConnectionRequest.Builder message) throws IOException
	{
	// The for loop has no condition: the only normal exit is the return on 0, which
	// readFieldNumber gives at the end of the message, and read errors leave through IOException.
	for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	{
	switch(number)
	{
	    case 0:
	    return;
	    
	case 4:
	    // readUInt32 returns a Java int, so wire values above 2147483647 arrive as negative
	    // numbers; for example, 4294967295 is read as -1.
	    message.setHeartbeatPeriodSec(input.readUInt32());
	    break;
	case 5:
	    message.setHeartbeatTimeoutSec(input.readUInt32());
	    break;
	case 6:
	    // The only string field, read with readString to match writeString in writeTo.
	    message.setPingHost(input.readString());
	    break;
	case 7:
	    message.setPingPort(input.readUInt32());
	    break;
	case 8:
	    message.setPingPeriodSec(input.readUInt32());
	    break;
	case 10:
	    message.setAckTimeout(input.readUInt32());
	    break;
	case 11:
	    message.setPingTimeoutSec(input.readUInt32());
	    break;
	case 12:
	    message.setFullMessage(input.readBool());
	    break;
	case 13:
	    message.setMaxMessageSize(input.readUInt32());
	    break;
	case 14:
	    message.setFirstPingPeriod(input.readUInt32());
	    break;
	// Number 9 and any number above 14 land here; for example, a field 9 from another writer is
	// handed to handleUnknownField and never reaches the builder.
	default:
	    input.handleUnknownField(number, this);
	}
	}
	}
	
        /**
         * Starts from ConnectionManager's empty builder, so a mergeFrom on this result fills it
         * from scratch.
         */
        public ConnectionManager.ConfigureConnectionRequest.Builder newMessage()
	{
	return ConnectionManager.ConfigureConnectionRequest.newBuilder();
	}

	}


    /**
     * Name-to-number table shared by both schemas of this holder; the static block fills it once
     * during class initialisation, and the code here only reads it afterwards.
     */
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static{
	fieldMap.put("heartbeatPeriodSec", 4);
	fieldMap.put("heartbeatTimeoutSec", 5);
	fieldMap.put("pingHost", 6);
	fieldMap.put("pingPort", 7);
	fieldMap.put("pingPeriodSec", 8);
	fieldMap.put("ackTimeout", 10);
	fieldMap.put("pingTimeoutSec", 11);
	fieldMap.put("fullMessage", 12);
	fieldMap.put("maxMessageSize", 13);
	fieldMap.put("firstPingPeriod", 14);
	}
	
	/**
	 * A miss in fieldMap becomes 0: "pingHost" gives 6, "PingHost" gives 0 because the lookup is
	 * case-sensitive, and a null name also gives 0 because HashMap accepts a null key in get.
	 */
	public static int getFieldNumber(String name)
	{
	final Integer number = fieldMap.get(name);
	return number == null ? 0 : number.intValue();
	}
	
	/**
	 * Reverse of fieldMap written as a switch. The two must list the same pairs, or a name could
	 * map to a number whose name lookup returns something else or null.
	 */
	public static String getFieldName(int number)
	{
	switch(number)
	{
	case 4:
	    return "heartbeatPeriodSec";
	case 5:
	    return "heartbeatTimeoutSec";
	case 6:
	    return "pingHost";
	case 7:
	    return "pingPort";
	case 8:
	    return "pingPeriodSec";
	case 10:
	    return "ackTimeout";
	case 11:
	    return "pingTimeoutSec";
	case 12:
	    return "fullMessage";
	case 13:
	    return "maxMessageSize";
	case 14:
	    return "firstPingPeriod";
	    default:
	    return null;
	}
	}
	}
	
	/**
	 * Holder for GetConnectionConfigurationResponse. Fields 1 and 3 of this message are nested
	 * messages, and the rest are scalars.
	 */
	public static final class GetConnectionConfigurationResponse {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema
    implements Schema<ConnectionManager.GetConnectionConfigurationResponse>{

	public String getFieldName(int number)
	{
	    return GetConnectionConfigurationResponse.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return GetConnectionConfigurationResponse.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.GetConnectionConfigurationResponse.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.GetConnectionConfigurationResponse.class.getSimpleName();
	}

	public Class<ConnectionManager.GetConnectionConfigurationResponse> typeClass()
	{
	    return ConnectionManager.GetConnectionConfigurationResponse.class;
	}

	public boolean isInitialized(ConnectionManager.GetConnectionConfigurationResponse message)
	{
	    return message.isInitialized();
	}
	
	/**
	 * The nested configuration is written through this file's ConfigureConnectionRequest.WRITE,
	 * and redirect through SchemaEplusProto.Redirect.WRITE. The inner schema emits the inner
	 * fields, and writeObject places them under field number 1 or 3.
	 */
	public void writeTo(Output output, ConnectionManager.GetConnectionConfigurationResponse message) throws IOException
	{
	if(message.hasConfiguration())
	    output.writeObject(1, message.getConfiguration(), SchemaConnectionManager.ConfigureConnectionRequest.WRITE, false);
	if(message.hasConnectedWithServer())
	    output.writeBool(2, message.getConnectedWithServer(), false);
	if(message.hasRedirect())
	    output.writeObject(3, message.getRedirect(), SchemaEplusProto.Redirect.WRITE, false);
	if(message.hasDefaultHost())
	    output.writeString(4, message.getDefaultHost(), false);
	// defaultPort and reconnectionSec are uint32, and their values are written as given without
	// any range check.
	if(message.hasDefaultPort())
	    output.writeUInt32(5, message.getDefaultPort(), false);
	if(message.hasDefaultUseSsl())
	    output.writeBool(6, message.getDefaultUseSsl(), false);
	if(message.hasReconnectionSec())
	    output.writeUInt32(7, message.getReconnectionSec(), false);
	}
	
    public void mergeFrom(Input input, ConnectionManager.GetConnectionConfigurationResponse message)
	{
	}
	
        public ConnectionManager.GetConnectionConfigurationResponse newMessage()
	{
	return null;
	}

	}
	
    public static class BuilderSchema
    implements Schema<ConnectionManager.GetConnectionConfigurationResponse.Builder>{

	public String getFieldName(int number)
	{
	    return GetConnectionConfigurationResponse.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return GetConnectionConfigurationResponse.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.GetConnectionConfigurationResponse.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.GetConnectionConfigurationResponse.class.getSimpleName();
	}

	public Class<ConnectionManager.GetConnectionConfigurationResponse.Builder> typeClass()
	{
	    return ConnectionManager.GetConnectionConfigurationResponse.Builder.class;
	}

	public boolean isInitialized(ConnectionManager.GetConnectionConfigurationResponse.Builder builder)
	{
	    return builder.isInitialized();
	}
	
	public void writeTo(Output output, ConnectionManager.GetConnectionConfigurationResponse.Builder message)
	{
	}
	
    /**
     * Nested fields use mergeObject, which reads the inner message into the supplied builder using
     * the inner MERGE schema and returns that builder, which is then passed to the setter.
     */
    public void mergeFrom(Input input, ConnectionManager.GetConnectionConfigurationResponse.Builder message) throws IOException
	{
	for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	{
	switch(number)
	{
	    case 0:
	    return;
	    
	case 1:
	    // A fresh builder is created for each occurrence, so a second field 1 on input does not
	    // merge into the first; the setter receives a builder holding only that occurrence's
	    // fields.
	    message.setConfiguration(input.mergeObject(ConnectionManager.ConfigureConnectionRequest.newBuilder(), SchemaConnectionManager.ConfigureConnectionRequest.MERGE));
	    break;
	case 2:
	    message.setConnectedWithServer(input.readBool());
	    break;
	case 3:
	    // Redirect's field numbers are defined by SchemaEplusProto, not by the tables in this
	    // holder.
	    message.setRedirect(input.mergeObject(EplusProto.Redirect.newBuilder(), SchemaEplusProto.Redirect.MERGE));
	    break;
	case 4:
	    message.setDefaultHost(input.readString());
	    break;
	case 5:
	    message.setDefaultPort(input.readUInt32());
	    break;
	case 6:
	    message.setDefaultUseSsl(input.readBool());
	    break;
	case 7:
	    message.setReconnectionSec(input.readUInt32());
	    break;
	default:
	    input.handleUnknownField(number, this);
	}
	}
	}
	
        public ConnectionManager.GetConnectionConfigurationResponse.Builder newMessage()
	{
	// Empty starting builder for mergeFrom.
	return ConnectionManager.GetConnectionConfigurationResponse.newBuilder();
	}

	}


    /**
     * Seven entries, numbered 1 to 7 without gaps, which match both writeTo and mergeFrom.
     */
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static{
	fieldMap.put("configuration", 1);
	fieldMap.put("connectedWithServer", 2);
	fieldMap.put("redirect", 3);
	fieldMap.put("defaultHost", 4);
	fieldMap.put("defaultPort", 5);
	fieldMap.put("defaultUseSsl", 6);
	fieldMap.put("reconnectionSec", 7);
	}
	
	/**
	 * For example, "defaultUseSsl" gives 6 and "reconnectionSec" gives 7.
	 */
	public static int getFieldNumber(String name)
	{
	final Integer number = fieldMap.get(name);
	return number == null ? 0 : number.intValue();
	}
	
	/**
	 * Numbers 0 and 8 both return null, since no field uses them.
	 */
	public static String getFieldName(int number)
	{
	switch(number)
	{
	case 1:
	    return "configuration";
	case 2:
	    return "connectedWithServer";
	case 3:
	    return "redirect";
	case 4:
	    return "defaultHost";
	case 5:
	    return "defaultPort";
	case 6:
	    return "defaultUseSsl";
	case 7:
	    return "reconnectionSec";
	    default:
	    return null;
	}
	}
	}
	
	/**
	 * Holder for RegisterEventRequest. Its WRITE and MERGE schemas are also used for the repeated
	 * elements of ListRegisteredEventsResponse.
	 */
	public static final class RegisterEventRequest {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema
    implements Schema<ConnectionManager.RegisterEventRequest>{

	public String getFieldName(int number)
	{
	    return RegisterEventRequest.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return RegisterEventRequest.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.RegisterEventRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.RegisterEventRequest.class.getSimpleName();
	}

	public Class<ConnectionManager.RegisterEventRequest> typeClass()
	{
	    return ConnectionManager.RegisterEventRequest.class;
	}

	public boolean isInitialized(ConnectionManager.RegisterEventRequest message)
	{
	    return message.isInitialized();
	}
	
	/**
	 * Field 1 is a nested event mask written with SchemaEplusProto.EventMask.WRITE. Fields 2 to 6
	 * are bools, each written whenever its has-check passes, so a flag set to false is still sent
	 * while an unset flag is not.
	 */
	public void writeTo(Output output, ConnectionManager.RegisterEventRequest message) throws IOException
	{
	if(message.hasEvent())
	    output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);
	if(message.hasHighPriority())
	    output.writeBool(2, message.getHighPriority(), false);
	if(message.hasSendEventData())
	    output.writeBool(3, message.getSendEventData(), false);
	if(message.hasBootstrap())
	    output.writeBool(4, message.getBootstrap(), false);
	if(message.hasGetSequenceNumber())
	    output.writeBool(5, message.getGetSequenceNumber(), false);
	if(message.hasSendRepeated())
	    output.writeBool(6, message.getSendRepeated(), false);
	}
	
    public void mergeFrom(Input input, ConnectionManager.RegisterEventRequest message)
	{
	}
	
        public ConnectionManager.RegisterEventRequest newMessage()
	{
	return null;
	}

	}
	
    public static class BuilderSchema
    implements Schema<ConnectionManager.RegisterEventRequest.Builder>{

	public String getFieldName(int number)
	{
	    return RegisterEventRequest.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return RegisterEventRequest.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.RegisterEventRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.RegisterEventRequest.class.getSimpleName();
	}

	public Class<ConnectionManager.RegisterEventRequest.Builder> typeClass()
	{
	    return ConnectionManager.RegisterEventRequest.Builder.class;
	}

	public boolean isInitialized(ConnectionManager.RegisterEventRequest.Builder builder)
	{
	    return builder.isInitialized();
	}
	
	public void writeTo(Output output, ConnectionManager.RegisterEventRequest.Builder message)
	{
	}
	
    /**
     * The same read loop as the other builders. A flag absent from the input leaves the builder's
     * setter uncalled, so the builder keeps whatever it held before the merge.
     */
    public void mergeFrom(Input input, ConnectionManager.RegisterEventRequest.Builder message) throws IOException
	{
	for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	{
	switch(number)
	{
	    case 0:
	    return;
	    
	case 1:
	    // The event mask is read into a new EventMask builder through its MERGE schema before
	    // being set here.
	    message.setEvent(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
	    break;
	case 2:
	    message.setHighPriority(input.readBool());
	    break;
	case 3:
	    message.setSendEventData(input.readBool());
	    break;
	case 4:
	    message.setBootstrap(input.readBool());
	    break;
	case 5:
	    message.setGetSequenceNumber(input.readBool());
	    break;
	case 6:
	    message.setSendRepeated(input.readBool());
	    break;
	default:
	    input.handleUnknownField(number, this);
	}
	}
	}
	
        public ConnectionManager.RegisterEventRequest.Builder newMessage()
	{
	return ConnectionManager.RegisterEventRequest.newBuilder();
	}

	}


    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static{
	fieldMap.put("event", 1);
	fieldMap.put("highPriority", 2);
	// Numbers 1 to 6 here must stay in step with the writeTo and mergeFrom cases above.
	fieldMap.put("sendEventData", 3);
	fieldMap.put("bootstrap", 4);
	fieldMap.put("getSequenceNumber", 5);
	fieldMap.put("sendRepeated", 6);
	}
	
	/**
	 * For example, "bootstrap" gives 4, and "event" gives 1.
	 */
	public static int getFieldNumber(String name)
	{
	final Integer number = fieldMap.get(name);
	return number == null ? 0 : number.intValue();
	}
	
	/**
	 * Any number outside 1 to 6 returns null.
	 */
	public static String getFieldName(int number)
	{
	switch(number)
	{
	case 1:
	    return "event";
	case 2:
	    return "highPriority";
	case 3:
	    return "sendEventData";
	case 4:
	    return "bootstrap";
	case 5:
	    return "getSequenceNumber";
	case 6:
	    return "sendRepeated";
	    default:
	    return null;
	}
	}
	}
	
	/**
	 * Holder for a message with a single nested field, event (1). It uses the same EventMask
	 * schemas as RegisterEventRequest's field 1.
	 */
	public static final class UnregisterEventRequest {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema
    implements Schema<ConnectionManager.UnregisterEventRequest>{

	public String getFieldName(int number)
	{
	    return UnregisterEventRequest.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return UnregisterEventRequest.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.UnregisterEventRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.UnregisterEventRequest.class.getSimpleName();
	}

	public Class<ConnectionManager.UnregisterEventRequest> typeClass()
	{
	    return ConnectionManager.UnregisterEventRequest.class;
	}

	public boolean isInitialized(ConnectionManager.UnregisterEventRequest message)
	{
	    return message.isInitialized();
	}
	
	/**
	 * If event is not set, nothing is written and the encoded message is empty.
	 */
	public void writeTo(Output output, ConnectionManager.UnregisterEventRequest message) throws IOException
	{
	if(message.hasEvent())
	    output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);
	}
	
    public void mergeFrom(Input input, ConnectionManager.UnregisterEventRequest message)
	{
	}
	
        public ConnectionManager.UnregisterEventRequest newMessage()
	{
	return null;
	}

	}
	
    public static class BuilderSchema
    implements Schema<ConnectionManager.UnregisterEventRequest.Builder>{

	public String getFieldName(int number)
	{
	    return UnregisterEventRequest.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return UnregisterEventRequest.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.UnregisterEventRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.UnregisterEventRequest.class.getSimpleName();
	}

	public Class<ConnectionManager.UnregisterEventRequest.Builder> typeClass()
	{
	    return ConnectionManager.UnregisterEventRequest.Builder.class;
	}

	public boolean isInitialized(ConnectionManager.UnregisterEventRequest.Builder builder)
	{
	    return builder.isInitialized();
	}
	
	public void writeTo(Output output, ConnectionManager.UnregisterEventRequest.Builder message)
	{
	}
	
    /**
     * Every number other than 1 is skipped through handleUnknownField, so extra fields from a
     * RegisterEventRequest-shaped input are dropped.
     */
    public void mergeFrom(Input input, ConnectionManager.UnregisterEventRequest.Builder message) throws IOException
	{
	for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	{
	switch(number)
	{
	    case 0:
	    return;
	    
	case 1:
	    message.setEvent(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
	    break;
	default:
	    input.handleUnknownField(number, this);
	}
	}
	}
	
        public ConnectionManager.UnregisterEventRequest.Builder newMessage()
	{
	return ConnectionManager.UnregisterEventRequest.newBuilder();
	}

	}


    /**
     * Single-entry map: only "event" gives a non-zero number.
     */
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static{
	fieldMap.put("event", 1);
	}
	
	public static int getFieldNumber(String name)
	{
	final Integer number = fieldMap.get(name);
	return number == null ? 0 : number.intValue();
	}
	
	/**
	 * Only 1 has a name; every other number returns null.
	 */
	public static String getFieldName(int number)
	{
	switch(number)
	{
	case 1:
	    return "event";
	    default:
	    return null;
	}
	}
	}
	
	/**
	 * Holder for a response whose only field, 1, repeats RegisterEventRequest entries.
	 */
	public static final class ListRegisteredEventsResponse {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema
    implements Schema<ConnectionManager.ListRegisteredEventsResponse>{

	public String getFieldName(int number)
	{
	    return ListRegisteredEventsResponse.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return ListRegisteredEventsResponse.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.ListRegisteredEventsResponse.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.ListRegisteredEventsResponse.class.getSimpleName();
	}

	public Class<ConnectionManager.ListRegisteredEventsResponse> typeClass()
	{
	    return ConnectionManager.ListRegisteredEventsResponse.class;
	}

	public boolean isInitialized(ConnectionManager.ListRegisteredEventsResponse message)
	{
	    return message.isInitialized();
	}
	
	/**
	 * Writes every list element under the same field number 1 with the repeated flag set to true.
	 * No has-check is used because the list is iterated directly, and an empty list writes
	 * nothing.
	 */
	public void writeTo(Output output, ConnectionManager.ListRegisteredEventsResponse message) throws IOException
	{
	for(ConnectionManager.RegisterEventRequest registeredEvents : message.getRegisteredEventsList())
	{
	    // RegisterEventRequest.WRITE here is this file's holder, so each element is encoded with
	    // the six-field layout defined above.
	    output.writeObject(1, registeredEvents, RegisterEventRequest.WRITE, true);
	}
	}
	
    public void mergeFrom(Input input, ConnectionManager.ListRegisteredEventsResponse message)
	{
	}
	
        public ConnectionManager.ListRegisteredEventsResponse newMessage()
	{
	return null;
	}

	}
	
    public static class BuilderSchema
    implements Schema<ConnectionManager.ListRegisteredEventsResponse.Builder>{

	public String getFieldName(int number)
	{
	    return ListRegisteredEventsResponse.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return ListRegisteredEventsResponse.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.ListRegisteredEventsResponse.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.ListRegisteredEventsResponse.class.getSimpleName();
	}

	public Class<ConnectionManager.ListRegisteredEventsResponse.Builder> typeClass()
	{
	    return ConnectionManager.ListRegisteredEventsResponse.Builder.class;
	}

	public boolean isInitialized(ConnectionManager.ListRegisteredEventsResponse.Builder builder)
	{
	    return builder.isInitialized();
	}
	
	public void writeTo(Output output, ConnectionManager.ListRegisteredEventsResponse.Builder message)
	{
	}
	
    /**
     * Each occurrence of field 1 adds one element rather than replacing earlier ones.
     */
    public void mergeFrom(Input input, ConnectionManager.ListRegisteredEventsResponse.Builder message) throws IOException
	{
	for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	{
	switch(number)
	{
	    case 0:
	    return;
	    
	case 1:
	    // Each field-1 entry makes one addRegisteredEvents call with its own fresh builder, so
	    // three entries on input lead to three calls, in the order they were read.
	    message.addRegisteredEvents(input.mergeObject(ConnectionManager.RegisterEventRequest.newBuilder(), SchemaConnectionManager.RegisterEventRequest.MERGE));
	    break;
	default:
	    input.handleUnknownField(number, this);
	}
	}
	}
	
        /**
         * Starts with an empty builder, so only entries read by mergeFrom end up in the list.
         */
        public ConnectionManager.ListRegisteredEventsResponse.Builder newMessage()
	{
	return ConnectionManager.ListRegisteredEventsResponse.newBuilder();
	}

	}


    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static{
	fieldMap.put("registeredEvents", 1);
	}
	
	public static int getFieldNumber(String name)
	{
	final Integer number = fieldMap.get(name);
	return number == null ? 0 : number.intValue();
	}
	
	public static String getFieldName(int number)
	{
	switch(number)
	{
	case 1:
	    return "registeredEvents";
	    default:
	    return null;
	}
	}
	}
	
	/**
	 * Holder for WaitForEventRequest, which combines an optional nested mask, an optional uint32
	 * and a repeated nested request list.
	 */
	public static final class WaitForEventRequest {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema
    implements Schema<ConnectionManager.WaitForEventRequest>{

	public String getFieldName(int number)
	{
	    return WaitForEventRequest.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return WaitForEventRequest.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.WaitForEventRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.WaitForEventRequest.class.getSimpleName();
	}

	public Class<ConnectionManager.WaitForEventRequest> typeClass()
	{
	    return ConnectionManager.WaitForEventRequest.class;
	}

	public boolean isInitialized(ConnectionManager.WaitForEventRequest message)
	{
	    return message.isInitialized();
	}
	
	/**
	 * Optional fields 1 and 2 are written first, each only if present, then one writeObject per
	 * request under field 3 with the repeated flag set; an empty request list adds nothing.
	 */
	public void writeTo(Output output, ConnectionManager.WaitForEventRequest message) throws IOException
	{
	if(message.hasEventMask())
	    output.writeObject(1, message.getEventMask(), SchemaEplusProto.EventMask.WRITE, false);
	if(message.hasTimeoutSeconds())
	    output.writeUInt32(2, message.getTimeoutSeconds(), false);
	for(EplusProto.EplusRequest requests : message.getRequestsList())
	{
	    output.writeObject(3, requests, SchemaEplusProto.EplusRequest.WRITE, true);
	}
	}
	
    public void mergeFrom(Input input, ConnectionManager.WaitForEventRequest message)
	{
	}
	
        public ConnectionManager.WaitForEventRequest newMessage()
	{
	return null;
	}

	}
	
    public static class BuilderSchema
    implements Schema<ConnectionManager.WaitForEventRequest.Builder>{

	public String getFieldName(int number)
	{
	    return WaitForEventRequest.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return WaitForEventRequest.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.WaitForEventRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.WaitForEventRequest.class.getSimpleName();
	}

	public Class<ConnectionManager.WaitForEventRequest.Builder> typeClass()
	{
	    return ConnectionManager.WaitForEventRequest.Builder.class;
	}

	public boolean isInitialized(ConnectionManager.WaitForEventRequest.Builder builder)
	{
	    return builder.isInitialized();
	}
	
	public void writeTo(Output output, ConnectionManager.WaitForEventRequest.Builder message)
	{
	}
	
    public void mergeFrom(Input input, ConnectionManager.WaitForEventRequest.Builder message) throws IOException
	{
	for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	{
	switch(number)
	{
	    case 0:
	    return;
	    
	case 1:
	    // The event mask reuses SchemaEplusProto's EventMask schema, the same one used by the
	    // register and unregister requests.
	    message.setEventMask(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
	    break;
	case 2:
	    message.setTimeoutSeconds(input.readUInt32());
	    break;
	case 3:
	    // Each field-3 occurrence parses one request into a fresh builder and passes it to
	    // addRequests, keeping the order of the input.
	    message.addRequests(input.mergeObject(EplusProto.EplusRequest.newBuilder(), SchemaEplusProto.EplusRequest.MERGE));
	    break;
	default:
	    input.handleUnknownField(number, this);
	}
	}
	}
	
        public ConnectionManager.WaitForEventRequest.Builder newMessage()
	{
	return ConnectionManager.WaitForEventRequest.newBuilder();
	}

	}


    /**
     * Three entries, 1 to 3, which match the three cases in mergeFrom.
     */
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static{
	fieldMap.put("eventMask", 1);
	fieldMap.put("timeoutSeconds", 2);
	fieldMap.put("requests", 3);
	}
	
	public static int getFieldNumber(String name)
	{
	final Integer number = fieldMap.get(name);
	return number == null ? 0 : number.intValue();
	}
	
	public static String getFieldName(int number)
	{
	switch(number)
	{
	case 1:
	    return "eventMask";
	case 2:
	    return "timeoutSeconds";
	case 3:
	    return "requests";
	    default:
	    return null;
	}
	}
	}
	
	/**
	 * Holder for WaitForEventResponse, which carries a repeated response list and optional event
	 * data.
	 */
	public static final class WaitForEventResponse {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema
    implements Schema<ConnectionManager.WaitForEventResponse>{

	public String getFieldName(int number)
	{
	    return WaitForEventResponse.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return WaitForEventResponse.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.WaitForEventResponse.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.WaitForEventResponse.class.getSimpleName();
	}

	public Class<ConnectionManager.WaitForEventResponse> typeClass()
	{
	    return ConnectionManager.WaitForEventResponse.class;
	}

	public boolean isInitialized(ConnectionManager.WaitForEventResponse message)
	{
	    return message.isInitialized();
	}
	
	/**
	 * Writes the repeated responses first, one writeObject each under field 1, then the optional
	 * eventData under field 2, so on output field 2 follows every field-1 entry.
	 */
	public void writeTo(Output output, ConnectionManager.WaitForEventResponse message) throws IOException
	{
	for(EplusProto.EplusResponse responses : message.getResponsesList())
	{
	    output.writeObject(1, responses, SchemaEplusProto.EplusResponse.WRITE, true);
	}
	if(message.hasEventData())
	    output.writeObject(2, message.getEventData(), SchemaEplusProto.EventData.WRITE, false);
	}
	
    public void mergeFrom(Input input, ConnectionManager.WaitForEventResponse message)
	{
	}
	
        public ConnectionManager.WaitForEventResponse newMessage()
	{
	return null;
	}

	}
	
    public static class BuilderSchema
    implements Schema<ConnectionManager.WaitForEventResponse.Builder>{

	public String getFieldName(int number)
	{
	    return WaitForEventResponse.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return WaitForEventResponse.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.WaitForEventResponse.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.WaitForEventResponse.class.getSimpleName();
	}

	public Class<ConnectionManager.WaitForEventResponse.Builder> typeClass()
	{
	    return ConnectionManager.WaitForEventResponse.Builder.class;
	}

	public boolean isInitialized(ConnectionManager.WaitForEventResponse.Builder builder)
	{
	    return builder.isInitialized();
	}
	
	public void writeTo(Output output, ConnectionManager.WaitForEventResponse.Builder message)
	{
	}
	
    /**
     * Fields 1 and 2 may arrive in any order or be interleaved; every field-1 entry calls
     * addResponses, and every field-2 entry calls setEventData.
     */
    public void mergeFrom(Input input, ConnectionManager.WaitForEventResponse.Builder message) throws IOException
	{
	for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	{
	switch(number)
	{
	    case 0:
	    return;
	    
	case 1:
	    message.addResponses(input.mergeObject(EplusProto.EplusResponse.newBuilder(), SchemaEplusProto.EplusResponse.MERGE));
	    break;
	case 2:
	    // EventData is read with SchemaEplusProto.EventData.MERGE into a new builder, so its
	    // internal numbering is independent of this message's numbers.
	    message.setEventData(input.mergeObject(EplusProto.EventData.newBuilder(), SchemaEplusProto.EventData.MERGE));
	    break;
	default:
	    input.handleUnknownField(number, this);
	}
	}
	}
	
        public ConnectionManager.WaitForEventResponse.Builder newMessage()
	{
	return ConnectionManager.WaitForEventResponse.newBuilder();
	}

	}


    /**
     * Two entries: "responses" gives 1 and "eventData" gives 2.
     */
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static{
	fieldMap.put("responses", 1);
	fieldMap.put("eventData", 2);
	}
	
	public static int getFieldNumber(String name)
	{
	final Integer number = fieldMap.get(name);
	return number == null ? 0 : number.intValue();
	}
	
	public static String getFieldName(int number)
	{
	switch(number)
	{
	case 1:
	    return "responses";
	case 2:
	    return "eventData";
	    default:
	    return null;
	}
	}
	}
	
	/**
	 * Holder for RedirectRequest, whose single field redirect uses the same
	 * SchemaEplusProto.Redirect schemas as GetConnectionConfigurationResponse, but under number 1
	 * here instead of 3.
	 */
	public static final class RedirectRequest {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema
    implements Schema<ConnectionManager.RedirectRequest>{

	public String getFieldName(int number)
	{
	    return RedirectRequest.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return RedirectRequest.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.RedirectRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.RedirectRequest.class.getSimpleName();
	}

	public Class<ConnectionManager.RedirectRequest> typeClass()
	{
	    return ConnectionManager.RedirectRequest.class;
	}

	public boolean isInitialized(ConnectionManager.RedirectRequest message)
	{
	    return message.isInitialized();
	}
	
	/**
	 * Writes nothing when redirect is unset; otherwise the Redirect schema writes the inner fields
	 * under field 1.
	 */
	public void writeTo(Output output, ConnectionManager.RedirectRequest message) throws IOException
	{
	if(message.hasRedirect())
	    output.writeObject(1, message.getRedirect(), SchemaEplusProto.Redirect.WRITE, false);
	}
	
    public void mergeFrom(Input input, ConnectionManager.RedirectRequest message)
	{
	}
	
        public ConnectionManager.RedirectRequest newMessage()
	{
	return null;
	}

	}
	
    public static class BuilderSchema
    implements Schema<ConnectionManager.RedirectRequest.Builder>{

	public String getFieldName(int number)
	{
	    return RedirectRequest.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return RedirectRequest.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.RedirectRequest.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.RedirectRequest.class.getSimpleName();
	}

	public Class<ConnectionManager.RedirectRequest.Builder> typeClass()
	{
	    return ConnectionManager.RedirectRequest.Builder.class;
	}

	public boolean isInitialized(ConnectionManager.RedirectRequest.Builder builder)
	{
	    return builder.isInitialized();
	}
	
	public void writeTo(Output output, ConnectionManager.RedirectRequest.Builder message)
	{
	}
	
    /**
     * Only field 1 is stored; all other numbers are skipped until readFieldNumber returns 0.
     */
    public void mergeFrom(Input input, ConnectionManager.RedirectRequest.Builder message) throws IOException
	{
	for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	{
	switch(number)
	{
	    case 0:
	    return;
	    
	case 1:
	    message.setRedirect(input.mergeObject(EplusProto.Redirect.newBuilder(), SchemaEplusProto.Redirect.MERGE));
	    break;
	default:
	    input.handleUnknownField(number, this);
	}
	}
	}
	
        public ConnectionManager.RedirectRequest.Builder newMessage()
	{
	return ConnectionManager.RedirectRequest.newBuilder();
	}

	}


    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static{
	// The same name, "redirect", maps to 3 in GetConnectionConfigurationResponse, so each holder's
	// table applies only to its own message.
	fieldMap.put("redirect", 1);
	}
	
	public static int getFieldNumber(String name)
	{
	final Integer number = fieldMap.get(name);
	return number == null ? 0 : number.intValue();
	}
	
	public static String getFieldName(int number)
	{
	switch(number)
	{
	case 1:
	    return "redirect";
	    default:
	    return null;
	}
	}
	}
	
	/**
	 * Holder for DnsErrorData, a flat message with no nested fields: one bool, two strings and two
	 * uint32 values.
	 */
	public static final class DnsErrorData {
    public static final MessageSchema WRITE = new MessageSchema();
    public static final BuilderSchema MERGE = new BuilderSchema();

    public static class MessageSchema
    implements Schema<ConnectionManager.DnsErrorData>{

	public String getFieldName(int number)
	{
	    return DnsErrorData.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return DnsErrorData.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.DnsErrorData.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.DnsErrorData.class.getSimpleName();
	}

	public Class<ConnectionManager.DnsErrorData> typeClass()
	{
	    return ConnectionManager.DnsErrorData.class;
	}

	public boolean isInitialized(ConnectionManager.DnsErrorData message)
	{
	    return message.isInitialized();
	}
	
	/**
	 * Five optional fields, each written only when its has-check passes, in number order 1 to 5.
	 */
	public void writeTo(Output output, ConnectionManager.DnsErrorData message) throws IOException
	{
	if(message.hasFixed())
	    output.writeBool(1, message.getFixed(), false);
	if(message.hasDnsConfigFile())
	    output.writeString(2, message.getDnsConfigFile(), false);
	if(message.hasResolvConfFile())
	    output.writeString(3, message.getResolvConfFile(), false);
	if(message.hasLastCheck())
	    output.writeUInt32(4, message.getLastCheck(), false);
	if(message.hasDuration())
	    output.writeUInt32(5, message.getDuration(), false);
	}
	
    public void mergeFrom(Input input, ConnectionManager.DnsErrorData message)
	{
	}
	
        public ConnectionManager.DnsErrorData newMessage()
	{
	return null;
	}

	}
	
    public static class BuilderSchema
    implements Schema<ConnectionManager.DnsErrorData.Builder>{

	public String getFieldName(int number)
	{
	    return DnsErrorData.getFieldName(number);
	}

	public int getFieldNumber(String name)
	{
	    return DnsErrorData.getFieldNumber(name);
	}


	public String messageFullName()
	{
	    return ConnectionManager.DnsErrorData.class.getName();
	}

	public String messageName()
	{
	    return ConnectionManager.DnsErrorData.class.getSimpleName();
	}

	public Class<ConnectionManager.DnsErrorData.Builder> typeClass()
	{
	    return ConnectionManager.DnsErrorData.Builder.class;
	}

	public boolean isInitialized(ConnectionManager.DnsErrorData.Builder builder)
	{
	    return builder.isInitialized();
	}
	
	public void writeTo(Output output, ConnectionManager.DnsErrorData.Builder message)
	{
	}
	
    /**
     * Each case reads the wire type that writeTo uses for the same number: bool for 1, strings for
     * 2 and 3, and uint32 for 4 and 5.
     */
    public void mergeFrom(Input input, ConnectionManager.DnsErrorData.Builder message) throws IOException
	{
	for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
	{
	switch(number)
	{
	    case 0:
	    return;
	    
	case 1:
	    message.setFixed(input.readBool());
	    break;
	case 2:
	    message.setDnsConfigFile(input.readString());
	    break;
	case 3:
	    message.setResolvConfFile(input.readString());
	    break;
	case 4:
	    // lastCheck and duration are uint32, so as with the other uint32 reads, values above
	    // 2147483647 appear as negative ints.
	    message.setLastCheck(input.readUInt32());
	    break;
	case 5:
	    message.setDuration(input.readUInt32());
	    break;
	default:
	    input.handleUnknownField(number, this);
	}
	}
	}
	
        public ConnectionManager.DnsErrorData.Builder newMessage()
	{
	return ConnectionManager.DnsErrorData.newBuilder();
	}

	}


    /**
     * Five entries, 1 to 5, which match both the writeTo order and the mergeFrom cases.
     */
    private static final HashMap<String,Integer> fieldMap = new HashMap<String,Integer>();
    static{
	fieldMap.put("fixed", 1);
	fieldMap.put("dnsConfigFile", 2);
	fieldMap.put("resolvConfFile", 3);
	fieldMap.put("lastCheck", 4);
	fieldMap.put("duration", 5);
	}
	
	/**
	 * For example, "resolvConfFile" gives 3, and "fixed" gives 1.
	 */
	public static int getFieldNumber(String name)
	{
	final Integer number = fieldMap.get(name);
	return number == null ? 0 : number.intValue();
	}
	
	/**
	 * Numbers outside 1 to 5 return null, including 0, which mergeFrom uses as its end marker.
	 */
	public static String getFieldName(int number)
	{
	switch(number)
	{
	case 1:
	    return "fixed";
	case 2:
	    return "dnsConfigFile";
	case 3:
	    return "resolvConfFile";
	case 4:
	    return "lastCheck";
	case 5:
	    return "duration";
	    default:
	    return null;
	}
	}
	}
	
}
