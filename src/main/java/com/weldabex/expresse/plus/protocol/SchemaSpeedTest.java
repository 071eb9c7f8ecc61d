/*
 * Maps each SpeedTest protocol message to a pair of protostuff Schema objects, so the messages can
 * be encoded and decoded field by field using protobuf field numbers. Each nested holder class
 * owns a shared WRITE schema and a shared MERGE schema. WRITE walks a built message and emits each
 * present field under its number. MERGE reads numbered fields back into that message's Builder
 * until the input reports number 0. Both schemas in a holder use the same fieldMap and
 * getFieldName switch, so those two tables must agree on every name and number. Nested messages
 * are handled by handing over another holder's WRITE or MERGE, and SchemaWifiManager.CpuStats is
 * the one schema used from outside this class.
 */
package com.weldabex.expresse.plus.protocol;

import java.util.HashMap;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;
import java.io.IOException;

@SuppressWarnings("ALL")
public final class SchemaSpeedTest
{
    /**
     * Holds the schema pair and field tables for SpeedTest.RampUpRequest, which has three uint32
     * fields numbered 1 to 3 and nothing nested. StartDownloadTestRequest and
     * StartUploadTestRequest reuse this holder's WRITE and MERGE for their own rampUp field, so a
     * change here changes how both of those requests encode.
     */
    public static final class RampUpRequest
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * Targets SpeedTest.RampUpRequest.Builder rather than the message, so decoding fills a
         * builder, while WRITE works on a built message. Neither schema has fields of its own,
         * which is why a single static instance of each can serve every caller and every nested
         * use.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * The name-to-number table behind getFieldNumber. It is filled once by the static block
         * below and only read afterwards. Every entry must mirror a case in getFieldName; if they
         * drifted, a name-keyed lookup and its reverse would point at different fields.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        /**
         * This block runs after WRITE and MERGE have been constructed. That order causes no
         * problem, because neither schema reads fieldMap until one of its lookup methods is
         * called.
         */
        static
        {
            fieldMap.put("timeout", 1);
            fieldMap.put("nSamples", 2);
            fieldMap.put("deviation", 3);
        }

