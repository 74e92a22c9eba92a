package com.alrivik.feature.account.phone;

/**
 * What the carrier's one-key sign-in offers for this phone: the number, masked, and the carrier's
 * agreement (its name and page).
 */
public class AuthInfo {
    private final String maskedPhone;
    private final String protocolName;
    private final String protocolUrl;

    public AuthInfo(String maskedPhone, String protocolName, String protocolUrl) {
        this.maskedPhone = maskedPhone;
        this.protocolName = protocolName;
        this.protocolUrl = protocolUrl;
    }

    public String getMaskedPhone() {
        return maskedPhone;
    }

    public String getProtocolName() {
        return protocolName;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    // the main menu's one-key sign-in row names the carrier

    /** The carrier's code (CMCC, CUCC, CTCC), read off its agreement's name; null when it names none. */
    public String getCarrier() {
        if (protocolName == null) {
            return null;
        }
        if (protocolName.contains("移动")) {
            return "CMCC";
        } else if (protocolName.contains("联通")) {
            return "CUCC";
        } else if (protocolName.contains("电信")) {
            return "CTCC";
        }
        return null;
    }
}
