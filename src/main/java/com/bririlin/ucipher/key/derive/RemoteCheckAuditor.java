/*
 * Asks the server for the account's derive record through DeriveInfoGetRequester, using
 * params.getInfo(). If every required field in the record is present, the whole record is copied
 * into the shared DeriveRequestParams. Otherwise a second request through DeriveMukParamsRequester
 * fetches only the MUK secret, salt and count. Both requests run synchronously inside process, one
 * after the other, and the second runs only when the first gives an incomplete record. The filled
 * params then go on to the next auditor, which receives the same callback.
 */
package com.bririlin.ucipher.key.derive;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.UCipherException;
import com.bririlin.ucipher.UCipherSdkULog;
import com.bririlin.ucipher.key.derive.net.NetConstants;
import com.bririlin.ucipher.key.derive.net.params.DeriveInfoGetResponseParams;
import com.bririlin.ucipher.key.derive.net.params.DeriveMukParamsResponseParams;
import com.bririlin.ucipher.key.derive.net.requester.DeriveInfoGetRequester;
import com.bririlin.ucipher.key.derive.net.requester.DeriveMukParamsRequester;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Chain step that fills params from the server, then hands them to next. Every exit either
 * reports through callback exactly once or delegates. Failure codes 6, 3, 7, 4 and 1 each mark a
 * different exit, so keep them distinct.
 */
public class RemoteCheckAuditor extends AbsAuditor {
    /**
     * When set and supporting the given id, each method forwards its arguments to this object and
     * returns its result instead of running its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String LOG_TAG = "UCipherAuditor";

    static {
        ReportUtil.addClassCallTime(1702315925);
    }

    RemoteCheckAuditor() {}

    @Override
    void process(@NonNull Context context, final @NonNull DeriveRequestParams params, final @NonNull ValueCallback<DeriveResponseParams> callback) throws UCipherException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, context, params, callback});
            return;
        }
        UCipherSdkULog.log(LOG_TAG, "RemoteCheckAuditor start");

        // A null result stands for no usable response and ends the step with failure code 6 before
        // any field of params is touched.
        DeriveInfoGetResponseParams deriveInfoGetResponseParams = new DeriveInfoGetRequester().fetchDeriveInfo(params.getInfo());
        if (deriveInfoGetResponseParams == null) {
            UCipherSdkULog.log(LOG_TAG, "RemoteCheckAuditor start infoGetResponseParams null");
            // 服务器请求错误
            callback.onReceiveValue(new DeriveResponseParams(false, null, 6));
            return;
        }

        // Besides success (2000000), the no-info code 5000008 is let through to the field check
        // below. Every other code ends with failure code 3.
        if (deriveInfoGetResponseParams.getCode() != NetConstants.REQUEST_SUCCESS_CODE && deriveInfoGetResponseParams.getCode() != NetConstants.REQUEST_NO_INFO_CODE) {
            UCipherSdkULog.log(LOG_TAG, "RemoteCheckAuditor DeriveInfoGetRequester error" + deriveInfoGetResponseParams.getCode());
            // 服务器请求错误
            callback.onReceiveValue(new DeriveResponseParams(false, null, 3));
            return;
        }

        // The vault id and iteration count are not part of this check, so they are copied as
        // received even when missing or zero.
        if (!TextUtils.isEmpty(deriveInfoGetResponseParams.getEncVaultKey())
                && !TextUtils.isEmpty(deriveInfoGetResponseParams.getMukSecret())
                && !TextUtils.isEmpty(deriveInfoGetResponseParams.getEncRsaPri())
                && !TextUtils.isEmpty(deriveInfoGetResponseParams.getRsaPub())
                && !TextUtils.isEmpty(deriveInfoGetResponseParams.getMukSecret())
                && !TextUtils.isEmpty(deriveInfoGetResponseParams.getMukSalt())) {
            // Fields map across under different names: the encrypted RSA private key goes into
            // plainText, the RSA public key into keyLabel, and the MUK secret into password.
            // setCached(true) marks params as filled from a stored server record.
            params.setPlainText(deriveInfoGetResponseParams.getEncRsaPri());
            params.setKeyLabel(deriveInfoGetResponseParams.getRsaPub());
            params.setPassword(deriveInfoGetResponseParams.getMukSecret());
            params.setSalt(deriveInfoGetResponseParams.getMukSalt());
            params.setIterations(deriveInfoGetResponseParams.getMukCalCount());
            params.setEncodedKey(deriveInfoGetResponseParams.getEncVaultKey());
            params.setCached(true);
            params.setVaultToken(deriveInfoGetResponseParams.getVaultId());
            UCipherSdkULog.log(LOG_TAG, "RemoteCheckAuditor has info");
        } else {
            // Only password, salt and iterations are set on this path, so plainText, keyLabel,
            // encodedKey, vaultToken and the cached flag keep whatever values params already held.
            DeriveMukParamsResponseParams deriveMukParamsResponseParams = new DeriveMukParamsRequester().requestDeriveMukParams(params.getInfo());
            if (deriveMukParamsResponseParams == null) {
                UCipherSdkULog.log(LOG_TAG, "RemoteCheckAuditor muk null");
                // 服务器请求错误
                callback.onReceiveValue(new DeriveResponseParams(false, null, 7));
                return;
            }

            // A null response gives code 7, while a non-success code or an empty secret or salt
            // gives code 4, so callers can tell the two apart.
            if (deriveMukParamsResponseParams.getCode() != NetConstants.REQUEST_SUCCESS_CODE
                    || TextUtils.isEmpty(deriveMukParamsResponseParams.getMukSecret())
                    || TextUtils.isEmpty(deriveMukParamsResponseParams.getMukSalt())) {
                UCipherSdkULog.log(LOG_TAG, "RemoteCheckAuditor DeriveMukParamsRequester error" + deriveMukParamsResponseParams.getCode());
                // 服务器请求错误
                callback.onReceiveValue(new DeriveResponseParams(false, null, 4));
                return;
            }
            params.setPassword(deriveMukParamsResponseParams.getMukSecret());
            params.setSalt(deriveMukParamsResponseParams.getMukSalt());
            params.setIterations(deriveMukParamsResponseParams.getMukCalCount());
        }

        // Without a next step nothing consumes the filled params, so the chain ends with failure
        // code 1.
        if (next != null) {
            UCipherSdkULog.log(LOG_TAG, "RemoteCheckAuditor next");
            next.process(context, params, callback);
        } else {
            UCipherSdkULog.log(LOG_TAG, "RemoteCheckAuditor no next");
            callback.onReceiveValue(new DeriveResponseParams(false, null, 1));
        }
    }
}
