/*
 * Fetches the homepage update-reminder popup data and sends reminder reports over HTTP, returning
 * each raw response body through a ValueCallback. The two public request methods hand the work to
 * ThreadManager.execute, and the callback is invoked from that task rather than by the caller.
 * Each private fetch expands the URL from HomepageUpdateRemindCmsModel, builds signed account
 * headers from AccountManager, posts a small JSON body and reads the body only on status 200.
 * Every failure path, whether a non-200 status or any exception, reports an empty string instead,
 * so callers get exactly one callback per request when the callback is non-null.
 */
package com.alrivik.feature.updatesubscription.bean;

import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.updatesubscription.cms.HomepageUpdateRemindCmsModel;
import com.alrivik.model.UcParamExpandUtil;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONObject;

public class HomepageUpdateDataFetcher {
    /**
     * When InstrumentAPI.support accepts this flag for a method's id, that method forwards its
     * arguments to surgeon$dispatch and skips its own body; each method checks its own id string.
     */
    private static transient /* synthetic */ ISurgeon $surgeonFlag;

    /**
     * Public type strings; whatever string reaches requestReport is sent unchanged as the "type"
     * field of the report body.
     */
    public static final String REPORT_TYPE_BLUE_DOT = "LAST_BLUE_DOT_TIME";
    public static final String REPORT_TYPE_POPUP = "LAST_HOMEPAGE_POPUP_TIME";

    private static final String TAG = "UpdateDataFetcher";
    /**
     * Header names for the three signed values that both fetch methods attach to every request.
     */
    private static final String KPS_WG_HEADER = "X-U-KPS-WG";
    private static final String VCODE_HEADER = "X-U-VCODE";
    private static final String SIGN_WG_HEADER = "X-U-SIGN-WG";

    private static final String TYPE_KEY = "type";

    static {
        ReportUtil.addClassCallTime(1824510007);
    }

    /**
     * Static and run off the caller's thread via requestPopUpData; the callback receives the body
     * on status 200 and "" on any other status or thrown exception.
     */
    private static void fetchPopUpData(ValueCallback callback) {
        try {
            HttpResponse response;
            String urlWithParams = UcParamExpandUtil.expandUcParams(HomepageUpdateRemindCmsModel.getInstance().getPopUpUrl(), false, true);
            String kpsHeader = AccountManager.getInstance().createKpsWg();
            // The current time in milliseconds is the vcode, and the same string is fed to
            // createSignWg, so the vcode header and the sign header always describe the same
            // value.
            String vCodeHeader = String.valueOf(System.currentTimeMillis());
            String signHeader = AccountManager.getInstance().createSignWg(vCodeHeader);

            JSONObject template = new JSONObject();
            // The request body is always {"size":10}; only the URL and headers vary between calls.
            template.put("size", 10);

            response = Http.post(urlWithParams, template.toString().getBytes())
                    .contentType("application/json")
                    .addHeader(KPS_WG_HEADER, kpsHeader)
                    .addHeader(VCODE_HEADER, vCodeHeader)
                    .addHeader(SIGN_WG_HEADER, signHeader).execute();
            // Only an exact 200 reads the body; redirects and other 2xx codes are reported as "".
            if (response.statusCode() == 200) {
                String result = CloudDriveHelper.readResponseBody(response);
                new StringBuilder().append("HomepageUpdateDataFetcher,fetchPopUpData,response:").append(urlWithParams)
                        .append("\n").append(result == null ? "" : result);
                if (callback != null) {
                    // The body is passed as read, so if readResponseBody yields null the callback
                    // receives null, unlike the "" used for failures.
                    callback.onReceiveValue(result);
                }
            } else {
                if (callback != null) {
                    callback.onReceiveValue("");
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onReceiveValue("");
            }
        }
    }

    /**
     * Same flow as fetchPopUpData, but against the report URL and with a body of {"type": type}.
     */
    private static void fetchReport(String type, ValueCallback callback) {
        try {
            HttpResponse response;
            String urlWithParams = UcParamExpandUtil.expandUcParams(HomepageUpdateRemindCmsModel.getInstance().getReportUrl(), false, true);
            String kpsHeader = AccountManager.getInstance().createKpsWg();
            String vCodeHeader = String.valueOf(System.currentTimeMillis());
            String signHeader = AccountManager.getInstance().createSignWg(vCodeHeader);

            JSONObject template = new JSONObject();
            template.put(TYPE_KEY, type);

            response = Http.post(urlWithParams, template.toString().getBytes())
                    .contentType("application/json")
                    .addHeader(KPS_WG_HEADER, kpsHeader)
                    .addHeader(VCODE_HEADER, vCodeHeader)
                    .addHeader(SIGN_WG_HEADER, signHeader).execute();
            if (response.statusCode() == 200) {
                String result = CloudDriveHelper.readResponseBody(response);
                new StringBuilder().append("HomepageUpdateDataFetcher,fetchReport,response:").append(urlWithParams)
                        .append("\n").append(result == null ? "" : result);
                if (callback != null) {
                    callback.onReceiveValue(result);
                }
            } else {
                if (callback != null) {
                    callback.onReceiveValue("");
                }
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onReceiveValue("");
            }
        }
    }

    /**
     * 请求首页跟新提醒PopUp数据
     */
    public void requestPopUpData(final ValueCallback<String> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, callback});
            return;
        }

        // The lambda captures callback, so requestPopUpData returns before the request runs and
        // the result arrives from the executed task.
        ThreadManager.execute(() -> {
            fetchPopUpData(callback);
        });
    }

    /**
     * 请求首页更新提醒PopUp数据上报
     */
    public void requestReport(String reportType, final ValueCallback<String> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, reportType, callback});
            return;
        }

        // reportType is passed through untouched; a null type still produces a request, and the
        // JSON body then carries no "type" field.
        ThreadManager.execute(() -> {
            fetchReport(reportType, callback);
        });
    }

}
