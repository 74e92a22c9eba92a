/*
 * Builds and sends two cloud-drive share requests: one creates a share for a list of file ids, and
 * one fetches the detail of an existing share by its id. It also generates 4-character random
 * codes. Both request methods sign their URL the same way and post a JSON body. Replies are parsed
 * asynchronously in anonymous CloudDriveHttpEventListener subclasses and reported through
 * callbacks. Failures also show a toast, and server error codes are turned into messages or
 * account windows by showShareErrorToast. Each method first checks $surgeonFlag and may hand the
 * whole call to surgeon$dispatch instead of running its own body.
 */
package com.alrivik.feature.clouddrive.share;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.quick.Http;
import com.uc.sdk.ulog.ULog;
import com.uc.util.base.net.URLUtil;
import com.uc.util.base.string.StringUtils;
import com.alrivik.business.stat.ut.AccountDefine;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.clouddrive.CloudDriveHttpEventListener;
import com.alrivik.ui.toast.ToastManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no per-instance state, so one instance can issue any number of requests; each request's
 * outcome is delivered only to the callback passed with it.
 */
public class CloudDriveShareRequester {
    /**
     * Read at the start of every method. When InstrumentAPI.support accepts it for that method's
     * key ("1" to "4"), the method forwards its arguments through surgeon$dispatch and returns
     * without running the code below.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "CloudDriveShareRequester";
    /**
     * The alphabet has 59 characters: 25 upper/lower letter pairs (O is absent) followed by the
     * digits 1 to 9, with no 0. generateRandomCode depends on that length.
     */
    private static final String ALPHABET = "AaBbCcDdEeFfGgHhIiJjKkLlMmNnPpQqRrSsTtUuVvWwXxYyZz123456789";

    static {
        ReportUtil.addClassCallTime(314059622);
    }

