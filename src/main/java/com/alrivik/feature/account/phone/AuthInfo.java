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
}
