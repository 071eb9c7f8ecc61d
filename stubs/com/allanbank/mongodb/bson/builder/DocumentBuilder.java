/*
 * Small replacement for the BSON document builder of an async MongoDB driver that Maven Central
 * does not serve: an ordered list of named elements; a value may be a nested DocumentBuilder or
 * an ArrayBuilder.
 */
package com.allanbank.mongodb.bson.builder;

import java.util.ArrayList;
import java.util.List;

public class DocumentBuilder {

    private final List<String> names = new ArrayList<String>();
    private final List<Object> values = new ArrayList<Object>();

    public DocumentBuilder add(String name, Object value) {
        names.add(name);
        values.add(value);
        return this;
    }

    public ArrayBuilder pushArray(String name) {
        ArrayBuilder array = new ArrayBuilder();
        add(name, array);
        return array;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("{ ");
        for (int i = 0; i < names.size(); i++) {
            text.append(i == 0 ? "" : ", ").append('"').append(names.get(i)).append("\" : ");
            ArrayBuilder.appendValue(text, values.get(i));
        }
        return text.append(" }").toString();
    }
}
