package io.adapter;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import stream.TokenReader;
import stream.TokenWriter;
import tree.TreeReader;
import tree.TreeWriter;

public abstract class TypeAdapter<T> {
    // Wraps this adapter so that null values are written and read as null tokens.
    public final TypeAdapter<T> nullSafe() {
        return new NullSafeAdapter<>(this);
    }

    /**
     * Serializes into an in-memory writer, so any IOException is unexpected and is rethrown
     * unchecked as AdapterIOException.
     */
    public final String toJson(T src) {
        StringWriter stringWriter = new StringWriter();
        try {
            writeTo(stringWriter, src);
            return stringWriter.toString();
        } catch (IOException e) {
            throw new AdapterIOException(e);
        }
    }

    public final void writeTo(Writer out, T value) throws IOException {
        write(new TokenWriter(out), value);
    }

    /**
     * Builds a tree instead of text; write errors are rethrown unchecked as AdapterIOException,
     * like toJson.
     */
    public final TreeNode toJsonTree(T src) {
        try {
            TreeWriter jsonTreeWriter = new TreeWriter();
            write(jsonTreeWriter, src);
            return jsonTreeWriter.get();
        } catch (IOException e) {
            throw new AdapterIOException(e);
        }
    }

    /**
     * Reads from an already built tree, so IOException is wrapped unchecked rather than declared.
     */
    public final T fromTree(TreeNode tree) {
        try {
            return read(new TreeReader(tree));
        } catch (IOException e) {
            throw new AdapterIOException(e);
        }
    }

    /**
     * Unlike the tree methods, string and reader parsing pass IOException through to the caller.
     */
    public final T fromString(String json) throws IOException {
        return fromReader(new StringReader(json));
    }

    public final T fromReader(Reader in) throws IOException {
        return read(new TokenReader(in));
    }

    public abstract void write(TokenWriter out, T value) throws IOException;

    public abstract T read(TokenReader in) throws IOException;
};
