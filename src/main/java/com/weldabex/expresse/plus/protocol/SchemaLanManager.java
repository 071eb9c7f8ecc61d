/*
 * Converts each LanManager protocol message to and from protostuff's field-numbered Input and
 * Output, with one nested holder per message type. In each holder, a shared WRITE schema
 * serializes a built message by visiting its fields in ascending number order. It emits singular
 * fields only when their has-method reports them set, and emits every element of a list. A shared
 * MERGE schema reads field numbers until it gets 0 and calls the matching setter or adder on a
 * builder. Holders whose messages contain other messages hand the nested part to the inner
 * holder's WRITE or MERGE: Device is reached this way from three holders, IptvStream from Device,
 * and ConfigureModuleRequest from GetModuleConfigurationResponse. Each holder looks up names and
 * numbers in both directions through a static HashMap and a switch, which must list the same
 * numbers.
 */
package com.weldabex.expresse.plus.protocol;

import java.util.HashMap;

import io.protostuff.Schema;
import io.protostuff.Input;
import io.protostuff.Output;
import java.io.IOException;

/**
 * Holds one nested holder per LanManager message. Each holder keeps the message's name-to-number
 * table and two schemas: MessageSchema, whose writeTo puts a built message on an Output, and
 * BuilderSchema, whose mergeFrom fills a Builder from an Input. The number of each field has to
 * agree in four places: the map, the getFieldName switch, writeTo and mergeFrom.
 */
public final class SchemaLanManager {

    // Message: GetModuleConfigurationResponse
    public final static class GetModuleConfigurationResponse
    {
    	/**
    	 * Created once during class initialization and then shared. The schema classes declare no
    	 * fields, so the same WRITE serves every serialization of this message and the same MERGE
    	 * serves every parse. Declaring them before fieldMap does no harm, because neither
    	 * constructor reads the map.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Backs getFieldNumber for this message. The static block below fills it once during class
         * initialization, and nothing in this file adds to it or removes from it afterwards.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        /**
         * Java finishes running this block before any static method of the holder can be called
         * from outside, so lookups never see a half-filled map.
         */
        static
        {
        	//message-specific field map
            fieldMap.put("moduleConfiguration", 1);
        }
        
        /**
         * Used by both schemas below, so the builder side and the message side resolve names
         * identically.
         */
        public static int getFieldNumber(final String name)
        {
            // HashMap.get returns null both for a name it does not hold and for a null argument,
            // since HashMap accepts null keys.
            final Integer number = fieldMap.get(name);
            // A miss becomes 0. For example, "moduleConfiguration" gives 1 and "groups" gives 0.
            // Because 0 is also the value mergeFrom reads as end of message, callers must treat it
            // as meaning no such field.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // The inverse of fieldMap, written as a switch. It must list exactly the numbers the
            // map holds; otherwise a name could resolve to a number that resolves back to null.
            switch(number)
            {
                case 1: return "moduleConfiguration";
                // Any number without a case, including 0 and negative numbers, yields null rather
                // than an exception.
                default: return null;
            }
        }
    
        /**
         * Schema over a built GetModuleConfigurationResponse. Its writeTo puts each field that is
         * set on the Output.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.GetModuleConfigurationResponse>
        {
            /**
             * Both schemas route through the holder's static lookups, so MessageSchema and
             * BuilderSchema always agree on names and numbers.
             */
            public String getFieldName(int number)
            {
                return GetModuleConfigurationResponse.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetModuleConfigurationResponse.getFieldNumber(name);
            }
            
            /**
             * The schema adds no checks of its own; readiness is whatever the message itself
             * reports.
             */
            public boolean isInitialized(LanManager.GetModuleConfigurationResponse message)
            {
                return message.isInitialized();
            }
            
            /**
             * Class.getName gives the binary name, with '$' between LanManager and the nested
             * class:
             * com.weldabex.expresse.plus.protocol.LanManager$GetModuleConfigurationResponse.
             * LanManager is used here without an import, so it resolves in this package.
             */
            public String messageFullName()
            {
                return LanManager.GetModuleConfigurationResponse.class.getName();
            }
            
            /**
             * getSimpleName drops both the package and the outer class, so this returns
             * GetModuleConfigurationResponse alone.
             */
            public String messageName()
            {
                return LanManager.GetModuleConfigurationResponse.class.getSimpleName();
            }
            
            /**
             * Names the built message type. BuilderSchema below reports the Builder class instead.
             */
            public Class<LanManager.GetModuleConfigurationResponse> typeClass()
            {
                return LanManager.GetModuleConfigurationResponse.class;
            }
            
            public LanManager.GetModuleConfigurationResponse newMessage()
            {
                return null;
            }
            
            /**
             * Writes field 1 only when the message has it. An unset configuration puts nothing on
             * the Output, and mergeFrom then finds no field 1 to set.
             */
            public void writeTo(Output output, LanManager.GetModuleConfigurationResponse message) throws IOException
            {
                 // The nested value is written with ConfigureModuleRequest.WRITE, so inside field
                 // 1 it carries that message's own numbers, 1 to 14. The false argument marks
                 // field 1 as a single occurrence, not a list element.
                 if(message.hasModuleConfiguration())
                    output.writeObject(1, message.getModuleConfiguration(), ConfigureModuleRequest.WRITE, false);

            }
            
            public void mergeFrom(Input input, LanManager.GetModuleConfigurationResponse message)
            {
            }
        }
    
        /**
         * Schema over GetModuleConfigurationResponse.Builder. Its mergeFrom fills a builder from an
         * Input. It uses the same number table as MessageSchema.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.GetModuleConfigurationResponse.Builder>
        {
            /**
             * Same delegation as in MessageSchema, which keeps the builder side on the one shared
             * table.
             */
            public String getFieldName(int number)
            {
                return GetModuleConfigurationResponse.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetModuleConfigurationResponse.getFieldNumber(name);
            }
    
            /**
             * Asks the builder itself, so the answer reflects whatever has been set so far,
             * including fields merged in by mergeFrom.
             */
            public boolean isInitialized(LanManager.GetModuleConfigurationResponse.Builder builder)
            {
                return builder.isInitialized();
            }
            
            /**
             * Reports the message's name, not the builder's, so both schemas of this holder
             * identify as the same message.
             */
            public String messageFullName()
            {
                return LanManager.GetModuleConfigurationResponse.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.GetModuleConfigurationResponse.class.getSimpleName();
            }
            
            /**
             * Unlike MessageSchema.typeClass, this names the Builder class, which is the type this
             * schema actually reads into.
             */
            public Class<LanManager.GetModuleConfigurationResponse.Builder> typeClass()
            {
                return LanManager.GetModuleConfigurationResponse.Builder.class;
            }
            
            /**
             * Gives protostuff an empty builder to merge into. Nothing is preset, so any field the
             * input lacks stays unset.
             */
            public LanManager.GetModuleConfigurationResponse.Builder newMessage()
            {
                return LanManager.GetModuleConfigurationResponse.newBuilder();
            }
            public void writeTo(Output output, LanManager.GetModuleConfigurationResponse.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.GetModuleConfigurationResponse.Builder builder) throws IOException
            {
                // Pulls one field number per pass until the Input reports 0. Each case must
                // consume the value that follows its number, and the default hands unmatched
                // numbers to handleUnknownField. Together these keep the next readFieldNumber
                // positioned at the following field.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // End of message. The builder keeps whatever earlier passes set, and an
                        // input with no fields returns on the first pass with nothing set.
                        case 0:
                            return;
                        // Parses the nested value into a brand-new ConfigureModuleRequest builder
                        // using that holder's MERGE. Because a new builder is made for each
                        // occurrence, a second field 1 replaces the first value instead of merging
                        // into it.
                        case 1:
                            builder.setModuleConfiguration(input.mergeObject(LanManager.ConfigureModuleRequest.newBuilder(), ConfigureModuleRequest.MERGE));
                            break;
                        // Any number other than 0 and 1 goes to the Input together with this
                        // schema, and the loop then moves on to the next field.
                        default:
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: ConfigureModuleRequest
    public final static class ConfigureModuleRequest
    {
    	/**
    	 * GetModuleConfigurationResponse also uses these two instances for its field 1, so any
    	 * change to the numbering here changes that nested payload as well.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Fourteen names on numbers 1 to 14, with no gaps. Each must match its case in
         * getFieldName, its write in writeTo and its case in mergeFrom.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("discoveryPeriod", 1);
            fieldMap.put("ssdpMx", 2);
            fieldMap.put("ssdpDownloadTimeout", 3);
            fieldMap.put("expirationTime", 4);
            fieldMap.put("nameCachingTime", 5);
            fieldMap.put("receiveTimeoutMs", 6);
            fieldMap.put("invalidLayer3Period", 7);
            fieldMap.put("minValidTputSamples", 8);
            fieldMap.put("minValidRttSamples", 9);
            fieldMap.put("minDiscoveryPeriod", 10);
            fieldMap.put("sendTimeoutMs", 11);
            // Field 12 is the only boolean in this message; every other field is an unsigned
            // 32-bit value.
            fieldMap.put("showIptvGroups", 12);
            fieldMap.put("nameRequestTime", 13);
            fieldMap.put("receiveSleepMs", 14);
        }
        
        /**
         * Resolves through the fieldMap filled above, so it knows exactly the fourteen names
         * listed there.
         */
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // The lookup is case-sensitive: "ssdpMx" gives 2 and "receiveSleepMs" gives 14, while
            // "ssdpMX" misses and gives 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Cases 1 to 14 mirror the static block one for one. Numbers above 14, 0 and negative
            // numbers all fall through to null.
            switch(number)
            {
                case 1: return "discoveryPeriod";
                case 2: return "ssdpMx";
                case 3: return "ssdpDownloadTimeout";
                case 4: return "expirationTime";
                case 5: return "nameCachingTime";
                case 6: return "receiveTimeoutMs";
                case 7: return "invalidLayer3Period";
                case 8: return "minValidTputSamples";
                case 9: return "minValidRttSamples";
                case 10: return "minDiscoveryPeriod";
                case 11: return "sendTimeoutMs";
                case 12: return "showIptvGroups";
                case 13: return "nameRequestTime";
                case 14: return "receiveSleepMs";
                default: return null;
            }
        }
    
        /**
         * Serializes a built ConfigureModuleRequest. All fourteen fields are guarded by their
         * has-methods, so a message with nothing set writes no fields at all.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.ConfigureModuleRequest>
        {
            public String getFieldName(int number)
            {
                return ConfigureModuleRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return ConfigureModuleRequest.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.ConfigureModuleRequest message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Resolves to the binary name ending in LanManager$ConfigureModuleRequest.
                return LanManager.ConfigureModuleRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.ConfigureModuleRequest.class.getSimpleName();
            }
            
            public Class<LanManager.ConfigureModuleRequest> typeClass()
            {
                // Reports the message class, not the builder, because writeTo receives built
                // messages.
                return LanManager.ConfigureModuleRequest.class;
            }
            
            public LanManager.ConfigureModuleRequest newMessage()
            {
                return null;
            }
            
            /**
             * Fields go out in ascending number order, 1 to 14. Thirteen use writeUInt32 and field
             * 12 uses writeBool, matching the read calls in BuilderSchema.mergeFrom case by case.
             */
            public void writeTo(Output output, LanManager.ConfigureModuleRequest message) throws IOException
            {
                 // The guard tests presence, not value. A discoveryPeriod explicitly set to 0 is
                 // still written, and the reader then marks it set; an unset one is skipped and
                 // stays unset on the other side.
                 if(message.hasDiscoveryPeriod())
                    output.writeUInt32(1, message.getDiscoveryPeriod(), false);

                 if(message.hasSsdpMx())
                    output.writeUInt32(2, message.getSsdpMx(), false);

                 if(message.hasSsdpDownloadTimeout())
                    output.writeUInt32(3, message.getSsdpDownloadTimeout(), false);

                 if(message.hasExpirationTime())
                    output.writeUInt32(4, message.getExpirationTime(), false);

                 if(message.hasNameCachingTime())
                    output.writeUInt32(5, message.getNameCachingTime(), false);

                 // Written in the same unsigned form that case 6 of mergeFrom reads back.
                 if(message.hasReceiveTimeoutMs())
                    output.writeUInt32(6, message.getReceiveTimeoutMs(), false);

                 if(message.hasInvalidLayer3Period())
                    output.writeUInt32(7, message.getInvalidLayer3Period(), false);

                 if(message.hasMinValidTputSamples())
                    output.writeUInt32(8, message.getMinValidTputSamples(), false);

                 if(message.hasMinValidRttSamples())
                    output.writeUInt32(9, message.getMinValidRttSamples(), false);

                 if(message.hasMinDiscoveryPeriod())
                    output.writeUInt32(10, message.getMinDiscoveryPeriod(), false);

                 if(message.hasSendTimeoutMs())
                    output.writeUInt32(11, message.getSendTimeoutMs(), false);

                 // writeBool here and readBool in case 12 must stay paired; changing only one of
                 // them would misread the field.
                 if(message.hasShowIptvGroups())
                    output.writeBool(12, message.getShowIptvGroups(), false);

                 if(message.hasNameRequestTime())
                    output.writeUInt32(13, message.getNameRequestTime(), false);

                 // The highest number, so it is written last. mergeFrom does not depend on this
                 // order, because its switch accepts fields in any sequence.
                 if(message.hasReceiveSleepMs())
                    output.writeUInt32(14, message.getReceiveSleepMs(), false);

            }
            
            public void mergeFrom(Input input, LanManager.ConfigureModuleRequest message)
            {
            }
        }
    
