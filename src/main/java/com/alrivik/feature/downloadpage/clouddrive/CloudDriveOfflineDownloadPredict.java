/*
 * Asks a remote predict endpoint whether an offline cloud-drive download will work for a video,
 * and hands the answer to a PredictResultListener. A caller sets the listener, then calls
 * predictDownload or predictDownloadTask2. That builds a JSON body and URL, posts the request with
 * an OfflinePredictRequestListener callback and starts a Handler timer of getTimeoutMillis(). The
 * response callbacks and the timer race through markTimedOut on the shared timedOut flag, and only
 * the first of them reaches the listener. A response that arrives after the timer is only logged
 * through reportPredictResult, with timeout set to 1.
 */
package com.alrivik.feature.downloadpage.clouddrive;

import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.base.net.unet.HttpRequest;
import com.uc.base.net.unet.quick.Http;
import com.uc.sdk.cms.CMSService;
import com.uc.util.base.assistant.ExceptionHandler;
import com.uc.util.base.net.NetworkUtil;
import com.uc.util.base.net.URLUtil;
import com.uc.util.base.string.StringUtils;
import com.alrivik.business.stat.UtStatAgent;
import com.alrivik.feature.clouddrive.CloudDriveEntranceConfig;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.video.player.FunctionSwitch;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * In each method, InstrumentAPI.support is first asked whether $surgeonFlag handles that method's
 * id. If it does, the call goes to surgeon$dispatch with the same arguments and the body below it
 * is skipped.
 */
public class CloudDriveOfflineDownloadPredict {
    private static transient ISurgeon $surgeonFlag;
    public static final String TAG = "CloudDriveOffline";
    private static final int DEFAULT_TIMEOUT = 500;
    /**
     * Only ever set to true (by markTimedOut), so one instance lets at most one of the response
     * and timer callbacks reach the listener.
     */
    private boolean timedOut = false;

    private PredictResultListener listener;
    private long requestStartTime = 0;
    private long timeoutMillis = 0;
    /**
     * Created with no Looper argument, so it posts the timeout runnable to the constructing
     * thread's Looper; that thread must have one.
     */
    private Handler handler = new Handler();

    static {
        ReportUtil.addClassCallTime(1303584);
    }

    public interface PredictResultListener {
        void onSuccess(OfflinePredictResult result);
        void onFail(int code, String msg);
    }

