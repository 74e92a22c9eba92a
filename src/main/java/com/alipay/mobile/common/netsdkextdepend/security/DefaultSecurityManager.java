/*
 * Adapts the network SDK's security interface to the device security libraries: request signing,
 * device-id lookup, storage encryption, static data encryption and dynamic encryption. Signing
 * enters through signature(), which picks either the built-in path or the extension path. The
 * built-in path tries a TEE trusted-signature module and the SecurityGuard component, in the order
 * set by the request's useTeesdkFirst, and can try the other engine when the first fails, marking
 * on the result which engine failed. The class keeps no fields and fetches its backing component
 * on each call. Most methods log failures and return null or empty results, but the six storage
 * encrypt/decrypt overloads throw when the context is missing.
 */
package com.alipay.mobile.common.netsdkextdepend.security;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.alibaba.wireless.security.open.SecException;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.alibaba.wireless.security.open.SecurityGuardParamContext;
import com.alibaba.wireless.security.open.securesignature.ISecureSignatureComponent;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.apmobilesecuritysdk.DeviceFingerprintService;
import com.alipay.blueshield.IDynamicCryptoModule;
import com.alipay.blueshield.ITrustedSignatureModule;
import com.alipay.blueshield.TrustedTerminalManager;
import com.alipay.mobile.common.netsdkextdepend.selfutil.EnvUtil;
import com.alipay.mobile.common.netsdkextdepend.selfutil.InnerLoggerUtils;
import com.alipay.mobile.common.netsdkextdependapi.security.SecurityManagerAdapter;
import com.alipay.mobile.common.netsdkextdependapi.security.SignRequest;
import com.alipay.mobile.common.netsdkextdependapi.security.SignResult;
import com.alipay.mobile.common.transport.utils.NetworkAsyncTaskExecutor;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

@MpaasClassInfo(BundleName = "android-phone-mobilesdk-netsdkextdepend", ExportJarName = "unknown",
    Level = "product", Product = "" + ":android-phone-mobilesdk-netsdkextdepend")
public class DefaultSecurityManager extends SecurityManagerAdapter {

    /**
     * Requests that pass the wallet sign-version check take the built-in TEE/SecurityGuard path.
     * All others go to signatureExt from the superclass, and any Throwable there becomes empty
     * sign data instead of propagating.
     */
    @Override
    public SignResult signature(SignRequest signRequest) {
        if (signRequest.checkSignVersionInWallet()) {
            return doSignature(signRequest);
        } else {
            InnerLoggerUtils.info("SecurityManager",
                                  "[signature] ext signtype, do signatureExt");
            try {
                return signatureExt(signRequest);
            } catch (Throwable e) {
                InnerLoggerUtils.warn("SecurityManager", "[signature] Exception: " + e.toString(), e);
                return SignResult.newEmptySignData();
            }
        }
    }

    private SignResult doSignature(SignRequest signRequest) {
        InnerLoggerUtils.info("SecurityManager",
                              "[doSignature] useTeesdkFirst:" + signRequest.useTeesdkFirst + ", signType:" + signRequest.signType + ", operationType:" + signRequest.operationType);
        // useTeesdkFirst only decides which engine goes first. TEE-first always tries
        // SecurityGuard after a TEE failure, but SecurityGuard-first falls back to TEE only for
        // requests with the client flag set.
        return signRequest.useTeesdkFirst ? doSignatureTeeFirst(signRequest) : doSignatureSecurityGuardFirst(signRequest);
    }

    /**
     * Tries TEE without the downgrade flag and returns its result on success. Otherwise it returns
     * the SecurityGuard result, marked with the TEE failure. Example: TEE fails with code E and
     * SecurityGuard succeeds, so the caller gets a successful SecurityGuard sign with teesdkFailed
     * true and teeErrorCode E.
     */
    private SignResult doSignatureTeeFirst(SignRequest signRequest) {
        SignResult teeResult = doTeeSignature(signRequest, false);
        teeResult.useTeesdkFirst = true;

        if (teeResult.isSuccess()) {
            return teeResult;
        }

        // Pre-created so that a throwing SecurityGuard call still leaves an object to mark. On
        // SecException it carries the exception's numeric code as a string; on any other Throwable
        // it carries no code.
        SignResult signResult = new SignResult();
        try {
            signResult = doSecurityGuardSignature(signRequest);
        } catch (SecException e) {
            InnerLoggerUtils.error("SecurityManager", "[doSignatureTeeFirst] Exception: " + e.toString(), e);
            signResult.setErrorCode(String.valueOf(e.getErrorCode()));
        } catch (Throwable e) {
            InnerLoggerUtils.warn("SecurityManager", "[doSignatureTeeFirst] Exception: " + e.toString(), e);
        }

        // These markers are set whether or not SecurityGuard succeeded, so any result returned
        // from this point shows the TEE attempt failed.
        signResult.useTeesdkFirst = true;
        signResult.teesdkFailed = true;
        signResult.teeErrorCode = teeResult.getErrorCode();

        return signResult;
    }

