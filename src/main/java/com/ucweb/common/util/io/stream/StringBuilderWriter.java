/*
 * Collects written characters in memory, so code that needs a Writer can get the result back as
 * one String.
 */
package com.ucweb.common.util.io.stream;

import java.io.Writer;

/** A writer into a StringBuilder, unsynchronized; {@link #toString()} gives what was written. */
public class StringBuilderWriter extends Writer {
    private final StringBuilder builder = new StringBuilder();

    @Override
    public void write(char[] chars, int offset, int length) {
        builder.append(chars, offset, length);
    }

    @Override
    public void write(String text) {
        builder.append(text);
    }

    /**
     * Nothing is held outside the builder, so flush and close have no work, and writing after
     * close still appends.
     */
    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
