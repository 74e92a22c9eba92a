/*
 * Adapts the mini program's encryption interface onto EncryptHelper. Each public method converts
 * the caller's method enum with toEncryptMethod, then passes the data and the converted method
 * straight through, so results, failures and null data handling all come from EncryptHelper. The
 * string decrypt takes no method and calls EncryptHelper's one-argument decrypt. Every method
 * first offers the call to the static surgeon field under its own key, and returns the dispatched
 * result when that key is supported.
 */
package com.alrivik.feature.miniprogram.impl;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.encrypt.EncryptHelper;
import com.uc.miniprogram.export.service.IEncryptService;

public class EncryptService implements IEncryptService {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(991322858);
        ReportUtil.addClassCallTime(1936710875);
    }

    // Maps the mini program's encrypt method to the encrypt library's one; unsupported methods map to null
    private com.uc.encrypt.EncryptMethod toEncryptMethod(IEncryptService.EncryptMethod method) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (com.uc.encrypt.EncryptMethod) surgeon.surgeon$dispatch("6", new Object[]{this, method});
        }
        com.uc.encrypt.EncryptMethod result;
        // Switching on an enum throws NullPointerException when method is null, so a null method
        // fails here before EncryptHelper is reached.
        switch (method) {
            case SECURE_AES128:
                result = com.uc.encrypt.EncryptMethod.SECURE_AES128;
                break;
            // Any constant other than SECURE_AES128 lands here, and each caller hands the
            // resulting null to EncryptHelper unchanged.
            default:
                result = null;
                break;
        }

        return result;
    }

    @Override
    public byte[] encrypt(byte[] data, IEncryptService.EncryptMethod method) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (byte[]) surgeon.surgeon$dispatch("1", new Object[]{this, data, method});
        }
        return EncryptHelper.encrypt(data, toEncryptMethod(method));
    }

    @Override
    public byte[] encryptByExternalKey(byte[] data, IEncryptService.EncryptMethod method) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (byte[]) surgeon.surgeon$dispatch("3", new Object[]{this, data, method});
        }
        // Uses the same conversion as encrypt, but delegates to EncryptHelper's external-key
        // variant, and the key that variant uses is decided there.
        return EncryptHelper.encryptByExternalKey(data, toEncryptMethod(method));
    }

    @Override
    public byte[] decrypt(byte[] data, IEncryptService.EncryptMethod method) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (byte[]) surgeon.surgeon$dispatch("2", new Object[]{this, data, method});
        }
        return EncryptHelper.decrypt(data, toEncryptMethod(method));
    }

    @Override
    public String encrypt(String data, IEncryptService.EncryptMethod method) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, data, method});
        }
        return EncryptHelper.encrypt(data, toEncryptMethod(method));
    }

    @Override
    public String decrypt(String data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, data});
        }
        // This path skips toEncryptMethod, so a null method cannot cause a failure here.
        return EncryptHelper.decrypt(data);
    }

}
