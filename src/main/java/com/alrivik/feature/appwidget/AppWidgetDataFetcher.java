/*
 * Posts JSON requests to a widget server, either to fetch one widget's content or to report that a
 * widget was added or removed. The three public entry points each hand their work to
 * WidgetThreadUtil.postToWork and return at once, unless the patch dispatcher takes the call
 * first. Every request body carries the widget id, the device identifier from getEncryptedUtdId, a
 * fixed platform tag and a fixed group, and report requests also carry an action. The endpoint is
 * read from CMS config on each call, with a built-in default chosen by
 * CMSInitManager.isInternalEnvironment(). Only a content fetch hands its result back, through a
 * ValueCallback; reports only log the reply.
 */
package com.alrivik.feature.appwidget;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.desktop_widget.util.WidgetLogUtil;
import com.bririlin.desktop_widget.util.WidgetThreadUtil;
import com.ut.device.UTDevice;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.uc.encrypt.EncryptHelper;
import com.alrivik.business.stat.UUIDProvider;
import com.alrivik.cms.CMSInitManager;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;

import org.json.JSONObject;

public class AppWidgetDataFetcher {
    // Assigned by the hot-patch framework; methods it supports are redirected through it.
    private static transient ISurgeon $surgeonFlag;
    /**
     * Default content endpoints, passed as the fallback to CMSServiceUtil.getString under the key
     * "cms_app_widget_data_url": the internal one when the environment is internal, the overseas
     * one otherwise.
     */
    private static final String INTERNAL_CONTENT_URL = "https://widget-daily.example/v1/widget/getContent";
    private static final String PRE_CONTENT_URL = "https://widget-pre.example/v1/widget/getContent";
    private static final String OVERSEAS_CONTENT_URL = "https://widget.example/v1/widget/getContent";
    /**
     * Report defaults, shared by the add and remove reports under the key
     * "cms_app_widget_report_url".
     */
    private static final String INTERNAL_REPORT_URL = "https://widget-daily.example/v1/widget/report_action";
    private static final String OVERSEAS_REPORT_URL = "https://widget.example/v1/widget/report_action";

    static {
        ReportUtil.addClassCallTime(1885376985);
    }

    /**
     * Returns the encrypted device id, or "0" when none can be obtained. When not dispatched, the
     * result is never empty.
     */
    private String getEncryptedUtdId() {
        Object[] objArr = {this};
        ISurgeon surgeon = $surgeonFlag;
        // Stays "0" unless encryption produces a non-empty value, so an encryption failure falls
        // back to "0".
        String result = "0";
        if (InstrumentAPI.support(surgeon, "4")) {
            return (String) surgeon.surgeon$dispatch("4", objArr);
        }
        try {
            String utdId = UUIDProvider.getEncryptedUtdid();
            // A stored value of "0" counts as missing, just like an empty one, and sends the
            // method to the raw-id path.
            if (TextUtils.isEmpty(utdId) || TextUtils.equals(utdId, "0")) {
                String utdId2 = UTDevice.getUtdid(ContextManager.getApplicationContext());
                WidgetLogUtil.saveUploadLog("AppWidgetDataFetcher,getUtdId:" + (utdId2 == null ? "" : utdId2));
                if (!TextUtils.isEmpty(utdId2)) {
                    if (!TextUtils.equals(utdId2, "0")) {
                        String encryptedUtdId = EncryptHelper.encrypt(utdId2);
                        WidgetLogUtil.saveUploadLog("AppWidgetDataFetcher,getUtdId encrypt:" + (encryptedUtdId == null ? "" : encryptedUtdId));
                        // Error code "1" marks an encryption that produced nothing, "0" below
                        // marks a missing or "0" raw id, and "2" marks any exception.
                        if (TextUtils.isEmpty(encryptedUtdId)) {
                            WidgetLogUtil.recordStatError("1");
                        } else {
                            result = encryptedUtdId;
                        }
                        return result;
                    }
                }
                WidgetLogUtil.recordStatError("0");
                return "0";
            }
            // A non-empty stored value is already encrypted, so it is returned as is without
            // calling EncryptHelper.
            WidgetLogUtil.saveUploadLog("AppWidgetDataFetcher,getEncryptUtdId:" + utdId);
            return utdId;
        } catch (Exception e) {
            WidgetLogUtil.recordStatError("2");
            return "0";
        }
    }