    /**
     * SecurityGuard goes first. A SecException's code is kept in errorCode for later reuse; any
     * other Throwable leaves the pre-created result without a code.
     */
    private SignResult doSignatureSecurityGuardFirst(SignRequest signRequest) {
        SignResult signResult = new SignResult();
        String errorCode = null;
        try {
            signResult = doSecurityGuardSignature(signRequest);
        } catch (SecException e) {
            InnerLoggerUtils.error("SecurityManager", "[doSignatureSecurityGuardFirst] Exception: " + e.toString(), e);
            errorCode = String.valueOf(e.getErrorCode());
            signResult.setErrorCode(errorCode);
        } catch (Throwable e) {
            InnerLoggerUtils.warn("SecurityManager", "[doSignatureSecurityGuardFirst] Exception: " + e.toString(), e);
        }
        // A successful SecurityGuard result returns at once and TEE is never called.
        if (signResult.isSuccess()) {
            return signResult;
        }

        //降级：securityGuard --> teesdk
        if (signRequest.isAlipayClient) {
            // Reached only when the request's client flag is set; without it, the failed
            // SecurityGuard result is returned unchanged. The TEE call passes downgrade=true,
            // which adds the signSwi entry to its arguments.
            InnerLoggerUtils.info("SecurityManager", "[doSignatureSecurityGuardFirst] SecurityGuard downgrade to teesdk!");
            signResult = doTeeSignature(signRequest, true);
            // The TEE result replaces the SecurityGuard one entirely, so teesdkFailed now reflects
            // only this TEE attempt.
            signResult.teesdkFailed = signResult.isSuccess() ? false : true;
            // A SecurityGuard exception code overwrites the TEE result's error code even when TEE
            // succeeded. Example: SecException code 123 followed by a TEE success returns a
            // successful sign whose error code is "123".
            if (errorCode != null) {
                signResult.setErrorCode(errorCode);
            }
        }

        return signResult;
    }