        /**
         * Fills a ConfigureModuleRequest builder, both for this message on its own and, through
         * MERGE, for the nested configuration inside GetModuleConfigurationResponse.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.ConfigureModuleRequest.Builder>
        {
            public String getFieldName(int number)
            {
                return ConfigureModuleRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return ConfigureModuleRequest.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.ConfigureModuleRequest.Builder builder)
            {
                // Reflects the builder's state after whatever fields mergeFrom has applied so far.
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.ConfigureModuleRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.ConfigureModuleRequest.class.getSimpleName();
            }
            
            public Class<LanManager.ConfigureModuleRequest.Builder> typeClass()
            {
                // The Builder class, the type mergeFrom fills.
                return LanManager.ConfigureModuleRequest.Builder.class;
            }
            
            public LanManager.ConfigureModuleRequest.Builder newMessage()
            {
                // Each call returns a separate empty builder, so successive parses share no state
                // through it.
                return LanManager.ConfigureModuleRequest.newBuilder();
            }
            public void writeTo(Output output, LanManager.ConfigureModuleRequest.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.ConfigureModuleRequest.Builder builder) throws IOException
            {
                // Fields can arrive in any order. A singular field seen twice keeps the later
                // value: for example, a discoveryPeriod of 30 followed by one of 60 leaves 60 in
                // the builder.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Ends parsing with whatever subset of the fourteen fields was present.
                        case 0:
                            return;
                        case 1:
                            // Read as an unsigned 32-bit value into a Java int, the same form
                            // writeTo emits for field 1.
                            builder.setDiscoveryPeriod(input.readUInt32());
                            break;
                        case 2:
                            builder.setSsdpMx(input.readUInt32());
                            break;
                        case 3:
                            builder.setSsdpDownloadTimeout(input.readUInt32());
                            break;
                        case 4:
                            builder.setExpirationTime(input.readUInt32());
                            break;
                        case 5:
                            builder.setNameCachingTime(input.readUInt32());
                            break;
                        case 6:
                            builder.setReceiveTimeoutMs(input.readUInt32());
                            break;
                        case 7:
                            builder.setInvalidLayer3Period(input.readUInt32());
                            break;
                        case 8:
                            builder.setMinValidTputSamples(input.readUInt32());
                            break;
                        case 9:
                            builder.setMinValidRttSamples(input.readUInt32());
                            break;
                        case 10:
                            builder.setMinDiscoveryPeriod(input.readUInt32());
                            break;
                        case 11:
                            builder.setSendTimeoutMs(input.readUInt32());
                            break;
                        case 12:
                            // The one boolean read in this message, matching the writeBool for
                            // field 12.
                            builder.setShowIptvGroups(input.readBool());
                            break;
                        case 13:
                            builder.setNameRequestTime(input.readUInt32());
                            break;
                        case 14:
                            builder.setReceiveSleepMs(input.readUInt32());
                            break;
                        default:
                            // Numbers outside 1 to 14 are passed on together with this schema, and
                            // the loop continues with the next field.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: GetIptvGroupsConfigurationResponse
    public final static class GetIptvGroupsConfigurationResponse
    {
    	/**
    	 * One writer and one builder reader, shared by all callers. This message carries a single
    	 * repeated string field, groups.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Holds only "groups" on number 1. Being repeated does not change how the field is entered
         * in the map.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("groups", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "groups" gives 1; every other name, and null, gives 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Only case 1 has a name; any other number returns null.
            switch(number)
            {
                case 1: return "groups";
                default: return null;
            }
        }
    
        /**
         * Serializes the groups list. There is no has-check here, because a repeated field has no
         * presence flag to test: the list is iterated, and an empty list writes nothing.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.GetIptvGroupsConfigurationResponse>
        {
            public String getFieldName(int number)
            {
                return GetIptvGroupsConfigurationResponse.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetIptvGroupsConfigurationResponse.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.GetIptvGroupsConfigurationResponse message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$GetIptvGroupsConfigurationResponse.
                return LanManager.GetIptvGroupsConfigurationResponse.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.class.getSimpleName();
            }
            
            public Class<LanManager.GetIptvGroupsConfigurationResponse> typeClass()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.class;
            }
            
            public LanManager.GetIptvGroupsConfigurationResponse newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.GetIptvGroupsConfigurationResponse message) throws IOException
            {
                 // Iterates in list order, so the reader rebuilds the list in the same order.
                 for(String groups : message.getGroupsList())
                {
                    // Each element becomes a separate field-1 entry with the repeated flag set to
                    // true. For example, ["a", "b"] writes field 1 twice, with "a" first.
                    output.writeString(1, groups, true);
                }

            }
            
            public void mergeFrom(Input input, LanManager.GetIptvGroupsConfigurationResponse message)
            {
            }
        }
    
        /**
         * Reads groups back into a builder, one list element per field-1 entry.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.GetIptvGroupsConfigurationResponse.Builder>
        {
            public String getFieldName(int number)
            {
                return GetIptvGroupsConfigurationResponse.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetIptvGroupsConfigurationResponse.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.GetIptvGroupsConfigurationResponse.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.class.getSimpleName();
            }
            
            public Class<LanManager.GetIptvGroupsConfigurationResponse.Builder> typeClass()
            {
                return LanManager.GetIptvGroupsConfigurationResponse.Builder.class;
            }
            
            public LanManager.GetIptvGroupsConfigurationResponse.Builder newMessage()
            {
                // Starts with an empty groups list, which mergeFrom then extends.
                return LanManager.GetIptvGroupsConfigurationResponse.newBuilder();
            }
            public void writeTo(Output output, LanManager.GetIptvGroupsConfigurationResponse.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.GetIptvGroupsConfigurationResponse.Builder builder) throws IOException
            {
                // Every field-1 occurrence is appended, so duplicates survive: two entries of "a"
                // read back as a list of two.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // An input with no field 1 leaves the list empty, which is exactly what
                        // writeTo produces for an empty list, so the round trip matches.
                        case 0:
                            return;
                        case 1:
                            // addGroups appends rather than replaces, unlike the set calls used
                            // for singular fields elsewhere in this file.
                            builder.addGroups(input.readString());
                            break;
                        default:
                            // Numbers other than 1, such as 2, are handed to the Input together
                            // with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: ConfigureIptvGroupsRequest
    public final static class ConfigureIptvGroupsRequest
    {
    	/**
    	 * Same one-field layout as GetIptvGroupsConfigurationResponse, but with its own map and
    	 * schema instances, so the two messages can be renumbered independently.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Maps "groups" to 1 for this request only.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("groups", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // Returns 0 for any name outside the map, for example "group" without the s.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Must stay in step with the single map entry above; any other number yields null.
            switch(number)
            {
                case 1: return "groups";
                default: return null;
            }
        }
    
        /**
         * Writes the request's groups as repeated field 1, with no presence check.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.ConfigureIptvGroupsRequest>
        {
            public String getFieldName(int number)
            {
                return ConfigureIptvGroupsRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return ConfigureIptvGroupsRequest.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.ConfigureIptvGroupsRequest message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$ConfigureIptvGroupsRequest.
                return LanManager.ConfigureIptvGroupsRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.ConfigureIptvGroupsRequest.class.getSimpleName();
            }
            
            public Class<LanManager.ConfigureIptvGroupsRequest> typeClass()
            {
                return LanManager.ConfigureIptvGroupsRequest.class;
            }
            
            public LanManager.ConfigureIptvGroupsRequest newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.ConfigureIptvGroupsRequest message) throws IOException
            {
                 // A list of n strings produces n field-1 entries; an empty list produces none.
                 for(String groups : message.getGroupsList())
                {
                    // The true flag marks each write as one element of a list rather than a single
                    // value.
                    output.writeString(1, groups, true);
                }

            }
            
            public void mergeFrom(Input input, LanManager.ConfigureIptvGroupsRequest message)
            {
            }
        }
    
        /**
         * Collects field-1 strings into the request builder in arrival order.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.ConfigureIptvGroupsRequest.Builder>
        {
            public String getFieldName(int number)
            {
                return ConfigureIptvGroupsRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return ConfigureIptvGroupsRequest.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.ConfigureIptvGroupsRequest.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.ConfigureIptvGroupsRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.ConfigureIptvGroupsRequest.class.getSimpleName();
            }
            
            public Class<LanManager.ConfigureIptvGroupsRequest.Builder> typeClass()
            {
                return LanManager.ConfigureIptvGroupsRequest.Builder.class;
            }
            
            public LanManager.ConfigureIptvGroupsRequest.Builder newMessage()
            {
                // A fresh, empty builder, so the groups list starts empty before merging.
                return LanManager.ConfigureIptvGroupsRequest.newBuilder();
            }
            public void writeTo(Output output, LanManager.ConfigureIptvGroupsRequest.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.ConfigureIptvGroupsRequest.Builder builder) throws IOException
            {
                // Loops until readFieldNumber gives 0, appending for every field 1 it meets.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Appends, so the builder's list grows by one for each entry read.
                            builder.addGroups(input.readString());
                            break;
                        default:
                            // Any number but 1 is handed to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: GetDefaultMcastGroupsConfigurationResponse
    public final static class GetDefaultMcastGroupsConfigurationResponse
    {
    	/**
    	 * A third holder with the same single repeated string field on number 1, kept separate
    	 * from the Iptv group holders.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * One entry, "groups" on 1. It is independent of the identically named entries in the
         * other group holders.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("groups", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // A map miss gives 0, the same value that stops mergeFrom.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Returns "groups" for 1 and null for everything else.
            switch(number)
            {
                case 1: return "groups";
                default: return null;
            }
        }
    
        /**
         * Serializes the Mcast default group list as repeated string field 1.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.GetDefaultMcastGroupsConfigurationResponse>
        {
            public String getFieldName(int number)
            {
                return GetDefaultMcastGroupsConfigurationResponse.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetDefaultMcastGroupsConfigurationResponse.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.GetDefaultMcastGroupsConfigurationResponse message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$GetDefaultMcastGroupsConfigurationResponse.
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class.getSimpleName();
            }
            
            public Class<LanManager.GetDefaultMcastGroupsConfigurationResponse> typeClass()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class;
            }
            
            public LanManager.GetDefaultMcastGroupsConfigurationResponse newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.GetDefaultMcastGroupsConfigurationResponse message) throws IOException
            {
                 // The order of the list becomes the order of the written entries.
                 for(String groups : message.getGroupsList())
                {
                    // One entry per string, each flagged as repeated.
                    output.writeString(1, groups, true);
                }

            }
            
            public void mergeFrom(Input input, LanManager.GetDefaultMcastGroupsConfigurationResponse message)
            {
            }
        }
    
        /**
         * Builder reader for the same single-list layout.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder>
        {
            public String getFieldName(int number)
            {
                return GetDefaultMcastGroupsConfigurationResponse.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetDefaultMcastGroupsConfigurationResponse.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.class.getSimpleName();
            }
            
            public Class<LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder> typeClass()
            {
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder.class;
            }
            
            public LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder newMessage()
            {
                // Empty builder; its group list is filled only by field-1 entries.
                return LanManager.GetDefaultMcastGroupsConfigurationResponse.newBuilder();
            }
            public void writeTo(Output output, LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.GetDefaultMcastGroupsConfigurationResponse.Builder builder) throws IOException
            {
                // Reads until field number 0, adding one string per field 1.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Reached straight away for empty input, which leaves the list empty.
                        case 0:
                            return;
                        case 1:
                            // Each string is appended, so the list keeps both order and
                            // duplicates.
                            builder.addGroups(input.readString());
                            break;
                        default:
                            // Numbers other than 1 go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: ConfigureDefaultMcastGroupsRequest
    public final static class ConfigureDefaultMcastGroupsRequest
    {
    	/**
    	 * Holder for the request counterpart of the default Mcast group response, again with one
    	 * repeated string field.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * "groups" is the only name here, on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("groups", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // Unknown names and null resolve to 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Field 1 is the only number with a name.
            switch(number)
            {
                case 1: return "groups";
                default: return null;
            }
        }
    
        /**
         * Writes every group string as a field-1 entry; an empty list writes nothing.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.ConfigureDefaultMcastGroupsRequest>
        {
            public String getFieldName(int number)
            {
                return ConfigureDefaultMcastGroupsRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return ConfigureDefaultMcastGroupsRequest.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.ConfigureDefaultMcastGroupsRequest message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$ConfigureDefaultMcastGroupsRequest.
                return LanManager.ConfigureDefaultMcastGroupsRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.class.getSimpleName();
            }
            
            public Class<LanManager.ConfigureDefaultMcastGroupsRequest> typeClass()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.class;
            }
            
            public LanManager.ConfigureDefaultMcastGroupsRequest newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.ConfigureDefaultMcastGroupsRequest message) throws IOException
            {
                 // Visits the list in order, with no has-check, since a list has no presence flag.
                 for(String groups : message.getGroupsList())
                {
                    // The true flag marks each string as one element of a repeated field.
                    output.writeString(1, groups, true);
                }

            }
            
            public void mergeFrom(Input input, LanManager.ConfigureDefaultMcastGroupsRequest message)
            {
            }
        }
    
        /**
         * Rebuilds the groups list on a ConfigureDefaultMcastGroupsRequest builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.ConfigureDefaultMcastGroupsRequest.Builder>
        {
            public String getFieldName(int number)
            {
                return ConfigureDefaultMcastGroupsRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return ConfigureDefaultMcastGroupsRequest.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.ConfigureDefaultMcastGroupsRequest.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.class.getSimpleName();
            }
            
            public Class<LanManager.ConfigureDefaultMcastGroupsRequest.Builder> typeClass()
            {
                return LanManager.ConfigureDefaultMcastGroupsRequest.Builder.class;
            }
            
            public LanManager.ConfigureDefaultMcastGroupsRequest.Builder newMessage()
            {
                // A new builder for each parse, beginning with an empty list.
                return LanManager.ConfigureDefaultMcastGroupsRequest.newBuilder();
            }
            public void writeTo(Output output, LanManager.ConfigureDefaultMcastGroupsRequest.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.ConfigureDefaultMcastGroupsRequest.Builder builder) throws IOException
            {
                // Loops over field numbers until 0, appending on each 1.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            // Returns with the list as accumulated so far; empty input gives an
                            // empty list.
                            return;
                        case 1:
                            // addGroups extends the list, so three field-1 entries yield three
                            // elements.
                            builder.addGroups(input.readString());
                            break;
                        default:
                            // Unmatched numbers are handed to the Input together with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: AgentDetectedData
    public final static class AgentDetectedData
    {
    	/**
    	 * Shared schemas for a two-field message, with both fields being optional strings.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Two names: "ipAddr" on 1 and "agentId" on 2. Device uses 38 for its own agentId, so
         * field numbers are per message and not shared across holders.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("ipAddr", 1);
            fieldMap.put("agentId", 2);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "agentId" gives 2 here; an unknown name gives 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Cases 1 and 2 only; every other number returns null.
            switch(number)
            {
                case 1: return "ipAddr";
                case 2: return "agentId";
                default: return null;
            }
        }
    
        /**
         * Writes the two optional strings, each only when it is present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.AgentDetectedData>
        {
            public String getFieldName(int number)
            {
                return AgentDetectedData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return AgentDetectedData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.AgentDetectedData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$AgentDetectedData.
                return LanManager.AgentDetectedData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.AgentDetectedData.class.getSimpleName();
            }
            
            public Class<LanManager.AgentDetectedData> typeClass()
            {
                return LanManager.AgentDetectedData.class;
            }
            
            public LanManager.AgentDetectedData newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.AgentDetectedData message) throws IOException
            {
                 // Field 1 goes first, then field 2. With only agentId set, the output holds field
                 // 2 alone, and the reader leaves ipAddr unset.
                 if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                 // Present-but-empty strings are still written, because the guard tests presence
                 // rather than content.
                 if(message.hasAgentId())
                    output.writeString(2, message.getAgentId(), false);

            }
            
            public void mergeFrom(Input input, LanManager.AgentDetectedData message)
            {
            }
        }
    
        /**
         * Fills an AgentDetectedData builder from the two string fields.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.AgentDetectedData.Builder>
        {
            public String getFieldName(int number)
            {
                return AgentDetectedData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return AgentDetectedData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.AgentDetectedData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.AgentDetectedData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.AgentDetectedData.class.getSimpleName();
            }
            
            public Class<LanManager.AgentDetectedData.Builder> typeClass()
            {
                return LanManager.AgentDetectedData.Builder.class;
            }
            
            public LanManager.AgentDetectedData.Builder newMessage()
            {
                // Empty builder, with both strings unset until mergeFrom reads them.
                return LanManager.AgentDetectedData.newBuilder();
            }
            public void writeTo(Output output, LanManager.AgentDetectedData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.AgentDetectedData.Builder builder) throws IOException
            {
                // Accepts fields 1 and 2 in either order; a repeated occurrence of either field
                // overwrites the earlier one.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input ends here with neither string set.
                        case 0:
                            return;
                        case 1:
                            // A later ipAddr entry overwrites an earlier one.
                            builder.setIpAddr(input.readString());
                            break;
                        case 2:
                            // Same overwrite rule for agentId.
                            builder.setAgentId(input.readString());
                            break;
                        default:
                            // Numbers other than 1 and 2 go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: DeviceRoamingData
    public final static class DeviceRoamingData
    {
    	/**
    	 * Schemas for a one-field message carrying a single optional macAddr string.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "macAddr", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("macAddr", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "macAddr" gives 1; anything else gives 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Case 1 only; any other number yields null.
            switch(number)
            {
                case 1: return "macAddr";
                default: return null;
            }
        }
    
        /**
         * Writes macAddr as field 1 when present, and nothing otherwise.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.DeviceRoamingData>
        {
            public String getFieldName(int number)
            {
                return DeviceRoamingData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return DeviceRoamingData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.DeviceRoamingData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$DeviceRoamingData.
                return LanManager.DeviceRoamingData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.DeviceRoamingData.class.getSimpleName();
            }
            
            public Class<LanManager.DeviceRoamingData> typeClass()
            {
                return LanManager.DeviceRoamingData.class;
            }
            
            public LanManager.DeviceRoamingData newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.DeviceRoamingData message) throws IOException
            {
                 // An unset macAddr leaves the output with no fields, which the reader sees as an
                 // immediate 0.
                 if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);

            }
            
            public void mergeFrom(Input input, LanManager.DeviceRoamingData message)
            {
            }
        }
    
        /**
         * Reads macAddr back into a DeviceRoamingData builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.DeviceRoamingData.Builder>
        {
            public String getFieldName(int number)
            {
                return DeviceRoamingData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return DeviceRoamingData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.DeviceRoamingData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.DeviceRoamingData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.DeviceRoamingData.class.getSimpleName();
            }
            
            public Class<LanManager.DeviceRoamingData.Builder> typeClass()
            {
                return LanManager.DeviceRoamingData.Builder.class;
            }
            
            public LanManager.DeviceRoamingData.Builder newMessage()
            {
                // New builder with macAddr unset.
                return LanManager.DeviceRoamingData.newBuilder();
            }
            public void writeTo(Output output, LanManager.DeviceRoamingData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.DeviceRoamingData.Builder builder) throws IOException
            {
                // Single-field loop: sets macAddr on 1 and stops on 0.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Also the exit for empty input, which leaves macAddr unset.
                        case 0:
                            return;
                        case 1:
                            // A second macAddr entry replaces the first.
                            builder.setMacAddr(input.readString());
                            break;
                        default:
                            // Any other number goes to the Input together with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: DeviceUpdatedData
    public final static class DeviceUpdatedData
    {
    	/**
    	 * Schemas for a message that wraps one Device; the Device holder's schemas do the nested
    	 * work.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "device", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("device", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "device" gives 1, and other names give 0, including Device's own field names such as
            // "macAddr", which belong to the Device holder.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Only number 1 has a name at this level.
            switch(number)
            {
                case 1: return "device";
                default: return null;
            }
        }
    
        /**
         * Writes the wrapped Device as field 1 when it is present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.DeviceUpdatedData>
        {
            public String getFieldName(int number)
            {
                return DeviceUpdatedData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return DeviceUpdatedData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.DeviceUpdatedData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$DeviceUpdatedData.
                return LanManager.DeviceUpdatedData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.DeviceUpdatedData.class.getSimpleName();
            }
            
            public Class<LanManager.DeviceUpdatedData> typeClass()
            {
                return LanManager.DeviceUpdatedData.class;
            }
            
            public LanManager.DeviceUpdatedData newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.DeviceUpdatedData message) throws IOException
            {
                 // Delegates the nested value to Device.WRITE, so its content uses Device's
                 // numbers (1 to 38, without 23) inside field 1; false marks field 1 as a single
                 // occurrence.
                 if(message.hasDevice())
                    output.writeObject(1, message.getDevice(), Device.WRITE, false);

            }
            
            public void mergeFrom(Input input, LanManager.DeviceUpdatedData message)
            {
            }
        }
    
        /**
         * Rebuilds a DeviceUpdatedData, parsing the nested Device with Device.MERGE.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.DeviceUpdatedData.Builder>
        {
            public String getFieldName(int number)
            {
                return DeviceUpdatedData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return DeviceUpdatedData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.DeviceUpdatedData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.DeviceUpdatedData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.DeviceUpdatedData.class.getSimpleName();
            }
            
            public Class<LanManager.DeviceUpdatedData.Builder> typeClass()
            {
                return LanManager.DeviceUpdatedData.Builder.class;
            }
            
            public LanManager.DeviceUpdatedData.Builder newMessage()
            {
                // Empty builder with no device set.
                return LanManager.DeviceUpdatedData.newBuilder();
            }
            public void writeTo(Output output, LanManager.DeviceUpdatedData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.DeviceUpdatedData.Builder builder) throws IOException
            {
                // Reads until 0; field 1 is the only number this level handles itself.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // With no field 1 in the input, the device stays unset.
                        case 0:
                            return;
                        case 1:
                            // A new Device builder is filled by Device.MERGE for each occurrence,
                            // so a second field 1 replaces the first device rather than merging
                            // into it.
                            builder.setDevice(input.mergeObject(LanManager.Device.newBuilder(), Device.MERGE));
                            break;
                        default:
                            // Numbers other than 1 go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: DevicesData
    public final static class DevicesData
    {
    	/**
    	 * Schemas for a message holding a list of Devices.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "devices", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("devices", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "devices" gives 1; the singular "device" from DeviceUpdatedData gives 0 here.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Case 1 only.
            switch(number)
            {
                case 1: return "devices";
                default: return null;
            }
        }
    
        /**
         * Writes every Device in the list, with no presence check.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.DevicesData>
        {
            public String getFieldName(int number)
            {
                return DevicesData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return DevicesData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.DevicesData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$DevicesData.
                return LanManager.DevicesData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.DevicesData.class.getSimpleName();
            }
            
            public Class<LanManager.DevicesData> typeClass()
            {
                return LanManager.DevicesData.class;
            }
            
            public LanManager.DevicesData newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.DevicesData message) throws IOException
            {
                 // Visits the devices in list order; an empty list writes nothing.
                 for(LanManager.Device devices : message.getDevicesList())
                {
                    // Each device is written with Device.WRITE as one field-1 entry flagged as
                    // repeated, so three devices produce three entries.
                    output.writeObject(1, devices, Device.WRITE, true);
                }

            }
            
            public void mergeFrom(Input input, LanManager.DevicesData message)
            {
            }
        }
    
        /**
         * Rebuilds the devices list, one Device per field-1 entry.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.DevicesData.Builder>
        {
            public String getFieldName(int number)
            {
                return DevicesData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return DevicesData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.DevicesData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.DevicesData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.DevicesData.class.getSimpleName();
            }
            
            public Class<LanManager.DevicesData.Builder> typeClass()
            {
                return LanManager.DevicesData.Builder.class;
            }
            
            public LanManager.DevicesData.Builder newMessage()
            {
                // New builder with an empty devices list.
                return LanManager.DevicesData.newBuilder();
            }
            public void writeTo(Output output, LanManager.DevicesData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.DevicesData.Builder builder) throws IOException
            {
                // Loops until 0, appending a Device for each field 1.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // An input with no entries leaves the list empty.
                        case 0:
                            return;
                        case 1:
                            // Each entry is parsed into its own fresh Device builder and appended,
                            // so devices stay separate list elements even if two of them carry the
                            // same macAddr.
                            builder.addDevices(input.mergeObject(LanManager.Device.newBuilder(), Device.MERGE));
                            break;
                        default:
                            // Numbers other than 1 are handed to the Input together with this
                            // schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: CollectDevicesRequest
    public final static class CollectDevicesRequest
    {
    	/**
    	 * Schemas for a request carrying one optional macAddr string.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "macAddr", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("macAddr", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "macAddr" gives 1; other names and null give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Number 1 only; all others give null.
            switch(number)
            {
                case 1: return "macAddr";
                default: return null;
            }
        }
    
        /**
         * Writes macAddr when present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.CollectDevicesRequest>
        {
            public String getFieldName(int number)
            {
                return CollectDevicesRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectDevicesRequest.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.CollectDevicesRequest message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$CollectDevicesRequest.
                return LanManager.CollectDevicesRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectDevicesRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectDevicesRequest> typeClass()
            {
                return LanManager.CollectDevicesRequest.class;
            }
            
            public LanManager.CollectDevicesRequest newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.CollectDevicesRequest message) throws IOException
            {
                 // With macAddr unset, the request serializes to no fields at all.
                 if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);

            }
            
            public void mergeFrom(Input input, LanManager.CollectDevicesRequest message)
            {
            }
        }
    
        /**
         * Reads the macAddr back into a request builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.CollectDevicesRequest.Builder>
        {
            public String getFieldName(int number)
            {
                return CollectDevicesRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectDevicesRequest.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.CollectDevicesRequest.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.CollectDevicesRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectDevicesRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectDevicesRequest.Builder> typeClass()
            {
                return LanManager.CollectDevicesRequest.Builder.class;
            }
            
            public LanManager.CollectDevicesRequest.Builder newMessage()
            {
                // Fresh builder with macAddr unset.
                return LanManager.CollectDevicesRequest.newBuilder();
            }
            public void writeTo(Output output, LanManager.CollectDevicesRequest.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.CollectDevicesRequest.Builder builder) throws IOException
            {
                // Sets macAddr on field 1 and returns on 0.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input returns here, leaving macAddr unset.
                        case 0:
                            return;
                        case 1:
                            // If the field occurs more than once, the last macAddr is kept.
                            builder.setMacAddr(input.readString());
                            break;
                        default:
                            // Unmatched numbers go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: GetDevicesResponse
    public final static class GetDevicesResponse
    {
    	/**
    	 * Schemas for a response holding a list of Devices, the same layout as DevicesData but in
    	 * a separate holder.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "devices", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("devices", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "devices" gives 1; other names give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Case 1 only.
            switch(number)
            {
                case 1: return "devices";
                default: return null;
            }
        }
    
        /**
         * Writes the devices list through Device.WRITE.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.GetDevicesResponse>
        {
            public String getFieldName(int number)
            {
                return GetDevicesResponse.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetDevicesResponse.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.GetDevicesResponse message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$GetDevicesResponse.
                return LanManager.GetDevicesResponse.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.GetDevicesResponse.class.getSimpleName();
            }
            
            public Class<LanManager.GetDevicesResponse> typeClass()
            {
                return LanManager.GetDevicesResponse.class;
            }
            
            public LanManager.GetDevicesResponse newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.GetDevicesResponse message) throws IOException
            {
                 // The list is written in order, with no has-check.
                 for(LanManager.Device devices : message.getDevicesList())
                {
                    // One field-1 entry per device, each flagged as repeated; the inner fields use
                    // Device's numbering.
                    output.writeObject(1, devices, Device.WRITE, true);
                }

            }
            
            public void mergeFrom(Input input, LanManager.GetDevicesResponse message)
            {
            }
        }
    
        /**
         * Rebuilds the response's devices list.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.GetDevicesResponse.Builder>
        {
            public String getFieldName(int number)
            {
                return GetDevicesResponse.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetDevicesResponse.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.GetDevicesResponse.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.GetDevicesResponse.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.GetDevicesResponse.class.getSimpleName();
            }
            
            public Class<LanManager.GetDevicesResponse.Builder> typeClass()
            {
                return LanManager.GetDevicesResponse.Builder.class;
            }
            
            public LanManager.GetDevicesResponse.Builder newMessage()
            {
                // Builder with an empty devices list.
                return LanManager.GetDevicesResponse.newBuilder();
            }
            public void writeTo(Output output, LanManager.GetDevicesResponse.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.GetDevicesResponse.Builder builder) throws IOException
            {
                // Appends one Device per field 1 until 0 is read.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // An input with no entries yields an empty list.
                        case 0:
                            return;
                        case 1:
                            // Each entry gets its own new Device builder, filled by Device.MERGE,
                            // before being appended.
                            builder.addDevices(input.mergeObject(LanManager.Device.newBuilder(), Device.MERGE));
                            break;
                        default:
                            // Other numbers are handed to the Input together with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: GetDevicesRequest
    public final static class GetDevicesRequest
    {
    	/**
    	 * Schemas for a request with one optional macAddr string.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "macAddr", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("macAddr", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "macAddr" gives 1; anything else gives 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Number 1 only.
            switch(number)
            {
                case 1: return "macAddr";
                default: return null;
            }
        }
    
        /**
         * Writes macAddr when present; otherwise nothing is written.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.GetDevicesRequest>
        {
            public String getFieldName(int number)
            {
                return GetDevicesRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetDevicesRequest.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.GetDevicesRequest message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$GetDevicesRequest.
                return LanManager.GetDevicesRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.GetDevicesRequest.class.getSimpleName();
            }
            
            public Class<LanManager.GetDevicesRequest> typeClass()
            {
                return LanManager.GetDevicesRequest.class;
            }
            
            public LanManager.GetDevicesRequest newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.GetDevicesRequest message) throws IOException
            {
                 // The guard means an unset macAddr is absent from the output, not written as
                 // empty.
                 if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);

            }
            
            public void mergeFrom(Input input, LanManager.GetDevicesRequest message)
            {
            }
        }
    
        /**
         * Reads macAddr into a GetDevicesRequest builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.GetDevicesRequest.Builder>
        {
            public String getFieldName(int number)
            {
                return GetDevicesRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return GetDevicesRequest.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.GetDevicesRequest.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.GetDevicesRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.GetDevicesRequest.class.getSimpleName();
            }
            
            public Class<LanManager.GetDevicesRequest.Builder> typeClass()
            {
                return LanManager.GetDevicesRequest.Builder.class;
            }
            
            public LanManager.GetDevicesRequest.Builder newMessage()
            {
                // New builder with macAddr unset.
                return LanManager.GetDevicesRequest.newBuilder();
            }
            public void writeTo(Output output, LanManager.GetDevicesRequest.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.GetDevicesRequest.Builder builder) throws IOException
            {
                // Handles field 1 and stops on 0.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input exits here with macAddr unset.
                        case 0:
                            return;
                        case 1:
                            // A later occurrence of the field overwrites an earlier one.
                            builder.setMacAddr(input.readString());
                            break;
                        default:
                            // Unmatched numbers go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: Device
    public final static class Device
    {
    	/**
    	 * Shared Device schemas. DeviceUpdatedData, DevicesData and GetDevicesResponse all write
    	 * and parse their nested devices through these two instances.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Thirty-seven names on numbers 1 to 38, with 23 absent. The gap also appears in
         * getFieldName, writeTo and mergeFrom.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("macAddr", 1);
            fieldMap.put("lastPresence", 2);
            fieldMap.put("ipAddr", 3);
            // The first of the repeated string fields. Together with fields 5, 6, 7, 18 and 22 it
            // holds lists of names rather than single values.
            fieldMap.put("dhcpNames", 4);
            fieldMap.put("mDnsNames", 5);
            fieldMap.put("ssdpNames", 6);
            fieldMap.put("netbiosNames", 7);
            fieldMap.put("lastDhcp", 8);
            fieldMap.put("lastMDns", 9);
            fieldMap.put("lastSsdp", 10);
            fieldMap.put("lastNetbios", 11);
            fieldMap.put("mainName", 12);
            // Field 13 is the only enum in this file; it travels as its numeric value.
            fieldMap.put("link", 13);
            fieldMap.put("tputKbps", 14);
            fieldMap.put("rttMs", 15);
            fieldMap.put("rssi", 16);
            fieldMap.put("lastProbing", 17);
            fieldMap.put("hostsNames", 18);
            fieldMap.put("lastHosts", 19);
            fieldMap.put("sleeping", 20);
            fieldMap.put("noise", 21);
            fieldMap.put("dnsNames", 22);
            // Field 24 directly follows 22, because 23 has no entry in this holder.
            fieldMap.put("iptvStreaming", 24);
            fieldMap.put("iptvStreams", 25);
            fieldMap.put("lastDhcpReq", 26);
            fieldMap.put("lastMDnsReq", 27);
            fieldMap.put("lastSsdpReq", 28);
            fieldMap.put("lastNetbiosReq", 29);
            fieldMap.put("lastHostsReq", 30);
            fieldMap.put("isExtender", 31);
            fieldMap.put("parent", 32);
            fieldMap.put("lastTxRateKbps", 33);
            fieldMap.put("lastRxRateKbps", 34);
            fieldMap.put("lastRssi", 35);
            fieldMap.put("dhcpVendorClassId", 36);
            // A repeated unsigned integer list, unlike the repeated string fields above.
            fieldMap.put("dhcpOptions", 37);
            fieldMap.put("agentId", 38);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // Here "iptvStreams" gives 25 and an unused number such as 23 can never be produced,
            // since no name maps to it.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Thirty-seven cases, mirroring fieldMap entry for entry.
            switch(number)
            {
                case 1: return "macAddr";
                case 2: return "lastPresence";
                case 3: return "ipAddr";
                case 4: return "dhcpNames";
                case 5: return "mDnsNames";
                case 6: return "ssdpNames";
                case 7: return "netbiosNames";
                case 8: return "lastDhcp";
                case 9: return "lastMDns";
                case 10: return "lastSsdp";
                case 11: return "lastNetbios";
                case 12: return "mainName";
                case 13: return "link";
                case 14: return "tputKbps";
                case 15: return "rttMs";
                case 16: return "rssi";
                case 17: return "lastProbing";
                case 18: return "hostsNames";
                case 19: return "lastHosts";
                case 20: return "sleeping";
                case 21: return "noise";
                case 22: return "dnsNames";
                // There is no case 23, so getFieldName(23) returns null, just as for any unknown
                // number.
                case 24: return "iptvStreaming";
                case 25: return "iptvStreams";
                case 26: return "lastDhcpReq";
                case 27: return "lastMDnsReq";
                case 28: return "lastSsdpReq";
                case 29: return "lastNetbiosReq";
                case 30: return "lastHostsReq";
                case 31: return "isExtender";
                case 32: return "parent";
                case 33: return "lastTxRateKbps";
                case 34: return "lastRxRateKbps";
                case 35: return "lastRssi";
                case 36: return "dhcpVendorClassId";
                case 37: return "dhcpOptions";
                case 38: return "agentId";
                // Null for 23, for 0, for negative numbers and for anything above 38.
                default: return null;
            }
        }
    
        /**
         * Serializes a built Device. Singular fields are written only when their has-method
         * reports them set, list fields once per element, and nested IptvStreams through
         * IptvStream.WRITE.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.Device>
        {
            public String getFieldName(int number)
            {
                return Device.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return Device.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.Device message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$Device.
                return LanManager.Device.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.Device.class.getSimpleName();
            }
            
            public Class<LanManager.Device> typeClass()
            {
                return LanManager.Device.class;
            }
            
            public LanManager.Device newMessage()
            {
                return null;
            }
            
            /**
             * Fields are written in ascending number order from 1 to 38, skipping 23, which has no
             * name, case or write anywhere in this holder.
             */
            public void writeTo(Output output, LanManager.Device message) throws IOException
            {
                 // The mac address string goes first; when it is unset the device carries no field
                 // 1.
                 if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);