    /**
     * Runs inside the task posted by reportRemove. It matches sendAddReport except that the action
     * is "remove". The reply is read and logged only on status 200; other statuses and exceptions
     * end the method with nothing returned.
     */
    private void sendRemoveReport(String widgetTypeId) {
        try {
            JSONObject params = new JSONObject();
            params.put("widget_id", widgetTypeId);
            params.put("ut", getEncryptedUtdId());
            params.put("fr", "android");
            params.put("group", "quark_mini_widget");
            params.put("action", "remove");
            String reportRes = CMSServiceUtil.getString("cms_app_widget_report_url", CMSInitManager.isInternalEnvironment() ? INTERNAL_REPORT_URL : OVERSEAS_REPORT_URL);
            WidgetLogUtil.saveUploadLog("AppWidgetDataFetcher,removeReport:" + reportRes + "widgetTypeId" + widgetTypeId + "\n" + params);
            // Sends the JSON as bytes with gzip accepted, and gives connect and read 5000 ms each,
            // so one attempt waits at most about 10 seconds.
            HttpResponse response = Http.post(reportRes, params.toString().getBytes()).contentType("application/json").addHeader("Accept-Encoding", "gzip").connectTimeout(5000).readTimeout(5000).execute();
            if (response.statusCode() == 200) {
                String raw = CloudDriveHelper.readResponseBody(response);
                WidgetLogUtil.logMessage("AppWidgetDataFetcher,removeReport,response:" + reportRes + "\n" + (raw == null ? "" : raw));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fire-and-forget: no result or error reaches the caller.
     */
    public void reportAdd(String widgetTypeId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, widgetTypeId});
            return;
        }
        WidgetThreadUtil.postToWork(() -> sendAddReport(widgetTypeId));
    }

    /**
     * The callback is invoked from inside the posted task, not before this method returns. It
     * receives the response body or an empty string.
     */
    public void fetchContent(String widgetTypeId, ValueCallback<String> callback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, widgetTypeId, callback});
            return;
        }
        WidgetThreadUtil.postToWork(() -> sendContentRequest(widgetTypeId, callback));
    }

    public void reportRemove(String widgetTypeId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, widgetTypeId});
            return;
        }
        WidgetThreadUtil.postToWork(() -> sendRemoveReport(widgetTypeId));
    }

    private void sendAddReport(String widgetTypeId) {
        try {
            JSONObject params = new JSONObject();
            params.put("widget_id", widgetTypeId);
            params.put("ut", getEncryptedUtdId());
            params.put("fr", "android");
            params.put("group", "quark_mini_widget");
            params.put("action", "add");
            String reportRes = CMSServiceUtil.getString("cms_app_widget_report_url", CMSInitManager.isInternalEnvironment() ? INTERNAL_REPORT_URL : OVERSEAS_REPORT_URL);
            WidgetLogUtil.saveUploadLog("AppWidgetDataFetcher,addReport:" + reportRes + "；widgetTypeId" + widgetTypeId + "\n" + params);
            HttpResponse response = Http.post(reportRes, params.toString().getBytes()).contentType("application/json").addHeader("Accept-Encoding", "gzip").connectTimeout(5000).readTimeout(5000).execute();
            if (response.statusCode() == 200) {
                String result = CloudDriveHelper.readResponseBody(response);
                WidgetLogUtil.logMessage("AppWidgetDataFetcher,addReport:" + reportRes + "\n" + (result == null ? "" : result));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Delivers exactly one value to a non-null callback: the body read on status 200, or "" on any
     * other status or on any exception, including a failure while building the JSON. A null
     * callback is allowed and skips delivery.
     */
    private void sendContentRequest(String widgetTypeId, ValueCallback<String> callback) {
        try {
            // The URL is resolved first, so a config change takes effect on the next fetch.
            String requestUrl = CMSServiceUtil.getString("cms_app_widget_data_url", CMSInitManager.isInternalEnvironment() ? INTERNAL_CONTENT_URL : OVERSEAS_CONTENT_URL);
            JSONObject params = new JSONObject();
            params.put("widget_id", widgetTypeId);
            params.put("ut", getEncryptedUtdId());
            params.put("fr", "android");
            params.put("group", "quark_mini_widget");
            WidgetLogUtil.saveUploadLog("AppWidgetDataFetcher,sendRequest:" + requestUrl + "；widgetTypeId" + widgetTypeId + "\n" + params);
            HttpResponse response = Http.post(requestUrl, params.toString().getBytes()).contentType("application/json").addHeader("Accept-Encoding", "gzip").connectTimeout(5000).readTimeout(5000).execute();
            if (response.statusCode() == 200) {
                String result = CloudDriveHelper.readResponseBody(response);
                WidgetLogUtil.logMessage("AppWidgetDataFetcher,appWidgetResponse:" + requestUrl + "\n" + (result == null ? "" : result));
                if (callback != null) {
                    callback.onReceiveValue(result);
                }
            } else if (callback != null) {
                callback.onReceiveValue("");
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.onReceiveValue("");
            }
        }
    }
}
