/*
 * Declares ways to parse a MessageType from a byte array, an input stream or two other source
 * types, each with an optional registry argument.
 */
package com.google.protobuf;

import java.io.InputStream;

public interface z_2<MessageType> {
    MessageType parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException;

    MessageType parseDelimitedFrom(InputStream inputStream, k_2 registry) throws InvalidProtocolBufferException;

    MessageType parseFrom(d_2 source) throws InvalidProtocolBufferException;

    MessageType parseFrom(d_2 source, k_2 registry) throws InvalidProtocolBufferException;

    MessageType parseFrom(e_2 source) throws InvalidProtocolBufferException;

    MessageType parseFrom(e_2 source, k_2 registry) throws InvalidProtocolBufferException;

    MessageType parseFrom(InputStream inputStream) throws InvalidProtocolBufferException;

    MessageType parseFrom(InputStream inputStream, k_2 registry) throws InvalidProtocolBufferException;

    MessageType parseFrom(byte[] data) throws InvalidProtocolBufferException;

    MessageType parseFrom(byte[] data, k_2 registry) throws InvalidProtocolBufferException;

    /**
     * The two partial variants are the only methods that declare no
     * InvalidProtocolBufferException, and both require the registry argument.
     */
    MessageType parsePartialFrom(d_2 source, k_2 registry);

    MessageType parsePartialFrom(e_2 source, k_2 registry);
}
