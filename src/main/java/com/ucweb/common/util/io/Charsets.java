package com.ucweb.common.util.io;

import java.nio.charset.Charset;

/** Charsets with a default. */
public class Charsets {
    /** The charset given, or the platform's default for null. */
    public static Charset toCharset(Charset charset) {
        return charset == null ? Charset.defaultCharset() : charset;
    }
}
