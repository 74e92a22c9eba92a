/*
 * Signals a RAR failure as an IOException subtype, with or without a message;
 * RarArchive.openArchive declares it.
 */
package com.alrivik.feature.compress.rar;

import androidx.annotation.Keep;

import java.io.IOException;

@Keep
public class RarException extends IOException {
    public RarException() {
        super();
    }

    public RarException(String message) {
        super(message);
    }
}
