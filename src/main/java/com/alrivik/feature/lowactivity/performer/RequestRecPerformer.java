/*
 * Asks a recommendation service for an airship, but only when the score carried in serverData
 * passes a CMS threshold. perform runs fetchRecData on a background thread. fetchRecData builds a
 * tagged and, when logged in, signed url, posts a JSON body with privacy and scoring input, and
 * returns the response body or an empty string. perform parses data.url and data.content and saves
 * the content in PromoteActivityDepartment for the page. With a usable url it hands a one-entry
 * map to the next performer, which then owns cleanup and the callback; other outcomes clear the
 * requesting flag and report false.
 */
package com.alrivik.feature.lowactivity.performer;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.base.net.unet.HttpResponse;
import com.uc.base.net.unet.quick.Http;
import com.alrivik.base.homepagevisibility.SubscriberPage;
import com.alrivik.cms.CMSInitManager;
import com.alrivik.feature.account.AccountManager;
import com.alrivik.feature.clouddrive.CloudDriveHelper;
import com.alrivik.feature.incognito.IncognitoModeModel;
import com.alrivik.feature.lowactivity.LowActivityLogUtil;
import com.alrivik.feature.lowactivity.LowActivityStatHelper;
import com.alrivik.feature.lowactivity.cms.PromoteActivityCmsModel;
import com.alrivik.feature.lowactivity.trace.LowActivityTraceHelper;
import com.alrivik.model.UcParamExpandUtil;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class RequestRecPerformer extends AbsPerformer {
    /**
     * These are the defaults for the CMS key cms_promote_activity_rec_url, picked by the
     * test-environment flag.
     */
    private static final String recUrlInternal = "http://rec-api.test.example/api/content/rec?uc_param_str=frprveutcg";
    private static final String recUrlOnline = "https://rec-api.example/api/content/rec?uc_param_str=frprveutxspccg";
    /**
     * scoreKey must map to a BigDecimal to pass scoring. scVerKey must map to a String to override
     * the default version.
     */
    private static final String scoreKey = "score";
    private static final String scVerKey = "sc_ver";

    @Override
    void perform(Map<String, Object> serverData, SubscriberPage uiModelId, boolean ignoreDialogTime, String localAirship, String localShowIndies, IPerformerCallback callback) {
        // A cached airship means no request is made. With ignoreDialogTime false and a next
        // performer, an empty map plus the cached airship go on. Otherwise the step ends as
        // success without showing anything here.
        if (!TextUtils.isEmpty(localAirship)) {
            if (!ignoreDialogTime && next != null) {
                next.perform(new HashMap<>(), uiModelId, ignoreDialogTime, localAirship, localShowIndies, callback);
            } else {
                PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
                if (callback != null) {
                    callback.callback(ignoreDialogTime, true);
                }
            }
        } else {
            // Runs off the caller thread because fetchRecData blocks on HTTP, so perform returns
            // before any result.
            ThreadManager.execute(() -> {
                LowActivityLogUtil.logInfo("RequestRecPerformer，execute");
                String airshipJsonStr = fetchRecData(serverData);
                Map<String, Object> local = new HashMap<>();

                // An empty or null body covers three cases: a scoring rejection, a non-200 status
                // or a caught exception. All of them skip parsing and trace dim_0 "3".
                if (!TextUtils.isEmpty(airshipJsonStr)) {
                    try {
                        JSONObject airshipJson = JSON.parseObject(airshipJsonStr);
                        LowActivityLogUtil.logInfo("RequestRecPerformer，execute data not empty");
                        if (airshipJson.containsKey("data")) {
                            JSONObject data = airshipJson.getJSONObject("data");
                            String airshipUrl = data.getString("url");
                            String content = data.getString("content");
                            // The content is stored as both the recommendation and the page's
                            // airship, even when the url below turns out empty.
                            PromoteActivityDepartment.getInstance().setRecommendation(content);
                            if (uiModelId == SubscriberPage.HOMEPAGE) {
                                PromoteActivityDepartment.getInstance().setHomepageAirship(content);
                            } else {
                                PromoteActivityDepartment.getInstance().setCloudDriveAirship(content);
                            }
                            if (!TextUtils.isEmpty(airshipUrl)) {
                                LowActivityLogUtil.logInfo("RequestRecPerformer，execute url not empty");
                                local.put("url", airshipUrl);

                                Map<String, Object> trackParams = new HashMap<>();
                                trackParams.put("dim_0", "1");
                                LowActivityTraceHelper.finishSpanAndStartNext("promote_request","promote_show_airship", trackParams, true);
                                LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.REQUEST,"1");

                                // Returning hands cleanup to the next performer. Without one,
                                // execution falls through to the shared ending and reports false
                                // despite having a url.
                                if (next != null) {
                                    next.perform(local, uiModelId, ignoreDialogTime, localAirship, localShowIndies, callback);
                                    return;
                                }
                            } else {
                                Map<String, Object> trackParams = new HashMap<>();
                                trackParams.put("dim_0", "0");
                                LowActivityTraceHelper.finishSpanAndStartNext("promote_request","", trackParams, false);
                                LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.REQUEST,"4");
                            }
                        } else {
                            Map<String, Object> trackParams = new HashMap<>();
                            trackParams.put("dim_0", "2");
                            LowActivityTraceHelper.finishSpanAndStartNext("promote_request","", trackParams, false);
                            LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.REQUEST,"3");
                        }
                    } catch (Exception e) {
                        // Parse failures and errors while reading data land here. The step is
                        // recorded as REQUEST "2", and then the shared ending runs.
                        LowActivityLogUtil.logInfo("RequestRecPerformer,execute,exception:" + e);
                        LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.REQUEST,"2");
                    }
                } else {
                    Map<String, Object> trackParams = new HashMap<>();
                    trackParams.put("dim_0", "3");
                    LowActivityTraceHelper.finishSpanAndStartNext("promote_request","", trackParams, false);
                }
                // This is the shared ending for every outcome that did not forward: release the
                // page and report false.
                PromoteActivityDepartment.getInstance().clearRequesting(uiModelId);
                if (callback != null) {
                    callback.callback(ignoreDialogTime, false);
                }
            });
        }
    }

    /**
     * Returns the body only on HTTP 200. It returns an empty string on scoring rejection, on a
     * non-200 status (after recording REQUEST "0") or on any exception.
     */
    public String fetchRecData(Map<String, Object> serverData) {
        try {
            String url = CMSServiceUtil.getParamConfig("cms_promote_activity_rec_url", CMSInitManager.isTestEnvironment() ? recUrlInternal : recUrlOnline);
            url = UcParamExpandUtil.expandUcParams(url, false, true);

            // A new random UUID gives each call its own req_id.
            url = URLUtil.addParam(url, "req_id", URLCodec.encode(UUID.randomUUID().toString()));
            // vcode is the current time in milliseconds, and sign_wg is created from it, so each
            // call sends a fresh pair. All three values are URL-encoded as UTF-8.
            if (AccountManager.getInstance().isLogin()) {
                String kpsWg = AccountManager.getInstance().createKpsWg();
                String vcode = String.valueOf(System.currentTimeMillis());;
                String signWg = AccountManager.getInstance().createSignWg(vcode);
                url = URLUtil.addParam(url, "kps_wg", URLEncoder.encode(kpsWg, "UTF-8"));
                url = URLUtil.addParam(url, "vcode", URLEncoder.encode(vcode, "UTF-8"));
                url = URLUtil.addParam(url, "sign_wg", URLEncoder.encode(signWg, "UTF-8"));
            }

            JSONObject body = new JSONObject();

            JSONObject privacyInfo = new JSONObject();
            privacyInfo.put("incognito_mode", IncognitoModeModel.getInstance().isIncognitoMode() ? 1 : 0);
            body.put("privacy_info", privacyInfo);

            // Null or empty serverData skips scoring and sends only privacy_info. Otherwise the
            // score may not be below the CMS module score. For example, 0.4 against 0.5 gives
            // compareTo -1 and returns early, while 0.50 against 0.5 compares equal and passes.
            if (serverData != null && serverData.size() > 0) {
                Map<String, Object> trackParams = new HashMap<>();
                trackParams.put("dim_0", "1");
                if (serverData.containsKey(scoreKey) && serverData.get(scoreKey) instanceof BigDecimal) {
                    BigDecimal score = (BigDecimal) serverData.get(scoreKey);
                    LowActivityLogUtil.logInfo("RequestRecPerformer，fetchRecData, score:" + score + "|rec_score:" + PromoteActivityCmsModel.getInstance().getModuleRecScore());
                    if (score.compareTo(PromoteActivityCmsModel.getInstance().getModuleRecScore()) < 0) {
                        trackParams.put("dim_1", "2");
                        LowActivityTraceHelper.finishSpanAndStartNext("promote_computer","", trackParams, false);
                        LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.RUN_COMPUTE, "3");
                        return "";
                    }
                } else {
                    //rec失败
                    LowActivityLogUtil.logInfo("RequestRecPerformer，fetchRecData, no score");
                    // A missing score, or one of another type such as a String, ends here with
                    // dim_1 "3".
                    trackParams.put("dim_1", "3");
                    LowActivityTraceHelper.finishSpanAndStartNext("promote_computer","", trackParams, false);
                    LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.RUN_COMPUTE, "4");
                    return "";
                }
                LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.RUN_COMPUTE, "5");

                trackParams.put("dim_1", "1");
                // Only a passing score closes the compute span as success and opens the request
                // span.
                LowActivityTraceHelper.finishSpanAndStartNext("promote_computer","promote_request", trackParams, true);

                String scVer = "1.1.0";

                JSONObject inputInfo = new JSONObject();
                // Every entry, score and sc_ver included, is copied into input_info. input_info is
                // then sent as a JSON string, not as a nested object.
                for (String key : serverData.keySet()) {
                    inputInfo.put(key, serverData.get(key));
                    if (TextUtils.equals(key, scVerKey) && serverData.get(key) instanceof String) {
                        scVer = (String) serverData.get(key);
                    }
                }

                JSONObject recInputInfo = new JSONObject();
                recInputInfo.put("version", scVer);
                recInputInfo.put("input_info", inputInfo.toString());
                body.put("rec_input_info", recInputInfo);
                LowActivityLogUtil.logInfo("RequestRecPerformer,fetchRecData,input:"+inputInfo);
            }
            // The step start is marked after all scoring checks, just before the network call.
            LowActivityStatHelper.markPromoteStepStart();

            // This is a synchronous POST. getBytes() encodes the body with the platform default
            // charset.
            HttpResponse response = Http.post(url, body.toString().getBytes()).contentType("application/json").execute();
            LowActivityLogUtil.logInfo("RequestRecPerformer,fetchRecData,response code:"+response.statusCode());
            if(response.statusCode() == 200) {
                String content = CloudDriveHelper.readResponseBody(response);
                LowActivityLogUtil.logInfo("RequestRecPerformer,fetchRecData,response:\n"+(content==null?"":content));
                return content;
            } else {
                //网络请求失败
                LowActivityStatHelper.statPromoteStep(LowActivityStatHelper.LowActivityPromoteResult.REQUEST, "0");
            }
        } catch (Exception e) {
            LowActivityLogUtil.logInfo("RequestRecPerformer,fetchRecData,exception:"+e);
        }
        return "";
    }
}
