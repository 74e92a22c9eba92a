/*
 * Builds and sends the two entity migration POST requests: one pulls the migration state and one
 * acknowledges the migration result. Both public methods follow the same order. First comes host
 * plus path with a uc_param_str query, then parameter expansion by UcParamExpandUtil, then
 * signing, then an asynchronous POST whose callbacks go to the given listener. Signing adds a
 * millisecond-timestamp nonce and a signature over the path and sorted fields, and logged-in users
 * also get account tokens. Each method can be handed to surgeon$dispatch by its key, which skips
 * the rest of its body.
 */
package com.alrivik.feature.entitymigration.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.HttpClientAsync;
import com.uc.base.net.IRequest;
import com.uc.encrypt.AntiSpamHelper;
import com.uc.encrypt.EncryptModel;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.model.UcParamExpandUtil;
import com.ucweb.common.util.network.URLUtil;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * 主题迁移网络请求管理类，负责请求迁移状态和应答迁移结果。
 */
public class EntityMigrationRequestManager {
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "MigrationRequest";
    /**
     * This is a compile-time false, so none of the Log.i calls below run.
     */
    private static final boolean DEBUG = false;

    /**
     * 线上环境域名前缀
     */
    private static final String PROD_HOST = "https://message.example";

    /**
     * 预发环境域名前缀
     */
    private static final String PRE_HOST = "https://message-pre.example";

    /**
     * 开发环境域名前缀
     */
    private static final String DEV_HOST = "http://message-dev.example";

    /**
     * 当前使用的域名
     */
    private static final String BASE_URL = "https://message.example";

    /**
     * 请求主题迁移状态接口
     */
    private static final String PULL_PATH = "/api/v1/notify/1000/pull";

    /**
     * ACK 主题迁移接口，用于返回迁移流程结果
     */
    private static final String ACK_PATH = "/api/v1/notify/1000/ack";

    /**
     * uc_param_str 参数值
     */
    private static final String UC_PARAM_STR = "frvesvut";

    static {
        ReportUtil.addClassCallTime(968679111);
    }

