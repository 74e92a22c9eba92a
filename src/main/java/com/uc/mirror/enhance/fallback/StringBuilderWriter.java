/*
 * A Writer that collects every character written to it in one StringBuilder, so text produced
 * through the Writer API can be read back with toString or getBuilder. close and flush do nothing,
 * so the writer stays usable after close and nothing is ever lost on flush.
 */
package com.uc.mirror.enhance.fallback;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.io.Writer;

public class StringBuilderWriter extends Writer implements Serializable {
    private final StringBuilder builder;

    static {
        ReportUtil.addClassCallTime(355298380);
    }

    public StringBuilderWriter() {
        this.builder = new StringBuilder();
    }

    public StringBuilderWriter(int initialSize) {
        this.builder = new StringBuilder(initialSize);
    }

    public StringBuilderWriter(StringBuilder builder) {
        // A null argument is replaced by a fresh builder, so the builder field is never null.
        this.builder = (builder != null ? builder : new StringBuilder());
    }

    @Override
    public void close() {
    }

    @Override
    public void flush() {
    }

    @Override
    public void write(String value) {
        // Null strings are skipped silently instead of throwing.
        if (value != null) {
            this.builder.append(value);
        }
    }

    @Override
    public void write(char[] value, int offset, int length) {
        if (value != null) {
            this.builder.append(value, offset, length);
        }
    }

    @Override
    public Writer append(CharSequence value) {
        // No null check here, so a null value is appended by StringBuilder as the text "null".
        this.builder.append(value);
        return this;
    }

    @Override
    public Writer append(CharSequence value, int start, int end) {
        this.builder.append(value, start, end);
        return this;
    }

    @Override
    public Writer append(char value) {
        this.builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return this.builder.toString();
    }

    /**
     * Returns the live builder, so changes made through it show up in later toString results.
     */
    public StringBuilder getBuilder() {
        return this.builder;
    }
}
