package com.uc.base.data.core;

import java.io.ByteArrayOutputStream;

/**
 * Stand-in for the UC data SDK's byte buffer: a ByteArrayOutputStream whose own array can be read
 * without a copy (refByteArray; the first size() bytes are the data written).
 */
public class QuakeByteArrayOutputStream extends ByteArrayOutputStream {
    public QuakeByteArrayOutputStream() {
        super();
    }

    public byte[] refByteArray() {
        return buf;
    }
}
