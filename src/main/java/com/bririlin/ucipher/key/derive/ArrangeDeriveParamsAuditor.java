/*
 * Builds the Vault key material when the request is not cached. It stores the key label,
 * ciphertext, raw key bytes and encoded key on the shared request object, then hands that request
 * to the next auditor in the chain. Without a next auditor it reports failure code 1 through the
 * callback.
 */
package com.bririlin.ucipher.key.derive;

import android.content.Context;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.UCipherException;
import com.bririlin.ucipher.UCipherSdkULog;
import com.bririlin.ucipher.key.store.KeyGeneratorFactory;
import com.bririlin.ucipher.key.store.VaultKeyGenerator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.security.Key;
import java.util.Map;

/**
 * 未缓存时生成Vault密钥，并拼装后续环节用到的参数
 */
public class ArrangeDeriveParamsAuditor extends AbsAuditor {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "UCipherAuditor";

    static {
        ReportUtil.addClassCallTime(261666364);
    }

    ArrangeDeriveParamsAuditor() {
    }

    @Override
    void process(Context context, DeriveRequestParams requestParams,
            ValueCallback<DeriveResponseParams> valueCallback) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, requestParams, valueCallback});
            return;
        }
        UCipherSdkULog.log(TAG, "ArrangeDeriveParamsAuditor start");
        // A cached request skips generation and goes straight to the next auditor with whatever
        // fields it already holds.
        if (!requestParams.isCached()) {
            UCipherSdkULog.log(TAG, "ArrangeDeriveParamsAuditor generate");
            String secret = requestParams.getSecret();
            String vaultId = requestParams.getVaultId();
            Map<Integer, String> keyMap = buildKeyMap();
            VaultKeyGenerator vaultKeyGenerator =
                    (VaultKeyGenerator) KeyGeneratorFactory.create(KeyGeneratorFactory.GeneratorType.VaultKeyGenerator);
            // The key is requested under vaultId followed by secret. If the generator returns
            // null, the fallback key is used instead, and the lines below assume a key.
            Key vaultKey = vaultKeyGenerator.generateKey(context, vaultId + secret);
            if (vaultKey == null) {
                vaultKey = vaultKeyGenerator.createFallbackKey();
            }
            // Entry 0 of the map serves both as the key label and as the label passed to
            // encodeKey. Entry 1 becomes the request's ciphertext.
            requestParams.setKeyLabel(keyMap.get(0));
            requestParams.setCipherText(keyMap.get(1));
            requestParams.setKeyBytes(vaultKey.getEncoded());
            String encodedKey = encodeKey(keyMap.get(0), vaultKey.getEncoded());
            requestParams.setEncodedKey(encodedKey);
            UCipherSdkULog.log(TAG, "ArrangeDeriveParamsAuditor encoded key ready");
        }
        AbsAuditor next = this.next;
        if (next != null) {
            next.process(context, requestParams, valueCallback);
        } else {
            valueCallback.onReceiveValue(new DeriveResponseParams(false, null, 1));
        }
    }
}