        /**
         * Gets its result by looking the name up in fieldMap. Any name not in the map yields 0,
         * which is not a valid protobuf field number, so callers can take it as "unknown".
         * Example: "nSamples" gives 2, "deviation" gives 3, and "samples" gives 0. Matching is
         * exact and case-sensitive, as HashMap keys are.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            // The null check must come before the value is used, because unboxing a missing
            // Integer straight into an int would throw a NullPointerException.
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * The reverse of getFieldNumber, written as a switch instead of a second map. Any number
         * outside 1 to 3, including 0 and negative values, returns null. Example:
         * getFieldName(getFieldNumber("timeout")) gives back "timeout".
         */
        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "timeout";
                case 2: return "nSamples";
                case 3: return "deviation";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.RampUpRequest}
         */
        public static class MessageSchema implements Schema<SpeedTest.RampUpRequest>
        {
            /**
             * Both schemas forward name lookups to the holder's static tables. This keeps the
             * writer and the reader from ever disagreeing on how a field is named.
             */
            @Override
            public String getFieldName(int number)
            {
                return RampUpRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return RampUpRequest.getFieldNumber(name);
            }

            /**
             * Hands the check to the message's own isInitialized. Whatever completeness rule the
             * SpeedTest type defines is therefore the rule this schema reports.
             */
            @Override
            public boolean isInitialized(SpeedTest.RampUpRequest message)
            {
                return message.isInitialized();
            }

            /**
             * This reports the binary class name, with '$' for the nested type:
             * "com.weldabex.expresse.plus.protocol.SpeedTest$RampUpRequest". messageName gives just
             * "RampUpRequest".
             */
            @Override
            public String messageFullName()
            {
                return SpeedTest.RampUpRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.RampUpRequest.class.getSimpleName();
            }

            @Override
            public SpeedTest.RampUpRequest newMessage()
            {
                return null;
            }

            /**
             * Reports the message class, whereas MERGE reports the Builder class. The two
             * typeClass values differ even though both schemas report the same message names.
             */
            @Override
            public Class<SpeedTest.RampUpRequest> typeClass()
            {
                return SpeedTest.RampUpRequest.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.RampUpRequest message)
            {

            }

            /**
             * Emits only the fields whose has-method returns true, in ascending number order, so
             * an unset field produces no bytes at all rather than a zero. The false passed as the
             * last argument marks each field as a single, non-repeated value. Example: a message
             * with only timeout=5000 and deviation=10 set writes field 1 and then field 3, and
             * writes nothing for field 2.
             */
            @Override
            public void writeTo(Output output, SpeedTest.RampUpRequest message) throws IOException
            {
                if (message.hasTimeout())
                    output.writeUInt32(1, message.getTimeout(), false);

                if (message.hasNSamples())
                    output.writeUInt32(2, message.getNSamples(), false);

                if (message.hasDeviation())
                    output.writeUInt32(3, message.getDeviation(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.RampUpRequest}
         */
        public static class BuilderSchema implements Schema<SpeedTest.RampUpRequest.Builder>
        {
            /**
             * Uses the same static lookups as WRITE, so a name resolved while reading always
             * matches the name used while writing.
             */
            @Override
            public String getFieldName(int number)
            {
                return RampUpRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return RampUpRequest.getFieldNumber(name);
            }

            /**
             * The check runs against the builder, because this schema's type is the Builder;
             * otherwise it follows the same delegation as WRITE.
             */
            @Override
            public boolean isInitialized(SpeedTest.RampUpRequest.Builder builder)
            {
                return builder.isInitialized();
            }

            /**
             * Names the message class, not its Builder, so the reading and writing schemas
             * identify the same message; the note on WRITE's version gives the exact string.
             */
            @Override
            public String messageFullName()
            {
                return SpeedTest.RampUpRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.RampUpRequest.class.getSimpleName();
            }

            /**
             * Supplies a fresh, empty builder when protostuff has to create the decode target
             * itself. Nested reads elsewhere in this class pass their own newBuilder() to
             * mergeObject rather than calling this.
             */
            @Override
            public SpeedTest.RampUpRequest.Builder newMessage()
            {
                return SpeedTest.RampUpRequest.newBuilder();
            }

            @Override
            public Class<SpeedTest.RampUpRequest.Builder> typeClass()
            {
                return SpeedTest.RampUpRequest.Builder.class;
            }

            /**
             * Reads field numbers in a loop until readFieldNumber returns 0, which is how
             * protostuff signals the end of the message; that case is the only normal way out of
             * the loop. Each known number is read with the reader that matches the wire type WRITE
             * used, then set on the builder. If a number appears twice, the later value wins.
             * Passing this lets the input consult getFieldNumber and getFieldName when its format
             * keys fields by name.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.RampUpRequest.Builder builder) throws IOException
            {
                // The for header reads the first number before entering the loop and reads the
                // next one after each pass, so the switch always sees a newly read number.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // readUInt32 returns a Java int, so a wire value above 2147483647
                            // comes back negative. For example, 3000000000 reads as -1294967296.
                            builder.setTimeout(input.readUInt32());
                            break;
                        case 2:
                            builder.setNSamples(input.readUInt32());
                            break;
                        case 3:
                            builder.setDeviation(input.readUInt32());
                            break;
                        default:
                            // Any number outside 0 to 3, for example 4, goes to
                            // handleUnknownField. The input can then skip that field's bytes and
                            // the loop moves on to the next number instead of reading those bytes
                            // as if they belonged to a known field.
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.RampUpRequest.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair and tables for SpeedTest.StartDownloadTestRequest: eleven fields
     * mixing strings, uint32 values and booleans, plus a nested RampUpRequest at number 11.
     * DownloadTestData embeds this message as its field 1 through these same WRITE and MERGE
     * instances.
     */
    public static final class StartDownloadTestRequest
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * DownloadTestData.BuilderSchema also uses this instance to decode its request field, so
         * edits to this reader affect that nested path as well.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Holds eleven names numbered 1 to 11 with no gaps. Numbers belong to each message
         * separately: timeout is 2 here but 1 in RampUpRequest.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("url", 1);
            fieldMap.put("timeout", 2);
            fieldMap.put("userAgent", 3);
            fieldMap.put("discardStartMs", 4);
            fieldMap.put("rxBuffer", 5);
            fieldMap.put("discardStartFactor", 6);
            fieldMap.put("alias", 7);
            fieldMap.put("samplingIntervalMs", 8);
            fieldMap.put("ccServer", 9);
            fieldMap.put("useGro", 10);
            fieldMap.put("rampUp", 11);
        }

        /**
         * Follows the same rule as the other holders: 0 for any unknown name. Example: "rampUp"
         * gives 11 and "ccServer" gives 9, but "rxbuffer" in lower case gives 0 because lookup is
         * exact.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Returns null for 0, for 12, and for any other number outside 1 to 11.
         */
        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "url";
                case 2: return "timeout";
                case 3: return "userAgent";
                case 4: return "discardStartMs";
                case 5: return "rxBuffer";
                case 6: return "discardStartFactor";
                case 7: return "alias";
                case 8: return "samplingIntervalMs";
                case 9: return "ccServer";
                case 10: return "useGro";
                case 11: return "rampUp";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.StartDownloadTestRequest}
         */
        public static class MessageSchema implements Schema<SpeedTest.StartDownloadTestRequest>
        {
            /**
             * Delegates to the static table, so the name for a number is identical whichever of
             * the two schemas is asked.
             */
            @Override
            public String getFieldName(int number)
            {
                return StartDownloadTestRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return StartDownloadTestRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.StartDownloadTestRequest message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.StartDownloadTestRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.StartDownloadTestRequest.class.getSimpleName();
            }

            @Override
            public SpeedTest.StartDownloadTestRequest newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.StartDownloadTestRequest> typeClass()
            {
                return SpeedTest.StartDownloadTestRequest.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.StartDownloadTestRequest message)
            {

            }

            /**
             * Strings, integers and booleans each go through their own Output method, so each
             * field's wire type matches the reader mergeFrom later uses. rampUp is written as a
             * nested message, so RampUpRequest.WRITE emits its own present fields inside field 11.
             */
            @Override
            public void writeTo(Output output, SpeedTest.StartDownloadTestRequest message) throws IOException
            {
                if (message.hasUrl())
                    output.writeString(1, message.getUrl(), false);

                if (message.hasTimeout())
                    output.writeUInt32(2, message.getTimeout(), false);

                if (message.hasUserAgent())
                    output.writeString(3, message.getUserAgent(), false);

                if (message.hasDiscardStartMs())
                    output.writeUInt32(4, message.getDiscardStartMs(), false);

                if (message.hasRxBuffer())
                    output.writeUInt32(5, message.getRxBuffer(), false);

                if (message.hasDiscardStartFactor())
                    output.writeUInt32(6, message.getDiscardStartFactor(), false);

                if (message.hasAlias())
                    output.writeString(7, message.getAlias(), false);

                if (message.hasSamplingIntervalMs())
                    output.writeUInt32(8, message.getSamplingIntervalMs(), false);

                if (message.hasCcServer())
                    output.writeBool(9, message.getCcServer(), false);

                if (message.hasUseGro())
                    output.writeBool(10, message.getUseGro(), false);

                // Passes the nested message to RampUpRequest.WRITE. The false marks field 11 as a
                // single value, not a repeated one.
                if (message.hasRampUp())
                    output.writeObject(11, message.getRampUp(), RampUpRequest.WRITE, false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.StartDownloadTestRequest}
         */
        public static class BuilderSchema implements Schema<SpeedTest.StartDownloadTestRequest.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return StartDownloadTestRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return StartDownloadTestRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.StartDownloadTestRequest.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.StartDownloadTestRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.StartDownloadTestRequest.class.getSimpleName();
            }

            /**
             * Returns an empty StartDownloadTestRequest builder. Nested decoding in
             * DownloadTestData creates its own builder instead of calling this.
             */
            @Override
            public SpeedTest.StartDownloadTestRequest.Builder newMessage()
            {
                return SpeedTest.StartDownloadTestRequest.newBuilder();
            }

            @Override
            public Class<SpeedTest.StartDownloadTestRequest.Builder> typeClass()
            {
                return SpeedTest.StartDownloadTestRequest.Builder.class;
            }

            /**
             * Decodes each number with the reader that matches how writeTo emitted it: readString
             * for 1, 3 and 7, readBool for 9 and 10, a nested merge for 11, and readUInt32 for the
             * rest. Reading a field with the wrong reader would desynchronise the input, so a
             * change to a field's type has to be made in both methods.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.StartDownloadTestRequest.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setUrl(input.readString());
                            break;
                        case 2:
                            builder.setTimeout(input.readUInt32());
                            break;
                        case 3:
                            builder.setUserAgent(input.readString());
                            break;
                        case 4:
                            builder.setDiscardStartMs(input.readUInt32());
                            break;
                        case 5:
                            builder.setRxBuffer(input.readUInt32());
                            break;
                        case 6:
                            builder.setDiscardStartFactor(input.readUInt32());
                            break;
                        case 7:
                            builder.setAlias(input.readString());
                            break;
                        case 8:
                            builder.setSamplingIntervalMs(input.readUInt32());
                            break;
                        case 9:
                            // Booleans are read with readBool to match the writeBool calls in
                            // writeTo, for fields 9 and 10.
                            builder.setCcServer(input.readBool());
                            break;
                        case 10:
                            builder.setUseGro(input.readBool());
                            break;
                        case 11:
                            // Every occurrence of field 11 is decoded into a brand-new
                            // RampUpRequest builder and then set. A second rampUp in the input
                            // therefore replaces the first instead of merging with it.
                            builder.setRampUp(input.mergeObject(SpeedTest.RampUpRequest.newBuilder(), RampUpRequest.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.StartDownloadTestRequest.Builder message)
            {

            }

        }

    }

    /**
     * The upload counterpart of StartDownloadTestRequest: ten fields, with txBuffer instead of
     * rxBuffer and no userAgent, so every number from 3 upward is one lower than in the download
     * request. Example: rampUp is 10 here and 11 there, so using one request's numbers for the
     * other would put values into the wrong fields.
     */
    public static final class StartUploadTestRequest
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * UploadTestData.BuilderSchema uses this instance to decode its request field.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Holds ten names numbered 1 to 10, which must stay in step with the switch in
         * getFieldName.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("url", 1);
            fieldMap.put("timeout", 2);
            fieldMap.put("discardStartMs", 3);
            fieldMap.put("txBuffer", 4);
            fieldMap.put("discardStartFactor", 5);
            fieldMap.put("alias", 6);
            fieldMap.put("samplingIntervalMs", 7);
            fieldMap.put("ccServer", 8);
            fieldMap.put("useGro", 9);
            fieldMap.put("rampUp", 10);
        }

        /**
         * Example: "txBuffer" gives 4, while "rxBuffer" and "userAgent" give 0, since this request
         * has neither field.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Returns null for 0, for 11, and for any other number outside 1 to 10.
         */
        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "url";
                case 2: return "timeout";
                case 3: return "discardStartMs";
                case 4: return "txBuffer";
                case 5: return "discardStartFactor";
                case 6: return "alias";
                case 7: return "samplingIntervalMs";
                case 8: return "ccServer";
                case 9: return "useGro";
                case 10: return "rampUp";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.StartUploadTestRequest}
         */
        public static class MessageSchema implements Schema<SpeedTest.StartUploadTestRequest>
        {
            @Override
            public String getFieldName(int number)
            {
                return StartUploadTestRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return StartUploadTestRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.StartUploadTestRequest message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.StartUploadTestRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.StartUploadTestRequest.class.getSimpleName();
            }

            @Override
            public SpeedTest.StartUploadTestRequest newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.StartUploadTestRequest> typeClass()
            {
                return SpeedTest.StartUploadTestRequest.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.StartUploadTestRequest message)
            {

            }

            /**
             * Follows the same pattern as the download request, except that field 4 carries
             * txBuffer and field 10 holds the nested RampUpRequest written by RampUpRequest.WRITE.
             */
            @Override
            public void writeTo(Output output, SpeedTest.StartUploadTestRequest message) throws IOException
            {
                if (message.hasUrl())
                    output.writeString(1, message.getUrl(), false);

                if (message.hasTimeout())
                    output.writeUInt32(2, message.getTimeout(), false);

                if (message.hasDiscardStartMs())
                    output.writeUInt32(3, message.getDiscardStartMs(), false);

                if (message.hasTxBuffer())
                    output.writeUInt32(4, message.getTxBuffer(), false);

                if (message.hasDiscardStartFactor())
                    output.writeUInt32(5, message.getDiscardStartFactor(), false);

                if (message.hasAlias())
                    output.writeString(6, message.getAlias(), false);

                if (message.hasSamplingIntervalMs())
                    output.writeUInt32(7, message.getSamplingIntervalMs(), false);

                if (message.hasCcServer())
                    output.writeBool(8, message.getCcServer(), false);

                if (message.hasUseGro())
                    output.writeBool(9, message.getUseGro(), false);

                // The nested ramp-up is written at 10, so a reader that used
                // StartDownloadTestRequest's numbering would look for it at 11 and miss it.
                if (message.hasRampUp())
                    output.writeObject(10, message.getRampUp(), RampUpRequest.WRITE, false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.StartUploadTestRequest}
         */
        public static class BuilderSchema implements Schema<SpeedTest.StartUploadTestRequest.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return StartUploadTestRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return StartUploadTestRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.StartUploadTestRequest.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.StartUploadTestRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.StartUploadTestRequest.class.getSimpleName();
            }

            @Override
            public SpeedTest.StartUploadTestRequest.Builder newMessage()
            {
                return SpeedTest.StartUploadTestRequest.newBuilder();
            }

            @Override
            public Class<SpeedTest.StartUploadTestRequest.Builder> typeClass()
            {
                return SpeedTest.StartUploadTestRequest.Builder.class;
            }

            /**
             * Mirrors writeTo number by number. A field 11 encoded with StartDownloadTestRequest's
             * numbering would fall to handleUnknownField here, because 11 has no case.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.StartUploadTestRequest.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setUrl(input.readString());
                            break;
                        case 2:
                            builder.setTimeout(input.readUInt32());
                            break;
                        case 3:
                            builder.setDiscardStartMs(input.readUInt32());
                            break;
                        case 4:
                            builder.setTxBuffer(input.readUInt32());
                            break;
                        case 5:
                            builder.setDiscardStartFactor(input.readUInt32());
                            break;
                        case 6:
                            builder.setAlias(input.readString());
                            break;
                        case 7:
                            builder.setSamplingIntervalMs(input.readUInt32());
                            break;
                        case 8:
                            builder.setCcServer(input.readBool());
                            break;
                        case 9:
                            builder.setUseGro(input.readBool());
                            break;
                        case 10:
                            // Creates a fresh RampUpRequest builder for each occurrence, so only
                            // the last rampUp in the input is kept.
                            builder.setRampUp(input.mergeObject(SpeedTest.RampUpRequest.newBuilder(), RampUpRequest.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.StartUploadTestRequest.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair and tables for SpeedTest.RampUpData: a uint32 timeMs plus a repeated
     * list of uint32 kbpsSamples. DownloadTestData and UploadTestData embed it as their rampUp
     * field.
     */
    public static final class RampUpData
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * The decoder for the ramp-up results nested at field 25 of DownloadTestData and field 20
         * of UploadTestData.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Holds two names; kbpsSamples names the whole repeated field, and every element shares
         * number 2.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("timeMs", 1);
            fieldMap.put("kbpsSamples", 2);
        }

        /**
         * Example: "kbpsSamples" gives 2 and "timeMs" gives 1; any other name gives 0.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Returns null for every number other than 1 and 2.
         */
        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "timeMs";
                case 2: return "kbpsSamples";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.RampUpData}
         */
        public static class MessageSchema implements Schema<SpeedTest.RampUpData>
        {
            @Override
            public String getFieldName(int number)
            {
                return RampUpData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return RampUpData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.RampUpData message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.RampUpData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.RampUpData.class.getSimpleName();
            }

            @Override
            public SpeedTest.RampUpData newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.RampUpData> typeClass()
            {
                return SpeedTest.RampUpData.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.RampUpData message)
            {

            }

            /**
             * The repeated field has no has-check. An empty list writes nothing, and each element
             * is written as its own field-2 entry with the repeated flag set to true. Example:
             * samples [300, 450] produce two field-2 values, in list order, after field 1.
             */
            @Override
            public void writeTo(Output output, SpeedTest.RampUpData message) throws IOException
            {
                if (message.hasTimeMs())
                    output.writeUInt32(1, message.getTimeMs(), false);

                // The for-each loop unboxes each element of getKbpsSamplesList into an int before
                // writeUInt32 receives it.
                for(int kbpsSample : message.getKbpsSamplesList())
                    output.writeUInt32(2, kbpsSample, true);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.RampUpData}
         */
        public static class BuilderSchema implements Schema<SpeedTest.RampUpData.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return RampUpData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return RampUpData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.RampUpData.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.RampUpData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.RampUpData.class.getSimpleName();
            }

            @Override
            public SpeedTest.RampUpData.Builder newMessage()
            {
                return SpeedTest.RampUpData.newBuilder();
            }

            @Override
            public Class<SpeedTest.RampUpData.Builder> typeClass()
            {
                return SpeedTest.RampUpData.Builder.class;
            }

            /**
             * Field 1 calls setTimeMs, which overwrites any earlier value, whereas field 2 calls
             * addKbpsSamples, which appends. Decoding the two-entry example from writeTo therefore
             * rebuilds [300, 450] in the same order.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.RampUpData.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setTimeMs(input.readUInt32());
                            break;
                        case 2:
                            // Each field-2 entry adds exactly one element, so the list length
                            // equals the number of field-2 entries in the input.
                            builder.addKbpsSamples(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.RampUpData.Builder message)
            {

            }

        }

    }

    /**
     * The largest message here: 25 fields numbered 1 to 25 plus timestamp at 100. It combines a
     * nested StartDownloadTestRequest, nested WanLinkInfo and RampUpData, an enum error, a
     * repeated sample list and an int64 timestamp. GetLastDownloadTestResponse carries it as its
     * data field.
     */
    public static final class DownloadTestData
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * GetLastDownloadTestResponse.BuilderSchema uses this instance for its field 1.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Numbers run from 1 to 25 and then jump to 100. Numbers 26 to 99 are unassigned, so
         * getFieldName returns null for them and mergeFrom skips them as unknown.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("request", 1);
            fieldMap.put("primaryIp", 2);
            fieldMap.put("downloadTputKbps", 3);
            fieldMap.put("wanTputKbps", 4);
            fieldMap.put("wanInterface", 5);
            fieldMap.put("wanGatewayIp", 6);
            fieldMap.put("nameLookupTimeMs", 7);
            fieldMap.put("connectTimeMs", 8);
            fieldMap.put("appConnectTimeMs", 9);
            fieldMap.put("redirectCount", 10);
            fieldMap.put("redirectTimeMs", 11);
            fieldMap.put("effectiveUrl", 12);
            fieldMap.put("startTransferTimeMs", 13);
            fieldMap.put("totalTimeMs", 14);
            fieldMap.put("error", 15);
            fieldMap.put("maxWanTputKbps", 16);
            fieldMap.put("wanTputKbpsSamples", 17);
            fieldMap.put("passiveUploadTputKbps", 18);
            fieldMap.put("dnsConfigFile", 19);
            fieldMap.put("resolvConfFile", 20);
            fieldMap.put("cpuUsage", 21);
            fieldMap.put("wanLinkSpeed", 22);
            fieldMap.put("txMulticastBytes", 23);
            fieldMap.put("rxMulticastBytes", 24);
            fieldMap.put("rampUp", 25);
            // timestamp sits at 100 here, as it does in UploadTestData, WanStatsData and
            // WanStatusChangedData.
            fieldMap.put("timestamp", 100);
        }

        /**
         * Example: "timestamp" gives 100 and "wanTputKbpsSamples" gives 17, while "uploadTputKbps"
         * gives 0 because that name belongs to UploadTestData.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Returns null for 26 through 99, for 0, and for anything above 100.
         */
        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "request";
                case 2: return "primaryIp";
                case 3: return "downloadTputKbps";
                case 4: return "wanTputKbps";
                case 5: return "wanInterface";
                case 6: return "wanGatewayIp";
                case 7: return "nameLookupTimeMs";
                case 8: return "connectTimeMs";
                case 9: return "appConnectTimeMs";
                case 10: return "redirectCount";
                case 11: return "redirectTimeMs";
                case 12: return "effectiveUrl";
                case 13: return "startTransferTimeMs";
                case 14: return "totalTimeMs";
                case 15: return "error";
                case 16: return "maxWanTputKbps";
                case 17: return "wanTputKbpsSamples";
                case 18: return "passiveUploadTputKbps";
                case 19: return "dnsConfigFile";
                case 20: return "resolvConfFile";
                case 21: return "cpuUsage";
                case 22: return "wanLinkSpeed";
                case 23: return "txMulticastBytes";
                case 24: return "rxMulticastBytes";
                case 25: return "rampUp";
                case 100: return "timestamp";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.DownloadTestData}
         */
        public static class MessageSchema implements Schema<SpeedTest.DownloadTestData>
        {
            @Override
            public String getFieldName(int number)
            {
                return DownloadTestData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return DownloadTestData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.DownloadTestData message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.DownloadTestData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.DownloadTestData.class.getSimpleName();
            }

            @Override
            public SpeedTest.DownloadTestData newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.DownloadTestData> typeClass()
            {
                return SpeedTest.DownloadTestData.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.DownloadTestData message)
            {

            }

            /**
             * Writes the fields in number order with three nested schemas: field 1 through
             * StartDownloadTestRequest.WRITE, field 22 through WanLinkInfo.WRITE and field 25
             * through RampUpData.WRITE. Only the repeated field 17 is written without a has-check,
             * and timestamp is the one field written with writeInt64.
             */
            @Override
            public void writeTo(Output output, SpeedTest.DownloadTestData message) throws IOException
            {
                // The nested request is written by its own schema, so all of its present fields,
                // including its own nested rampUp, end up inside field 1.
                if (message.hasRequest())
                    output.writeObject(1, message.getRequest(), StartDownloadTestRequest.WRITE, false);

                if (message.hasPrimaryIp())
                    output.writeString(2, message.getPrimaryIp(), false);

                if (message.hasDownloadTputKbps())
                    output.writeUInt32(3, message.getDownloadTputKbps(), false);

                if (message.hasWanTputKbps())
                    output.writeUInt32(4, message.getWanTputKbps(), false);

                if (message.hasWanInterface())
                    output.writeString(5, message.getWanInterface(), false);

                if (message.hasWanGatewayIp())
                    output.writeString(6, message.getWanGatewayIp(), false);

                if (message.hasNameLookupTimeMs())
                    output.writeUInt32(7, message.getNameLookupTimeMs(), false);

                if (message.hasConnectTimeMs())
                    output.writeUInt32(8, message.getConnectTimeMs(), false);

                if (message.hasAppConnectTimeMs())
                    output.writeUInt32(9, message.getAppConnectTimeMs(), false);

                if (message.hasRedirectCount())
                    output.writeUInt32(10, message.getRedirectCount(), false);

                if (message.hasRedirectTimeMs())
                    output.writeUInt32(11, message.getRedirectTimeMs(), false);

                if (message.hasEffectiveUrl())
                    output.writeString(12, message.getEffectiveUrl(), false);

                if (message.hasStartTransferTimeMs())
                    output.writeUInt32(13, message.getStartTransferTimeMs(), false);

                if (message.hasTotalTimeMs())
                    output.writeUInt32(14, message.getTotalTimeMs(), false);

                // The enum goes on the wire as its numeric value from getNumber. Renaming a
                // TestError constant leaves the encoding unchanged, but renumbering one changes
                // it.
                if (message.hasError())
                    output.writeEnum(15, message.getError().getNumber(), false);

                if (message.hasMaxWanTputKbps())
                    output.writeUInt32(16, message.getMaxWanTputKbps(), false);

                // Each wanTputKbps sample becomes its own field-17 entry, placed between fields 16
                // and 18; an empty list writes nothing.
                for(int wanTputKbpsSample : message.getWanTputKbpsSamplesList())
                    output.writeUInt32(17, wanTputKbpsSample, true);

                if (message.hasPassiveUploadTputKbps())
                    output.writeUInt32(18, message.getPassiveUploadTputKbps(), false);

                if (message.hasDnsConfigFile())
                    output.writeString(19, message.getDnsConfigFile(), false);

                if (message.hasResolvConfFile())
                    output.writeString(20, message.getResolvConfFile(), false);

                if (message.hasCpuUsage())
                    output.writeUInt32(21, message.getCpuUsage(), false);

                // wanLinkSpeed is written by WanLinkInfo.WRITE, which can in turn nest DslInfo,
                // EthernetInfo or PonInfo inside field 22.
                if (message.hasWanLinkSpeed())
                    output.writeObject(22, message.getWanLinkSpeed(), WanLinkInfo.WRITE, false);

                if (message.hasTxMulticastBytes())
                    output.writeUInt32(23, message.getTxMulticastBytes(), false);

                if (message.hasRxMulticastBytes())
                    output.writeUInt32(24, message.getRxMulticastBytes(), false);

                if (message.hasRampUp())
                    output.writeObject(25, message.getRampUp(), RampUpData.WRITE, false);

                // writeInt64 keeps the full long value, and mergeFrom reads it back with
                // readInt64.
                if (message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.DownloadTestData}
         */
        public static class BuilderSchema implements Schema<SpeedTest.DownloadTestData.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return DownloadTestData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return DownloadTestData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.DownloadTestData.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.DownloadTestData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.DownloadTestData.class.getSimpleName();
            }

            /**
             * Returns an empty DownloadTestData builder; GetLastDownloadTestResponse passes its
             * own new builder when it decodes this message as its field 1.
             */
            @Override
            public SpeedTest.DownloadTestData.Builder newMessage()
            {
                return SpeedTest.DownloadTestData.newBuilder();
            }

            @Override
            public Class<SpeedTest.DownloadTestData.Builder> typeClass()
            {
                return SpeedTest.DownloadTestData.Builder.class;
            }

            /**
             * Decodes all 26 numbers. Nested fields 1, 22 and 25 each start from a fresh builder,
             * so a repeated occurrence replaces the earlier value. Scalar fields overwrite, and
             * only field 17 accumulates. Numbers 26 to 99, and any other number without a case, go
             * to handleUnknownField.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.DownloadTestData.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // StartDownloadTestRequest.MERGE fills the new builder, and the filled
                            // builder is then passed to setRequest.
                            builder.setRequest(input.mergeObject(SpeedTest.StartDownloadTestRequest.newBuilder(), StartDownloadTestRequest.MERGE));
                            break;
                        case 2:
                            builder.setPrimaryIp(input.readString());
                            break;
                        case 3:
                            builder.setDownloadTputKbps(input.readUInt32());
                            break;
                        case 4:
                            builder.setWanTputKbps(input.readUInt32());
                            break;
                        case 5:
                            builder.setWanInterface(input.readString());
                            break;
                        case 6:
                            builder.setWanGatewayIp(input.readString());
                            break;
                        case 7:
                            builder.setNameLookupTimeMs(input.readUInt32());
                            break;
                        case 8:
                            builder.setConnectTimeMs(input.readUInt32());
                            break;
                        case 9:
                            builder.setAppConnectTimeMs(input.readUInt32());
                            break;
                        case 10:
                            builder.setRedirectCount(input.readUInt32());
                            break;
                        case 11:
                            builder.setRedirectTimeMs(input.readUInt32());
                            break;
                        case 12:
                            builder.setEffectiveUrl(input.readString());
                            break;
                        case 13:
                            builder.setStartTransferTimeMs(input.readUInt32());
                            break;
                        case 14:
                            builder.setTotalTimeMs(input.readUInt32());
                            break;
                        case 15:
                            // readEnum returns the raw int, and SpeedTest.TestError.valueOf turns
                            // it into the constant passed to setError. How a number with no
                            // matching constant is handled is up to that valueOf and that setter.
                            builder.setError(SpeedTest.TestError.valueOf(input.readEnum()));
                            break;
                        case 16:
                            builder.setMaxWanTputKbps(input.readUInt32());
                            break;
                        case 17:
                            // addWanTputKbpsSamples appends, so the field-17 entries rebuild the
                            // list in the order they arrive.
                            builder.addWanTputKbpsSamples(input.readUInt32());
                            break;
                        case 18:
                            builder.setPassiveUploadTputKbps(input.readUInt32());
                            break;
                        case 19:
                            builder.setDnsConfigFile(input.readString());
                            break;
                        case 20:
                            builder.setResolvConfFile(input.readString());
                            break;
                        case 21:
                            builder.setCpuUsage(input.readUInt32());
                            break;
                        case 22:
                            // The nested link info is merged with WanLinkInfo.MERGE, the same
                            // decoder UploadTestData and WanStatusChangedData use.
                            builder.setWanLinkSpeed(input.mergeObject(SpeedTest.WanLinkInfo.newBuilder(), WanLinkInfo.MERGE));
                            break;
                        case 23:
                            builder.setTxMulticastBytes(input.readUInt32());
                            break;
                        case 24:
                            builder.setRxMulticastBytes(input.readUInt32());
                            break;
                        case 25:
                            builder.setRampUp(input.mergeObject(SpeedTest.RampUpData.newBuilder(), RampUpData.MERGE));
                            break;
                        case 100:
                            // Reads with readInt64 to match writeInt64 in writeTo, so the full
                            // long value comes back.
                            builder.setTimestamp(input.readInt64());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.DownloadTestData.Builder message)
            {

            }

        }

    }

    /**
     * The upload counterpart of DownloadTestData: a nested StartUploadTestRequest at 1, two
     * repeated sample lists at 13 and 17, server-side throughput at 16, and timestamp at 100.
     * GetLastUploadTestResponse carries it as data. Its numbering diverges from the download
     * message after field 8; for example, totalTimeMs is 10 here and 14 there.
     */
    public static final class UploadTestData
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        /**
         * GetLastUploadTestResponse.BuilderSchema uses this instance for its field 1.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Number 12 is absent from both this map and getFieldName. getFieldName(12) therefore
         * gives null, and a field 12 met while reading is handled as unknown.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("request", 1);
            fieldMap.put("primaryIp", 2);
            fieldMap.put("uploadTputKbps", 3);
            fieldMap.put("wanTputKbps", 4);
            fieldMap.put("wanInterface", 5);
            fieldMap.put("wanGatewayIp", 6);
            fieldMap.put("nameLookupTimeMs", 7);
            fieldMap.put("connectTimeMs", 8);
            fieldMap.put("startTransferTimeMs", 9);
            fieldMap.put("totalTimeMs", 10);
            fieldMap.put("error", 11);
            // wanTputKbpsSamples is 13 here but 17 in DownloadTestData; in this message, 17 holds
            // the server-side samples instead.
            fieldMap.put("wanTputKbpsSamples", 13);
            fieldMap.put("dnsConfigFile", 14);
            fieldMap.put("resolvConfFile", 15);
            fieldMap.put("serverTputKbps", 16);
            fieldMap.put("serverTputKbpsSamples", 17);
            fieldMap.put("cpuUsage", 18);
            fieldMap.put("wanLinkSpeed", 19);
            fieldMap.put("rampUp", 20);
            fieldMap.put("timestamp", 100);
        }

        /**
         * Example: "serverTputKbpsSamples" gives 17 and "error" gives 11, while "redirectCount"
         * gives 0 because this message has no such field.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Returns null for 12, for 21 to 99, and for every other unlisted number.
         */
        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "request";
                case 2: return "primaryIp";
                case 3: return "uploadTputKbps";
                case 4: return "wanTputKbps";
                case 5: return "wanInterface";
                case 6: return "wanGatewayIp";
                case 7: return "nameLookupTimeMs";
                case 8: return "connectTimeMs";
                case 9: return "startTransferTimeMs";
                case 10: return "totalTimeMs";
                case 11: return "error";
                case 13: return "wanTputKbpsSamples";
                case 14: return "dnsConfigFile";
                case 15: return "resolvConfFile";
                case 16: return "serverTputKbps";
                case 17: return "serverTputKbpsSamples";
                case 18: return "cpuUsage";
                case 19: return "wanLinkSpeed";
                case 20: return "rampUp";
                case 100: return "timestamp";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.UploadTestData}
         */
        public static class MessageSchema implements Schema<SpeedTest.UploadTestData>
        {
            @Override
            public String getFieldName(int number)
            {
                return UploadTestData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return UploadTestData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.UploadTestData message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.UploadTestData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.UploadTestData.class.getSimpleName();
            }

            @Override
            public SpeedTest.UploadTestData newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.UploadTestData> typeClass()
            {
                return SpeedTest.UploadTestData.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.UploadTestData message)
            {

            }

            /**
             * Writes two repeated lists, 13 and 17, each element as its own entry and without a
             * has-check. It nests StartUploadTestRequest.WRITE at 1, WanLinkInfo.WRITE at 19 and
             * RampUpData.WRITE at 20. Example: serverTputKbpsSamples [800, 900] with an empty
             * wanTputKbpsSamples list writes two field-17 values and no field 13.
             */
            @Override
            public void writeTo(Output output, SpeedTest.UploadTestData message) throws IOException
            {
                if (message.hasRequest())
                    output.writeObject(1, message.getRequest(), StartUploadTestRequest.WRITE, false);

                if (message.hasPrimaryIp())
                    output.writeString(2, message.getPrimaryIp(), false);

                if (message.hasUploadTputKbps())
                    output.writeUInt32(3, message.getUploadTputKbps(), false);

                if (message.hasWanTputKbps())
                    output.writeUInt32(4, message.getWanTputKbps(), false);

                if (message.hasWanInterface())
                    output.writeString(5, message.getWanInterface(), false);

                if (message.hasWanGatewayIp())
                    output.writeString(6, message.getWanGatewayIp(), false);

                if (message.hasNameLookupTimeMs())
                    output.writeUInt32(7, message.getNameLookupTimeMs(), false);

                if (message.hasConnectTimeMs())
                    output.writeUInt32(8, message.getConnectTimeMs(), false);

                if (message.hasStartTransferTimeMs())
                    output.writeUInt32(9, message.getStartTransferTimeMs(), false);

                if (message.hasTotalTimeMs())
                    output.writeUInt32(10, message.getTotalTimeMs(), false);

                // The TestError value is written as its number, as in DownloadTestData, except
                // that here it sits at 11 rather than 15.
                if (message.hasError())
                    output.writeEnum(11, message.getError().getNumber(), false);

                // The repeated flag is true for every element, so each sample is written as a
                // separate field-13 entry.
                for(int wanTputKbpsSample : message.getWanTputKbpsSamplesList())
                    output.writeUInt32(13, wanTputKbpsSample, true);

                if (message.hasDnsConfigFile())
                    output.writeString(14, message.getDnsConfigFile(), false);

                if (message.hasResolvConfFile())
                    output.writeString(15, message.getResolvConfFile(), false);

                if (message.hasServerTputKbps())
                    output.writeUInt32(16, message.getServerTputKbps(), false);

                // The server samples follow serverTputKbps at 16 and come before cpuUsage at 18.
                for(int serverTputKbpsSample : message.getServerTputKbpsSamplesList())
                    output.writeUInt32(17, serverTputKbpsSample, true);

                if (message.hasCpuUsage())
                    output.writeUInt32(18, message.getCpuUsage(), false);

                if (message.hasWanLinkSpeed())
                    output.writeObject(19, message.getWanLinkSpeed(), WanLinkInfo.WRITE, false);

                if (message.hasRampUp())
                    output.writeObject(20, message.getRampUp(), RampUpData.WRITE, false);

                if (message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.UploadTestData}
         */
        public static class BuilderSchema implements Schema<SpeedTest.UploadTestData.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return UploadTestData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return UploadTestData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.UploadTestData.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.UploadTestData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.UploadTestData.class.getSimpleName();
            }

            @Override
            public SpeedTest.UploadTestData.Builder newMessage()
            {
                return SpeedTest.UploadTestData.newBuilder();
            }

            @Override
            public Class<SpeedTest.UploadTestData.Builder> typeClass()
            {
                return SpeedTest.UploadTestData.Builder.class;
            }

            /**
             * Reads fields 1 to 11, 13 to 20, and 100. Fields 13 and 17 append to their lists
             * while every other field overwrites, and the nested fields 1, 19 and 20 are each
             * merged into a fresh builder and then set.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.UploadTestData.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Uses StartUploadTestRequest.MERGE, not the download request's
                            // reader, because the two requests number their fields differently.
                            builder.setRequest(input.mergeObject(SpeedTest.StartUploadTestRequest.newBuilder(), StartUploadTestRequest.MERGE));
                            break;
                        case 2:
                            builder.setPrimaryIp(input.readString());
                            break;
                        case 3:
                            builder.setUploadTputKbps(input.readUInt32());
                            break;
                        case 4:
                            builder.setWanTputKbps(input.readUInt32());
                            break;
                        case 5:
                            builder.setWanInterface(input.readString());
                            break;
                        case 6:
                            builder.setWanGatewayIp(input.readString());
                            break;
                        case 7:
                            builder.setNameLookupTimeMs(input.readUInt32());
                            break;
                        case 8:
                            builder.setConnectTimeMs(input.readUInt32());
                            break;
                        case 9:
                            builder.setStartTransferTimeMs(input.readUInt32());
                            break;
                        case 10:
                            builder.setTotalTimeMs(input.readUInt32());
                            break;
                        case 11:
                            // Converts the raw enum int through SpeedTest.TestError.valueOf, just
                            // as DownloadTestData does at its field 15.
                            builder.setError(SpeedTest.TestError.valueOf(input.readEnum()));
                            break;
                        case 13:
                            builder.addWanTputKbpsSamples(input.readUInt32());
                            break;
                        case 14:
                            builder.setDnsConfigFile(input.readString());
                            break;
                        case 15:
                            builder.setResolvConfFile(input.readString());
                            break;
                        case 16:
                            builder.setServerTputKbps(input.readUInt32());
                            break;
                        case 17:
                            // Appends each server sample; the two sample lists are kept apart only
                            // by field number, 13 versus 17.
                            builder.addServerTputKbpsSamples(input.readUInt32());
                            break;
                        case 18:
                            builder.setCpuUsage(input.readUInt32());
                            break;
                        case 19:
                            builder.setWanLinkSpeed(input.mergeObject(SpeedTest.WanLinkInfo.newBuilder(), WanLinkInfo.MERGE));
                            break;
                        case 20:
                            builder.setRampUp(input.mergeObject(SpeedTest.RampUpData.newBuilder(), RampUpData.MERGE));
                            break;
                        case 100:
                            // The int64 timestamp at 100 is read with readInt64, matching writeTo.
                            builder.setTimestamp(input.readInt64());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.UploadTestData.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair and tables for SpeedTest.CheckWanIdleRequest: two uint32 fields,
     * idleTime at 1 and expirationTime at 2, with no nesting.
     */
    public static final class CheckWanIdleRequest
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("idleTime", 1);
            fieldMap.put("expirationTime", 2);
        }

        /**
         * Example: "expirationTime" gives 2 and "idleTime" gives 1; any other name gives 0.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Returns null for every number other than 1 and 2.
         */
        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "idleTime";
                case 2: return "expirationTime";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.CheckWanIdleRequest}
         */
        public static class MessageSchema implements Schema<SpeedTest.CheckWanIdleRequest>
        {
            @Override
            public String getFieldName(int number)
            {
                return CheckWanIdleRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return CheckWanIdleRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.CheckWanIdleRequest message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.CheckWanIdleRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.CheckWanIdleRequest.class.getSimpleName();
            }

            @Override
            public SpeedTest.CheckWanIdleRequest newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.CheckWanIdleRequest> typeClass()
            {
                return SpeedTest.CheckWanIdleRequest.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.CheckWanIdleRequest message)
            {

            }

            /**
             * Writes at most two varint fields. A message with neither field set produces no
             * bytes, and those decode back to an empty builder.
             */
            @Override
            public void writeTo(Output output, SpeedTest.CheckWanIdleRequest message) throws IOException
            {
                if (message.hasIdleTime())
                    output.writeUInt32(1, message.getIdleTime(), false);

                if (message.hasExpirationTime())
                    output.writeUInt32(2, message.getExpirationTime(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.CheckWanIdleRequest}
         */
        public static class BuilderSchema implements Schema<SpeedTest.CheckWanIdleRequest.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return CheckWanIdleRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return CheckWanIdleRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.CheckWanIdleRequest.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.CheckWanIdleRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.CheckWanIdleRequest.class.getSimpleName();
            }

            @Override
            public SpeedTest.CheckWanIdleRequest.Builder newMessage()
            {
                return SpeedTest.CheckWanIdleRequest.newBuilder();
            }

            @Override
            public Class<SpeedTest.CheckWanIdleRequest.Builder> typeClass()
            {
                return SpeedTest.CheckWanIdleRequest.Builder.class;
            }

            /**
             * Stops on 0, sets fields 1 and 2, and skips any other number through
             * handleUnknownField. Because both fields use set calls, an input with two field-1
             * entries keeps the second.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.CheckWanIdleRequest.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setIdleTime(input.readUInt32());
                            break;
                        case 2:
                            builder.setExpirationTime(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.CheckWanIdleRequest.Builder message)
            {

            }

        }

    }

    /**
     * Wraps a single nested SpeedTest.ConfigureModuleRequest at field 1. Encoding and decoding
     * this response is therefore done almost entirely by ConfigureModuleRequest's schemas, which
     * in turn nest PppRestart.
     */
    public static final class GetModuleConfigurationResponse
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("moduleConfiguration", 1);
        }

        /**
         * Only "moduleConfiguration" maps to a number, 1; every other name gives 0.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "moduleConfiguration";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.GetModuleConfigurationResponse}
         */
        public static class MessageSchema implements Schema<SpeedTest.GetModuleConfigurationResponse>
        {
            @Override
            public String getFieldName(int number)
            {
                return GetModuleConfigurationResponse.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return GetModuleConfigurationResponse.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.GetModuleConfigurationResponse message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.GetModuleConfigurationResponse.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.GetModuleConfigurationResponse.class.getSimpleName();
            }

            @Override
            public SpeedTest.GetModuleConfigurationResponse newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.GetModuleConfigurationResponse> typeClass()
            {
                return SpeedTest.GetModuleConfigurationResponse.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.GetModuleConfigurationResponse message)
            {

            }

            /**
             * When moduleConfiguration is absent nothing is written, so the encoded response is
             * empty. Otherwise ConfigureModuleRequest.WRITE emits its fields inside field 1.
             */
            @Override
            public void writeTo(Output output, SpeedTest.GetModuleConfigurationResponse message) throws IOException
            {
                if (message.hasModuleConfiguration())
                    output.writeObject(1, message.getModuleConfiguration(), ConfigureModuleRequest.WRITE, false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.GetModuleConfigurationResponse}
         */
        public static class BuilderSchema implements Schema<SpeedTest.GetModuleConfigurationResponse.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return GetModuleConfigurationResponse.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return GetModuleConfigurationResponse.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.GetModuleConfigurationResponse.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.GetModuleConfigurationResponse.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.GetModuleConfigurationResponse.class.getSimpleName();
            }

            @Override
            public SpeedTest.GetModuleConfigurationResponse.Builder newMessage()
            {
                return SpeedTest.GetModuleConfigurationResponse.newBuilder();
            }

            @Override
            public Class<SpeedTest.GetModuleConfigurationResponse.Builder> typeClass()
            {
                return SpeedTest.GetModuleConfigurationResponse.Builder.class;
            }

            /**
             * Field 1 is the only known number; anything else besides the terminating 0 is passed
             * to handleUnknownField.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.GetModuleConfigurationResponse.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // ConfigureModuleRequest.MERGE fills a new builder, and mergeObject
                            // hands that same builder back, so it can go straight into
                            // setModuleConfiguration.
                            builder.setModuleConfiguration(input.mergeObject(SpeedTest.ConfigureModuleRequest.newBuilder(), ConfigureModuleRequest.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.GetModuleConfigurationResponse.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair and tables for SpeedTest.WanStatsData: four uint32 throughput figures,
     * a uint32 sample count and an int64 timestamp at 100. WanStatusChangedData nests it as
     * wanStats at field 5.
     */
    public static final class WanStatsData
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Numbers 1 to 5 and then 100, the same jump to 100 the test-data messages use for their
         * timestamp.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("maxUploadTputKbps", 1);
            fieldMap.put("maxDownloadTputKbps", 2);
            fieldMap.put("avgUploadTputKbps", 3);
            fieldMap.put("avgDownloadTputKbps", 4);
            fieldMap.put("nSamples", 5);
            fieldMap.put("timestamp", 100);
        }

        /**
         * Example: "avgDownloadTputKbps" gives 4, and "nSamples" gives 5 here even though
         * RampUpRequest numbers the same name 2.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "maxUploadTputKbps";
                case 2: return "maxDownloadTputKbps";
                case 3: return "avgUploadTputKbps";
                case 4: return "avgDownloadTputKbps";
                case 5: return "nSamples";
                case 100: return "timestamp";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.WanStatsData}
         */
        public static class MessageSchema implements Schema<SpeedTest.WanStatsData>
        {
            @Override
            public String getFieldName(int number)
            {
                return WanStatsData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return WanStatsData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.WanStatsData message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.WanStatsData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.WanStatsData.class.getSimpleName();
            }

            @Override
            public SpeedTest.WanStatsData newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.WanStatsData> typeClass()
            {
                return SpeedTest.WanStatsData.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.WanStatsData message)
            {

            }

            /**
             * Writes the five uint32 fields and then the timestamp with writeInt64, skipping each
             * one whose has-method is false.
             */
            @Override
            public void writeTo(Output output, SpeedTest.WanStatsData message) throws IOException
            {
                if (message.hasMaxUploadTputKbps())
                    output.writeUInt32(1, message.getMaxUploadTputKbps(), false);

                if (message.hasMaxDownloadTputKbps())
                    output.writeUInt32(2, message.getMaxDownloadTputKbps(), false);

                if (message.hasAvgUploadTputKbps())
                    output.writeUInt32(3, message.getAvgUploadTputKbps(), false);

                if (message.hasAvgDownloadTputKbps())
                    output.writeUInt32(4, message.getAvgDownloadTputKbps(), false);

                if (message.hasNSamples())
                    output.writeUInt32(5, message.getNSamples(), false);

                if (message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.WanStatsData}
         */
        public static class BuilderSchema implements Schema<SpeedTest.WanStatsData.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return WanStatsData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return WanStatsData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.WanStatsData.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.WanStatsData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.WanStatsData.class.getSimpleName();
            }

            @Override
            public SpeedTest.WanStatsData.Builder newMessage()
            {
                return SpeedTest.WanStatsData.newBuilder();
            }

            @Override
            public Class<SpeedTest.WanStatsData.Builder> typeClass()
            {
                return SpeedTest.WanStatsData.Builder.class;
            }

            /**
             * Maps each number to one setter, using the reader that matches writeTo. Numbers 6 to
             * 99 are unknown and skipped.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.WanStatsData.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setMaxUploadTputKbps(input.readUInt32());
                            break;
                        case 2:
                            builder.setMaxDownloadTputKbps(input.readUInt32());
                            break;
                        case 3:
                            builder.setAvgUploadTputKbps(input.readUInt32());
                            break;
                        case 4:
                            builder.setAvgDownloadTputKbps(input.readUInt32());
                            break;
                        case 5:
                            builder.setNSamples(input.readUInt32());
                            break;
                        case 100:
                            builder.setTimestamp(input.readInt64());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.WanStatsData.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair and tables for SpeedTest.WanStatusChangedData. It combines strings, an
     * enum status, a nested WanStatsData, a nested CpuStats handled by SchemaWifiManager, two
     * nested WanLinkInfo values and a boolean linkDown. It is the only message here that nests a
     * schema from outside this class.
     */
    public static final class WanStatusChangedData
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Numbers 2 and 3 are not assigned, so the numbering runs 1, 4, 5 and onward. getFieldName
         * returns null for 2 and 3, and mergeFrom treats them as unknown.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("interface", 1);
            fieldMap.put("status", 4);
            fieldMap.put("wanStats", 5);
            fieldMap.put("dnsConfigFile", 6);
            fieldMap.put("resolvConfFile", 7);
            fieldMap.put("wanIpAddress", 8);
            fieldMap.put("wanNetworkMask", 9);
            fieldMap.put("gatewayIpAddress", 10);
            fieldMap.put("cpuStats", 11);
            fieldMap.put("prevLinkSpeed", 12);
            fieldMap.put("currentLinkSpeed", 13);
            fieldMap.put("wanMacAddress", 14);
            fieldMap.put("linkDown", 15);
            fieldMap.put("timestamp", 100);
        }

        /**
         * Example: "linkDown" gives 15, "gatewayIpAddress" gives 10 and "status" gives 4.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Returns null for 2, 3, 16 to 99, and every other unlisted number.
         */
        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "interface";
                case 4: return "status";
                case 5: return "wanStats";
                case 6: return "dnsConfigFile";
                case 7: return "resolvConfFile";
                case 8: return "wanIpAddress";
                case 9: return "wanNetworkMask";
                case 10: return "gatewayIpAddress";
                case 11: return "cpuStats";
                case 12: return "prevLinkSpeed";
                case 13: return "currentLinkSpeed";
                case 14: return "wanMacAddress";
                case 15: return "linkDown";
                case 100: return "timestamp";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.WanStatusChangedData}
         */
        public static class MessageSchema implements Schema<SpeedTest.WanStatusChangedData>
        {
            @Override
            public String getFieldName(int number)
            {
                return WanStatusChangedData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return WanStatusChangedData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.WanStatusChangedData message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.WanStatusChangedData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.WanStatusChangedData.class.getSimpleName();
            }

            @Override
            public SpeedTest.WanStatusChangedData newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.WanStatusChangedData> typeClass()
            {
                return SpeedTest.WanStatusChangedData.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.WanStatusChangedData message)
            {

            }

            /**
             * prevLinkSpeed and currentLinkSpeed both use WanLinkInfo.WRITE and are told apart
             * only by their numbers, 12 and 13. cpuStats is written by
             * SchemaWifiManager.CpuStats.WRITE.
             */
            @Override
            public void writeTo(Output output, SpeedTest.WanStatusChangedData message) throws IOException
            {
                if (message.hasInterface())
                    output.writeString(1, message.getInterface(), false);

                // The status goes out as its enum number from getNumber, at field 4.
                if (message.hasStatus())
                    output.writeEnum(4, message.getStatus().getNumber(), false);

                if (message.hasWanStats())
                    output.writeObject(5, message.getWanStats(), WanStatsData.WRITE, false);

                if (message.hasDnsConfigFile())
                    output.writeString(6, message.getDnsConfigFile(), false);

                if (message.hasResolvConfFile())
                    output.writeString(7, message.getResolvConfFile(), false);

                if (message.hasWanIpAddress())
                    output.writeString(8, message.getWanIpAddress(), false);

                if (message.hasWanNetworkMask())
                    output.writeString(9, message.getWanNetworkMask(), false);

                if (message.hasGatewayIpAddress())
                    output.writeString(10, message.getGatewayIpAddress(), false);

                // The encoding of nested CpuStats belongs to SchemaWifiManager, so any change to
                // that schema changes what field 11 carries here.
                if (message.hasCpuStats())
                    output.writeObject(11, message.getCpuStats(), SchemaWifiManager.CpuStats.WRITE, false);

                // Previous and current link speed are written one after the other with the same
                // schema; only the numbers 12 and 13 keep them apart.
                if (message.hasPrevLinkSpeed())
                    output.writeObject(12, message.getPrevLinkSpeed(), WanLinkInfo.WRITE, false);

                if (message.hasCurrentLinkSpeed())
                    output.writeObject(13, message.getCurrentLinkSpeed(), WanLinkInfo.WRITE, false);

                if (message.hasWanMacAddress())
                    output.writeString(14, message.getWanMacAddress(), false);

                if (message.hasLinkDown())
                    output.writeBool(15, message.getLinkDown(), false);

                if (message.hasTimestamp())
                    output.writeInt64(100, message.getTimestamp(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.WanStatusChangedData}
         */
        public static class BuilderSchema implements Schema<SpeedTest.WanStatusChangedData.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return WanStatusChangedData.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return WanStatusChangedData.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.WanStatusChangedData.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.WanStatusChangedData.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.WanStatusChangedData.class.getSimpleName();
            }

            @Override
            public SpeedTest.WanStatusChangedData.Builder newMessage()
            {
                return SpeedTest.WanStatusChangedData.newBuilder();
            }

            @Override
            public Class<SpeedTest.WanStatusChangedData.Builder> typeClass()
            {
                return SpeedTest.WanStatusChangedData.Builder.class;
            }

            /**
             * Decodes every number writeTo can emit. Nested fields 5, 11, 12 and 13 are each
             * merged into a new builder and then set, so each keeps only its last occurrence.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.WanStatusChangedData.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setInterface(input.readString());
                            break;
                        case 4:
                            // The raw enum int is converted by
                            // SpeedTest.WanStatusChangedInfo.valueOf before it reaches setStatus.
                            builder.setStatus(SpeedTest.WanStatusChangedInfo.valueOf(input.readEnum()));
                            break;
                        case 5:
                            builder.setWanStats(input.mergeObject(SpeedTest.WanStatsData.newBuilder(), WanStatsData.MERGE));
                            break;
                        case 6:
                            builder.setDnsConfigFile(input.readString());
                            break;
                        case 7:
                            builder.setResolvConfFile(input.readString());
                            break;
                        case 8:
                            builder.setWanIpAddress(input.readString());
                            break;
                        case 9:
                            builder.setWanNetworkMask(input.readString());
                            break;
                        case 10:
                            builder.setGatewayIpAddress(input.readString());
                            break;
                        case 11:
                            // The builder comes from WifiManager.CpuStats while the schema comes
                            // from SchemaWifiManager.CpuStats; the two must describe the same
                            // message for the merge to fill it correctly.
                            builder.setCpuStats(input.mergeObject(WifiManager.CpuStats.newBuilder(), SchemaWifiManager.CpuStats.MERGE));
                            break;
                        case 12:
                            builder.setPrevLinkSpeed(input.mergeObject(SpeedTest.WanLinkInfo.newBuilder(), WanLinkInfo.MERGE));
                            break;
                        case 13:
                            // Uses the same WanLinkInfo.MERGE as field 12 but sets the result
                            // through setCurrentLinkSpeed. Swapping these case labels would
                            // silently exchange the previous and current link speed.
                            builder.setCurrentLinkSpeed(input.mergeObject(SpeedTest.WanLinkInfo.newBuilder(), WanLinkInfo.MERGE));
                            break;
                        case 14:
                            builder.setWanMacAddress(input.readString());
                            break;
                        case 15:
                            builder.setLinkDown(input.readBool());
                            break;
                        case 100:
                            builder.setTimestamp(input.readInt64());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.WanStatusChangedData.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair and tables for SpeedTest.WanLinkInfo: an enum linkType, downstream and
     * upstream speeds in kbps, and three nested link-detail messages at 50, 51 and 52, handled by
     * DslInfo, EthernetInfo and PonInfo. DownloadTestData, UploadTestData and WanStatusChangedData
     * all reuse these schemas.
     */
    public static final class WanLinkInfo
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Numbers jump from 3 to 50, so 4 to 49 are unassigned and are skipped as unknown when
         * read.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("linkType", 1);
            fieldMap.put("dsLinkSpeedKbps", 2);
            fieldMap.put("usLinkSpeedKbps", 3);
            // The three detail messages sit at 50, 51 and 52, each handled by its own holder class
            // further down.
            fieldMap.put("dslInfo", 50);
            fieldMap.put("ethernetInfo", 51);
            fieldMap.put("ponInfo", 52);
        }

        /**
         * Example: "ponInfo" gives 52 and "usLinkSpeedKbps" gives 3, while "standard" gives 0
         * because that name lives inside the detail messages.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "linkType";
                case 2: return "dsLinkSpeedKbps";
                case 3: return "usLinkSpeedKbps";
                case 50: return "dslInfo";
                case 51: return "ethernetInfo";
                case 52: return "ponInfo";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.WanLinkInfo}
         */
        public static class MessageSchema implements Schema<SpeedTest.WanLinkInfo>
        {
            @Override
            public String getFieldName(int number)
            {
                return WanLinkInfo.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return WanLinkInfo.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.WanLinkInfo message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.WanLinkInfo.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.WanLinkInfo.class.getSimpleName();
            }

            @Override
            public SpeedTest.WanLinkInfo newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.WanLinkInfo> typeClass()
            {
                return SpeedTest.WanLinkInfo.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.WanLinkInfo message)
            {

            }

            /**
             * Checks each detail object separately, so a message with both dslInfo and
             * ethernetInfo set writes both field 50 and field 51. linkType goes out as its enum
             * number.
             */
            @Override
            public void writeTo(Output output, SpeedTest.WanLinkInfo message) throws IOException
            {
                if (message.hasLinkType())
                    output.writeEnum(1, message.getLinkType().getNumber(), false);

                if (message.hasDsLinkSpeedKbps())
                    output.writeUInt32(2, message.getDsLinkSpeedKbps(), false);

                if (message.hasUsLinkSpeedKbps())
                    output.writeUInt32(3, message.getUsLinkSpeedKbps(), false);

                // DslInfo.WRITE emits the nested standard inside field 50.
                if (message.hasDslInfo())
                    output.writeObject(50, message.getDslInfo(), DslInfo.WRITE, false);

                if (message.hasEthernetInfo())
                    output.writeObject(51, message.getEthernetInfo(), EthernetInfo.WRITE, false);

                if (message.hasPonInfo())
                    output.writeObject(52, message.getPonInfo(), PonInfo.WRITE, false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.WanLinkInfo}
         */
        public static class BuilderSchema implements Schema<SpeedTest.WanLinkInfo.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return WanLinkInfo.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return WanLinkInfo.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.WanLinkInfo.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.WanLinkInfo.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.WanLinkInfo.class.getSimpleName();
            }

            @Override
            public SpeedTest.WanLinkInfo.Builder newMessage()
            {
                return SpeedTest.WanLinkInfo.newBuilder();
            }

            @Override
            public Class<SpeedTest.WanLinkInfo.Builder> typeClass()
            {
                return SpeedTest.WanLinkInfo.Builder.class;
            }

            /**
             * Reads the enum through SpeedTest.WanLink.valueOf and merges each detail message into
             * a fresh builder of its own type. Numbers 4 to 49, and those above 52, go to
             * handleUnknownField.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.WanLinkInfo.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The raw enum int is converted by SpeedTest.WanLink.valueOf before it
                            // reaches setLinkType.
                            builder.setLinkType(SpeedTest.WanLink.valueOf(input.readEnum()));
                            break;
                        case 2:
                            builder.setDsLinkSpeedKbps(input.readUInt32());
                            break;
                        case 3:
                            builder.setUsLinkSpeedKbps(input.readUInt32());
                            break;
                        case 50:
                            // Like fields 51 and 52, this one decodes into a new builder, so a
                            // repeated detail field replaces the earlier one.
                            builder.setDslInfo(input.mergeObject(SpeedTest.DslInfo.newBuilder(), DslInfo.MERGE));
                            break;
                        case 51:
                            builder.setEthernetInfo(input.mergeObject(SpeedTest.EthernetInfo.newBuilder(), EthernetInfo.MERGE));
                            break;
                        case 52:
                            builder.setPonInfo(input.mergeObject(SpeedTest.PonInfo.newBuilder(), PonInfo.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.WanLinkInfo.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair for SpeedTest.DslInfo, whose only field is an enum, standard, at
     * number 1; WanLinkInfo nests it at 50.
     */
    public static final class DslInfo
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("standard", 1);
        }

        /**
         * "standard" is the only name that maps, to 1. EthernetInfo and PonInfo use the same name
         * and number for their own standard fields, and each resolves it through its own table.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        /**
         * Returns null for any number other than 1.
         */
        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "standard";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.DslInfo}
         */
        public static class MessageSchema implements Schema<SpeedTest.DslInfo>
        {
            @Override
            public String getFieldName(int number)
            {
                return DslInfo.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return DslInfo.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.DslInfo message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.DslInfo.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.DslInfo.class.getSimpleName();
            }

            @Override
            public SpeedTest.DslInfo newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.DslInfo> typeClass()
            {
                return SpeedTest.DslInfo.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.DslInfo message)
            {

            }

            /**
             * Writes the DslStd standard as its enum number, or nothing when it is unset, which
             * leaves an empty nested message inside field 50.
             */
            @Override
            public void writeTo(Output output, SpeedTest.DslInfo message) throws IOException
            {
                if (message.hasStandard())
                    output.writeEnum(1, message.getStandard().getNumber(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.DslInfo}
         */
        public static class BuilderSchema implements Schema<SpeedTest.DslInfo.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return DslInfo.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return DslInfo.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.DslInfo.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.DslInfo.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.DslInfo.class.getSimpleName();
            }

            @Override
            public SpeedTest.DslInfo.Builder newMessage()
            {
                return SpeedTest.DslInfo.newBuilder();
            }

            @Override
            public Class<SpeedTest.DslInfo.Builder> typeClass()
            {
                return SpeedTest.DslInfo.Builder.class;
            }

            /**
             * Apart from the terminating 0, field 1 is the only number with a case; any other is
             * skipped.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.DslInfo.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The raw int is converted by SpeedTest.DslStd.valueOf, a different
                            // enum from the ones EthernetInfo and PonInfo use.
                            builder.setStandard(SpeedTest.DslStd.valueOf(input.readEnum()));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.DslInfo.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair for SpeedTest.EthernetInfo: an EthStd enum at 1 and a fullDuplex
     * boolean at 2. WanLinkInfo nests it at 51.
     */
    public static final class EthernetInfo
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("standard", 1);
            fieldMap.put("fullDuplex", 2);
        }

        /**
         * Example: "fullDuplex" gives 2 and "standard" gives 1; any other name gives 0.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "standard";
                case 2: return "fullDuplex";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.EthernetInfo}
         */
        public static class MessageSchema implements Schema<SpeedTest.EthernetInfo>
        {
            @Override
            public String getFieldName(int number)
            {
                return EthernetInfo.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return EthernetInfo.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.EthernetInfo message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.EthernetInfo.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.EthernetInfo.class.getSimpleName();
            }

            @Override
            public SpeedTest.EthernetInfo newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.EthernetInfo> typeClass()
            {
                return SpeedTest.EthernetInfo.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.EthernetInfo message)
            {

            }

            /**
             * Writes the enum number and then the boolean, each only when its has-method is true.
             */
            @Override
            public void writeTo(Output output, SpeedTest.EthernetInfo message) throws IOException
            {
                if (message.hasStandard())
                    output.writeEnum(1, message.getStandard().getNumber(), false);

                // Presence decides whether this field is written, not its value, so
                // fullDuplex=false is still written when hasFullDuplex is true.
                if (message.hasFullDuplex())
                    output.writeBool(2, message.getFullDuplex(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.EthernetInfo}
         */
        public static class BuilderSchema implements Schema<SpeedTest.EthernetInfo.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return EthernetInfo.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return EthernetInfo.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.EthernetInfo.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.EthernetInfo.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.EthernetInfo.class.getSimpleName();
            }

            @Override
            public SpeedTest.EthernetInfo.Builder newMessage()
            {
                return SpeedTest.EthernetInfo.newBuilder();
            }

            @Override
            public Class<SpeedTest.EthernetInfo.Builder> typeClass()
            {
                return SpeedTest.EthernetInfo.Builder.class;
            }

            /**
             * Field 1 goes through SpeedTest.EthStd.valueOf and field 2 through readBool; repeated
             * entries overwrite.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.EthernetInfo.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The raw int is turned into an EthStd constant before setStandard
                            // receives it.
                            builder.setStandard(SpeedTest.EthStd.valueOf(input.readEnum()));
                            break;
                        case 2:
                            builder.setFullDuplex(input.readBool());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.EthernetInfo.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair for SpeedTest.PonInfo, whose only field is a PonStd enum at number 1;
     * WanLinkInfo nests it at 52.
     */
    public static final class PonInfo
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("standard", 1);
        }

        /**
         * Only "standard" maps, to 1; every other name gives 0.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "standard";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.PonInfo}
         */
        public static class MessageSchema implements Schema<SpeedTest.PonInfo>
        {
            @Override
            public String getFieldName(int number)
            {
                return PonInfo.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return PonInfo.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.PonInfo message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.PonInfo.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.PonInfo.class.getSimpleName();
            }

            @Override
            public SpeedTest.PonInfo newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.PonInfo> typeClass()
            {
                return SpeedTest.PonInfo.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.PonInfo message)
            {

            }

            @Override
            public void writeTo(Output output, SpeedTest.PonInfo message) throws IOException
            {
                // The standard is written as its enum number, and only when hasStandard is true.
                if (message.hasStandard())
                    output.writeEnum(1, message.getStandard().getNumber(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.PonInfo}
         */
        public static class BuilderSchema implements Schema<SpeedTest.PonInfo.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return PonInfo.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return PonInfo.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.PonInfo.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.PonInfo.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.PonInfo.class.getSimpleName();
            }

            @Override
            public SpeedTest.PonInfo.Builder newMessage()
            {
                return SpeedTest.PonInfo.newBuilder();
            }

            @Override
            public Class<SpeedTest.PonInfo.Builder> typeClass()
            {
                return SpeedTest.PonInfo.Builder.class;
            }

            /**
             * Stops on 0, reads field 1, and skips every other number.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.PonInfo.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The raw enum int is converted by SpeedTest.PonStd.valueOf before
                            // setStandard receives it.
                            builder.setStandard(SpeedTest.PonStd.valueOf(input.readEnum()));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.PonInfo.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair for SpeedTest.ConfigureModuleRequest: two uint32 settings at 1 and 2
     * and a nested PppRestart at 3. GetModuleConfigurationResponse carries this same message as
     * its field 1, so one encoding serves both uses.
     */
    public static final class ConfigureModuleRequest
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Three names numbered 1 to 3, with pppRestart naming the nested message.
         */
        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("maxPossibleTputKbps", 1);
            fieldMap.put("trafficThreshold", 2);
            fieldMap.put("pppRestart", 3);
        }

        /**
         * Example: "trafficThreshold" gives 2 and "pppRestart" gives 3.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "maxPossibleTputKbps";
                case 2: return "trafficThreshold";
                case 3: return "pppRestart";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.ConfigureModuleRequest}
         */
        public static class MessageSchema implements Schema<SpeedTest.ConfigureModuleRequest>
        {
            @Override
            public String getFieldName(int number)
            {
                return ConfigureModuleRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return ConfigureModuleRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.ConfigureModuleRequest message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.ConfigureModuleRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.ConfigureModuleRequest.class.getSimpleName();
            }

            @Override
            public SpeedTest.ConfigureModuleRequest newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.ConfigureModuleRequest> typeClass()
            {
                return SpeedTest.ConfigureModuleRequest.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.ConfigureModuleRequest message)
            {

            }

            /**
             * The nested pppRestart is written by PppRestart.WRITE inside field 3. Without it,
             * only whichever of the two uint32 settings are present get written.
             */
            @Override
            public void writeTo(Output output, SpeedTest.ConfigureModuleRequest message) throws IOException
            {
                if (message.hasMaxPossibleTputKbps())
                    output.writeUInt32(1, message.getMaxPossibleTputKbps(), false);

                if (message.hasTrafficThreshold())
                    output.writeUInt32(2, message.getTrafficThreshold(), false);

                // false marks the nested PppRestart as a single value.
                if (message.hasPppRestart())
                    output.writeObject(3, message.getPppRestart(), PppRestart.WRITE, false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.ConfigureModuleRequest}
         */
        public static class BuilderSchema implements Schema<SpeedTest.ConfigureModuleRequest.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return ConfigureModuleRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return ConfigureModuleRequest.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.ConfigureModuleRequest.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.ConfigureModuleRequest.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.ConfigureModuleRequest.class.getSimpleName();
            }

            @Override
            public SpeedTest.ConfigureModuleRequest.Builder newMessage()
            {
                return SpeedTest.ConfigureModuleRequest.newBuilder();
            }

            @Override
            public Class<SpeedTest.ConfigureModuleRequest.Builder> typeClass()
            {
                return SpeedTest.ConfigureModuleRequest.Builder.class;
            }

            /**
             * Sets the two uint32 settings directly and decodes field 3 through PppRestart.MERGE;
             * any other number is skipped.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.ConfigureModuleRequest.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setMaxPossibleTputKbps(input.readUInt32());
                            break;
                        case 2:
                            builder.setTrafficThreshold(input.readUInt32());
                            break;
                        case 3:
                            // Each field-3 occurrence starts from a new PppRestart builder, so the
                            // last one in the input wins.
                            builder.setPppRestart(input.mergeObject(SpeedTest.PppRestart.newBuilder(), PppRestart.MERGE));
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.ConfigureModuleRequest.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair for SpeedTest.PppRestart, three uint32 fields numbered 1 to 3, nested
     * as field 3 of ConfigureModuleRequest.
     */
    public static final class PppRestart
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("maxPppRestarts", 1);
            fieldMap.put("minWaitBetweenRestarts", 2);
            fieldMap.put("restartPeriod", 3);
        }

        /**
         * Example: "restartPeriod" gives 3 and "minWaitBetweenRestarts" gives 2.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "maxPppRestarts";
                case 2: return "minWaitBetweenRestarts";
                case 3: return "restartPeriod";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.PppRestart}
         */
        public static class MessageSchema implements Schema<SpeedTest.PppRestart>
        {
            @Override
            public String getFieldName(int number)
            {
                return PppRestart.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return PppRestart.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.PppRestart message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.PppRestart.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.PppRestart.class.getSimpleName();
            }

            @Override
            public SpeedTest.PppRestart newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.PppRestart> typeClass()
            {
                return SpeedTest.PppRestart.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.PppRestart message)
            {

            }

            /**
             * Writes up to three varints in number order, skipping any unset field.
             */
            @Override
            public void writeTo(Output output, SpeedTest.PppRestart message) throws IOException
            {
                if (message.hasMaxPppRestarts())
                    output.writeUInt32(1, message.getMaxPppRestarts(), false);

                if (message.hasMinWaitBetweenRestarts())
                    output.writeUInt32(2, message.getMinWaitBetweenRestarts(), false);

                if (message.hasRestartPeriod())
                    output.writeUInt32(3, message.getRestartPeriod(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.PppRestart}
         */
        public static class BuilderSchema implements Schema<SpeedTest.PppRestart.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return PppRestart.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return PppRestart.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.PppRestart.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.PppRestart.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.PppRestart.class.getSimpleName();
            }

            @Override
            public SpeedTest.PppRestart.Builder newMessage()
            {
                return SpeedTest.PppRestart.newBuilder();
            }

            @Override
            public Class<SpeedTest.PppRestart.Builder> typeClass()
            {
                return SpeedTest.PppRestart.Builder.class;
            }

            /**
             * Each known number overwrites its field; because of readUInt32, values above
             * 2147483647 come back negative.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.PppRestart.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            builder.setMaxPppRestarts(input.readUInt32());
                            break;
                        case 2:
                            builder.setMinWaitBetweenRestarts(input.readUInt32());
                            break;
                        case 3:
                            builder.setRestartPeriod(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.PppRestart.Builder message)
            {

            }

        }

    }

    /**
     * Holds the schema pair for SpeedTest.GetLastUploadTestResponse: a nested UploadTestData at 1
     * and a uint32 lastUpdate at 2. Decoding it goes through UploadTestData, then
     * StartUploadTestRequest, WanLinkInfo and RampUpData, and from those into the link-detail and
     * ramp-up request schemas.
     */
    public static final class GetLastUploadTestResponse
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("data", 1);
            fieldMap.put("lastUpdate", 2);
        }

        /**
         * Example: "lastUpdate" gives 2 and "data" gives 1.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "data";
                case 2: return "lastUpdate";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.GetLastUploadTestResponse}
         */
        public static class MessageSchema implements Schema<SpeedTest.GetLastUploadTestResponse>
        {
            @Override
            public String getFieldName(int number)
            {
                return GetLastUploadTestResponse.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return GetLastUploadTestResponse.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.GetLastUploadTestResponse message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.GetLastUploadTestResponse.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.GetLastUploadTestResponse.class.getSimpleName();
            }

            @Override
            public SpeedTest.GetLastUploadTestResponse newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.GetLastUploadTestResponse> typeClass()
            {
                return SpeedTest.GetLastUploadTestResponse.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.GetLastUploadTestResponse message)
            {

            }

            /**
             * The nested data goes out through UploadTestData.WRITE inside field 1, with all of
             * its own nesting.
             */
            @Override
            public void writeTo(Output output, SpeedTest.GetLastUploadTestResponse message) throws IOException
            {
                if (message.hasData())
                    output.writeObject(1, message.getData(), UploadTestData.WRITE, false);

                // lastUpdate is written with writeUInt32, whereas the nested data carries its
                // timestamp through writeInt64.
                if (message.hasLastUpdate())
                    output.writeUInt32(2, message.getLastUpdate(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.GetLastUploadTestResponse}
         */
        public static class BuilderSchema implements Schema<SpeedTest.GetLastUploadTestResponse.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return GetLastUploadTestResponse.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return GetLastUploadTestResponse.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.GetLastUploadTestResponse.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.GetLastUploadTestResponse.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.GetLastUploadTestResponse.class.getSimpleName();
            }

            @Override
            public SpeedTest.GetLastUploadTestResponse.Builder newMessage()
            {
                return SpeedTest.GetLastUploadTestResponse.newBuilder();
            }

            @Override
            public Class<SpeedTest.GetLastUploadTestResponse.Builder> typeClass()
            {
                return SpeedTest.GetLastUploadTestResponse.Builder.class;
            }

            /**
             * Field 1 is merged with UploadTestData.MERGE into a new builder and field 2 is read
             * as a uint32; any other number is skipped.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.GetLastUploadTestResponse.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Uses UploadTestData.MERGE, matching UploadTestData.WRITE in writeTo;
                            // the download reader would misread every field after 8.
                            builder.setData(input.mergeObject(SpeedTest.UploadTestData.newBuilder(), UploadTestData.MERGE));
                            break;
                        case 2:
                            // readUInt32 returns an int, so a lastUpdate above 2147483647 reads
                            // back as a negative number.
                            builder.setLastUpdate(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.GetLastUploadTestResponse.Builder message)
            {

            }

        }

    }

    /**
     * The download counterpart of GetLastUploadTestResponse, using the same two numbers. Only the
     * nested schema differs: DownloadTestData instead of UploadTestData.
     */
    public static final class GetLastDownloadTestResponse
    {
        // shared schema instances
        public static final MessageSchema WRITE = new MessageSchema();

        public static final BuilderSchema MERGE = new BuilderSchema();

        private static final HashMap<String, Integer> fieldMap = new HashMap<String, Integer>();
        static
        {
            fieldMap.put("data", 1);
            fieldMap.put("lastUpdate", 2);
        }

        /**
         * Uses the same names and numbers as the upload response: "data" gives 1 and "lastUpdate"
         * gives 2.
         */
        public static int getFieldNumber(final String fieldName)
        {
            final Integer fieldNumber = fieldMap.get(fieldName);
            return fieldNumber == null ? 0 : fieldNumber;
        }

        public static String getFieldName(final int number)
        {
            switch(number)
            {
                case 1: return "data";
                case 2: return "lastUpdate";
                default: return null;
            }
        }

        /**
         * Serializer for {@link SpeedTest.GetLastDownloadTestResponse}
         */
        public static class MessageSchema implements Schema<SpeedTest.GetLastDownloadTestResponse>
        {
            @Override
            public String getFieldName(int number)
            {
                return GetLastDownloadTestResponse.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return GetLastDownloadTestResponse.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.GetLastDownloadTestResponse message)
            {
                return message.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.GetLastDownloadTestResponse.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.GetLastDownloadTestResponse.class.getSimpleName();
            }

            @Override
            public SpeedTest.GetLastDownloadTestResponse newMessage()
            {
                return null;
            }

            @Override
            public Class<SpeedTest.GetLastDownloadTestResponse> typeClass()
            {
                return SpeedTest.GetLastDownloadTestResponse.class;
            }

            @Override
            public void mergeFrom(Input input, SpeedTest.GetLastDownloadTestResponse message)
            {

            }

            /**
             * DownloadTestData.WRITE emits the nested data, including its request, link info and
             * ramp-up messages, inside field 1.
             */
            @Override
            public void writeTo(Output output, SpeedTest.GetLastDownloadTestResponse message) throws IOException
            {
                if (message.hasData())
                    output.writeObject(1, message.getData(), DownloadTestData.WRITE, false);

                if (message.hasLastUpdate())
                    output.writeUInt32(2, message.getLastUpdate(), false);
            }

        }

        /**
         * Deserializer for {@link SpeedTest.GetLastDownloadTestResponse}
         */
        public static class BuilderSchema implements Schema<SpeedTest.GetLastDownloadTestResponse.Builder>
        {
            @Override
            public String getFieldName(int number)
            {
                return GetLastDownloadTestResponse.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return GetLastDownloadTestResponse.getFieldNumber(name);
            }

            @Override
            public boolean isInitialized(SpeedTest.GetLastDownloadTestResponse.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public String messageFullName()
            {
                return SpeedTest.GetLastDownloadTestResponse.class.getName();
            }

            @Override
            public String messageName()
            {
                return SpeedTest.GetLastDownloadTestResponse.class.getSimpleName();
            }

            @Override
            public SpeedTest.GetLastDownloadTestResponse.Builder newMessage()
            {
                return SpeedTest.GetLastDownloadTestResponse.newBuilder();
            }

            @Override
            public Class<SpeedTest.GetLastDownloadTestResponse.Builder> typeClass()
            {
                return SpeedTest.GetLastDownloadTestResponse.Builder.class;
            }

            /**
             * Stops on 0, merges field 1, reads field 2 as a uint32, and skips everything else.
             */
            @Override
            public void mergeFrom(Input input, SpeedTest.GetLastDownloadTestResponse.Builder builder) throws IOException
            {
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Must use DownloadTestData.MERGE; swapping in the upload reader would
                            // decode the data with the wrong numbering.
                            builder.setData(input.mergeObject(SpeedTest.DownloadTestData.newBuilder(), DownloadTestData.MERGE));
                            break;
                        case 2:
                            builder.setLastUpdate(input.readUInt32());
                            break;
                        default:
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, SpeedTest.GetLastDownloadTestResponse.Builder message)
            {

            }

        }

    }

}
