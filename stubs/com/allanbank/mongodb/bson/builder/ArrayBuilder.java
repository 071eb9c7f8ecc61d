/*
 * Small replacement for the BSON array builder of an async MongoDB driver that Maven Central does
 * not serve: the values of one array element, in order.
 */
package com.allanbank.mongodb.bson.builder;

import java.util.ArrayList;
import java.util.List;

public class ArrayBuilder {

    private final List<Object> values = new ArrayList<Object>();

    public ArrayBuilder add(Object value) {
        values.add(value);
        return this;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("[ ");
        for (int i = 0; i < values.size(); i++) {
            text.append(i == 0 ? "" : ", ");
            appendValue(text, values.get(i));
        }
        return text.append(" ]").toString();
    }

    static void appendValue(StringBuilder text, Object value) {
        if (value instanceof CharSequence) {
            text.append('"').append(value).append('"');
        } else {
            text.append(value);
        }
    }
}