    public static boolean isPredictEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[0]);
        }

        // The CMS value defaults to "0" when unset; only the exact string "1" turns prediction on.
        String param = CMSService.getInstance().getParamConfig("cloud_drive_offline_download_predict", "0");
        return "1".equals(param);
    }

    public void predictDownload(String video_url, String referer, String page_url, boolean shouldFollowRedict) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, video_url, referer, page_url, Boolean.valueOf(shouldFollowRedict)});
            return;
        }

        // Delegates with a null m3u8_url, and that is the value buildRequestBody receives as its
        // pageUrl.
        predictDownloadTask2(video_url, referer, null, page_url, shouldFollowRedict);
    }

    public void setPredictResultListener(PredictResultListener _val) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, _val});
            return;
        }

        listener = _val;
    }

    /**
     * Test-and-set: the first caller gets false and claims the outcome; every later caller gets
     * true. For example, if the timer runs first it gets false and sends TIMEOUT, and a response
     * handled afterwards gets true.
     */
    private boolean markTimedOut() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            return (Boolean) surgeon.surgeon$dispatch("7", new Object[]{this});
        }
        boolean previous = timedOut;
        if (!previous) {
            // mark new
            timedOut = true;
            return false;
        }

        return previous;
    }

    private String buildPredictUrl(String referer) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (String) surgeon.surgeon$dispatch("8", new Object[]{this, referer});
        }
        String theReferer = referer;
        var url = CloudDriveEntranceConfig.getOfflinePredictUrl(theReferer);
        // The config URL for this referer gets api_ver=1.1 appended before
        // CloudDriveHelper.buildRequestUrl finishes it.
        url = CloudDriveHelper.buildRequestUrl(URLUtil.addParamsToUrl(url, "api_ver", "1.1"));
        return url;
    }

    private JSONObject buildRequestBody(String videoUrl, String referer, String pageUrl, boolean shouldFollowRedict) throws JSONException {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (JSONObject) surgeon.surgeon$dispatch("9", new Object[]{this, videoUrl, referer, pageUrl, Boolean.valueOf(shouldFollowRedict)});
        }

        JSONObject object = new JSONObject();

        // video url
        if (StringUtils.isNotEmpty(videoUrl)) {
            object.put("url", videoUrl);
        }

        // referer || page_url
        if (shouldFollowRedict) {
            var reffer = pageUrl;

            if (FunctionSwitch.shouldSendPageUrl(pageUrl, videoUrl)) {
                String reffer2 = referer;
                // referer 可能为空
                if (StringUtils.isNotEmpty(reffer2)) {
                    object.put("referer", reffer2);
                }
                if (StringUtils.isNotEmpty(pageUrl)) {
                    object.put("page_url", pageUrl);
                }
            }
            else {
                // page_url is sent as referer
                String reffer3 = reffer;
                if (StringUtils.isNotEmpty(reffer3)) {
                    object.put("referer", reffer3);
                }
            }
        }
        else {
            String reffer = referer;
            // referer 可能为空
            if (StringUtils.isNotEmpty(reffer)) {
                object.put("referer", reffer);
            }
        }

        return object;
    }

    /** Milliseconds since the request was sent, 0 if it was not sent or the clock went back. */
    private long computeElapsedTime() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Long) surgeon.surgeon$dispatch("6", new Object[]{this});
        }

        long ret = 0;
        // not sent yet
        if (requestStartTime <= 0) {
            return ret;
        }
        // elapsed
        long elapsed = System.currentTimeMillis() - requestStartTime;
        if (elapsed > 0) {
            ret = elapsed;
        }
        return ret;
    }

    /**
     * Called from the response callbacks and from the exception path, but not from the timer
     * runnable. The TIMEOUT outcome itself therefore logs no event.
     */
    private void reportPredictResult(boolean isSuccess, String rspBiz, long timeCost, boolean timeout, String msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, isSuccess, rspBiz, Long.valueOf(timeCost), Boolean.valueOf(timeout), msg});
            return;
        }


        HashMap<String, String> reportMap = new HashMap<>();

        reportMap.put("ev_ct", "clouddrive");

        reportMap.put("success", (isSuccess)?("1"):("0"));
        reportMap.put("result", rspBiz);
        reportMap.put("timecost", String.valueOf(timeCost));
        reportMap.put("timeout", (timeout)?("1"):("0"));
        // cdtime records the timeout limit in force, so it can be compared against timecost.
        reportMap.put("cdtime", String.valueOf(getTimeoutMillis()));
        reportMap.put("extinfo", msg);

        UtStatAgent.onCustomEvent("", 19999, "clouddrive_dev_offline_predict_result",
                "", reportMap);
        return;
    }

    public long getTimeoutMillis() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Long) surgeon.surgeon$dispatch("3", new Object[]{this});
        }

        // Zero means not yet loaded. The limit starts at 500 and a parsable CMS value replaces it:
        // "800" gives 800. "abc" throws, is reported and leaves 500. If CMS yields "0", the field
        // stays 0 and CMS is read again on the next call.
        if (timeoutMillis == 0) {
            timeoutMillis = DEFAULT_TIMEOUT;
            // try get from CMS
            String cmsVal = CMSService.getInstance().getParamConfig("cloud_drive_offline_dl_predict_timeout", "");
            if (StringUtils.isNotEmpty(cmsVal)) {
                try {
                    timeoutMillis = Long.parseLong(cmsVal);
                } catch (Exception e) {
                    ExceptionHandler.processFatalException(e);
                }
            }
        }
        return timeoutMillis;
    }

     public void predictDownloadTask2(String video_url, String referer, String m3u8_url, String page_url, boolean follow_redirect) {
         ISurgeon surgeon = $surgeonFlag;
         if (InstrumentAPI.support(surgeon, "5")) {
             surgeon.surgeon$dispatch("5", new Object[]{this, video_url, referer, m3u8_url, page_url, Boolean.valueOf(follow_redirect)});
             return;
         }

         // With no listener set, nothing is sent, timed or logged.
         if (listener == null) {
             return;
         }

        // check network
        if (!NetworkUtil.isNetworkConnected()) {
            listener.onFail(-1,"NETWORK DISCONNECT");
            return;
        }

        try {
            // The body's page argument is m3u8_url, while page_url goes to buildPredictUrl as the
            // referer for the config lookup.
            var reqBody = buildRequestBody(video_url, referer, m3u8_url, follow_redirect);
            String jsonStr = reqBody.toString();
            // 预测接口
            String predictUrl = buildPredictUrl(page_url);

            String requestUrlse = predictUrl;
            String jsonBodyse = jsonStr;

            var listener = new OfflinePredictRequestListener() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                protected void handleSuccess(OfflinePredictResult ret) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, ret});
                        return;
                    }

                    // The timer already delivered TIMEOUT, so this late success is only logged,
                    // with timeout=1.
                    if (markTimedOut()) {
                        reportPredictResult(true, ret.driveType, computeElapsedTime(), true, "");
                        return;
                    }
                    CloudDriveOfflineDownloadPredict.this.listener.onSuccess(ret);
                    reportPredictResult(true, ret.driveType, computeElapsedTime(), false, "");
                }

                @Override
                protected void handleFailure(int code, String msg) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "2")) {
                        surgeon.surgeon$dispatch("2", new Object[]{this, code, msg});
                        return;
                    }

                    // Failure logs the event before calling onFail, the reverse of the success
                    // order. A failure after the timer is only logged.
                    if (markTimedOut()) {
                        reportPredictResult(false, "" + code, computeElapsedTime(), true, msg);
                        return;
                    }
                    reportPredictResult(false, "" + code, computeElapsedTime(), false, msg);
                    CloudDriveOfflineDownloadPredict.this.listener.onFail(code, msg);
                }
            };

            // X-U-Content-Encoding: wg
            String url = CloudDriveHelper.buildRequestUrl(requestUrlse);
            // The JSON bytes go through CloudDriveHelper.encodeBody, and the X-U-Content-Encoding
            // header set next marks the body as encoded.
            HttpRequest.Builder builder = Http.post(url, CloudDriveHelper.encodeBody(jsonBodyse.getBytes()));
            builder.contentType("application/json").addHeader("X-U-Content-Encoding", "wg")
                    .callback(listener);
            CloudDriveHelper.fillRequestHeaders(builder, String.valueOf(System.currentTimeMillis()));
            builder.enqueue();

            // Set after enqueue and before the timer starts, so computeElapsedTime measures from
            // just after the request is queued.
            requestStartTime = System.currentTimeMillis();

            // - timeout send and handle if request not completed
            handler.postDelayed(new Runnable() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void run() {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this});
                        return;
                    }

                    // If a response already claimed the outcome, the timer does nothing; otherwise
                    // it claims it and fails with -3.
                    if (markTimedOut()) {
                        return;
                    }
                    // trigger timeout fail
                    CloudDriveOfflineDownloadPredict.this.listener.onFail(-3, "TIMEOUT");
                }
            }, getTimeoutMillis());
        }
        catch (Exception e) {
            // Any exception in building or sending lands here, not only JSONException. Here
            // listener is the field, because the local listener is scoped to the try block.
            ExceptionHandler.processFatalException(e);
            listener.onFail(-4,"JSON_EXCEPTION");
            reportPredictResult(false,"-1", computeElapsedTime(), false, "JSON_EXCEPTION");
        }
    }
}