    /**
     * Builds the argument map for the trusted-signature module, calls getSign, and copies the
     * sign, color and switch values into a SignResult. Throwables inside are caught rather than
     * thrown: a missing module gives error code "No Trusted Sign Module", and any other failure
     * sets teesdkFailed.
     */
    private SignResult doTeeSignature(SignRequest signRequest, boolean downgrade) {
        SignResult signResult = new SignResult();
        HashMap requestResult = null;
        long start = System.currentTimeMillis();
        String authCode = "";

        try {
            ITrustedSignatureModule trustSignModule = null;
            try {
                // The module is fetched on every call. A lookup exception is logged and then
                // handled the same way as a missing module.
                trustSignModule = (ITrustedSignatureModule) TrustedTerminalManager.getInstance(EnvUtil.getContext()).getModule(ITrustedSignatureModule.class);
                // The lookup time is logged only when it exceeds 50 ms.
                long cost = System.currentTimeMillis() - start;
                if (cost > 50) {
                    InnerLoggerUtils.info("SecurityManager", "doTeeSignature, trustSignModule cost: " + cost);
                }
            } catch (Throwable e) {
                InnerLoggerUtils.warn("SecurityManager", "[doTeeSignature] TrustedTerminalManager#getModule ex=" + e);
            }
            // The finally block still runs after this early return, so the missing-module case is
            // logged with a null result map.
            if (trustSignModule == null) {
                signResult.setErrorCode("No Trusted Sign Module");
                return signResult;
            }

            HashMap<String, Object> requestArgs = new HashMap<String, Object>();
            requestArgs.put("appKey", signRequest.appkey);
            // This is the same auth code the SecurityGuard path sends. It is held outside the try
            // so the finally log can print it.
            authCode = getAuthCodeForSecurityGuard(signRequest);
            requestArgs.put("authCode", authCode);

            // Set only on the SecurityGuard-to-TEE fallback.
            if (downgrade) {
                requestArgs.put("signSwi", 1);
            }

            // Maps the request's sign type to the module's numeric signType. MD5 sets no signType
            // on the result, and a type matching none of the three branches sends no signType
            // entry at all.
            if (signRequest.isSignTypeMD5()) {
                requestArgs.put("signType", 0);
            } else if (signRequest.isSignTypeHmacSha1()) {
                requestArgs.put("signType", 1);
                signResult.signType = SignRequest.SIGN_TYPE_HMAC_SHA1;
            } else if (signRequest.isSignTypeTrustedSignNormal()) {
                requestArgs.put("signType", 4);
                signResult.signType = SignRequest.SIGN_TYPE_TRUSTED_SIGN_NORMAL;
            }
            requestArgs.put("signData", signRequest.content);
            requestArgs.put("api", signRequest.operationType);
            // The api entry carries the request's operation type, and env is sent as 0 on every
            // call.
            requestArgs.put("env", 0);
            requestResult = trustSignModule.getSign(requestArgs);

            // A null map from getSign leaves the result as constructed, with no sign, success flag
            // or error code set here.
            if (requestResult != null) {
                String sign = (String) requestResult.get("x-djy-sign");
                String color = (String) requestResult.get("x-djy-color");
                String errorCode = (String) requestResult.get("x-djy-error");
                String returnCode = (String) requestResult.get("x-sg-switch");

                // A non-empty sign alone decides success. A missing color or switch value becomes
                // an empty string, so both fields are non-null on a successful result.
                if (!TextUtils.isEmpty(sign)) {
                    signResult.sign = sign;
                    signResult.lib = TextUtils.isEmpty(returnCode) ? "" : returnCode;

                    if (TextUtils.isEmpty(color)) {
                        color = "";
                    }
                    signResult.color = color;
                    signResult.setSuccess(true);
                } else {
                    // Without a sign, the module's error string, or an empty string if it gave
                    // none, becomes the error code.
                    signResult.setSuccess(false);
                    if (TextUtils.isEmpty(errorCode)) {
                        errorCode = "";
                    }

                    signResult.setErrorCode(errorCode);
                }
            }

        } catch (Throwable e) {
            // An unsuccessful response sets success false and an error code. An exception instead
            // skips setSuccess and marks teesdkFailed.
            InnerLoggerUtils.warn("SecurityManager", "[doTeeSignature] trustSignModule.doTeeSignature ex=" + e);
            signResult.teesdkFailed = true;
        } finally {
            InnerLoggerUtils.info("SecurityManager", "[doTeeSignature] get teesdk sign result=" + requestResult + ", requestType: "
                    + signRequest.signType + ", appKey: " + signRequest.appkey + ", authCode: " + authCode +
                    ", opt: " + signRequest.operationType + ", success: " + signResult.isSuccess());
        }

        return signResult;
    }

    /**
     * Signs through SecurityGuard's secure-signature component. A missing manager or component
     * returns empty sign data without throwing. A SecException from signRequest propagates after
     * the finally block logs it, and both callers turn it into an error code.
     */
    private SignResult doSecurityGuardSignature(SignRequest signRequest) throws SecException {
        SignResult signResult = new SignResult();

        SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil
                .getContext());
        if (sgMng == null) {
            InnerLoggerUtils.warn("SecurityManager", "[doSecurityGuardSignature] request data sign fail, sgMng is null");
            return SignResult.newEmptySignData();
        }
        ISecureSignatureComponent comp = sgMng.getSecureSignatureComp();
        if (comp == null) {
            InnerLoggerUtils.warn("SecurityManager", "[doSecurityGuardSignature] request data sign fail, ssComp is null");
            return SignResult.newEmptySignData();
        }

        HashMap<String, String> paramMap = new HashMap<String, String>();
        // The content goes under the INPUT key, and the Atlas type adds an ATLAS entry to the same
        // map.
        paramMap.put("INPUT", signRequest.content);

        SecurityGuardParamContext paramContext = new SecurityGuardParamContext();
        paramContext.paramMap = paramMap;
        paramContext.appKey = signRequest.appkey;
        // Maps the sign type to the component's requestType. MD5 leaves signResult.signType as
        // constructed, and a type matching no branch leaves requestType at whatever the param
        // context starts with.
        if (signRequest.isSignTypeMD5()) {
            paramContext.requestType = 4;
        } else if (signRequest.isSignTypeHmacSha1()) {
            paramContext.requestType = 3;
            signResult.signType = SignRequest.SIGN_TYPE_HMAC_SHA1;
        } else if (signRequest.isSignTypeAtlas()) {
            paramMap.put("ATLAS", "a");
            paramContext.requestType = 5;
            signResult.signType = SignRequest.SIGN_TYPE_ATLAS;
        }

