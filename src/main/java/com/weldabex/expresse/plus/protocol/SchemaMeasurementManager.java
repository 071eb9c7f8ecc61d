/*
 * Maps two protobuf message types, RequestsAndEvent and DoMeasurementRequest, to protostuff Schema
 * implementations so they can be written to an Output and read from an Input. Each message type
 * gets one holder class with a shared field-name table, a MessageSchema that serializes built
 * messages and a BuilderSchema that reads fields into a builder. DoMeasurementRequest nests
 * RequestsAndEvent, which in turn nests EplusRequest and EventMask, so writing and reading recurse
 * through the WRITE and MERGE singletons of the nested types. The schemas hold no per-call state,
 * so one instance of each is shared by every caller.
 */
package com.weldabex.expresse.plus.protocol;

import io.protostuff.Schema;
import io.protostuff.Input;
import io.protostuff.Output;
import java.io.IOException;

public final class SchemaMeasurementManager
{

    /**
     * Holds the schema pair and field table for RequestsAndEvent; both schema classes delegate
     * name and number lookups here so their numbering cannot drift apart.
     */
    public static final class RequestsAndEvent
    {
        /**
         * Shared singletons: DoMeasurementRequest's writeTo passes WRITE for each nested element
         * of its field 2, and its mergeFrom passes MERGE when reading that field.
         */
        public static final RequestsAndEvent.MessageSchema WRITE = new RequestsAndEvent.MessageSchema();
        public static final RequestsAndEvent.BuilderSchema MERGE = new RequestsAndEvent.BuilderSchema();

        public static class MessageSchema implements Schema<MeasurementManager.RequestsAndEvent>
        {
            @Override
            public String messageFullName()
            {
                return MeasurementManager.RequestsAndEvent.class.getName();
            }

            public String messageName()
            {
                return MeasurementManager.RequestsAndEvent.class.getSimpleName();
            }

            @Override
            public Class<MeasurementManager.RequestsAndEvent> typeClass()
            {
                return MeasurementManager.RequestsAndEvent.class;
            }

            @Override
            public String getFieldName(int number)
            {
                // Delegates to the holder's static table so this schema and BuilderSchema report
                // identical numbers and names.
                return RequestsAndEvent.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return RequestsAndEvent.getFieldNumber(name);
            }

            public boolean isInitialized(MeasurementManager.RequestsAndEvent message)
            {
                return message.isInitialized();
            }

            @Override
            public MeasurementManager.RequestsAndEvent newMessage()
            {
                return null;
            }

            @Override
            public void mergeFrom(Input input, MeasurementManager.RequestsAndEvent message)
            {
            }

            /**
             * Emits fields in ascending number order; optional fields are written only when their
             * has-method reports them set, and repeated fields once per element. For example, a
             * message with two requests and timeoutSecs 30 produces field 1 twice followed by
             * field 3 with value 30, and nothing for fields 2 and 4 through 7.
             */
            @Override
            public void writeTo(Output output, MeasurementManager.RequestsAndEvent message) throws IOException {
                for (EplusProto.EplusRequest i : message.getRequestsList())
                {
                    // The final true marks the field as repeated, so each list element is written
                    // as its own occurrence of field 1 using the EplusRequest schema.
                    output.writeObject(1, i, SchemaEplusProto.EplusRequest.WRITE, true);
                }

                if (message.hasEventMask())
                {
                    output.writeObject(2, message.getEventMask(), SchemaEplusProto.EventMask.WRITE, false);
                }

                if (message.hasTimeoutSecs())
                {
                    // Written as an unsigned 32-bit varint, matching readUInt32 in BuilderSchema's
                    // mergeFrom for field 3.
                    output.writeUInt32(3, message.getTimeoutSecs(), false);
                }

                if (message.hasValidationEventMask())
                {
                    output.writeObject(4, message.getValidationEventMask(), SchemaEplusProto.EventMask.WRITE, false);
                }

                if (message.hasWaitMsecs())
                {
                    output.writeUInt32(5, message.getWaitMsecs(), false);
                }

                if (message.hasDiscardCompletionEvent())
                {
                    output.writeBool(6, message.getDiscardCompletionEvent(), false);
                }

                // An empty collectionEventMask list writes nothing, so the field is simply absent
                // from the output.
                for (EplusProto.EventMask i : message.getCollectionEventMaskList())
                {
                    output.writeObject(7, i, SchemaEplusProto.EventMask.WRITE, true);
                }
            }
        }

