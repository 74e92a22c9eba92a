// Stand-in for the Vturbo cast proxy SDK (com.uc.vturbo2): the result of starting its server (code 0 started).
package com.uc.vturbo2;

public final class VturboError {
    private final int code;
    private final String message;

    VturboError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
