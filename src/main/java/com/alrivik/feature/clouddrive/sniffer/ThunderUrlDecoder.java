/*
 * Recognises links that start with one of three scheme prefixes, names them, and unwraps the
 * address they carry. Every method matches the prefix without regard to case, but the prefix is
 * cut from the original string, so the encoded payload keeps its case. decodeUrl removes the
 * prefix, Base64-decodes the rest through decodeBase64, which picks a charset with
 * UniversalDetector, and then strips wrapper text for that scheme. Input that is empty or has no
 * known prefix comes back unchanged.
 */
package com.alrivik.feature.clouddrive.sniffer;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * 迅雷、快车、旋风链接解码
 */
public class ThunderUrlDecoder {

    private static transient ISurgeon $surgeonFlag;

    public static final String THUNDER_PREFIX = "thunder://";
    public static final String FLASHGET_PREFIX = "flashget://";
    public static final String QQDL_PREFIX = "qqdl://";

    static {
        ReportUtil.addClassCallTime(155798370);
    }

    /**
     * 是否是支持的特殊链接
     *
     * @param url url
     * @return true：迅雷、快车、旋风等
     */
    public static boolean isSupportedLink(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return ((Boolean) surgeon.surgeon$dispatch("1", new Object[]{url})).booleanValue();
        }
        return !TextUtils.isEmpty(url) &&
                (url.toLowerCase().startsWith(THUNDER_PREFIX) ||
                        url.toLowerCase().startsWith(FLASHGET_PREFIX) ||
                        url.toLowerCase().startsWith(QQDL_PREFIX));
    }

    /**
     * 获取链接类型的显示名称
     *
     * @param url url
     * @return 链接类型名称，不支持时为 null
     */
    public static String getLinkName(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{url});
        }
        if (!TextUtils.isEmpty(url)) {
            String lowerCaseUrl = url.toLowerCase();
            if (lowerCaseUrl.startsWith(THUNDER_PREFIX)) {
                return "迅雷链接";
            }
            if (lowerCaseUrl.startsWith(FLASHGET_PREFIX)) {
                return "快车链接";
            }
            if (lowerCaseUrl.startsWith(QQDL_PREFIX)) {
                return "旋风链接";
            }
        }
        return null;
    }

    public static String getLinkScheme(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (String) surgeon.surgeon$dispatch("3", new Object[]{url});
        }
        if (!TextUtils.isEmpty(url)) {
            String lowerCaseUrl = url.toLowerCase();
            if (lowerCaseUrl.startsWith(THUNDER_PREFIX)) {
                return "thunder";
            }
            if (lowerCaseUrl.startsWith(FLASHGET_PREFIX)) {
                return "flashget";
            }
            if (lowerCaseUrl.startsWith(QQDL_PREFIX)) {
                return "qqdl";
            }
        }
        return null;
    }

    /**
     * 解码url，去掉前后缀
     *
     * @param url 迅雷等特殊链接
     * @return 解码后的url
     */
    public static String decodeUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // The lower-cased copy is used only for the test. The payload is taken from url, because
        // Base64 is case-sensitive.
        String lowerCaseUrl = url.toLowerCase();
        if (lowerCaseUrl.startsWith(THUNDER_PREFIX)) {
            url = url.substring(THUNDER_PREFIX.length());
            url = decodeBase64(url);
            url = url.replaceAll("^AA|ZZ$", "");
        } else if (lowerCaseUrl.startsWith(FLASHGET_PREFIX)) {
            url = url.substring(FLASHGET_PREFIX.length());
            // Drops everything from the first "&" onward before decoding, so trailing parameters
            // are not fed to Base64.
            url = url.replaceAll("&.*$", "");
            url = decodeBase64(url);
            url = url.replaceAll("^\\[FLASHGET\\]|\\[FLASHGET\\]$", "");
        } else if (lowerCaseUrl.startsWith(QQDL_PREFIX)) {
            url = url.substring(QQDL_PREFIX.length());
            // This scheme has no wrapper text to strip after decoding.
            url = decodeBase64(url);
        }
        return url;
    }

    /**
     * Decodes without line wrapping, then builds the string in the detected charset. Any
     * exception, such as invalid Base64 or an unsupported charset name, returns the input
     * unchanged.
     */
    private static String decodeBase64(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (String) surgeon.surgeon$dispatch("5", new Object[]{url});
        }
        try {
            byte[] decode = Base64.decode(url, Base64.NO_WRAP);
            String charsetName = detectCharset(decode);
            String result = new String(decode, charsetName);
            StringBuilder sb = new StringBuilder();
            sb.append("charsetName: ");
            sb.append(charsetName);
            sb.append(", result: ");
            sb.append(result);
            return result;
        } catch (Exception e) {
            return url;
        }
    }

    private static String detectCharset(byte[] buf) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (String) surgeon.surgeon$dispatch("6", new Object[]{buf});
        }
        // A fresh detector is used per call. It is fed the whole buffer and then told the data has
        // ended, which makes it settle on a result.
        UniversalDetector detector = new UniversalDetector(null);
        detector.handleData(buf, 0, buf.length);
        detector.dataEnd();
        String charset = detector.getDetectedCharset();
        detector.reset();
        // The detector returns null when it cannot decide, and UTF-8 is used instead.
        if (charset == null) {
            charset = "UTF-8";
        }
        return charset;
    }
}
