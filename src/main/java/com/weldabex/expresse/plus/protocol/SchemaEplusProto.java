package com.weldabex.expresse.plus.protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.EnumValueDescriptor;
import com.google.protobuf.Descriptors.FieldDescriptor;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

import java.io.IOException;

import io.protostuff.Input;
import io.protostuff.Output;
import io.protostuff.Schema;

/**
 * Schemas for the EplusProto messages that the module schemas nest: WRITE writes a built message and
 * MERGE reads fields into its Builder, as in the other Schema classes. Field names, numbers and types
 * are taken from the message's descriptor, so they always agree with EplusProto.proto.
 */
public final class SchemaEplusProto {

  public static final class EventMask {
    public static final Schema<EplusProto.EventMask> WRITE = new MessageSchema<EplusProto.EventMask>(EplusProto.EventMask.getDefaultInstance());
    public static final Schema<EplusProto.EventMask.Builder> MERGE = new BuilderSchema<EplusProto.EventMask.Builder>(EplusProto.EventMask.getDefaultInstance());
  }

  public static final class EventData {
    public static final Schema<EplusProto.EventData> WRITE = new MessageSchema<EplusProto.EventData>(EplusProto.EventData.getDefaultInstance());
    public static final Schema<EplusProto.EventData.Builder> MERGE = new BuilderSchema<EplusProto.EventData.Builder>(EplusProto.EventData.getDefaultInstance());
  }

  public static final class EplusRequest {
    public static final Schema<EplusProto.EplusRequest> WRITE = new MessageSchema<EplusProto.EplusRequest>(EplusProto.EplusRequest.getDefaultInstance());
    public static final Schema<EplusProto.EplusRequest.Builder> MERGE = new BuilderSchema<EplusProto.EplusRequest.Builder>(EplusProto.EplusRequest.getDefaultInstance());
  }

  public static final class EplusResponse {
    public static final Schema<EplusProto.EplusResponse> WRITE = new MessageSchema<EplusProto.EplusResponse>(EplusProto.EplusResponse.getDefaultInstance());
    public static final Schema<EplusProto.EplusResponse.Builder> MERGE = new BuilderSchema<EplusProto.EplusResponse.Builder>(EplusProto.EplusResponse.getDefaultInstance());
  }

  public static final class Redirect {
    public static final Schema<EplusProto.Redirect> WRITE = new MessageSchema<EplusProto.Redirect>(EplusProto.Redirect.getDefaultInstance());
    public static final Schema<EplusProto.Redirect.Builder> MERGE = new BuilderSchema<EplusProto.Redirect.Builder>(EplusProto.Redirect.getDefaultInstance());
  }

  /**
   * Fields shared by both schemas of a pair: the name table comes from the descriptor.
   */
  abstract static class DescriptorSchema<T> implements Schema<T> {
    final Message prototype;

    DescriptorSchema(Message prototype) {
      this.prototype = prototype;
    }

    public String getFieldName(int number) {
      FieldDescriptor field = prototype.getDescriptorForType().findFieldByNumber(number);
      return field == null ? null : field.getName();
    }

    public int getFieldNumber(String name) {
      FieldDescriptor field = prototype.getDescriptorForType().findFieldByName(name);
      return field == null ? 0 : field.getNumber();
    }

    public String messageName() {
      return typeClass().getSimpleName();
    }

    public String messageFullName() {
      return typeClass().getName();
    }

    public T newMessage() {
      return null;
    }
  }

  /**
   * Writes a built message: set fields in descriptor order, repeated ones element by element.
   */
  static class MessageSchema<T extends Message> extends DescriptorSchema<T> {

    MessageSchema(Message prototype) {
      super(prototype);
    }

    @SuppressWarnings("unchecked")
    public Class<? super T> typeClass() {
      return (Class<? super T>) prototype.getClass();
    }

    public boolean isInitialized(T message) {
      return message.isInitialized();
    }

    public void writeTo(Output output, T message) throws IOException {
      writeFields(output, message);
    }

    public void mergeFrom(Input input, T message) {
    }
  }

  /**
   * Reads fields into a Builder until the input returns field number 0; unknown numbers go to the
   * input's handleUnknownField.
   */
  static class BuilderSchema<B extends Message.Builder> extends DescriptorSchema<B> {

