package io.adapter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.google.gson.internal.bind.JsonTreeReader;
import com.google.gson.internal.bind.JsonTreeWriter;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;

public abstract class TypeAdapter<T> {
    // Wraps this adapter so that null values are written and read as null tokens.
    public final TypeAdapter<T> nullSafe() {
        return new NullSafeAdapter<>(this);
    }

    /**
     * Serializes into an in-memory writer, so any IOException is unexpected and is rethrown
     * unchecked as JsonIOException.
     */
    public final String toJson(T src) {
        StringWriter stringWriter = new StringWriter();
        try {
            writeTo(stringWriter, src);
            return stringWriter.toString();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    public final void writeTo(Writer out, T value) throws IOException {
        write(new JsonWriter(out), value);
    }

    /**
     * Builds a tree instead of text; write errors are rethrown unchecked as JsonIOException,
     * like toJson.
     */
    public final JsonElement toJsonTree(T src) {
        try {
            JsonTreeWriter jsonTreeWriter = new JsonTreeWriter();
            write(jsonTreeWriter, src);
            return jsonTreeWriter.get();
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Reads from an already built tree, so IOException is wrapped unchecked rather than declared.
     */
    public final T fromTree(JsonElement tree) {
        try {
            return read(new JsonTreeReader(tree));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
    }

    /**
     * Unlike the tree methods, string and reader parsing pass IOException through to the caller.
     */
    public final T fromString(String json) throws IOException {
        return fromReader(new StringReader(json));
    }

    public final T fromReader(Reader in) throws IOException {
        return read(new JsonReader(in));
    }

    public abstract void write(JsonWriter out, T value) throws IOException;

    public abstract T read(JsonReader in) throws IOException;
};
