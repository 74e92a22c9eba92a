/*
 * Checked exception that carries an integer error code next to its message, and its toString joins
 * the two.
 */
package com.ant.blueshield;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class BlueShieldException extends Exception {
    /**
     * Stays 0 when only a message is given, while the int-only constructor leaves the message
     * empty.
     */
    private int mErrorCode = 0;
    private String mErrorMessage = "";

    static {
        // Records a class-use call with ReportUtil once, when the class first loads.
        ReportUtil.addClassCallTime(1535999615);
    }

    public int getErrorCode() {
        return this.mErrorCode;
    }

    public String getErrorMessage() {
        return this.mErrorMessage;
    }

    /**
     * No message goes to the superclass, so getMessage returns null while getErrorMessage returns
     * an empty string.
     */
    public BlueShieldException(int errCode) {
        this.mErrorCode = errCode;
    }

    public BlueShieldException(String errMessage) {
        super(errMessage);
        this.mErrorCode = 0;
        this.mErrorMessage = errMessage;
    }

    public BlueShieldException(int errCode, String errMessage) {
        super(errMessage);
        this.mErrorCode = errCode;
        this.mErrorMessage = errMessage;
    }

    @Override
    public String toString() {
        // Example: code 5 with message "x" gives "BlueShieldException: 5, x".
        return "BlueShieldException: " + this.mErrorCode + ", " + this.mErrorMessage;
    }
}