                 if(message.hasLastPresence())
                    output.writeUInt32(2, message.getLastPresence(), false);

                 if(message.hasIpAddr())
                    output.writeString(3, message.getIpAddr(), false);

                 // List fields write one entry per element, with repeated set to true. An empty
                 // list writes nothing, and there is no presence flag to test.
                 for(String dhcpNames : message.getDhcpNamesList())
                {
                    output.writeString(4, dhcpNames, true);
                }

                 // Same pattern as the list above, for field 5.
                 for(String mDnsNames : message.getMDnsNamesList())
                {
                    output.writeString(5, mDnsNames, true);
                }

                 for(String ssdpNames : message.getSsdpNamesList())
                {
                    output.writeString(6, ssdpNames, true);
                }

                 for(String netbiosNames : message.getNetbiosNamesList())
                {
                    output.writeString(7, netbiosNames, true);
                }

                 if(message.hasLastDhcp())
                    output.writeUInt32(8, message.getLastDhcp(), false);

                 if(message.hasLastMDns())
                    output.writeUInt32(9, message.getLastMDns(), false);

                 if(message.hasLastSsdp())
                    output.writeUInt32(10, message.getLastSsdp(), false);

                 if(message.hasLastNetbios())
                    output.writeUInt32(11, message.getLastNetbios(), false);

