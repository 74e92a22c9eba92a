/*
 * Decides whether a cloud drive request-result log should be sent and, if so, sends it through
 * WpkCoreIniter's reporter. reportUpload turns a RequestUploaderData into a map, adds fixed
 * business and source fields, and passes it to sendLog under the fluapi sdk name. sendLog asks
 * isSkipped, which returns true when there is no reporter and otherwise samples against rates from
 * the reporter's sdk config, or, for fluapi, against a CMS parameter. Each method first forwards
 * to $surgeonFlag's dispatch when InstrumentAPI supports its key.
 */
package com.alrivik.feature.clouddrive.wpk;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.efs.sdk.base.protocol.record.AbsRecordLog;
import com.efs.sdk.base.protocol.record.EfsJSONLog;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.alrivik.webcore.WpkCoreIniter;

import java.util.Map;

public class CloudDriveWpkUploader {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1473363248);
    }

    /**
     * Writes into the caller's map, so these three keys replace any same-named keys from toMap;
     * w_bid is what sendLog later reads as the business for sampling.
     */
    private static void addBaseParams(Map<String, Object> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{data});
            return;
        }
        data.put("w_bid", "quark_flutter_cloud_disk");
        data.put("log_src", "flutter");
        data.put("wk_src", "native_request");
    }

    // Returns true when the log should not be sent.
    private static boolean isSkipped(String sdk, Object biz, Object fluapiBusiness) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            return ((Boolean) surgeon.surgeon$dispatch("4", new Object[]{sdk, biz, fluapiBusiness})).booleanValue();
        }
        if (WpkCoreIniter.getReporter() == null) {
            return true;
        }
        Map<String, Object> sdkConfig = WpkCoreIniter.getReporter().getAllSdkConfig();
        if (sdk.equals("fluidx")) {
            return isFluidxSampledIn(sdkConfig, sdk, biz, fluapiBusiness);
        }
        return isSampledIn(sdkConfig, sdk, biz);
    }

    private static boolean isSampledIn(Map<String, Object> sdkConfig, String sdk, Object biz) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return ((Boolean) surgeon.surgeon$dispatch("5", new Object[]{sdkConfig, sdk, biz})).booleanValue();
        }
        // Rates are percentages compared against a uniform draw in [0, 100). A missing key counts
        // as 0, and a value whose text is not a number makes parseDouble throw out of the whole
        // report.
        Object sdkGlobalRateObj = sdkConfig.get(String.format("flu_%s_sampling_rate", sdk));
        double sdkGlobalRate = 0.0d;
        if (sdkGlobalRateObj != null) {
            sdkGlobalRate = Double.parseDouble(sdkGlobalRateObj.toString());
        }
        Object sdkAndBizRateObj = sdkConfig.get(String.format("flu_%s_sampling_rate@%s", sdk, biz));
        double sdkAndBizRate = 0.0d;
        if (sdkAndBizRateObj != null) {
            sdkAndBizRate = Double.parseDouble(sdkAndBizRateObj.toString());
        }
        // For fluapi the configured per-business rate is replaced by the CMS parameter, defaulting
        // to 80, so that path is sent on about 80 percent of calls unless CMS sets another value.
        if ("fluapi".equals(sdk)) {
            String value = CMSServiceUtil.getParam("cloud_drive_api_upload_sampling_rate", "80");
            sdkAndBizRate = Double.parseDouble(value);
        }
        double probability = Math.random() * 100.0d;
        // Returning false means send. The business rate decides when it is set; the global rate is
        // used only when no business rate exists.
        if (sdkAndBizRate != 0.0d && probability < sdkAndBizRate) {
            return false;
        }
        if (sdkGlobalRate != 0.0d && sdkAndBizRate == 0.0d && probability < sdkGlobalRate) {
            return false;
        }
        // When both rates are zero, no sampling is configured and the log is always sent; any
        // other case that missed its draw is skipped. For example, a business rate of 30 with a
        // draw of 45 gives true, so the log is skipped.
        return (sdkGlobalRate == 0.0d && sdkAndBizRate == 0.0d) ? false : true;
    }

    /**
     * Like isSampledIn, but the keys are built from fluapiBusiness; when neither fluidx key is
     * set, it falls back to the plain sdk keys with a fresh random draw.
     */
    private static boolean isFluidxSampledIn(Map<String, Object> sdkConfig, String sdk, Object biz, Object fluapiBusiness) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return ((Boolean) surgeon.surgeon$dispatch("6", new Object[]{sdkConfig, sdk, biz, fluapiBusiness})).booleanValue();
        }
        Object sdkGlobalRateObj = sdkConfig.get(String.format("flu_fluidx_%s_sampling_rate", fluapiBusiness));
        double sdkGlobalRate = 0.0d;
        if (sdkGlobalRateObj != null) {
            sdkGlobalRate = Double.parseDouble(sdkGlobalRateObj.toString());
        }
        Object sdkAndBizRateObj = sdkConfig.get(String.format("flu_fluidx_%s_sampling_rate@%s", fluapiBusiness, biz));
        double sdkAndBizRate = 0.0d;
        if (sdkAndBizRateObj != null) {
            sdkAndBizRate = Double.parseDouble(sdkAndBizRateObj.toString());
        }
        double probability = Math.random() * 100.0d;
        if (sdkAndBizRate != 0.0d && probability < sdkAndBizRate) {
            return false;
        }
        if (sdkGlobalRate != 0.0d && sdkAndBizRate == 0.0d && probability < sdkGlobalRate) {
            return false;
        }
        return (sdkGlobalRate == 0.0d && sdkAndBizRate == 0.0d) ? isSampledIn(sdkConfig, sdk, biz) : true;
    }

    private static void sendLog(String sdk, Map<String, Object> data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{sdk, data});
            return;
        }
        // reportUpload's map has no category key, so fluapiBusiness is null here; it is read only
        // on the fluidx path.
        if (!isSkipped(sdk, data.get("w_bid"), data.get("category"))) {
            AbsRecordLog log = new EfsJSONLog(sdk);
            log.putMap(data);
            if (WpkCoreIniter.getReporter() != null) {
                WpkCoreIniter.getReporter().send(log);
            }
        }
    }

    public static void reportUpload(RequestUploaderData data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{data});
            return;
        }
        Map<String, Object> params = data.toMap();
        addBaseParams(params);
        sendLog("fluapi", params);
    }
}
