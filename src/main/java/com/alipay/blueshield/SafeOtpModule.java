/*
 * Produces one-time-password strings by passing every argument to the implementation module
 * fetched from the manager. There are three variants: one keyed by an auth code, one by raw secret
 * bytes, and an SM3 variant driven by a timestamp instead of a counter.
 */
package com.alipay.blueshield;

import com.ant.blueshield.BlueShieldManager;

public class SafeOtpModule implements ISafeOtpModule {

    private com.ant.blueshield.stx.ISafeOtpModule implModule;

    public SafeOtpModule(BlueShieldManager blueShieldManager) {
        implModule = (com.ant.blueshield.stx.ISafeOtpModule) blueShieldManager.getModule(com.ant.blueshield.stx.ISafeOtpModule.class);
    }

    @Override
    public String getOtpCommon(int cryptoUnitID, String authCode, String tag, long counter, int offset, int number) {
        return implModule.getOtpCommon(cryptoUnitID,authCode,tag, counter, offset, number);
    }

    @Override
    public String getOtpCommonWithSecret(int cryptoUnitiD, byte[] secretData, String tag, long counter, int offset, int number) {
        return implModule.getOtpCommonWithSecret(cryptoUnitiD,secretData,tag, counter, offset, number);
    }

    @Override
    public String getOtpSM3(String authCode, String tag, long timeStamp, int number) {
        // Only the auth code, tag, timestamp and number reach the SM3 variant. It takes no crypto
        // unit ID or offset.
        return implModule.getOtpSM3(authCode,tag,timeStamp,number);
    }

}