        String authCode = getAuthCodeForSecurityGuard(signRequest);
        try {
            // Any return from signRequest, including null, counts as success; only an exception
            // prevents setSuccess(true).
            String sign = comp.signRequest(paramContext, authCode);

            signResult.sign = sign;
            signResult.setSuccess(true);
        } finally {
            // Runs on both outcomes. On an exception it logs before setSuccess was reached, and
            // the exception then leaves the method.
            InnerLoggerUtils.warn("SecurityManager", "[doSecurityGuardSignature] Get security signed string: "
                    + signResult.sign + ",  requestType: " + paramContext.requestType
                    + ",  appKey: " + paramContext.appKey + ", authCode = " + authCode + ", success = " + signResult.isSuccess());
        }

        return signResult;
    }

    /**
     * Looks up the device fingerprint service on the network executor and waits at most 500 ms. A
     * slow lookup therefore costs the caller up to half a second and then returns an empty string
     * rather than blocking longer.
     */
    @Override
    public String getApDid() {
        Future f = NetworkAsyncTaskExecutor.submit(new Callable<String>() {
            @Override
            public String call() {
                try {
                    DeviceFingerprintService apdidService = (DeviceFingerprintService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(DeviceFingerprintService.class.getName());
                    // A missing service or any failure inside the task makes the task return an
                    // empty string.
                    if (apdidService != null) {
                        return apdidService.getTokenResult().apdid;
                    }
                } catch (Throwable e) {
                    InnerLoggerUtils.error("SecurityManager", "[getApDid] Exception = " + e.toString());
                }
                return "";
            }
        });
        try {
            // Timeout, interruption and execution errors all land in the catch. Example: a lookup
            // that would take 800 ms is abandoned at 500 ms and an empty string is returned.
            return (String) f.get(500, TimeUnit.MILLISECONDS);
        } catch (Throwable e) {
            InnerLoggerUtils.warn("SecurityManager", "[getApDid] Exception: " + e.toString());
            // An unfinished task is cancelled with mayInterruptIfRunning true; a task that already
            // finished is left alone.
            if (f != null && !f.isDone()) {
                f.cancel(true);
            }
            return "";
        }
    }

    /**
     * Requires a non-null EnvUtil context and throws IllegalStateException otherwise. The context
     * must also be a ContextWrapper, or the cast throws ClassCastException. The five overloads
     * below have the same precondition.
     */
    @Override
    public String encrypt(String src) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.encrypt((ContextWrapper) EnvUtil.getContext(), src);
    }

    @Override
    public String decrypt(String src) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.decrypt((ContextWrapper) EnvUtil.getContext(), src);
    }

    @Override
    public byte[] encrypt(byte[] src) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.encrypt((ContextWrapper) EnvUtil.getContext(), src);
    }

    @Override
    public byte[] decrypt(byte[] src) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.decrypt((ContextWrapper) EnvUtil.getContext(), src);
    }

    /**
     * The iv overloads pass the caller's iv string straight to the encryptor alongside the data.
     */
    @Override
    public byte[] encrypt(byte[] src, String iv) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.encrypt((ContextWrapper) EnvUtil.getContext(), src, iv);
    }

    @Override
    public byte[] decrypt(byte[] src, String iv) {
        if (EnvUtil.getContext() == null) {
            throw new IllegalStateException("The context in EnvUtil is null");
        }
        return TaobaoSecurityEncryptor.decrypt((ContextWrapper) EnvUtil.getContext(), src, iv);
    }

    /**
     * Returns null when the manager is missing or any exception occurs, including a null static
     * encrypt component. The fixed 16 and the caller's values are passed straight through, with
     * bizType placed last.
     */
    @Override
    public String staticSafeDecrypt(String appKey, String bizType, String needProcessValue) {
        String staticData = null;
        try {
            SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
            if (sgMng == null) {
                InnerLoggerUtils.warn("SecurityManager", "[staticSafeDecrypt] sgMng is null");
                return null;
            }
            staticData = sgMng.getStaticDataEncryptComp().staticSafeDecrypt(16, appKey, needProcessValue, bizType);
        } catch (com.alibaba.wireless.security.open.SecException ex) {
            // The string variants write the input value into the error log; the binary variants
            // log only the code or the exception.
            InnerLoggerUtils.error("SecurityManager", "staticSafeDecrypt secException, code= " + ex.getErrorCode()
                    + ",needProcessValue= " + needProcessValue);
        } catch (Throwable t) {
            InnerLoggerUtils.error("SecurityManager", "staticSafeDecrypt ex= " + t.toString() + ",needProcessValue= "
                    + needProcessValue);
        }
        return staticData;
    }

    /**
     * Mirrors staticSafeDecrypt in the other direction, with the same null-on-failure rule.
     */
    @Override
    public String staticSafeEncrypt(String appKey, String bizType, String needProcessValue) {
        String staticData = null;
        try {
            SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
            if (sgMng == null) {
                InnerLoggerUtils.warn("SecurityManager", "[staticSafeEncrypt] sgMng is null");
                return null;
            }
            staticData = sgMng.getStaticDataEncryptComp().staticSafeEncrypt(16, appKey, needProcessValue, bizType);
        } catch (com.alibaba.wireless.security.open.SecException ex) {
            InnerLoggerUtils.error("SecurityManager", "staticSafeEncrypt secException, code= " + ex.getErrorCode()
                    + ",needProcessValue= " + needProcessValue);
        } catch (Throwable t) {
            InnerLoggerUtils.error("SecurityManager", "staticSafeEncrypt ex= " + t.toString() + ",needProcessValue= "
                    + needProcessValue);
        }
        return staticData;
    }

    /**
     * Byte-array counterpart of staticSafeDecrypt: returns null when the manager is missing or any
     * failure occurs.
     */
    @Override
    public byte[] staticBinarySafeDecrypt(String appKey, String bizType,
                                          byte[] needProcessValue) {
        byte[] staticData = null;
        try {
            SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
            if (sgMng == null) {
                InnerLoggerUtils.warn("SecurityManager", "[staticBinarySafeDecrypt] sgMng is null");
                return null;
            }
            staticData = sgMng.getStaticDataEncryptComp().staticBinarySafeDecrypt(16, appKey,
                    needProcessValue, bizType);
        } catch (com.alibaba.wireless.security.open.SecException ex) {
            InnerLoggerUtils.error("SecurityManager", "staticBinarySafeDecrypt secException, code= " + ex.getErrorCode());
        } catch (Throwable t) {
            InnerLoggerUtils.error("SecurityManager", "staticBinarySafeDecrypt ex= " + t.toString());
        }
        return staticData;
    }

    /**
     * Byte-array counterpart of staticSafeEncrypt, with the same null-on-failure rule.
     */
    @Override
    public byte[] staticBinarySafeEncrypt(String appKey, String bizType,
                                          byte[] needProcessValue) {
        byte[] staticData = null;
        try {
            SecurityGuardManager sgMng = SecurityGuardManager.getInstance(EnvUtil.getContext());
            if (sgMng == null) {
                InnerLoggerUtils.warn("SecurityManager", "[staticBinarySafeEncrypt] sgMng is null");
                return null;
            }
            staticData = sgMng.getStaticDataEncryptComp().staticBinarySafeEncrypt(16, appKey,
                    needProcessValue, bizType);
        } catch (com.alibaba.wireless.security.open.SecException ex) {
            InnerLoggerUtils.error("SecurityManager", "staticBinarySafeEncrypt secException, code= " + ex.getErrorCode());
        } catch (Throwable t) {
            InnerLoggerUtils.error("SecurityManager", "staticBinarySafeEncrypt ex= " + t.toString());
        }
        return staticData;
    }

    /**
     * Both the TEE and SecurityGuard signing paths take their auth code from here, so an override
     * changes what both send. The request is not read in this class.
     */
    @Override
    public String getAuthCodeForSecurityGuard(SignRequest signRequest) {
        return "";
    }

    /**
     * The inner try only isolates the module lookup, so a lookup failure is logged separately and
     * falls through to the null check. The outer try catches failures from encrypt itself. Every
     * failure yields null, so callers cannot tell a missing module from a failed encryption.
     */
    @Override
    public byte[] dynamicEncrypt(byte[] content) {        // 调用加密模块，暴露异常时，输出null
        IDynamicCryptoModule dynamicCryptoModule = null;
        try {
            try {
                TrustedTerminalManager trustManager = TrustedTerminalManager.getInstance(EnvUtil.getContext());
                dynamicCryptoModule = (IDynamicCryptoModule) trustManager.getModule(IDynamicCryptoModule.class);
            } catch (Throwable t) {
                InnerLoggerUtils.error("SecurityManager", "[dynamicEncrypt] dynamicCryptoModule ex = " + t.toString());
            }

            if (dynamicCryptoModule == null) {
                InnerLoggerUtils.warn("SecurityManager", "dynamicEncrypt, dynamicCryptoModule is null");
                return null;
            }
            byte[] encryptData = dynamicCryptoModule.encrypt(content);
            return encryptData;
        } catch (Throwable t) {
            InnerLoggerUtils.error("SecurityManager", "[dynamicEncrypt] Exception = " + t.toString());
        }
        return null;
    }

    /**
     * Same structure as dynamicEncrypt, calling decrypt, and returns null on any failure.
     */
    @Override
    public byte[] dynamicDecrypt(byte[] content) {    // 调用解密模块，暴露异常时，输出null
        IDynamicCryptoModule dynamicCryptoModule = null;
        try {
            try {
                TrustedTerminalManager trustManager = TrustedTerminalManager.getInstance(EnvUtil.getContext());
                dynamicCryptoModule = (IDynamicCryptoModule) trustManager.getModule(IDynamicCryptoModule.class);
            } catch (Throwable t) {
                InnerLoggerUtils.error("SecurityManager", "[dynamicDecrypt] dynamicCryptoModule ex = " + t.toString());
            }

            if (dynamicCryptoModule == null) {
                InnerLoggerUtils.warn("SecurityManager", "dynamicDecrypt, dynamicCryptoModule is null");
                return null;
            }
            byte[] encryptData = dynamicCryptoModule.decrypt(content);
            return encryptData;
        } catch (Throwable t) {
            InnerLoggerUtils.error("SecurityManager", "[dynamicDecrypt] Exception = " + t.toString());
        }
        return null;
    }

    /**
     * Same lookup and null-on-failure handling as dynamicEncrypt, calling encryptStringBase64 on
     * the module.
     */
    @Override
    public String dynamicEncryptStringBase64(String content) {   // 调用加密模块，暴露异常时，输出null
        IDynamicCryptoModule dynamicCryptoModule = null;
        try {
            try {
                TrustedTerminalManager trustManager = TrustedTerminalManager.getInstance(EnvUtil.getContext());
                dynamicCryptoModule = (IDynamicCryptoModule) trustManager.getModule(IDynamicCryptoModule.class);
            } catch (Throwable t) {
                InnerLoggerUtils.error("SecurityManager", "[dynamicEncryptStringBase64] dynamicCryptoModule ex = " + t.toString());
            }

            if (dynamicCryptoModule == null) {
                InnerLoggerUtils.warn("SecurityManager", "dynamicEncryptStringBase64, dynamicCryptoModule is null");
                return null;
            }
            String encryptData = dynamicCryptoModule.encryptStringBase64(content);
            return encryptData;
        } catch (Throwable t) {
            InnerLoggerUtils.error("SecurityManager", "[dynamicEncryptStringBase64] Exception = " + t.toString());
        }
        return null;
    }

    /**
     * Same lookup and null-on-failure handling as dynamicDecrypt, calling decryptStringBase64 on
     * the module.
     */
    @Override
    public String dynamicDecryptStringBase64(String content) {    // 调用解密模块，暴露异常时，输出null
        IDynamicCryptoModule dynamicCryptoModule = null;
        try {
            try {
                TrustedTerminalManager trustManager = TrustedTerminalManager.getInstance(EnvUtil.getContext());
                dynamicCryptoModule = (IDynamicCryptoModule) trustManager.getModule(IDynamicCryptoModule.class);
            } catch (Throwable t) {
                InnerLoggerUtils.error("SecurityManager", "[dynamicDecryptStringBase64] dynamicCryptoModule ex = " + t.toString());
            }

            if (dynamicCryptoModule == null) {
                InnerLoggerUtils.warn("SecurityManager", "dynamicDecryptStringBase64, dynamicCryptoModule is null");
                return null;
            }
            String encryptData = dynamicCryptoModule.decryptStringBase64(content);
            return encryptData;
        } catch (Throwable t) {
            InnerLoggerUtils.error("SecurityManager", "[dynamicDecryptStringBase64] Exception = " + t.toString());
        }
        return null;
    }
}