                 if(message.hasMainName())
                    output.writeString(12, message.getMainName(), false);

                 // The enum is sent as the number from getNumber(); mergeFrom turns it back with
                 // LanManager.Link.valueOf, so both ends depend on the same Link numbering.
                 if(message.hasLink())
                    output.writeEnum(13, message.getLink().getNumber(), false);

                 if(message.hasTputKbps())
                    output.writeUInt32(14, message.getTputKbps(), false);

                 if(message.hasRttMs())
                    output.writeUInt32(15, message.getRttMs(), false);

                 // Signed value written with writeSInt32, which the protobuf format encodes with
                 // zigzag. For example, -60 maps to 119 and fits in one byte, instead of the ten
                 // bytes a negative plain int32 takes. readSInt32 in case 16 reverses this.
                 if(message.hasRssi())
                    output.writeSInt32(16, message.getRssi(), false);

                 if(message.hasLastProbing())
                    output.writeUInt32(17, message.getLastProbing(), false);

                 for(String hostsNames : message.getHostsNamesList())
                {
                    output.writeString(18, hostsNames, true);
                }

                 if(message.hasLastHosts())
                    output.writeUInt32(19, message.getLastHosts(), false);

                 // A present sleeping flag is written even when it is false, because the guard
                 // tests presence, not value.
                 if(message.hasSleeping())
                    output.writeBool(20, message.getSleeping(), false);