        /**
         * Name-to-number table used by getFieldNumber; it must list the same pairs as the switch
         * in getFieldName, and the static block fills it when the class initializes, before any
         * lookup can run.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();
        static
        {
            fieldMap.put("requests", 1);
            fieldMap.put("eventMask", 2);
            fieldMap.put("timeoutSecs", 3);
            fieldMap.put("validationEventMask", 4);
            fieldMap.put("waitMsecs", 5);
            fieldMap.put("discardCompletionEvent", 6);
            fieldMap.put("collectionEventMask", 7);
        }

        /**
         * Returns 0 for a name not in the table, for example "timeout" gives 0; no field here uses
         * 0, which is also the end-of-message value in mergeFrom.
         */
        public static int getFieldNumber(String name)
        {
            Integer m = fieldMap.get(name);
            return m == null ? 0 : m.intValue();
        }

        /**
         * Inverse of getFieldNumber; any number outside 1 to 7 yields null.
         */
        public static String getFieldName(int number)
        {
            switch(number) {
                case 1: return "requests";
                case 2: return "eventMask";
                case 3: return "timeoutSecs";
                case 4: return "validationEventMask";
                case 5: return "waitMsecs";
                case 6: return "discardCompletionEvent";
                case 7: return "collectionEventMask";
                default: return null;
            }
        }

        //builder
        public static class BuilderSchema implements Schema<MeasurementManager.RequestsAndEvent.Builder>
        {
            @Override
            public String messageFullName()
            {
                return MeasurementManager.RequestsAndEvent.class.getName();
            }

            public String messageName()
            {
                return MeasurementManager.RequestsAndEvent.class.getSimpleName();
            }

            @Override
            public Class<MeasurementManager.RequestsAndEvent.Builder> typeClass()
            {
                return MeasurementManager.RequestsAndEvent.Builder.class;
            }

            @Override
            public String getFieldName(int number)
            {
                return RequestsAndEvent.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return RequestsAndEvent.getFieldNumber(name);
            }

            public boolean isInitialized(MeasurementManager.RequestsAndEvent.Builder builder)
            {
                return builder.isInitialized();
            }

            /**
             * Supplies an empty builder so the framework has a target for mergeFrom to fill.
             */
            @Override
            public MeasurementManager.RequestsAndEvent.Builder newMessage()
            {
                return MeasurementManager.RequestsAndEvent.newBuilder();
            }

