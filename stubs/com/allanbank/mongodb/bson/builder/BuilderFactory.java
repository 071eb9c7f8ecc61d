/*
 * Small replacement for the BSON document builder of an async MongoDB driver that Maven Central
 * does not serve; only what DocumentOutput calls: start a document, add named values, push arrays.
 */
package com.allanbank.mongodb.bson.builder;

public class BuilderFactory {

    public static DocumentBuilder start() {
        return new DocumentBuilder();
    }
}
