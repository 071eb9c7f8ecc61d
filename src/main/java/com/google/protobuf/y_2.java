/*
 * Declares read access to a message by field descriptor: whole field map, single values, repeated
 * elements by index and count, presence checks, unknown fields and descriptors.
 */
package com.google.protobuf;

import java.util.Map;

public interface y_2 extends x_2 {
    Map<Descriptors.FieldDescriptor, Object> getAllFields();

    v_2 getDefaultInstanceForType();

    Descriptors.Descriptor getDescriptorForType();

    Object getField(Descriptors.FieldDescriptor fieldDescriptor);

    Object getRepeatedField(Descriptors.FieldDescriptor fieldDescriptor, int index);

    int getRepeatedFieldCount(Descriptors.FieldDescriptor fieldDescriptor);

    UnknownFieldSet getUnknownFields();

    boolean hasField(Descriptors.FieldDescriptor fieldDescriptor);
}
