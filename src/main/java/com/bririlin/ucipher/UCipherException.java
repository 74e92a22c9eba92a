package com.bririlin.ucipher;

/** A failure of the cipher library's key derivation or encryption, wrapping its cause. */
public class UCipherException extends Exception {
    public UCipherException(Throwable cause) {
        super(cause);
    }
}
