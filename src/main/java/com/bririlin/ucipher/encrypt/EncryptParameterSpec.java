package com.bririlin.ucipher.encrypt;

/** A cipher text's format: the two-byte prefix that starts it and the JCE transformation. */
public class EncryptParameterSpec {
    private final short prefix;
    private final String transformation;

    public EncryptParameterSpec(short prefix, String transformation) {
        this.prefix = prefix;
        this.transformation = transformation;
    }

    public short getPrefix() {
        return prefix;
    }

    public String getTransformation() {
        return transformation;
    }
}