    BuilderSchema(Message prototype) {
      super(prototype);
    }

    @SuppressWarnings("unchecked")
    public Class<? super B> typeClass() {
      return (Class<? super B>) prototype.newBuilderForType().getClass();
    }

    public boolean isInitialized(B builder) {
      return builder.isInitialized();
    }

    public void writeTo(Output output, B builder) {
    }

    public void mergeFrom(Input input, B builder) throws IOException {
      for (int number = input.readFieldNumber(this); number != 0; number = input.readFieldNumber(this)) {
        FieldDescriptor field = builder.getDescriptorForType().findFieldByNumber(number);
        if (field == null) {
          input.handleUnknownField(number, this);
          continue;
        }
        Object value = readField(input, field, builder);
        if (value == null) {
          // an enum number this side does not know: read and dropped
        } else if (field.isRepeated()) {
          builder.addRepeatedField(field, value);
        } else {
          builder.setField(field, value);
        }
      }
    }
  }

  static void writeFields(Output output, MessageOrBuilder message) throws IOException {
    for (FieldDescriptor field : message.getDescriptorForType().getFields()) {
      if (field.isRepeated()) {
        for (int i = 0; i < message.getRepeatedFieldCount(field); i++) {
          writeField(output, field, message.getRepeatedField(field, i), true);
        }
      } else if (message.hasField(field)) {
        writeField(output, field, message.getField(field), false);
      }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static void writeField(Output output, FieldDescriptor field, Object value, boolean repeated) throws IOException {
    int n = field.getNumber();
    switch (field.getType()) {
      case INT32: output.writeInt32(n, (Integer) value, repeated); break;
      case UINT32: output.writeUInt32(n, (Integer) value, repeated); break;
      case SINT32: output.writeSInt32(n, (Integer) value, repeated); break;
      case FIXED32: output.writeFixed32(n, (Integer) value, repeated); break;
      case SFIXED32: output.writeSFixed32(n, (Integer) value, repeated); break;
      case INT64: output.writeInt64(n, (Long) value, repeated); break;
      case UINT64: output.writeUInt64(n, (Long) value, repeated); break;
      case SINT64: output.writeSInt64(n, (Long) value, repeated); break;
      case FIXED64: output.writeFixed64(n, (Long) value, repeated); break;
      case SFIXED64: output.writeSFixed64(n, (Long) value, repeated); break;
      case FLOAT: output.writeFloat(n, (Float) value, repeated); break;
      case DOUBLE: output.writeDouble(n, (Double) value, repeated); break;
      case BOOL: output.writeBool(n, (Boolean) value, repeated); break;
      case STRING: output.writeString(n, (String) value, repeated); break;
      case BYTES: output.writeByteArray(n, ((ByteString) value).toByteArray(), repeated); break;
      case ENUM: output.writeEnum(n, ((EnumValueDescriptor) value).getNumber(), repeated); break;
      default:
        Message nested = (Message) value;
        output.writeObject(n, nested, (Schema) new MessageSchema<Message>(nested.getDefaultInstanceForType()), repeated);
        break;
    }
  }

  /**
   * @return the value read, or null for an enum number the descriptor does not know
   */
  private static Object readField(Input input, FieldDescriptor field, Message.Builder builder) throws IOException {
    switch (field.getType()) {
      case INT32: return input.readInt32();
      case UINT32: return input.readUInt32();
      case SINT32: return input.readSInt32();
      case FIXED32: return input.readFixed32();
      case SFIXED32: return input.readSFixed32();
      case INT64: return input.readInt64();
      case UINT64: return input.readUInt64();
      case SINT64: return input.readSInt64();
      case FIXED64: return input.readFixed64();
      case SFIXED64: return input.readSFixed64();
      case FLOAT: return input.readFloat();
      case DOUBLE: return input.readDouble();
      case BOOL: return input.readBool();
      case STRING: return input.readString();
      case BYTES: return ByteString.copyFrom(input.readByteArray());
      case ENUM: return field.getEnumType().findValueByNumber(input.readEnum());
      default:
        Message.Builder nested = builder.newBuilderForField(field);
        Message prototype = nested.getDefaultInstanceForType();
        return input.mergeObject(nested, new BuilderSchema<Message.Builder>(prototype)).build();
    }
  }
}
