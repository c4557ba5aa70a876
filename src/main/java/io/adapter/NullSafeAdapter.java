package io.adapter;

import java.io.IOException;

import stream.TokenReader;
import stream.TokenType;
import stream.TokenWriter;

/**
 * Handles null itself and forwards every non-null value and token to the wrapped adapter.
 */
public class NullSafeAdapter<T> extends TypeAdapter<T> {
    private final TypeAdapter<T> delegate;

    public NullSafeAdapter(TypeAdapter<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void write(TokenWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            delegate.write(out, (T) value);
        }
    }

    @Override
    public T read(TokenReader in) throws IOException {
        // The null token must be consumed before returning, or the reader stays positioned on it.
        if (in.peek() == TokenType.NULL) {
            in.nextNull();
            return null;
        }
        return delegate.read(in);
    }

};