    /**
     * 发起查询迁移状态信息请求，该接口返回迁移状态信息详情{@link EntitytMigrationResp}
     *
     * @param listener 网络请求事件监听回调{@link EntityMigrationHttpListener}
     */
    public static void requestMigrationState(EntityMigrationHttpListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{listener});
            return;
        }
        // For example, the pull request starts as BASE_URL followed by /api/v1/notify/1000/pull,
        // with uc_param_str set to frvesvut by getUrl.
        String url = getUrl(BASE_URL, PULL_PATH);
        if (DEBUG) {
            Log.i(TAG, "requestSubjectMigrationState -> original url=" + url);
        }
        // Expansion comes before signing; the signature covers only the path and the signing
        // fields, not the expanded query.
        url = UcParamExpandUtil.expandParams(url);
        url = buildSignedUrl(url, PULL_PATH);
        if (DEBUG) {
            Log.i(TAG, "requestSubjectMigrationState -> request url=" + url);
        }
        // The request is asynchronous, so this returns at once and the result arrives through the
        // listener's callbacks.
        postRequest(url, listener);
    }

    /**
     * 上报迁移流程处理结果，通过{@link EntityMigrationHttpListener}返回ACK请求结果
     *
     * @param listener 网络请求事件监听回调{@link EntityMigrationHttpListener}
     */
    public static void ackMigrationState(EntityMigrationHttpListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{listener});
            return;
        }
        String url = getUrl(BASE_URL, ACK_PATH);
        if (DEBUG) {
            Log.i(TAG, "ackSubjectMigrationState -> original url=" + url);
        }
        url = UcParamExpandUtil.expandParams(url);
        url = buildSignedUrl(url, ACK_PATH);
        if (DEBUG) {
            Log.i(TAG, "ackSubjectMigrationState -> request url=" + url);
        }
        // No request body is set; the ack and pull requests differ only in path.
        postRequest(url, listener);
    }

    /**
     * Returns url with sign and nonce added, plus kps_wg, sign_wg and vcode when logged in. Here
     * path is the bare API path that goes into the signed text, not the full URL.
     */
    private static String buildSignedUrl(String url, String path) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[]{url, path});
        }
        String uuid = UUIDProvider.getUuid();
        // Null values become empty strings here. An empty value is later left out of the signed
        // text, but kps_wg and sign_wg are still added to the URL when logged in. ut goes into the
        // signed text only and is not added to the URL by this method.
        String encode_uuid = (uuid == null) ? "" : Uri.encode(uuid);
        // nonce and vcode share this single timestamp, so both carry the same value in the signed
        // text and in the URL.
        String strVcode = String.valueOf((System.currentTimeMillis()));
        String sign_wg = AccountManager.getInstance().createSignWg(strVcode);
        String kps_wg = AccountManager.getInstance().createKpsWg();

        String encode_kps = (kps_wg == null) ? "" : Uri.encode(kps_wg);
        String encode_sign = (sign_wg == null) ? "" : Uri.encode(sign_wg);

        String signat = "";
        // TreeMap orders keys alphabetically, which fixes the signed order as kps_wg, nonce,
        // sign_wg, ut, vcode.
        TreeMap<String, String> data = new TreeMap<>();
        data.put("nonce", strVcode);
        data.put("ut", encode_uuid);
        if (AccountManager.getInstance().isLogin()) {
            data.put("vcode", strVcode);
            data.put("kps_wg", encode_kps);
            data.put("sign_wg", encode_sign);
        }
        if (!data.isEmpty()) {
            Set<Map.Entry<String, String>> entrys = data.entrySet();
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : entrys) {
                // Entries with empty values are skipped; for example, a null uuid drops ut from
                // the signed text entirely.
                if ((!TextUtils.isEmpty(entry.getValue()))) {
                    sb.append("&").append(entry.getKey()).append("=").append(entry.getValue());
                }
            }
            signat += sb.toString();
        }
        // Example when logged out, with encoded uuid U and timestamp T:
        // POST&/api/v1/notify/1000/pull&nonce=T&ut=U& followed by the fixed suffix on the next
        // line.
        String sign_body = "POST&" + path + signat + "&";
        sign_body += "sign_salt_placeholder";

        EncryptModel encryptModel = EncryptModel.getInstance();
        int internalSecureNo = encryptModel.getInternalSecureNo();
        String apmKey = encryptModel.getKeyName(internalSecureNo);
        AntiSpamHelper antiSpamHelper = AntiSpamHelper.getInstance();
        // The key name is looked up from EncryptModel's internal secure number, and the resulting
        // signature becomes the sign parameter.
        String sign = antiSpamHelper.signature(apmKey, sign_body);
        url = URLUtil.addParam(url, "sign", sign);
        url = URLUtil.addParam(url, "nonce", strVcode);

        // The fields added here must match those put into the signed map at the earlier isLogin
        // check.
        if (AccountManager.getInstance().isLogin()) {
            url = URLUtil.addParam(url, "kps_wg", encode_kps);
            url = URLUtil.addParam(url, "sign_wg", encode_sign);
            url = URLUtil.addParam(url, "vcode", strVcode);
        }
        return url;
    }

    private static void postRequest(String url, EntityMigrationHttpListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{url, listener});
            return;
        }
        // A new client is made per call and bound to the listener, so each request reports only to
        // its own listener.
        HttpClientAsync client = new HttpClientAsync(listener);
        IRequest request = client.getRequest(url);
        request.setMethod("POST");
        request.setContentType("application/json");
        client.sendRequest(request);
    }

    /**
     * Plain concatenation, so host must not end with a slash and path must start with one.
     */
    private static String getUrl(String host, String path) {
        String url = host + path;
        return URLUtil.addParam(url, "uc_param_str", UC_PARAM_STR);
    }
}
