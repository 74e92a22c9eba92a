/*
 * Checked exception that carries an integer error code next to a message kept in its own field.
 */
package com.alipay.edge.face;

public class EdgeException extends Exception  {
    private String mErrorMessage;
    private int mErrorCode;

    public EdgeException(int errorCode) {
        // Only this constructor leaves the superclass message null. Here getMessage() returns null
        // while getErrorMessage() returns an empty string.
        this.mErrorMessage = "";
        this.mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    public EdgeException(String message) {
        super(message);
        this.mErrorCode = 0;
        this.mErrorMessage = message;
    }

    public EdgeException(int code, String message) {
        super(message);
        this.mErrorCode = code;
        this.mErrorMessage = message;
    }
}
