/*
 * Tries to answer a key request from local storage before any derivation. A hit needs both a key
 * from the Vault generator under the request's alias and a non-empty vaultId in SpUtil. A miss
 * forwards the request unchanged to the next auditor, or reports code 1 if there is none. Missing
 * info, secret or vaultId reports code 2.
 */
package com.bririlin.ucipher.key.derive;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.SpUtil;
import com.bririlin.ucipher.UCipherException;
import com.bririlin.ucipher.UCipherSdkULog;
import com.bririlin.ucipher.key.store.KeyGeneratorFactory;
import com.bririlin.ucipher.key.store.VaultKeyGenerator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.crypto.SecretKey;

/**
 * 先查询本地缓存，命中则直接返回秘钥，否则交给下一环节
 */
public class LocalStoreAuditor extends AbsAuditor {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "UCipherAuditor";

    static {
        ReportUtil.addClassCallTime(412189363);
    }

    LocalStoreAuditor() {
    }

    @Override
    void process(Context context, DeriveRequestParams requestParams,
            ValueCallback<DeriveResponseParams> valueCallback) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, requestParams, valueCallback});
            return;
        }
        String info = requestParams.getInfo();
        String secret = requestParams.getSecret();
        String vaultId = requestParams.getVaultId();
        SecretKey cacheKey = null;
        UCipherSdkULog.log(TAG, "LocalStoreAuditor start");

        // All three identity fields are required, because info, vaultId and secret together form
        // the cache alias.
        if (TextUtils.isEmpty(info) || TextUtils.isEmpty(secret) || TextUtils.isEmpty(vaultId)) {
            UCipherSdkULog.log(TAG, "LocalStoreAuditor DERIVE_PARAMS_IS_NULL");
            valueCallback.onReceiveValue(new DeriveResponseParams(false, null, 2));
        } else {
            VaultKeyGenerator vaultKeyGenerator =
                    (VaultKeyGenerator) KeyGeneratorFactory.create(KeyGeneratorFactory.GeneratorType.VaultKeyGenerator);
            // When the key pair is not ready, the generator is not asked, cacheKey stays null and
            // the request counts as a miss.
            if (vaultKeyGenerator.isKeyPairReady()) {
                // 先校验秘钥对，再获取秘钥
                UCipherSdkULog.log(TAG, "LocalStoreAuditor aesWithRsaKeyPairGenerator checkKeyPair");
                cacheKey = vaultKeyGenerator.generateKey(context,
                        AbsAuditor.buildAlias(info, vaultId, secret));
            }

            // 缓存命中需同时存在key和vaultId
            if (cacheKey != null && !TextUtils.isEmpty(SpUtil.getVaultValue(context, secret, info))) {
                // SpUtil is read with secret and then info, the same order DeriveSaveAuditor uses
                // when saving, so the lookup finds that entry.
                UCipherSdkULog.log(TAG, "LocalStoreAuditor cache key");
                valueCallback.onReceiveValue(new DeriveResponseParams(true, cacheKey));
            } else if (next != null) {
                UCipherSdkULog.log(TAG, "LocalStoreAuditor next");
                // On a miss the original request is forwarded, so the next auditor works from the
                // same info, secret and vaultId.
                next.process(context, requestParams, valueCallback);
            } else {
                UCipherSdkULog.log(TAG, "LocalStoreAuditor no next");
                valueCallback.onReceiveValue(new DeriveResponseParams(false, null, 1));
            }
        }
    }
}
