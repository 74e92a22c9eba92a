package com.uc.base.data.core;

/**
 * Stand-in for the UC data SDK's immutable bytes: made from text (UTF-8), read back as that text.
 */
public final class ByteString {
    private final String mText;

    private ByteString(String text) {
        mText = text;
    }

    public static ByteString copyFromUtf8(String text) {
        return new ByteString(text);
    }

    @Override
    public String toString() {
        return mText;
    }
}