                 // Also zigzag-signed, like rssi: -90 maps to 179, which needs two varint bytes.
                 if(message.hasNoise())
                    output.writeSInt32(21, message.getNoise(), false);

                 for(String dnsNames : message.getDnsNamesList())
                {
                    output.writeString(22, dnsNames, true);
                }

                 // Number 24 follows 22; nothing writes 23.
                 if(message.hasIptvStreaming())
                    output.writeBool(24, message.getIptvStreaming(), false);

                 // Each stream goes through IptvStream.WRITE as its own field-25 entry, so the
                 // nested fields use IptvStream's numbers 1 to 4.
                 for(LanManager.IptvStream iptvStreams : message.getIptvStreamsList())
                {
                    output.writeObject(25, iptvStreams, IptvStream.WRITE, true);
                }

                 if(message.hasLastDhcpReq())
                    output.writeUInt32(26, message.getLastDhcpReq(), false);

                 if(message.hasLastMDnsReq())
                    output.writeUInt32(27, message.getLastMDnsReq(), false);

                 if(message.hasLastSsdpReq())
                    output.writeUInt32(28, message.getLastSsdpReq(), false);

                 if(message.hasLastNetbiosReq())
                    output.writeUInt32(29, message.getLastNetbiosReq(), false);

                 if(message.hasLastHostsReq())
                    output.writeUInt32(30, message.getLastHostsReq(), false);

                 if(message.hasIsExtender())
                    output.writeBool(31, message.getIsExtender(), false);

                 // Written as a plain string; it is not resolved against any other Device here.
                 if(message.hasParent())
                    output.writeString(32, message.getParent(), false);

                 if(message.hasLastTxRateKbps())
                    output.writeUInt32(33, message.getLastTxRateKbps(), false);

                 if(message.hasLastRxRateKbps())
                    output.writeUInt32(34, message.getLastRxRateKbps(), false);

                 // The third signed field, paired with readSInt32 in case 35.
                 if(message.hasLastRssi())
                    output.writeSInt32(35, message.getLastRssi(), false);

                 if(message.hasDhcpVendorClassId())
                    output.writeString(36, message.getDhcpVendorClassId(), false);

                 // The list holds Integer objects; each one is unboxed to an int for writeUInt32
                 // and written as a separate field-37 entry.
                 for(Integer dhcpOptions : message.getDhcpOptionsList())
                {
                    output.writeUInt32(37, dhcpOptions, true);
                }

