/*
 * Sends cloud-drive event reports to the configured report URL. report() hands the work to a
 * background thread, where sendReport builds a JSON body from source, targets and extra, posts it
 * with the common cloud-drive headers, and tells the optional callback whether the HTTP status was
 * 200. Any exception during building or sending reaches the callback as false with a null
 * response.
 */
package com.alrivik.feature.clouddrive;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.ucweb.common.util.thread.ThreadManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class CloudDriveEventReportManager {
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "CloudDriveEventReportManager";

    static {
        ReportUtil.addClassCallTime(194795165);
    }

    /**
     * Receives the outcome on the background thread that sent the request, not on the caller's
     * thread.
     */
    public interface ReportResultCallBack {
        void onResult(Boolean result, HttpResponse response);
    }

    private static void reportInBackground(final JSONArray targets, final String source, final JSONObject extra, final ReportResultCallBack callBack) {
        sendReport(targets, source, extra, callBack);
    }

    /**
     * Returns at once; the network call happens later on a ThreadManager background thread.
     */
    public static void report(final JSONArray targets, final String source, final JSONObject extra, final ReportResultCallBack callBack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{targets, source, extra, callBack});
            return;
        }
        ThreadManager.postBackground(() -> reportInBackground(targets, source, extra, callBack));
    }

    private static void sendReport(final JSONArray targets, final String source, final JSONObject extra, final ReportResultCallBack callBack) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{targets, source, extra, callBack});
            return;
        }
        try {
            String urlString = CloudDriveEntranceConfig.getEventReportUrl();
            String url = CloudDriveHelper.buildUrl(urlString);

            // Request body shape: {"source": ..., "targets": [...], "extra": {...}}.
            JSONObject obj = new JSONObject();
            obj.put("source", source);
            obj.put("targets", targets);
            obj.put("extra", extra);
            String requestData = obj.toString();

            HttpRequest.Builder builder = Http.post(url, requestData.getBytes());
            builder.contentType("application/json");
            // The current time in milliseconds is passed to the common-header helper along with
            // the builder.
            CloudDriveHelper.addCommonHeaders(builder, String.valueOf(System.currentTimeMillis()));

            HttpResponse response = builder.execute();
            String data = CloudDriveHelper.readResponseBody(response);
            int status = response.statusCode();

            if (callBack != null) {
                // Only status 200 counts as success; any other status still hands the response to
                // the callback with false.
                callBack.onResult(status == 200, response);
            }
        } catch (Exception e) {
            if (callBack != null) {
                callBack.onResult(false, null);
            }
        }
    }
}
