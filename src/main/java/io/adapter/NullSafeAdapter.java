/*
 * Wraps a delegate TypeAdapter so that JSON nulls are handled here. A null value is written as a
 * null token, and a null token on read is consumed and returned as null. The delegate therefore
 * only ever sees non-null values.
 */
package io.adapter;

import java.io.IOException;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

public class NullSafeAdapter<T> extends TypeAdapter<T> {
    private final TypeAdapter<T> delegate;

    public NullSafeAdapter(TypeAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            delegate.write(out, (T) value);
        }
    }

    @Override
    public T read(JsonReader in) throws IOException {
        // The null token must be consumed with nextNull so the reader moves past it before
        // returning.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return delegate.read(in);
    }

};