    /**
     * 生成4位随机码
     */
    public static String generateRandomCode() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", new Object[0]);
        }
        // Each of the 4 draws picks an index from 0 to 58, so every alphabet character can appear,
        // repeats included. For example, index 0 gives 'A' and index 58 gives '9'. Changing
        // ALPHABET's length without changing the bound 59 would skip characters or throw.
        SecureRandom r = new SecureRandom();
        StringBuilder sb = new StringBuilder(4);

        for (int i = 0; i < 4; i++) {
            int index = r.nextInt(59);
            sb.append(ALPHABET.charAt(index));
        }
        return sb.toString();
    }

    /**
     * 创建分享http请求
     * @param fidList 分享链接对应的文件列表
     * @param title 分享标题
     * @param urlType 链接类型
     * @param passcode 提取码
     * @param expiredType 过期时间类型
     * @param shareType 分享类型
     * @param searchParams 搜索参数
     * @param callback http请求回调
     */
    public void createShareTask(@NonNull List<String> fidList, @NonNull String title, int urlType, @Nullable String passcode,
                                int expiredType, int shareType, @Nullable Map<String, String> searchParams,
                                @NonNull CreateShareTaskCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, fidList, title, urlType, passcode, expiredType, shareType, searchParams, callback});
            return;
        }
        // The same timestamp is the input to createSignWg and is later sent as vcode, so the
        // signature and vcode always describe the same instant.
        long ts = System.currentTimeMillis();
        String signWG = AccountManager.getInstance().createSignWg(String.valueOf(ts));
        String kpsWG = AccountManager.getInstance().createKpsWg();
        // A missing kps value becomes an empty parameter rather than the text "null"; a present
        // one is URI-encoded before being appended to the URL. signWG is handled the same way
        // below.
        if (kpsWG == null) {
            kpsWG = "";
        } else {
            kpsWG = Uri.encode(kpsWG);
        }
        if (signWG != null) {
            signWG = Uri.encode(signWG);
        } else {
            signWG = "";
        }
        // kps_wg, sign_wg and vcode are appended after CloudDriveHelper.buildRequestUrl runs, so it only sees the
        // base URL with uc_param_str.
        String url = URLUtil.addParamsToUrl(
                URLUtil.addParamsToUrl(
                        URLUtil.addParamsToUrl(
                                CloudDriveHelper.buildRequestUrl(URLUtil.addParamsToUrl(CloudDriveHelper.getServerHost() + "/1/clouddrive/share", "uc_param_str", "mtutdsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprsvwipc")),
                                "kps_wg", kpsWG),
                        "sign_wg", signWG),
                "vcode", String.valueOf(ts));
        JSONObject object = new JSONObject();
        // search_params is sent only for a non-null, non-empty map. Otherwise the key is left out
        // of the body entirely rather than sent as an empty object.
        if (searchParams != null && !searchParams.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putAll(searchParams);
            object.put("search_params", jsonObject);
        }
        object.put("title", title);
        object.put("url_type", urlType);
        object.put("fid_list", fidList);
        // An empty or null passcode omits the passcode key, so no extraction code is set on the
        // share.
        if (StringUtils.isNotEmpty(passcode)) {
            object.put("passcode", passcode);
        }
        object.put("expired_type", expiredType);
        object.put("shareType", shareType);
        // The reply is handled on the listener below. Every path through onError and onResponse
        // ends in exactly one callback.onResult call.
        Http.post(url, object.toJSONString().getBytes())
                .contentType("application/json")
                .enqueue(new CloudDriveHttpEventListener() {
            private static transient ISurgeon $surgeonFlag;

            @Override
            protected void onError(final int errorId, final String errorMsg) {
                ISurgeon listenerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(listenerSurgeon, "2")) {
                    listenerSurgeon.surgeon$dispatch("2", new Object[]{this, errorId, errorMsg});
                    return;
                }
                // Transport failures always use the generic network toast and never go through
                // showShareErrorToast, because no server code is available.
                ULog.e(TAG, "createShareTask onError errorId=" + errorId + ", errorMsg=" + errorMsg);
                ToastManager.getInstance().showToast("网络异常，请稍后重试", (byte) 0);
                callback.onResult(false, null);
            }

            @Override
            protected void onResponse(final String resp) {
                ISurgeon listenerSurgeon = $surgeonFlag;
                if (InstrumentAPI.support(listenerSurgeon, "1")) {
                    listenerSurgeon.surgeon$dispatch("1", new Object[]{this, resp});
                    return;
                }
                // An empty body is reported as a network failure, the same as onError.
                if (StringUtils.isEmpty(resp)) {
                    ToastManager.getInstance().showToast("网络异常，请稍后重试", (byte) 0);
                    callback.onResult(false, null);
                    return;
                }
                try {
                    // The expected shape is data.task_resp holding status, code and data.share_id.
                    // For example, {"data":{"task_resp":{"code":0,"data":{"share_id":"s1"}}}}
                    // yields onResult(true, "s1").
                    JSONObject obj = JSON.parseObject(resp);
                    JSONObject data = obj.getJSONObject("data");
                    if (data != null) {
                        JSONObject task = data.getJSONObject("task_resp");
                        if (task != null) {
                            int status = task.getIntValue("status");
                            int code = task.getIntValue("code");
                            // fastjson's getIntValue returns 0 for a missing key, so a task_resp
                            // without a code field passes this test. In that case only a non-empty
                            // share_id decides success.
                            if (code == 20000 || code == 0 || status == 200) {
                                JSONObject data2 = task.getJSONObject("data");
                                if (data2 != null) {
                                    String share_id = data2.getString("share_id");
                                    if (StringUtils.isNotEmpty(share_id)) {
                                        callback.onResult(true, share_id);
                                        return;
                                    }
                                }
                            }
                            // Reached when the code test fails or share_id is missing. For
                            // example, code 41003 gives the violation toast, while a passing code
                            // 0 with no share_id falls to the default "cannot share" toast.
                            showShareErrorToast(code);
                            callback.onResult(false, null);
                            return;
                        }
                    }
                    // Reached when data or task_resp is absent, so there is no code to map.
                    ULog.e(TAG, "createShareTask onError resp=" + resp);
                    ToastManager.getInstance().showToast("暂时无法分享，请稍后重试", (byte) 0);
                    callback.onResult(false, null);
                } catch (Throwable throwable) {
                    ULog.e(TAG, "createShareTask onResponse error", throwable);
                    ToastManager.getInstance().showToast("暂时无法分享，请稍后重试", (byte) 0);
                    callback.onResult(false, null);
                }
            }
        });

    }

    /**
     * 获取分享链接详情
     * @param share_id 分享任务中拿到的shareid
     * @param callback 请求回调
     */
    public void getShareDetail(String share_id, ShareCallback callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, share_id, callback});
            return;
        }
        long ts = System.currentTimeMillis();
        String signWG = AccountManager.getInstance().createSignWg(String.valueOf(ts));
        String kpsWG = AccountManager.getInstance().createKpsWg();
        if (kpsWG == null) {
            kpsWG = "";
        } else {
            kpsWG = Uri.encode(kpsWG);
        }
        if (signWG != null) {
            signWG = Uri.encode(signWG);
        } else {
            signWG = "";
        }
        // Signed exactly as in createShareTask, but posted to the share/password path with only
        // share_id in the body.
        String url = URLUtil.addParamsToUrl(
                URLUtil.addParamsToUrl(
                        URLUtil.addParamsToUrl(
                                CloudDriveHelper.buildRequestUrl(URLUtil.addParamsToUrl(CloudDriveHelper.getServerHost() + "/1/clouddrive/share/password", "uc_param_str", "mtutdsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprsvwipc")),
                                "kps_wg", kpsWG),
                        "sign_wg", signWG),
                "vcode", String.valueOf(ts));
        JSONObject object = new JSONObject();
        object.put("share_id", share_id);
        Http.post(url, object.toJSONString().getBytes())
                .contentType("application/json")
                .enqueue(new CloudDriveHttpEventListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    protected void onError(final int errorId, final String errorMsg) {
                        ISurgeon listenerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(listenerSurgeon, "2")) {
                            listenerSurgeon.surgeon$dispatch("2", new Object[]{this, errorId, errorMsg});
                            return;
                        }
                        // The log text reuses the createShareTask wording; the toast and the
                        // failure callback match the other request.
                        ULog.e(TAG, "createShareTask onError errorId=" + errorId + ", errorMsg=" + errorMsg);
                        ToastManager.getInstance().showToast("网络异常，请稍后重试", (byte) 0);
                        callback.onResult(false, null);
                    }

                    @Override
                    protected void onResponse(final String resp) {
                        ISurgeon listenerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(listenerSurgeon, "1")) {
                            listenerSurgeon.surgeon$dispatch("1", new Object[]{this, resp});
                            return;
                        }
                        if (StringUtils.isEmpty(resp)) {
                            ToastManager.getInstance().showToast("网络异常，请稍后重试", (byte) 0);
                            callback.onResult(false, null);
                            return;
                        }
                        try {
                            JSONObject root = JSON.parseObject(resp);
                            JSONObject data = root.getJSONObject("data");
                            // Unlike createShareTask, status and code are read from the root
                            // object, not from a nested task_resp. A missing code again reads as 0
                            // and passes the test as long as data exists.
                            int status = root.getIntValue("status");
                            int code = root.getIntValue("code");
                            if (data != null && (code == 20000 || code == 0 || status == 200)) {
                                // Each ShareDetail field is copied from data by key. Any key that
                                // is absent leaves its field null while success is still reported.
                                ShareDetail shareDetail = new ShareDetail();
                                shareDetail.title = data.getString("title");
                                shareDetail.subTitle = data.getString("sub_title");
                                shareDetail.shareUrl = data.getString("share_url");
                                shareDetail.thumbnail = data.getString("thumbnail");
                                callback.onResult(true, shareDetail);
                                return;
                            } else {
                                ULog.e(TAG, "createShareTask onError resp=" + resp);
                                // code is 0 here when the root had no code but data was missing,
                                // and that case gets the default toast.
                                showShareErrorToast(code);
                                callback.onResult(false, null);
                                return;
                            }
                        } catch (Throwable throwable) {
                            ULog.e(TAG, "createShareTask onResponse error", throwable);
                            ToastManager.getInstance().showToast("暂时无法分享，请稍后重试", (byte) 0);
                            callback.onResult(false, null);
                        }
                    }
                });
    }

    private void showShareErrorToast(int errorCode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, errorCode});
            return;
        }
        // Maps server error codes to user messages. Codes 41001, 41024 and 41026 share the same
        // "file not supported for sharing" text. Any unlisted code, including 0, gets the generic
        // "cannot share right now" toast.
        if (errorCode == 41001 || errorCode == 41024) {
            ToastManager.getInstance().showToast("该文件暂不支持分享", (byte) 0);
        } else if (errorCode == 41003) {
            ToastManager.getInstance().showToast("文件涉嫌违规，无法分享", (byte) 0);
        } else if (errorCode == 32011) {
            AccountDefine.LoginEntry loginEntry = new AccountDefine.LoginEntry("clouddrive_share");
            AccountDefine.BindEntry bindEntry = new AccountDefine.BindEntry("clouddrive_share");
            AccountDefine.Style style = AccountDefine.Style.POPUP;
            List<Object> params = new ArrayList<>();
            // When logged out, the login window message carries [false, AccountDefine, "2"]. When
            // logged in, the bind window message omits the leading boolean and carries
            // [AccountDefine, "2"].
            if (!AccountManager.getInstance().isLogin()) {
                params.add(false);
                params.add(new AccountDefine(style, AccountDefine.CallMethod.JS, loginEntry, bindEntry));
                params.add("2");
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW, params);
            } else {
                params.add(new AccountDefine(style, AccountDefine.CallMethod.JS, loginEntry, bindEntry));
                params.add("2");
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_MOBILE_BIND_WINDOW, params);
            }
        } else if (errorCode == 41002) {
            ToastManager.getInstance().showToast("分享数量超过限制，请重新选择", (byte) 0);
        } else if (errorCode == 41004) {
            ToastManager.getInstance().showToast("该文件已被删除，无法分享", (byte) 0);
        } else if (errorCode == 41025) {
            ToastManager.getInstance().showToast("分享文件层数超限，请重新选择", (byte) 0);
        } else if (errorCode == 41005) {
            ToastManager.getInstance().showToast("文件涉嫌违规或暂不支持分享", (byte) 0);
        } else if (errorCode == 41026) {
            ToastManager.getInstance().showToast("该文件暂不支持分享", (byte) 0);
        } else if (errorCode == 41028) {
            ToastManager.getInstance().showToast("不可分享文件数超限，无法分享", (byte) 0);
        } else if (errorCode == 41029) {
            ToastManager.getInstance().showToast("账号涉嫌违规分享已被封禁，暂时无法使用该功能", (byte) 0);
        } else {
            ToastManager.getInstance().showToast("暂时无法分享，请稍后重试", (byte) 0);
        }
    }

    /**
     * Receives createShareTask's outcome. shareId is non-empty when success is true and null
     * otherwise.
     */
    public interface CreateShareTaskCallback {
        void onResult(boolean success, @Nullable String shareId);
    }

    /**
     * Receives getShareDetail's outcome. shareDetail is non-null only when success is true, though
     * its fields may still be null.
     */
    public interface ShareCallback {
        void onResult(boolean success, @Nullable ShareDetail shareDetail);
    }

    /**
     * A plain holder filled by getShareDetail from the reply's data object; it has no validation
     * or behavior of its own.
     */
    public static class ShareDetail {
        public String title; // 标题
        public String subTitle; // 副标题
        public String shareUrl; // 分享链接url
        public String thumbnail; // 分享文件的缩略图

        static {
            ReportUtil.addClassCallTime(1235693461);
        }
    }
}
