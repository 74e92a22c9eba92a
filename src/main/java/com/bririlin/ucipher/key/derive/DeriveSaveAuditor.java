/*
 * Ends the chain by persisting a derived Vault key and answering the callback with it. A request
 * that is not cached first registers the user through DeriveUserCreateRequester. It caches only on
 * a success code and stores the server's vaultId. A cached request skips the network call and
 * stores its vaultToken instead. Both paths cache the key bytes under the alias built from info,
 * vaultId and secret, and return the bytes as an AES key. Without key bytes the call fails with
 * code 9.
 */
package com.bririlin.ucipher.key.derive;

import android.content.Context;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.SpUtil;
import com.bririlin.ucipher.UCipherException;
import com.bririlin.ucipher.UCipherSdkULog;
import com.bririlin.ucipher.key.derive.net.params.DeriveUserCreateRequestParams;
import com.bririlin.ucipher.key.derive.net.params.DeriveUserCreateResponseParams;
import com.bririlin.ucipher.key.derive.net.requester.DeriveUserCreateRequester;
import com.bririlin.ucipher.key.store.KeyGeneratorFactory;
import com.bririlin.ucipher.key.store.VaultKeyGenerator;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.crypto.spec.SecretKeySpec;

/**
 * 保存派生结果：未缓存时先创建用户，再本地缓存VaultKey和vaultId
 */
public class DeriveSaveAuditor extends AbsAuditor {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "UCipherAuditor";

    static {
        ReportUtil.addClassCallTime(213681550);
    }

    DeriveSaveAuditor() {
    }

    @Override
    void process(Context context, @NonNull DeriveRequestParams requestParams,
            ValueCallback<DeriveResponseParams> valueCallback) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, requestParams, valueCallback});
            return;
        }
        UCipherSdkULog.log(TAG, "DeriveSaveAuditor start");
        // This branch takes every non-cached request that has key bytes. The else-if below
        // therefore only sees cached requests with key bytes, and the last else sees any request
        // without them.
        if (!requestParams.isCached() && requestParams.getKeyBytes() != null) {
            UCipherSdkULog.log(TAG, "DeriveSaveAuditor user create start");
            // The request is sent under info. It carries the encoded key, the PBKDF2 password, the
            // salt and the iteration count, with keyLabel passed as setRsaPub and plainText as
            // setEncRsaPri.
            DeriveUserCreateResponseParams userCreateResponseParams = new DeriveUserCreateRequester().requestCreateUser(
                    requestParams.getInfo(),
                    new DeriveUserCreateRequestParams()
                            .setEncVaultKey(requestParams.getEncodedKey())
                            .setMukSecret(requestParams.getPassword())
                            .setMukSalt(requestParams.getSalt())
                            .setMukCalCount(requestParams.getIterations())
                            .setRsaPub(requestParams.getKeyLabel())
                            .setEncRsaPri(requestParams.getPlainText())
            );
            UCipherSdkULog.log(TAG, "DeriveSaveAuditor user create end");

            // A null response ends with code 8, and nothing is cached.
            if (userCreateResponseParams == null) {
                valueCallback.onReceiveValue(new DeriveResponseParams(false, null, 8));
                return;
            }

            // Only code 2000000 counts as success. Any other code ends with code 5 and leaves both
            // the key cache and SpUtil untouched.
            if (userCreateResponseParams.getCode() == 2000000) {
                UCipherSdkULog.log(TAG, "DeriveSaveAuditor cache start");
                VaultKeyGenerator vaultKeyGenerator =
                        (VaultKeyGenerator) KeyGeneratorFactory.create(KeyGeneratorFactory.GeneratorType.VaultKeyGenerator);
                // 缓存VaultKey
                vaultKeyGenerator.cacheKey(context, requestParams.getKeyBytes(),
                        AbsAuditor.buildAlias(requestParams.getInfo(), requestParams.getVaultId(),
                                requestParams.getSecret()));
                // 入参顺序为 secret, info
                SpUtil.saveVaultValue(context, requestParams.getSecret(), requestParams.getInfo(),
                        userCreateResponseParams.getVaultId());
                // The key bytes are wrapped whole, from offset 0 to their full length, as an AES
                // SecretKeySpec.
                valueCallback.onReceiveValue(new DeriveResponseParams(true,
                        new SecretKeySpec(requestParams.getKeyBytes(), 0, requestParams.getKeyBytes().length,
                                "AES")));
            } else {
                valueCallback.onReceiveValue(new DeriveResponseParams(false, null, 5));
            }
        } else if (requestParams.getKeyBytes() != null) {
            UCipherSdkULog.log(TAG, "DeriveSaveAuditor only cache start");
            VaultKeyGenerator vaultKeyGenerator =
                    (VaultKeyGenerator) KeyGeneratorFactory.create(KeyGeneratorFactory.GeneratorType.VaultKeyGenerator);
            // 缓存VaultKey
            vaultKeyGenerator.cacheKey(context, requestParams.getKeyBytes(),
                    AbsAuditor.buildAlias(requestParams.getInfo(), requestParams.getVaultId(),
                            requestParams.getSecret()));
            // 入参顺序为 secret, info
            SpUtil.saveVaultValue(context, requestParams.getSecret(), requestParams.getInfo(),
                    requestParams.getVaultToken());
            // Success on this path depends only on key bytes being present, because no server
            // response is involved.
            valueCallback.onReceiveValue(new DeriveResponseParams(true,
                    new SecretKeySpec(requestParams.getKeyBytes(), 0, requestParams.getKeyBytes().length, "AES")));
        } else {
            // Reached when keyBytes is null, whether or not the request is cached.
            valueCallback.onReceiveValue(new DeriveResponseParams(false, null, 9));
        }
    }
}