                 // The highest number in Device, so it is written last.
                 if(message.hasAgentId())
                    output.writeString(38, message.getAgentId(), false);

            }
            
            public void mergeFrom(Input input, LanManager.Device message)
            {
            }
        }
    
        /**
         * Fills a Device builder. Nested IptvStreams are parsed by IptvStream.MERGE into fresh
         * builders.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.Device.Builder>
        {
            public String getFieldName(int number)
            {
                return Device.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return Device.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.Device.Builder builder)
            {
                // Reflects only what has been merged into this builder so far.
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.Device.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.Device.class.getSimpleName();
            }
            
            public Class<LanManager.Device.Builder> typeClass()
            {
                return LanManager.Device.Builder.class;
            }
            
            public LanManager.Device.Builder newMessage()
            {
                // A new, empty builder: all lists are empty and all singular fields are unset.
                return LanManager.Device.newBuilder();
            }
            public void writeTo(Output output, LanManager.Device.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.Device.Builder builder) throws IOException
            {
                // Handles 37 field numbers. Singular fields are set, so the last occurrence wins;
                // the repeated fields 4, 5, 6, 7, 18, 22, 25 and 37 are appended in arrival order.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input ends here, leaving an empty Device builder.
                        case 0:
                            return;
                        case 1:
                            // Overwrites any macAddr read earlier in the same input.
                            builder.setMacAddr(input.readString());
                            break;
                        case 2:
                            builder.setLastPresence(input.readUInt32());
                            break;
                        case 3:
                            builder.setIpAddr(input.readString());
                            break;
                        case 4:
                            // Append instead of set, matching the repeated flag used for field 4
                            // in writeTo.
                            builder.addDhcpNames(input.readString());
                            break;
                        case 5:
                            builder.addMDnsNames(input.readString());
                            break;
                        case 6:
                            builder.addSsdpNames(input.readString());
                            break;
                        case 7:
                            builder.addNetbiosNames(input.readString());
                            break;
                        case 8:
                            builder.setLastDhcp(input.readUInt32());
                            break;
                        case 9:
                            builder.setLastMDns(input.readUInt32());
                            break;
                        case 10:
                            builder.setLastSsdp(input.readUInt32());
                            break;
                        case 11:
                            builder.setLastNetbios(input.readUInt32());
                            break;
                        case 12:
                            builder.setMainName(input.readString());
                            break;
                        case 13:
                            	// readEnum yields the raw number, and Link.valueOf maps it back to
                            	// a constant; this is the reverse of getLink().getNumber() in
                            	// writeTo.
                            	builder.setLink(LanManager.Link.valueOf(input.readEnum()));
                            break;
                        case 14:
                            builder.setTputKbps(input.readUInt32());
                            break;
                        case 15:
                            builder.setRttMs(input.readUInt32());
                            break;
                        case 16:
                            // readSInt32 undoes the zigzag mapping from writeSInt32, so 119 read
                            // back gives -60.
                            builder.setRssi(input.readSInt32());
                            break;
                        case 17:
                            builder.setLastProbing(input.readUInt32());
                            break;
                        case 18:
                            builder.addHostsNames(input.readString());
                            break;
                        case 19:
                            builder.setLastHosts(input.readUInt32());
                            break;
                        case 20:
                            builder.setSleeping(input.readBool());
                            break;
                        case 21:
                            // Signed read matching writeSInt32 for field 21.
                            builder.setNoise(input.readSInt32());
                            break;
                        case 22:
                            builder.addDnsNames(input.readString());
                            break;
                        // The case after 22 is 24; a field 23 on input falls to the default.
                        case 24:
                            builder.setIptvStreaming(input.readBool());
                            break;
                        case 25:
                            // Each field-25 entry is parsed into a new IptvStream builder by
                            // IptvStream.MERGE and appended, so streams remain separate list
                            // elements.
                            builder.addIptvStreams(input.mergeObject(LanManager.IptvStream.newBuilder(), IptvStream.MERGE));
                            break;
                        case 26:
                            builder.setLastDhcpReq(input.readUInt32());
                            break;
                        case 27:
                            builder.setLastMDnsReq(input.readUInt32());
                            break;
                        case 28:
                            builder.setLastSsdpReq(input.readUInt32());
                            break;
                        case 29:
                            builder.setLastNetbiosReq(input.readUInt32());
                            break;
                        case 30:
                            builder.setLastHostsReq(input.readUInt32());
                            break;
                        case 31:
                            builder.setIsExtender(input.readBool());
                            break;
                        case 32:
                            builder.setParent(input.readString());
                            break;
                        case 33:
                            builder.setLastTxRateKbps(input.readUInt32());
                            break;
                        case 34:
                            builder.setLastRxRateKbps(input.readUInt32());
                            break;
                        case 35:
                            // The third zigzag-signed read, paired with writeSInt32 for field 35.
                            builder.setLastRssi(input.readSInt32());
                            break;
                        case 36:
                            builder.setDhcpVendorClassId(input.readString());
                            break;
                        case 37:
                            // Appends one unsigned value per field-37 entry, so the options keep
                            // their arrival order and any duplicates.
                            builder.addDhcpOptions(input.readUInt32());
                            break;
                        case 38:
                            builder.setAgentId(input.readString());
                            break;
                        default:
                            // Covers 23, anything above 38, and any other number without a case.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: IptvStream
    public final static class IptvStream
    {
    	/**
    	 * Shared IptvStream schemas, also used by Device for its field 25.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Four names on 1 to 4, with no gaps.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("group", 1);
            fieldMap.put("count", 2);
            fieldMap.put("timeout", 3);
            // IptvStream's timestamp is an unsigned 32-bit value on number 4, unlike
            // InvalidLayer3ConfigurationData's timestamp, which travels as int64 on 100.
            fieldMap.put("timestamp", 4);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "count" gives 2; a name from Device such as "iptvStreams" gives 0 here.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Cases 1 to 4; anything else yields null.
            switch(number)
            {
                case 1: return "group";
                case 2: return "count";
                case 3: return "timeout";
                case 4: return "timestamp";
                default: return null;
            }
        }
    
        /**
         * Writes a built IptvStream; all four fields are optional and guarded.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.IptvStream>
        {
            public String getFieldName(int number)
            {
                return IptvStream.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return IptvStream.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.IptvStream message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$IptvStream.
                return LanManager.IptvStream.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.IptvStream.class.getSimpleName();
            }
            
            public Class<LanManager.IptvStream> typeClass()
            {
                return LanManager.IptvStream.class;
            }
            
            public LanManager.IptvStream newMessage()
            {
                return null;
            }
            
            /**
             * Writes one string followed by three unsigned integers, in number order.
             */
            public void writeTo(Output output, LanManager.IptvStream message) throws IOException
            {
                 // An unset group means no field 1, so the reader leaves group unset.
                 if(message.hasGroup())
                    output.writeString(1, message.getGroup(), false);

                 // A count explicitly set to 0 is still written, because the guard tests presence.
                 if(message.hasCount())
                    output.writeUInt32(2, message.getCount(), false);

                 if(message.hasTimeout())
                    output.writeUInt32(3, message.getTimeout(), false);

                 if(message.hasTimestamp())
                    output.writeUInt32(4, message.getTimestamp(), false);

            }
            
            public void mergeFrom(Input input, LanManager.IptvStream message)
            {
            }
        }
    
        /**
         * Fills an IptvStream builder, including the ones Device.MERGE creates for field 25.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.IptvStream.Builder>
        {
            public String getFieldName(int number)
            {
                return IptvStream.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return IptvStream.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.IptvStream.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.IptvStream.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.IptvStream.class.getSimpleName();
            }
            
            public Class<LanManager.IptvStream.Builder> typeClass()
            {
                return LanManager.IptvStream.Builder.class;
            }
            
            public LanManager.IptvStream.Builder newMessage()
            {
                // Fresh builder; Device's mergeFrom requests one for each stream it reads.
                return LanManager.IptvStream.newBuilder();
            }
            public void writeTo(Output output, LanManager.IptvStream.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.IptvStream.Builder builder) throws IOException
            {
                // Reads until 0. The four singular fields are set, so later duplicates overwrite
                // earlier ones.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Ends this stream's fields; control then returns to the enclosing parse
                        // when the stream is nested in a Device.
                        case 0:
                            return;
                        case 1:
                            builder.setGroup(input.readString());
                            break;
                        case 2:
                            // Unsigned read matching writeUInt32 for field 2.
                            builder.setCount(input.readUInt32());
                            break;
                        case 3:
                            builder.setTimeout(input.readUInt32());
                            break;
                        case 4:
                            // Read as a 32-bit unsigned value, not the 64-bit form used for field
                            // 100 in InvalidLayer3ConfigurationData.
                            builder.setTimestamp(input.readUInt32());
                            break;
                        default:
                            // Numbers other than 1 to 4 go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: SsdpData
    public final static class SsdpData
    {
    	/**
    	 * Schemas for a message with two optional strings, ipAddr and name.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * "ipAddr" on 1 and "name" on 2.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("ipAddr", 1);
            fieldMap.put("name", 2);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "name" gives 2 and "ipAddr" 1; other names give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Cases 1 and 2 only.
            switch(number)
            {
                case 1: return "ipAddr";
                case 2: return "name";
                default: return null;
            }
        }
    
        /**
         * Writes the two strings when present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.SsdpData>
        {
            public String getFieldName(int number)
            {
                return SsdpData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return SsdpData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.SsdpData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$SsdpData.
                return LanManager.SsdpData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.SsdpData.class.getSimpleName();
            }
            
            public Class<LanManager.SsdpData> typeClass()
            {
                return LanManager.SsdpData.class;
            }
            
            public LanManager.SsdpData newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.SsdpData message) throws IOException
            {
                 // The address is written first, then the name; either one may be absent on its
                 // own.
                 if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                 // An unset name means field 2 is omitted, and the reader leaves it unset.
                 if(message.hasName())
                    output.writeString(2, message.getName(), false);

            }
            
            public void mergeFrom(Input input, LanManager.SsdpData message)
            {
            }
        }
    
        /**
         * Reads both strings into an SsdpData builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.SsdpData.Builder>
        {
            public String getFieldName(int number)
            {
                return SsdpData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return SsdpData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.SsdpData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.SsdpData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.SsdpData.class.getSimpleName();
            }
            
            public Class<LanManager.SsdpData.Builder> typeClass()
            {
                return LanManager.SsdpData.Builder.class;
            }
            
            public LanManager.SsdpData.Builder newMessage()
            {
                // New builder with both fields unset.
                return LanManager.SsdpData.newBuilder();
            }
            public void writeTo(Output output, LanManager.SsdpData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.SsdpData.Builder builder) throws IOException
            {
                // Fields may come in either order; a repeat of either overwrites the earlier
                // value.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input ends here with nothing set.
                        case 0:
                            return;
                        case 1:
                            builder.setIpAddr(input.readString());
                            break;
                        case 2:
                            // The last name seen wins.
                            builder.setName(input.readString());
                            break;
                        default:
                            // Numbers other than 1 and 2 go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: InvalidLayer3ConfigurationData
    public final static class InvalidLayer3ConfigurationData
    {
    	/**
    	 * Schemas for a nine-field message mixing strings, booleans, 32-bit unsigned values and
    	 * one 64-bit value.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Names on 1 to 8, then 100.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("macAddr", 1);
            fieldMap.put("ipAddr", 2);
            fieldMap.put("fixed", 3);
            fieldMap.put("lanAddr", 4);
            fieldMap.put("lanNetmask", 5);
            fieldMap.put("elapsedTime", 6);
            fieldMap.put("firstDetected", 7);
            fieldMap.put("notified", 8);
            // The numbers jump from 8 to 100. Numbers 9 to 99 have no entry, so none of them is
            // written, and on input each one reaches handleUnknownField.
            fieldMap.put("timestamp", 100);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "timestamp" gives 100, the highest number any holder in this file maps.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Nine cases; 9 to 99 fall to null along with every other unlisted number.
            switch(number)
            {
                case 1: return "macAddr";
                case 2: return "ipAddr";
                case 3: return "fixed";
                case 4: return "lanAddr";
                case 5: return "lanNetmask";
                case 6: return "elapsedTime";
                case 7: return "firstDetected";
                case 8: return "notified";
                // Must stay equal to the map's 100 and to the write and read for field 100.
                case 100: return "timestamp";
                default: return null;
            }
        }
    
        /**
         * Writes each of the nine optional fields when present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.InvalidLayer3ConfigurationData>
        {
            public String getFieldName(int number)
            {
                return InvalidLayer3ConfigurationData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return InvalidLayer3ConfigurationData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.InvalidLayer3ConfigurationData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$InvalidLayer3ConfigurationData.
                return LanManager.InvalidLayer3ConfigurationData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.InvalidLayer3ConfigurationData.class.getSimpleName();
            }
            
            public Class<LanManager.InvalidLayer3ConfigurationData> typeClass()
            {
                return LanManager.InvalidLayer3ConfigurationData.class;
            }
            
            public LanManager.InvalidLayer3ConfigurationData newMessage()
            {
                return null;
            }
            
            /**
             * Order is 1 to 8, then 100; every write is guarded by its has-method.
             */
            public void writeTo(Output output, LanManager.InvalidLayer3ConfigurationData message) throws IOException
            {
                 if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);

                 if(message.hasIpAddr())
                    output.writeString(2, message.getIpAddr(), false);

                 // A fixed flag explicitly set to false is still written, since presence, not
                 // value, is tested.
                 if(message.hasFixed())
                    output.writeBool(3, message.getFixed(), false);

                 if(message.hasLanAddr())
                    output.writeString(4, message.getLanAddr(), false);

                 // lanNetmask is carried as a string, like the addresses on 2 and 4.
                 if(message.hasLanNetmask())
                    output.writeString(5, message.getLanNetmask(), false);

                 // Fields 6 and 7 are unsigned 32-bit values.
                 if(message.hasElapsedTime())
                    output.writeUInt32(6, message.getElapsedTime(), false);

                 if(message.hasFirstDetected())
                    output.writeUInt32(7, message.getFirstDetected(), false);

                 if(message.hasNotified())
                    output.writeBool(8, message.getNotified(), false);

                 // The only 64-bit field in this file; it is written with writeInt64 and read back
                 // with readInt64 in case 100.
                 if(message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);

            }
            
            public void mergeFrom(Input input, LanManager.InvalidLayer3ConfigurationData message)
            {
            }
        }
    
        /**
         * Fills an InvalidLayer3ConfigurationData builder from the nine fields.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.InvalidLayer3ConfigurationData.Builder>
        {
            public String getFieldName(int number)
            {
                return InvalidLayer3ConfigurationData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return InvalidLayer3ConfigurationData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.InvalidLayer3ConfigurationData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.InvalidLayer3ConfigurationData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.InvalidLayer3ConfigurationData.class.getSimpleName();
            }
            
            public Class<LanManager.InvalidLayer3ConfigurationData.Builder> typeClass()
            {
                return LanManager.InvalidLayer3ConfigurationData.Builder.class;
            }
            
            public LanManager.InvalidLayer3ConfigurationData.Builder newMessage()
            {
                // Fresh builder with all nine fields unset.
                return LanManager.InvalidLayer3ConfigurationData.newBuilder();
            }
            public void writeTo(Output output, LanManager.InvalidLayer3ConfigurationData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.InvalidLayer3ConfigurationData.Builder builder) throws IOException
            {
                // Reads until 0. All fields are singular, so a repeated number keeps its last
                // value.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input leaves every field unset.
                        case 0:
                            return;
                        case 1:
                            builder.setMacAddr(input.readString());
                            break;
                        case 2:
                            builder.setIpAddr(input.readString());
                            break;
                        case 3:
                            // Boolean read paired with writeBool for field 3.
                            builder.setFixed(input.readBool());
                            break;
                        case 4:
                            builder.setLanAddr(input.readString());
                            break;
                        case 5:
                            builder.setLanNetmask(input.readString());
                            break;
                        case 6:
                            builder.setElapsedTime(input.readUInt32());
                            break;
                        case 7:
                            builder.setFirstDetected(input.readUInt32());
                            break;
                        case 8:
                            // Boolean read paired with writeBool for field 8.
                            builder.setNotified(input.readBool());
                            break;
                        // The case jumps straight from 8 to 100, matching the field map.
                        case 100:
                            // The 64-bit read; reading this field with readUInt32 would not match
                            // the writeInt64 used in writeTo.
                            builder.setTimestamp(input.readInt64());
                            break;
                        default:
                            // Numbers 9 to 99, and any others, go to the Input along with this
                            // schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: HostsData
    public final static class HostsData
    {
    	/**
    	 * Schemas for a two-string message with the same numbering as SsdpData, but in its own
    	 * holder.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * "ipAddr" on 1 and "name" on 2.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("ipAddr", 1);
            fieldMap.put("name", 2);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // Unlisted names give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Cases 1 and 2 only.
            switch(number)
            {
                case 1: return "ipAddr";
                case 2: return "name";
                default: return null;
            }
        }
    
        /**
         * Writes ipAddr and name when present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.HostsData>
        {
            public String getFieldName(int number)
            {
                return HostsData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return HostsData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.HostsData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$HostsData.
                return LanManager.HostsData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.HostsData.class.getSimpleName();
            }
            
            public Class<LanManager.HostsData> typeClass()
            {
                return LanManager.HostsData.class;
            }
            
            public LanManager.HostsData newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.HostsData message) throws IOException
            {
                 // Each string is written independently, so either can appear without the other.
                 if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                 // The name is written second and, like the address, only if set.
                 if(message.hasName())
                    output.writeString(2, message.getName(), false);

            }
            
            public void mergeFrom(Input input, LanManager.HostsData message)
            {
            }
        }
    
        /**
         * Reads both strings into a HostsData builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.HostsData.Builder>
        {
            public String getFieldName(int number)
            {
                return HostsData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return HostsData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.HostsData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.HostsData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.HostsData.class.getSimpleName();
            }
            
            public Class<LanManager.HostsData.Builder> typeClass()
            {
                return LanManager.HostsData.Builder.class;
            }
            
            public LanManager.HostsData.Builder newMessage()
            {
                // New builder with nothing set.
                return LanManager.HostsData.newBuilder();
            }
            public void writeTo(Output output, LanManager.HostsData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.HostsData.Builder builder) throws IOException
            {
                // Either order is accepted; a duplicate field keeps its last value.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input ends here.
                        case 0:
                            return;
                        case 1:
                            builder.setIpAddr(input.readString());
                            break;
                        case 2:
                            // Overwrites any earlier name.
                            builder.setName(input.readString());
                            break;
                        default:
                            // Numbers other than 1 and 2 go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: CollectHostsRequest
    public final static class CollectHostsRequest
    {
    	/**
    	 * Schemas for a request carrying one optional ipAddr string.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "ipAddr", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("ipAddr", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "ipAddr" gives 1; others give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Case 1 only.
            switch(number)
            {
                case 1: return "ipAddr";
                default: return null;
            }
        }
    
        /**
         * Writes ipAddr when present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.CollectHostsRequest>
        {
            public String getFieldName(int number)
            {
                return CollectHostsRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectHostsRequest.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.CollectHostsRequest message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$CollectHostsRequest.
                return LanManager.CollectHostsRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectHostsRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectHostsRequest> typeClass()
            {
                return LanManager.CollectHostsRequest.class;
            }
            
            public LanManager.CollectHostsRequest newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.CollectHostsRequest message) throws IOException
            {
                 // With ipAddr unset, no field is written.
                 if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

            }
            
            public void mergeFrom(Input input, LanManager.CollectHostsRequest message)
            {
            }
        }
    
        /**
         * Reads ipAddr into a CollectHostsRequest builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.CollectHostsRequest.Builder>
        {
            public String getFieldName(int number)
            {
                return CollectHostsRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectHostsRequest.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.CollectHostsRequest.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.CollectHostsRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectHostsRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectHostsRequest.Builder> typeClass()
            {
                return LanManager.CollectHostsRequest.Builder.class;
            }
            
            public LanManager.CollectHostsRequest.Builder newMessage()
            {
                // Fresh builder with ipAddr unset.
                return LanManager.CollectHostsRequest.newBuilder();
            }
            public void writeTo(Output output, LanManager.CollectHostsRequest.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.CollectHostsRequest.Builder builder) throws IOException
            {
                // Handles field 1 until 0 is read.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input ends with ipAddr unset.
                        case 0:
                            return;
                        case 1:
                            // If repeated, the last ipAddr is kept.
                            builder.setIpAddr(input.readString());
                            break;
                        default:
                            // Other numbers go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: DhcpData
    public final static class DhcpData
    {
    	/**
    	 * Schemas for a five-field message: four optional strings and one repeated unsigned list.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Names on 1 to 5, with no gaps.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("macAddr", 1);
            fieldMap.put("name", 2);
            fieldMap.put("ipAddr", 3);
            fieldMap.put("vendorClassId", 4);
            // "options" is the only repeated field here; Device holds a similar list on 37 under a
            // different name.
            fieldMap.put("options", 5);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "options" gives 5; Device's "dhcpOptions" gives 0 in this holder.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Cases 1 to 5; all others yield null.
            switch(number)
            {
                case 1: return "macAddr";
                case 2: return "name";
                case 3: return "ipAddr";
                case 4: return "vendorClassId";
                case 5: return "options";
                default: return null;
            }
        }
    
        /**
         * Writes the four strings when present, then the options list element by element.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.DhcpData>
        {
            public String getFieldName(int number)
            {
                return DhcpData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return DhcpData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.DhcpData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$DhcpData.
                return LanManager.DhcpData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.DhcpData.class.getSimpleName();
            }
            
            public Class<LanManager.DhcpData> typeClass()
            {
                return LanManager.DhcpData.class;
            }
            
            public LanManager.DhcpData newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.DhcpData message) throws IOException
            {
                 // Fields 1 to 4 are guarded strings written in number order.
                 if(message.hasMacAddr())
                    output.writeString(1, message.getMacAddr(), false);

                 if(message.hasName())
                    output.writeString(2, message.getName(), false);

                 if(message.hasIpAddr())
                    output.writeString(3, message.getIpAddr(), false);

                 // vendorClassId sits on 4 here, whereas Device carries its own counterpart on 36.
                 if(message.hasVendorClassId())
                    output.writeString(4, message.getVendorClassId(), false);

                 // The list is iterated with no presence check; an empty list writes nothing.
                 for(Integer options : message.getOptionsList())
                {
                    // Each Integer is unboxed and written as a separate field-5 entry flagged as
                    // repeated; [1, 3, 6] gives three entries in that order.
                    output.writeUInt32(5, options, true);
                }

            }
            
            public void mergeFrom(Input input, LanManager.DhcpData message)
            {
            }
        }
    
        /**
         * Fills a DhcpData builder, appending options and setting the four strings.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.DhcpData.Builder>
        {
            public String getFieldName(int number)
            {
                return DhcpData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return DhcpData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.DhcpData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.DhcpData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.DhcpData.class.getSimpleName();
            }
            
            public Class<LanManager.DhcpData.Builder> typeClass()
            {
                return LanManager.DhcpData.Builder.class;
            }
            
            public LanManager.DhcpData.Builder newMessage()
            {
                // New builder with an empty options list and unset strings.
                return LanManager.DhcpData.newBuilder();
            }
            public void writeTo(Output output, LanManager.DhcpData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.DhcpData.Builder builder) throws IOException
            {
                // Reads until 0. The strings are set, so the last occurrence wins, and options are
                // appended in arrival order.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input leaves every string unset and the list empty.
                        case 0:
                            return;
                        case 1:
                            builder.setMacAddr(input.readString());
                            break;
                        case 2:
                            builder.setName(input.readString());
                            break;
                        case 3:
                            builder.setIpAddr(input.readString());
                            break;
                        case 4:
                            // Overwrites an earlier vendorClassId, if there was one.
                            builder.setVendorClassId(input.readString());
                            break;
                        case 5:
                            // Appends, so three field-5 entries produce three options, duplicates
                            // included.
                            builder.addOptions(input.readUInt32());
                            break;
                        default:
                            // Numbers other than 1 to 5 go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: CollectDhcpRequest
    public final static class CollectDhcpRequest
    {
    	/**
    	 * Schemas for a request carrying one optional ipAddr string.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "ipAddr", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("ipAddr", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "ipAddr" gives 1; other names give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Case 1 only.
            switch(number)
            {
                case 1: return "ipAddr";
                default: return null;
            }
        }
    
        /**
         * Writes ipAddr when present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.CollectDhcpRequest>
        {
            public String getFieldName(int number)
            {
                return CollectDhcpRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectDhcpRequest.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.CollectDhcpRequest message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$CollectDhcpRequest.
                return LanManager.CollectDhcpRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectDhcpRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectDhcpRequest> typeClass()
            {
                return LanManager.CollectDhcpRequest.class;
            }
            
            public LanManager.CollectDhcpRequest newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.CollectDhcpRequest message) throws IOException
            {
                 // No ipAddr means an empty serialized request.
                 if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

            }
            
            public void mergeFrom(Input input, LanManager.CollectDhcpRequest message)
            {
            }
        }
    
        /**
         * Reads ipAddr into a CollectDhcpRequest builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.CollectDhcpRequest.Builder>
        {
            public String getFieldName(int number)
            {
                return CollectDhcpRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectDhcpRequest.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.CollectDhcpRequest.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.CollectDhcpRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectDhcpRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectDhcpRequest.Builder> typeClass()
            {
                return LanManager.CollectDhcpRequest.Builder.class;
            }
            
            public LanManager.CollectDhcpRequest.Builder newMessage()
            {
                // Fresh builder with ipAddr unset.
                return LanManager.CollectDhcpRequest.newBuilder();
            }
            public void writeTo(Output output, LanManager.CollectDhcpRequest.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.CollectDhcpRequest.Builder builder) throws IOException
            {
                // Sets ipAddr on field 1 and exits on 0.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input exits immediately.
                        case 0:
                            return;
                        case 1:
                            // Later values replace earlier ones.
                            builder.setIpAddr(input.readString());
                            break;
                        default:
                            // Other numbers go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: MdnsData
    public final static class MdnsData
    {
    	/**
    	 * Schemas for a two-string message, ipAddr on 1 and name on 2.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Same two names and numbers as SsdpData, but held separately.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("ipAddr", 1);
            fieldMap.put("name", 2);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // Unmatched names give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Cases 1 and 2 only.
            switch(number)
            {
                case 1: return "ipAddr";
                case 2: return "name";
                default: return null;
            }
        }
    
        /**
         * Writes the two optional strings.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.MdnsData>
        {
            public String getFieldName(int number)
            {
                return MdnsData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return MdnsData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.MdnsData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$MdnsData.
                return LanManager.MdnsData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.MdnsData.class.getSimpleName();
            }
            
            public Class<LanManager.MdnsData> typeClass()
            {
                return LanManager.MdnsData.class;
            }
            
            public LanManager.MdnsData newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.MdnsData message) throws IOException
            {
                 // The address is written only if set, and independently of the name.
                 if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                 // The name goes out as field 2 when present.
                 if(message.hasName())
                    output.writeString(2, message.getName(), false);

            }
            
            public void mergeFrom(Input input, LanManager.MdnsData message)
            {
            }
        }
    
        /**
         * Reads both strings into an MdnsData builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.MdnsData.Builder>
        {
            public String getFieldName(int number)
            {
                return MdnsData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return MdnsData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.MdnsData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.MdnsData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.MdnsData.class.getSimpleName();
            }
            
            public Class<LanManager.MdnsData.Builder> typeClass()
            {
                return LanManager.MdnsData.Builder.class;
            }
            
            public LanManager.MdnsData.Builder newMessage()
            {
                // New builder with both strings unset.
                return LanManager.MdnsData.newBuilder();
            }
            public void writeTo(Output output, LanManager.MdnsData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.MdnsData.Builder builder) throws IOException
            {
                // Order-independent loop; duplicates keep their last value.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input ends with nothing set.
                        case 0:
                            return;
                        case 1:
                            builder.setIpAddr(input.readString());
                            break;
                        case 2:
                            // Overwrites an earlier name.
                            builder.setName(input.readString());
                            break;
                        default:
                            // Numbers other than 1 and 2 go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: CollectMdnsRequest
    public final static class CollectMdnsRequest
    {
    	/**
    	 * Schemas for a request carrying one optional ipAddr.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "ipAddr", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("ipAddr", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "ipAddr" gives 1; others give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Case 1 only.
            switch(number)
            {
                case 1: return "ipAddr";
                default: return null;
            }
        }
    
        /**
         * Writes ipAddr when present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.CollectMdnsRequest>
        {
            public String getFieldName(int number)
            {
                return CollectMdnsRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectMdnsRequest.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.CollectMdnsRequest message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$CollectMdnsRequest.
                return LanManager.CollectMdnsRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectMdnsRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectMdnsRequest> typeClass()
            {
                return LanManager.CollectMdnsRequest.class;
            }
            
            public LanManager.CollectMdnsRequest newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.CollectMdnsRequest message) throws IOException
            {
                 // When ipAddr is absent, no field is written.
                 if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

            }
            
            public void mergeFrom(Input input, LanManager.CollectMdnsRequest message)
            {
            }
        }
    
        /**
         * Reads ipAddr into a CollectMdnsRequest builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.CollectMdnsRequest.Builder>
        {
            public String getFieldName(int number)
            {
                return CollectMdnsRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectMdnsRequest.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.CollectMdnsRequest.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.CollectMdnsRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectMdnsRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectMdnsRequest.Builder> typeClass()
            {
                return LanManager.CollectMdnsRequest.Builder.class;
            }
            
            public LanManager.CollectMdnsRequest.Builder newMessage()
            {
                // Fresh builder with ipAddr unset.
                return LanManager.CollectMdnsRequest.newBuilder();
            }
            public void writeTo(Output output, LanManager.CollectMdnsRequest.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.CollectMdnsRequest.Builder builder) throws IOException
            {
                // Handles field 1 until readFieldNumber gives 0.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input exits at once.
                        case 0:
                            return;
                        case 1:
                            // The last ipAddr seen is kept.
                            builder.setIpAddr(input.readString());
                            break;
                        default:
                            // Other numbers go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: NetbiosData
    public final static class NetbiosData
    {
    	/**
    	 * Schemas for a two-string message, ipAddr on 1 and name on 2.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Same layout as the Ssdp, Hosts and Mdns holders, kept in its own map.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("ipAddr", 1);
            fieldMap.put("name", 2);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // Names outside the two entries give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Cases 1 and 2 only.
            switch(number)
            {
                case 1: return "ipAddr";
                case 2: return "name";
                default: return null;
            }
        }
    
        /**
         * Writes the optional address and name.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.NetbiosData>
        {
            public String getFieldName(int number)
            {
                return NetbiosData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return NetbiosData.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.NetbiosData message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$NetbiosData.
                return LanManager.NetbiosData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.NetbiosData.class.getSimpleName();
            }
            
            public Class<LanManager.NetbiosData> typeClass()
            {
                return LanManager.NetbiosData.class;
            }
            
            public LanManager.NetbiosData newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.NetbiosData message) throws IOException
            {
                 // Written only when ipAddr has been set.
                 if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

                 // Written only when name has been set.
                 if(message.hasName())
                    output.writeString(2, message.getName(), false);

            }
            
            public void mergeFrom(Input input, LanManager.NetbiosData message)
            {
            }
        }
    
        /**
         * Reads both strings into a NetbiosData builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.NetbiosData.Builder>
        {
            public String getFieldName(int number)
            {
                return NetbiosData.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return NetbiosData.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.NetbiosData.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.NetbiosData.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.NetbiosData.class.getSimpleName();
            }
            
            public Class<LanManager.NetbiosData.Builder> typeClass()
            {
                return LanManager.NetbiosData.Builder.class;
            }
            
            public LanManager.NetbiosData.Builder newMessage()
            {
                // Fresh builder with both fields unset.
                return LanManager.NetbiosData.newBuilder();
            }
            public void writeTo(Output output, LanManager.NetbiosData.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.NetbiosData.Builder builder) throws IOException
            {
                // Either order is accepted; a duplicate field keeps its last value.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input leaves both strings unset.
                        case 0:
                            return;
                        case 1:
                            builder.setIpAddr(input.readString());
                            break;
                        case 2:
                            // Overwrites any earlier name.
                            builder.setName(input.readString());
                            break;
                        default:
                            // Numbers other than 1 and 2 go to the Input along with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


    // Message: CollectNetbiosRequest
    public final static class CollectNetbiosRequest
    {
    	/**
    	 * Schemas for a request carrying one optional ipAddr.
    	 */
    	public final static MessageSchema WRITE = new MessageSchema();
        public final static BuilderSchema MERGE = new BuilderSchema();
        
        /**
         * Only "ipAddr", on 1.
         */
        private final static HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
        	//message-specific field map
            fieldMap.put("ipAddr", 1);
        }
        
        public static int getFieldNumber(final String name)
        {
            final Integer number = fieldMap.get(name);
            // "ipAddr" gives 1; all other names give 0.
            return number == null ? 0 : number.intValue();
        }
        
        // message-specific field getter
        public static String getFieldName(final int number)
        {
            // Case 1 only; any other number yields null.
            switch(number)
            {
                case 1: return "ipAddr";
                default: return null;
            }
        }
    
        /**
         * Writes ipAddr when present.
         */
        @SuppressWarnings("unused")
        public static class MessageSchema implements Schema<LanManager.CollectNetbiosRequest>
        {
            public String getFieldName(int number)
            {
                return CollectNetbiosRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectNetbiosRequest.getFieldNumber(name);
            }
            
            public boolean isInitialized(LanManager.CollectNetbiosRequest message)
            {
                return message.isInitialized();
            }
            
            public String messageFullName()
            {
                // Binary name ending in LanManager$CollectNetbiosRequest.
                return LanManager.CollectNetbiosRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectNetbiosRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectNetbiosRequest> typeClass()
            {
                return LanManager.CollectNetbiosRequest.class;
            }
            
            public LanManager.CollectNetbiosRequest newMessage()
            {
                return null;
            }
            
            public void writeTo(Output output, LanManager.CollectNetbiosRequest message) throws IOException
            {
                 // An unset ipAddr leaves the output with no fields.
                 if(message.hasIpAddr())
                    output.writeString(1, message.getIpAddr(), false);

            }
            
            public void mergeFrom(Input input, LanManager.CollectNetbiosRequest message)
            {
            }
        }
    
        /**
         * Reads ipAddr into a CollectNetbiosRequest builder.
         */
        @SuppressWarnings("unused")
        public static class BuilderSchema implements Schema<LanManager.CollectNetbiosRequest.Builder>
        {
            public String getFieldName(int number)
            {
                return CollectNetbiosRequest.getFieldName(number);
            }
    
            public int getFieldNumber(String name)
            {
                return CollectNetbiosRequest.getFieldNumber(name);
            }
    
            public boolean isInitialized(LanManager.CollectNetbiosRequest.Builder builder)
            {
                return builder.isInitialized();
            }
            
            public String messageFullName()
            {
                return LanManager.CollectNetbiosRequest.class.getName();
            }
            
            public String messageName()
            {
                return LanManager.CollectNetbiosRequest.class.getSimpleName();
            }
            
            public Class<LanManager.CollectNetbiosRequest.Builder> typeClass()
            {
                return LanManager.CollectNetbiosRequest.Builder.class;
            }
            
            public LanManager.CollectNetbiosRequest.Builder newMessage()
            {
                // Fresh builder with ipAddr unset.
                return LanManager.CollectNetbiosRequest.newBuilder();
            }
            public void writeTo(Output output, LanManager.CollectNetbiosRequest.Builder builder) {
            }
            
            public void mergeFrom(Input input, LanManager.CollectNetbiosRequest.Builder builder) throws IOException
            {
                // Sets ipAddr on field 1 and returns on 0.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        // Empty input returns at once with ipAddr unset.
                        case 0:
                            return;
                        case 1:
                            // If the field repeats, the last value wins.
                            builder.setIpAddr(input.readString());
                            break;
                        default:
                            // Other numbers go to the Input together with this schema.
                            input.handleUnknownField(number, this);
                    }   
                }
            }
        }
    }


}