            @Override
            public void mergeFrom(Input input, MeasurementManager.RequestsAndEvent.Builder builder) throws IOException
            {
                // readFieldNumber returns the number of the next field in the input, and 0 once
                // the message ends, which is the only way out of the loop; each case must consume
                // exactly that field's value before the next number is read.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // Each occurrence is read into a fresh EplusRequest builder via that
                            // type's MERGE schema and appended, so field 1 seen three times yields
                            // three requests in input order.
                            builder.addRequests(input.mergeObject(EplusProto.EplusRequest.newBuilder(), SchemaEplusProto.EplusRequest.MERGE));
                            break;

                        case 2:
                            // Singular object field: the nested value is built separately and then
                            // set, so a later occurrence of field 2 replaces the earlier one.
                            builder.setEventMask(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                            break;

                        case 3:
                            builder.setTimeoutSecs(input.readUInt32());
                            break;

                        case 4:
                            builder.setValidationEventMask(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                            break;

                        case 5:
                            builder.setWaitMsecs(input.readUInt32());
                            break;

                        case 6:
                            builder.setDiscardCompletionEvent(input.readBool());
                            break;

                        case 7:
                            // Repeated like field 1: every occurrence of field 7 appends one more
                            // EventMask.
                            builder.addCollectionEventMask(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                            break;

                        default:
                            // Unrecognized numbers are passed back to the input together with this
                            // schema, so the loop continues with the next field instead of failing
                            // on them.
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, MeasurementManager.RequestsAndEvent.Builder builder) {
            }
        }
    }

    /**
     * Same pattern as RequestsAndEvent for a three-field message whose field 2 is a list of
     * RequestsAndEvent messages.
     */
    public static final class DoMeasurementRequest
    {
        public static final DoMeasurementRequest.MessageSchema WRITE = new DoMeasurementRequest.MessageSchema();
        public static final DoMeasurementRequest.BuilderSchema MERGE = new DoMeasurementRequest.BuilderSchema();

        public static class MessageSchema implements Schema<MeasurementManager.DoMeasurementRequest>
        {
            @Override
            public String messageFullName()
            {
                return MeasurementManager.DoMeasurementRequest.class.getName();
            }

            public String messageName()
            {
                return MeasurementManager.DoMeasurementRequest.class.getSimpleName();
            }

            @Override
            public Class<MeasurementManager.DoMeasurementRequest> typeClass()
            {
                return MeasurementManager.DoMeasurementRequest.class;
            }

            @Override
            public String getFieldName(int number)
            {
                return DoMeasurementRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return DoMeasurementRequest.getFieldNumber(name);
            }

            public boolean isInitialized(MeasurementManager.DoMeasurementRequest message)
            {
                return message.isInitialized();
            }

            @Override
            public MeasurementManager.DoMeasurementRequest newMessage()
            {
                return null;
            }

            @Override
            public void mergeFrom(Input input, MeasurementManager.DoMeasurementRequest message)
            {
            }

            @Override
            public void writeTo(Output output, MeasurementManager.DoMeasurementRequest message) throws IOException {
                // Field 1 is omitted when unset, so readers that never see it leave the builder's
                // measurementId at its default.
                if (message.hasMeasurementId())
                {
                    // The enum is written as its numeric value from getNumber, not its name.
                    output.writeEnum(1, message.getMeasurementId().getNumber(), false);
                }

                // Each nested RequestsAndEvent is written through that type's WRITE schema, which
                // in turn writes its own nested requests and event masks.
                for (MeasurementManager.RequestsAndEvent i : message.getRequestsAndEventsList())
                {
                    output.writeObject(2, i, RequestsAndEvent.WRITE, true);
                }

                if (message.hasDefaultTimeoutSecs())
                {
                    output.writeUInt32(3, message.getDefaultTimeoutSecs(), false);
                }
            }
        }

        /**
         * Must stay in step with the switch in getFieldName; getFieldNumber returns 0 for any name
         * missing here.
         */
        private static final java.util.HashMap<String, Integer> fieldMap = new java.util.HashMap<String, Integer>();
        static
        {
            fieldMap.put("measurementId", 1);
            fieldMap.put("requestsAndEvents", 2);
            fieldMap.put("defaultTimeoutSecs", 3);
        }

        public static int getFieldNumber(String name)
        {
            Integer m = fieldMap.get(name);
            return m == null ? 0 : m.intValue();
        }

        /**
         * Returns null for any number other than 1, 2 or 3.
         */
        public static String getFieldName(int number)
        {
            switch(number) {
                case 1: return "measurementId";
                case 2: return "requestsAndEvents";
                case 3: return "defaultTimeoutSecs";
                default: return null;
            }
        }

        public static class BuilderSchema implements Schema<MeasurementManager.DoMeasurementRequest.Builder>
        {
            @Override
            public String messageFullName()
            {
                return MeasurementManager.DoMeasurementRequest.class.getName();
            }

            public String messageName()
            {
                return MeasurementManager.DoMeasurementRequest.class.getSimpleName();
            }

            @Override
            public Class<MeasurementManager.DoMeasurementRequest.Builder> typeClass()
            {
                return MeasurementManager.DoMeasurementRequest.Builder.class;
            }

            @Override
            public String getFieldName(int number)
            {
                return DoMeasurementRequest.getFieldName(number);
            }

            @Override
            public int getFieldNumber(String name)
            {
                return DoMeasurementRequest.getFieldNumber(name);
            }

            public boolean isInitialized(MeasurementManager.DoMeasurementRequest.Builder builder)
            {
                return builder.isInitialized();
            }

            @Override
            public MeasurementManager.DoMeasurementRequest.Builder newMessage()
            {
                // Fresh builder that mergeFrom fills field by field.
                return MeasurementManager.DoMeasurementRequest.newBuilder();
            }

            @Override
            public void mergeFrom(Input input, MeasurementManager.DoMeasurementRequest.Builder builder) throws IOException
            {
                // Same read loop as in RequestsAndEvent: it runs until readFieldNumber returns 0,
                // and each case reads one field's value.
                for(int number = input.readFieldNumber(this);; number = input.readFieldNumber(this))
                {
                    switch(number)
                    {
                        case 0:
                            return;
                        case 1:
                            // The numeric value read from the input is turned back into a
                            // MeasurementManager.Event constant with valueOf, the reverse of
                            // getNumber in writeTo.
                            builder.setMeasurementId(MeasurementManager.Event.valueOf(input.readEnum()));
                            break;

                        case 2:
                            // Each occurrence starts a new RequestsAndEvent builder and reads it
                            // with RequestsAndEvent.MERGE, whose own loop runs until that nested
                            // message ends; the built result is then appended to the list.
                            builder.addRequestsAndEvents(input.mergeObject(MeasurementManager.RequestsAndEvent.newBuilder(), RequestsAndEvent.MERGE));
                            break;

                        case 3:
                            builder.setDefaultTimeoutSecs(input.readUInt32());
                            break;

                        default:
                            // Numbers other than 1 to 3 go to the input's unknown-field handling,
                            // so data carrying extra fields still reads in.
                            input.handleUnknownField(number, this);
                    }
                }
            }

            @Override
            public void writeTo(Output output, MeasurementManager.DoMeasurementRequest.Builder builder) {
            }
        }
    }
}
