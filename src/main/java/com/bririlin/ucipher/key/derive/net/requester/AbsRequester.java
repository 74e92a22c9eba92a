/*
 * Shared request machinery for the derive requesters. buildSignedUrl starts from the subclass's
 * getRequestUrl and appends the fixed query parameters. When a network adapter is set, it also
 * lets the adapter rewrite the URL and appends a signature built from getSignHost. On the response
 * side, readResponseBody drains the body stream, checks the x-uc-sync response header for ec=1 and
 * df=1, and passes the bytes to decodeBody. decodeBody decrypts first and gunzips second, then
 * turns the bytes into a String. Every method first defers to the surgeon flag when
 * InstrumentAPI.support accepts it for that method's id.
 */
package com.bririlin.ucipher.key.derive.net.requester;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.ucipher.UCipherSDK;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpHeader;
import com.uc.base.net.unet.HttpHeaders;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.impl.UnetManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.zip.GZIPInputStream;

/**
 * 网络请求基类
 * <p>
 * 提供签名、URL拼接、响应体解析等公共能力。
 * 子类只需实现 {@link #getSignHost(String)} 和 {@link #getRequestUrl(String)}
 */
public abstract class AbsRequester {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1473844774);
    }

    /**
     * 构建带签名参数的完整请求 URL
     *
     * @param businessId 业务ID
     * @param nonce      随机数
     * @param vcode      参与签名计算的值
     * @param sign       参与签名计算的值
     * @param ucSyncVal  x-uc-sync 头部值
     * @return 拼接后的完整 URL
     */
    @Nullable
    protected String buildSignedUrl(
            @NonNull String businessId,
            @NonNull String nonce,
            @NonNull String vcode,
            @NonNull String sign,
            @NonNull String ucSyncVal) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, businessId, nonce, vcode, sign, ucSyncVal});
        }
        // uc_param_str is appended before processUrl runs, so the adapter sees it; everything
        // after is appended to the adapter's result.
        String url = appendParam(getRequestUrl(businessId), "uc_param_str", "utprfrve");
        // Without a network adapter, nothing else is added and the URL carries no signature
        // parameters at all.
        if (UCipherSDK.getInstance().getNetworkAdapter() != null) {
            url = UCipherSDK.getInstance().getNetworkAdapter().processUrl(url);
            url = appendParam(url, "kps_wg", UCipherSDK.getInstance().getNetworkAdapter().getKpsWg());
            url = appendParam(url, "sign_wg", UCipherSDK.getInstance().getNetworkAdapter().getSignWg(nonce));
            // The same nonce string is written as vcode, _ts and _nonce. The vcode argument is
            // only passed into the signature, never into the URL.
            url = appendParam(url, "vcode", nonce);
            url = appendParam(url, "_ts", nonce);
            url = appendParam(url, "_nonce", nonce);
            // The arguments land in computeSign's parameters by position: vcode fills its sign
            // parameter, sign fills ucSyncVal, and ucSyncVal fills extra.
            sign = computeSign(businessId, nonce, vcode, sign, ucSyncVal);
            url = appendParam(url, "_sign", sign);
        }
        return url;
    }

    // ---- 公共工具方法 ----

    private String computeSign(@NonNull String businessId, @NonNull String nonce, @NonNull String sign, @NonNull String ucSyncVal, @NonNull String extra) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, businessId, nonce, sign, ucSyncVal, extra});
        }
        // The signed text is "POST", then the sign host, extra, sign, ucSyncVal and the nonce
        // twice, all joined with no separators. For example, host H, extra "ec=1", sign and
        // ucSyncVal both empty, and nonce 123 give "POSTHec=1123123".
        String data = "POST" + getSignHost(businessId) + extra + sign + ucSyncVal + nonce + nonce;
        return UnetManager.getInstance().getCryptDelegate().sign(data);
    }

    protected abstract String getSignHost(@NonNull String businessId);

    protected abstract String getRequestUrl(@NonNull String businessId);

    @Nullable
    private String appendParam(@Nullable String url, @Nullable String key, @Nullable String value) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{this, url, key, value});
        }
        // An empty or null URL, or an empty key, is returned unchanged, so a null URL stays null
        // through every later append.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) {
            return url;
        }
        String anchor = null;
        boolean hasAnchor = false;
        int anchorIdx = url.indexOf("#");
        // A fragment is split off only when '#' appears after the first character. For example,
        // appending k=v to "a?x=1#top" gives "a?x=1&k=v#top", while a URL that starts with '#'
        // gets the parameter after the fragment.
        if (anchorIdx > 0) {
            hasAnchor = true;
            String rawUrl = url;
            url = url.substring(0, anchorIdx);
            anchor = rawUrl.substring(anchorIdx);
        }
        String paramSep = "?";
        if (url.indexOf(paramSep) >= 0) {
            paramSep = "&";
        }
        // The key and value are appended verbatim without URL encoding, and a null value becomes
        // an empty value such as "k=".
        url += paramSep + key + "=" + (value == null ? "" : value);
        if (hasAnchor) {
            url += anchor;
        }
        return url;
    }

    @Nullable
    protected String md5Hex(@Nullable byte[] data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{this, data});
        }
        // Returns null for null input, and also when MD5 is unavailable or digesting fails. An
        // empty array yields null as well, because toHex rejects empty input.
        if (data == null) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            return toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 读取并解码 HTTP 响应体
     */
    @Nullable
    protected String readResponseBody(@Nullable HttpResponse response) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{this, response});
        }
        // Returns null for a null response, when reading the body throws, or when the body is
        // empty; none of these are reported as errors.
        if (response == null) {
            return null;
        }
        byte[] bodyBytes = null;
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int readLen;
            InputStream in = response.responseBody().syncBodyStream();
            byte[] tmp = new byte[1024];
            // Reads in 1 KB chunks until read reports end of stream. An exception before
            // toByteArray leaves bodyBytes null, which the next check turns into a null result.
            while ((readLen = in.read(tmp)) >= 0) {
                buffer.write(tmp, 0, readLen);
            }
            bodyBytes = buffer.toByteArray();
        } catch (Exception ignored) {
        }

        if (bodyBytes == null || bodyBytes.length == 0) {
            return null;
        }

        // Only the response headers decide decoding: x-uc-sync containing ec=1 turns on decryption
        // and df=1 turns on gunzip.
        boolean isEc = hasEcFlagHeader(response.headers());
        boolean isGzip = hasDfFlagHeader(response.headers());
        return decodeBody(bodyBytes, isEc, isGzip);
    }

    private String decodeBody(@Nullable byte[] data, boolean isEc, boolean isGzip) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (String) surgeon.surgeon$dispatch("9", new Object[]{this, data, isEc, isGzip});
        }
        if (data == null || data.length <= 0) {
            return null;
        }
        byte[] decryptedBytes = data;
        // Decryption runs only when the header asks for it and an adapter with a cipher is
        // present; otherwise the raw bytes go through untouched. The body is treated as Base64
        // text and decoded before decryption.
        if (isEc && UCipherSDK.getInstance().getNetworkAdapter() != null
                && UCipherSDK.getInstance().getNetworkAdapter().getCipher() != null) {
            byte[] base64 = UCipherSDK.getInstance().getNetworkAdapter().getCipher().decrypt(
                    Base64.decode(data, Base64.NO_WRAP));
            decryptedBytes = base64;
        }
        byte[] finalBytes = decryptedBytes;
        // A gunzip failure is swallowed and finalBytes keeps the bytes from before the gunzip. A
        // null decrypt result makes the stream constructor throw, and that path also ends in a
        // null return.
        if (isGzip) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(finalBytes);
                GZIPInputStream gzipIn = new GZIPInputStream(bais);
                byte[] tmp = new byte[1024];
                int nRead;
                ByteArrayOutputStream unzipped = new ByteArrayOutputStream();
                while ((nRead = gzipIn.read(tmp, 0, tmp.length)) != -1) {
                    unzipped.write(tmp, 0, nRead);
                }
                unzipped.flush();
                finalBytes = unzipped.toByteArray();
            } catch (Exception ex) {
            }
        }
        if (finalBytes != null && finalBytes.length > 0) {
            // Bytes are decoded with the platform default charset.
            return new String(finalBytes);
        }
        return null;
    }

    private boolean hasEcFlagHeader(@Nullable HttpHeaders headers) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this, headers});
        }
        if (headers != null) {
            for (HttpHeader header : headers.allHeaders()) {
                // The header name is compared ignoring case, and the value matches if it contains
                // the flag anywhere. The first matching header ends the scan.
                if ("x-uc-sync".equalsIgnoreCase(header.getName())
                        && header.getValue() != null && header.getValue().contains("ec=1")) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean hasDfFlagHeader(@Nullable HttpHeaders headers) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this, headers});
        }
        if (headers != null) {
            for (HttpHeader header : headers.allHeaders()) {
                if ("x-uc-sync".equalsIgnoreCase(header.getName())
                        && header.getValue() != null && header.getValue().contains("df=1")) {
                    return true;
                }
            }
        }
        return false;
    }

    private String toHex(@Nullable byte[] bytes) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{this, bytes});
        }
        if (bytes == null || bytes.length <= 0) {
            return null;
        }
        StringBuilder hex = new StringBuilder(2 * bytes.length);
        for (byte b : bytes) {
            // Pads bytes below 0x10 so that every byte gives exactly two lowercase hex digits; for
            // example, 0x0a gives "0a" and 0xff gives "ff".
            if ((b & 0xff) < 0x10) {
                hex.append("0");
            }
            hex.append(Long.toString(b & 0xff, 16));
        }
        return hex.toString();
    }
}
