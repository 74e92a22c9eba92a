package com.bririlin.ucipher.key.derive;

import javax.crypto.SecretKey;

/** The end of a derivation: the key, or the code of the step that stopped it. */
public class DeriveResponseParams {
    private final boolean success;
    private final SecretKey secretKey;
    private final int errorCode;

    public DeriveResponseParams(boolean success, SecretKey secretKey) {
        this(success, secretKey, 0);
    }

    public DeriveResponseParams(boolean success, SecretKey secretKey, int errorCode) {
        this.success = success;
        this.secretKey = secretKey;
        this.errorCode = errorCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
