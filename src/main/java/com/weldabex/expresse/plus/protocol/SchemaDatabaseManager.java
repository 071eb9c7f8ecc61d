/*
 * Serializes and deserializes the DatabaseManager protocol messages with protostuff. Each message
 * gets a holder class that pairs a write schema for the built message with a merge schema for its
 * builder. Writing walks a message's fields in ascending number, skips optional fields whose
 * has-method is false, and emits repeated fields once per element. Nested messages are handed to
 * the WRITE or MERGE schema of their own holder, either in this class or in SchemaEplusProto.
 * Reading loops over the field numbers the Input reports, sets or appends values on the builder,
 * and stops at field number 0. Within a holder, the field map, getFieldName, writeTo and mergeFrom
 * must all use the same name-to-number pairs, because both schemas route name lookups through the
 * holder's static methods.
 */
package com.weldabex.expresse.plus.protocol;

import java.util.HashMap;

import io.protostuff.Schema;
import io.protostuff.Input;
import io.protostuff.Output;
import java.io.IOException;

public final class SchemaDatabaseManager {
    /**
     * Schema holder for DatabaseManager.CollectionConfiguredData, whose only field is a nested
     * event mask at number 1. Callers use WRITE to serialize a finished message and MERGE to fill
     * a builder. Neither schema class has fields, so one shared instance of each can serve every
     * call.
     */
    public static final class CollectionConfiguredData {
        /**
         * Shared serializer for built messages; writeTo only reads the message passed in and keeps
         * nothing between calls.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared deserializer; its target is a builder rather than a message, because generated
         * messages here are created through newBuilder().
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Schema over the immutable message type: typeClass reports the message class, and writeTo
         * emits the fields that are set.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.CollectionConfiguredData> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                // Returns the unqualified nested name, "CollectionConfiguredData", without the
                // DatabaseManager prefix that messageFullName keeps.
                return DatabaseManager.CollectionConfiguredData.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Binary class name, with nested classes joined by '$':
                // "com.weldabex.expresse.plus.protocol.DatabaseManager$CollectionConfiguredData".
                // Moving or renaming the message class changes this string.
                return DatabaseManager.CollectionConfiguredData.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.CollectionConfiguredData> typeClass()">
            @Override
            public Class<DatabaseManager.CollectionConfiguredData> typeClass() {
                // Reports the message class, while the paired BuilderSchema reports the Builder
                // class; this is the one place where the two schemas of a pair differ in identity.
                return DatabaseManager.CollectionConfiguredData.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.CollectionConfiguredData message)">
            public boolean isInitialized(DatabaseManager.CollectionConfiguredData message) {
                // Delegates to the generated message's own isInitialized, so any required-field
                // rules come from the message definition, not from this schema.
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // Routes through the holder's static lookup so that both schemas name fields
                // identically; number 1 gives "event" and every other number gives null.
                return CollectionConfiguredData.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                // Routes through the holder's static map; "event" gives 1, and any other name,
                // including a differently cased one, gives 0.
                return CollectionConfiguredData.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.CollectionConfiguredData message)">
            @Override
            public void writeTo(Output output, DatabaseManager.CollectionConfiguredData message) throws IOException {
                // Writes field 1 only when the event mask is set, so an empty message produces no
                // fields. The nested mask is encoded by SchemaEplusProto.EventMask.WRITE, and the
                // final false marks it as a single, non-repeated field.
                if (message.hasEvent())
                    output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.CollectionConfiguredData message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.CollectionConfiguredData message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.CollectionConfiguredData newMessage()">
            @Override
            public DatabaseManager.CollectionConfiguredData newMessage() {
                // Returns null; the fresh object for reading comes from BuilderSchema.newMessage,
                // which hands out a new builder instead.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Schema over the builder type: mergeFrom decodes fields into a
         * CollectionConfiguredData.Builder, while the names it reports stay those of the message
         * class, so the pair agrees by name.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.CollectionConfiguredData.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                // Reports the message's simple name, not the Builder's, so this schema and
                // MessageSchema return the same messageName.
                return DatabaseManager.CollectionConfiguredData.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Same string as MessageSchema.messageFullName, so both schemas of the pair report
                // one full name.
                return DatabaseManager.CollectionConfiguredData.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.CollectionConfiguredData.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.CollectionConfiguredData.Builder> typeClass() {
                // Unlike the names, the type class here is the Builder, because newMessage and
                // mergeFrom work on builders.
                return DatabaseManager.CollectionConfiguredData.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.CollectionConfiguredData.Builder message)">
            public boolean isInitialized(DatabaseManager.CollectionConfiguredData.Builder message) {
                // Builders answer isInitialized the same way messages do, so the check can run
                // before build() is ever called.
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // Shares the holder's static switch with MessageSchema, so a renamed field has to
                // be changed in one place only, getFieldName below.
                return CollectionConfiguredData.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                // Shares the holder's static map with MessageSchema; an unknown name yields 0 here
                // as well.
                return CollectionConfiguredData.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.CollectionConfiguredData.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.CollectionConfiguredData.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.CollectionConfiguredData.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.CollectionConfiguredData.Builder message) throws IOException {
                // Reads the first field number, then the next one after each handled field. The
                // loop has no exit condition of its own and ends only through the return on number
                // 0 (or an exception from the Input).
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    // Dispatches on the field number alone; readFieldNumber has already consumed
                    // the tag, so each case must call the read method that matches the field's
                    // declared type.
                    switch (number) {
                        // Field number 0 is protostuff's signal that this message has ended, so
                        // returning here leaves the builder holding every field seen so far.
                        case 0:
                            return;
                        case 1: {
                            // mergeObject decodes the nested mask into a fresh EventMask builder
                            // with SchemaEplusProto.EventMask.MERGE and returns that builder,
                            // which setEvent then builds. A second event field on the wire
                            // therefore replaces the first instead of combining with it.
                            message.setEvent(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                            break;
                        }
                        default: {
                            // Any number without a case is passed back to the Input together with
                            // this schema, which deals with the value so that the loop can go on
                            // to the next field.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.CollectionConfiguredData.Builder newMessage()">
            @Override
            public DatabaseManager.CollectionConfiguredData.Builder newMessage() {
                // Each call returns a separate empty builder, so no read ever starts from values
                // left over by an earlier one.
                return DatabaseManager.CollectionConfiguredData.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Name-to-number table for this message, filled once in the static initializer below and
         * only read afterwards.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // Keys are the field names exactly as getFieldName returns them. Adding a field means
            // adding it here, in getFieldName, in writeTo and in mergeFrom, with the same number
            // in all four.
            fieldMap.put("event", 1);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            // A name not in the table gives null from the map rather than an exception.
            Integer fieldNumber = fieldMap.get(fieldName);

            // Unknown names map to 0, a number no field uses. For example, getFieldNumber("Event")
            // returns 0 while getFieldNumber("event") returns 1.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Switch lookup that mirrors fieldMap in the opposite direction; the two are kept in
            // step by hand.
            switch (fieldNumber) {
                case 1:
                    return "event";
                // Any number without a field, including 0 and negative values, gives null.
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for GetMaxQueryResultSizeResponse, a message with a single unsigned 32-bit
     * size at field 1. The write and merge schemas below share this holder's name tables.
     */
    public static final class GetMaxQueryResultSizeResponse {
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared builder schema; it keeps no state, so concurrent reads can use the same instance.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes built GetMaxQueryResultSizeResponse messages; it has no fields of its own.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.GetMaxQueryResultSizeResponse> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                // Gives "GetMaxQueryResultSizeResponse", the same simple name the builder schema
                // reports.
                return DatabaseManager.GetMaxQueryResultSizeResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives
                // "com.weldabex.expresse.plus.protocol.DatabaseManager$GetMaxQueryResultSizeResponse".
                return DatabaseManager.GetMaxQueryResultSizeResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.GetMaxQueryResultSizeResponse> typeClass()">
            @Override
            public Class<DatabaseManager.GetMaxQueryResultSizeResponse> typeClass() {
                // The message class, as opposed to the Builder class reported by the paired
                // schema.
                return DatabaseManager.GetMaxQueryResultSizeResponse.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.GetMaxQueryResultSizeResponse message)">
            public boolean isInitialized(DatabaseManager.GetMaxQueryResultSizeResponse message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // Number 1 resolves to "size"; every other number resolves to null.
                return GetMaxQueryResultSizeResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                // "size" resolves to 1; every other name, such as "maxSize", resolves to 0.
                return GetMaxQueryResultSizeResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.GetMaxQueryResultSizeResponse message)">
            @Override
            public void writeTo(Output output, DatabaseManager.GetMaxQueryResultSizeResponse message) throws IOException {
                // The size is written only when set, as an unsigned 32-bit value. Java has no
                // unsigned int, so values above 2147483647 are held as negative ints here and on
                // the reading side.
                if (message.hasSize())
                    output.writeUInt32(1, message.getSize(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.GetMaxQueryResultSizeResponse message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.GetMaxQueryResultSizeResponse message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.GetMaxQueryResultSizeResponse newMessage()">
            @Override
            public DatabaseManager.GetMaxQueryResultSizeResponse newMessage() {
                // Returns null; only the builder schema creates objects to read into.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Decodes into a GetMaxQueryResultSizeResponse.Builder and shares the message's names with
         * MessageSchema.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.GetMaxQueryResultSizeResponse.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                // Message name, not builder name, so both schemas answer alike.
                return DatabaseManager.GetMaxQueryResultSizeResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.GetMaxQueryResultSizeResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.GetMaxQueryResultSizeResponse.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.GetMaxQueryResultSizeResponse.Builder> typeClass() {
                // Builder class, since this schema's methods take and create builders.
                return DatabaseManager.GetMaxQueryResultSizeResponse.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.GetMaxQueryResultSizeResponse.Builder message)">
            public boolean isInitialized(DatabaseManager.GetMaxQueryResultSizeResponse.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // Delegates to the holder, which knows only field 1.
                return GetMaxQueryResultSizeResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return GetMaxQueryResultSizeResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.GetMaxQueryResultSizeResponse.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.GetMaxQueryResultSizeResponse.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.GetMaxQueryResultSizeResponse.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.GetMaxQueryResultSizeResponse.Builder message) throws IOException {
                // Reads field numbers until the Input reports 0. If the size arrives twice, the
                // last value stays, because setSize overwrites.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    // One case per known number, plus the end marker and a fallback.
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // readUInt32 hands back the raw 32 bits as a Java int, which is the
                            // exact inverse of the writeUInt32 call in MessageSchema.writeTo.
                            message.setSize(input.readUInt32());
                            break;
                        }
                        default: {
                            // Fields other than 1 go to the Input's unknown-field handling with
                            // this schema, after which the loop reads the next number.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.GetMaxQueryResultSizeResponse.Builder newMessage()">
            @Override
            public DatabaseManager.GetMaxQueryResultSizeResponse.Builder newMessage() {
                // A new empty builder per call; the size starts unset until mergeFrom reads field
                // 1.
                return DatabaseManager.GetMaxQueryResultSizeResponse.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Holds only "size" mapped to 1. The SetMaxQueryResultSizeRequest holder keeps an
         * identical but separate table.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // Must match case 1 in mergeFrom and the number passed to writeUInt32 in writeTo.
            fieldMap.put("size", 1);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            // Lookup by exact, case-sensitive name.
            Integer fieldNumber = fieldMap.get(fieldName);

            // Returns 0 for any name not in the table, such as "Size".
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Reverse of fieldMap for the single field.
            switch (fieldNumber) {
                case 1:
                    return "size";
                default:
                    // Every number except 1 has no name here.
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for SetMaxQueryResultSizeRequest. Its field layout matches
     * GetMaxQueryResultSizeResponse, one uint32 size at number 1, yet the two keep separate
     * schemas so that each reports its own message class.
     */
    public static final class SetMaxQueryResultSizeRequest {
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared builder schema for reading requests.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built request; it has no fields of its own.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.SetMaxQueryResultSizeRequest> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.SetMaxQueryResultSizeRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives
                // "com.weldabex.expresse.plus.protocol.DatabaseManager$SetMaxQueryResultSizeRequest".
                return DatabaseManager.SetMaxQueryResultSizeRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.SetMaxQueryResultSizeRequest> typeClass()">
            @Override
            public Class<DatabaseManager.SetMaxQueryResultSizeRequest> typeClass() {
                return DatabaseManager.SetMaxQueryResultSizeRequest.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.SetMaxQueryResultSizeRequest message)">
            public boolean isInitialized(DatabaseManager.SetMaxQueryResultSizeRequest message) {
                // Defers to the generated message's check of required fields.
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // Number 1 is "size"; anything else is null.
                return SetMaxQueryResultSizeRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return SetMaxQueryResultSizeRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.SetMaxQueryResultSizeRequest message)">
            @Override
            public void writeTo(Output output, DatabaseManager.SetMaxQueryResultSizeRequest message) throws IOException {
                // A request whose size is unset writes nothing at all. A size that was set to 0 is
                // still written, because presence is tested with hasSize, not by comparing the
                // value with 0.
                if (message.hasSize())
                    output.writeUInt32(1, message.getSize(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.SetMaxQueryResultSizeRequest message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.SetMaxQueryResultSizeRequest message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.SetMaxQueryResultSizeRequest newMessage()">
            @Override
            public DatabaseManager.SetMaxQueryResultSizeRequest newMessage() {
                // Returns null; reading targets come from BuilderSchema.newMessage.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a request into its builder; writing builders is not supported here.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.SetMaxQueryResultSizeRequest.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.SetMaxQueryResultSizeRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.SetMaxQueryResultSizeRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.SetMaxQueryResultSizeRequest.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.SetMaxQueryResultSizeRequest.Builder> typeClass() {
                return DatabaseManager.SetMaxQueryResultSizeRequest.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.SetMaxQueryResultSizeRequest.Builder message)">
            public boolean isInitialized(DatabaseManager.SetMaxQueryResultSizeRequest.Builder message) {
                // Delegates to the builder's own required-field check.
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return SetMaxQueryResultSizeRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                // Shares the holder's name table with MessageSchema.
                return SetMaxQueryResultSizeRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.SetMaxQueryResultSizeRequest.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.SetMaxQueryResultSizeRequest.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.SetMaxQueryResultSizeRequest.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.SetMaxQueryResultSizeRequest.Builder message) throws IOException {
                // Loop ends only on the 0 returned at the end of the message.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        // End of message: the builder keeps whatever fields were read.
                        case 0:
                            return;
                        case 1: {
                            // setSize also marks the field as present, so a request read back
                            // reports hasSize() as true even when the value is 0.
                            message.setSize(input.readUInt32());
                            break;
                        }
                        default: {
                            // Any other number is left to the Input's unknown-field handling, and
                            // the loop continues.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.SetMaxQueryResultSizeRequest.Builder newMessage()">
            @Override
            public DatabaseManager.SetMaxQueryResultSizeRequest.Builder newMessage() {
                // Fresh builder with no size set.
                return DatabaseManager.SetMaxQueryResultSizeRequest.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Separate table from GetMaxQueryResultSizeResponse, even though the contents are the
         * same.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // Must agree with case 1 in mergeFrom.
            fieldMap.put("size", 1);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            // Case-sensitive lookup of the field name.
            Integer fieldNumber = fieldMap.get(fieldName);

            // A miss gives 0, which no field of this message uses.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse of fieldMap; keep the two in step.
            switch (fieldNumber) {
                case 1:
                    return "size";
                default:
                    // Numbers other than 1 have no name here.
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for UploadRecordsRequest: a URL string at 1, a channel number at 2 and a
     * nested Query at 3. The Query is encoded and decoded by the Query holder at the end of this
     * class.
     */
    public static final class UploadRecordsRequest {
        /**
         * Shared serializer; it holds no state.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Writes a built UploadRecordsRequest, field by field in number order.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.UploadRecordsRequest> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                // Gives "UploadRecordsRequest".
                return DatabaseManager.UploadRecordsRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$UploadRecordsRequest".
                return DatabaseManager.UploadRecordsRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.UploadRecordsRequest> typeClass()">
            @Override
            public Class<DatabaseManager.UploadRecordsRequest> typeClass() {
                return DatabaseManager.UploadRecordsRequest.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.UploadRecordsRequest message)">
            public boolean isInitialized(DatabaseManager.UploadRecordsRequest message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // Numbers 1, 2 and 3 map to "url", "channel" and "query"; others map to null.
                return UploadRecordsRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                // The inverse lookup; for example "channel" gives 2.
                return UploadRecordsRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.UploadRecordsRequest message)">
            @Override
            public void writeTo(Output output, DatabaseManager.UploadRecordsRequest message) throws IOException {
                // Fields go out in ascending number, each guarded by its has-method; the URL is
                // written with writeString.
                if (message.hasUrl())
                    output.writeString(1, message.getUrl(), false);
                // The channel is written as an unsigned 32-bit value, only when set.
                if (message.hasChannel())
                    output.writeUInt32(2, message.getChannel(), false);
                // The nested Query is delegated to SchemaDatabaseManager.Query.WRITE, which writes
                // its own fields inside this message's field 3.
                if (message.hasQuery())
                    output.writeObject(3, message.getQuery(), SchemaDatabaseManager.Query.WRITE, false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.UploadRecordsRequest message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.UploadRecordsRequest message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.UploadRecordsRequest newMessage()">
            @Override
            public DatabaseManager.UploadRecordsRequest newMessage() {
                // Returns null; the builder schema supplies read targets.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads an UploadRecordsRequest into its builder, including the nested Query.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.UploadRecordsRequest.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                // Same simple name as MessageSchema.messageName.
                return DatabaseManager.UploadRecordsRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.UploadRecordsRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.UploadRecordsRequest.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.UploadRecordsRequest.Builder> typeClass() {
                // Builder class, matching the type mergeFrom and newMessage use.
                return DatabaseManager.UploadRecordsRequest.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.UploadRecordsRequest.Builder message)">
            public boolean isInitialized(DatabaseManager.UploadRecordsRequest.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return UploadRecordsRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                // Shares the holder's three-entry map.
                return UploadRecordsRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.UploadRecordsRequest.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.UploadRecordsRequest.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.UploadRecordsRequest.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.UploadRecordsRequest.Builder message) throws IOException {
                // Each pass handles one field; the loop ends when the Input returns 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    // Cases 1 to 3 each match one field; anything else falls to default.
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // readString decodes the URL; if url appears twice, the later string
                            // is kept.
                            message.setUrl(input.readString());
                            break;
                        }
                        case 2: {
                            // setChannel replaces any earlier channel value.
                            message.setChannel(input.readUInt32());
                            break;
                        }
                        case 3: {
                            // A fresh Query builder is filled by Query.MERGE, which runs its own
                            // field loop until the nested message ends, and setQuery then builds
                            // it into this request. Control then comes back to this loop for the
                            // next outer field.
                            message.setQuery(input.mergeObject(DatabaseManager.Query.newBuilder(), SchemaDatabaseManager.Query.MERGE));
                            break;
                        }
                        default: {
                            // Unknown numbers, such as 4, go to the Input's unknown-field
                            // handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.UploadRecordsRequest.Builder newMessage()">
            @Override
            public DatabaseManager.UploadRecordsRequest.Builder newMessage() {
                // New builder with all three fields unset.
                return DatabaseManager.UploadRecordsRequest.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Three entries, 1 to 3, matching the cases in getFieldName and mergeFrom.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // Names use the exact spelling that getFieldName returns.
            fieldMap.put("url", 1);
            fieldMap.put("channel", 2);
            fieldMap.put("query", 3);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            // Exact-match lookup; null on a miss.
            Integer fieldNumber = fieldMap.get(fieldName);

            // getFieldNumber("query") is 3; "Query" misses and gives 0.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Reverse of fieldMap; for example, 2 gives "channel".
            switch (fieldNumber) {
                case 1:
                    return "url";
                case 2:
                    return "channel";
                // Highest field number in this message.
                case 3:
                    return "query";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for ListCollectionsResponse: a list of ConfigureCollectionRequest entries
     * carried as repeated field 1. Each entry is encoded by that message's holder in this class.
     */
    public static final class ListCollectionsResponse {
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared builder schema used to read the list back.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built list response.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.ListCollectionsResponse> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ListCollectionsResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives
                // "com.weldabex.expresse.plus.protocol.DatabaseManager$ListCollectionsResponse".
                return DatabaseManager.ListCollectionsResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ListCollectionsResponse> typeClass()">
            @Override
            public Class<DatabaseManager.ListCollectionsResponse> typeClass() {
                return DatabaseManager.ListCollectionsResponse.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ListCollectionsResponse message)">
            public boolean isInitialized(DatabaseManager.ListCollectionsResponse message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // Number 1 is "collections"; other numbers return null.
                return ListCollectionsResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ListCollectionsResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ListCollectionsResponse message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ListCollectionsResponse message) throws IOException {
                // Repeated field with no has-method: each element is written as its own field 1 in
                // list order, and an empty list writes nothing.
                for (DatabaseManager.ConfigureCollectionRequest value : message.getCollectionsList()) {
                    // The true argument tells the Output that this field repeats, which lets
                    // formats that group repeated values treat the elements as one list. Each
                    // element is encoded by ConfigureCollectionRequest.WRITE.
                    output.writeObject(1, value, SchemaDatabaseManager.ConfigureCollectionRequest.WRITE, true);
                }
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ListCollectionsResponse message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ListCollectionsResponse message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ListCollectionsResponse newMessage()">
            @Override
            public DatabaseManager.ListCollectionsResponse newMessage() {
                // Returns null; reading uses the builder schema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a ListCollectionsResponse into its builder one collection at a time.
         */
        public static class BuilderSchema
                implements
                Schema<DatabaseManager.ListCollectionsResponse.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ListCollectionsResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.ListCollectionsResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ListCollectionsResponse.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.ListCollectionsResponse.Builder> typeClass() {
                // Builder class for this response.
                return DatabaseManager.ListCollectionsResponse.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ListCollectionsResponse.Builder message)">
            public boolean isInitialized(DatabaseManager.ListCollectionsResponse.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ListCollectionsResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ListCollectionsResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ListCollectionsResponse.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ListCollectionsResponse.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ListCollectionsResponse.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ListCollectionsResponse.Builder message) throws IOException {
                // Keeps reading until field number 0 marks the end.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Each field 1 decodes into a new ConfigureCollectionRequest builder
                            // and is appended by addCollections. Three entries on the wire
                            // therefore yield a list of size 3, in the same order.
                            message.addCollections(input.mergeObject(DatabaseManager.ConfigureCollectionRequest.newBuilder(), SchemaDatabaseManager.ConfigureCollectionRequest.MERGE));
                            break;
                        }
                        default: {
                            // Other numbers are handed to the Input's unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ListCollectionsResponse.Builder newMessage()">
            @Override
            public DatabaseManager.ListCollectionsResponse.Builder newMessage() {
                // New builder with an empty collections list.
                return DatabaseManager.ListCollectionsResponse.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Filled once below; only read afterwards.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // A single entry; the name is the plural list name, not a per-element name.
            fieldMap.put("collections", 1);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for any name other than "collections".
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse of the single map entry.
            switch (fieldNumber) {
                case 1:
                    return "collections";
                default:
                    // Every number other than 1 gives null.
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for RemoveCollectionRequest. Like CollectionConfiguredData, it carries one
     * nested event mask at field 1, which is written and read through the
     * SchemaEplusProto.EventMask schemas.
     */
    public static final class RemoveCollectionRequest {
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared builder schema for reading this request.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes the built request.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.RemoveCollectionRequest> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RemoveCollectionRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives
                // "com.weldabex.expresse.plus.protocol.DatabaseManager$RemoveCollectionRequest".
                return DatabaseManager.RemoveCollectionRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RemoveCollectionRequest> typeClass()">
            @Override
            public Class<DatabaseManager.RemoveCollectionRequest> typeClass() {
                // The message class, not its builder.
                return DatabaseManager.RemoveCollectionRequest.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RemoveCollectionRequest message)">
            public boolean isInitialized(DatabaseManager.RemoveCollectionRequest message) {
                // Defers to the message's generated isInitialized.
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RemoveCollectionRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RemoveCollectionRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RemoveCollectionRequest message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RemoveCollectionRequest message) throws IOException {
                // Nothing is written when the event is absent, so a request without a mask
                // serializes to an empty body.
                if (message.hasEvent())
                    output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RemoveCollectionRequest message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RemoveCollectionRequest message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RemoveCollectionRequest newMessage()">
            @Override
            public DatabaseManager.RemoveCollectionRequest newMessage() {
                // Returns null; read targets come from the builder schema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads the request into its builder.
         */
        public static class BuilderSchema
                implements
                Schema<DatabaseManager.RemoveCollectionRequest.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RemoveCollectionRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Same full name as MessageSchema.messageFullName, so the pair is matched by name.
                return DatabaseManager.RemoveCollectionRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RemoveCollectionRequest.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.RemoveCollectionRequest.Builder> typeClass() {
                return DatabaseManager.RemoveCollectionRequest.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RemoveCollectionRequest.Builder message)">
            public boolean isInitialized(DatabaseManager.RemoveCollectionRequest.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RemoveCollectionRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RemoveCollectionRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RemoveCollectionRequest.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RemoveCollectionRequest.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RemoveCollectionRequest.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RemoveCollectionRequest.Builder message) throws IOException {
                // Loops until the Input reports field 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        // End of message.
                        case 0:
                            return;
                        case 1: {
                            // The nested mask is read into a new builder through EventMask.MERGE;
                            // a repeated occurrence replaces the earlier mask rather than merging
                            // into it.
                            message.setEvent(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                            break;
                        }
                        default: {
                            // Numbers other than 1 go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RemoveCollectionRequest.Builder newMessage()">
            @Override
            public DatabaseManager.RemoveCollectionRequest.Builder newMessage() {
                // New builder with no event set.
                return DatabaseManager.RemoveCollectionRequest.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Name table for this request, filled in the static initializer.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // Only "event", at 1, the same pair as in CollectionConfiguredData.
            fieldMap.put("event", 1);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for unknown names.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Only 1 has a name here.
            switch (fieldNumber) {
                case 1:
                    return "event";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for ConfigureCollectionRequest: an event mask at 1, a Region enum at 2 and two
     * booleans at 3 and 4. ListCollectionsResponse reuses this holder's WRITE and MERGE for each
     * of its list elements.
     */
    public static final class ConfigureCollectionRequest {
        /**
         * Shared serializer, also used per element by ListCollectionsResponse.MessageSchema.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Writes a built ConfigureCollectionRequest.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.ConfigureCollectionRequest> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                // Gives "ConfigureCollectionRequest".
                return DatabaseManager.ConfigureCollectionRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives
                // "com.weldabex.expresse.plus.protocol.DatabaseManager$ConfigureCollectionRequest".
                return DatabaseManager.ConfigureCollectionRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ConfigureCollectionRequest> typeClass()">
            @Override
            public Class<DatabaseManager.ConfigureCollectionRequest> typeClass() {
                return DatabaseManager.ConfigureCollectionRequest.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ConfigureCollectionRequest message)">
            public boolean isInitialized(DatabaseManager.ConfigureCollectionRequest message) {
                // Defers to the generated message's required-field check.
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // Numbers 1 to 4 have names; all others give null.
                return ConfigureCollectionRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ConfigureCollectionRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ConfigureCollectionRequest message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ConfigureCollectionRequest message) throws IOException {
                // Each of the four fields is written only when present, in ascending number.
                if (message.hasEvent())
                    output.writeObject(1, message.getEvent(), SchemaEplusProto.EventMask.WRITE, false);
                // Enums go out as their declared protobuf number from getNumber(), not their Java
                // ordinal.
                if (message.hasRegionId())
                    output.writeEnum(2, message.getRegionId().getNumber(), false);
                // Booleans are guarded by presence, so a flag explicitly set to false is still
                // written while an unset flag is omitted.
                if (message.hasStoreEventsWithoutData())
                    output.writeBool(3, message.getStoreEventsWithoutData(), false);
                // Field 4 follows the same presence rule as field 3.
                if (message.hasOverwrite())
                    output.writeBool(4, message.getOverwrite(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ConfigureCollectionRequest message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ConfigureCollectionRequest message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ConfigureCollectionRequest newMessage()">
            @Override
            public DatabaseManager.ConfigureCollectionRequest newMessage() {
                // Returns null; the builder schema supplies read targets.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a ConfigureCollectionRequest into its builder; also used per element by
         * ListCollectionsResponse.BuilderSchema.
         */
        public static class BuilderSchema
                implements
                Schema<DatabaseManager.ConfigureCollectionRequest.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ConfigureCollectionRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.ConfigureCollectionRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ConfigureCollectionRequest.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.ConfigureCollectionRequest.Builder> typeClass() {
                return DatabaseManager.ConfigureCollectionRequest.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ConfigureCollectionRequest.Builder message)">
            public boolean isInitialized(DatabaseManager.ConfigureCollectionRequest.Builder message) {
                // Delegates to the builder's own check.
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ConfigureCollectionRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ConfigureCollectionRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ConfigureCollectionRequest.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ConfigureCollectionRequest.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ConfigureCollectionRequest.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ConfigureCollectionRequest.Builder message) throws IOException {
                // Handles one field per pass until the end marker.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    // Each case must use the read call matching the field type: a nested object,
                    // an enum and two booleans.
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            message.setEvent(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                            break;
                        }
                        case 2: {
                            // readEnum yields the number from the wire, and Region.valueOf(int)
                            // maps it to the constant with that number. The annotation silences a
                            // static-analysis inspection on the result.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.Region value = DatabaseManager.Region.valueOf(
                                    input.readEnum());

                            // Stores the converted constant and marks the field as present.
                            message.setRegionId(value);
                            break;
                        }
                        case 3: {
                            // readBool decodes the flag; a later occurrence overwrites the earlier
                            // one.
                            message.setStoreEventsWithoutData(input.readBool());
                            break;
                        }
                        case 4: {
                            // Same handling as field 3, for the overwrite flag.
                            message.setOverwrite(input.readBool());
                            break;
                        }
                        default: {
                            // Numbers outside 1 to 4 go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ConfigureCollectionRequest.Builder newMessage()">
            @Override
            public DatabaseManager.ConfigureCollectionRequest.Builder newMessage() {
                // Fresh builder with all four fields unset.
                return DatabaseManager.ConfigureCollectionRequest.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Four entries, filled once at class initialization.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            fieldMap.put("event", 1);
            // Names use the camelCase spelling that getFieldName returns; "regionId" is 2.
            fieldMap.put("regionId", 2);
            fieldMap.put("storeEventsWithoutData", 3);
            // Highest number in this message.
            fieldMap.put("overwrite", 4);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // For example, "overwrite" gives 4 and "region_id" gives 0.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse mapping for numbers 1 to 4.
            switch (fieldNumber) {
                case 1:
                    return "event";
                case 2:
                    return "regionId";
                case 3:
                    return "storeEventsWithoutData";
                case 4:
                    return "overwrite";
                default:
                    // Any other number has no name.
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for RemoveRecordsRequest, which wraps a single Query at field 1. The Query
     * holder at the end of this class encodes and decodes it.
     */
    public static final class RemoveRecordsRequest {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes the built request.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.RemoveRecordsRequest> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RemoveRecordsRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$RemoveRecordsRequest".
                return DatabaseManager.RemoveRecordsRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RemoveRecordsRequest> typeClass()">
            @Override
            public Class<DatabaseManager.RemoveRecordsRequest> typeClass() {
                return DatabaseManager.RemoveRecordsRequest.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RemoveRecordsRequest message)">
            public boolean isInitialized(DatabaseManager.RemoveRecordsRequest message) {
                // Defers to the message's own required-field check.
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RemoveRecordsRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RemoveRecordsRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RemoveRecordsRequest message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RemoveRecordsRequest message) throws IOException {
                // Only the presence of the whole Query is checked here; which Query fields go out
                // is decided inside Query.WRITE.
                if (message.hasQuery())
                    output.writeObject(1, message.getQuery(), SchemaDatabaseManager.Query.WRITE, false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RemoveRecordsRequest message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RemoveRecordsRequest message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RemoveRecordsRequest newMessage()">
            @Override
            public DatabaseManager.RemoveRecordsRequest newMessage() {
                // Returns null; reading uses BuilderSchema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads the request into its builder.
         */
        public static class BuilderSchema
                implements
                Schema<DatabaseManager.RemoveRecordsRequest.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RemoveRecordsRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.RemoveRecordsRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RemoveRecordsRequest.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.RemoveRecordsRequest.Builder> typeClass() {
                // Builder class for this request.
                return DatabaseManager.RemoveRecordsRequest.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RemoveRecordsRequest.Builder message)">
            public boolean isInitialized(DatabaseManager.RemoveRecordsRequest.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RemoveRecordsRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RemoveRecordsRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RemoveRecordsRequest.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RemoveRecordsRequest.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RemoveRecordsRequest.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RemoveRecordsRequest.Builder message) throws IOException {
                // Reads until the end marker 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Query.MERGE fills a fresh builder and setQuery builds it. This
                            // request's loop resumes once the nested message has ended.
                            message.setQuery(input.mergeObject(DatabaseManager.Query.newBuilder(), SchemaDatabaseManager.Query.MERGE));
                            break;
                        }
                        default: {
                            // Numbers other than 1 go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RemoveRecordsRequest.Builder newMessage()">
            @Override
            public DatabaseManager.RemoveRecordsRequest.Builder newMessage() {
                // New builder with no query set.
                return DatabaseManager.RemoveRecordsRequest.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Single-entry name table.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // "query" at 1, the same pair as in GetRecordsRequest and ListRecordsRequest.
            fieldMap.put("query", 1);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for any name other than "query".
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Only 1 is named.
            switch (fieldNumber) {
                case 1:
                    return "query";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for GetRecordsResponse: a repeated EventData list at field 1 and an optional
     * trimmedAtRecord count at field 3. Number 2 has no field in this message, in all four places
     * that list numbers.
     */
    public static final class GetRecordsResponse {
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared builder schema for reading the response.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built response: records first, then the trim count.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.GetRecordsResponse> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.GetRecordsResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$GetRecordsResponse".
                return DatabaseManager.GetRecordsResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.GetRecordsResponse> typeClass()">
            @Override
            public Class<DatabaseManager.GetRecordsResponse> typeClass() {
                return DatabaseManager.GetRecordsResponse.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.GetRecordsResponse message)">
            public boolean isInitialized(DatabaseManager.GetRecordsResponse message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // 1 gives "records", 3 gives "trimmedAtRecord", and 2 gives null.
                return GetRecordsResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return GetRecordsResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.GetRecordsResponse message)">
            @Override
            public void writeTo(Output output, DatabaseManager.GetRecordsResponse message) throws IOException {
                // Each record is written as a separate field 1, preserving list order; an empty
                // list writes nothing.
                for (EplusProto.EventData value : message.getRecordsList()) {
                    // Elements are encoded by SchemaEplusProto.EventData.WRITE, and true marks the
                    // field as repeated.
                    output.writeObject(1, value, SchemaEplusProto.EventData.WRITE, true);
                }
                // Written after all records, under number 3; nothing is ever written under number
                // 2.
                if (message.hasTrimmedAtRecord())
                    output.writeUInt32(3, message.getTrimmedAtRecord(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.GetRecordsResponse message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.GetRecordsResponse message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.GetRecordsResponse newMessage()">
            @Override
            public DatabaseManager.GetRecordsResponse newMessage() {
                // Returns null; read targets come from the builder schema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads the response into its builder, appending records as they arrive.
         */
        public static class BuilderSchema
                implements
                Schema<DatabaseManager.GetRecordsResponse.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.GetRecordsResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.GetRecordsResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.GetRecordsResponse.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.GetRecordsResponse.Builder> typeClass() {
                return DatabaseManager.GetRecordsResponse.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.GetRecordsResponse.Builder message)">
            public boolean isInitialized(DatabaseManager.GetRecordsResponse.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return GetRecordsResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return GetRecordsResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.GetRecordsResponse.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.GetRecordsResponse.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.GetRecordsResponse.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.GetRecordsResponse.Builder message) throws IOException {
                // Reads field numbers until 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    // The cases skip number 2, so that number lands in default.
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Appends one record per occurrence through EventData.MERGE; records
                            // interleaved with field 3 still keep their relative order.
                            message.addRecords(input.mergeObject(EplusProto.EventData.newBuilder(), SchemaEplusProto.EventData.MERGE));
                            break;
                        }
                        case 3: {
                            // Field 3 is read as a uint32; a field 2 on the wire falls through to
                            // default instead.
                            message.setTrimmedAtRecord(input.readUInt32());
                            break;
                        }
                        default: {
                            // Handles field 2 and any other number without a case.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.GetRecordsResponse.Builder newMessage()">
            @Override
            public DatabaseManager.GetRecordsResponse.Builder newMessage() {
                // New builder with an empty record list and no trim count.
                return DatabaseManager.GetRecordsResponse.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Two entries, with a gap at 2.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            fieldMap.put("records", 1);
            // "trimmedAtRecord" maps to 3, matching writeTo and mergeFrom, not to 2.
            fieldMap.put("trimmedAtRecord", 3);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // getFieldNumber("records") is 1; an unlisted name gives 0.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Number 2 returns null here, like any other unlisted number.
            switch (fieldNumber) {
                case 1:
                    return "records";
                // The trim count's number, 3.
                case 3:
                    return "trimmedAtRecord";
                // Covers 2 and all other unlisted numbers.
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for GetRecordsRequest. Its single field, a Query at 1, has the same layout as
     * RemoveRecordsRequest and ListRecordsRequest, but each keeps its own schemas so the class
     * names they report differ.
     */
    public static final class GetRecordsRequest {
        /**
         * Shared serializer for this request.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built GetRecordsRequest.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.GetRecordsRequest> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.GetRecordsRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$GetRecordsRequest".
                return DatabaseManager.GetRecordsRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.GetRecordsRequest> typeClass()">
            @Override
            public Class<DatabaseManager.GetRecordsRequest> typeClass() {
                return DatabaseManager.GetRecordsRequest.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.GetRecordsRequest message)">
            public boolean isInitialized(DatabaseManager.GetRecordsRequest message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return GetRecordsRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return GetRecordsRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.GetRecordsRequest message)">
            @Override
            public void writeTo(Output output, DatabaseManager.GetRecordsRequest message) throws IOException {
                // Writes the Query only when present, through Query.WRITE, which applies its own
                // presence checks to the inner fields.
                if (message.hasQuery())
                    output.writeObject(1, message.getQuery(), SchemaDatabaseManager.Query.WRITE, false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.GetRecordsRequest message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.GetRecordsRequest message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.GetRecordsRequest newMessage()">
            @Override
            public DatabaseManager.GetRecordsRequest newMessage() {
                // Returns null; BuilderSchema provides read targets.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a GetRecordsRequest into its builder.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.GetRecordsRequest.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.GetRecordsRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.GetRecordsRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.GetRecordsRequest.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.GetRecordsRequest.Builder> typeClass() {
                return DatabaseManager.GetRecordsRequest.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.GetRecordsRequest.Builder message)">
            public boolean isInitialized(DatabaseManager.GetRecordsRequest.Builder message) {
                // Builder-side required-field check.
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return GetRecordsRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return GetRecordsRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.GetRecordsRequest.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.GetRecordsRequest.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.GetRecordsRequest.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.GetRecordsRequest.Builder message) throws IOException {
                // Reads until the Input reports the end of the message.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Builds the nested Query from a fresh builder filled by Query.MERGE;
                            // a second query field replaces the first.
                            message.setQuery(input.mergeObject(DatabaseManager.Query.newBuilder(), SchemaDatabaseManager.Query.MERGE));
                            break;
                        }
                        default: {
                            // Numbers other than 1 go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.GetRecordsRequest.Builder newMessage()">
            @Override
            public DatabaseManager.GetRecordsRequest.Builder newMessage() {
                // New builder with no query set.
                return DatabaseManager.GetRecordsRequest.newBuilder();
            }
            // </editor-fold>
        }

        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // Only "query" at 1.
            fieldMap.put("query", 1);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for unknown names.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Only number 1 has a name.
            switch (fieldNumber) {
                case 1:
                    return "query";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for ListRecordsResponse: repeated ListRecord entries at 1 and trimmedAtRecord
     * at 2. Unlike GetRecordsResponse, the trim count here uses number 2, so the two responses'
     * tables are not interchangeable.
     */
    public static final class ListRecordsResponse {
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared builder schema for this response.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built ListRecordsResponse.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.ListRecordsResponse> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ListRecordsResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$ListRecordsResponse".
                return DatabaseManager.ListRecordsResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ListRecordsResponse> typeClass()">
            @Override
            public Class<DatabaseManager.ListRecordsResponse> typeClass() {
                return DatabaseManager.ListRecordsResponse.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ListRecordsResponse message)">
            public boolean isInitialized(DatabaseManager.ListRecordsResponse message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ListRecordsResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ListRecordsResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ListRecordsResponse message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ListRecordsResponse message) throws IOException {
                // Writes every ListRecord in list order, each as a separate field 1.
                for (DatabaseManager.ListRecord value : message.getRecordsList()) {
                    // Each element is encoded by the ListRecord holder's WRITE schema, with the
                    // repeated flag set.
                    output.writeObject(1, value, SchemaDatabaseManager.ListRecord.WRITE, true);
                }
                // The trim count follows the records under number 2, only when set.
                if (message.hasTrimmedAtRecord())
                    output.writeUInt32(2, message.getTrimmedAtRecord(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ListRecordsResponse message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ListRecordsResponse message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ListRecordsResponse newMessage()">
            @Override
            public DatabaseManager.ListRecordsResponse newMessage() {
                // Returns null; the builder schema supplies read targets.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads the response into its builder.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.ListRecordsResponse.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ListRecordsResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.ListRecordsResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ListRecordsResponse.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.ListRecordsResponse.Builder> typeClass() {
                return DatabaseManager.ListRecordsResponse.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ListRecordsResponse.Builder message)">
            public boolean isInitialized(DatabaseManager.ListRecordsResponse.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // 1 gives "records", 2 gives "trimmedAtRecord", and others give null.
                return ListRecordsResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ListRecordsResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ListRecordsResponse.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ListRecordsResponse.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ListRecordsResponse.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ListRecordsResponse.Builder message) throws IOException {
                // Reads until field number 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Appends one ListRecord per occurrence, decoded into a fresh builder
                            // by ListRecord.MERGE.
                            message.addRecords(input.mergeObject(DatabaseManager.ListRecord.newBuilder(), SchemaDatabaseManager.ListRecord.MERGE));
                            break;
                        }
                        case 2: {
                            // Here the trim count is field 2; a sender using number 3, as
                            // GetRecordsResponse does, would land in default.
                            message.setTrimmedAtRecord(input.readUInt32());
                            break;
                        }
                        default: {
                            // Unknown numbers go to the Input's handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ListRecordsResponse.Builder newMessage()">
            @Override
            public DatabaseManager.ListRecordsResponse.Builder newMessage() {
                // New builder with no records and no trim count.
                return DatabaseManager.ListRecordsResponse.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Two entries, 1 and 2.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            fieldMap.put("records", 1);
            // Number 2 here, unlike the 3 used by GetRecordsResponse.
            fieldMap.put("trimmedAtRecord", 2);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for unknown names.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse of the two map entries.
            switch (fieldNumber) {
                case 1:
                    return "records";
                case 2:
                    return "trimmedAtRecord";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for ListRecordsRequest, again a single Query at field 1 handled by the Query
     * holder.
     */
    public static final class ListRecordsRequest {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built ListRecordsRequest.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.ListRecordsRequest> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ListRecordsRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$ListRecordsRequest".
                return DatabaseManager.ListRecordsRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ListRecordsRequest> typeClass()">
            @Override
            public Class<DatabaseManager.ListRecordsRequest> typeClass() {
                return DatabaseManager.ListRecordsRequest.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ListRecordsRequest message)">
            public boolean isInitialized(DatabaseManager.ListRecordsRequest message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ListRecordsRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ListRecordsRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ListRecordsRequest message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ListRecordsRequest message) throws IOException {
                // The whole Query is written only if present; its inner fields follow
                // Query.WRITE's own presence rules.
                if (message.hasQuery())
                    output.writeObject(1, message.getQuery(), SchemaDatabaseManager.Query.WRITE, false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ListRecordsRequest message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ListRecordsRequest message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ListRecordsRequest newMessage()">
            @Override
            public DatabaseManager.ListRecordsRequest newMessage() {
                // Returns null; reading uses BuilderSchema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a ListRecordsRequest into its builder.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.ListRecordsRequest.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ListRecordsRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.ListRecordsRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ListRecordsRequest.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.ListRecordsRequest.Builder> typeClass() {
                return DatabaseManager.ListRecordsRequest.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ListRecordsRequest.Builder message)">
            public boolean isInitialized(DatabaseManager.ListRecordsRequest.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ListRecordsRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ListRecordsRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ListRecordsRequest.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ListRecordsRequest.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ListRecordsRequest.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ListRecordsRequest.Builder message) throws IOException {
                // Reads until the Input signals the end.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // A fresh Query builder is filled by Query.MERGE and then built by
                            // setQuery.
                            message.setQuery(input.mergeObject(DatabaseManager.Query.newBuilder(), SchemaDatabaseManager.Query.MERGE));
                            break;
                        }
                        default: {
                            // Other numbers go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ListRecordsRequest.Builder newMessage()">
            @Override
            public DatabaseManager.ListRecordsRequest.Builder newMessage() {
                // New builder with no query.
                return DatabaseManager.ListRecordsRequest.newBuilder();
            }
            // </editor-fold>
        }

        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // Only "query" at 1.
            fieldMap.put("query", 1);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for any other name.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Only 1 is named.
            switch (fieldNumber) {
                case 1:
                    return "query";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for GetRegionsInfoResponse: a list of RegionTypeInfo at field 1 and a list of
     * RegionInfo at field 2, each encoded by its own holder in this class.
     */
    public static final class GetRegionsInfoResponse {
        public static final MessageSchema WRITE = new MessageSchema();
        /**
         * Shared builder schema for reading this response.
         */
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built response.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.GetRegionsInfoResponse> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.GetRegionsInfoResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$GetRegionsInfoResponse".
                return DatabaseManager.GetRegionsInfoResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.GetRegionsInfoResponse> typeClass()">
            @Override
            public Class<DatabaseManager.GetRegionsInfoResponse> typeClass() {
                return DatabaseManager.GetRegionsInfoResponse.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.GetRegionsInfoResponse message)">
            public boolean isInitialized(DatabaseManager.GetRegionsInfoResponse message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                // 1 gives "regionTypes", 2 gives "regions", and others give null.
                return GetRegionsInfoResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return GetRegionsInfoResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.GetRegionsInfoResponse message)">
            @Override
            public void writeTo(Output output, DatabaseManager.GetRegionsInfoResponse message) throws IOException {
                // Two independent repeated fields are written one after the other: all region
                // types first as field 1, then all regions as field 2.
                for (DatabaseManager.RegionTypeInfo value : message.getRegionTypesList()) {
                    output.writeObject(1, value, SchemaDatabaseManager.RegionTypeInfo.WRITE, true);
                }
                // An empty list writes nothing, so a response with neither list set has no fields
                // at all.
                for (DatabaseManager.RegionInfo value : message.getRegionsList()) {
                    output.writeObject(2, value, SchemaDatabaseManager.RegionInfo.WRITE, true);
                }
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.GetRegionsInfoResponse message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.GetRegionsInfoResponse message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.GetRegionsInfoResponse newMessage()">
            @Override
            public DatabaseManager.GetRegionsInfoResponse newMessage() {
                // Returns null; read targets come from the builder schema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads the two lists into the builder.
         */
        public static class BuilderSchema
                implements
                Schema<DatabaseManager.GetRegionsInfoResponse.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.GetRegionsInfoResponse.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.GetRegionsInfoResponse.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.GetRegionsInfoResponse.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.GetRegionsInfoResponse.Builder> typeClass() {
                return DatabaseManager.GetRegionsInfoResponse.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.GetRegionsInfoResponse.Builder message)">
            public boolean isInitialized(DatabaseManager.GetRegionsInfoResponse.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return GetRegionsInfoResponse.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return GetRegionsInfoResponse.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.GetRegionsInfoResponse.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.GetRegionsInfoResponse.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.GetRegionsInfoResponse.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.GetRegionsInfoResponse.Builder message) throws IOException {
                // Handles one field per pass until field number 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Appends a region type decoded by RegionTypeInfo.MERGE. Since each
                            // case appends to its own list, a sender that interleaves 1s and 2s
                            // still yields two correctly ordered lists.
                            message.addRegionTypes(input.mergeObject(DatabaseManager.RegionTypeInfo.newBuilder(), SchemaDatabaseManager.RegionTypeInfo.MERGE));
                            break;
                        }
                        case 2: {
                            // Appends a region decoded by RegionInfo.MERGE.
                            message.addRegions(input.mergeObject(DatabaseManager.RegionInfo.newBuilder(), SchemaDatabaseManager.RegionInfo.MERGE));
                            break;
                        }
                        default: {
                            // Other numbers go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.GetRegionsInfoResponse.Builder newMessage()">
            @Override
            public DatabaseManager.GetRegionsInfoResponse.Builder newMessage() {
                // New builder with both lists empty.
                return DatabaseManager.GetRegionsInfoResponse.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Two entries, one per list.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            fieldMap.put("regionTypes", 1);
            // "regions" at 2, after "regionTypes" at 1.
            fieldMap.put("regions", 2);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for unknown names.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse mapping for 1 and 2.
            switch (fieldNumber) {
                case 1:
                    return "regionTypes";
                case 2:
                    return "regions";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for ConfigureRegionTypeRequest: a RegionType enum at 1, unsigned counters at
     * 2, 3 and 5, and a boolean noAging flag at 4.
     */
    public static final class ConfigureRegionTypeRequest {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built ConfigureRegionTypeRequest.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.ConfigureRegionTypeRequest> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ConfigureRegionTypeRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives
                // "com.weldabex.expresse.plus.protocol.DatabaseManager$ConfigureRegionTypeRequest".
                return DatabaseManager.ConfigureRegionTypeRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ConfigureRegionTypeRequest> typeClass()">
            @Override
            public Class<DatabaseManager.ConfigureRegionTypeRequest> typeClass() {
                return DatabaseManager.ConfigureRegionTypeRequest.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ConfigureRegionTypeRequest message)">
            public boolean isInitialized(DatabaseManager.ConfigureRegionTypeRequest message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ConfigureRegionTypeRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ConfigureRegionTypeRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ConfigureRegionTypeRequest message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ConfigureRegionTypeRequest message) throws IOException {
                // The enum is written by its protobuf number, and only when set.
                if (message.hasRegionType())
                    output.writeEnum(1, message.getRegionType().getNumber(), false);
                // maxSize and maxRecords are written as unsigned 32-bit values, each only when
                // present.
                if (message.hasMaxSize())
                    output.writeUInt32(2, message.getMaxSize(), false);
                if (message.hasMaxRecords())
                    output.writeUInt32(3, message.getMaxRecords(), false);
                // The boolean at 4 sits between the counters, so field order on the wire is enum,
                // two counters, flag, counter.
                if (message.hasNoAging())
                    output.writeBool(4, message.getNoAging(), false);
                // Field 5 is the last one; all five writes go in ascending number.
                if (message.hasMaxBytesWritten())
                    output.writeUInt32(5, message.getMaxBytesWritten(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ConfigureRegionTypeRequest message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ConfigureRegionTypeRequest message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ConfigureRegionTypeRequest newMessage()">
            @Override
            public DatabaseManager.ConfigureRegionTypeRequest newMessage() {
                // Returns null; the builder schema supplies read targets.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a ConfigureRegionTypeRequest into its builder.
         */
        public static class BuilderSchema
                implements
                Schema<DatabaseManager.ConfigureRegionTypeRequest.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ConfigureRegionTypeRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.ConfigureRegionTypeRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ConfigureRegionTypeRequest.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.ConfigureRegionTypeRequest.Builder> typeClass() {
                return DatabaseManager.ConfigureRegionTypeRequest.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ConfigureRegionTypeRequest.Builder message)">
            public boolean isInitialized(DatabaseManager.ConfigureRegionTypeRequest.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ConfigureRegionTypeRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ConfigureRegionTypeRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ConfigureRegionTypeRequest.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ConfigureRegionTypeRequest.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ConfigureRegionTypeRequest.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ConfigureRegionTypeRequest.Builder message) throws IOException {
                // Reads until field number 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Converts the number from the wire to a RegionType through
                            // valueOf(int); the annotation silences a static-analysis inspection
                            // on the result.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.RegionType value = DatabaseManager.RegionType.valueOf(
                                    input.readEnum());

                            // Stores the converted constant and marks regionType as present.
                            message.setRegionType(value);
                            break;
                        }
                        case 2: {
                            // Each counter case reads a uint32 into the matching setter; a repeat
                            // occurrence overwrites.
                            message.setMaxSize(input.readUInt32());
                            break;
                        }
                        case 3: {
                            message.setMaxRecords(input.readUInt32());
                            break;
                        }
                        case 4: {
                            // The flag at 4 is read with readBool, matching writeBool in writeTo.
                            message.setNoAging(input.readBool());
                            break;
                        }
                        case 5: {
                            // Field 5 is read with readUInt32, the same type it is written with.
                            message.setMaxBytesWritten(input.readUInt32());
                            break;
                        }
                        default: {
                            // Numbers outside 1 to 5 go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ConfigureRegionTypeRequest.Builder newMessage()">
            @Override
            public DatabaseManager.ConfigureRegionTypeRequest.Builder newMessage() {
                // New builder with all five fields unset.
                return DatabaseManager.ConfigureRegionTypeRequest.newBuilder();
            }
            // </editor-fold>
        }

        private static final HashMap<String, Integer> fieldMap;

        static {
            // Five entries, numbered 1 to 5 without gaps.
            fieldMap = new HashMap<>();
            fieldMap.put("regionType", 1);
            fieldMap.put("maxSize", 2);
            fieldMap.put("maxRecords", 3);
            fieldMap.put("noAging", 4);
            // Highest number; it must match case 5 in mergeFrom and getFieldName.
            fieldMap.put("maxBytesWritten", 5);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // For example, "noAging" gives 4 and "no_aging" gives 0.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse of fieldMap for numbers 1 to 5.
            switch (fieldNumber) {
                case 1:
                    return "regionType";
                case 2:
                    return "maxSize";
                case 3:
                    return "maxRecords";
                case 4:
                    return "noAging";
                case 5:
                    return "maxBytesWritten";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for ConfigureRegionRequest: a Region enum at 1, a RegionType enum at 2, a
     * repeated RegionTypeSize list at 3 and a compressible flag at 4.
     */
    public static final class ConfigureRegionRequest {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built ConfigureRegionRequest.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.ConfigureRegionRequest> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ConfigureRegionRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$ConfigureRegionRequest".
                return DatabaseManager.ConfigureRegionRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ConfigureRegionRequest> typeClass()">
            @Override
            public Class<DatabaseManager.ConfigureRegionRequest> typeClass() {
                return DatabaseManager.ConfigureRegionRequest.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ConfigureRegionRequest message)">
            public boolean isInitialized(DatabaseManager.ConfigureRegionRequest message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ConfigureRegionRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ConfigureRegionRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ConfigureRegionRequest message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ConfigureRegionRequest message) throws IOException {
                // The Region id is written by its protobuf number when set.
                if (message.hasRegionId())
                    output.writeEnum(1, message.getRegionId().getNumber(), false);
                // The second enum, of a different type, is also written by number.
                if (message.hasRegionType())
                    output.writeEnum(2, message.getRegionType().getNumber(), false);
                // A repeated field between two optional ones; it is written in its number
                // position, after field 2 and before field 4.
                for (DatabaseManager.RegionTypeSize value : message.getRegionTypeSizeList()) {
                    // Each size entry is encoded by RegionTypeSize.WRITE, with the repeated flag
                    // set.
                    output.writeObject(3, value, SchemaDatabaseManager.RegionTypeSize.WRITE, true);
                }
                // The flag is written only when present, so an explicit false is still sent.
                if (message.hasCompressible())
                    output.writeBool(4, message.getCompressible(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ConfigureRegionRequest message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ConfigureRegionRequest message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ConfigureRegionRequest newMessage()">
            @Override
            public DatabaseManager.ConfigureRegionRequest newMessage() {
                // Returns null; read targets come from BuilderSchema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a ConfigureRegionRequest into its builder.
         */
        public static class BuilderSchema
                implements
                Schema<DatabaseManager.ConfigureRegionRequest.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ConfigureRegionRequest.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.ConfigureRegionRequest.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ConfigureRegionRequest.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.ConfigureRegionRequest.Builder> typeClass() {
                return DatabaseManager.ConfigureRegionRequest.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ConfigureRegionRequest.Builder message)">
            public boolean isInitialized(DatabaseManager.ConfigureRegionRequest.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ConfigureRegionRequest.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ConfigureRegionRequest.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ConfigureRegionRequest.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ConfigureRegionRequest.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ConfigureRegionRequest.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ConfigureRegionRequest.Builder message) throws IOException {
                // Reads until the end marker.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Field 1 converts through Region.valueOf; swapping this case with
                            // case 2 would decode numbers against the wrong enum.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.Region value = DatabaseManager.Region.valueOf(
                                    input.readEnum());

                            message.setRegionId(value);
                            break;
                        }
                        case 2: {
                            // Field 2 converts through RegionType.valueOf, a different enum from
                            // field 1.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.RegionType value = DatabaseManager.RegionType.valueOf(
                                    input.readEnum());

                            // setRegionType stores the constant and marks the field as present.
                            message.setRegionType(value);
                            break;
                        }
                        case 3: {
                            // Appends one RegionTypeSize per occurrence, decoded into a fresh
                            // builder.
                            message.addRegionTypeSize(input.mergeObject(DatabaseManager.RegionTypeSize.newBuilder(), SchemaDatabaseManager.RegionTypeSize.MERGE));
                            break;
                        }
                        case 4: {
                            // Reads the compressible flag; a later occurrence overwrites it.
                            message.setCompressible(input.readBool());
                            break;
                        }
                        default: {
                            // Other numbers go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ConfigureRegionRequest.Builder newMessage()">
            @Override
            public DatabaseManager.ConfigureRegionRequest.Builder newMessage() {
                // New builder with no enums set and an empty size list.
                return DatabaseManager.ConfigureRegionRequest.newBuilder();
            }
            // </editor-fold>
        }

        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // Four entries, numbered 1 to 4.
            fieldMap.put("regionId", 1);
            fieldMap.put("regionType", 2);
            // The repeated list's name, "regionTypeSize", is singular although it holds a list.
            fieldMap.put("regionTypeSize", 3);
            fieldMap.put("compressible", 4);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for names not in the table.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse mapping for numbers 1 to 4.
            switch (fieldNumber) {
                case 1:
                    return "regionId";
                case 2:
                    return "regionType";
                case 3:
                    return "regionTypeSize";
                case 4:
                    return "compressible";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for RegionTypeInfo, an eleven-field record: a RegionType enum, a boolean
     * noAging, seven 32-bit counters, and two 64-bit values at 10 and 11. GetRegionsInfoResponse
     * uses it for each element of its first list.
     */
    public static final class RegionTypeInfo {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built RegionTypeInfo.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.RegionTypeInfo> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RegionTypeInfo.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$RegionTypeInfo".
                return DatabaseManager.RegionTypeInfo.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RegionTypeInfo> typeClass()">
            @Override
            public Class<DatabaseManager.RegionTypeInfo> typeClass() {
                return DatabaseManager.RegionTypeInfo.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RegionTypeInfo message)">
            public boolean isInitialized(DatabaseManager.RegionTypeInfo message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RegionTypeInfo.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RegionTypeInfo.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RegionTypeInfo message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RegionTypeInfo message) throws IOException {
                // Each of the eleven fields is guarded by its own has-method and written in
                // ascending number.
                if (message.hasRegionType())
                    output.writeEnum(1, message.getRegionType().getNumber(), false);
                // Fields 2 to 6 are all unsigned 32-bit counters written with writeUInt32.
                if (message.hasMaxSize())
                    output.writeUInt32(2, message.getMaxSize(), false);
                if (message.hasCurrentSize())
                    output.writeUInt32(3, message.getCurrentSize(), false);
                if (message.hasCapacity())
                    output.writeUInt32(4, message.getCapacity(), false);
                if (message.hasNumRecords())
                    output.writeUInt32(5, message.getNumRecords(), false);
                if (message.hasMaxRecords())
                    output.writeUInt32(6, message.getMaxRecords(), false);
                // The only boolean, at 7, sits between the counters.
                if (message.hasNoAging())
                    output.writeBool(7, message.getNoAging(), false);
                if (message.hasMaxBytesWritten())
                    output.writeUInt32(8, message.getMaxBytesWritten(), false);
                if (message.hasBytesWritten())
                    output.writeUInt32(9, message.getBytesWritten(), false);
                // Fields 10 and 11 use 64-bit writes, taking long values from getTotalBytes and
                // getDayOfLastWrite; every other numeric field is 32-bit.
                if (message.hasTotalBytes())
                    output.writeUInt64(10, message.getTotalBytes(), false);
                // The last field, dayOfLastWrite, is also 64-bit.
                if (message.hasDayOfLastWrite())
                    output.writeUInt64(11, message.getDayOfLastWrite(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RegionTypeInfo message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RegionTypeInfo message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RegionTypeInfo newMessage()">
            @Override
            public DatabaseManager.RegionTypeInfo newMessage() {
                // Returns null; the builder schema supplies read targets.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a RegionTypeInfo into its builder; also used per element by
         * GetRegionsInfoResponse.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.RegionTypeInfo.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RegionTypeInfo.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.RegionTypeInfo.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RegionTypeInfo.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.RegionTypeInfo.Builder> typeClass() {
                return DatabaseManager.RegionTypeInfo.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RegionTypeInfo.Builder message)">
            public boolean isInitialized(DatabaseManager.RegionTypeInfo.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RegionTypeInfo.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RegionTypeInfo.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RegionTypeInfo.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RegionTypeInfo.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RegionTypeInfo.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RegionTypeInfo.Builder message) throws IOException {
                // Reads until the Input reports 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    // Eleven cases; each must use the read call matching the type its field is
                    // written with.
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // The enum number is converted through RegionType.valueOf before being
                            // stored.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.RegionType value = DatabaseManager.RegionType.valueOf(
                                    input.readEnum());

                            message.setRegionType(value);
                            break;
                        }
                        case 2: {
                            // uint32 counters are read with readUInt32, mirroring writeUInt32.
                            message.setMaxSize(input.readUInt32());
                            break;
                        }
                        case 3: {
                            message.setCurrentSize(input.readUInt32());
                            break;
                        }
                        case 4: {
                            message.setCapacity(input.readUInt32());
                            break;
                        }
                        case 5: {
                            message.setNumRecords(input.readUInt32());
                            break;
                        }
                        case 6: {
                            message.setMaxRecords(input.readUInt32());
                            break;
                        }
                        case 7: {
                            // Field 7 is read with readBool, matching writeBool in writeTo.
                            message.setNoAging(input.readBool());
                            break;
                        }
                        case 8: {
                            message.setMaxBytesWritten(input.readUInt32());
                            break;
                        }
                        case 9: {
                            message.setBytesWritten(input.readUInt32());
                            break;
                        }
                        case 10: {
                            // readUInt64 returns a long, matching setTotalBytes; a 32-bit read
                            // here would not match the 64-bit write.
                            message.setTotalBytes(input.readUInt64());
                            break;
                        }
                        case 11: {
                            // Field 11 is likewise read as a 64-bit value.
                            message.setDayOfLastWrite(input.readUInt64());
                            break;
                        }
                        default: {
                            // Numbers outside 1 to 11 go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RegionTypeInfo.Builder newMessage()">
            @Override
            public DatabaseManager.RegionTypeInfo.Builder newMessage() {
                // New builder with all eleven fields unset.
                return DatabaseManager.RegionTypeInfo.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Largest name table in this class, with eleven entries.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            fieldMap.put("regionType", 1);
            fieldMap.put("maxSize", 2);
            fieldMap.put("currentSize", 3);
            fieldMap.put("capacity", 4);
            fieldMap.put("numRecords", 5);
            fieldMap.put("maxRecords", 6);
            fieldMap.put("noAging", 7);
            fieldMap.put("maxBytesWritten", 8);
            fieldMap.put("bytesWritten", 9);
            // "totalBytes" at 10 and "dayOfLastWrite" at 11 are the 64-bit fields.
            fieldMap.put("totalBytes", 10);
            fieldMap.put("dayOfLastWrite", 11);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // For example, "capacity" gives 4 and an unknown name gives 0.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse of fieldMap; 1 to 11 each map to one name.
            switch (fieldNumber) {
                case 1:
                    return "regionType";
                case 2:
                    return "maxSize";
                case 3:
                    return "currentSize";
                case 4:
                    return "capacity";
                case 5:
                    return "numRecords";
                case 6:
                    return "maxRecords";
                case 7:
                    return "noAging";
                case 8:
                    return "maxBytesWritten";
                case 9:
                    return "bytesWritten";
                case 10:
                    return "totalBytes";
                case 11:
                    return "dayOfLastWrite";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for RegionInfo: a Region id at 1, numRecords at 2, a RegionType at 3 under the
     * name "type", a repeated RegionTypeUsage list at 4 and a compressible flag at 5.
     */
    public static final class RegionInfo {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built RegionInfo.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.RegionInfo> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RegionInfo.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$RegionInfo".
                return DatabaseManager.RegionInfo.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RegionInfo> typeClass()">
            @Override
            public Class<DatabaseManager.RegionInfo> typeClass() {
                return DatabaseManager.RegionInfo.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RegionInfo message)">
            public boolean isInitialized(DatabaseManager.RegionInfo message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RegionInfo.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RegionInfo.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RegionInfo message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RegionInfo message) throws IOException {
                // The Region enum is written by its protobuf number when set.
                if (message.hasRegionId())
                    output.writeEnum(1, message.getRegionId().getNumber(), false);
                if (message.hasNumRecords())
                    output.writeUInt32(2, message.getNumRecords(), false);
                // Field 3 is named "type" and read through getType; it is a RegionType, not a
                // Region.
                if (message.hasType())
                    output.writeEnum(3, message.getType().getNumber(), false);
                // Each usage entry becomes its own field 4, encoded by RegionTypeUsage.WRITE.
                for (DatabaseManager.RegionTypeUsage value : message.getUsageList()) {
                    output.writeObject(4, value, SchemaDatabaseManager.RegionTypeUsage.WRITE, true);
                }
                // The flag comes last, after the repeated list.
                if (message.hasCompressible())
                    output.writeBool(5, message.getCompressible(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RegionInfo message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RegionInfo message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RegionInfo newMessage()">
            @Override
            public DatabaseManager.RegionInfo newMessage() {
                // Returns null; reading uses BuilderSchema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a RegionInfo into its builder; also used per element by GetRegionsInfoResponse.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.RegionInfo.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RegionInfo.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.RegionInfo.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RegionInfo.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.RegionInfo.Builder> typeClass() {
                return DatabaseManager.RegionInfo.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RegionInfo.Builder message)">
            public boolean isInitialized(DatabaseManager.RegionInfo.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RegionInfo.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RegionInfo.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RegionInfo.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RegionInfo.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RegionInfo.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RegionInfo.Builder message) throws IOException {
                // Reads until field number 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Field 1 converts through Region.valueOf.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.Region value = DatabaseManager.Region.valueOf(
                                    input.readEnum());

                            message.setRegionId(value);
                            break;
                        }
                        case 2: {
                            message.setNumRecords(input.readUInt32());
                            break;
                        }
                        case 3: {
                            // Field 3 converts through RegionType.valueOf, a different enum from
                            // field 1.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.RegionType value = DatabaseManager.RegionType.valueOf(
                                    input.readEnum());

                            // The setter is setType, matching the field name "type".
                            message.setType(value);
                            break;
                        }
                        case 4: {
                            // Appends one usage entry per occurrence, decoded by
                            // RegionTypeUsage.MERGE.
                            message.addUsage(input.mergeObject(DatabaseManager.RegionTypeUsage.newBuilder(), SchemaDatabaseManager.RegionTypeUsage.MERGE));
                            break;
                        }
                        case 5: {
                            // Reads the flag; a later occurrence overwrites it.
                            message.setCompressible(input.readBool());
                            break;
                        }
                        default: {
                            // Numbers outside 1 to 5 go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RegionInfo.Builder newMessage()">
            @Override
            public DatabaseManager.RegionInfo.Builder newMessage() {
                // New builder with nothing set and an empty usage list.
                return DatabaseManager.RegionInfo.newBuilder();
            }
            // </editor-fold>
        }

        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            fieldMap.put("regionId", 1);
            fieldMap.put("numRecords", 2);
            // "type" at 3; note that "regionType" is not a key in this table.
            fieldMap.put("type", 3);
            fieldMap.put("usage", 4);
            fieldMap.put("compressible", 5);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // For example, "usage" gives 4 and "regionType" gives 0.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse mapping for numbers 1 to 5.
            switch (fieldNumber) {
                case 1:
                    return "regionId";
                case 2:
                    return "numRecords";
                case 3:
                    return "type";
                case 4:
                    return "usage";
                case 5:
                    return "compressible";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for RegionTypeUsage: a RegionType enum at 1 followed by five unsigned 32-bit
     * values, 2 to 6. RegionInfo uses it for each element of its usage list.
     */
    public static final class RegionTypeUsage {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built RegionTypeUsage.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.RegionTypeUsage> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RegionTypeUsage.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$RegionTypeUsage".
                return DatabaseManager.RegionTypeUsage.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RegionTypeUsage> typeClass()">
            @Override
            public Class<DatabaseManager.RegionTypeUsage> typeClass() {
                return DatabaseManager.RegionTypeUsage.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RegionTypeUsage message)">
            public boolean isInitialized(DatabaseManager.RegionTypeUsage message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RegionTypeUsage.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RegionTypeUsage.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RegionTypeUsage message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RegionTypeUsage message) throws IOException {
                // The enum is written by its protobuf number when set.
                if (message.hasRegionType())
                    output.writeEnum(1, message.getRegionType().getNumber(), false);
                if (message.hasCurrentSize())
                    output.writeUInt32(2, message.getCurrentSize(), false);
                if (message.hasReservedSize())
                    output.writeUInt32(3, message.getReservedSize(), false);
                // allowedPercentage is written as a plain uint32, so no range is enforced here.
                if (message.hasAllowedPercentage())
                    output.writeUInt32(4, message.getAllowedPercentage(), false);
                if (message.hasOriginalSize())
                    output.writeUInt32(5, message.getOriginalSize(), false);
                // The last field, zPercentage, is also a uint32, written only when set.
                if (message.hasZPercentage())
                    output.writeUInt32(6, message.getZPercentage(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RegionTypeUsage message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RegionTypeUsage message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RegionTypeUsage newMessage()">
            @Override
            public DatabaseManager.RegionTypeUsage newMessage() {
                // Returns null; read targets come from the builder schema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a RegionTypeUsage into its builder.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.RegionTypeUsage.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RegionTypeUsage.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.RegionTypeUsage.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RegionTypeUsage.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.RegionTypeUsage.Builder> typeClass() {
                return DatabaseManager.RegionTypeUsage.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RegionTypeUsage.Builder message)">
            public boolean isInitialized(DatabaseManager.RegionTypeUsage.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RegionTypeUsage.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RegionTypeUsage.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RegionTypeUsage.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RegionTypeUsage.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RegionTypeUsage.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RegionTypeUsage.Builder message) throws IOException {
                // Reads until the Input reports 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // The enum number is converted through RegionType.valueOf before being
                            // stored.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.RegionType value = DatabaseManager.RegionType.valueOf(
                                    input.readEnum());

                            message.setRegionType(value);
                            break;
                        }
                        case 2: {
                            message.setCurrentSize(input.readUInt32());
                            break;
                        }
                        case 3: {
                            // Each uint32 field is read with readUInt32 into its matching setter.
                            message.setReservedSize(input.readUInt32());
                            break;
                        }
                        case 4: {
                            message.setAllowedPercentage(input.readUInt32());
                            break;
                        }
                        case 5: {
                            message.setOriginalSize(input.readUInt32());
                            break;
                        }
                        case 6: {
                            // setZPercentage matches the getZPercentage used in writeTo.
                            message.setZPercentage(input.readUInt32());
                            break;
                        }
                        default: {
                            // Numbers outside 1 to 6 go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RegionTypeUsage.Builder newMessage()">
            @Override
            public DatabaseManager.RegionTypeUsage.Builder newMessage() {
                // New builder with all six fields unset.
                return DatabaseManager.RegionTypeUsage.newBuilder();
            }
            // </editor-fold>
        }

        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            fieldMap.put("regionType", 1);
            fieldMap.put("currentSize", 2);
            fieldMap.put("reservedSize", 3);
            fieldMap.put("allowedPercentage", 4);
            fieldMap.put("originalSize", 5);
            // Six entries, 1 to 6 without gaps.
            fieldMap.put("zPercentage", 6);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for unknown names.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse mapping for numbers 1 to 6.
            switch (fieldNumber) {
                case 1:
                    return "regionType";
                case 2:
                    return "currentSize";
                case 3:
                    return "reservedSize";
                case 4:
                    return "allowedPercentage";
                case 5:
                    return "originalSize";
                case 6:
                    return "zPercentage";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for RegionTypeSize: a RegionType at 1 and allowedPercentage at 2.
     * ConfigureRegionRequest uses it for each element of its regionTypeSize list.
     */
    public static final class RegionTypeSize {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built RegionTypeSize.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.RegionTypeSize> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RegionTypeSize.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$RegionTypeSize".
                return DatabaseManager.RegionTypeSize.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RegionTypeSize> typeClass()">
            @Override
            public Class<DatabaseManager.RegionTypeSize> typeClass() {
                return DatabaseManager.RegionTypeSize.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RegionTypeSize message)">
            public boolean isInitialized(DatabaseManager.RegionTypeSize message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RegionTypeSize.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RegionTypeSize.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RegionTypeSize message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RegionTypeSize message) throws IOException {
                // The enum is written by its protobuf number when set.
                if (message.hasRegionType())
                    output.writeEnum(1, message.getRegionType().getNumber(), false);
                // allowedPercentage is written as a uint32 when set.
                if (message.hasAllowedPercentage())
                    output.writeUInt32(2, message.getAllowedPercentage(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RegionTypeSize message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RegionTypeSize message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RegionTypeSize newMessage()">
            @Override
            public DatabaseManager.RegionTypeSize newMessage() {
                // Returns null; reading uses BuilderSchema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a RegionTypeSize into its builder.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.RegionTypeSize.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.RegionTypeSize.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.RegionTypeSize.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.RegionTypeSize.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.RegionTypeSize.Builder> typeClass() {
                return DatabaseManager.RegionTypeSize.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.RegionTypeSize.Builder message)">
            public boolean isInitialized(DatabaseManager.RegionTypeSize.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return RegionTypeSize.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return RegionTypeSize.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.RegionTypeSize.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.RegionTypeSize.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.RegionTypeSize.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.RegionTypeSize.Builder message) throws IOException {
                // Reads until the end marker.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // The enum number is converted through RegionType.valueOf.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.RegionType value = DatabaseManager.RegionType.valueOf(
                                    input.readEnum());

                            message.setRegionType(value);
                            break;
                        }
                        case 2: {
                            // Reads the percentage as a uint32.
                            message.setAllowedPercentage(input.readUInt32());
                            break;
                        }
                        default: {
                            // Other numbers go to unknown-field handling.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.RegionTypeSize.Builder newMessage()">
            @Override
            public DatabaseManager.RegionTypeSize.Builder newMessage() {
                // New builder with both fields unset.
                return DatabaseManager.RegionTypeSize.newBuilder();
            }
            // </editor-fold>
        }

        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            fieldMap.put("regionType", 1);
            // The same "allowedPercentage" name as in RegionTypeUsage, but here at number 2, not
            // 4.
            fieldMap.put("allowedPercentage", 2);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // 0 for unknown names.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse mapping for 1 and 2.
            switch (fieldNumber) {
                case 1:
                    return "regionType";
                case 2:
                    return "allowedPercentage";
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for ListRecord, whose fields start at number 2: a Region id, an EventData at
     * 3, and uint32 values at 4 to 6. Number 1 has no entry in writeTo, mergeFrom, fieldMap or
     * getFieldName.
     */
    public static final class ListRecord {
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built ListRecord; used per element by ListRecordsResponse.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.ListRecord> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ListRecord.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$ListRecord".
                return DatabaseManager.ListRecord.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ListRecord> typeClass()">
            @Override
            public Class<DatabaseManager.ListRecord> typeClass() {
                return DatabaseManager.ListRecord.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ListRecord message)">
            public boolean isInitialized(DatabaseManager.ListRecord message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ListRecord.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ListRecord.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ListRecord message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ListRecord message) throws IOException {
                // The first field written is number 2; nothing is ever written under number 1.
                if (message.hasRegionId())
                    output.writeEnum(2, message.getRegionId().getNumber(), false);
                // The nested event is encoded by SchemaEplusProto.EventData.WRITE, the same schema
                // GetRecordsResponse uses for its records.
                if (message.hasEvent())
                    output.writeObject(3, message.getEvent(), SchemaEplusProto.EventData.WRITE, false);
                if (message.hasContentSize())
                    output.writeUInt32(4, message.getContentSize(), false);
                if (message.hasOriginalSize())
                    output.writeUInt32(5, message.getOriginalSize(), false);
                // The last field, zPercentage, is written at 6.
                if (message.hasZPercentage())
                    output.writeUInt32(6, message.getZPercentage(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ListRecord message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ListRecord message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ListRecord newMessage()">
            @Override
            public DatabaseManager.ListRecord newMessage() {
                // Returns null; the builder schema supplies read targets.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a ListRecord into its builder.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.ListRecord.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.ListRecord.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.ListRecord.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.ListRecord.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.ListRecord.Builder> typeClass() {
                return DatabaseManager.ListRecord.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.ListRecord.Builder message)">
            public boolean isInitialized(DatabaseManager.ListRecord.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return ListRecord.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return ListRecord.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.ListRecord.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.ListRecord.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.ListRecord.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.ListRecord.Builder message) throws IOException {
                // Reads until field number 0.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    // There is no case 1, so a field 1 on the wire falls to default.
                    switch (number) {
                        case 0:
                            return;
                        // The Region number is converted through Region.valueOf.
                        case 2: {
                            @SuppressWarnings("ConstantConditions") DatabaseManager.Region value = DatabaseManager.Region.valueOf(
                                    input.readEnum());

                            message.setRegionId(value);
                            break;
                        }
                        case 3: {
                            // The event is read into a fresh EventData builder through
                            // EventData.MERGE; a second event replaces the first.
                            message.setEvent(input.mergeObject(EplusProto.EventData.newBuilder(), SchemaEplusProto.EventData.MERGE));
                            break;
                        }
                        case 4: {
                            message.setContentSize(input.readUInt32());
                            break;
                        }
                        case 5: {
                            message.setOriginalSize(input.readUInt32());
                            break;
                        }
                        case 6: {
                            // uint32 fields 4 to 6 each use readUInt32.
                            message.setZPercentage(input.readUInt32());
                            break;
                        }
                        default: {
                            // Handles number 1 and any number above 6.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.ListRecord.Builder newMessage()">
            @Override
            public DatabaseManager.ListRecord.Builder newMessage() {
                // New builder with all fields unset.
                return DatabaseManager.ListRecord.newBuilder();
            }
            // </editor-fold>
        }

        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            // The table starts at 2.
            fieldMap.put("regionId", 2);
            fieldMap.put("event", 3);
            fieldMap.put("contentSize", 4);
            fieldMap.put("originalSize", 5);
            fieldMap.put("zPercentage", 6);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // For example, "event" gives 3 and "recordId" gives 0.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            switch (fieldNumber) {
                // Lowest named number is 2; getFieldName(1) falls to default and gives null.
                case 2:
                    return "regionId";
                case 3:
                    return "event";
                case 4:
                    return "contentSize";
                case 5:
                    return "originalSize";
                case 6:
                    return "zPercentage";
                // Covers 1 and every number above 6.
                default:
                    return null;
            }
        }
        // </editor-fold>
    }

    /**
     * Schema holder for Query, the filter embedded by UploadRecordsRequest, RemoveRecordsRequest,
     * GetRecordsRequest and ListRecordsRequest. It mixes three repeated fields (Region ids, event
     * masks and record ids) with optional ranges, a flag and counts, using numbers 1 to 7 and 9 to
     * 11.
     */
    public static final class Query {
        /**
         * Shared serializer, referenced by each of the four request holders that carry a Query.
         */
        public static final MessageSchema WRITE = new MessageSchema();
        public static final BuilderSchema MERGE = new BuilderSchema();

        /**
         * Serializes a built Query.
         */
        public static class MessageSchema
                implements
                Schema<DatabaseManager.Query> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.Query.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                // Gives "com.weldabex.expresse.plus.protocol.DatabaseManager$Query".
                return DatabaseManager.Query.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.Query> typeClass()">
            @Override
            public Class<DatabaseManager.Query> typeClass() {
                return DatabaseManager.Query.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.Query message)">
            public boolean isInitialized(DatabaseManager.Query message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return Query.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return Query.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.Query message)">
            @Override
            public void writeTo(Output output, DatabaseManager.Query message) throws IOException {
                // Repeated enum: each Region is written by its number as its own field 1, with
                // repeated set to true; an empty list writes nothing.
                for (DatabaseManager.Region value : message.getRegionIdsList()) {
                    // getNumber() gives the protobuf number of the constant, not its Java ordinal.
                    output.writeEnum(1, value.getNumber(), true);
                }
                // The from/to timestamp pair, then the from/to record id pair, are each written
                // only when set.
                if (message.hasFromTimestamp())
                    output.writeUInt32(2, message.getFromTimestamp(), false);
                if (message.hasToTimestamp())
                    output.writeUInt32(3, message.getToTimestamp(), false);
                if (message.hasFromRecordId())
                    output.writeUInt32(4, message.getFromRecordId(), false);
                if (message.hasToRecordId())
                    output.writeUInt32(5, message.getToRecordId(), false);
                // Repeated nested masks: one field 6 per element, each encoded by
                // SchemaEplusProto.EventMask.WRITE.
                for (EplusProto.EventMask value : message.getEventsList()) {
                    output.writeObject(6, value, SchemaEplusProto.EventMask.WRITE, true);
                }
                // getRecordIdsList yields boxed Integers that are unboxed for writeUInt32; each id
                // becomes a separate field 7.
                for (Integer value : message.getRecordIdsList()) {
                    output.writeUInt32(7, value, true);
                }
                // Numbering jumps from 7 to 9; nothing is written under field 8.
                if (message.hasRemoveRecords())
                    output.writeBool(9, message.getRemoveRecords(), false);
                // firstRecords and lastRecords, 10 and 11, are written as uint32 when present.
                if (message.hasFirstRecords())
                    output.writeUInt32(10, message.getFirstRecords(), false);
                if (message.hasLastRecords())
                    output.writeUInt32(11, message.getLastRecords(), false);
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.Query message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.Query message) {
                // Write-only schema; reading goes through BuilderSchema.
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.Query newMessage()">
            @Override
            public DatabaseManager.Query newMessage() {
                // Returns null; read targets come from BuilderSchema.
                return null;
            }
            // </editor-fold>
        }

        /**
         * Reads a Query into its builder; reached through mergeObject from each request holder
         * that carries a Query.
         */
        public static class BuilderSchema
                implements Schema<DatabaseManager.Query.Builder> {
            // <editor-fold desc="messageName()">
            public String messageName() {
                return DatabaseManager.Query.class.getSimpleName();
            }
            // </editor-fold>

            // <editor-fold desc="messageFullName()">
            @Override
            public String messageFullName() {
                return DatabaseManager.Query.class.getName();
            }
            // </editor-fold>

            // <editor-fold desc="Class<DatabaseManager.Query.Builder> typeClass()">
            @Override
            public Class<DatabaseManager.Query.Builder> typeClass() {
                return DatabaseManager.Query.Builder.class;
            }
            // </editor-fold>


            // <editor-fold desc="isInitialized(DatabaseManager.Query.Builder message)">
            public boolean isInitialized(DatabaseManager.Query.Builder message) {
                return message.isInitialized();
            }
            // </editor-fold>

            // <editor-fold desc="getFieldName(int number)">
            @Override
            public String getFieldName(int number) {
                return Query.getFieldName(number);
            }
            // </editor-fold>

            // <editor-fold desc="int getFieldNumber(String name)">
            @Override
            public int getFieldNumber(String name) {
                return Query.getFieldNumber(name);
            }
            // </editor-fold>

            // <editor-fold desc="writeTo(Output output, DatabaseManager.Query.Builder message)">
            @Override
            public void writeTo(Output output, DatabaseManager.Query.Builder message) {
                // Read-only schema; writing goes through MessageSchema.
            }
            // </editor-fold>

            // <editor-fold desc="mergeFrom(Input input, DatabaseManager.Query.Builder message)">
            @Override
            public void mergeFrom(Input input, DatabaseManager.Query.Builder message) throws IOException {
                // Reads until field number 0, which inside a nested Query marks the end of the
                // Query, not of the enclosing request.
                for (int number = input.readFieldNumber(this); ; number = input.readFieldNumber(
                        this)) {
                    // Cases cover 1 to 7 and 9 to 11; 8 and others go to default.
                    switch (number) {
                        case 0:
                            return;
                        case 1: {
                            // Each occurrence is converted through Region.valueOf; the annotation
                            // silences a static-analysis inspection on the result.
                            @SuppressWarnings("ConstantConditions") DatabaseManager.Region value = DatabaseManager.Region.valueOf(
                                    input.readEnum());

                            // Regions are appended in wire order, so a query naming two regions
                            // reads back with both in the list.
                            message.addRegionIds(value);
                            break;
                        }
                        case 2: {
                            message.setFromTimestamp(input.readUInt32());
                            break;
                        }
                        case 3: {
                            message.setToTimestamp(input.readUInt32());
                            break;
                        }
                        case 4: {
                            message.setFromRecordId(input.readUInt32());
                            break;
                        }
                        case 5: {
                            message.setToRecordId(input.readUInt32());
                            break;
                        }
                        case 6: {
                            // Appends one event mask per occurrence, each decoded into a fresh
                            // builder.
                            message.addEvents(input.mergeObject(EplusProto.EventMask.newBuilder(), SchemaEplusProto.EventMask.MERGE));
                            break;
                        }
                        case 7: {
                            // Appends each id; three field 7 entries give a three-element list in
                            // the same order.
                            message.addRecordIds(input.readUInt32());
                            break;
                        }
                        // Case 9 follows 7 directly; a field 8 from a sender goes to default.
                        case 9: {
                            message.setRemoveRecords(input.readBool());
                            break;
                        }
                        case 10: {
                            message.setFirstRecords(input.readUInt32());
                            break;
                        }
                        case 11: {
                            // The last known field, read as a uint32.
                            message.setLastRecords(input.readUInt32());
                            break;
                        }
                        default: {
                            // Handles 8, 0-free unknowns above 11 and any other unlisted number.
                            input.handleUnknownField(number, this);
                        }
                    }
                }
            }
            // </editor-fold>

            // <editor-fold desc="DatabaseManager.Query.Builder newMessage()">
            @Override
            public DatabaseManager.Query.Builder newMessage() {
                // New builder with empty lists and all optional fields unset.
                return DatabaseManager.Query.newBuilder();
            }
            // </editor-fold>
        }

        /**
         * Ten entries, skipping 8.
         */
        private static final HashMap<String, Integer> fieldMap;

        static {
            fieldMap = new HashMap<>();
            fieldMap.put("regionIds", 1);
            fieldMap.put("fromTimestamp", 2);
            fieldMap.put("toTimestamp", 3);
            fieldMap.put("fromRecordId", 4);
            fieldMap.put("toRecordId", 5);
            fieldMap.put("events", 6);
            fieldMap.put("recordIds", 7);
            // Numbers here skip 8, matching writeTo and mergeFrom.
            fieldMap.put("removeRecords", 9);
            fieldMap.put("firstRecords", 10);
            fieldMap.put("lastRecords", 11);
        }

        // <editor-fold desc="int getFieldNumber(String fieldName)">
        public static int getFieldNumber(String fieldName) {
            Integer fieldNumber = fieldMap.get(fieldName);

            // For example, "recordIds" gives 7 and "record_ids" gives 0.
            return null == fieldNumber ? 0 : fieldNumber;
        }
        // </editor-fold>

        // <editor-fold desc="String getFieldName(int fieldNumber)">
        public static String getFieldName(int fieldNumber) {
            // Inverse of fieldMap for the ten named numbers.
            switch (fieldNumber) {
                case 1:
                    return "regionIds";
                case 2:
                    return "fromTimestamp";
                case 3:
                    return "toTimestamp";
                case 4:
                    return "fromRecordId";
                case 5:
                    return "toRecordId";
                case 6:
                    return "events";
                case 7:
                    return "recordIds";
                // "removeRecords" is 9; getFieldName(8) reaches default and returns null.
                case 9:
                    return "removeRecords";
                case 10:
                    return "firstRecords";
                case 11:
                    return "lastRecords";
                // Covers 8, 0 and every number above 11.
                default:
                    return null;
            }
        }
        // </editor-fold>
    }
}
