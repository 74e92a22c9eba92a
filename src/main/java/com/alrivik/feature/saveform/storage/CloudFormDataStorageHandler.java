/*
 * Stores form passwords tied to the signed-in account by encrypting and decrypting through the
 * UCipher SDK. Each call uses the current account uid together with the fixed BIZ_ID and
 * LOCAL_ALIAS. Every attempt and failure is logged. The two failure paths differ: encrypt gives
 * back null, while decrypt gives back its input unchanged.
 */
package com.alrivik.feature.saveform.storage;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.UCipherException;
import com.bririlin.ucipher.UCipherSDK;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.saveform.SaveFormConstants;
import com.alrivik.feature.saveform.SaveFormDataULog;
import com.ucweb.common.util.ContextManager;

/**
 * @Description 专用于账号加密的密码存储
 */
public class CloudFormDataStorageHandler extends AbsFormDataStorageHandler {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(43721126);
    }

    @Override
    public String encrypt(String plainText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, plainText});
        }
        try {
            // The uid is read fresh on every call rather than cached, so the key inputs follow
            // whichever account is signed in at the time.
            String uid = AccountManager.getInstance().getUid();
            String cipher = UCipherSDK.e().b(ContextManager.getContext(), uid, SaveFormConstants.BIZ_ID, SaveFormConstants.LOCAL_ALIAS, plainText, true);
            // The resulting cipher text is written to the log.
            SaveFormDataULog.a("CloudFormDataStorageHandler encrypt cipher:" + cipher);
            return cipher;
        } catch (UCipherException e) {
            SaveFormDataULog.a("CloudFormDataStorageHandler encrypt exception:" + e);
            // Callers must handle null here, which stands for a failed encryption.
            return null;
        }
    }

    @Override
    public String decrypt(String cipherText) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, cipherText});
        }
        try {
            String uid = AccountManager.getInstance().getUid();
            String clear = UCipherSDK.e().a(ContextManager.getContext(), uid, SaveFormConstants.BIZ_ID, SaveFormConstants.LOCAL_ALIAS, cipherText, true);
            // Logs the incoming cipher text, not the decrypted value.
            SaveFormDataULog.a("CloudFormDataStorageHandler decrypt cipher:" + cipherText);
            return clear;
        } catch (UCipherException e) {
            SaveFormDataULog.a("CloudFormDataStorageHandler decrypt exception:" + e);
            // On failure the cipher text comes back as if it were the clear value, so callers
            // receive a non-null string either way.
            return cipherText;
        }
    }

}
