// Stand-in for the number-auth SDK's LoginPhoneInfo (com.mobile.auth.gatewayauth.model): the masked
// number of the SIM and the carrier (vendor code) that gives it.
package com.mobile.auth.gatewayauth.model;

public class LoginPhoneInfo {
    private String vendor;

    public String getVendor() {
        return vendor;
    }
}
