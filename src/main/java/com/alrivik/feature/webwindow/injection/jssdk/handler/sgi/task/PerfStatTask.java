/*
 * Accepts a performance mark from the page and stores it with the monitor that matches the current
 * search mode, answering OK or INVALID_PARAM. Validation and storage alone decide the returned
 * result. Afterwards, for a step of "end", a content-ready report is also sent, and any failure in
 * that second part leaves the result unchanged.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task;

import android.text.TextUtils;

import com.uc.base.jssdk.IJsSDKCallback;
import com.uc.base.jssdk.JSApiResult;
import com.alrivik.business.channel.QuarkLinkMonitorHelper;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.SGILog;
import com.alrivik.feature.searchweb.window.sgi.monitor.SgiMonitorFeedHelper;
import com.alrivik.feature.searchweb.window.sgi.monitor.SgiMonitorHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 性能打点
 * 载荷参数payload：
 * 字段名称　类型　含义描述
 * type	string	打点type
 * step	string	打点step，比如end
 * chid	string	打点的chid
 * params string params是json格式的
 * <p>
 * 应答结构体载荷参数payload：
 * 本接口无特殊应答数据，只需要使用sgi 的应答结构Result.
 */
public class PerfStatTask extends BaseSgiTask {
    @Override
    protected JSApiResult buildResult(String apiName, JSONObject jsonObject, int webViewId, String callerUrl, IJsSDKCallback callback) {
        SGILog.log(" js=sgi.perfStat webViewId:" + webViewId + " args:" + jsonObject + " callerUrl:" + callerUrl, false);
        JSApiResult result;
        if (null == jsonObject) {
            return new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "jsonObject empty.");
        }
        // payload
        String type = jsonObject.optString("type", "");
        String step = jsonObject.optString("step", "");
        String chid = jsonObject.optString("chid", "");
        String params = jsonObject.optString("params", "");
        // All four fields are required; the error names the first empty one in the order type,
        // step, chid, params, so a payload with empty step and chid gets "step empty.".
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(step) || TextUtils.isEmpty(chid) || TextUtils.isEmpty(params)) {
            String paramName = "type";
            if (!TextUtils.isEmpty(type)) {
                paramName = TextUtils.isEmpty(step) ? "step" : TextUtils.isEmpty(chid) ? "chid" : "params";
            }
            result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, paramName + " empty.");
        } else {
            JSONObject jsonParams = null;
            try {
                // A params string that is not valid JSON leaves jsonParams null, and the mark is
                // still passed on with null extras.
                jsonParams = new JSONObject(params);
            } catch (JSONException e) {
                // nothing
            }
            boolean status;
            // Feed mode routes the mark to the feed monitor, otherwise the regular monitor is
            // used; a false return from either maps to INVALID_PARAM.
            if (!SGIHelper.isFeedMode()) {
                status = SgiMonitorHelper.putMonitorData(webViewId, type, step, chid, jsonParams);
            } else {
                status = SgiMonitorFeedHelper.putMonitor(webViewId, type, step, chid, jsonParams);
            }
            if (status) {
                result = new JSApiResult(JSApiResult.JsResultStatus.OK, "put monitor success.");
            } else {
                result = new JSApiResult(JSApiResult.JsResultStatus.INVALID_PARAM, "put monitor error.");
            }
        }
        // Reparses params independently of the branch above, so this also runs after a validation
        // error; an empty or non-JSON params, or a w_bl2 value that is not a JSON object string,
        // throws and only skips the report.
        try {
            JSONObject jsonParams = new JSONObject(params);
            String c4 = jsonParams.optString("c4");
            if (TextUtils.equals("end", step)) {
                HashMap<String, String> paramsMap = new HashMap<>();
                // is_prefetch is "1" only when c4 equals "prefetch"; time comes from
                // mark_biz_content_ready_t inside w_bl2, and url is the caller's page.
                paramsMap.put("is_prefetch", TextUtils.equals("prefetch", c4) ? "1" : "0");
                String wbl2 = jsonParams.optString("w_bl2");
                JSONObject jsonWBL2 = new JSONObject(wbl2);
                String readyTime = jsonWBL2.optString("mark_biz_content_ready_t");
                paramsMap.put("time", readyTime);
                paramsMap.put("url", callerUrl);
                QuarkLinkMonitorHelper.reportSgiContentReady(paramsMap);
            }
        } catch (Throwable e) {

        }
        return result;
    }
}
